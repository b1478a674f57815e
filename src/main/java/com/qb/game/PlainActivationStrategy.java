/*
 * Strategy QbGameSdk picks when the conversion threshold is zero or less; every hook is empty, so
 * only the base class's one-time activation flag has any effect.
 */
package com.qb.game;

import android.content.Context;

class PlainActivationStrategy  extends ActivationStrategy {

    public PlainActivationStrategy(int convertType) {
        super(convertType);
    }

    @Override
    protected void onActivationReported() {
    }

    @Override
    public void onRetention(int days) {
    }

    @Override
    void onDeepConversion(int conversionIndex) {
    }

    @Override
    public void onInit(Context applicationContext) {
    }
}

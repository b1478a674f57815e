/*
 * Base for activation strategies: reportActivation reads and writes a persisted flag in
 * QbGameSdk.prefs, so onActivationReported runs once per stored flag. QbGameSdk also calls onInit
 * at startup, onRetention for days one to seven after the deep conversion, and onDeepConversion
 * when its tracker fires.
 */
package com.qb.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

abstract class ActivationStrategy {
    public ActivationStrategy(int convertType) {
    }

    protected abstract void onActivationReported();

    abstract void onRetention(int days);


    abstract void onDeepConversion(int conversionIndex);

    void onInit(Context applicationContext) {
    }

    protected boolean isActivated() {
        SharedPreferences prefs = QbGameSdk.prefs;
        return prefs != null && (prefs.getInt("k1", 0) == 1);
    }

    /**
     * The flag is written before the hook runs. If QbGameSdk.prefs is still null, isActivated
     * returns false and markActivated stores nothing, so each call reports again.
     */
    public void reportActivation() {
        if (!isActivated()) {
            markActivated();
            if(LogConfig.enabled) Log.i("qbgame.sdk.strategy", "reportActivation: REPORTING >>>> ACTIVATION!");
            onActivationReported();
        }
    }

    protected void markActivated() {
        SharedPreferences prefs = QbGameSdk.prefs;
        if (prefs != null) {
            prefs.edit().putInt("k1", 1).apply();
        }
    }


}

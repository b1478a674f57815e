/*
 * Maps each activation hook to one TrackingIO call. It first inits with the configured app key and
 * the channel, then sends named events, for example deep_conversion_7 for index 7 or
 * retention_day_3 for three days.
 */
package com.qb.game;

import android.content.Context;

import com.reyun.tracking.sdk.Tracking;

/**
 * 巨量-热云激活: reports through ReYun's TrackingIO, which hands conversions on to Ocean Engine.
 */
class CsjActivationStrategy extends ActivationStrategy {

    public CsjActivationStrategy(int convertType) {
        super(convertType);
    }

    @Override
    public void onInit(Context applicationContext) {
        // The SDK gets QbGameSdk.application as its context, and the argument is used only to look
        // up the channel.
        Tracking.initWithKeyAndChannelId(QbGameSdk.application, QbGameSdk.config.trackingIoAppKey,
                QbGameSdk.getChannel(applicationContext));
    }

    @Override
    protected void onActivationReported() {
        Tracking.setEvent("activation");
    }

    @Override
    void onDeepConversion(int conversionIndex) {
        Tracking.setEvent("deep_conversion_" + conversionIndex);
    }

    @Override
    void onRetention(int days) {
        Tracking.setEvent("retention_day_" + days);
    }
}

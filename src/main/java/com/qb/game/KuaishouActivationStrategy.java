/*
 * Maps each activation hook to a TurboAgent call, configuring the SDK from QbGameSdk.config, the
 * channel and QbGameSdk.debugMode.
 */
package com.qb.game;

import android.content.Context;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

/**
 * 快手-SDK激活: reports through the Kuaishou attribution SDK.
 */
class KuaishouActivationStrategy extends ActivationStrategy {

    public KuaishouActivationStrategy(int convertType) {
        super(convertType);
    }

    @Override
    public void onInit(Context applicationContext) {
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(applicationContext)
                .setAppId(QbGameSdk.config.ksAppId)
                .setAppName(QbGameSdk.config.ksAppName)
                .setAppChannel(QbGameSdk.getChannel(applicationContext))
                .setEnableDebug(QbGameSdk.debugMode)
                .build());
    }

    @Override
    protected void onActivationReported() {
        TurboAgent.onAppActive();
    }

    @Override
    void onDeepConversion(int conversionIndex) {
        // The index is ignored, so every deep conversion reports the same reward-video event.
        TurboAgent.onGameWatchRewardVideo();
    }

    @Override
    void onRetention(int days) {
        // Only day 1 and day 7 have a Kuaishou event; any other day, such as 3, reports nothing.
        if (days == 1) {
            TurboAgent.onNextDayStay();
        } else if (days == 7) {
            TurboAgent.onWeekStay();
        }
    }
}

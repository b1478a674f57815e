/*
 * Application subclass that, at process start, initializes the mediation ad SDK, installs an
 * app-wide activity lifecycle watcher for return-to-app ads, and then initializes QbGameSdk. The
 * ad config passes the channel reported by QbGameSdk.getChannel and the ANDROID_ID setting as the
 * publisher device id. The watcher counts started activities. When that count goes from zero to
 * one on an AppActivity, except the first time, it measures how long the app was in the background
 * and calls AppActivity.show_ad_open once that time reaches AppActivity.m_hot_ad_time seconds.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.UserInfoForSegment;
import com.qb.game.QbGameSdk;

public class Game extends Application {


    /**
     * Public and mutable; the lifecycle callbacks also use it as their log tag.
     */
    public static String TAG = "hehe";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //穿山甲
        TTMediationAdSdk.requestPermissionIfNecessary(this);
        TTAdConfig config = createTTAdConfig();
        // Runs on the main thread during onCreate, before the lifecycle callbacks are registered
        // and before QbGameSdk.init.
        TTMediationAdSdk.initialize(this, config);

        // Registering in onCreate means the callbacks see the very first activity start of the
        // process.
        setMinSplashInterval();

        initGameSdk();
    }

    private void initGameSdk() {

        QbGameSdk.SdkConfig sdkConfig = new QbGameSdk.SdkConfig();
        sdkConfig.debug = false;
        sdkConfig.trackingIoAppKey = "";
        sdkConfig.umengAppKey = "";
        sdkConfig.talkingDataAppKey = "";

        sdkConfig.ksAppId = "YOUR_KS_APP_ID";
        sdkConfig.ksAppName = "";

        //腾讯 应用ID
        sdkConfig.buglyAppId = "";

        // Called last in onCreate, after all ad setup, with the fields set above.
        QbGameSdk.init(this, sdkConfig);
    }

    private void initAdSdk() {
    }

    private void initMonSdk() {
    }


    private TTAdConfig createTTAdConfig() {

        UserInfoForSegment userInfo = new UserInfoForSegment();
        userInfo.setGender("unknown");
        // QbGameSdk.getChannel is called here, inside onCreate, before initGameSdk runs
        // QbGameSdk.init.
        userInfo.setChannel(QbGameSdk.getChannel(this));

        // Reads the ANDROID_ID setting through Settings.System and passes it below as the
        // publisher device id.
        String publisher_id = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

        return new TTAdConfig.Builder()
                .appId("")                // 媒体ID
                .appName("")        // 媒体名称
                .openAdnTest(false)
                .isPanglePaid(false)
                .setPublisherDid(publisher_id)               // 开发者自定义设备标识
                .openDebugLog(false)
                .usePangleTextureView(true)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(1, 2, 3, 4, 5)
                .needPangleClearTaskReset()
                .setUserInfoForSegment(userInfo)             // 用户信息
                .build();
    }

    private void setMinSplashInterval(){

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Activities started but not yet stopped, counted across the whole app.
            private int activityCount = 0;
            // Wall-clock milliseconds at which the count last dropped to zero.
            private long leaveTime = 0;
            // Lets the cold-start launch of AppActivity pass without an ad; only later returns to
            // the foreground are timed.
            private boolean firstStartSeen = false;
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

                // The post-increment runs on every start, even when the activity is not an
                // AppActivity, because instanceof is only checked after the comparison; this keeps
                // the count in step with onActivityStopped.
                if (activityCount++ == 0 && activity instanceof AppActivity) {
                    if (!firstStartSeen){
                        firstStartSeen = true;
                        return;
                    }
                    // Time in the background in milliseconds, based on currentTimeMillis, so
                    // changing the device clock changes this value.
                    long toOpenTime = System.currentTimeMillis() - leaveTime;
                    Log.e(TAG, "****** tunad in java [set_hot_open_time] 111 time = " + toOpenTime);
                    Log.e(TAG, "****** tunad in java [set_hot_open_time] 222 time = " + AppActivity.m_hot_ad_time * 1000);


                    // Example: with m_hot_ad_time 30 the threshold is 30000 ms, so returning after
                    // 45000 ms shows the ad and returning after 10000 ms does not.
                    if (toOpenTime >= AppActivity.m_hot_ad_time * 1000){
                        Log.e(Game.TAG, "****** act_cycle java [onActivityStarted] ");
                        AppActivity.show_ad_open(1, 0);
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

                // Only the stop that leaves no started activity records the leave time; while
                // switching between activities the count stays above zero.
                if (--activityCount == 0) {

                    leaveTime = System.currentTimeMillis();
                }
                Log.e(TAG, "****** act_cycle java [onActivityStopped - 0]  activityCount = " + activityCount );
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }
}

/*
 * Robolectric tests of QbGameSdk that read results from the TurboAgent, TrackingIO and TalkingData
 * log tags and from QbGameSdk.prefs. Each test picks a channel shaped like
 * prefix_conv_alliance_type, runs init and fires events through logEvent. QbGameSdk is static, so
 * each init replaces the previous state, and logs persist until a test clears them.
 */
package com.qb.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class QbGameSdkTest {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears only the shadow log; static QbGameSdk fields keep whatever the previous test left.
     */
    @Before
    public void forgetGameStart() {
        ShadowLog.clear();
    }

    private void init(String channel) {
        // config.debug turns on QbGameSdk.debugMode, as the TurboAgent log's debug = true shows,
        // and in debug mode getChannel returns this test_channel.
        QbGameSdk.test_channel = channel;
        QbGameSdk.SdkConfig config = new QbGameSdk.SdkConfig();
        config.debug = true;
        config.talkingDataAppKey = "td-key";
        config.trackingIoAppKey = "io-key";
        config.ksAppId = "ks-id";
        config.ksAppName = "ks-name";
        QbGameSdk.init(app, config);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static void log(QbGameEvents event, int times) {
        for (int i = 0; i < times; i++) {
            QbGameSdk.logEvent(event);
        }
    }

    @Test
    public void initPicksAllianceConversionAndStrategyFromTheChannel() {
        // ks picks the Kuaishou alliance and strategy, and the trailing 3 becomes convertType.
        // Init also logs one TalkingData event, ev_10001, right after TalkingData's init.
        init("x_conv_ks_3");
        assertEquals(QbGameSdk.AD_ALLIANCE_KS, QbGameSdk.getAdAlliance());
        assertEquals(3, QbGameSdk.convertType);
        assertTrue(QbGameSdk.activationStrategy instanceof KuaishouActivationStrategy);
        assertEquals(Arrays.asList("init: appId = ks-id, appName = ks-name, channel = x_conv_ks_3, debug = true"),
                logs("TurboAgent"));
        assertEquals(Arrays.asList("init: appKey = td-key, channel = x_conv_ks_3", "onEvent: ev_10001"),
                logs("TalkingData"));

        // The log is not cleared, but TrackingIO had no messages yet, so a single init line proves
        // jl picked CSJ.
        init("x_conv_jl_7");
        assertEquals(QbGameSdk.AD_ALLIANCE_CSJ, QbGameSdk.getAdAlliance());
        assertTrue(QbGameSdk.activationStrategy instanceof CsjActivationStrategy);
        assertEquals(Arrays.asList("initWithKeyAndChannelId: appKey = io-key, channel = x_conv_jl_7"),
                logs("TrackingIO"));

        // an unknown alliance falls back to CSJ; an out-of-range type means no deep conversion
        init("x_conv_yy_5");
        assertEquals(QbGameSdk.AD_ALLIANCE_CSJ, QbGameSdk.getAdAlliance());
        assertTrue(QbGameSdk.activationStrategy instanceof CsjActivationStrategy);
        // With CONVERT_TYPE_ERROR, even a ks channel gets PlainActivationStrategy rather than the
        // Kuaishou one.
        init("x_conv_ks_12");
        assertEquals(QbGameSdk.CONVERT_TYPE_ERROR, QbGameSdk.convertType);
        assertTrue(QbGameSdk.activationStrategy instanceof PlainActivationStrategy);

        // plain reports nothing, but marks activation once
        ShadowLog.clear();
        log(QbGameEvents.GAME_START, 1);
        // Activation is kept under the prefs key k1, which is 1 after one GAME_START.
        assertEquals(1, QbGameSdk.prefs.getInt("k1", 0));
        assertTrue(logs("TurboAgent").isEmpty() && logs("TrackingIO").isEmpty());
    }

    @Test
    public void initStartsBuglyAndUmengWhenTheirKeysAreSet() {
        // Set without the init helper, so with no TalkingData key talkingDataEnabled stays false,
        // while umengEnabled follows umengAppKey.
        QbGameSdk.test_channel = "store_conv_ks_3";
        QbGameSdk.SdkConfig config = new QbGameSdk.SdkConfig();
        config.debug = true;
        config.umengAppKey = "um-key";
        config.buglyAppId = "bugly-id";
        QbGameSdk.init(app, config);
        assertTrue(config.umengEnabled);
        assertFalse(config.talkingDataEnabled);
        // Umeng gets only the prefix store, while Bugly gets the whole channel string.
        assertEquals("store", UMConfigure.sChannel);
        assertEquals("store_conv_ks_3", CrashReport.getAppChannel());
    }

    @Test
    public void channelComesFromTestChannelInDebugThenMetaDataThenTest() {
        // Precedence runs test_channel (only in debug mode), then UMENG_CHANNEL meta-data, then
        // the fallback TEST.
        QbGameSdk.test_channel = "debug_channel";
        QbGameSdk.debugMode = false;
        assertEquals("TEST", QbGameSdk.getChannel(app));

        Bundle metaData = new Bundle();
        metaData.putString("UMENG_CHANNEL", "meta_channel");
        // Robolectric's package manager lets the test put meta-data into the app's
        // ApplicationInfo, as a manifest entry would.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("meta_channel", QbGameSdk.getChannel(app));

        QbGameSdk.debugMode = true;
        assertEquals("debug_channel", QbGameSdk.getChannel(app));
    }

    @Test
    public void logEventReportsEventsCountsAndActivationOnce() {
        init("x_conv_jl_7");
        ShadowLog.clear();
        // Each show or open logs its code and then a running count. FV and RV shows share one
        // ad_show counter (1, then 2), reward opens count as rp_open, and a click logs only its
        // code.
        log(QbGameEvents.AD_SHOW_FV, 1);
        log(QbGameEvents.AD_SHOW_RV, 1);
        log(QbGameEvents.RP_SHOW_PERFORM_REWARD, 1);
        log(QbGameEvents.AD_CLICK_FV, 1);
        assertEquals(Arrays.asList("onEvent: ev_80001", "onEvent: ev_ad_show_1", "onEvent: ev_80002",
                "onEvent: ev_ad_show_2", "onEvent: ev_90003", "onEvent: ev_rp_open_1", "onEvent: ev_81001"),
                logs("TalkingData"));

        // Two shows plus 38 makes 40: ev_ad_show_39 is still logged but ev_ad_show_40 is not.
        log(QbGameEvents.AD_SHOW_FV, 38);
        assertTrue(logs("TalkingData").contains("onEvent: ev_ad_show_39"));
        assertFalse(logs("TalkingData").contains("onEvent: ev_ad_show_40"));

        log(QbGameEvents.GAME_START, 2);
        assertEquals(1, logs("TrackingIO").stream().filter("setEvent: activation"::equals).count());
    }

    @Test
    public void adShowsReachingAnAdThresholdConvertOnce() {
        init("x_conv_jl_7");
        // Type 7 counts ad shows only, so these 7 reward opens do not move it.
        log(QbGameEvents.RP_SHOW_PERFORM_REWARD, 7);
        log(QbGameEvents.AD_SHOW_FV, 4);
        assertFalse(QbGameSdk.isDeepConverted());
        // 4 FV plus 3 RV reach 7, so both kinds count. The conversion is reported once and its day
        // is stored as yyyy-MM-dd under KEY_DEEP_CONVERSION, the value the retention test writes
        // itself.
        log(QbGameEvents.AD_SHOW_RV, 3);
        assertEquals(Arrays.asList("setEvent: deep_conversion_7"),
                logs("TrackingIO").stream().filter(m -> m.contains("deep")).collect(Collectors.toList()));
        assertEquals(DAY.format(Calendar.getInstance().getTime()),
                QbGameSdk.prefs.getString(QbGameSdk.KEY_DEEP_CONVERSION, ""));
    }

    @Test
    public void rewardOpensReachingAnRpThresholdConvertOncePerInstall() {
        // Type 2 converts on 5 reward opens: 5 ad shows and 4 opens are not enough, but the fifth
        // open is.
        init("x_conv_ks_2");
        log(QbGameEvents.AD_SHOW_FV, 5);
        log(QbGameEvents.RP_SHOW_PERFORM_REWARD, 4);
        assertFalse(QbGameSdk.isDeepConverted());
        log(QbGameEvents.RP_SHOW_PERFORM_REWARD, 1);
        assertTrue(QbGameSdk.isDeepConverted());

        // The second init keeps the prefs, so it must not convert again; the uncleared log still
        // holds just the first onGameWatchRewardVideo.
        init("x_conv_ks_2");
        log(QbGameEvents.RP_SHOW_PERFORM_REWARD, 5);
        assertEquals(1, logs("TurboAgent").stream().filter("onGameWatchRewardVideo"::equals).count());
    }

    @Test
    public void retentionIsReportedOneToSevenDaysAfterTheDeepConversion() {
        // Init reports retention from the days between the stored conversion day and today. 0 and
        // 8 report nothing, 1 and 7 map to Kuaishou's two events, and 3 only reaches TrackingIO.
        assertEquals(Arrays.asList(), retentionLogs("x_conv_ks_3", 0));
        assertEquals(Arrays.asList("onNextDayStay"), retentionLogs("x_conv_ks_3", 1));
        assertEquals(Arrays.asList(), retentionLogs("x_conv_ks_3", 3));
        assertEquals(Arrays.asList("onWeekStay"), retentionLogs("x_conv_ks_3", 7));
        assertEquals(Arrays.asList(), retentionLogs("x_conv_ks_3", 8));
        assertEquals(Arrays.asList("setEvent: retention_day_3"), retentionLogs("x_conv_jl_7", 3));
    }

    private List<String> retentionLogs(String channel, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Writes straight into the SDK's prefs file (mode 0 is MODE_PRIVATE) before init reads it.
        app.getSharedPreferences(QbGameSdk.SP_NAME, 0).edit().putString(QbGameSdk.KEY_DEEP_CONVERSION,
                DAY.format(day.getTime())).commit();
        ShadowLog.clear();
        init(channel);
        // Drops the init lines so only retention reports remain.
        return logs(channel.contains("_ks_") ? "TurboAgent" : "TrackingIO").stream()
                .filter(m -> !m.startsWith("init")).collect(Collectors.toList());
    }

    @Test
    public void createConversionBuildsTheTypeItIsGiven() {
        init("x_conv_jl_7");
        QbGameConversion conversion = QbGameSdk.createConversion(QbGameSdk.CONVERT_TYPE_RP_15);
        // CONVERT_TYPE_RP_15 builds conversion 5 of type 2 with threshold 15. An unknown type such
        // as 99 gets threshold 0, and a ConversionTracker given 0 never calls back.
        assertEquals(5, conversion.id);
        assertEquals(2, conversion.type);
        assertEquals(15, conversion.threshold);
        assertEquals(0, QbGameSdk.createConversion(99).threshold);
    }

    @Test
    public void eventsAreEqualByCode() {
        // of(60001) equals GAME_START and shares its hash because both compare codes, so such
        // events work as keys in sets and maps.
        assertEquals(QbGameEvents.GAME_START, QbGameEvents.of(60001));
        assertEquals(QbGameEvents.GAME_START.hashCode(), QbGameEvents.of(60001).hashCode());
        assertNotEquals(QbGameEvents.GAME_START, QbGameEvents.of(60002));
    }

    @Test
    public void processNameIsThePackageName() {
        assertEquals(app.getPackageName(), SdkUtils.getProcessName(app));
    }
}

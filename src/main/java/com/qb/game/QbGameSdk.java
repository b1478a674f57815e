/*
 * Static entry point that wires analytics, crash reporting and conversion tracking for the game.
 * init reads the install channel, which can carry a "_conv_<alliance>_<type>" suffix. From it
 * ensureAlliance sets adAlliance and convertType, and ensureStrategy turns these into a
 * QbGameConversion, an ActivationStrategy and two ConversionTrackers. logEvent then forwards each
 * event to the enabled platforms and feeds ad-show and reward events to the trackers. The first
 * deep conversion stores today's date in prefs; from then on checkRetention passes the days since
 * that date to the strategy. All of this is static state set by init, so init must run first.
 */
package com.qb.game;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.content.ContextKeeper;
import com.bytedance.hume.readapk.HumeSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class QbGameSdk {



    public static final String SP_NAME = "qb_game_conf";
    /**
     * Holds the yyyy-MM-dd date of the deep conversion; the key is absent or empty until it
     * happens.
     */
    public static final String KEY_DEEP_CONVERSION = "DEEP_CONV";
    static boolean debugMode;
    static SharedPreferences prefs;
    @SuppressLint("StaticFieldLeak")
    static Context appContext;
    static Application application;
    static ConversionTracker adTracker;
    static ConversionTracker rpTracker;
    static int adAlliance;
    static int convertType;
    static ActivationStrategy activationStrategy;
    static SdkConfig config;
    public static String test_channel = "";
    @SuppressLint("ConstantLocale")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    private static QbGameConversion conversion;
    public static final int AD_ALLIANCE_MIN = 1;

    public static final int AD_ALLIANCE_CSJ = 1;
    public static final int AD_ALLIANCE_KS = 2;
    public static final int AD_ALLIANCE_YLH = 3;

    /**
     * ensureAlliance accepts only values from AD_ALLIANCE_MIN to this limit, so "ks" (2) and "jl"
     * (1) are the only suffix values it keeps.
     */
    public static final int AD_ALLIANCE_MAX = 2;


    /**
     * Values 1 to 11 are read from the channel suffix; createConversion maps each to a threshold,
     * and any other value ends up as CONVERT_TYPE_ERROR.
     */
    public static final int CONVERT_TYPE_ERROR = 0;
    public static final int CONVERT_TYPE_MIN = 1;
    public static final int CONVERT_TYPE_RP_1 = 1;
    public static final int CONVERT_TYPE_RP_5 = 2;
    public static final int CONVERT_TYPE_RP_7 = 3;
    public static final int CONVERT_TYPE_RP_11 = 4;
    public static final int CONVERT_TYPE_RP_15 = 5;
    public static final int CONVERT_TYPE_RP_20 = 6;

    public static final int CONVERT_TYPE_AD_5 = 7;
    public static final int CONVERT_TYPE_AD_7 = 8;
    public static final int CONVERT_TYPE_AD_11 = 9;
    public static final int CONVERT_TYPE_AD_15 = 10;
    public static final int CONVERT_TYPE_AD_20 = 11;
    public static final int CONVERT_TYPE_MAX = 11;

    /**
     * The caller fills the public fields before init; an empty key skips that platform.
     */
    public static class SdkConfig {
        public String umengAppKey;
        public String talkingDataAppKey;
        public String trackingIoAppKey;
        public String buglyAppId;

        public boolean debug;

        public String ksAppId;
        public String ksAppName;

        /**
         * Set to true by initAnalytics only after that platform has been initialized;
         * logPlatformEvent reads them to choose the targets.
         */
        boolean umengEnabled;
        boolean talkingDataEnabled;
    }


    /**
     * Sends the same event name to each platform that initAnalytics enabled, and to none if
     * neither key was set.
     */
    private static void logPlatformEvent(String event) {
        if(LogConfig.enabled) Log.d("qbgame.sdk.core", "logAnalyticsPlatformEvent() called with: event = [" + event + "], umeng = " + config.umengEnabled + ", " + "TD = " + config.talkingDataEnabled);
        if (config == null) {
            return;
        }

        if (config.umengEnabled) {
            MobclickAgent.onEvent(appContext, event);
        }

        if (config.talkingDataEnabled) {
            TCAgent.onEvent(appContext, event);
        }
    }

    /**
     * The number in each name is the threshold: for example CONVERT_TYPE_AD_7 gives type 1 (ad
     * counter) with threshold 7, and CONVERT_TYPE_RP_7 gives type 2 with threshold 7.
     */
    public static QbGameConversion createConversion(int convertType) {
        switch (convertType) {
            case CONVERT_TYPE_RP_1:
                return new QbGameConversion(convertType, "CONVERT_TYPE_RP_1", 2, 1);

            case CONVERT_TYPE_RP_5:
                return new QbGameConversion(convertType, "CONVERT_TYPE_RP_5", 2, 5);

            case CONVERT_TYPE_RP_7:
                return new QbGameConversion(convertType, "CONVERT_TYPE_RP_7", 2, 7);

            case CONVERT_TYPE_RP_11:
                return new QbGameConversion(convertType, "CONVERT_TYPE_RP_11", 2, 11);

            case CONVERT_TYPE_RP_15:
                return new QbGameConversion(convertType, "CONVERT_TYPE_RP_15", 2, 15);

            case CONVERT_TYPE_RP_20:
                return new QbGameConversion(convertType, "CONVERT_TYPE_RP_20", 2, 20);

            case CONVERT_TYPE_AD_5:
                return new QbGameConversion(convertType, "CONVERT_TYPE_AD_5", 1, 5);

            case CONVERT_TYPE_AD_7:
                return new QbGameConversion(convertType, "CONVERT_TYPE_AD_7", 1, 7);

            case CONVERT_TYPE_AD_11:
                return new QbGameConversion(convertType, "CONVERT_TYPE_AD_11", 1, 11);

            case CONVERT_TYPE_AD_15:
                return new QbGameConversion(convertType, "CONVERT_TYPE_AD_15", 1, 15);

            case CONVERT_TYPE_AD_20:
                return new QbGameConversion(convertType, "CONVERT_TYPE_AD_20", 1, 20);

            // Threshold 0 here makes ensureStrategy fall back to PlainActivationStrategy.
            case CONVERT_TYPE_ERROR:
            default:
                return new QbGameConversion(convertType, "CONVERT_TYPE_NONE", 1, 0);
        }
    }

    /**
     * An empty string means there is no deep conversion yet. isDeepConverted relies on that.
     */
    private static String getDeepConvertDate() {
        return prefs.getString(KEY_DEEP_CONVERSION, "");
    }

    private static void initAnalytics() {
        final String CHANNEL = getChannel(appContext);
        // The position is found in lowercase text and applied to the original string; this lines
        // up for ASCII channels. For "Store_CONV_ks_3", i is 5 and the main channel is "Store".
        final int i = CHANNEL.toLowerCase().indexOf("_conv_");
        final String CHANNEL_MAIN;
        // i > 0 rather than >= 0, so a channel starting with "_conv_" is used whole.
        if (i > 0) {
            CHANNEL_MAIN = CHANNEL.substring(0, i);
        } else {
            CHANNEL_MAIN = CHANNEL;
        }
        // Umeng receives the main channel without the suffix, while TalkingData receives the full
        // channel.
        Log.d("qbgame.sdk.core", "initAnalyticsPlatforms() called CHANNEL = " + CHANNEL + ", CHANNEL_MAIN = " + CHANNEL_MAIN);
        if (!TextUtils.isEmpty(config.umengAppKey)) {
            UMConfigure.init(
                    appContext, config.umengAppKey, CHANNEL_MAIN,
                    UMConfigure.DEVICE_TYPE_PHONE, "");
            config.umengEnabled = true;
        }

        if (!TextUtils.isEmpty(config.talkingDataAppKey)) {
            TCAgent.LOG_ON = debugMode;
            TCAgent.init(appContext, config.talkingDataAppKey, CHANNEL);
            config.talkingDataEnabled = true;
        }

    }


    /**
     * Passed to the tracker whose threshold is 0; it only logs and returns null.
     */
    public static Void emptyCallback(Integer cv) {
        if(LogConfig.enabled) Log.e("qbgame.sdk.core", "BUG! emptyCallback() conversion = " + conversion );
        return null;
    }

    /**
     * Returns Void because it is handed to ConversionTracker as a method reference or lambda; the
     * result is always null.
     */
    public static Void onDeepConversionAchieved(Integer cv) {
        if(LogConfig.enabled) Log.i("qbgame.sdk.core", "onDeepConversionAchieved: conversionIndex = " + cv);

        if (conversion == null) {
            if(LogConfig.enabled) Log.e("qbgame.sdk.core", "BUG! conversion = " + conversion);
            return null;
        }
        // The stored date makes the conversion one-time across launches; a second call returns
        // here without notifying the strategy.
        if (isDeepConverted()) {
            if(LogConfig.enabled) Log.e("qbgame.sdk.core", "BUG! ALREADY CONVERTED!");
            return null;
        }
        // Notifies the strategy before saving the date. The checkRetention call that follows then
        // sees today's date, gets 0 days and does not call onRetention.
        activationStrategy.onDeepConversion(cv);
        saveDeepConvertDate();

        checkRetention();
        return null;
    }


    /**
     * The saved date parses to midnight and the division truncates. A date saved 30 hours ago
     * gives 1. A parse failure gives 0, which checkRetention treats as no retention.
     */
    private static int daysSince(String yyyyMMdd) {

        try {
            final Date past = dateFormat.parse(yyyyMMdd);

            final long diff = new Date().getTime() - past.getTime();
            return (int) (diff / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            if(LogConfig.enabled) Log.e("qbgame.sdk.core", "ERROR", e);
        }

        return 0;
    }


    /**
     * Runs at each init and after a deep conversion; onRetention fires only 1 to 7 days after the
     * stored date, so the same day and day 8 onward are ignored.
     */
    private static void checkRetention() {
        if(LogConfig.enabled) Log.d("qbgame.sdk.core", "checkRetention() called isDeepConverted() = " + isDeepConverted());
        if (isDeepConverted()) {
            final int days = daysSince(getDeepConvertDate());
            if(LogConfig.enabled) Log.i("qbgame.sdk.core", "checkRetention: PAST days = " + days);
            if ((days > 0) && (days <= 7)) {
                if(LogConfig.enabled) Log.i("qbgame.sdk.core", "checkRetention: CALL RETENTION days = " + days);
                activationStrategy.onRetention(days);
            }
        }
    }

    /**
     * False both before init sets prefs and before any date has been stored.
     */
    static boolean isDeepConverted() {
        return prefs != null && !TextUtils.isEmpty(getDeepConvertDate());
    }

    private static void saveDeepConvertDate() {
        if (prefs != null) {
            // Only the day is stored, so daysSince always measures from midnight of that day.
            String yyyyMMdd = dateFormat.format(new Date());
            if(LogConfig.enabled) Log.i("qbgame.sdk.core", "setDeepConverted: DATE = " + yyyyMMdd);
            prefs.edit().putString(KEY_DEEP_CONVERSION, yyyyMMdd).apply();
        }
    }


    public static int getAdAlliance() {
        return adAlliance;
    }

    /**
     * The order matters. Config is needed by initBugly and by the analytics calls. ensureAlliance
     * must set adAlliance and convertType before ensureStrategy reads them. The strategy must
     * exist before onInit and checkRetention use it.
     */
    public static void init(Application application, SdkConfig config) {
        QbGameSdk.application = application;
        QbGameSdk.appContext = application.getApplicationContext();
        QbGameSdk.debugMode = config.debug;
        LogConfig.enabled = config.debug;
        QbGameSdk.config = config;

        initBugly();

        // prefs must be set before initAnalytics and before logEvent, because the trackers, the
        // activation flag and the stored date all read it.
        prefs = appContext.getSharedPreferences(QbGameSdk.SP_NAME, Context.MODE_PRIVATE);
        initAnalytics();
        logEvent(QbGameEvents.APP_INIT);
        ensureAlliance();
        ensureStrategy();
        activationStrategy.onInit(appContext);
        checkRetention();
    }

    private static void ensureStrategy() {

        conversion = createConversion(convertType);
        if (LogConfig.enabled) Log.i("qbgame.sdk.core", "ensureStrategy: using conversion = " + conversion);


        // Falls back to PlainActivationStrategy for CONVERT_TYPE_ERROR or any unknown type.
        if (conversion.threshold <= 0) {
            activationStrategy = new PlainActivationStrategy(convertType);
            if (LogConfig.enabled)
                Log.i("qbgame.sdk.core", "ensureStrategy: Choose to use 任意平台普通激活（非SDK） strategy...");
        } else {


            // adAlliance is already limited to 1 or 2 by ensureAlliance, so in practice this
            // branch means "ks"; CSJ is also the default when no valid alliance was found.
            if (adAlliance != AD_ALLIANCE_CSJ) {
                if (LogConfig.enabled) Log.i("qbgame.sdk.core", "ensureStrategy: Choose to use 快手-SDK激活 strategy...");

                activationStrategy = new KuaishouActivationStrategy(convertType);
            } else {


                if (LogConfig.enabled)
                    Log.i("qbgame.sdk.core", "ensureStrategy: Choose to use 巨量-热云激活 strategy...");

                activationStrategy = new CsjActivationStrategy(convertType);
            }

        }

        // type 1 is used by the ad-show conversions, type 2 by the reward conversions
        if (conversion.type == 1) {
            // Only the tracker that matches the conversion type gets the real threshold and
            // onDeepConversionAchieved; the other gets threshold 0 and emptyCallback.
            adTracker = new ConversionTracker(prefs, QbGameSdk.conversion.id, QbGameSdk.conversion.threshold, QbGameSdk::onDeepConversionAchieved);
            rpTracker = new ConversionTracker(prefs, QbGameSdk.conversion.id, 0, (c) -> emptyCallback(c));
        } else {
            adTracker = new ConversionTracker(prefs, QbGameSdk.conversion.id, 0, (c) -> emptyCallback(c));
            rpTracker = new ConversionTracker(prefs, QbGameSdk.conversion.id, QbGameSdk.conversion.threshold, (c) -> onDeepConversionAchieved(c));
        }
    }

    /**
     * Every event goes to the platforms as "ev_" plus its code before any special handling, even
     * when the trackers are not yet built.
     */
    public static void logEvent(QbGameEvents event) {
        if(LogConfig.enabled) Log.i("qbgame.sdk.core", "logEvent: event = " + event);
        final int type = event.getType();
        logPlatformEvent("ev_" + type);
        // Full-screen and rewarded ad shows both count on adTracker. Platform events
        // "ev_ad_show_1" to "ev_ad_show_39" are sent, one per new count; from 40 on nothing more
        // is sent.
        if (QbGameEvents.AD_SHOW_FV.getType() == type) {
            if (adTracker == null) {
                return;
            }
            adTracker.record(1);
            final int count = adTracker.count();
            if (count < 40) {
                logPlatformEvent("ev_ad_show_" + count);
            }
        } else if (QbGameEvents.AD_SHOW_RV.getType() == type) {
            if (adTracker == null) {
                return;
            }
            adTracker.record(1);
            final int count = adTracker.count();
            if (count < 40) {
                logPlatformEvent("ev_ad_show_" + count);
            }

        } else if (QbGameEvents.RP_SHOW_PERFORM_REWARD.getType() == type) {
            if (rpTracker == null) {
                return;
            }
            rpTracker.record(1);
            final int count = rpTracker.count();
            if (count < 40) {
                logPlatformEvent("ev_rp_open_" + count);
            }
        } else if (QbGameEvents.GAME_START.getType() == type) {
            // A game start is what triggers the one-time activation report.
            activationStrategy.reportActivation();
        }
    }


    /**
     * Example: channel "store_conv_ks_3" gives tail "ks_3" and parts ["ks","3"], so adAlliance
     * becomes 2 and convertType 3 (CONVERT_TYPE_RP_7). Without the tag, or with a number of parts
     * other than two, both stay "0", so the alliance falls back to CSJ and the type to
     * CONVERT_TYPE_ERROR.
     */
    private static void ensureAlliance() {
        final String tag_conv = "_conv_";
        final String metaChannel = getChannel(appContext).toLowerCase();

        final int i = metaChannel.indexOf(tag_conv);

        String META_ALLIANCE = "0";
        String META_CONVERT = "0";
        if (i >= 0) {
            // replace drops every "_conv_" in the tail, not only the first.
            final String tail = metaChannel.substring(i).replace(tag_conv, "");
            String[] conversions = tail.split("_");
            if(LogConfig.enabled) Log.d("qbgame.sdk.core", "ensureAlliance: conversionString = " + tail + ", conversions = " + Arrays.toString(conversions));
            if (conversions.length == 2) {
                switch (conversions[0]) {
                    case "ks":
                        META_ALLIANCE = String.valueOf(AD_ALLIANCE_KS);
                        break;
                    case "jl":
                        META_ALLIANCE = String.valueOf(AD_ALLIANCE_CSJ);
                        break;
                    default:
                        META_ALLIANCE = "0";
                        break;
                }
                try {
                    META_CONVERT = conversions[1];
                } catch (NumberFormatException e) {
                    if(LogConfig.enabled) Log.e("qbgame.sdk.core", "ERROR", e);
                }
            }
        }

        Log.i("qbgame.sdk.core", "ensureAlliance: META_ALLIANCE = " + META_ALLIANCE + ", META_CONVERT = " + META_CONVERT);
        boolean valid = false;

        // parseInt failures and values outside 1..AD_ALLIANCE_MAX leave valid false, which selects
        // the CSJ default below.
        if (!TextUtils.isEmpty(META_ALLIANCE)) {
            try {
                adAlliance = Integer.parseInt(META_ALLIANCE);
                if (adAlliance >= AD_ALLIANCE_MIN && adAlliance <= AD_ALLIANCE_MAX) {
                    valid = true;
                }
            } catch (Exception e) {
                if(LogConfig.enabled) Log.e("qbgame.sdk.core", "ERROR", e);
            }
        }
        if (!valid) {
            if(LogConfig.enabled) Log.e("qbgame.sdk.core", "ERROR! NO adAlliance! cachedAdAlliance = " + adAlliance);
            adAlliance = AD_ALLIANCE_CSJ;
        }
        valid = false;
        if (!TextUtils.isEmpty(META_CONVERT)) {
            try {
                convertType = Integer.parseInt(META_CONVERT);
                if (convertType >= CONVERT_TYPE_MIN && convertType <= CONVERT_TYPE_MAX) {
                    valid = true;
                }
            } catch (Exception e) {
                if(LogConfig.enabled) Log.e("qbgame.sdk.core", "ERROR", e);
            }
        }
        // A missing, non-numeric or out-of-range type becomes CONVERT_TYPE_ERROR (0), which leads
        // to threshold 0 and the plain strategy.
        if (!valid) {
            if(LogConfig.enabled) Log.e("qbgame.sdk.core", "ERROR! NO cachedConvertType! cachedConvertType = " + convertType);
            convertType = CONVERT_TYPE_ERROR;
        }

    }


    private static void initBugly() {
        try {
            if (!TextUtils.isEmpty(config.buglyAppId)) {
                CrashReport.initCrashReport(ContextKeeper.getApplicationContext(), config.buglyAppId, false);
                CrashReport.setAppChannel(ContextKeeper.getApplicationContext(), getChannel(application));
            }
        } catch (Throwable e) {
            // crash reporting is optional; failures are ignored
        }
    }

    /**
     * Order of sources: the HumeSDK channel, overridden by test_channel in debug mode; then the
     * UMENG_CHANNEL manifest meta-data; then "TEST". The result is never empty.
     */
    public static String getChannel(Context context) {
        context = context.getApplicationContext();
        String humeChannel = HumeSDK.getChannel(context);


        String metaChannel = humeChannel;
        if(debugMode && !TextUtils.isEmpty(test_channel)) {
            metaChannel = test_channel;
        }
        if (TextUtils.isEmpty(metaChannel)) {
            metaChannel = SdkUtils.getMetaDataValue(context, "UMENG_CHANNEL");
        }
        if (TextUtils.isEmpty(metaChannel)) {
            metaChannel = "TEST";
        }
        return metaChannel;
    }


}

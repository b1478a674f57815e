// Stand-in for TalkingData's TCAgent, which no registry serves: it logs each event once init has run.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "TalkingData";

    public static boolean LOG_ON;
    private static boolean initialised;

    public static void init(Context context, String appKey, String channel) {
        initialised = true;
        Log.i(TAG, "init: appKey = " + appKey + ", channel = " + channel);
    }

    public static void onEvent(Context context, String event) {
        if (initialised) {
            Log.i(TAG, "onEvent: " + event);
        }
    }
}

// Stand-in for ReYun's TrackingIO SDK, which no registry serves: it logs what it is asked to report.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {

    private static final String TAG = "TrackingIO";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "initWithKeyAndChannelId: appKey = " + appKey + ", channel = " + channelId);
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "setEvent: " + eventName);
    }
}

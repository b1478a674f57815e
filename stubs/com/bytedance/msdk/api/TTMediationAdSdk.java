// Stand-in for the GroMore (TTMediation) ad SDK, which no registry serves: it logs what it is given.
package com.bytedance.msdk.api;

import android.content.Context;
import android.util.Log;

public class TTMediationAdSdk {

    static final String TAG = "GroMore";

    /**
     * Does nothing here; GroMore's may ask for runtime permissions.
     */
    public static void requestPermissionIfNecessary(Context context) {
    }

    public static void initialize(Context context, TTAdConfig config) {
        Log.i(TAG, "initialize: appId = " + config.appId + ", channel = " + config.userInfo.channel
                + ", publisherDid = " + config.publisherDid);
    }
}

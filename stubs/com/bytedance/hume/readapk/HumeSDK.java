// Stand-in for the Hume SDK, which reads a channel that a packer writes into the APK. No such APK
// is here, so there is no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}

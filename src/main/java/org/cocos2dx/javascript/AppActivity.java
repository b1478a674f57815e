/*
 * Keeps the most recently created instance in a static field. The static show_ad_open can then
 * place the open-screen ad over that instance on the UI thread without being handed an activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.TTSplashAd;

public class AppActivity extends Activity {

    // 开屏广告位ID
    private static final String AD_UNIT_OPEN = "";

    /**
     * Seconds the game must stay in the background before a return shows the open ad. The game's
     * scripts set it.
     */
    public static int m_hot_ad_time;

    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
    }

    @Override
    protected void onDestroy() {
        // Only the current instance clears the field, so an older activity destroyed late cannot
        // wipe a newer one's reference.
        if (app == this) {
            app = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the open-screen ad over the running AppActivity, on the UI thread.
     */
    public static void show_ad_open(int hotStart, int scene) {
        // Reads the field once, so a clear from onDestroy between the check and the use cannot
        // cause a NullPointerException.
        final AppActivity activity = app;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> new TTSplashAd(activity, AD_UNIT_OPEN)
                .showAd(activity.findViewById(android.R.id.content)));
    }
}

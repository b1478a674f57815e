// Stand-in for the GroMore splash (open-screen) ad: a full-size dark view with "AD" on it, which
// removes itself when tapped.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTSplashAd {

    private final Activity activity;
    private final String adUnitId;

    public TTSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * The ad unit ID is only logged here, whereas GroMore uses it to request a real ad.
     */
    public void showAd(ViewGroup container) {
        Log.i(TTMediationAdSdk.TAG, "showAd: splash adUnitId = " + adUnitId);
        final TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> container.removeView(ad));
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

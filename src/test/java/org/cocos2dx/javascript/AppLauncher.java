/*
 * Boots the app the way the home screen would and prints what started. It asserts nothing, so it
 * fails only if startup throws.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone would: Robolectric creates the manifest's application, then this opens
 * the launcher activity. Run: mvn -q test -Dtest=AppLauncher -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and then the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by its manifest name, so a renamed launcher needs no change here;
        // asSubclass throws if the class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // Runs tasks posted to the main looper, such as runOnUiThread work, before the print.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + app.getClass().getName() + " and " + launcher.getName());
    }
}

/*
 * Robolectric checks that starting the app creates Game, which initialises GroMore and the
 * QbGameSdk core. It also checks that the launcher is AppActivity and that returning to
 * AppActivity shows the open-screen ad depending on AppActivity.m_hot_ad_time.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void startCreatesGameWhichInitialisesTheSdks() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Game);
        // get(0) needs at least one GroMore log, and the first one must be initialize.
        assertTrue(ShadowLog.getLogsForTag("GroMore").get(0).msg.startsWith("initialize: appId = , channel = TEST"));
        assertTrue(ShadowLog.getLogsForTag("qbgame.sdk.core").stream()
                .anyMatch(l -> l.msg.startsWith("ensureAlliance:")));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(AppActivity.class, launch).setup().get().isResumed());
    }

    @Test
    public void hotStartShowsTheOpenAdOnlyAfterALongEnoughAbsence() {
        // m_hot_ad_time is static and nothing resets it, so the value left here carries into later
        // tests in the same JVM.
        AppActivity.m_hot_ad_time = 3600;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals("no ad on the first start", 0, content.getChildCount());

        // A return right away is far shorter than 3600 seconds, so no ad is shown.
        controller.pause().stop().restart().resume();
        assertEquals("no ad after too short an absence", 0, content.getChildCount());

        // With 0 seconds required, any absence is enough.
        AppActivity.m_hot_ad_time = 0;
        controller.pause().stop().restart().resume();
        // The splash adds one TextView reading AD to the content view fetched above.
        assertEquals(1, content.getChildCount());
        assertEquals("AD", ((TextView) content.getChildAt(0)).getText().toString());
    }
}

/*
 * Checks DeviceStateMonitor's battery readings and its sample history, where a sample packs state
 * and percent as state * 10000 + percent.
 */
package ms.bd.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateMonitorTest {

    @Test
    public void readsAnswerMinusOneWithoutABatteryBroadcast() {
        DeviceStateMonitor monitor = DeviceStateMonitor.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(-1, monitor.getPercent());
        assertEquals(-1, monitor.getState());
        assertEquals(-1, monitor.getStateFlag());
        assertEquals("-1", monitor.getPercentText());
        // With state and percent both -1, the packed sample is -1 * 10000 - 1 = -10001.
        assertEquals(-10001, (int) monitor.sampleState());
    }

    @Test
    public void historyKeepsTheLastTenSamples() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceStateMonitor monitor = DeviceStateMonitor.getInstance(app);
        // The stand-in Dispatcher names every action and extra "", so one sticky intent answers
        // all reads: state = i, percent = i / i = 100.
        for (int i = 1; i <= 25; i++) {
            app.sendStickyBroadcast(new Intent("").putExtra("", i));
            // Each recordSample reads the sticky intent just sent, so sample i is i * 10000 + 100.
            monitor.recordSample();
        }
        // Of the 25 samples only the last ten remain, i = 16 to 25, oldest first; for example
        // 160100 for i = 16.
        int[] expected = new int[10];
        for (int i = 0; i < 10; i++) {
            expected[i] = (16 + i) * 10000 + 100;
        }
        assertArrayEquals(expected, monitor.getRecentSamples());
    }
}

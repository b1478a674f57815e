/*
 * Reads a device state value and a charge percentage from the current sticky broadcast, and keeps
 * a short history of both packed into single integers. One instance is created through getInstance
 * and keeps the first Context passed in. Each read calls registerReceiver with a null receiver,
 * which returns the last sticky Intent without registering anything. recordSample packs state and
 * percent through sampleState and appends the result to a list that is trimmed once it passes 20
 * entries. getRecentSamples copies out up to the newest 10, and these sections all lock the same
 * instance.
 */
package ms.bd.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.Keep;

import com.bytedance.JProtect;

import java.util.ArrayList;
import java.util.List;

@JProtect
@Keep
public class DeviceStateMonitor {

    /**
     * Set once by the constructor; later getInstance calls with a different Context do not replace
     * it.
     */
    private Context context = null;

    private static DeviceStateMonitor instance = null;

    private List<Integer> samples = new ArrayList<>();


    private DeviceStateMonitor(Context context) {
        this.context = context;
    }


    /**
     * Double-checked creation: only the first caller builds the instance, and the context argument
     * of every later call is ignored.
     */
    public static DeviceStateMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceStateMonitor.class) {
                if (instance == null) {
                    instance = new DeviceStateMonitor(context);
                }
            }
        }
        return instance;
    }

    public String getPercentText(){
        try {
            synchronized (this) {
                // Concatenating with "" turns the int into decimal text, so a missing broadcast
                // gives "-1", the same text as the exception path.
                return "" + getPercent();
            }
        } catch (Exception e) {
            return "-1";
        }
    }

    public int getPercent() {
        // With a null receiver, registerReceiver only returns the current sticky Intent matching
        // the filter, or null if none has been broadcast.
        Intent stickyIntent = context.registerReceiver(null, new IntentFilter((String) Dispatcher.invoke(16777217, 0, 0L, "", new byte[]{})));
        if (stickyIntent == null) {
            return -1;
        }
        int value = stickyIntent.getIntExtra((String) Dispatcher.invoke(16777217, 0, 0L, "", new byte[]{}), -1);
        int scale = stickyIntent.getIntExtra((String) Dispatcher.invoke(16777217, 0, 0L, "", new byte[]{}), -1);
        // The ratio is scaled to tenths, rounded, then integer-divided by 10, so the result is a
        // whole percent: value 1 and scale 3 give 333.33, rounded to 333, then 33.
        return Math.round((float) value / scale * 100 * 10) / 10;
    }

    public int getStateFlag() {
        Intent stickyIntent = context.registerReceiver(null, new IntentFilter((String) Dispatcher.invoke(16777217, 0, 0L, "", new byte[]{})));
        if (stickyIntent == null) {
            return -1;
        }
        int state = stickyIntent.getIntExtra((String) Dispatcher.invoke(16777217, 0, 0L, "", new byte[]{}), -1);
        // Only the charging or full status counts as active; any other status, including the -1
        // default for a missing extra, gives 0.
        boolean active = state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL;
        return active ? 1 : 0;
    }

    public int getState() {
        Intent stickyIntent = context.registerReceiver(null, new IntentFilter((String) Dispatcher.invoke(16777217, 0, 0L, "", new byte[]{})));
        if (stickyIntent == null) {
            return -1;
        }
        // Returns the raw extra, or -1 when the Intent does not carry it.
        return stickyIntent.getIntExtra((String) Dispatcher.invoke(16777217, 0, 0L, "", new byte[]{}), -1);
    }

    // Encodes the state and the percent as state * 10000 + percent.
    @SuppressLint("DefaultLocale")
    public Integer sampleState() {
        try {
            int state;
            int percent;
            synchronized (this) {
                // Both reads sit under the instance lock, so recordSample or getRecentSamples on
                // this instance cannot run between them.
                state = this.getState();
                percent = this.getPercent();
            }
            // Example: state 2 and percent 57 give 20057; state -1 with percent -1 gives -10001,
            // the same value as the exception fallback.
            return state * 10000 + percent;
        } catch (Exception e) {
            return -10001;
        }
    }

    public synchronized void recordSample() {
        Integer sampled = this.sampleState();
        if (sampled == null) {
            return;
        }

        samples.add(sampled);

        try {
            int maxSize = 20;
            int size = this.samples.size();
            // The list may hold up to 20 entries; adding the 21st triggers the trim below.
            if (size <= maxSize) {
                return;
            }

            // keep only the last 10 samples
            List<Integer> temp = new ArrayList<Integer>(this.samples.subList(size - 10, size));
            // The copy is made before clearing because subList is only a view of this list; after
            // the 21st add, samples 12 through 21 remain.
            samples.clear();
            samples = temp;
        } catch (Throwable ignored) {
        }
    }

    public synchronized int[] getRecentSamples() {

        int size = this.samples.size();
        if (size <= 0) {
            return new int[0];
        }
        if (size == 1) {
            // Gives the same result as the general path below for a single entry.
            return new int[]{this.samples.get(0)};
        }
        int[] result;
        try {
            // The start index is clamped at 0, so with fewer than 10 samples all of them are
            // returned, oldest first.
            int start = size - 10;
            if (start <= 0) {
                start = 0;
            }
            List<Integer> sub = samples.subList(start, size);
            result = new int[sub.size()];

            for (int i = 0; i < sub.size(); i++) {
                result[i] = sub.get(i);
            }
        } catch (Throwable ignored) {
            result = new int[0];
        }

        return result;
    }
}

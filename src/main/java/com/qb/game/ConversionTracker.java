/*
 * Counts events in memory, starting from 0, against a threshold, and calls the callback with id on
 * the one record call that crosses the threshold.
 */
package com.qb.game;

import android.content.SharedPreferences;

import java.util.function.Function;

/**
 * Counts ad shows or reward opens. The count is the tracker's own, since both trackers of one
 * conversion share the prefs and the id. When threshold is above 0, reaching it calls the callback
 * once with id.
 */
class ConversionTracker {

    private final int id;
    private final int threshold;
    private final Function<Integer, Void> callback;
    private int count;

    ConversionTracker(SharedPreferences prefs, int id, int threshold, Function<Integer, Void> callback) {
        this.id = id;
        this.threshold = threshold;
        this.callback = callback;
    }

    void record(int n) {
        final int before = count;
        count += n;
        // Take threshold 7 and count 5: record(3) sees before = 5 and count = 8, so it calls back
        // once. Later calls start at 8 and never call back, and a threshold of 0 never calls back.
        if (threshold > 0 && before < threshold && count >= threshold) {
            callback.apply(id);
        }
    }

    int count() {
        return count;
    }
}

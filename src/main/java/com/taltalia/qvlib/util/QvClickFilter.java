package com.taltalia.qvlib.util;

import android.os.SystemClock;

/**
 * A click filter of one's own, for one button or action: filter() reports true (drop) for a call
 * within the interval of the last accepted one.
 */
public class QvClickFilter {

    public static final long DEFAULT_INTERVAL_MS = 1000;

    private final long intervalMs;
    private long lastTime = -1;

    public QvClickFilter() {
        this(DEFAULT_INTERVAL_MS);
    }

    public QvClickFilter(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * @return true when this call comes too soon after the last accepted one and should be dropped
     */
    public synchronized boolean filter() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime >= 0 && now - lastTime < intervalMs) {
            return true;
        }
        lastTime = now;
        return false;
    }

    public synchronized void reset() {
        lastTime = -1;
    }
}

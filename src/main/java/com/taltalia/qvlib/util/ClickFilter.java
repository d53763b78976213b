package com.taltalia.qvlib.util;

import android.os.SystemClock;

/**
 * Drops repeated clicks: a click on the same view id within INTERVAL_MS of the last accepted one
 * is filtered. Clicks on another id are always accepted.
 */
public class ClickFilter {

    public static final long INTERVAL_MS = 800;

    private static int lastId = -1;
    /** Far in the past: no click is a repeat before the first one (a young clock, as in tests). */
    private static long lastTime = Long.MIN_VALUE / 2;

    private ClickFilter() {
    }

    /**
     * @return true when the click should be dropped
     */
    public static synchronized boolean filter(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last click (a new process clock, as in each Robolectric test) is
        // not a repeat.
        if (viewId == lastId && now >= lastTime && now - lastTime < INTERVAL_MS) {
            return true;
        }
        lastId = viewId;
        lastTime = now;
        return false;
    }
}

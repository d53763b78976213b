/*
 * Debounces calls: filter() returns true, and logs info, when a call comes within interval
 * milliseconds of the last accepted one.
 */
package com.taltalia.compaths;

import com.taltalia.publico.utils.LogUtil;

/**
 * Description: filter repeated calls within an interval
 */

class QvFilter {
    private String info;
    private long interval = 500;
    private long lastClickTime = 0;

    public QvFilter() {
    }

    public QvFilter(long interval) {
        this.interval = interval;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public synchronized boolean filter() {
        long currentTime = System.currentTimeMillis();
        // Only accepted calls move lastClickTime; with 500 ms and calls every 400 ms, they
        // alternate between rejected and accepted.
        if ((currentTime - lastClickTime) > interval) {
            lastClickTime = currentTime;
            return false;
        } else {
            LogUtil.i("Filter" + (info == null ? "" : info));
            return true;
        }
    }
}

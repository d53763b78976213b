/*
 * Forwards a click to onNoDoubleClick only when more than one second has passed since the last
 * forwarded click.
 */
package com.taltalia.eye.publico.listener.impl;

import android.view.View;

/**
 * 防止重复点击的事件点击监听
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    //最少点击时间间隔
    public static final long MIN_CLICK_DELAY_TIME = 1000;
    //记录上次点击时间
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks leave lastClickTime unchanged, and a click exactly 1000 ms after the last
        // one is still dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View view);
}

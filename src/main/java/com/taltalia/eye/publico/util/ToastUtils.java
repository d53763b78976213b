/*
 * Forwards toast requests, by text or string resource id, unchanged to QvToastUtil; each of the
 * four methods is a one-line pass-through.
 */
package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.util.QvToastUtil;

/**
 * 描述: 提示(短/长Toast), from any thread, with the application context
 */
public class ToastUtils {

    /**
     * Private so the class is never instantiated.
     */
    private ToastUtils() {
    }

    public static void showS(String text) {
        QvToastUtil.showS(text);
    }

    public static void showS(int resId) {
        QvToastUtil.showS(resId);
    }

    public static void showL(String text) {
        QvToastUtil.showL(text);
    }

    public static void showL(int resId) {
        QvToastUtil.showL(resId);
    }
}

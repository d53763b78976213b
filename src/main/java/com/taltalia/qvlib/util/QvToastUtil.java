/*
 * Shows toasts from any thread with the application object from QvBaseApp. The last toast is kept
 * in a static field so each new one cancels the one still showing. Calls made off the main thread
 * are posted to a main-looper Handler. Empty text, or no application object, shows nothing.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * Toasts from any thread, with the application context. A new toast replaces the one showing;
 * empty texts are not shown.
 */
public class QvToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and replaced only inside runnables that run on the main thread, so no lock is needed.
     */
    private static Toast current;

    private QvToastUtil() {
    }

    public static void showS(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showS(int resId) {
        show(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showL(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showL(int resId) {
        show(getString(resId), Toast.LENGTH_LONG);
    }

    private static String getString(int resId) {
        Context context = QvBaseApp.getInstance();
        // Without an application object this gives null, and show then returns at its empty-text
        // check.
        return context == null ? null : context.getString(resId);
    }

    private static void show(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) return;
        final Context context = QvBaseApp.getInstance();
        if (context == null) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(context, text, duration);
                current.show();
            }
        };
        // On the main thread the toast is made at once instead of after the messages already
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}

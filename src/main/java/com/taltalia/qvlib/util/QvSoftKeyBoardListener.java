package com.taltalia.qvlib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes in an activity, from the change of the window's
 * visible height: a drop of more than a fifth of the screen counts as the keyboard.
 */
public class QvSoftKeyBoardListener {

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private QvSoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                int threshold = rootView.getHeight() / 5;
                if (rootViewVisibleHeight - visibleHeight > threshold) {
                    // the visible part shrank by more than a fifth: the keyboard opened
                    int keyboardHeight = rootViewVisibleHeight - visibleHeight;
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) listener.onChange(true, keyboardHeight);
                } else if (visibleHeight - rootViewVisibleHeight > threshold) {
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) listener.onChange(false, 0);
                }
            }
        });
    }

    /**
     * Starts following the activity's keyboard; the listener runs on the main thread.
     */
    public static QvSoftKeyBoardListener SetListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        QvSoftKeyBoardListener keyBoardListener = new QvSoftKeyBoardListener(activity);
        keyBoardListener.listener = listener;
        return keyBoardListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param isOpen         true when the keyboard opened
         * @param keyboardHeight its height in pixels when open, 0 when closed
         */
        void onChange(boolean isOpen, int keyboardHeight);
    }
}

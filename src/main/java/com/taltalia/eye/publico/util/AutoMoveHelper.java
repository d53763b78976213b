/*
 * Animates a view's layout height between its bottom coordinate and that value minus 100 dp. The
 * constructor waits for layout through view.post, then records the heights. It registers one
 * animator listener that writes each animated int into LayoutParams.height. moveTop and moveBottom
 * start from the current height, so a reversal mid-animation continues from where it is. The view
 * is held weakly; once it is collected, the next frame cancels the animator.
 */
package com.taltalia.eye.publico.util;

import android.animation.ValueAnimator;
import android.view.View;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import java.lang.ref.WeakReference;

public class AutoMoveHelper {
    private WeakReference<View> weakReference;
    private int value = ScreenUtil.dip2px(100.0F);
    private long time = 300;
    private ValueAnimator valueAnimator = new ValueAnimator();
    private int bottomHeight;
    private int currentHeight;
    private int topHeight;



    public AutoMoveHelper(View view) {
        this.weakReference = new WeakReference<>(view);
        // Until this posted runnable runs, all three heights are 0, so a move called earlier
        // animates from 0 to 0.
        view.post(() -> {
            bottomHeight = view.getBottom();
            currentHeight = bottomHeight;
            // For example, a bottom of 800 px with value 300 px gives topHeight 500.
            topHeight = bottomHeight - value;
            LogUtil.i("bottom: "+bottomHeight);
        });
        valueAnimator.addUpdateListener(animation -> {
            View animationView = weakReference.get();
            if (null == animationView) {
                LogUtil.i("release");
                stop();
                return;
            }
            // currentHeight is updated on every frame, so the next move starts from wherever the
            // animation stopped.
            currentHeight = (Integer) animation.getAnimatedValue();
            animationView.getLayoutParams().height = currentHeight;
            animationView.requestLayout();
        });
        valueAnimator.setDuration(time);
    }

    public void moveTop() {

        // Calling start() again on a running animator restarts it with these new values.
        valueAnimator.setIntValues(currentHeight, topHeight);
        valueAnimator.start();
    }

    public void moveBottom() {
        valueAnimator.setIntValues(currentHeight, bottomHeight);
        valueAnimator.start();
    }

    public void stop() {
        valueAnimator.cancel();
    }

    public void release() {
        stop();
    }
}

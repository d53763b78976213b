package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.taltalia.eye.publico.listener.OnMenuScrollListener;

/**
 * Horizontal scroll panel for a row of menu buttons; it reports each change of its horizontal
 * offset so the host can show or hide the pull arrows at either edge.
 */
public class MenuScrollPanel extends HorizontalScrollView {
    private OnMenuScrollListener mScrollListener;

    public MenuScrollPanel(Context context) {
        super(context);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(OnMenuScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l);
        }
    }
}

/*
 * Stacks every visible child at the top-left padding corner, one over another. The group takes the
 * full size its parent allows, gives each child a width spec from menuWidth and a height spec from
 * its own height, and setView swaps in a single content view.
 */
package com.taltalia.eye.publico.widget.simplemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class MenuView extends ViewGroup {
    /**
     * Pixel width asked of each child; a change through setMenuWidth takes effect on the next
     * measure pass.
     */
    private int menuWidth = 400;

    public MenuView(Context context) {
        super(context);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Because menuWidth is not negative, getChildMeasureSpec returns an exact spec of
        // menuWidth whatever the parent spec is, so children are 400 pixels wide by default rather
        // than as wide as this view.
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, menuWidth);
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            View v = this.getChildAt(i);
            if (v.getVisibility() != GONE)
                v.measure(childWidthSpec, childHeightSpec);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = this.getChildAt(i);
            if (v.getVisibility() != GONE) {
                int left = getPaddingLeft();
                int top = getPaddingTop();
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            }
        }
    }

    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
    }

    /**
     * Clears any existing children first, so after each call the group holds only v.
     */
    public void setView(View v) {
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
        this.addView(v);
    }
}

/*
 * A FrameLayout that fills itself with the publico_my_title_background layout; each of its four
 * constructors first calls the matching FrameLayout constructor and then inflates that layout.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taltalia.eye.R;

public class MyTitleBackground extends FrameLayout {
    public MyTitleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTitleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyTitleBackground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public MyTitleBackground(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views become children of this frame directly.
        LayoutInflater.from(context).inflate(R.layout.publico_my_title_background, this, true);
    }
}

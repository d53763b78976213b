/*
 * Directional pad built from an inflated wheel image. A press in the middle of the top, left,
 * bottom or right edge swaps in the matching highlighted image and calls the listener's direction
 * method. Releasing restores the plain image and calls onActionUp. The wheel is a fixed 160 dp
 * square.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.eye.R;

public class CircleWheelView extends RelativeLayout {
    private ImageView iv_wheel;
    private CircleClickListener mListener;
    private double radius;
    /**
     * Field initializers run after the superclass constructor, so getContext is already available
     * here; the value is in pixels.
     */
    private double height = dip2px(getContext(), 160);

    public interface CircleClickListener {
        void onLeftClick();

        void onRightClick();

        void onUpClick();

        void onDownClick();

        void onActionUp();
    }

    public CircleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View layout = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        initView(layout);
        addView(layout);
    }

    public CircleWheelView(Context context) {
        super(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        initView(layout);
        addView(layout);
    }

    public CircleWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View layout = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        initView(layout);
        addView(layout);
    }

    private void initView(View layout) {
        iv_wheel = (ImageView) layout.findViewById(R.id.iv_wheel);
        iv_wheel.setLayoutParams(new RelativeLayout.LayoutParams((int) height, (int) height));
        radius = height / 2;
        // Returning true consumes ACTION_DOWN, which lets this view receive the later ACTION_UP.
        // The listener must be set before the first touch.
        iv_wheel.setOnTouchListener((v, event) -> {
            float curX = event.getX();
            float curY = event.getY();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getDirection(curX, curY);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                iv_wheel.setImageResource(R.drawable.wheel_none);
                // Called on every release, even when the press matched no direction.
                mListener.onActionUp();
            }
            return true;
        });
    }

    /**
     * 根据点击位置判断方向
     *
     * @param x
     * @param y
     */
    private void getDirection(float x, float y) {
        // buttonHeight evaluates to 0, so each direction zone is a band offset deep along its
        // edge, spanning the middle. Example: at density 2 the wheel is 320 px, the radius 160 and
        // the offset about 83.8, so up is x between 83.8 and 236.2 with y below 83.8. Corners and
        // the centre match nothing.
        double offset = radius * 11 / 21;
        double buttonHeight = radius * 0.0 * (1.0 - Math.sqrt(2.0) / 2.0);

        if (x > offset && x < (height - offset) && y > 0 && y < (buttonHeight + offset)) {
            iv_wheel.setImageResource(R.drawable.wheel_up);
            mListener.onUpClick();
        } else if (x > 0 && x < (buttonHeight + offset) && y > offset && y < (height - offset)) {
            iv_wheel.setImageResource(R.drawable.wheel_left);
            mListener.onLeftClick();
        } else if (x > offset && x < (height - offset)
                && y > (height - buttonHeight - offset) && y < height) {
            iv_wheel.setImageResource(R.drawable.wheel_down);
            mListener.onDownClick();
        } else if (x > (height - buttonHeight - offset) && x < height && y > offset
                && y < (height - offset)) {
            iv_wheel.setImageResource(R.drawable.wheel_right);
            mListener.onRightClick();
        }
    }

    public void setListener(CircleClickListener mListener) {
        this.mListener = mListener;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}

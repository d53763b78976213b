package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number wheel used by DatePicker and TimePicker. OnScrollListener hears when the wheel comes to
 * rest after the user changed it, and, through onScrollStateChange, when a turn carries it past
 * one end to the other: SCROLL_WRAP_FORWARD from the maximum to the minimum, SCROLL_WRAP_BACKWARD
 * the other way.
 */
public class NumberPicker extends WheelPickerView {
    public static final int SCROLL_WRAP_FORWARD = WRAP_FORWARD;
    public static final int SCROLL_WRAP_BACKWARD = WRAP_BACKWARD;

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker view, int scrollState);

        void onScrollCompleted();
    }

    private OnValueChangeListener mOnValueChangeListener;
    private OnScrollListener mOnScrollListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    void onWheelValueChange(int oldVal, int newVal) {
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldVal, newVal);
        }
    }

    @Override
    void onWheelWrap(int direction) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChange(this, direction);
        }
    }

    @Override
    void onWheelScrollCompleted() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollCompleted();
        }
    }
}

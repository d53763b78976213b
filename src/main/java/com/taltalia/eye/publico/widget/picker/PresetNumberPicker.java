package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One digit wheel of PresetPicker. OnValueChangeListener hears each change the user makes, which
 * PresetPicker uses to keep the three digits at most 255; PresetPicker reports a settled number to
 * its own OnScrollListener.
 */
public class PresetNumberPicker extends WheelPickerView {

    public interface OnValueChangeListener {
        void onValueChange(PresetNumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        void onScrollStateChange(PresetNumberPicker view, int scrollState);

        void onScrollCompleted();
    }

    private OnValueChangeListener mOnValueChangeListener;

    public PresetNumberPicker(Context context) {
        this(context, null);
    }

    public PresetNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    @Override
    void onWheelValueChange(int oldVal, int newVal) {
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldVal, newVal);
        }
    }

    @Override
    void onWheelWrap(int direction) {
        // A digit wraps from 9 to 0 on its own; the other digits stay.
    }

    @Override
    void onWheelScrollCompleted() {
        // The value change has already been handled step by step.
    }
}

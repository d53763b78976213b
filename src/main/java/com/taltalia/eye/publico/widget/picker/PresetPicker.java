/*
 * Lets the user choose a number on three digit wheels (hundreds, tens, units) and keeps the
 * combined value between 1 and 255. Each wheel's change listener rebuilds a three-character
 * string, first replacing the moved digit if the total would exceed 255, and hands it to
 * updateNumber. updateNumber then sets all three wheels and notifies the scroll listener. Callers
 * read the result back through getNumber or the per-digit getters, and setNumber pushes an outside
 * value through the same capping.
 */
package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taltalia.eye.R;

/**
 * Three-digit picker for a preset number, kept within 0-255.
 */

public class PresetPicker extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private PresetNumberPicker mStartPicker;
    private PresetNumberPicker mMiddlePicker;
    private PresetNumberPicker mEndPicker;
    /**
     * One shared label array for all three wheels, filled by initMonthDisplay.
     */
    private String[] mNumberDisplay;
    /**
     * Stays null until setOnScrollListener is called; updateNumber skips the notification while it
     * is null.
     */
    private PresetNumberPicker.OnScrollListener mOnScrollListener;

    public void setOnScrollListener(PresetNumberPicker.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public PresetPicker(Context context) {
        this(context, null);
    }

    public PresetPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must run before the wheels are configured below, because setDisplayedValues receives
        // this array.
        initMonthDisplay();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.preset_picker, this, true);
        mStartPicker = findViewById(R.id.start_num);
        mMiddlePicker = findViewById(R.id.middle_num);
        mEndPicker = findViewById(R.id.end_num);
        // Each wheel spans 0-9, so wheel indices line up with the ten labels; the starting wheels
        // read 0, 0, 1, which is 001.
        mEndPicker.setMinValue(0);
        mEndPicker.setMaxValue(9);
        mEndPicker.setDisplayedValues(mNumberDisplay);
        mEndPicker.setValue(1);
        mMiddlePicker.setMinValue(0);
        mMiddlePicker.setMaxValue(9);
        mMiddlePicker.setDisplayedValues(mNumberDisplay);
        mMiddlePicker.setValue(0);
        mStartPicker.setMinValue(0);
        mStartPicker.setMaxValue(9);
        mStartPicker.setDisplayedValues(mNumberDisplay);
        mStartPicker.setValue(0);

        // Each digit is clamped so the combined number stays at most 255
        mMiddlePicker.setOnValueChangedListener(new PresetNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(PresetNumberPicker picker, int oldVal, int newVal) {
                int newValue = newVal;
                // Example: hundreds 2 and units 3 with tens moved to 6 gives 263, so tens becomes
                // 5 and the result is 253. With units 9 the total is still 259, and updateNumber
                // then caps it at 255.
                if (mStartPicker.getValue() * 100 + 10 * newValue + mEndPicker.getValue() > 255) {
                    newValue = 5;
                }
                String value = String.valueOf(mStartPicker.getValue()) + newValue + mEndPicker.getValue();
                updateNumber(value);

            }
        });
        mEndPicker.setOnValueChangedListener(new PresetNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(PresetNumberPicker picker, int oldVal, int newVal) {
                int newValue = newVal;
                // Example: hundreds 2 and tens 5 with units moved to 8 gives 258, so units becomes
                // 5 and the result is 255.
                if (mStartPicker.getValue() * 100 + newValue + mMiddlePicker.getValue() * 10 > 255) {
                    newValue = 5;
                }
                String value = String.valueOf(mStartPicker.getValue()) + mMiddlePicker.getValue() + newValue;
                updateNumber(value);

            }
        });
        mStartPicker.setOnValueChangedListener(new PresetNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(PresetNumberPicker picker, int oldVal, int newVal) {
                int newValue = newVal;
                // Example: hundreds moved to 3 with tens and units at 0 gives 300, so hundreds
                // becomes 2 and the result is 200.
                if (newValue * 100 + mMiddlePicker.getValue() * 10 + mEndPicker.getValue() > 255) {
                    newValue = 2;
                }
                String value = String.valueOf(newValue) + mMiddlePicker.getValue() + mEndPicker.getValue();
                updateNumber(value);

            }
        });
        // Syncs the wheels once at construction; no listener can be set yet, so this call never
        // notifies.
        updateNumber(String.valueOf(mStartPicker.getValue()) + mMiddlePicker.getValue() + mEndPicker.getValue());
    }

    private void initMonthDisplay() {
        mNumberDisplay = new String[10]; // 0-9
        mNumberDisplay[0] = "0";
        mNumberDisplay[1] = "1";
        mNumberDisplay[2] = "2";
        mNumberDisplay[3] = "3";
        mNumberDisplay[4] = "4";
        mNumberDisplay[5] = "5";
        mNumberDisplay[6] = "6";
        mNumberDisplay[7] = "7";
        mNumberDisplay[8] = "8";
        mNumberDisplay[9] = "9";
    }

    /**
     * Any value above 255 becomes 255, and 0 becomes 001. Otherwise the string must hold exactly
     * three digits: for "12", substring(2) is empty and Integer.valueOf throws
     * NumberFormatException.
     */
    private void updateNumber(String number) {
        if (Integer.valueOf(number) > 255) {
            mStartPicker.setValue(2);
            mMiddlePicker.setValue(5);
            mEndPicker.setValue(5);
        } else if (Integer.valueOf(number) == 0) {
            mStartPicker.setValue(0);
            mMiddlePicker.setValue(0);
            mEndPicker.setValue(1);
        } else {
            mStartPicker.setValue(Integer.valueOf(number.substring(0, 1)));
            mMiddlePicker.setValue(Integer.valueOf(number.substring(1, 2)));
            mEndPicker.setValue(Integer.valueOf(number.substring(2)));
        }
        // Fires after every update, including ones from setNumber, not only after user scrolling.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollCompleted();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Always three characters with leading zeros, such as "001", so the result can be passed back
     * to setNumber.
     */
    public String getNumber() {
        return String.valueOf(mStartPicker.getValue()) + mMiddlePicker.getValue() + mEndPicker.getValue();
    }

    public int getEnd() {
        return Integer.valueOf(mEndPicker.getValue());
    }

    public int getMiddle() {
        return Integer.valueOf(mMiddlePicker.getValue());
    }

    public int getStart() {
        return Integer.valueOf(mStartPicker.getValue());
    }

    /**
     * Applies the same 255 cap and 0-to-001 rule, and needs the same three-digit string form as
     * updateNumber.
     */
    public void setNumber(String number) {
        updateNumber(number);
    }

}

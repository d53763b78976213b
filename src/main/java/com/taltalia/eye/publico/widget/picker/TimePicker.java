package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.taltalia.eye.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Hour (0 to 23) and minute wheels side by side. The minute past 59 goes on at 0 of the next
 * hour, and back the other way. When the hour passes midnight, by its own wheel or carried by the
 * minutes, the OnScrollListener set here hears onScrollStateChange from the hour wheel (id
 * R.id.time_hours) with NumberPicker.SCROLL_WRAP_FORWARD (23 to 0, the next day) or
 * SCROLL_WRAP_BACKWARD. It also hears each wheel come to rest after the user changed it, and one
 * completion for each setCalendar.
 */
public class TimePicker extends LinearLayout {
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private NumberPicker.OnScrollListener mOnScrollListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mHourPicker = new NumberPicker(context);
        mHourPicker.setId(R.id.time_hours);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mHourPicker.setDisplayedValues(twoDigits(24));

        mMinutePicker = new NumberPicker(context);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setDisplayedValues(twoDigits(60));

        addView(mHourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mMinutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        NumberPicker.OnScrollListener wheelListener = new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (view == mMinutePicker) {
                    // The minutes carry into the hour, which may itself pass midnight.
                    int hour = mHourPicker.getValue();
                    if (scrollState == NumberPicker.SCROLL_WRAP_FORWARD) {
                        mHourPicker.setValue(hour == 23 ? 0 : hour + 1);
                        if (hour == 23) {
                            notifyHourWrap(NumberPicker.SCROLL_WRAP_FORWARD);
                        }
                    } else {
                        mHourPicker.setValue(hour == 0 ? 23 : hour - 1);
                        if (hour == 0) {
                            notifyHourWrap(NumberPicker.SCROLL_WRAP_BACKWARD);
                        }
                    }
                } else {
                    notifyHourWrap(scrollState);
                }
            }

            @Override
            public void onScrollCompleted() {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollCompleted();
                }
            }
        };
        mHourPicker.setOnScrollListener(wheelListener);
        mMinutePicker.setOnScrollListener(wheelListener);
    }

    private static String[] twoDigits(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format(Locale.US, "%02d", i);
        }
        return values;
    }

    private void notifyHourWrap(int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChange(mHourPicker, scrollState);
        }
    }

    public void setOnScrollListener(NumberPicker.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * Shows the hour and minute of the given calendar and reports one completion.
     */
    public void setCalendar(Calendar calendar) {
        mHourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinutePicker.setValue(calendar.get(Calendar.MINUTE));
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollCompleted();
        }
    }

    public int getHourOfDay() {
        return mHourPicker.getValue();
    }

    public int getMinute() {
        return mMinutePicker.getValue();
    }
}

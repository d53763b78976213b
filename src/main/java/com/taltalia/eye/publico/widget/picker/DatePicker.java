package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels side by side. The wheels turn as a calendar does: the day past the
 * month's last day goes on at the next month's first, and the month past December at January of
 * the next year; the day wheel always has as many days as the month shown. The OnScrollListener
 * set here hears each wheel come to rest after the user changed it, and one completion for each
 * setCalendar. getMonth is counted from 0, as Calendar.MONTH is.
 */
public class DatePicker extends LinearLayout {
    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2099;

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    private final Calendar mCalendar = Calendar.getInstance();
    private NumberPicker.OnScrollListener mOnScrollListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mYearPicker = new NumberPicker(context);
        mYearPicker.setMinValue(MIN_YEAR);
        mYearPicker.setMaxValue(MAX_YEAR);
        mYearPicker.setWrapSelectorWheel(false);

        mMonthPicker = new NumberPicker(context);
        mMonthPicker.setMinValue(0);
        mMonthPicker.setMaxValue(11);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.format(Locale.US, "%02d", i + 1);
        }
        mMonthPicker.setDisplayedValues(months);

        mDayPicker = new NumberPicker(context);
        mDayPicker.setMinValue(1);

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mYearPicker, params);
        addView(mMonthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mDayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mYearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            setKeepingDay(Calendar.YEAR, newVal);
            showCalendar();
        });
        mMonthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            setKeepingDay(Calendar.MONTH, newVal);
            showCalendar();
        });
        mDayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mCalendar.set(Calendar.DAY_OF_MONTH, newVal);
            showCalendar();
        });

        NumberPicker.OnScrollListener wheelListener = new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                int delta = scrollState == NumberPicker.SCROLL_WRAP_FORWARD ? 1 : -1;
                int nextMonth = mCalendar.get(Calendar.YEAR) * 12 + mCalendar.get(Calendar.MONTH) + delta;
                if (view == mDayPicker && nextMonth >= MIN_YEAR * 12 && nextMonth < (MAX_YEAR + 1) * 12) {
                    // The day has already gone to the first (or last) of the same month.
                    int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    mCalendar.add(Calendar.MONTH, delta);
                    if (delta < 0) {
                        day = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    mCalendar.set(Calendar.DAY_OF_MONTH, day);
                } else if (view == mMonthPicker) {
                    int year = mCalendar.get(Calendar.YEAR) + delta;
                    if (year >= MIN_YEAR && year <= MAX_YEAR) {
                        setKeepingDay(Calendar.YEAR, year);
                    }
                }
                showCalendar();
            }

            @Override
            public void onScrollCompleted() {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollCompleted();
                }
            }
        };
        mYearPicker.setOnScrollListener(wheelListener);
        mMonthPicker.setOnScrollListener(wheelListener);
        mDayPicker.setOnScrollListener(wheelListener);

        showCalendar();
    }

    /**
     * Sets the year or month, moving the day back to the month's last day where it has fewer.
     */
    private void setKeepingDay(int field, int value) {
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(field, value);
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void showCalendar() {
        int year = Math.max(MIN_YEAR, Math.min(mCalendar.get(Calendar.YEAR), MAX_YEAR));
        mYearPicker.setValue(year);
        mMonthPicker.setValue(mCalendar.get(Calendar.MONTH));
        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDayPicker.setMaxValue(maxDay);
        String[] days = new String[maxDay];
        for (int i = 0; i < maxDay; i++) {
            days[i] = String.format(Locale.US, "%02d", i + 1);
        }
        mDayPicker.setDisplayedValues(days);
        mDayPicker.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnScrollListener(NumberPicker.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * Shows the date of the given calendar, which is left unchanged, and reports one completion.
     */
    public void setCalendar(Calendar calendar) {
        mCalendar.clear();
        mCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        mCalendar.set(Calendar.DAY_OF_MONTH,
                Math.min(calendar.get(Calendar.DAY_OF_MONTH), mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        showCalendar();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollCompleted();
        }
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return mCalendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }
}

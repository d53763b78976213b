/*
 * Stand-in for com.haibin.calendarview.CalendarView (the calendar view library), which no
 * registry serves: a month view with a row of weekday names and six rows of seven days, Sunday
 * first. Days that setSchemeDate names are marked, the selected day is highlighted. Only the
 * members the app calls.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final int COLOR_TEXT = Color.WHITE;
    private static final int COLOR_SCHEME = 0xFFFB6A0D;
    private static final int COLOR_SELECTED_BG = 0xFF3A7BD5;

    /**
     * Told when a day is selected: isClick true when the user tapped it, false when the view
     * selected it itself (scrollToCalendar, a month change).
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final LinearLayout[] rows = new LinearLayout[ROWS];
    private final TextView[] cells = new TextView[ROWS * COLUMNS];
    private Map<String, Calendar> schemeMap = new HashMap<>();
    private OnCalendarSelectListener listener;
    private Calendar selected;
    /** The month shown; month 1-based. */
    private int shownYear;
    private int shownMonth;
    private int itemHeight;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        initViews();
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = createCalendar(now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        refresh();
    }

    private void initViews() {
        LinearLayout weekRow = new LinearLayout(getContext());
        weekRow.setOrientation(HORIZONTAL);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < COLUMNS; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_TEXT);
            // DateFormatSymbols counts weekdays from 1 = Sunday.
            tv.setText(weekdays[java.util.Calendar.SUNDAY + i]);
            weekRow.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(COLOR_TEXT);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag instanceof Calendar) {
                            select((Calendar) tag, true);
                        }
                    }
                });
                cells[r * COLUMNS + c] = cell;
                row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            rows[r] = row;
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    private static Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Shows the days of the shown month with their scheme marks and the selection. */
    private void refresh() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = daysInMonth(shownYear, shownMonth);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setClickable(false);
                continue;
            }
            Calendar calendar = createCalendar(shownYear, shownMonth, day);
            cell.setTag(calendar);
            cell.setClickable(true);
            cell.setText(String.valueOf(day));
            boolean scheme = schemeMap.containsKey(calendar.toString());
            cell.setTextColor(scheme ? COLOR_SCHEME : COLOR_TEXT);
            cell.setTypeface(null, scheme ? Typeface.BOLD : Typeface.NORMAL);
            cell.setBackgroundColor(calendar.equals(selected) ? COLOR_SELECTED_BG : Color.TRANSPARENT);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        shownYear = calendar.getYear();
        shownMonth = calendar.getMonth();
        refresh();
        if (listener != null) {
            listener.onCalendarSelect(calendar, isClick);
        }
    }

    /**
     * Shows month (year, month) with one day selected: today when that month is the current one,
     * else the first day. Outside the years 1971-2055 nothing changes and the listener is told
     * onCalendarOutOfRange.
     */
    private void showMonth(int year, int month) {
        if (month < 1) {
            year--;
            month = 12;
        } else if (month > 12) {
            year++;
            month = 1;
        }
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (listener != null) {
                listener.onCalendarOutOfRange(createCalendar(year, month, 1));
            }
            return;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        int day = 1;
        if (now.get(java.util.Calendar.YEAR) == year && now.get(java.util.Calendar.MONTH) + 1 == month) {
            day = now.get(java.util.Calendar.DAY_OF_MONTH);
        }
        select(createCalendar(year, month, day), false);
    }

    /** Height in pixels of each of the six day rows. */
    public void setCalendarItemHeight(int height) {
        if (height <= 0) {
            return;
        }
        itemHeight = height;
        for (LinearLayout row : rows) {
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            lp.height = height;
            row.setLayoutParams(lp);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the month of the day and selects it (month 1-based); the listener is told with
     * isClick false. A day past the month's end selects its last day.
     */
    public void scrollToCalendar(int year, int month, int day) {
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12) {
            if (listener != null) {
                listener.onCalendarOutOfRange(createCalendar(year, month, day));
            }
            return;
        }
        int d = Math.max(1, Math.min(day, daysInMonth(year, month)));
        select(createCalendar(year, month, d), false);
    }

    /**
     * The days to mark, keyed by Calendar.toString(); replaces the marks set before. null clears
     * them.
     */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemeMap = map == null ? new HashMap<String, Calendar>() : new HashMap<>(map);
        refresh();
    }

    public void scrollToPre(boolean smoothScroll) {
        showMonth(shownYear, shownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(shownYear, shownMonth + 1);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }
}

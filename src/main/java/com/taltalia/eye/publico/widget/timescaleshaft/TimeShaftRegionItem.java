/*
 * Holds one time span as begin and end Calendars, plus a creation-mode number that TimeScaleShaft
 * turns into a bar color.
 */
package com.taltalia.eye.publico.widget.timescaleshaft;

import java.util.Calendar;

public class TimeShaftRegionItem {
    public static final int FILE_CREATE_MODE_ALL = 0;
    public static final int FILE_CREATE_MODE_ALARM = 1;
    public static final int FILE_CREATE_MODE_MANUAL = 2;
    public static final int FILE_CREATE_MODE_TIMER = 3;

    /**
     * TimeScaleShaft reads these Calendars for comparison and positioning but does not change
     * them.
     */
    private Calendar beginCalendar;
    private Calendar endCalendar;
    private int iCreateMode;

    public TimeShaftRegionItem(Calendar beginCalendar, Calendar endCalendar,
                               int iCreateMode) {
        this.beginCalendar = beginCalendar;
        this.endCalendar = endCalendar;
        this.iCreateMode = iCreateMode;
    }

    public TimeShaftRegionItem() {
        // The default item is a zero-length span at the current instant with mode 0xFF, which the
        // view draws in its default color.
        this(Calendar.getInstance(), Calendar.getInstance(), 0xFF);
    }

    public Calendar getBeginCalendar() {
        return beginCalendar;
    }

    public void setBeginCalendar(Calendar beginCalendar) {
        this.beginCalendar = beginCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public int getiCreateMode() {
        return iCreateMode;
    }

    public void setiCreateMode(int iCreateMode) {
        this.iCreateMode = iCreateMode;
    }
}

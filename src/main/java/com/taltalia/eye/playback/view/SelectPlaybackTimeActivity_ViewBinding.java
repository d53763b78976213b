/*
 * Binds the date-and-time screen's views into the activity's fields and sends taps on cancel,
 * previous month, next month and confirm to the activity's onViewClicked. Each lookup throws if
 * its id is missing under the source view or has the wrong type. The four clickable views are kept
 * so that unbind can remove their listeners; unbind also clears the fields, and a second call
 * throws.
 */
package com.taltalia.eye.playback.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.taltalia.eye.R;

public class SelectPlaybackTimeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private SelectPlaybackTimeActivity target;

    /**
     * The four views given click listeners, held only so unbind can detach them.
     */
    private View ivCancelView;
    private View ivPreMonthView;
    private View ivNextMonthView;
    private View confirmView;

    /**
     * Searches from the window's decor view, so the layout must already be set.
     */
    public SelectPlaybackTimeActivity_ViewBinding(SelectPlaybackTimeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectPlaybackTimeActivity_ViewBinding(final SelectPlaybackTimeActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is fetched as a plain View, cast for its field, stored, and given a
        // debouncing listener that forwards to the shared handler.
        view = Utils.findRequiredView(source, R.id.playback_iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
        target.ivCancel = Utils.castView(view, R.id.playback_iv_cancel, "field 'ivCancel'", ImageView.class);
        this.ivCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.playback_iv_pre_month, "field 'ivPreMonth' and method 'onViewClicked'");
        target.ivPreMonth = Utils.castView(view, R.id.playback_iv_pre_month, "field 'ivPreMonth'", ImageView.class);
        this.ivPreMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.playback_iv_next_month, "field 'ivNextMonth' and method 'onViewClicked'");
        target.ivNextMonth = Utils.castView(view, R.id.playback_iv_next_month, "field 'ivNextMonth'", ImageView.class);
        this.ivNextMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The date text, calendar and both time pickers are bound for use only and get no
        // listeners.
        target.tvSelectedDate = Utils.findRequiredViewAsType(source, R.id.playback_tv_selected_date, "field 'tvSelectedDate'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.playback_calendar_view, "field 'mCalendarView'", CalendarView.class);
        target.mStartTimePicker = Utils.findRequiredViewAsType(source, R.id.playback_time_picker, "field 'mStartTimePicker'", TimePicker.class);
        target.mEndTimePicker = Utils.findRequiredViewAsType(source, R.id.playback_time_picker_end, "field 'mEndTimePicker'", TimePicker.class);
        // Confirm has no field in the activity, so it is only located and given a listener; its
        // description names just the method.
        view = Utils.findRequiredView(source, R.id.playback_iv_confirm, "method 'onViewClicked'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SelectPlaybackTimeActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the activity's references to the bound views.
        target.ivCancel = null;
        target.ivPreMonth = null;
        target.ivNextMonth = null;
        target.tvSelectedDate = null;
        target.mCalendarView = null;
        target.mStartTimePicker = null;
        target.mEndTimePicker = null;

        // The listeners capture target, so each is detached before its stored view is dropped.
        this.ivCancelView.setOnClickListener(null);
        this.ivCancelView = null;
        this.ivPreMonthView.setOnClickListener(null);
        this.ivPreMonthView = null;
        this.ivNextMonthView.setOnClickListener(null);
        this.ivNextMonthView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}

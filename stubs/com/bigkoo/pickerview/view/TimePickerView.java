/*
 * Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView), which no registry
 * serves: a dialog at the bottom of the screen with one wheel (NumberPicker) for each of year,
 * month, day, hour, minute and second, a cancel and a confirm button. Only the members the app
 * calls. The views carry the ids "timepicker", "btnCancel" and "btnSubmit" of the app's resources,
 * which the app looks them up by.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Shows a picker built from six platform NumberPicker wheels in a bottom-aligned Dialog; wheels
 * the builder's type flags hide are still made and set, so the submit button's date always reads
 * all six.
 */
public class TimePickerView {
    /**
     * Years are fixed to 1970-2100 in this stub, unlike the library, whose wheels default to
     * 1900-2100 and take a range from the builder's setRangDate.
     */
    private static final int YEAR_MIN = 1970;
    private static final int YEAR_MAX = 2100;

    private final TimePickerBuilder options;
    private final Context context;
    private final LinearLayout rootView;
    /** Year, month (1-12), day, hour, minute, second. */
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        this.context = builder.context;
        this.rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(builder.bgColor);
        initViews();
        setDate(Calendar.getInstance());
    }

    private int resId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void initViews() {
        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundColor(options.titleBgColor);
        Button btnCancel = new Button(context);
        btnCancel.setId(resId("btnCancel"));
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setTextColor(options.cancelColor);
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        Button btnSubmit = new Button(context);
        btnSubmit.setId(resId("btnSubmit"));
        btnSubmit.setText(android.R.string.ok);
        btnSubmit.setTextColor(options.submitColor);
        btnSubmit.setBackgroundColor(Color.TRANSPARENT);
        View space = new View(context);
        topBar.addView(btnCancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        topBar.addView(btnSubmit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setId(resId("timepicker"));
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        int[][] ranges = {{YEAR_MIN, YEAR_MAX}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i] = wheel;
            if (!options.type[i]) {
                continue;
            }
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            String label = options.labels[i];
            if (label != null && label.length() > 0) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(options.textColorCenter);
                wheelRow.addView(labelView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The number of days follows the chosen year and month.
        NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        wheels[0].setOnValueChangedListener(monthListener);
        wheels[1].setOnValueChangedListener(monthListener);
        rootView.addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.timeSelectListener != null) {
                    options.timeSelectListener.onTimeSelect(getSelectedCalendar().getTime(), v);
                }
                dismiss();
            }
        });
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (wheels[2].getValue() > days) {
            wheels[2].setValue(days);
        }
        wheels[2].setMaxValue(days);
    }

    /**
     * The date and time the wheels show; a hidden wheel keeps the value setDate gave it.
     */
    private Calendar getSelectedCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        return c;
    }

    /**
     * Turns the wheels to date; null turns them to now. Years outside 1970-2100 are clamped.
     */
    public void setDate(Calendar date) {
        Calendar c = date == null ? Calendar.getInstance() : date;
        int year = Math.max(YEAR_MIN, Math.min(YEAR_MAX, c.get(Calendar.YEAR)));
        wheels[0].setValue(year);
        wheels[1].setValue(c.get(Calendar.MONTH) + 1);
        updateDayRange();
        wheels[2].setValue(c.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(c.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(c.get(Calendar.MINUTE));
        wheels[5].setValue(c.get(Calendar.SECOND));
    }

    /**
     * A view of the picker by id, null when it has none.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * This stub always shows the picker in its own Dialog, unlike the library, which by default
     * adds its view to the activity's decor view and uses a dialog only when asked.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

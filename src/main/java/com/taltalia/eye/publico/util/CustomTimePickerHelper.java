/*
 * Builds a cyclic time picker with six columns, from year down to second, using the app's colours
 * and localized cancel and confirm buttons.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.taltalia.eye.R;

public class CustomTimePickerHelper {

    public static TimePickerView createTimePick(Context context, OnTimeSelectListener timeSelectListener) {
        // The six labels are given in column order (year, month, day, hour, minute, second) and
        // match the six true flags passed to setType.
        String[] labelMode = {"   -", " -", "", " :", " :", ""};
        TimePickerView timePickerView = new TimePickerBuilder(context, timeSelectListener)
                .isCenterLabel(true)
                .isCyclic(true)
                .setLabel(labelMode[0], labelMode[1], labelMode[2], labelMode[3], labelMode[4], labelMode[5])
                .setType(new boolean[]{true, true, true, true, true, true})
                .setTitleBgColor(context.getResources().getColor(R.color.public_titlebar_bg))
                .setBgColor(context.getResources().getColor(R.color.public_bg_color))
                .setSubmitColor(context.getResources().getColor(R.color.public_load_progress_bar_tint))
                .setCancelColor(context.getResources().getColor(R.color.public_load_progress_bar_tint))
                .setTextColorCenter(context.getResources().getColor(R.color.white)).build();
        // Forcing left-to-right keeps the columns in year-to-second order when the device uses a
        // right-to-left locale.
        timePickerView.findViewById(R.id.timepicker).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        Button btnCancel = (Button) timePickerView.findViewById(R.id.btnCancel);
        Button btnSubmit = (Button) timePickerView.findViewById(R.id.btnSubmit);
        // Turning off all-caps makes the buttons show the resource strings exactly as written.
        btnCancel.setAllCaps(false);
        btnSubmit.setAllCaps(false);
        btnCancel.setText(R.string.cancel);
        btnSubmit.setText(R.string.general_confirm);
        return timePickerView;
    }

}

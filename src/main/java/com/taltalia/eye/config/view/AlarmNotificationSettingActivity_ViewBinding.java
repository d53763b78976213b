/*
 * Assigns four views from the root to the activity's checkbox and layout fields; each lookup
 * throws if the id is missing or the view has another type. No listeners are set. unbind nulls
 * these fields and the stored target, throws IllegalStateException on a repeat call, then lets the
 * base binding clear its own fields.
 */
package com.taltalia.eye.config.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class AlarmNotificationSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private AlarmNotificationSettingActivity target;

    public AlarmNotificationSettingActivity_ViewBinding(AlarmNotificationSettingActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AlarmNotificationSettingActivity_ViewBinding(AlarmNotificationSettingActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name in its message when the view is
        // absent or not a CheckBox.
        target.cbNoDisturb = Utils.findRequiredViewAsType(source, R.id.cb_config_alarm_no_disturb, "field 'cbNoDisturb'", CheckBox.class);
        target.cbVibration = Utils.findRequiredViewAsType(source, R.id.cb_config_alarm_vibration, "field 'cbVibration'", CheckBox.class);
        target.cbSound = Utils.findRequiredViewAsType(source, R.id.cb_config_alarm_sound, "field 'cbSound'", CheckBox.class);
        target.llAlarmRemind = Utils.findRequiredViewAsType(source, R.id.ll_config_alarm_remind, "field 'llAlarmRemind'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AlarmNotificationSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a second unbind fail at the check above.
        this.target = null;

        target.cbNoDisturb = null;
        target.cbVibration = null;
        target.cbSound = null;
        target.llAlarmRemind = null;

        super.unbind();
    }
}

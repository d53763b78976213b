/*
 * Binds the activity's channel list view at construction and clears it on unbind. The
 * single-argument constructor uses the window's decor view as the lookup root. A second unbind
 * call throws IllegalStateException.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class SelectAlarmSettingChannelActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private SelectAlarmSettingChannelActivity target;

    public SelectAlarmSettingChannelActivity_ViewBinding(SelectAlarmSettingChannelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectAlarmSettingChannelActivity_ViewBinding(SelectAlarmSettingChannelActivity target, View source) {
        super(target, source);

        this.target = target;

        // The required lookup fails if the id is absent from the layout or the view is not an
        // ExpandableListView.
        target.elvChannelList = Utils.findRequiredViewAsType(source, R.id.device_elv_channel_list, "field 'elvChannelList'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        SelectAlarmSettingChannelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elvChannelList = null;

        super.unbind();
    }
}

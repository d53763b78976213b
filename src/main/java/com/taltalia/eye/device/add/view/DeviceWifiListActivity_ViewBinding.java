/*
 * Butter Knife binding for DeviceWifiListActivity. The two-argument constructor looks up four
 * required views under the source view and stores them in the activity's fields. The one-argument
 * form uses the window's decor view as the source. unbind clears those fields and then lets the
 * base binding release its own.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceWifiListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceWifiListActivity target;

    public DeviceWifiListActivity_ViewBinding(DeviceWifiListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceWifiListActivity_ViewBinding(DeviceWifiListActivity target, View source) {
        super(target, source);
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is
        // missing or the view is of another type; the description string names the field in that
        // message.
        target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
        target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceWifiListActivity target = this.target;
        // A second unbind call fails here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvDevices = null;
        target.srlMain = null;
        target.tvWarning = null;
        target.ivWarning = null;

        // The base binding is released only after this class clears its own fields.
        super.unbind();
    }
}

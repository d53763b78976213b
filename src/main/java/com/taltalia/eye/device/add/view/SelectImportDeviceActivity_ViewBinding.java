/*
 * Looks up the account name text, the device list and the import button in the import-selection
 * layout and stores them on the activity's fields; unbind nulls them and throws if bindings were
 * already cleared. No click listeners are attached here, because the import button's listener is
 * set in code by initBottomButton.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class SelectImportDeviceActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private SelectImportDeviceActivity target;

    public SelectImportDeviceActivity_ViewBinding(SelectImportDeviceActivity target) {
        // Uses the activity window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    public SelectImportDeviceActivity_ViewBinding(SelectImportDeviceActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a mismatched view type fails here with the field name in the message.
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.device_tv_account_name, "field 'tvAccountName'", TextView.class);
        target.lvImportDevList = Utils.findRequiredViewAsType(source, R.id.device_lv_import_dev_list, "field 'lvImportDevList'", ListView.class);
        target.btImport = Utils.findRequiredViewAsType(source, R.id.device_bt_import, "field 'btImport'", Button.class);
    }

    @Override
    public void unbind() {
        SelectImportDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccountName = null;
        target.lvImportDevList = null;
        target.btImport = null;

        super.unbind();
    }

}

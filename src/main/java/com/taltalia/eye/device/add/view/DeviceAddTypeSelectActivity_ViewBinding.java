/*
 * Binds DeviceAddTypeSelectActivity's list view field to lv_main in the layout and clears it on
 * unbind. Construction runs the parent binding before the lookup. unbind clears the field and then
 * calls the parent's unbind; a second call throws IllegalStateException.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddTypeSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddTypeSelectActivity target;

  public DeviceAddTypeSelectActivity_ViewBinding(DeviceAddTypeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddTypeSelectActivity_ViewBinding(DeviceAddTypeSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvMain = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lvMain'", ListView.class);
  }

  @Override
  public void unbind() {
    DeviceAddTypeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMain = null;

    super.unbind();
  }
}

/*
 * Connects the upgrade screen's five annotated fields to their layout views by resource id and
 * clears them again on unbind. No click handlers are wired here; the activity sets the button's
 * listener itself in showStatus.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceUpgradeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceUpgradeActivity target;

  public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target) {
    // Searches the whole activity window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view type differs, so a layout change fails
    // at bind time.
    target.btUpgrade = Utils.findRequiredViewAsType(source, R.id.bt_upgrade, "field 'btUpgrade'", Button.class);
    target.tvVersionHint = Utils.findRequiredViewAsType(source, R.id.tv_version_hint, "field 'tvVersionHint'", TextView.class);
    target.pbState = Utils.findRequiredViewAsType(source, R.id.pb_state, "field 'pbState'", ProgressBar.class);
    target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
    target.llProcess = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'llProcess'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceUpgradeActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btUpgrade = null;
    target.tvVersionHint = null;
    target.pbState = null;
    target.tvProcess = null;
    target.llProcess = null;

    super.unbind();
  }
}

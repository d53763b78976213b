/*
 * Connects AddDeviceByUidActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the next button to onViewClicked. unbind clears all of these, and it may be
 * called only once.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MyButtonEditText;

public class AddDeviceByUidActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AddDeviceByUidActivity target;

  /**
   * Kept only so unbind can detach the next button's click listener.
   */
  private View view7f0901fd;

  public AddDeviceByUidActivity_ViewBinding(AddDeviceByUidActivity target) {
    // The single-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceByUidActivity_ViewBinding(final AddDeviceByUidActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookups throw if the layout lacks an id, so all three ids must exist in
    // device_activity_add_device_by_uid.
    target.etUid = Utils.findRequiredViewAsType(source, R.id.device_et_uid, "field 'etUid'", MyButtonEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.device_bt_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.device_bt_next, "field 'btnNext'", Button.class);
    view7f0901fd = view;
    // DebouncingOnClickListener drops clicks that come too soon after the previous one, in
    // addition to the activity's own ClickFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvIpAdd = Utils.findRequiredViewAsType(source, R.id.tv_device_ip_add, "field 'tvIpAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDeviceByUidActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUid = null;
    target.btnNext = null;
    target.tvIpAdd = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f0901fd.setOnClickListener(null);
    view7f0901fd = null;

    super.unbind();
  }
}

/*
 * Wires the ov_modify_password view of DeviceConfigVActivity to its onViewClicked method through a
 * debouncing click listener, then removes that listener again on unbind. No fields of the activity
 * are assigned here.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceConfigVActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceConfigVActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View view2131297548;

  public DeviceConfigVActivity_ViewBinding(DeviceConfigVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceConfigVActivity_ViewBinding(final DeviceConfigVActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
	// Required lookup: a layout without ov_modify_password makes binding fail at once.
	view = Utils.findRequiredView(source, R.id.ov_modify_password, "method 'onViewClicked'");
    view2131297548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws, so unbind runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Detaching the listener drops the anonymous class that holds a reference to target.
    view2131297548.setOnClickListener(null);
    view2131297548 = null;

    super.unbind();
  }
}

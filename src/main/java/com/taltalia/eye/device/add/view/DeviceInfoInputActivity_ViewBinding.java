/*
 * Connects the device info input screen's fields to views from its layout, and routes clicks on
 * the confirm button and the background to onViewClicked. The constructor finds each view by id,
 * with required lookups that throw if the view is missing, and attaches debounced click listeners.
 * unbind nulls the fields, removes both listeners, then unbinds the title bar base class.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;

public class DeviceInfoInputActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceInfoInputActivity target;

  /**
   * Kept so unbind can remove the click listeners after the fields are cleared.
   */
  private View btConfirmView;

  /**
   * The background has no field in the activity; only its click is bound, and onViewClicked uses
   * it to hide the keyboard.
   */
  private View backgroundView;

  public DeviceInfoInputActivity_ViewBinding(DeviceInfoInputActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfoInputActivity_ViewBinding(final DeviceInfoInputActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
    target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", MyClearEditView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyPasswordEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoInputActivity target = this.target;
    // A second unbind throws instead of running again on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMain = null;
    target.etUid = null;
    target.etPassword = null;
    target.btConfirm = null;
    target.tvHint = null;

    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    // Removing this listener drops the last reference the background view holds to the activity.
    backgroundView.setOnClickListener(null);
    backgroundView = null;

    super.unbind();
  }
}

/*
 * Links DeviceAddStatusQueryActivity's seven view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument one runs
 * the parent binding first, then looks up each id and fails if a view is missing or has another
 * type. unbind nulls the fields before the parent's unbind. That is why delayed work in the
 * activity checks btBottom for null.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddStatusQueryActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddStatusQueryActivity target;

  public DeviceAddStatusQueryActivity_ViewBinding(DeviceAddStatusQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddStatusQueryActivity_ViewBinding(DeviceAddStatusQueryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", LottieAnimationView.class);
    target.tvQuerying = Utils.findRequiredViewAsType(source, R.id.tv_querying, "field 'tvQuerying'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.btBottom = Utils.findRequiredViewAsType(source, R.id.bt_bottom, "field 'btBottom'", Button.class);
    target.tvResetHint = Utils.findRequiredViewAsType(source, R.id.tv_reset_hint, "field 'tvResetHint'", TextView.class);
    target.ivStatusStatus = Utils.findRequiredViewAsType(source, R.id.iv_status_status, "field 'ivStatusStatus'", ImageView.class);
    target.ivDeviceTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_type_icon, "field 'ivDeviceTypeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceAddStatusQueryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvQuerying = null;
    target.tvHint = null;
    target.btBottom = null;
    target.tvResetHint = null;
    target.ivStatusStatus = null;
    target.ivDeviceTypeIcon = null;

    super.unbind();
  }
}

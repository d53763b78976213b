/*
 * Connects the verification code screen's fields to their layout views and routes taps on the
 * confirm button and the background layout to the activity's single onClick, which switches on the
 * view id. unbind clears the fields and both listeners in turn.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MyCheckEditView;

public class DeviceVerificationCodeModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceVerificationCodeModifyActivity target;

  private View view7f0900c5;

  private View view7f090410;

  public DeviceVerificationCodeModifyActivity_ViewBinding(
      DeviceVerificationCodeModifyActivity target) {
    // Searches the whole activity window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceVerificationCodeModifyActivity_ViewBinding(
      final DeviceVerificationCodeModifyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another view type.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.cevOld = Utils.findRequiredViewAsType(source, R.id.cev_old, "field 'cevOld'", MyCheckEditView.class);
    target.cevNew = Utils.findRequiredViewAsType(source, R.id.cev_new, "field 'cevNew'", MyCheckEditView.class);
    target.cevConfirm = Utils.findRequiredViewAsType(source, R.id.cev_confirm, "field 'cevConfirm'", MyCheckEditView.class);
    // The confirm button is both a field and a click source, so it is found first and then cast.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    // Kept so unbind can remove this listener.
    view7f0900c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", ScrollView.class);
    // The background has no field; it is bound only for clicks, which the activity uses to hide
    // the keyboard.
    view = Utils.findRequiredView(source, R.id.ll_background, "method 'onClick'");
    view7f090410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceVerificationCodeModifyActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.cevOld = null;
    target.cevNew = null;
    target.cevConfirm = null;
    target.btConfirm = null;
    target.svWindow = null;

    // Removing both listeners drops their references to the activity before the base class
    // unbinds.
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
    view7f090410.setOnClickListener(null);
    view7f090410 = null;

    super.unbind();
  }
}

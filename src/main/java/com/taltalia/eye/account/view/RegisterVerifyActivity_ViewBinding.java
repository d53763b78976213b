/*
 * Connects RegisterVerifyActivity's annotated fields to views in the layout and sends clicks from
 * the resend and register buttons to its onViewClicked through DebouncingOnClickListener. The
 * one-argument constructor searches the activity's window decor view. unbind undoes the work: it
 * clears the fields and click listeners, and it may run only once.
 */
package com.taltalia.eye.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class RegisterVerifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private RegisterVerifyActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View btRetrySendView;
  private View btRegisterView;

  public RegisterVerifyActivity_ViewBinding(RegisterVerifyActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterVerifyActivity_ViewBinding(final RegisterVerifyActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view or wrong type makes ButterKnife throw, with the quoted description used in
    // the error message.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.account_tv_register_verify_code_hint, "field 'tvHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.account_bt_retry_send_verify_code, "field 'btRetrySend' and method 'onViewClicked'");
    target.btRetrySend = Utils.castView(view, R.id.account_bt_retry_send_verify_code, "field 'btRetrySend'", Button.class);
    // The same view serves as the field and as the click source, so it is stored for unbind.
    btRetrySendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.account_et_register_verify_code, "field 'etVerifyCode'", EditText.class);
    // The register button has no field in the activity, so only its click is wired and only this
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.account_bt_register, "method 'onViewClicked'");
    btRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterVerifyActivity target = this.target;
    // A second unbind throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btRetrySend = null;
    target.etVerifyCode = null;

    // Removing the listeners stops the views from holding on to the activity through the anonymous
    // classes.
    btRetrySendView.setOnClickListener(null);
    btRetrySendView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;

    // The base class's bindings are released after this class's own.
    super.unbind();
  }
}

/*
 * Connects ResetPwdVerifyActivity's hint, resend button, three input fields and reset button to
 * the layout, and sends clicks from both buttons to onViewClicked through
 * DebouncingOnClickListener. The one-argument constructor searches the window decor view; unbind
 * clears every field and both listeners and may run only once.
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

public class ResetPwdVerifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null until unbind; null marks bindings as already cleared.
   */
  private ResetPwdVerifyActivity target;

  /**
   * Both button views are kept only so unbind can detach their listeners.
   */
  private View btRetrySendView;
  private View btResetPwdView;

  public ResetPwdVerifyActivity_ViewBinding(ResetPwdVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdVerifyActivity_ViewBinding(final ResetPwdVerifyActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife throws if a required view is missing or of another type, naming the field from
    // the description.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.account_tv_reset_pwd_verify_code_hint, "field 'tvHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.account_bt_retry_send_verify_code, "field 'btRetrySend' and method 'onViewClicked'");
    target.btRetrySend = Utils.castView(view, R.id.account_bt_retry_send_verify_code, "field 'btRetrySend'", Button.class);
    // The same view is the field and the click source.
    btRetrySendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three input fields are bound without listeners; their text is read at click time.
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.account_et_reset_pwd_verify_code, "field 'etVerifyCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.account_et_reset_pwd, "field 'etPwd'", EditText.class);
    target.etPwdConfirm = Utils.findRequiredViewAsType(source, R.id.account_et_reset_pwd_confirm, "field 'etPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.account_bt_reset_pwd, "field 'btResetPwd' and method 'onViewClicked'");
    target.btResetPwd = Utils.castView(view, R.id.account_bt_reset_pwd, "field 'btResetPwd'", Button.class);
    // Kept for unbind, like the resend view.
    btResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdVerifyActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btRetrySend = null;
    target.etVerifyCode = null;
    target.etPwd = null;
    target.etPwdConfirm = null;
    target.btResetPwd = null;

    // Removing the listeners stops the views from holding on to the activity.
    btRetrySendView.setOnClickListener(null);
    btRetrySendView = null;
    btResetPwdView.setOnClickListener(null);
    btResetPwdView = null;

    // The base class's bindings are released after this class's own.
    super.unbind();
  }
}

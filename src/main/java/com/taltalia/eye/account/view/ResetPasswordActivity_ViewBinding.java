/*
 * Connects ResetPasswordActivity's email field and send button to the layout and sends button
 * clicks to onViewClicked through DebouncingOnClickListener. The one-argument constructor searches
 * the window decor view, and unbind clears the fields and the listener once.
 */
package com.taltalia.eye.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class ResetPasswordActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which lets a second call be detected.
   */
  private ResetPasswordActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View btSendEmailView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife throws if the view is missing or of another type, with the description in the
    // message.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.account_et_email, "field 'etEmail'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_reset_pwd_send_email, "field 'btSendEmail' and method 'onViewClicked'");
    // The same view becomes the field and the click source.
    target.btSendEmail = Utils.castView(view, R.id.bt_reset_pwd_send_email, "field 'btSendEmail'", Button.class);
    btSendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.btSendEmail = null;

    // Removing the listener stops the view from holding on to the activity.
    btSendEmailView.setOnClickListener(null);
    btSendEmailView = null;

    super.unbind();
  }
}

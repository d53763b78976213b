/*
 * Attaches the accept screen's views to its activity. The constructor finds the account-id, uid,
 * code and device-name text views and the name input by id and casts each to its declared type. It
 * then puts a debounced listener on the accept button that calls the no-argument onViewClicked.
 * The button is not an activity field, so this binding keeps it to remove the listener in unbind.
 * unbind clears every activity field and must not be called twice.
 */
package com.taltalia.eye.share.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareAcceptActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareAcceptActivity target;

  private View btAcceptView;

  public ShareAcceptActivity_ViewBinding(ShareAcceptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareAcceptActivity_ViewBinding(final ShareAcceptActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvAccountId = Utils.findRequiredViewAsType(source, R.id.tv_account_id, "field 'tvAccountId'", TextView.class);
    target.tvAccountIdHint = Utils.findRequiredViewAsType(source, R.id.tv_account_id_hint, "field 'tvAccountIdHint'", TextView.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.tvCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_code_hint, "field 'tvCodeHint'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_accept, "method 'onViewClicked'");
    btAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no view, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShareAcceptActivity target = this.target;
    // target doubles as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountId = null;
    target.tvAccountIdHint = null;
    target.tvUid = null;
    target.tvCodeHint = null;
    target.tvCode = null;
    target.tvDeviceName = null;
    target.etName = null;

    btAcceptView.setOnClickListener(null);
    btAcceptView = null;

    super.unbind();
  }
}

/*
 * Looks up DevImportLoginActivity's username and password fields and its import button under a
 * root view, and routes import clicks to onViewClicked. unbind releases these, and it may run once
 * only.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DevImportLoginActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DevImportLoginActivity target;

  /**
   * Only the import button keeps a reference here, because only it has a listener to detach in
   * unbind.
   */
  private View view7f0901fb;

  public DevImportLoginActivity_ViewBinding(DevImportLoginActivity target) {
    // Without an explicit root, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DevImportLoginActivity_ViewBinding(final DevImportLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id in device_activity_dev_imprt_login makes these required lookups throw.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.device_et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.device_et_password, "field 'etPassword'", EditText.class);
    View view;
    // The button is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.device_bt_import, "method 'onViewClicked'");
    view7f0901fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DevImportLoginActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;

    super.unbind();
  }
}

/*
 * Binds and clears TitlebarBaseActivity's title bar field: construction finds the publico_titlebar
 * view and assigns it, and unbind sets it back to null and rejects a second unbind.
 */
package com.taltalia.eye.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TitlebarBaseActivity_ViewBinding implements Unbinder {
  private TitlebarBaseActivity target;

  public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target) {
    // With no explicit root, the window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    TitlebarBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
  }
}

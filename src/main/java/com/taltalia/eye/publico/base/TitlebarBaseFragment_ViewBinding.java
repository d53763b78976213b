/*
 * Assigns TitlebarBaseFragment's mTitlebar from the given root view, failing if publico_titlebar
 * is absent, and nulls it on unbind; a second unbind throws.
 */
package com.taltalia.eye.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TitlebarBaseFragment_ViewBinding implements Unbinder {
  private TitlebarBaseFragment target;

  public TitlebarBaseFragment_ViewBinding(TitlebarBaseFragment target, View source) {
    this.target = target;

    // Unlike the activity binding there is no window fallback, so the root view must always be
    // supplied.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    TitlebarBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
  }
}

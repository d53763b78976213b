/*
 * Butter Knife binding that finds the WebView with id public_webview in the activity's decor view,
 * or in a given root, and assigns it to webview. The lookup fails if the view is missing or has
 * another type.
 */
package com.taltalia.eye.publico.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class WebCommonActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private WebCommonActivity target;

  @UiThread
  public WebCommonActivity_ViewBinding(WebCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebCommonActivity_ViewBinding(WebCommonActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.public_webview, "field 'webview'", WebView.class);
  }

  /**
   * Clears webview before the parent unbinds; calling unbind again throws because target is
   * already null.
   */
  @Override
  public void unbind() {
    WebCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    super.unbind();
  }
}

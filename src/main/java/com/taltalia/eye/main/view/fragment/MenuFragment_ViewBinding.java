/*
 * Finds four required views in the given root and assigns them to MenuFragment's fields.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has another type. Only the
 * constructor that takes a root view exists, so the caller must pass the fragment's view.
 */
package com.taltalia.eye.main.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.eye.R;

public class MenuFragment_ViewBinding implements Unbinder {

  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.ivTopLogo = Utils.findRequiredViewAsType(source, R.id.iv_menu_top_logo, "field 'ivTopLogo'",
        ImageView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_menu_list, "field 'lvList'",
        ListView.class);
    target.llBottomLogo = Utils.findRequiredViewAsType(source, R.id.main_menu_ll_bottom_logo, "field 'llBottomLogo'",
        LinearLayout.class);
    target.tvLoginStatus = Utils.findRequiredViewAsType(source, R.id.tv_login_status, "field 'tvLoginStatus'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // unbind works only once: target is nulled before the fields are cleared, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopLogo = null;
    target.lvList = null;
    target.llBottomLogo = null;
    target.tvLoginStatus = null;
  }
}

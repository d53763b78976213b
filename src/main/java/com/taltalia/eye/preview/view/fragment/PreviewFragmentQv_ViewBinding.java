/*
 * Butter Knife binding for the preview fragment that adds the preview layout, device list, speed
 * text, menus, page indicator and PTZ controller views on top of what the base play window binding
 * sets up. The constructor lets the superclass bind the inherited fields first and then assigns
 * this class's fields. unbind clears only these fields and then hands off to the superclass, which
 * runs its own one-time check.
 */
package com.taltalia.eye.preview.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.play.view.fragment.PlayWindowBaseFragmentQv_ViewBinding;
import com.taltalia.eye.preview.widget.PreviewLayout;
import com.taltalia.eye.preview.widget.VerticalMenuLayout;
import com.taltalia.eye.preview.widget.WindowMenuLayout;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;
import com.taltalia.eye.publico.widget.HorizontalListView;
import com.taltalia.eye.publico.widget.MyPtzControllerView;

/**
 * Holds its own typed target so unbind can reach the subclass fields without a cast.
 */
public class PreviewFragmentQv_ViewBinding extends PlayWindowBaseFragmentQv_ViewBinding {
  private PreviewFragmentQv target;

  public PreviewFragmentQv_ViewBinding(PreviewFragmentQv target, View source) {
    // The superclass stores its own target reference and binds the inherited fields; a missing
    // view there fails before any field here is set.
    super(target, source);

    this.target = target;

    target.llPreviewLayout = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'llPreviewLayout'", PreviewLayout.class);
    // Plain findRequiredView is used where the target field is a generic View, so no type check is
    // made.
    target.layoutDevList = Utils.findRequiredView(source, R.id.layout_dev_list, "field 'layoutDevList'");
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.bottomMenuLayout = Utils.findRequiredView(source, R.id.menu_layout_container, "field 'bottomMenuLayout'");
    target.mVerticalMenu = Utils.findRequiredViewAsType(source, R.id.menu_vertical, "field 'mVerticalMenu'", VerticalMenuLayout.class);
    target.llWindowMenu = Utils.findRequiredViewAsType(source, R.id.preview_ll_window_menu, "field 'llWindowMenu'", WindowMenuLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleFlowIndicator.class);
    target.mpcPtz = Utils.findRequiredViewAsType(source, R.id.mpc_view, "field 'mpcPtz'", MyPtzControllerView.class);
    target.hlvDevListView = Utils.findRequiredViewAsType(source, R.id.hlv_dev_list, "field 'hlvDevListView'", HorizontalListView.class);
    target.progressDev = Utils.findRequiredViewAsType(source, R.id.progress_dev, "field 'progressDev'", ProgressBar.class);
    target.ivRefreshDev = Utils.findRequiredViewAsType(source, R.id.iv_refresh_dev, "field 'ivRefreshDev'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewFragmentQv target = this.target;
    // Guards against a second unbind of this subclass before the superclass check is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPreviewLayout = null;
    target.layoutDevList = null;
    target.tvSpeed = null;
    target.bottomMenuLayout = null;
    target.mVerticalMenu = null;
    target.llWindowMenu = null;
    target.indicator = null;
    target.mpcPtz = null;
    target.hlvDevListView = null;
    target.progressDev = null;
    target.ivRefreshDev = null;

    // Called last so the superclass clears its fields and runs its own double-unbind check after
    // this class's fields are cleared.
    super.unbind();
  }
}

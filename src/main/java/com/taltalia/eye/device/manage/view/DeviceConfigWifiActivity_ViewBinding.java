/*
 * Binds the six views that DeviceConfigWifiActivity declares with @BindView and routes bt_manual
 * clicks to the activity's onViewClicked through a debouncing listener. unbind clears those fields
 * and the listener, then hands off to the title bar base binding; it may be called only once.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceConfigWifiActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceConfigWifiActivity target;

  /**
   * Holds the bt_manual view only so unbind can remove its click listener, since bt_manual has no
   * field in the activity.
   */
  private View view2131296466;

  public DeviceConfigWifiActivity_ViewBinding(DeviceConfigWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base binding runs first, then the activity's fields are filled, so the activity can use
   * them once this constructor returns.
   */
  public DeviceConfigWifiActivity_ViewBinding(final DeviceConfigWifiActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is required and typed: a missing id or another widget type makes binding fail
    // here rather than at first use.
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.llCurrent = Utils.findRequiredViewAsType(source, R.id.ll_current, "field 'llCurrent'", LinearLayout.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    // The text names only the method, since bt_manual is bound for clicks and not stored in a
    // field.
    view = Utils.findRequiredView(source, R.id.bt_manual, "method 'onViewClicked'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared up front, so a repeated call reaches
    // the null check and throws.
    DeviceConfigWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrent = null;
    target.rvList = null;
    target.srlMain = null;
    target.llCurrent = null;
    target.ivSign = null;
    target.ivLock = null;

    // The listener captures target, so it is removed and the view reference is dropped.
    view2131296466.setOnClickListener(null);
    view2131296466 = null;

    // Clears the base class's title bar bindings last.
    super.unbind();
  }
}

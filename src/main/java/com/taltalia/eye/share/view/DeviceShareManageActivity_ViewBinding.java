/*
 * Wires the share-management screen's views into its activity. The constructor looks up the
 * shared-user RecyclerView and the SwipeRefreshLayout by id and stores them in the activity's
 * fields. It then gives the add button a debounced click listener that forwards to onViewClicked.
 * unbind undoes this and may run only once, because a second call finds target already null and
 * throws.
 */
package com.taltalia.eye.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceShareManageActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceShareManageActivity target;

  private View btAddView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content layout must already
   * be set before binding.
   */
  public DeviceShareManageActivity_ViewBinding(DeviceShareManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceShareManageActivity_ViewBinding(final DeviceShareManageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.share_rv_shared_user_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.share_srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    View view;
    // The add button is only a click source and is not stored on the activity, so this binding
    // keeps its own reference to detach the listener later.
    view = Utils.findRequiredView(source, R.id.share_bt_add, "method 'onViewClicked'");
    btAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceShareManageActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlMain = null;

    btAddView.setOnClickListener(null);
    btAddView = null;

    super.unbind();
  }
}

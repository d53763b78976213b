/*
 * Assigns FriendAllShareFragment's list, swipe-refresh and empty-state fields from the given root
 * view by id. It implements Butter Knife's Unbinder directly rather than extending a base binding.
 * unbind sets the three fields to null; a second call throws IllegalStateException because the
 * first call cleared target.
 */
package com.taltalia.eye.share.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.eye.R;

public class FriendAllShareFragment_ViewBinding implements Unbinder {
  private FriendAllShareFragment target;

  @UiThread
  public FriendAllShareFragment_ViewBinding(FriendAllShareFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, instead of leaving
    // the field null.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.ll_nothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'll_nothing'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendAllShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlMain = null;
    target.ll_nothing = null;
  }
}

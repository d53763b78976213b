/*
 * Butter Knife binding that finds the RecyclerView with id rv_list in the activity's decor view,
 * or in a given root, and assigns it to rvList. The lookup fails if the view is missing or has
 * another type.
 */
package com.taltalia.eye.publico.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class PublicChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private PublicChooseActivity target;

  @UiThread
  public PublicChooseActivity_ViewBinding(PublicChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicChooseActivity_ViewBinding(PublicChooseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  /**
   * Clears rvList before the parent unbinds; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    PublicChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    super.unbind();
  }
}

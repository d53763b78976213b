/*
 * Binds StartActivity's background LinearLayout and sends its clicks to onViewClicked through a
 * DebouncingOnClickListener, which ignores rapid repeat clicks. The view is also kept in
 * llBackgroundView so that unbind can remove the click listener as well as clear the field. A
 * second unbind throws.
 */
package com.taltalia.eye.main.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;

public class StartActivity_ViewBinding implements Unbinder {

  private StartActivity target;

  private View llBackgroundView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View and then cast, so the same reference serves both
    // the field and the click listener.
    view = Utils.findRequiredView(source, R.id.main_ll_layout, "field 'llBackground' and method 'onViewClicked'");
    target.llBackground = Utils.castView(view, R.id.main_ll_layout, "field 'llBackground'", LinearLayout.class);
    llBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackground = null;

    // Removing the listener stops later clicks from reaching a target whose bindings are cleared.
    llBackgroundView.setOnClickListener(null);
    llBackgroundView = null;
  }
}

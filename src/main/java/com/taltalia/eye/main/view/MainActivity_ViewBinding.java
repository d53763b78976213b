/*
 * Finds four required views of a MainActivity and stores them in its fields, then clears those
 * fields again on unbind. The one-argument constructor searches the activity window's decor view,
 * and the two-argument one searches any root it is given. Utils.findRequiredViewAsType throws when
 * an id is missing or the view has another type, so the layout must keep these ids and types.
 */
package com.taltalia.eye.main.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.eye.R;

public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.dlDrawer = Utils.findRequiredViewAsType(source, R.id.dl_main_drawer, "field 'dlDrawer'",
        DrawerLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_main_content, "field 'flContent'",
        FrameLayout.class);
    // The field is filled with a LinearLayout, whatever its name says, so ll_main_menu must be a
    // LinearLayout in the layout.
    target.flMenu = Utils.findRequiredViewAsType(source, R.id.ll_main_menu, "field 'flMenu'",
        LinearLayout.class);
    target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'",
        EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind works only once: target is nulled before the fields are cleared, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlDrawer = null;
    target.flContent = null;
    target.flMenu = null;
    target.etTest = null;
  }
}

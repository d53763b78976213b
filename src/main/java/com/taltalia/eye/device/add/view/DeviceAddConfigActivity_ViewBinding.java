/*
 * Connects DeviceAddConfigActivity to its layout. It looks up the name field and the save button,
 * and installs debounced click listeners on save, the six room buttons and the background
 * container, each forwarding to onViewClicked. Every clickable view is held in its own field so
 * that unbind can detach all eight listeners and clear the activity's fields. unbind may run once
 * only.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MyClearEditView;

public class DeviceAddConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddConfigActivity target;

  /**
   * One field per clickable view; these exist only so unbind can remove each listener.
   */
  private View view7f0900c0;

  private View view7f0900e5;

  private View view7f0900c1;

  private View view7f0900d0;

  private View view7f0900cb;

  private View view7f0900cc;

  private View view7f0900d7;

  private View view7f090147;

  public DeviceAddConfigActivity_ViewBinding(DeviceAddConfigActivity target) {
    // The single-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddConfigActivity_ViewBinding(final DeviceAddConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookups throw if activity_device_add_config lacks an id, so a renamed layout id
    // needs the same change here.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MyClearEditView.class);
    View view;
    // bt_save is both a field and a click source, so one looked-up view is cast for the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The room buttons are bound only for clicks, and onViewClicked reads the label from the
    // clicked view itself.
    view = Utils.findRequiredView(source, R.id.bt_living, "method 'onViewClicked'");
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bed, "method 'onViewClicked'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_front, "method 'onViewClicked'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_garden, "method 'onViewClicked'");
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onViewClicked'");
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_office, "method 'onViewClicked'");
    view7f0900d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // cl_background gets a listener so taps outside the inputs reach onViewClicked, which hides
    // the keyboard.
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddConfigActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.btSave = null;

    // Each stored view loses its listener and is then nulled, dropping the anonymous listeners'
    // references to the activity.
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f0900d7.setOnClickListener(null);
    view7f0900d7 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;

    // The parent's unbind runs last, after this class has released its own views.
    super.unbind();
  }
}

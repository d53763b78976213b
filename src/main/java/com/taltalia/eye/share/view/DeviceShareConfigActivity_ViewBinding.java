/*
 * Connects the views of the DeviceShareConfigActivity layout to that activity's fields and sends
 * their clicks to its single onViewClicked handler. The constructor finds each required view by id
 * in the source view, checks its type, and stores it in the activity. Each clickable view gets a
 * debouncing listener that calls target.onViewClicked, and a private field here keeps a reference
 * to that view. unbind reverses this work: it clears the activity's fields, removes every
 * listener, and then hands off to the parent binding. A second call to unbind throws.
 */
package com.taltalia.eye.share.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public class DeviceShareConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * The activity being bound. It is set in the constructor and cleared first in unbind, so a null
   * value means the binding has already been released.
   */
  private DeviceShareConfigActivity target;

  /**
   * Each of the 23 View fields starting here keeps one view that received a click listener, so
   * unbind can remove the listener without another lookup.
   */
  private View view7f0903ab;

  private View view7f090510;

  private View view7f09050f;

  private View view7f090502;

  private View view7f0903d1;

  private View view7f0907a3;

  private View view7f0907a0;

  private View view7f0903d2;

  private View view7f0907a4;

  private View view7f0907a1;

  private View view7f0903d3;

  private View view7f0907a5;

  private View view7f0907a2;

  private View view7f0900d3;

  private View view7f0900ee;

  private View view7f0900f3;

  private View view7f0900eb;

  private View view7f0900ca;

  private View view7f0900e4;

  private View view7f0900ea;

  private View view7f090682;

  private View view7f090681;

  private View view7f0900e5;

  /**
   * Binds against the window's decor view, so the activity's content view must already hold every
   * required id. Otherwise the first findRequiredView call throws.
   */
  public DeviceShareConfigActivity_ViewBinding(DeviceShareConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceShareConfigActivity_ViewBinding(final DeviceShareConfigActivity target,
      View source) {
    // The parent binding handles its own views against the same source before this class fills in
    // the activity's fields below.
    super(target, source);

    this.target = target;

    // Scratch variable reused for every clickable view. Each one is found once, cast with
    // castView, and then kept in its matching field.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted description is used in that exception's message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // Clickable views are looked up and cast in two steps, so the raw View can also be stored for
    // unbind. The description names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view7f0903ab = view;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier debounced click has
    // been re-enabled on the main thread, so a fast double tap calls onViewClicked only once. All
    // 23 listeners call the same method, which must tell views apart by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The user-info container is only assigned to the activity. It gets no listener and so needs
    // no field here.
    target.clUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_user_info, "field 'clUserInfo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ov_preview, "field 'ovPreview' and method 'onViewClicked'");
    target.ovPreview = Utils.castView(view, R.id.ov_preview, "field 'ovPreview'", MyOptionView.class);
    view7f090510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_playback, "field 'ovPlayback' and method 'onViewClicked'");
    target.ovPlayback = Utils.castView(view, R.id.ov_playback, "field 'ovPlayback'", MyOptionView.class);
    view7f09050f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_alarm, "field 'ovAlarm' and method 'onViewClicked'");
    target.ovAlarm = Utils.castView(view, R.id.ov_alarm, "field 'ovAlarm'", MyOptionView.class);
    view7f090502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Three period rows follow, numbered 1 to 3. In each row the image and the start and end text
    // views are clickable, but the plain period label is not.
    view = Utils.findRequiredView(source, R.id.iv_period_1, "field 'ivPeriod1' and method 'onViewClicked'");
    target.ivPeriod1 = Utils.castView(view, R.id.iv_period_1, "field 'ivPeriod1'", ImageView.class);
    view7f0903d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This label is read-only, so it is fetched with findRequiredViewAsType and gets no listener.
    target.tvPeriod1 = Utils.findRequiredViewAsType(source, R.id.tv_period_1, "field 'tvPeriod1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_period_start_1, "field 'tvPeriodStart1' and method 'onViewClicked'");
    target.tvPeriodStart1 = Utils.castView(view, R.id.tv_period_start_1, "field 'tvPeriodStart1'", TextView.class);
    view7f0907a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_end_1, "field 'tvPeriodEnd1' and method 'onViewClicked'");
    target.tvPeriodEnd1 = Utils.castView(view, R.id.tv_period_end_1, "field 'tvPeriodEnd1'", TextView.class);
    view7f0907a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_period_2, "field 'ivPeriod2' and method 'onViewClicked'");
    target.ivPeriod2 = Utils.castView(view, R.id.iv_period_2, "field 'ivPeriod2'", ImageView.class);
    view7f0903d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPeriod2 = Utils.findRequiredViewAsType(source, R.id.tv_period_2, "field 'tvPeriod2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_period_start_2, "field 'tvPeriodStart2' and method 'onViewClicked'");
    target.tvPeriodStart2 = Utils.castView(view, R.id.tv_period_start_2, "field 'tvPeriodStart2'", TextView.class);
    view7f0907a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_end_2, "field 'tvPeriodEnd2' and method 'onViewClicked'");
    target.tvPeriodEnd2 = Utils.castView(view, R.id.tv_period_end_2, "field 'tvPeriodEnd2'", TextView.class);
    view7f0907a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_period_3, "field 'ivPeriod3' and method 'onViewClicked'");
    target.ivPeriod3 = Utils.castView(view, R.id.iv_period_3, "field 'ivPeriod3'", ImageView.class);
    view7f0903d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPeriod3 = Utils.findRequiredViewAsType(source, R.id.tv_period_3, "field 'tvPeriod3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_period_start_3, "field 'tvPeriodStart3' and method 'onViewClicked'");
    target.tvPeriodStart3 = Utils.castView(view, R.id.tv_period_start_3, "field 'tvPeriodStart3'", TextView.class);
    view7f0907a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_end_3, "field 'tvPeriodEnd3' and method 'onViewClicked'");
    target.tvPeriodEnd3 = Utils.castView(view, R.id.tv_period_end_3, "field 'tvPeriodEnd3'", TextView.class);
    view7f0907a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Seven weekday buttons, Monday to Sunday, are bound the same way. Each one sends its click to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_monday, "field 'btMonday' and method 'onViewClicked'");
    target.btMonday = Utils.castView(view, R.id.bt_monday, "field 'btMonday'", Button.class);
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_tuesday, "field 'btTuesday' and method 'onViewClicked'");
    target.btTuesday = Utils.castView(view, R.id.bt_tuesday, "field 'btTuesday'", Button.class);
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wednesday, "field 'btWednesday' and method 'onViewClicked'");
    target.btWednesday = Utils.castView(view, R.id.bt_wednesday, "field 'btWednesday'", Button.class);
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_thursday, "field 'btThursday' and method 'onViewClicked'");
    target.btThursday = Utils.castView(view, R.id.bt_thursday, "field 'btThursday'", Button.class);
    view7f0900eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_friday, "field 'btFriday' and method 'onViewClicked'");
    target.btFriday = Utils.castView(view, R.id.bt_friday, "field 'btFriday'", Button.class);
    view7f0900ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_saturday, "field 'btSaturday' and method 'onViewClicked'");
    target.btSaturday = Utils.castView(view, R.id.bt_saturday, "field 'btSaturday'", Button.class);
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sunday, "field 'btSunday' and method 'onViewClicked'");
    target.btSunday = Utils.castView(view, R.id.bt_sunday, "field 'btSunday'", Button.class);
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The activity field btAdd is bound to the id share_bt_confirm_share, and btRemove below to
    // share_bt_cancel_share. When tracing a click in onViewClicked, match on these ids, not on the
    // field names.
    view = Utils.findRequiredView(source, R.id.share_bt_confirm_share, "field 'btAdd' and method 'onViewClicked'");
    target.btAdd = Utils.castView(view, R.id.share_bt_confirm_share, "field 'btAdd'", Button.class);
    view7f090682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_bt_cancel_share, "field 'btRemove' and method 'onViewClicked'");
    target.btRemove = Utils.castView(view, R.id.share_bt_cancel_share, "field 'btRemove'", Button.class);
    view7f090681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save button is the last of the 23 clickable views.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases every binding made in the constructor. The activity's fields are cleared before the
   * listeners are removed.
   */
  @Override
  public void unbind() {
    DeviceShareConfigActivity target = this.target;
    // A binding can be released only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a call that fails part-way through still counts
    // as released.
    this.target = null;

    // After this point, any use of these fields inside the activity throws NullPointerException,
    // so code running after unbind must not touch them.
    target.ivAvatar = null;
    target.tvAccount = null;
    target.tvRemark = null;
    target.ivEdit = null;
    target.clUserInfo = null;
    target.ovPreview = null;
    target.ovPlayback = null;
    target.ovAlarm = null;
    target.ivPeriod1 = null;
    target.tvPeriod1 = null;
    target.tvPeriodStart1 = null;
    target.tvPeriodEnd1 = null;
    target.ivPeriod2 = null;
    target.tvPeriod2 = null;
    target.tvPeriodStart2 = null;
    target.tvPeriodEnd2 = null;
    target.ivPeriod3 = null;
    target.tvPeriod3 = null;
    target.tvPeriodStart3 = null;
    target.tvPeriodEnd3 = null;
    target.btMonday = null;
    target.btTuesday = null;
    target.btWednesday = null;
    target.btThursday = null;
    target.btFriday = null;
    target.btSaturday = null;
    target.btSunday = null;
    target.btAdd = null;
    target.btRemove = null;
    target.btSave = null;

    // The anonymous listeners keep the final constructor parameter target. Removing them stops the
    // views from keeping the activity reachable after the binding is gone.
    view7f0903ab.setOnClickListener(null);
    view7f0903ab = null;
    view7f090510.setOnClickListener(null);
    view7f090510 = null;
    view7f09050f.setOnClickListener(null);
    view7f09050f = null;
    view7f090502.setOnClickListener(null);
    view7f090502 = null;
    view7f0903d1.setOnClickListener(null);
    view7f0903d1 = null;
    view7f0907a3.setOnClickListener(null);
    view7f0907a3 = null;
    view7f0907a0.setOnClickListener(null);
    view7f0907a0 = null;
    view7f0903d2.setOnClickListener(null);
    view7f0903d2 = null;
    view7f0907a4.setOnClickListener(null);
    view7f0907a4 = null;
    view7f0907a1.setOnClickListener(null);
    view7f0907a1 = null;
    view7f0903d3.setOnClickListener(null);
    view7f0903d3 = null;
    view7f0907a5.setOnClickListener(null);
    view7f0907a5 = null;
    view7f0907a2.setOnClickListener(null);
    view7f0907a2 = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f090682.setOnClickListener(null);
    view7f090682 = null;
    view7f090681.setOnClickListener(null);
    view7f090681 = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;

    // The parent's own bindings are cleared last, after this class has released all of its own.
    super.unbind();
  }
}

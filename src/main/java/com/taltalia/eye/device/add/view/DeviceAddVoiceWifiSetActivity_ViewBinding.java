/*
 * Connects the voice Wi-Fi screen's fields to views from its layout and sends clicks on its three
 * buttons to onViewClicked. The constructor looks up each view by id, stores it in the activity's
 * field, and attaches a debounced click listener where a click method is bound. unbind reverses
 * this: it nulls the fields, detaches the listeners, then lets the title bar base class unbind its
 * own views.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddVoiceWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DeviceAddVoiceWifiSetActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View btNextView;

  private View btVoiceSendSuccessView;

  private View btVoiceSendFailView;

  public DeviceAddVoiceWifiSetActivity_ViewBinding(DeviceAddVoiceWifiSetActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddVoiceWifiSetActivity_ViewBinding(final DeviceAddVoiceWifiSetActivity target,
      View source) {
    // The base class binds the shared title bar views first.
    super(target, source);

    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes the lookup throw with this description
    // naming the field.
    target.tvVolumeHint = Utils.findRequiredViewAsType(source, R.id.tv_volume_hint, "field 'tvVolumeHint'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The description names both the field and the click method, so a missing button is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // ButterKnife's debouncing listener drops a click that comes straight after another, so a
    // double tap doesn't call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.configHint = Utils.findRequiredViewAsType(source, R.id.config_hint, "field 'configHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_voice_send_success, "field 'btVoiceSendSuccess' and method 'onViewClicked'");
    target.btVoiceSendSuccess = Utils.castView(view, R.id.bt_voice_send_success, "field 'btVoiceSendSuccess'", Button.class);
    btVoiceSendSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_voice_send_fail, "field 'btVoiceSendFail' and method 'onViewClicked'");
    // Cast to TextView to match the field's declared type, although the id is listed with the
    // other buttons.
    target.btVoiceSendFail = Utils.castView(view, R.id.bt_voice_send_fail, "field 'btVoiceSendFail'", TextView.class);
    btVoiceSendFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
    target.llAddFailHint = Utils.findRequiredViewAsType(source, R.id.ll_add_fail_hint, "field 'llAddFailHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceAddVoiceWifiSetActivity target = this.target;
    // A second unbind fails loudly instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVolumeHint = null;
    target.tvStatus = null;
    target.btNext = null;
    target.configHint = null;
    target.btVoiceSendSuccess = null;
    target.btVoiceSendFail = null;
    target.ivIcon = null;
    target.llAddFailHint = null;

    // Removing the listeners drops their references to the activity.
    btNextView.setOnClickListener(null);
    btNextView = null;
    btVoiceSendSuccessView.setOnClickListener(null);
    btVoiceSendSuccessView = null;
    btVoiceSendFailView.setOnClickListener(null);
    btVoiceSendFailView = null;

    super.unbind();
  }
}

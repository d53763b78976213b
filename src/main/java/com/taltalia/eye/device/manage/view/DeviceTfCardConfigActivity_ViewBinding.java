/*
 * Connects the TF card settings screen's fields to the views in its layout and routes taps on the
 * format button to the activity's onClick. The constructor looks each view up by resource id and
 * stores it in the activity, and unbind reverses every step.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceTfCardConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceTfCardConfigActivity target;

  private View view7f0900c8;

  public DeviceTfCardConfigActivity_ViewBinding(DeviceTfCardConfigActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTfCardConfigActivity_ViewBinding(final DeviceTfCardConfigActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvUsedState = Utils.findRequiredViewAsType(source, R.id.tv_used_state, "field 'tvUsedState'", TextView.class);
    target.pbUsedState = Utils.findRequiredViewAsType(source, R.id.pb_used_state, "field 'pbUsedState'", ProgressBar.class);
    target.llFormat = Utils.findRequiredViewAsType(source, R.id.ll_format, "field 'llFormat'", LinearLayout.class);
    target.ivSdError = Utils.findRequiredViewAsType(source, R.id.iv_sd_error, "field 'ivSdError'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_format, "field 'btFormat' and method 'onClick'");
    target.btFormat = Utils.castView(view, R.id.bt_format, "field 'btFormat'", Button.class);
    // Kept so unbind can detach the listener from this exact view.
    view7f0900c8 = view;
    // The debouncing listener drops rapid repeat taps before forwarding one tap to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTfCardConfigActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsedState = null;
    target.pbUsedState = null;
    target.llFormat = null;
    target.ivSdError = null;
    target.btFormat = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;

    super.unbind();
  }
}

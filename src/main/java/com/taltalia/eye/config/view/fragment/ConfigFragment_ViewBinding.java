/*
 * Connects ConfigFragment's annotated fields to views in its layout and sends clicks from seven of
 * them to onViewClicked. Each lookup in the constructor is required and fails with an error naming
 * the field if the id is missing or the view has the wrong type. Clickable views are also kept in
 * this class's own fields, so unbind can remove their listeners after the fragment's fields are
 * nulled. unbind may run once, and a second call throws.
 */
package com.taltalia.eye.config.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseFragment_ViewBinding;

public class ConfigFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private ConfigFragment target;

  /**
   * Kept apart from the target's fields so listeners can still be removed after those fields are
   * set to null.
   */
  private View llAccountView;
  private View tvPwdProtectView;
  private View llPtzStepView;
  private View tvAlarmSettingView;
  private View tvHelpView;
  private View tvAboutView;
  private View btLogoutView;

  public ConfigFragment_ViewBinding(ConfigFragment target, View source) {
    // The base class binds its own title bar views first.
    super(target, source);

    this.target = target;

    View view;
    // The description string is what appears in the error if this view is missing.
    view = Utils.findRequiredView(source, R.id.ll_config_account, "field 'llAccount' and method 'onViewClicked'");
    target.llAccount = Utils.castView(view, R.id.ll_config_account, "field 'llAccount'", RelativeLayout.class);
    llAccountView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap reaches onViewClicked once, before ClickFilter applies its own check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are fetched and type-checked in one call and need no separate
    // reference.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.config_tv_account, "field 'tvAccount'", TextView.class);
    target.ivUserNameRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_config_user_name_right_arrow, "field 'ivUserNameRightArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_config_pwd_protect, "field 'tvPwdProtect' and method 'onViewClicked'");
    target.tvPwdProtect = Utils.castView(view, R.id.tv_config_pwd_protect, "field 'tvPwdProtect'", TextView.class);
    tvPwdProtectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_config_ptz_step, "field 'llPtzStep' and method 'onViewClicked'");
    target.llPtzStep = Utils.castView(view, R.id.ll_config_ptz_step, "field 'llPtzStep'", LinearLayout.class);
    llPtzStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPtzStep = Utils.findRequiredViewAsType(source, R.id.tv_config_ptz_step, "field 'tvPtzStep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_config_alarm_setting, "field 'tvAlarmSetting' and method 'onViewClicked'");
    target.tvAlarmSetting = Utils.castView(view, R.id.tv_config_alarm_setting, "field 'tvAlarmSetting'", TextView.class);
    tvAlarmSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_config_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_config_help, "field 'tvHelp'", TextView.class);
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_config_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = Utils.castView(view, R.id.tv_config_about, "field 'tvAbout'", TextView.class);
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_config_logout, "field 'btLogout' and method 'onViewClicked'");
    target.btLogout = Utils.castView(view, R.id.bt_config_logout, "field 'btLogout'", Button.class);
    btLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAccountInfo = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccountInfo'", LinearLayout.class);
    // Divider lines are used only for visibility, so they stay as plain View with no cast.
    target.vCutLineAccount = Utils.findRequiredView(source, R.id.v_cut_line_account, "field 'vCutLineAccount'");
    target.vCutLineAlarmSetting = Utils.findRequiredView(source, R.id.v_alarm_setting_cut_line, "field 'vCutLineAlarmSetting'");
  }

  @Override
  public void unbind() {
    ConfigFragment target = this.target;
    // A second unbind fails here instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the object reads as unbound from this point on.
    this.target = null;

    target.llAccount = null;
    target.tvAccount = null;
    target.ivUserNameRightArrow = null;
    target.tvPwdProtect = null;
    target.llPtzStep = null;
    target.tvPtzStep = null;
    target.tvAlarmSetting = null;
    target.tvHelp = null;
    target.tvAbout = null;
    target.btLogout = null;
    target.llAccountInfo = null;
    target.vCutLineAccount = null;
    target.vCutLineAlarmSetting = null;

    // Each anonymous listener captures the fragment, so removing it stops the views from keeping
    // the fragment reachable.
    llAccountView.setOnClickListener(null);
    llAccountView = null;
    tvPwdProtectView.setOnClickListener(null);
    tvPwdProtectView = null;
    llPtzStepView.setOnClickListener(null);
    llPtzStepView = null;
    tvAlarmSettingView.setOnClickListener(null);
    tvAlarmSettingView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    btLogoutView.setOnClickListener(null);
    btLogoutView = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}

/*
 * Connects each field of AddDeviceActivity to its view and disconnects them again. The
 * two-argument constructor runs the parent binding, then looks up each view by resource id under
 * the given root and stores it in the matching field. The one-argument form uses the activity
 * window's decor view as that root. unbind sets every one of those fields to null and then calls
 * the parent's unbind.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class AddDeviceActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * The activity whose fields are bound; null after unbind, which is how a second unbind is
   * caught.
   */
  private AddDeviceActivity target;

  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // The decor view is the window's top view, so every id in the activity's layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType finds the view by id and checks its type; the quoted string names the
    // field in the error raised when a view is missing or of the wrong type.
    target.etDevName = Utils.findRequiredViewAsType(source, R.id.device_et_dev_name, "field 'etDevName'", EditText.class);
    target.etUId = Utils.findRequiredViewAsType(source, R.id.et_serial, "field 'etUId'", EditText.class);
    target.etDevAuthCode = Utils.findRequiredViewAsType(source, R.id.device_et_auth_code, "field 'etDevAuthCode'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_uname, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
    target.mTvReal = Utils.findRequiredViewAsType(source, R.id.et_real, "field 'mTvReal'", TextView.class);
    target.mTvPlayback = Utils.findRequiredViewAsType(source, R.id.et_playback, "field 'mTvPlayback'", TextView.class);
    target.mTvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'mTvSerial'", TextView.class);
    target.tvAuthCode = Utils.findRequiredViewAsType(source, R.id.device_tv_auth_code, "field 'tvAuthCode'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_uname, "field 'tvUsername'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.btnJumpToPreview = Utils.findRequiredViewAsType(source, R.id.to_preview, "field 'btnJumpToPreview'", Button.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIp'", EditText.class);
    target.tvPort = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'tvPort'", TextView.class);
    target.etPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'etPort'", EditText.class);
    target.tvHttpPort = Utils.findRequiredViewAsType(source, R.id.tv_http_port, "field 'tvHttpPort'", TextView.class);
    target.etHttpPort = Utils.findRequiredViewAsType(source, R.id.et_http_port, "field 'etHttpPort'", EditText.class);
    target.tvHttpsPort = Utils.findRequiredViewAsType(source, R.id.tv_https_port, "field 'tvHttpsPort'", TextView.class);
    target.etHttpsPort = Utils.findRequiredViewAsType(source, R.id.et_https_port, "field 'etHttpsPort'", EditText.class);
    target.flUid = Utils.findRequiredViewAsType(source, R.id.fl_serial, "field 'flUid'", FrameLayout.class);
    target.flIp = Utils.findRequiredViewAsType(source, R.id.fl_ip, "field 'flIp'", FrameLayout.class);
    target.flPort = Utils.findRequiredViewAsType(source, R.id.fl_port, "field 'flPort'", FrameLayout.class);
    target.flHttpPort = Utils.findRequiredViewAsType(source, R.id.fl_http_port, "field 'flHttpPort'", FrameLayout.class);
    target.flHttpsPort = Utils.findRequiredViewAsType(source, R.id.fl_https_port, "field 'flHttpsPort'", FrameLayout.class);
    target.flDevAuthCode = Utils.findRequiredViewAsType(source, R.id.fl_device_et_auth_code, "field 'flDevAuthCode'", FrameLayout.class);
    target.flUsername = Utils.findRequiredViewAsType(source, R.id.fl_uname, "field 'flUsername'", FrameLayout.class);
    target.flPassword = Utils.findRequiredViewAsType(source, R.id.fl_pwd, "field 'flPassword'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so any later call to unbind fails at once.
    this.target = null;

    target.etDevName = null;
    target.etUId = null;
    target.etDevAuthCode = null;
    target.etUsername = null;
    target.etPassword = null;
    target.mTvReal = null;
    target.mTvPlayback = null;
    target.mTvSerial = null;
    target.tvAuthCode = null;
    target.tvUsername = null;
    target.tvPwd = null;
    target.btnJumpToPreview = null;
    target.tvIp = null;
    target.etIp = null;
    target.tvPort = null;
    target.etPort = null;
    target.tvHttpPort = null;
    target.etHttpPort = null;
    target.tvHttpsPort = null;
    target.etHttpsPort = null;
    target.flUid = null;
    target.flIp = null;
    target.flPort = null;
    target.flHttpPort = null;
    target.flHttpsPort = null;
    target.flDevAuthCode = null;
    target.flUsername = null;
    target.flPassword = null;

    // The parent's bindings are released last, after this class's own fields.
    super.unbind();
  }
}

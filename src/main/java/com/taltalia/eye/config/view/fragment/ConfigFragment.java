/*
 * Drives the settings screen by hiding or showing rows from the login state, filling the account
 * label and PTZ step from stored values, and sending each row tap to its own screen or system
 * page. processLogic runs once and applies row visibility before resume() fills the texts.
 * resume() runs again each time the fragment is shown, and the step label is also refreshed when
 * the PTZ step screen returns. A login-change event redoes only row visibility. All view fields
 * are filled by ConfigFragment_ViewBinding and are read here without null checks.
 */
package com.taltalia.eye.config.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.account.view.UserSettingActivity;
import com.taltalia.eye.config.view.AboutActivity;
import com.taltalia.eye.config.view.AlarmNotificationSettingActivity;
import com.taltalia.eye.config.view.PtzStepActivity;
import com.taltalia.eye.config.view.PwdProtectActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.activity.WebCommonActivity;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.util.AppUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.util.ClickFilter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigFragment extends TitlebarBaseFragment {
    @BindView(R.id.ll_config_account)
    RelativeLayout llAccount;
    @BindView(R.id.config_tv_account)
    TextView tvAccount;
    @BindView(R.id.iv_config_user_name_right_arrow)
    ImageView ivUserNameRightArrow;
    @BindView(R.id.tv_config_pwd_protect)
    TextView tvPwdProtect;
    @BindView(R.id.ll_config_ptz_step)
    LinearLayout llPtzStep;
    @BindView(R.id.tv_config_ptz_step)
    TextView tvPtzStep;
    @BindView(R.id.tv_config_alarm_setting)
    TextView tvAlarmSetting;
    @BindView(R.id.tv_config_help)
    TextView tvHelp;
    @BindView(R.id.tv_config_about)
    TextView tvAbout;
    @BindView(R.id.bt_config_logout)
    Button btLogout;
    @BindView(R.id.ll_account)
    LinearLayout llAccountInfo;

    @BindView(R.id.v_cut_line_account)
    View vCutLineAccount;
    @BindView(R.id.v_alarm_setting_cut_line)
    View vCutLineAlarmSetting;
    /**
     * Passed with the PTZ step screen so onActivityResult can tell that result apart and refresh
     * the step label.
     */
    private static final int REQUEST_CODE_SET_PTZ_STEP = 1;

    @Override
    public int getLayoutId() {
        return R.layout.config_fragment_config;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter: state is read directly from SpUtil and AppVariate.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The menu icon toggles the drawer only when the host is MainActivity; under any other
        // host a tap does nothing.
        setTitlebar(getString(R.string.localesetting_menu), R.drawable.selector_title_menu, v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).toggleDrawer();
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic() {
        // Visibility is applied before the texts are filled, so hidden rows are filled too and are
        // ready if a later login event shows them.
        showLoginStatus();
        resume();
    }

    private void showAccount() {
        // In local login there is no account to show, so the free-login text replaces the name,
        // the arrow is hidden and the row is disabled so it cannot open UserSettingActivity.
        // AppVariate.getUser() is only reached when not in local login.
        boolean isLocalLogin = SpUtil.getInstance().isLocalLogin();
        String name = isLocalLogin ? getString(R.string.free_login) : AppVariate.getUser().getAccount();
        tvAccount.setText(name);
        ivUserNameRightArrow.setVisibility(isLocalLogin ? View.GONE : View.VISIBLE);
        llAccount.setEnabled(!isLocalLogin);
    }

    @OnClick({R.id.tv_config_pwd_protect, R.id.ll_config_account, R.id.tv_config_help,
            R.id.ll_config_ptz_step, R.id.bt_config_logout, R.id.tv_config_alarm_setting, R.id.tv_config_about})
    public void onViewClicked(View view) {
        // When ClickFilter.filter reports this id, the tap is dropped before any screen is opened.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_config_account:
                startActivity(UserSettingActivity.class);
                break;
            case R.id.tv_config_pwd_protect:
                startActivity(PwdProtectActivity.class);
                break;
            case R.id.ll_config_ptz_step:
                // Opened for a result so the step label is refreshed on return, even though the
                // value itself is read back from SpUtil.
                startActivityForResult(PtzStepActivity.class, REQUEST_CODE_SET_PTZ_STEP);
                break;
            case R.id.tv_config_alarm_setting:
                // Notification channels exist only from Android 8.0 (API 26), so older devices get
                // the app's own alarm screen and newer ones the system page for the
                // "channel_alarm" channel of this package.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startActivity(AlarmNotificationSettingActivity.class);
                } else {
                    // Open the system settings of the alarm notification channel
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils.getAppPackageName(App.getInstance()));
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, "channel_alarm");
                    startActivity(intent);
                }

                break;
            case R.id.tv_config_help:
                // The title is passed as a string resource id (an int), not as text.
                startActivity(WebCommonActivity.class, intent -> {
                    intent.putExtra("intent_target_url", "https://web.cloudhelp.example:443/Help/vEyePro.html");
                    intent.putExtra("intent_title", R.string.key_help);
                });
                break;
            case R.id.tv_config_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.bt_config_logout:
                // The callback always hides the loading indicator. A code of 0 shows nothing, and
                // any other code is passed to showResult.
                UserHelper.getInstance().showConfirmLogoutDialog(this, code -> {
                    hideLoading();
                    if (code != 0) {
                        showResult(code);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showLoginStatus() {
        boolean isLoginSuccess = AppVariate.isLoginSuccess();
        // The account row needs a successful login outside no-login mode, while logout and alarm
        // settings need only a successful login. Example: a login succeeded in no-login mode, so
        // the account row and its line are hidden while logout and alarm settings stay visible.
        boolean isAccountVisible = isLoginSuccess && !AppVariate.isNoLoginMode();

        llAccount.setVisibility(isAccountVisible ? View.VISIBLE : View.GONE);
        vCutLineAccount.setVisibility(isAccountVisible ? View.VISIBLE : View.GONE);

        btLogout.setVisibility(isLoginSuccess ? View.VISIBLE : View.GONE);
        vCutLineAlarmSetting.setVisibility(isLoginSuccess ? View.VISIBLE : View.GONE);
        tvAlarmSetting.setVisibility(isLoginSuccess ? View.VISIBLE : View.GONE);
    }

    private void resume() {
        showAccount();
        updatePtzStep();
    }

    private void updatePtzStep() {
        // The stored int is shown as plain decimal text, e.g. 5 becomes "5".
        String step = Integer.toString(SpUtil.getInstance().getCloudStep());
        tvPtzStep.setText(step);
    }

    /**
     * Runs on the main thread so it may touch views. Only visibility changes here; the account
     * text is updated by resume().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageAccountChangeEvent(MessageLoginChangeEvent event) {
        showLoginStatus();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing is refreshed while hidden. On becoming visible the account and step are re-read,
        // since they may have changed on other screens.
        if (hidden) {
            return;
        }
        resume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the result code is ignored, so the label is re-read
        // even when the step screen was cancelled.
        switch (requestCode) {
            case REQUEST_CODE_SET_PTZ_STEP:
                updatePtzStep();
                break;
            default:
                break;
        }
    }

}

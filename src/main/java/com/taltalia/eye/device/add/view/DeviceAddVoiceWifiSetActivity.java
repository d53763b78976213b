/*
 * Runs the screen where Wi-Fi settings are sent to a device by sound and progress is shown to the
 * user. The presenter is created here, voice configuration is switched on in processLogic and off
 * in onDestroy, and the presenter reports back through showConfigStatus, showCountdownInfo and
 * showConfigSuccess. Each status step swaps which buttons and hints are visible and which Lottie
 * animation plays. The isConfig and isBinding flags remember the current animation so repeated
 * reports don't restart it. A volume listener shows a hint while media volume is below half of its
 * maximum.
 */
package com.taltalia.eye.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.eye.device.add.model.DeviceAddVoiceWifiSetModel;
import com.taltalia.eye.device.add.presenter.DeviceAddVoiceWifiSetPresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTextUtil;
import com.taltalia.qvlib.util.QvVolumeUtil;

public class DeviceAddVoiceWifiSetActivity extends BaseDeviceAddActivity<DeviceAddVoiceWifiSetContract.Presenter>
        implements DeviceAddVoiceWifiSetContract.View {

    @BindView(R.id.tv_volume_hint)
    TextView tvVolumeHint;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.config_hint)
    TextView configHint;
    @BindView(R.id.bt_voice_send_success)
    Button btVoiceSendSuccess;
    @BindView(R.id.bt_voice_send_fail)
    TextView btVoiceSendFail;
    @BindView(R.id.iv_icon)
    LottieAnimationView ivIcon;
    @BindView(R.id.ll_add_fail_hint)
    LinearLayout llAddFailHint;

    /**
     * Text shown in tvStatus, rebuilt by showConfigStatus on each report.
     */
    private StringBuilder sbConfigInfo = new StringBuilder();

    /**
     * Tracks which animation is loaded: true for the voice-config one, false for a query one, with
     * isBinding choosing between the binding and query resources.
     */
    private boolean isConfig = true;
    private boolean isBinding = false;

    /**
     * Created and registered in setListener and unregistered in onDestroy, so onDestroy relies on
     * setListener having run.
     */
    private QvVolumeUtil volumeHelper;

    @Override
    public DeviceAddVoiceWifiSetContract.Presenter createPresenter() {
        return new DeviceAddVoiceWifiSetPresenter(new DeviceAddVoiceWifiSetModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        setRightBackBtn();
        // The title bar's right button opens the same cancel dialog as the back key.
        mTitlebar.getRightImageButton().setOnClickListener(v -> showCancelAddDialog());
        int deviceType = deviceAddInfo.getDeviceConfigInfo().getCategory();
        String hint = getString(R.string.key_add_device_voice_hint);
        btVoiceSendFail.setText(R.string.key_add_device_voice_connect_fail);
        try {
            // Takes the span from the first to the last double quote, quotes included, as the
            // clickable part; for a hint such as Tap "Next" that is "Next". With no quote, indexOf
            // gives -1, substring throws, and the catch shows the hint as plain text.
            String clickText = hint.substring(hint.indexOf("\""), hint.lastIndexOf("\"") + 1);
            QvTextUtil.ClickBlock clickBlock = new QvTextUtil.ClickBlock(clickText, false, R.color.colorPrimary, null);
            QvTextUtil.setClickText(configHint, hint, clickBlock);
        } catch (Exception e) {
            configHint.setText(hint);
            LogUtil.printStackTrace(e);
        }
        // Only the failure step makes btNext clickable, so it can't trigger reconfigure while
        // configuration is still running.
        btNext.setClickable(false);
    }

    @Override
    public void setListener() {
        super.setListener();
        volumeHelper = new QvVolumeUtil(this);
        // The hint hides once current * 2 >= max: with max 15, volume 8 gives 16 and hides it,
        // while 7 gives 14 and shows it. GONE is left alone because step 1 removes the hint for
        // good.
        volumeHelper.setVolumeChangeListener(current -> {
            int max = volumeHelper.getMaxMusicVolume();
            LogUtil.i("onVolumeChanged current: " + current + "  max: " + max);
            if (tvVolumeHint.getVisibility() != View.GONE) {
                tvVolumeHint.setVisibility(current * 2 >= max ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // The listener only fires on change, so the starting volume is checked once here.
        int currentVolume = volumeHelper.getCurrentMusicVolume();
        int maxVolume = volumeHelper.getMaxMusicVolume();
        LogUtil.i("currentVolume: " + currentVolume + "  maxVolume: " + maxVolume);
        if (tvVolumeHint.getVisibility() != View.GONE) {
            tvVolumeHint.setVisibility(currentVolume * 2 >= maxVolume ? View.INVISIBLE : View.VISIBLE);
        }
        volumeHelper.registerReceiver();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Starts the voice sending; the matching voiceConfigSwitch(false) is in onDestroy.
        getP().voiceConfigSwitch(true);
    }

    @Override
    public void showConfigSuccess(Class activityTarget) {
        // Finishing keeps this screen out of the back stack once configuration succeeds.
        startActivity(activityTarget);
        finish();
    }

    @Override
    public void showConfigStatus(boolean isHotspot, int curStep) {
        // A failure keeps the previous status text and appends to it
        if (curStep != -1) {
            sbConfigInfo.delete(0, sbConfigInfo.length());
        }
        switch (curStep) {
            // Failure hides the animation and send buttons, shows the fail hint, and turns btNext
            // into a clickable reconfigure button. The status text then ends in "  " plus the fail
            // text, after the previous step's text.
            case -1 -> {
                setFailIcon();
                sbConfigInfo.append("  ").append(getString(R.string.key_fail));
                configHint.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                btNext.setText(R.string.key_reconfigure);
                btNext.setVisibility(View.VISIBLE);
                btNext.setClickable(true);
                btVoiceSendSuccess.setVisibility(View.GONE);
                btVoiceSendFail.setVisibility(View.GONE);
                llAddFailHint.setVisibility(View.VISIBLE);
            }
            // Step 0 is sending: the user is asked to confirm with the success or fail button
            // whether the device heard the sound.
            case 0 -> {
                setConfigIcon();
                sbConfigInfo.append(getString(R.string.key_device_config_status_send_data));
                configHint.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                btNext.setVisibility(View.GONE);
                btVoiceSendSuccess.setVisibility(View.VISIBLE);
                btVoiceSendFail.setVisibility(View.VISIBLE);
                llAddFailHint.setVisibility(View.GONE);
            }
            case 1 -> {
                setQueryIcon(false);
                // Setting GONE here stops both volume checks from showing the hint again for the
                // rest of this screen.
                tvVolumeHint.setVisibility(View.GONE);
                sbConfigInfo.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                configHint.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                btNext.setVisibility(View.VISIBLE);
                btVoiceSendSuccess.setVisibility(View.GONE);
                btVoiceSendFail.setVisibility(View.GONE);
                llAddFailHint.setVisibility(View.GONE);
            }
            case 2 -> {
                setQueryIcon(true);
                sbConfigInfo.append("\n").append(getString(R.string.key_binding));
                configHint.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                btNext.setVisibility(View.VISIBLE);
                btVoiceSendSuccess.setVisibility(View.GONE);
                btVoiceSendFail.setVisibility(View.GONE);
                llAddFailHint.setVisibility(View.GONE);
            }
            // Any other step still clears the buffer above, so tvStatus ends up empty.
            default -> {
            }
        }
        tvStatus.setText(sbConfigInfo.toString());
    }

    @Override
    public void showCountdownInfo(int second) {
        // The countdown is shown as the text of btNext, which steps 1 and 2 make visible.
        btNext.setText(String.valueOf(second));
    }

    @Override
    protected void onDestroy() {
        // Voice sending is stopped before the volume receiver is removed and the base teardown
        // runs.
        getP().voiceConfigSwitch(false);
        volumeHelper.unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving the screen directly.
        showCancelAddDialog();
    }

    @OnClick({R.id.bt_next, R.id.bt_voice_send_success, R.id.bt_voice_send_fail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next -> reconfigure();
            case R.id.bt_voice_send_success -> getP().sendVoiceSuccess();
            // If the device did not respond, the user is sent to the reset screen and this one is
            // closed.
            case R.id.bt_voice_send_fail -> {
                startActivity(DeviceAddResetActivity.class);
                finish();
            }
            default -> {
            }
        }
    }

    private void setConfigIcon() {
        // Skips reloading while the config animation is already playing. After setFailIcon pauses
        // it, isAnimating is false, so it is loaded and played again.
        if (isConfig && ivIcon.isAnimating()) {
            return;
        }
        isConfig = true;
        int deviceType = deviceAddInfo.getDeviceConfigInfo().getCategory();
        int resId = R.raw.lottie_iot_voice_config;
        ivIcon.setAnimation(resId);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.playAnimation();
    }

    private void setQueryIcon(boolean isBinding) {
        // Skips only when a query animation of the same kind, binding or query, is already
        // playing. A change between the two reloads it from deviceAddInfo's resources.
        if (!isConfig && ivIcon.isAnimating() && this.isBinding == isBinding) {
            return;
        }
        isConfig = false;
        this.isBinding = isBinding;
        ivIcon.setVisibility(View.VISIBLE);
        int resId = isBinding ? deviceAddInfo.getLottieBindingRes() : deviceAddInfo.getLottieQueryRes();
        ivIcon.setAnimation(resId);
        ivIcon.playAnimation();
    }

    private void setFailIcon() {
        // Pausing before hiding stops the animation from running unseen; isConfig is left
        // unchanged.
        ivIcon.pauseAnimation();
        ivIcon.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_voice_wifi_set;
    }
}

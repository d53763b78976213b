/*
 * Runs the device control screen: a presenter, built from a model and this view, queries the
 * device once after setup and is asked on every resume to show all it holds. It then calls back
 * into the show methods, and into showOrHideView with type codes, to fill and show or hide the
 * rows. Taps either go to the presenter or open the SD card screen, a reboot confirmation or a
 * mode chooser. The infrared mode is the one piece of shared state: showInfraredLight records it,
 * the chooser opens on it, and the index the chooser returns goes to the presenter in
 * onActivityResult.
 */
package com.taltalia.eye.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceControlContract;
import com.taltalia.eye.device.manage.model.DeviceControlModel;
import com.taltalia.eye.device.manage.presenter.DeviceControlPresenter;
import com.taltalia.eye.publico.activity.PublicChooseActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public class DeviceControlActivity extends BaseDeviceActivity<DeviceControlContract.Presenter>
        implements DeviceControlContract.View {

    @BindView(R.id.ov_video)
    MyOptionView ovVideo;
    @BindView(R.id.ov_video_flip)
    MyOptionView ovVideoFlip;
    @BindView(R.id.ov_led_control)
    MyOptionView ovLedControl;
    @BindView(R.id.ov_sd_card)
    MyOptionView ovSdCard;
    @BindView(R.id.bt_reboot)
    Button btReboot;
    @BindView(R.id.ov_infrared_light)
    MyOptionView ovInfraredLight;
    @BindView(R.id.ov_smart_switch)
    MyOptionView ovSmartSwitch;

    /**
     * Request code for the infrared mode chooser; onActivityResult returns early for any other
     * code.
     */
    private static final int FUNCTION_CHOOSE_INFRARED_LIGHT_MODE = 0;
    /**
     * Last mode index reported by showInfraredLight, where 0, 1 and 2 are labelled night, daylight
     * and automatic; it becomes the chooser's preselected item.
     */
    private int currentInfraredLightMode = 0;

    @Override
    public DeviceControlContract.Presenter createPresenter() {
        return new DeviceControlPresenter(new DeviceControlModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_control));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The query runs once after base setup, while onResume asks for all info on every return
        // to the front, so the rows are repainted after a sub-screen closes.
        getP().queryCurrentState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getP().showAllInfo();
    }

    @Override
    public void showOrHideView(int type, boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        switch (type) {
            case 0:
                ovVideo.setVisibility(visible);
                break;
            case 1:
                ovVideoFlip.setVisibility(visible);
                break;
            case 2:
                ovLedControl.setVisibility(visible);
                break;
            case 3:
                ovSdCard.setVisibility(visible);
                break;
            case 4:
                btReboot.setVisibility(visible);
                break;
            case 5:
                ovInfraredLight.setVisibility(visible);
                break;
            case 6:
                ovSmartSwitch.setVisibility(visible);
                break;
            default:
                break;
        }
    }

    @Override
    public void showVideoSwitch(boolean status) {
        ovVideo.setSwitchStatus(status);
    }

    @Override
    public void showVideoFlipSwitch(boolean status) {
        ovVideoFlip.setSwitchStatus(status);
    }

    @Override
    public void showLedSwitch(boolean status) {
        ovLedControl.setSwitchStatus(status);
    }

    @Override
    public void showSdCardStatus(boolean support, boolean error, String total) {
        // An error sets the SD error drawable, and otherwise 0 is passed; the row only takes taps
        // when the card is supported, and total is shown at its end.
        ovSdCard.setIcon(error ? R.drawable.preview_btn_sderror : 0);
        ovSdCard.setClickable(support);
        ovSdCard.setNameEnd(total);
    }

    @Override
    public void showRebootSuccess() {
        showMessage(R.string.key_device_reboot);
    }

    @Override
    public void showInfraredLight(int type, boolean status) {
        currentInfraredLightMode = type;
        ovInfraredLight.setShowArrow(status);
        ovInfraredLight.setClickable(status);
        switch (type) {
            case 0:
                ovInfraredLight.setNameEnd(R.string.key_night);
                break;
            case 1:
                ovInfraredLight.setNameEnd(R.string.key_daylight);
                break;
            case 2:
                ovInfraredLight.setNameEnd(R.string.key_automatic);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ov_video, R.id.ov_video_flip, R.id.ov_led_control, R.id.ov_sd_card, R.id.bt_reboot, R.id.ov_infrared_light, R.id.ov_smart_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_video:
                getP().videoSwitch();
                break;
            case R.id.ov_video_flip:
                getP().videoFlipSwitch();
                break;
            case R.id.ov_led_control:
                getP().ledSwitch();
                break;
            case R.id.ov_sd_card:
                startActivityOnBind(DeviceTfCardConfigActivity.class);
                break;
            case R.id.bt_reboot:
                // Reboot is passed as a callback to the confirmation dialog instead of being
                // called here, so the presenter is reached only through the dialog.
                MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_device_restart, () -> getP().reboot());
                break;
            case R.id.ov_infrared_light:
                switchInfraredLightMode();
                break;
            case R.id.ov_smart_switch:
                break;
        }
    }

    /**
     * Items are built in the same night, daylight, automatic order that showInfraredLight numbers
     * 0, 1, 2, so the returned index maps straight back; the extra keys must match the ones the
     * chooser reads.
     */
    private void switchInfraredLightMode() {
        startActivityForResult(PublicChooseActivity.class, FUNCTION_CHOOSE_INFRARED_LIGHT_MODE, intent -> {
            intent.putExtra("intent_title", getString(R.string.key_infrared_light));
            intent.putExtra("intent_items", new String[]{String.format(getString(R.string.key_mode_x),
                    getString(R.string.key_night)),
                    String.format(getString(R.string.key_mode_x), getString(R.string.key_daylight)),
                    String.format(getString(R.string.key_mode_x), getString(R.string.key_automatic))});
            intent.putExtra("intent_current_choose", currentInfraredLightMode);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FUNCTION_CHOOSE_INFRARED_LIGHT_MODE) {
            return;
        }
        // Cancelling or a null intent changes nothing, and an intent without the result extra
        // gives 0, the night mode; e.g. picking the third item returns 2, which showInfraredLight
        // labels automatic.
        if (resultCode == RESULT_OK && data != null) {
            getP().setInfraredLightMode(data.getIntExtra("intent_ret_choose", 0));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_control;
    }
}

/*
 * Presents the device control screen: it loads the device's full info from the model, then shows
 * or hides each control row, slots 0 to 6, with its current value, and applies the video, flip,
 * LED, infrared and reboot actions. Each setter sends the new state to the model and writes it
 * into the device only inside the listener built by getSuccessSimpleLoadListener, then redraws
 * just that row. Video, flip, SD card and reboot rows exist only for device model 2; LED and
 * infrared rows follow device abilities.
 */
package com.taltalia.eye.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceControlContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;

public class DeviceControlPresenter extends BaseDevicePresenter<DeviceControlContract.Model, DeviceControlContract.View> implements DeviceControlContract.Presenter {

    public DeviceControlPresenter(DeviceControlContract.Model model, DeviceControlContract.View view) {
        super(model, view);
    }

    @Override
    public void queryCurrentState() {
        getV().showLoading();
        // Every row is redrawn once the full info load reports back, whatever the error code.
        getM().getDeviceAllInfo(getSimpleLoadListener(errorCode -> showAllInfo()));
    }

    /**
     * 视频开关
     */
    @Override
    public void videoSwitch() {
        getV().showLoading();
        // The new state is the inverse of the cached one, fixed before the request so the callback
        // stores the value that was sent: cached true sends 0 and stores false.
        boolean videoSwitchState = !getDevice().isVideoSwitch();
        getM().setVideoSwitchState(videoSwitchState ? 1 : 0, getSuccessSimpleLoadListener((rst) -> {
            getDevice().setVideoSwitch(videoSwitchState);
            showVideoStatus();
        }));
    }

    /**
     * 视频翻转
     */
    @Override
    public void videoFlipSwitch() {
        getV().showLoading();
        boolean videoFlipSwitchState = !getDevice().isScreenFlip();
        getM().setScreenFlipState(videoFlipSwitchState ? 1 : 0, getSuccessSimpleLoadListener((rst) -> {
            getDevice().setScreenFlip(videoFlipSwitchState);
            showVideoFlipStatus();
        }));
    }

    @Override
    public void ledSwitch() {
        getV().showLoading();
        // The LED state goes to the model as a boolean, while video and flip send 1 or 0.
        boolean ledLightState = !getDevice().isLedLightEnable();
        getM().setLedLightState(ledLightState, getSuccessSimpleLoadListener((errorCode)->{
            getDevice().setLedLightEnable(ledLightState);
            showLedStatus();
        }));
    }

    @Override
    public void reboot() {

        LogUtil.i("reboot");
        // Outside local mode an offline device is not rebooted, and the message depends on whether
        // the phone has a network; local-mode devices skip this check.
        if (!getDevice().isLocalMode() && !getDevice().isShowOnline()) {
            int resId = QvNetUtil.isNetworkConnected(getContext()) ? R.string.sdk_device_offline : R.string.networkerro;
            getV().showMessage(resId);
        } else {
            getV().showLoading();
            getM().reboot(getSuccessSimpleLoadListener(errorCode -> {
                LogUtil.i("reboot ret: " + errorCode);
                getV().showRebootSuccess();
            }));
        }
    }

    @Override
    public void showAllInfo() {
        showVideoStatus();
        showVideoFlipStatus();
        showLedStatus();
        showSdStatus();
        showRebootStatus();
        showInfraredLight();
        showSmartSwitch();
    }

    @Override
    public void setInfraredLightMode(int mode) {
        getV().showLoading();
        getM().setInfraredLightMode(mode, getSuccessSimpleLoadListener(rst -> {
            getDevice().setInfraredLightMode(mode);
            showInfraredLight();
        }));
    }

    private void showVideoStatus(){
        Device device = getDevice();
        if(device.getDeviceModel() != 2){
            getV().showOrHideView(0, false);
            return;
        }
        getV().showOrHideView(0, true);
        getV().showVideoSwitch(device.isVideoSwitch());
    }

    private void showVideoFlipStatus(){
        Device device = getDevice();
        if(device.getDeviceModel() != 2){
            getV().showOrHideView(1, false);
            return;
        }
        getV().showOrHideView(1, true);
        getV().showVideoFlipSwitch(device.isScreenFlip());
    }

    private void showLedStatus() {
        Device device = getDevice();
        if (!device.getDeviceAbility().isSupportLedLight()) {
            getV().showOrHideView(2, false);
            return;
        }
        getV().showOrHideView(2, true);
        getV().showLedSwitch(device.isLedLightEnable());
    }

    private void showSmartSwitch() {
        Device device = getDevice();
        // Slot 6 is hidden whatever the device state.
        getV().showOrHideView(6, false);
    }

    private void showSdStatus(){
        Device device = getDevice();
        if(device.getDeviceModel() != 2){
            getV().showOrHideView(3, false);
            return;
        }
        getV().showOrHideView(3, true);
        String providedState = device.getSdCardState();
        // An empty state is shown as the no-card text with the normal flag false and the alert
        // flag true.
        if(TextUtils.isEmpty(providedState)){
            getV().showSdCardStatus(false, true, getString(R.string.key_no_sd_card));
            return;
        }

        // A state with exactly one slash, such as "1/2", counts as normal; any other state is
        // normal unless it equals the no-card or formatting text. Alert is set for the no-card,
        // not-formatted or card-error text, and the two flags are independent, so the
        // not-formatted text is both normal and alert.
        boolean isNormal = providedState.split("/").length == 2 || !providedState.equals(getString(R.string.key_no_sd_card)) && !providedState.equals(getString(R.string.key_device_manager_format_sd_formatting));
        boolean alert = providedState.equals(getString(R.string.key_no_sd_card)) || providedState.equals(getString(R.string.key_device_manager_format_sd_not_format)) || providedState.equals(getString(R.string.key_device_manager_format_sd_card_error));
        getV().showSdCardStatus(isNormal, alert, providedState);
    }

    private void showRebootStatus(){
        getV().showOrHideView(4, getDevice().getDeviceModel() == 2);
    }

    private void showInfraredLight() {
        Device device = getDevice();
        if(!device.getDeviceAbility().isSupportInfraredLight()){
            getV().showOrHideView(5, false);
        } else {
            getV().showOrHideView(5, true);
            // A negative mode is still passed; the second argument is true only when the mode is
            // zero or above.
            getV().showInfraredLight(device.getInfraredLightMode(),device.getInfraredLightMode() >= 0);
        }
    }

}

/*
 * Sends basic controls for the base model's device. Video switch, screen flip, LED, infrared light
 * mode and reboot each go straight to the device SDK by uid, and full info is loaded through
 * DeviceHelper. No state is kept here, and each result reaches only the listener passed in.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceControlContract;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceControlModel extends BaseDeviceModel implements DeviceControlContract.Model {
    @Override
    public void getDeviceAllInfo(SimpleLoadListener loadListener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), loadListener);
    }

    @Override
    public void setVideoSwitchState(int state, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setVideoSwitchState(uid, state, loadListener);
    }

    @Override
    public void setScreenFlipState(int state, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setScreenFlipState(uid, state, loadListener);
    }

    @Override
    public void setLedLightState(boolean on, SimpleLoadListener loadListener) {
        // The LED state is a boolean, while the video, flip and infrared states are ints passed
        // through unchecked.
        QvDeviceSDK.getInstance().deviceSetLedState(uid, on, loadListener);
    }

    @Override
    public void reboot(SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setDeviceReboot(uid, loadListener);
    }

    @Override
    public void setInfraredLightMode(int state, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setInfraredLight(uid, state, loadListener);
    }
}

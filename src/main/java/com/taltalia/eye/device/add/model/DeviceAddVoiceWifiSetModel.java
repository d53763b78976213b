/*
 * Runs Wi-Fi setup by sound for the device being added. voicePlay starts QvDeviceSDK voice
 * configuration with the uid, target network name and password taken from DeviceAddInfo, and
 * voiceStop ends it. getDeviceState reads the device's direct status from DeviceHelper by uid.
 */
package com.taltalia.eye.device.add.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;

public class DeviceAddVoiceWifiSetModel extends BaseDeviceAddModel implements DeviceAddVoiceWifiSetContract.Model {

    @Override
    public void voicePlay() {
        DeviceAddInfo info = getDeviceAddInfo();
        QvDeviceSDK.getInstance().configWifiByVoiceStart(info.getUid(), info.getTargetName(), info.getTargetPassword());
    }

    @Override
    public void voiceStop() {
        // Takes no device arguments, so it stops whatever voice configuration the SDK is currently
        // running.
        QvDeviceSDK.getInstance().configWifiByVoiceStop();
    }

    @Override
    public QvDeviceOnlineStatus getDeviceState() {
        return DeviceHelper.getInstance().getDirectDeviceStatus(getDeviceAddInfo().getUid());
    }

}

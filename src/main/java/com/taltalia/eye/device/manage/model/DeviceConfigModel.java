/*
 * Handles removal and renaming for the base model's device. Removal goes through DeviceHelper's
 * unbind, and renaming goes to the open SDK by the base model's uid. Both report only through the
 * listener passed in and return nothing.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceConfigContract;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceConfigModel extends BaseDeviceModel implements DeviceConfigContract.Model {
    @Override
    public void deleteDevice(SimpleLoadListener loadListener) {
        DeviceHelper.getInstance().unbindDevice(getDevice(), loadListener);
    }

    @Override
    public void modifyDeviceName(String devName, SimpleLoadListener loadListener) {
        // 若为局域网设备，直接返回成功，不做操作
        if (!getDevice().isLanAddType()) {
            QvOpenSDK.getInstance().deviceModifyName(uid, devName, loadListener);
        } else {
            loadListener.onResult(0);
        }
    }
}

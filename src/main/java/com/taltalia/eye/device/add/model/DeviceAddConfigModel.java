/*
 * Renames the device held by BaseDeviceModel and reports the outcome through a SimpleLoadListener.
 */
package com.taltalia.eye.device.add.model;

import com.taltalia.eye.device.add.contract.DeviceAddConfigContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceAddConfigModel extends BaseDeviceModel implements DeviceAddConfigContract.Model {

    /**
     * For LAN-added devices the listener receives result 0 at once, with no SDK call. Otherwise
     * the rename goes to QvOpenSDK using the uid field inherited from BaseDeviceModel, and that
     * SDK call reports to the listener.
     */
    @Override
    public void modifyDeviceName(String deviceName, SimpleLoadListener listener) {
        // LAN-added devices keep their name locally
        if (getDevice().isLanAddType())
            listener.onResult(0);
        else QvOpenSDK.getInstance().deviceModifyName(uid, deviceName, listener);
    }
}

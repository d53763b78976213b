/*
 * Applies advanced settings to the device held by the base model. A talk mode change is set on the
 * device and then update() is called on it, while time sync is handed to DeviceHelper along with
 * the caller's listener.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceAdvanceConfigContract;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceAdvanceConfigModel extends BaseDeviceModel implements DeviceAdvanceConfigContract.Model {
    @Override
    public void setTalkMode(int mode) {
        getDevice().setTalkMode(mode);
        getDevice().update();
    }

    @Override
    public void timeSync(SimpleLoadListener simpleLoadListener) {
        DeviceHelper.getInstance().timeSync(getDevice(), simpleLoadListener);
    }
}

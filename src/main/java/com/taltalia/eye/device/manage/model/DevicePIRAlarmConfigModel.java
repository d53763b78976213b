/*
 * Reads and writes a device's PIR configuration through the device SDK singleton, addressed by the
 * inherited uid. Both methods hand their listener straight to the SDK, so its results and error
 * codes reach the caller unchanged, and nothing is cached here.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DevicePIRAlarmConfigContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class DevicePIRAlarmConfigModel extends BaseDeviceModel implements DevicePIRAlarmConfigContract.Model {
    @Override
    public void getPIRInfo(LoadListener<QvDevicePIRConfigInfo> loadListener) {
        QvDeviceSDK.getInstance().getPIRConfig(uid, loadListener);
    }

    @Override
    public void setPIRInfo(QvDevicePIRConfigInfo qvDevicePIRConfigInfo, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setPIRConfig(uid, qvDevicePIRConfigInfo, loadListener);
    }
}

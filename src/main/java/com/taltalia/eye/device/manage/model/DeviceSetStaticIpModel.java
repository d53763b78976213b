/*
 * Gets and sets a device's network configuration through the device SDK by uid, keeping the copy
 * on the cached device object in step with what the device has confirmed.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceSetStaticIpContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

public class DeviceSetStaticIpModel extends BaseDeviceModel implements DeviceSetStaticIpContract.Model {
    @Override
    public void getDeviceNetworkSetting(LoadListener<QvNetworkConfigInfo> listener) {
        QvDeviceSDK.getInstance().getNetworkConfig(uid, result -> {
            if(result.retSuccess()){
                // Only a successful read replaces the cached config, so a failed query leaves the
                // previous one; the listener gets the result either way.
                getDevice().setNetworkConfigInfo(result.getResult());
            }
            listener.onResult(result);
        });
    }

    @Override
    public void setDeviceNetworkSetting(QvNetworkConfigInfo qvNetworkConfigInfo, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setNetworkConfig(uid, qvNetworkConfigInfo, errorCode -> {
            if(errorCode == 0){
                // A zero code counts as success, and the cached config becomes the very object
                // sent rather than a fresh read.
                getDevice().setNetworkConfigInfo(qvNetworkConfigInfo);
            }
            listener.onResult(errorCode);
        });
    }
}

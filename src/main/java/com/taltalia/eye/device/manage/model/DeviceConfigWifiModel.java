/*
 * Serves the Wi-Fi settings screen for the base model's device. Full info comes through
 * DeviceHelper, while the Wi-Fi scan list and the new network name and password go to the device
 * SDK keyed by the device's cid. Every call answers only through the listener passed in.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceConfigWifiContract;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public class DeviceConfigWifiModel extends BaseDeviceModel implements DeviceConfigWifiContract.Model {
    @Override
    public void getAllInfo(SimpleLoadListener loadListener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), loadListener);
    }

    @Override
    public void getWifiList(LoadListener<List<QvDeviceWifiInfo>> loadListener) {
        QvDeviceSDK.getInstance().getWifiList(getDevice().getCid(), loadListener);
    }

    @Override
    public void setWifi(String name, String password, SimpleLoadListener listener) {
        // The name and password are passed on as given, with no check for empty values here.
        QvDeviceSDK.getInstance().setWifiInfo(getDevice().getCid(), name, password, listener);
    }
}

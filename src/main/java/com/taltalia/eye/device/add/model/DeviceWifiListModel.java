/*
 * Lists scanned Wi-Fi networks through QvWifiUtil as an Observable, and stores a chosen network's
 * password in SpUtil under that network's name.
 */
package com.taltalia.eye.device.add.model;

import android.net.wifi.ScanResult;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.contract.DeviceWifiListContract;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import io.reactivex.Observable;

import java.util.List;

public class DeviceWifiListModel extends BaseDeviceAddModel implements DeviceWifiListContract.Model {

    @Override
    public Observable<List<ScanResult>> getScanList() {
        return QvWifiUtil.getInstance().getWifiList(true);
    }

    @Override
    public void saveWifiInfo(String name, String password) {
        // This is the same SSID-keyed store that DeviceAddRouterInfoModel.getRouterPassword reads
        // from.
        SpUtil.getInstance().setSsidInfo(name, password);
    }

}

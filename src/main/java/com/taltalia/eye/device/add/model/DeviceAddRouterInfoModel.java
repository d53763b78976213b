/*
 * Keeps router Wi-Fi settings in SpUtil: a global flag for whether the app saves router passwords,
 * and per-SSID passwords that are read, written and removed by SSID key. The model holds no state
 * of its own, so every call reads or writes SpUtil directly.
 */
package com.taltalia.eye.device.add.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.contract.DeviceAddRouterInfoContract;
import com.taltalia.eye.publico.util.SpUtil;

public class DeviceAddRouterInfoModel extends BaseDeviceAddModel implements DeviceAddRouterInfoContract.Model {

    @Override
    public boolean isAppIsSavePassword() {
        return SpUtil.getInstance().isAppIsSaveRouterPassword();
    }

    @Override
    public void setAppIsSavePassword(boolean appISSavePwd) {
        SpUtil.getInstance().setAppIsSaveRouterPassword(appISSavePwd);
    }

    @Override
    public String getRouterPassword(String ssid) {
        // The SSID is the lookup key. This is the same store that DeviceWifiListModel.saveWifiInfo
        // writes to.
        return SpUtil.getInstance().getSsidInfo(ssid);
    }

    @Override
    public void setRouterPassword(String ssid, String password) {
        SpUtil.getInstance().setSsidInfo(ssid, password);
    }

    @Override
    public void removeRouterPassword(String ssid) {
        SpUtil.getInstance().removeSsidInfo(ssid);
    }
}

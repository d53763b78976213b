/*
 * Gives the device detail screen two lookups for the base model's device: upgrade status through
 * DeviceManagerHelper, delivered as a QvDeviceUpgradeStatusInfo, and full device info through
 * DeviceHelper. Both report only through the listener passed in and return nothing.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.common.DeviceManagerHelper;
import com.taltalia.eye.device.manage.contract.DeviceDetailContract;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class DeviceDetailModel extends BaseDeviceModel implements DeviceDetailContract.Model {

    @Override
    public void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        DeviceManagerHelper.getUpgradeStatus(getDevice(), loadListener);
    }

    @Override
    public void getDeviceAllInfo(SimpleLoadListener loadListener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), loadListener);
    }
}

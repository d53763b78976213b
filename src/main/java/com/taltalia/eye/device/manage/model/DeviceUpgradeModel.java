/*
 * Drives a device upgrade. The status query goes through the device manager helper with the cached
 * device, while starting the upgrade and reading its progress go to the device SDK by uid. Both of
 * those return a QvObservable handle and report progress through the callback.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.common.DeviceManagerHelper;
import com.taltalia.eye.device.manage.contract.DeviceUpgradeContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class DeviceUpgradeModel extends BaseDeviceModel implements DeviceUpgradeContract.Model {
    @Override
    public void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        // Unlike the other two calls, this passes the whole device object instead of the uid.
        DeviceManagerHelper.getUpgradeStatus(getDevice(), loadListener);
    }

    @Override
    public QvObservable setDeviceUpgrade(QvProgressCallBack progressCallBack) {
        return QvDeviceSDK.getInstance().startUpgrade(uid, progressCallBack);
    }

    @Override
    public QvObservable getUpgradeProcess(QvProgressCallBack progressCallBack) {
        return QvDeviceSDK.getInstance().getUpgradeProcess(uid, progressCallBack);
    }
}

/*
 * Forwards registration and removal of online-status listeners to the QvCore singleton. Null
 * listeners are ignored, so callers need no check of their own. It keeps no state, so every
 * instance works on the same QvCore listener set.
 */
package com.taltalia.eye.device.manage.common;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvCore;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

public class BaseDeviceListModel extends BaseModel implements BaseDeviceListContract.Model {
    @Override
    public void addDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        if (listener == null) {
            return;
        }
        QvCore.getInstance().addOnlineListener(listener);
    }

    @Override
    public void removeDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        if(listener == null){
            return;
        }
        QvCore.getInstance().removeOnlineListener(listener);
    }
}

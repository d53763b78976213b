package com.taltalia.openapi.base;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * Called by QvBaseSDK.checkUserAndDevice with the device found for the id and the current user,
 * after both checks have passed.
 */
public interface CheckUserDeviceCallBack {

    void onCheck(QvDevice device, QvUser user);
}

/*
 * Changes a device's verification code and its unlock password through the device SDK. Both are
 * addressed by the cached device's cid rather than the inherited uid. Old and new values are
 * passed as given, with no checks here, so the listener's result is the only outcome.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceVerifyCodeModifyModel extends BaseDeviceModel implements DeviceVerificationCodeModifyContract.Model {
    @Override
    public void modify(String oldVerifyCode, String newVerifyCode, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().modifyAuthCode(getDevice().getCid(), oldVerifyCode, newVerifyCode, loadListener);
    }

    @Override
    public void modifyUnlock(String oldVerifyCode, String newVerifyCode, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().modifyUnlockPassword(getDevice().getCid(), oldVerifyCode, newVerifyCode, loadListener);
    }
}

/*
 * Declares the roles for changing a device verification code, with separate Model calls for the
 * plain and the unlock code, both taking the old and new code.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 修改验证码
 */
public interface DeviceVerificationCodeModifyContract {

    interface View extends IDeviceView {
        void showOrHideOldPassword(boolean toShow);

        void showModifySuccess();

        /**
         * Lets the View register a DeviceStateChangeListener whose onChange carries no data.
         */
        void setDeviceStateChangeListener(DeviceStateChangeListener listener);
    }

    interface Model extends IDeviceModel {
        void modify(String oldCode, String newCode, SimpleLoadListener listener);

        void modifyUnlock(String oldCode, String newCode, SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void modify(String oldCode, String newCode);

        /**
         * Takes the device as an int, not a Device object.
         */
        void setDevice(int device);
    }

    interface DeviceStateChangeListener {
        void onChange();
    }
}

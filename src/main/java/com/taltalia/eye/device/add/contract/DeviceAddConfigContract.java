/*
 * MVP contract for the configuration step after adding a device. It builds on the shared
 * device-management interfaces and adds renaming the device, plus view states for a finished
 * configuration and for setting a password.
 */
package com.taltalia.eye.device.add.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

public interface DeviceAddConfigContract {
    interface Model extends IDeviceModel {
        void modifyDeviceName(String deviceName, SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        /**
         * The presenter takes the old name, while the model takes the new name and reports through
         * a SimpleLoadListener.
         */
        void modifyDeviceName(String oldName);
    }

    interface View extends IDeviceView {
        void showConfigCompleted();
        void showConfigPassword();

    }
}

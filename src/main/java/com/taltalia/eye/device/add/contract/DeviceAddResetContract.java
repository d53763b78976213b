/*
 * MVP contract for the device reset screen in the add flow. It uses the add-flow base types, so
 * the add info and add type come from the view.
 */
package com.taltalia.eye.device.add.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

public interface DeviceAddResetContract {
    interface Model extends IDeviceAddModel {

    }

    interface Presenter extends IDeviceAddPresenter {
        /**
         * init sets up the screen and next moves on; the view can show the config-way choice, a
         * check success or a hint chosen by device type.
         */
        void init();
        void next();
    }

    interface View extends IDeviceAddView {
        void showChooseConfigWay();
        void showCheckSuccess();

        void showHint(int deviceType);
    }
}

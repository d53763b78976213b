/*
 * Placeholder MVP contract for choosing how to add a device. It inherits only the shared add-flow
 * members.
 */
package com.taltalia.eye.device.add.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

public interface DeviceAddTypeSelectContract {
    interface Model extends IDeviceAddModel {

    }

    interface Presenter extends IDeviceAddPresenter {

    }

    interface View extends IDeviceAddView {

    }
}

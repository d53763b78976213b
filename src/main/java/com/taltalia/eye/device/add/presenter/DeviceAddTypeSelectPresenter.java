/*
 * Presenter for the add-type selection screen; it only passes its model and view to
 * BaseDeviceAddPresenter and adds no behaviour of its own.
 */
package com.taltalia.eye.device.add.presenter;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.contract.DeviceAddTypeSelectContract;

public class DeviceAddTypeSelectPresenter extends BaseDeviceAddPresenter<DeviceAddTypeSelectContract.Model, DeviceAddTypeSelectContract.View> implements DeviceAddTypeSelectContract.Presenter {

    public DeviceAddTypeSelectPresenter(DeviceAddTypeSelectContract.Model model, DeviceAddTypeSelectContract.View view) {
        super(model, view);
    }
}

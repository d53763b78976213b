/*
 * Presenter for adding a device by uid; it adds no behaviour of its own and only hands its model
 * and view to the base presenter.
 */
package com.taltalia.eye.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.add.contract.AddDeviceByUidContract;

public class AddDeviceByUidPresenter extends BasePresenter implements AddDeviceByUidContract.Presenter {
    public AddDeviceByUidPresenter(AddDeviceByUidContract.Model model, AddDeviceByUidContract.View view) {
        super(model, view);
    }
}

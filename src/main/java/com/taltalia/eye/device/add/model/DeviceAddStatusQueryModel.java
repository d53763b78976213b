/*
 * Checks and binds the device being added, passing the DeviceAddInfo from BaseDeviceAddModel to
 * the DeviceHelper singleton on each call. Device state and bind state come back as Observables,
 * while binding reports through a LoadListener.
 */
package com.taltalia.eye.device.add.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.common.LoadListener;

import io.reactivex.Observable;

public class DeviceAddStatusQueryModel extends BaseDeviceAddModel implements DeviceAddStatusQueryContract.Model{

    @Override
    public Observable<Integer> queryDeviceState() {
        return DeviceHelper.getInstance().queryDeviceState(getDeviceAddInfo());
    }

    @Override
    public void bindDevice(LoadListener<DeviceHelper.BindRet> listener) {
        // The second argument is fixed at false here, and the bind result reaches the listener as
        // a DeviceHelper.BindRet.
        DeviceHelper.getInstance().bindDevice(getDeviceAddInfo(), false, listener);
    }

    @Override
    public Observable<Boolean> queryDeviceBindState() {
        return DeviceHelper.getInstance().queryDeviceBindState(getDeviceAddInfo());
    }

}

/*
 * Presenter for the DeviceConfigV screen that adds nothing of its own to BaseDevicePresenter; it
 * only hands its model and view to the base constructor.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceConfigVContract;

public class DeviceConfigVPresenter extends BaseDevicePresenter<DeviceConfigVContract.Model, DeviceConfigVContract.View> implements DeviceConfigVContract.Presenter {

    public DeviceConfigVPresenter(DeviceConfigVContract.Model model, DeviceConfigVContract.View view){
        super(model, view);
    }
}

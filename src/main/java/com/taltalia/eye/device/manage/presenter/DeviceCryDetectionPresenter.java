/*
 * Shows and changes the cry detection switch and its sensitivity. Both actions send the full pair
 * to the model, taking the value not being changed from the device, and on error code 0 store the
 * new value in the device, persist it and redraw. The constructor draws the current state at once,
 * so getDevice and getV must work as soon as super returns.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceCryDetectionContract;
import com.taltalia.eye.publico.entity.Device;

public class DeviceCryDetectionPresenter extends BaseDevicePresenter<DeviceCryDetectionContract.Model, DeviceCryDetectionContract.View> implements DeviceCryDetectionContract.Presenter {

    public DeviceCryDetectionPresenter(DeviceCryDetectionContract.Model model, DeviceCryDetectionContract.View view){
        super(model, view);
        showState();
    }

    @Override
    public void cryDetectionSwitch() {
        final Device device = getDevice();
        // The target state is the inverse of the cached one, fixed before the request so the
        // callback stores the value that was sent.
        final boolean switchStatus = !device.isCryDetection();
        getV().showLoading();
        getM().setCryDetection(switchStatus, device.getCrySensitivity(), getSimpleLoadListener(errorCode -> {
            // The result is shown for every code, zero included; the device changes only on zero.
            getV().showResult(errorCode);
            if (errorCode == 0) {
                device.setCryDetection(switchStatus);
                device.update();
                showState();
            }
        }));
    }

    @Override
    public void setSensitivity(int crySensitivity) {
        final Device device = getDevice();
        getV().showLoading();
        getM().setCryDetection(device.isCryDetection(), crySensitivity, getSimpleLoadListener(errorCode -> {
            getV().showResult(errorCode);
            if (errorCode == 0) {
                device.setCrySensitivity(crySensitivity);
                device.update();
                showState();
            }
        }));
    }

    private void showState(){
        getV().showCryDetectionState(getDevice().isCryDetection(), getDevice().getCrySensitivity());
    }
}

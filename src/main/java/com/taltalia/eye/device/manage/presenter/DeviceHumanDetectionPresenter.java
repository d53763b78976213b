/*
 * Reads and toggles a device's human detection and human trace settings. The constructor renders
 * the current state straight away, so the view and the device must be usable at construction. Each
 * toggle sends the negated flag to the model and, only on result code 0, stores it on the shared
 * device, persists it with update() and re-renders.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceHumanDetectionContract;
import com.taltalia.eye.publico.entity.Device;

public class DeviceHumanDetectionPresenter extends BaseDevicePresenter<DeviceHumanDetectionContract.Model, DeviceHumanDetectionContract.View> implements DeviceHumanDetectionContract.Presenter {

    public DeviceHumanDetectionPresenter(DeviceHumanDetectionContract.Model model, DeviceHumanDetectionContract.View view) {
        super(model, view);

        showState();
    }

    @Override
    public void humanDetectionSwitch() {
        Device device = getDevice();

        getV().showLoading();
        // The new value is captured before the call so that the callback stores exactly what was
        // sent.
        boolean humanDetection = !device.isHumanDetection();
        getM().setHumanDetection(humanDetection, getSimpleLoadListener(code -> {
            getV().showResult(code);
            if(code == 0){
                device.setHumanDetection(humanDetection);
                device.update();
                showState();
            }
        }));
    }

    @Override
    public void humanTraceSwitch() {
        Device device = getDevice();

        getV().showLoading();
        boolean humanTrace = !device.isHumanTrace();
        getM().setHumanTrace(humanTrace, getSimpleLoadListener(code -> {
            getV().showResult(code);
            if(code == 0){
                device.setHumanTrace(humanTrace);
                device.update();
                showState();
            }
        }));
    }

    private void showState() {
        Device device = getDevice();

        // The trace row's visibility follows the detection flag, so turning detection off hides
        // the trace controls while the trace flag itself stays unchanged.
        getV().showOrHideHumanTrace(device.isHumanDetection());
        getV().showHumanDetectionState(device.isHumanDetection());
        getV().showHumanTraceState(device.isHumanTrace());
    }

}

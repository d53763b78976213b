/*
 * Reads and edits a device's PIR settings (enable flag, sensitivity and schedule), all held in one
 * config object fetched from the model. queryDeviceState must succeed before any setter is called,
 * because configInfo stays null until then and each setter dereferences it. The enable and
 * sensitivity setters change the shared config before sending it and restore the old value if the
 * model returns a non-zero code.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DevicePIRAlarmConfigContract;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class DevicePIRAlarmConfigPresenter
        extends BaseDevicePresenter<DevicePIRAlarmConfigContract.Model, DevicePIRAlarmConfigContract.View>
        implements DevicePIRAlarmConfigContract.Presenter {

    private QvDevicePIRConfigInfo configInfo;

    public DevicePIRAlarmConfigPresenter(
            DevicePIRAlarmConfigContract.Model model,
            DevicePIRAlarmConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void queryDeviceState() {
        // The enable control is shown as off until the query answers.
        getV().showPIREnable(false);

        getV().showLoading();
        getM().getPIRInfo(result -> {
            if (!isViewAttached()) {
                return;
            }

            getV().hideLoading();
            if (result.retSuccess()) {
                configInfo = result.getResult();

                getV().showPIREnable(configInfo.isEnable());
                getV().showSchedule(configInfo.getScheduleList());
                getV().showSensitivity(configInfo.getSensitivity());
            } else {
                getV().showResult(result.getCode());
            }
        });
    }

    @Override
    public void switchPIRDetection() {
        // The toggled value is written into configInfo first, because setPIRInfo sends the whole
        // object.
        boolean enable = !configInfo.isEnable();
        configInfo.setEnable(enable);
        getV().showLoading();
        getM().setPIRInfo(configInfo, getSimpleLoadListener(code -> {
            if (code != 0) {
                // Puts the flag back so that configInfo holds its value from before the attempt.
                configInfo.setEnable(!enable);
                getV().showResult(code);
                return;
            }
            getV().showPIREnable(configInfo.isEnable());
        }));
    }

    @Override
    public void setDetectionSensitivity(int newSensitivity) {
        // The old value is kept so that a failed send can restore it; for example, a change from 2
        // to 5 that fails puts 2 back.
        int oldSensitivity = configInfo.getSensitivity();
        configInfo.setSensitivity(newSensitivity);
        getV().showLoading();
        getM().setPIRInfo(configInfo, getSimpleLoadListener(code -> {
            if (code != 0) {
                configInfo.setSensitivity(oldSensitivity);
                getV().showResult(code);
                return;
            }
            getV().showSensitivity(configInfo.getSensitivity());
        }));
    }

    @Override
    public void setPIRScheduleConfig() {
        getV().showLoading();
        // Sends configInfo unchanged, so any schedule edits must already be in it.
        getM().setPIRInfo(configInfo, getSimpleLoadListener(code -> {
            if (code != 0) {
                getV().showResult(code);
            }else{
                getV().showSaveSuccess();
            }
        }));
    }
}

/*
 * Shows or hides four alarm rows, slots 0 to 3, from the device's motion, cry, human and PIR
 * abilities, then loads the alarm settings from the model only if motion, cry or human detection
 * is supported. PIR support alone shows slot 3 but does not start the load.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceAlarmConfigContract;
import com.taltalia.eye.publico.entity.DeviceAbility;

public class DeviceAlarmConfigPresenter extends BaseDevicePresenter<DeviceAlarmConfigContract.Model, DeviceAlarmConfigContract.View> implements DeviceAlarmConfigContract.Presenter {

    public DeviceAlarmConfigPresenter(DeviceAlarmConfigContract.Model model, DeviceAlarmConfigContract.View view){
        super(model, view);
    }

    @Override
    public void queryStatus() {
        DeviceAbility deviceAbility = getDevice().getDeviceAbility();
        getV().showOrHideView(0, deviceAbility.isSupportMotion());
        getV().showOrHideView(1, deviceAbility.isSupportCryDetection());
        getV().showOrHideView(2, deviceAbility.isSupportHumanDetection());
        getV().showOrHideView(3, deviceAbility.isSupportPir());

        //alarms都不支持，不请求
        if(deviceAbility.isSupportMotion() ||deviceAbility.isSupportCryDetection()|| deviceAbility.isSupportHumanDetection()) {
            getV().showLoading();
            // The callback body is empty, so nothing beyond what the listener wrapper does happens
            // with the error code.
            getM().getAllInfo(getSimpleLoadListener(errorCode -> {
            }));
        }
    }
}

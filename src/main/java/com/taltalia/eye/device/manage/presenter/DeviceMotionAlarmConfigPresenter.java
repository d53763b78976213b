/*
 * Manages motion detection for the current device: the on/off switch, its sensitivity, move
 * detection and the alarm time schedule. The switch state and sensitivity are cached in fields
 * that queryDeviceState copies from the device, so it has to run before switching, otherwise the
 * defaults false and 1 are sent. Each setter shows loading, calls the model with a listener from
 * getSimpleLoadListener and commits the new value locally only on code 0. The schedule is shown
 * from the device's cached copy first and then replaced by the model's answer.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceMotionAlarmConfigContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceMotionAlarmConfigPresenter
        extends BaseDevicePresenter<DeviceMotionAlarmConfigContract.Model, DeviceMotionAlarmConfigContract.View>
        implements DeviceMotionAlarmConfigContract.Presenter {

    private boolean mdSwitchState = false;
    private int mSensitivity = 1;

    /**
     * A single list that is cleared and refilled on each successful schedule load.
     */
    private List<QvDeviceAlarmProgramInfo> timingList = new ArrayList<>();

    public DeviceMotionAlarmConfigPresenter(
            DeviceMotionAlarmConfigContract.Model model,
            DeviceMotionAlarmConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void queryDeviceState() {
        Device device = getDevice();
        mdSwitchState = device.isMotionDetection();
        mSensitivity = device.getMotionDetectionSensitivity();
        showMotionDetectionState();
    }

    @Override
    public void switchMotionDetectionSwitchState() {
        getV().showLoading();
        // Sends the negated switch state together with the cached sensitivity; the field is
        // flipped only after the model reports success.
        getM().setDeviceMotionDetectionSwitchState(!mdSwitchState, mSensitivity, getSimpleLoadListener(code -> {
            if (code == 0) {
                // switch state success.
                mdSwitchState = !mdSwitchState;
                getDevice().setMotionDetection(mdSwitchState);
                showMotionDetectionState();
            } else {
                // mdSwitchState still holds the old value here, so true means turning off failed;
                // for example, a switch that was on and fails with code -1 shows the turn-off
                // failure text.
                if (mdSwitchState) {
                    getV().showError(code, mContext.getString(R.string.key_motion_detection_fail_to_turn_off));
                } else {
                    getV().showError(code, mContext.getString(R.string.key_motion_detection_fail_to_turn_on));
                }
            }
        }));
    }

    @Override
    public void switchMoveDetection() {
        getV().showLoading();
        // Move detection is read from the device itself, not from a cached field.
        boolean moveDetection = !getDevice().isMoveDetection();
        getM().setMoveDetectionState(moveDetection, getSimpleLoadListener(code -> {
            if (code == 0) {
                getDevice().setMoveDetection(moveDetection);
                getDevice().update();

                showMotionDetectionState();
            } else {
                getV().showResult(code);
            }
        }));
    }

    @Override
    public void setMotionDetectionSensitivity(int sensitivity, Listener listener) {
        getV().showLoading();
        // A sensitivity change always sends the switch as on, whatever mdSwitchState holds.
        getM().setDeviceMotionDetectionSwitchState(true,
                sensitivity,
                getSimpleLoadListener(code -> {
                    if (code == 0) {
                        // The listener runs before the device and mSensitivity take the new value,
                        // so the device still holds the old sensitivity while the listener runs.
                        listener.callback();

                        getDevice().setMotionDetectionSensitivity(sensitivity);
                        mSensitivity = sensitivity;
                    }else{
                        getV().showError(code, mContext.getString(R.string.key_setup_fail));
                    }
                }));
    }

    @Override
    public void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> timingList) {
        getV().showLoading();
        // The given list is sent as is, and neither timingList nor the device's copy is changed
        // here.
        getM().setAlarmMotionDetectionProgramSchedule(timingList, getSimpleLoadListener(code -> {
            if (code == 0) {
                getV().showMessage(R.string.operation_success);
            } else {
                getV().showError(code, R.string.operation_fail);
            }
        }));
    }

    @Override
    public void getAlarmMotionDetectionProgramSchedule() {
        List<QvDeviceAlarmProgramInfo> localProgInfo = getDevice().getAlarmProgramInfo();

        // If a cached schedule exists, it is shown at once so the screen is filled before the
        // model answers.
        if (localProgInfo != null) {
            timingList.clear();
            timingList.addAll(localProgInfo);

            getV().showAlarmProgramView(timingList);
        }

        getV().showLoading();
        getM().getAlarmMotionDetectionProgramSchedule(result -> {
            if (!isViewAttached()) {
                return;
            }

            getV().hideLoading();
            // A non-zero code only hides loading and leaves whatever cached schedule was already
            // shown.
            if (result.getCode() == 0) {
                timingList.clear();
                timingList.addAll(result.getResult());

                getDevice().setAlarmProgramInfo(timingList);

                getV().showAlarmProgramView(timingList);
            }
        });
    }

    private void showMotionDetectionState() {
        Device device = getDevice();
        LogUtil.i("motion detection switch : " + mdSwitchState);
        getV().showMotionDetectionSwitchState(mdSwitchState);
        getV().showOrHideMotionDetectionAlarm(mdSwitchState);
        getV().showMoveDetectionState(device.isMoveDetection());
        // The move-detection row appears only when motion detection is on and the device ability
        // supports mobile tracking.
        getV().showOrHideMoveDetection(mdSwitchState && device.getDeviceAbility().isSupportMobileTracking());
    }

    /**
     * Callback run once a sensitivity change has succeeded.
     */
    public interface Listener{
        void callback();
    }

}

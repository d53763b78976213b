/*
 * Forwards motion-detection alarm settings for one device to the device SDK singleton, keyed by
 * the inherited uid. It switches detection on a channel, reads and writes the alarm program
 * schedule, and switches move detection. Each method passes its listener straight to the SDK, so
 * whatever success or error the SDK reports reaches the caller unchanged.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceMotionAlarmConfigContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public class DeviceMotionAlarmConfigModel extends BaseDeviceModel implements DeviceMotionAlarmConfigContract.Model {

    @Override
    public void setDeviceMotionDetectionSwitchState(boolean isOpen, int channel, SimpleLoadListener loadListener) {
        // Only this switch takes a channel; the move-detection switch below is addressed by uid
        // alone.
        QvDeviceSDK.getInstance().setMotionDetection(uid, isOpen, channel, loadListener);
    }

    @Override
    public void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> programInfoList, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setAlarmProgram(uid, programInfoList, loadListener);
    }

    @Override
    public void getAlarmMotionDetectionProgramSchedule(LoadListener<List<QvDeviceAlarmProgramInfo>> loadListener) {
        QvDeviceSDK.getInstance().getAlarmProgram(uid, loadListener);
    }

    @Override
    public void setMoveDetectionState(boolean isOpen, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setMoveDetectionInfo(uid, isOpen, loadListener);
    }
}

/*
 * Declares the roles for motion alarm settings: a move-detection switch, a motion-detection switch
 * with sensitivity, and an alarm program schedule that the Model reads through a typed
 * LoadListener and writes as a list of QvDeviceAlarmProgramInfo. The View shows or hides the two
 * detection rows, their states and the schedule.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.eye.device.manage.presenter.DeviceMotionAlarmConfigPresenter;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

/**
 * 移动报警配置
 */
public interface DeviceMotionAlarmConfigContract {

    interface View extends IDeviceView {
        void showOrHideMoveDetection(boolean toShow);

        void showOrHideMotionDetectionAlarm(boolean toShow);

        void showMoveDetectionState(boolean enabled);

        void showMotionDetectionSwitchState(boolean enabled);

        void showAlarmProgramView(List<QvDeviceAlarmProgramInfo> programInfoList);
    }

    interface Model extends IDeviceModel {
        void setMoveDetectionState(boolean enabled, SimpleLoadListener listener);

        /**
         * Takes both an enabled flag and an int value in one write.
         */
        void setDeviceMotionDetectionSwitchState(boolean enabled, int value, SimpleLoadListener listener);

        void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> allDayTimeList, SimpleLoadListener listener);

        void getAlarmMotionDetectionProgramSchedule(LoadListener<List<QvDeviceAlarmProgramInfo>> listener);
    }

    interface Presenter extends IDevicePresenter {
        void switchMoveDetection();

        void switchMotionDetectionSwitchState();

        /**
         * Reports back through the given presenter Listener rather than a View method.
         */
        void setMotionDetectionSensitivity(int sensitivity, DeviceMotionAlarmConfigPresenter.Listener listener);

        void queryDeviceState();

        void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> programInfoList);

        void getAlarmMotionDetectionProgramSchedule();
    }
}

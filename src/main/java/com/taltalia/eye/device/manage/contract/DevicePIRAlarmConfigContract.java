/*
 * Declares the roles for PIR detection, with the Model reading and writing the whole configuration
 * as one QvDevicePIRConfigInfo and the View showing its enable flag, sensitivity, schedule list
 * and save success.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.List;

public interface DevicePIRAlarmConfigContract {
    interface Presenter extends IDevicePresenter {
        void queryDeviceState();

        void switchPIRDetection();

        void setDetectionSensitivity(int sensitivity);

        void setPIRScheduleConfig();
    }

    interface View extends IDeviceView {
        void showPIREnable(boolean isEnable);

        void showSensitivity(int sensitivity);

        void showSchedule(List<QvDevicePIRConfigInfo.Schedule> scheduleList);

        void showSaveSuccess();
    }

    interface Model extends IDeviceModel {
        void getPIRInfo(LoadListener<QvDevicePIRConfigInfo> listener);

        /**
         * Writes the full configuration object, so a change to one field goes out together with
         * the other fields it holds.
         */
        void setPIRInfo(QvDevicePIRConfigInfo pirInfo, SimpleLoadListener listener);
    }
}

/*
 * Declares the roles for the recording schedule: the Model writes a schedule mode with a list of
 * time entries and loads all device info, and the View shows the mode and shows or hides the time
 * selector.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface DeviceVideoProgramContract {
    interface Model extends IDeviceModel {
        void setVideoProgramType(int scheduleMode, List<QvDeviceVideoProgramInfo> timeList, SimpleLoadListener listener);

        void getAllInfo(SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void getVideoProgram();

        void setVideoProgramType(int scheduleMode, List<QvDeviceVideoProgramInfo> timeList);
    }

    interface View extends IDeviceView {
        void showVideoType(int scheduleMode);

        void hideTimeSelectView();

        /**
         * Receives the same QvDeviceVideoProgramInfo list type that setVideoProgramType writes.
         */
        void showTimeSelectView(List<QvDeviceVideoProgramInfo> timeList);
    }
}

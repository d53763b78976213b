/*
 * Declares the roles for human detection and human tracing as two independent switches, each
 * toggled on the Presenter with no argument and written by its own Model call.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 人体侦测
 */
public interface DeviceHumanDetectionContract {

    interface View extends IDeviceView {
        /**
         * Hides the tracing control as a whole, separate from showing its on/off state.
         */
        void showOrHideHumanTrace(boolean toShow);

        void showHumanTraceState(boolean enabled);

        void showHumanDetectionState(boolean enabled);
    }

    interface Model extends IDeviceModel {
        void setHumanTrace(boolean enabled, SimpleLoadListener listener);

        void setHumanDetection(boolean enabled, SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void humanTraceSwitch();

        void humanDetectionSwitch();
    }
}

/*
 * Declares the roles for cry detection, with an on/off toggle and a sensitivity setter on the
 * Presenter and one Model call that writes both values.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 哭声侦测
 */
public interface DeviceCryDetectionContract {

    interface View extends IDeviceView {
        void showCryDetectionState(boolean enabled, int sensitivity);
    }

    interface Model extends IDeviceModel {
        /**
         * Sends both settings in one call, so a change to either must still supply the other.
         */
        void setCryDetection(boolean enabled, int sensitivity, SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void cryDetectionSwitch();

        void setSensitivity(int sensitivity);
    }
}

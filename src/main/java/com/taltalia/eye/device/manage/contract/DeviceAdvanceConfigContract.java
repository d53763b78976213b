/*
 * Declares the roles for a device's advanced settings screen: the Presenter queries state and
 * starts Wi-Fi setup, time sync and talk-mode changes, the Model declares the matching device
 * calls, and the View shows or hides rows by the int codes at the bottom.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 高级配置
 */
public interface DeviceAdvanceConfigContract {

    interface View extends IDeviceView {
        void showOrHideView(int type, boolean toShow);

        void showWifiConfig(DeviceAddInfo addInfo);

        void showTalkMode(int talkMode);
    }

    interface Model extends IDeviceModel {
        void timeSync(SimpleLoadListener listener);

        /**
         * Has no listener parameter, unlike timeSync, so a caller gets no completion or failure
         * callback from this call.
         */
        void setTalkMode(int talkMode);
    }

    interface Presenter extends IDevicePresenter {
        void queryCurrentState();

        void wifiConfig();

        void timeSync();

        void setTalkMode(int talkMode);
    }

    /**
     * Seven distinct codes, 0 through 6, for the type argument of View.showOrHideView; as
     * interface fields they are implicitly public static final.
     */
    int TYPE_PASSWORD_MODIFY = 0;
    int TYPE_UNLOCK_CONFIG = 1;
    int TYPE_WIFI_CONFIG = 2;
    int TYPE_TALK_MODE = 3;
    int TYPE_TIME_SYC = 4;
    int TYPE_SHORTCUT = 5;
    int TYPE_THUMBNAIL = 6;
}

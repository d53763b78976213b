/*
 * Declares the roles for a device control screen covering video, flip, LED, infrared light, SD
 * card and reboot. The Presenter's switch methods take no arguments, while the Model setters take
 * an explicit value and a SimpleLoadListener, and the View shows each state and hides rows by the
 * codes at the bottom.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 设备控制
 */
public interface DeviceControlContract {
    interface View extends IDeviceView {
        void showOrHideView(int type, boolean show);

        void showVideoSwitch(boolean isOn);

        void showVideoFlipSwitch(boolean isOn);

        void showLedSwitch(boolean isOn);

        /**
         * Reports alarm and initialisation as separate flags, apart from the textual status.
         */
        void showSdCardStatus(boolean isAlarm, boolean isInit, String status);

        void showInfraredLight(int mode, boolean isNightMode);

        void showRebootSuccess();
    }

    interface Model extends IDeviceModel {
        /**
         * Takes the state as an int, whereas setLedLightState takes a boolean.
         */
        void setVideoSwitchState(int value, SimpleLoadListener listener);

        void setScreenFlipState(int value, SimpleLoadListener listener);

        void setLedLightState(boolean isOn, SimpleLoadListener listener);

        void setInfraredLightMode(int mode, SimpleLoadListener listener);

        void reboot(SimpleLoadListener listener);

        void getDeviceAllInfo(SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void videoSwitch();

        void videoFlipSwitch();

        void ledSwitch();

        void reboot();

        void setInfraredLightMode(int mode);

        void queryCurrentState();

        void showAllInfo();
    }

    /**
     * Seven distinct codes, 0 through 6, for the type argument of View.showOrHideView.
     */
    int SHOW_OR_HIDE_VIDEO_SWITCH = 0;
    int SHOW_OR_HIDE_VIDEO_FLIP_SWITCH = 1;
    int SHOW_OR_HIDE_LED_SWITCH = 2;
    int SHOW_OR_HIDE_SD_CARD = 3;
    int SHOW_OR_HIDE_REBOOT = 4;
    int SHOW_OR_HIDE_INFRARED_LIGHT = 5;
    int SHOW_OR_HIDE_SMART_SWITCH = 6;
}

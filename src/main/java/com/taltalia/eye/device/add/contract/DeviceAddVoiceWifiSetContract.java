package com.taltalia.eye.device.add.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;

public interface DeviceAddVoiceWifiSetContract {
    /**
     * These codes go to View.showConfigStatus with a success flag. Progress runs 0, 1, 2, and
     * timeout is -1.
     */
    int CONFIG_STATUS_SEND_VOICE = 0;//1次播放有可能无法配网，用户多次播放时使用此状态
    int CONFIG_STATUS_WAIT_DEVICE_ONLINE = 1;//正在等待设备上线
    int CONFIG_STATUS_BIND_DEVICE = 2;//正在尝试绑定设备中, 绑定成功后才算完成配置
    int CONFIG_STATUS_TIME_OUT = -1;//超时
    interface Model extends IDeviceAddModel {
        void voicePlay();

        void voiceStop();

        /**
         * If the status is NOT_IN_LINE or NEVER_ON_LINE
         * it mean failed to sound
         * @return online status
         */
        QvDeviceOnlineStatus getDeviceState();
    }

    interface Presenter extends IDeviceAddPresenter {

        void sendVoiceSuccess();

        void voiceConfigSwitch(boolean isOpen);

        /**
         * last step is failed, retry next step
         */
        void retry();
    }

    interface View extends IDeviceAddView {
        /**
         * Receives the class of the screen to open after configuration succeeds.
         */
        void showConfigSuccess(Class targetClass);

        void showCountdownInfo(int countdown);

        void showConfigStatus(boolean result, int status);
    }
}

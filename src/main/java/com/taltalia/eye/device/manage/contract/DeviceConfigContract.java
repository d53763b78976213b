/*
 * Declares the roles for a device's configuration screen: renaming, deleting and state queries on
 * the Presenter, matching listener-based calls on the Model, and a View that shows the name, its
 * status, battery data and delete success.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 设备配置
 */
public interface DeviceConfigContract {
    interface View extends IDeviceView {
        void showOrHideView(int type, boolean toShow);

        void showName(String name);

        void showNameStatus(boolean isOK);

        /**
         * 删除设备成功
         */
        void showDeleteSuccess();

        /**
         * Takes the battery value and its status as two separate ints.
         */
        void showBatterInfo(int value, int status);
    }

    interface Model extends IDeviceModel {
        void modifyDeviceName(String name, SimpleLoadListener listener);

        void deleteDevice(SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void modifyDeviceName(String name);

        void queryCurrentState();

        void deleteDevice();
    }

    /**
     * Ten distinct codes, 0 through 9, for the type argument of View.showOrHideView.
     */
    int SHOW_OR_HIDE_NAME = 0;
    int SHOW_OR_HIDE_CONTROL = 1;
    int SHOW_OR_HIDE_SHARE = 2;
    int SHOW_OR_HIDE_PUSH_SETTINGS = 3;
    int SHOW_OR_HIDE_ALARM_SETTINGS = 4;
    int SHOW_OR_HIDE_RECORD = 5;
    int SHOW_OR_HIDE_ADVANCE = 6;
    int SHOW_OR_HIDE_DETAIL = 7;
    int SHOW_OR_HIDE_DELETE = 8;
    int SHOW_OR_HIDE_BATTER = 9;
}

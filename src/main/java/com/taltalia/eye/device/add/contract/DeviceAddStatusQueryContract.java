package com.taltalia.eye.device.add.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.common.LoadListener;

import io.reactivex.Observable;

public interface DeviceAddStatusQueryContract {
    /**
     * Extends IDeviceAddModel, so the presenter's constructor has already given it the device info
     * and add type through initData before any query runs.
     */
    interface Model extends IDeviceAddModel {

        /**
         * Query the device's online status
         *
         * @return The Observable is device online status, including IN_LINE,NEVER_ON_LINE,NOT_IN_LINE.
         */
        Observable<Integer> queryDeviceState();

        /**
         * Query the device's bind status
         *
         * @return The Observable is device binding result, {@code true} mean binding finish, {@code false} mean binding fail.
         */
        Observable<Boolean> queryDeviceBindState();

        /**
         * Bind device
         *
         * @param listener The result of bind which call back
         */
        void bindDevice(LoadListener<DeviceHelper.BindRet> listener);

    }

    interface Presenter extends IDeviceAddPresenter {
        /**
         * The Wi-Fi-only flag is passed in rather than read from the add type the presenter
         * already holds.
         */
        void checkDeviceAddType(boolean isOnlyConfigWifi);

        /**
         * Query the device's information
         */
        void queryStatus();

        /**
         * Bind the device which searched by lan
         */
        void bindDevice(String password);

        /**
         * Set the type that the device is added
         */
        void setAddType();
    }
    interface View extends IDeviceAddView {
        /**
         * Show device is querying
         */
        void showQuerying();

        /**
         * Show device can be add
         */
        void showDeviceAddAble();

        /**
         * Show query device info failed
         */
        void showQueryFail();

        /**
         * Show device is offline
         * @param isNeverOnline {@code true} mean device never online before, {@code false} otherwise.
         */
        void showDeviceOffline(boolean isNeverOnline);

        /**
         * Show device is bound
         */
        void showDeviceBound();

        /**
         * Show device is bind success
         * @param isOnLine The device's online status
         */
        void showBindSuccess(boolean isOnLine);

        /**
         * Show device is online
         *
         * @param isOnline boolean device's online status
         */
        void showDeviceOnline(boolean isOnline);

        /**
         * Show device never on line
         */
        void showDeviceNeverOnline();

        /**
         * Show device password is error when bind devices
         */
        void showPasswordError();

        /**
         * show device is directly added
         */
        void showDirectAdd();

        /**
         * Show choose config way
         */
        void showChooseConfigWay();

        /**
         * show device has already been added
         */
        void showDeviceAdded();
    }
}

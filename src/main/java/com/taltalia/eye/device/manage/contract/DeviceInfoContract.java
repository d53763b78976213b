/*
 * Declares the roles for a device information screen covering deletion, renaming, CGI port, port
 * and IP changes, plus username and password changes. The device-level Model calls take a Device
 * and return an RxJava Observable of AppComResult, while the username and password calls take old
 * and new values and report through a SimpleLoadListener.
 */
package com.taltalia.eye.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observable;

public interface DeviceInfoContract {
    interface View extends IView {
        void showDeleteDeviceDialog();

        void showModifyDeviceNameSucceed();

        void showModifyDeviceCgiPortSucceed();

        void showModifyDevicePortSucceed();

        void showModifyDeviceIpSucceed();

        void showDeleteDeviceSuccessView();

        /**
         * Receives the new username rather than a bare success signal, as
         * showModifyHsDevPasswordSucceed does with the new password.
         */
        void showModifyDevUsernameSucceed(String newName);

        void showModifyHsDevPasswordSucceed(String newPwd);

        void showModifyDevUsernameDialog();

        void showModifyDevPasswordDialog();
    }


    interface Model extends IModel {
        Observable<AppComResult> deleteDevice(Device currentDevice);

        Observable<AppComResult> modifyDeviceName(Device currentDevice, String name);

        /**
         * isOpenCgi and cgiPort travel together, and the port is passed as a String, as in
         * modifyDevicePort and modifyDeviceIP.
         */
        Observable<AppComResult> modifyDeviceCgiPort(Device currentDevice, boolean isOpenCgi, String cgiPort);

        Observable<AppComResult> modifyDevicePort(Device currentDevice, String portStr);

        Observable<AppComResult> modifyDeviceIP(Device currentDevice, String ipStr);

        void modifyHsDevUsername(String oldName, String newName, SimpleLoadListener listener);

        void modifyHsDevPassword(String oldPwd, String newPwd, SimpleLoadListener listener);
    }

    interface Presenter extends IPresenter {
        void modifyDeviceCgiPort(Device currentDevice, boolean isOpenCgi, String cgiPort);

        void modifyDevicePort(Device currentDevice, String portStr);

        void modifyDeviceIP(Device currentDevice, String ipStr);

        void deleteDevice(Device currentDevice);

        void modifyDevUsername(String oldName, String newName);

        void modifyDevPassword(String oldPwd, String newPwd);
    }
}

/*
 * MVP contract for choosing a Wi-Fi network while adding a device. The model gives an Observable
 * of scan results and saves Wi-Fi credentials. The presenter lists networks, connects to one and
 * checks the current Wi-Fi. The view shows refresh, the list, a password dialog, and connection
 * success or failure.
 */
package com.taltalia.eye.device.add.contract;

import android.net.wifi.ScanResult;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceWifiListContract {
    interface Model extends IDeviceAddModel {
        Observable<List<ScanResult>> getScanList();

        void saveWifiInfo(String ssid, String password);
    }

    interface Presenter extends IDeviceAddPresenter {
        void getWifiList();

        /**
         * The overload without a password can lead the view to ask for one through
         * showInputPasswordDialog with the same ScanResult.
         */
        void connectTargetWifi(ScanResult scanResult);

        void connectTargetWifi(ScanResult scanResult, String password);

        void checkCurrentWifi();
    }

    interface View extends IDeviceAddView {
        void showRefresh();

        void hideRefresh();

        void showWifiList(List<ScanResult> wifiList);

        void showGetWifiListFail(String message);

        void showInputPasswordDialog(ScanResult result);

        /**
         * isPasswordError lets the view tell a wrong password apart from other connection
         * failures, and shows the SSID involved.
         */
        void showConnectWifiFailDialog(boolean isPasswordError, String ssid);

        void showConnectWifiSuccess();
    }
}

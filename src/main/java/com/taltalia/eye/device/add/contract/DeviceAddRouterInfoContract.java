/*
 * MVP contract for entering router Wi-Fi details during the add flow. The model stores router
 * passwords keyed by SSID and a flag for whether the app saves passwords. The presenter reads the
 * current Wi-Fi and sets credentials. The view shows the Wi-Fi info, a too-short password or no
 * network, or moves on to AP or voice setup.
 */
package com.taltalia.eye.device.add.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

public interface DeviceAddRouterInfoContract {
    interface Model extends IDeviceAddModel {
        /**
         * Get, set and remove all take the SSID, so each network keeps its own saved password.
         */
        String getRouterPassword(String ssid);

        void setRouterPassword(String ssid, String password);

        void removeRouterPassword(String ssid);

        /**
         * The save-password flag is exposed by both model and presenter, so the view can read and
         * change it through the presenter.
         */
        boolean isAppIsSavePassword();

        void setAppIsSavePassword(boolean isSave);
    }

    interface Presenter extends IDeviceAddPresenter {
        void getCurrentWifiInfo();

        void setWifi(String ssid, String password);

        boolean isAppIsSavePassword();
        void setAppIsSavePassword(boolean isSave);
    }

    interface View extends IDeviceAddView {
        void showPasswordTooShort();

        void showCurrentWifiInfo(String ssid, String password);

        void showApWifiSet(boolean isVoiceConfig);

        void showVoiceWifiSet();

        void showNetworkUnavailable();
    }
}

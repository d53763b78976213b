/*
 * Declares the roles for a device's Wi-Fi setup: the Presenter lists networks and joins one, the
 * Model returns the list through a typed LoadListener and sends an SSID and password, and the View
 * shows the list, the current link and success.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

/**
 * WiFi配置
 */
public interface DeviceConfigWifiContract {
    interface View extends IDeviceView {
        void showWifiList(List<QvDeviceWifiInfo> wifiList);

        /**
         * isOpen is a boxed Boolean, so it can be null as well as true or false.
         */
        void showCurrentStatus(String currentName, int wifiStrength, Boolean isOpen);

        void showRefresh(boolean isRefresh);

        void showSetWifiSuccess();
    }

    interface Model extends IDeviceModel {
        void getWifiList(LoadListener<List<QvDeviceWifiInfo>> listener);

        void setWifi(String ssid, String password, SimpleLoadListener listener);

        void getAllInfo(SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void getWifiList();

        void setWifi(String wifiName, String password);
    }
}

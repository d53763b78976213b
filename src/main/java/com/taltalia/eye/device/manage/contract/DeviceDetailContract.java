/*
 * Declares the roles for a device detail screen that shows battery, ID, IP, model and firmware
 * version, with upgrade status loaded through a typed LoadListener and the other data through a
 * SimpleLoadListener all-info call.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * 设备详情
 */
public interface DeviceDetailContract {
    interface View extends IDeviceView {
        void showOrHideView(int type, boolean show);

        void showBatterInfo(int value, int status);

        void showUid(String id);

        void showIpAddressInfo(boolean isDHCP, String address);

        void showModelInfo(String model);

        void showVersionInfo(int status, boolean force, String version);

    }

    interface Model extends IDeviceModel {
        void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);

        void getDeviceAllInfo(SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void queryCurrentState();

        void showDeviceInfo();
    }

    /**
     * TYPE_MODEL, TYPE_IP_ADDRESS, TYPE_VERSION and SHOW_OR_HIDE_BATTER run 0 through 3 without
     * overlap, so all four can be passed as showOrHideView's type.
     */
    int TYPE_MODEL = 0;
    int TYPE_IP_ADDRESS = 1;
    int TYPE_VERSION = 2;

    int SHOW_OR_HIDE_BATTER = 3;
}

/*
 * Declares the roles for firmware upgrade: the Model starts the upgrade and fetches its progress,
 * each returning a QvObservable and reporting through a QvProgressCallBack, and reads upgrade
 * status through a LoadListener. The View shows version, status, progress and outcome.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * 固件升级
 */
public interface DeviceUpgradeContract {
    interface View extends IDeviceView {
        void showDeviceVersion(String version);

        void showStatus(int status);

        /**
         * Takes progress as a plain int.
         */
        void showUpgradeProcess(int progress);

        void showUpgradeFail();

        void showUpgradeSuccess();

        void showUpgradeHint();
    }

    interface Model extends IDeviceModel {
        QvObservable setDeviceUpgrade(QvProgressCallBack qvProgressCallBack);

        void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);

        QvObservable getUpgradeProcess(QvProgressCallBack qvProgressCallBack);
    }

    interface Presenter extends IDevicePresenter {
        void queryDeviceInfo();

        void upgrade();
    }

    /**
     * Distinct codes 0 to 2, matched to the int taken by View.showStatus.
     */
    int STATUS_NEW_VERSION = 0;

    int STATUS_UPGRADING = 1;

    int STATUS_UPGRADED = 2;
}

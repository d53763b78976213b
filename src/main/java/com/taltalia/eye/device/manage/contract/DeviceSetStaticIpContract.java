/*
 * Declares the roles for static IP setup: the Presenter and View work with enable, IP, mask and
 * gateway as separate values, while the Model reads and writes them as one QvNetworkConfigInfo.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

/**
 * 静态 IP 设置
 */
public interface DeviceSetStaticIpContract {
    interface View extends IDeviceView {
        void showNetworkSettingStatus(boolean enable, String ip, String mask, String gateway);

        void showConfigSuccess();
    }

    interface Model extends IDeviceModel {
        void getDeviceNetworkSetting(LoadListener<QvNetworkConfigInfo> listener);

        void setDeviceNetworkSetting(QvNetworkConfigInfo networkConfigInfo, SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void getDeviceNetWorkSetting();

        /**
         * Takes the same four values, in the same order, as View.showNetworkSettingStatus.
         */
        void setDeviceNetworkSetting(boolean enable, String ip, String mask, String gateway);
    }
}

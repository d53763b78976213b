/*
 * Declares the roles for memory card settings: state is read by getSdCardState into an
 * OnAllInfoQueryListener, formatting reports through a QvProgressCallBack, and the View shows an
 * error status, a normal two-value state or a format error.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

/**
 * 内存卡配置
 */
public interface DeviceTfCardConfigContract {
    interface View extends IDeviceView {
        void showTfErrorState(String status);

        void showTfNormalState(String firstData, String secondData);

        void showTfFormatError();
    }

    interface Model extends IDeviceModel {
        void getSdCardState(OnAllInfoQueryListener listener);

        /**
         * Progress arrives through the callback rather than a query listener, unlike
         * getSdCardState.
         */
        void setTfCardFormat(QvProgressCallBack callBack);
    }

    interface Presenter extends IDevicePresenter {
        void queryState();

        void setTfCardFormat();
    }

    /**
     * Receives the full QvDeviceAllInfo, or null when the query failed; getSdCardState uses it to
     * pass back the card state.
     */
    interface OnAllInfoQueryListener {
        void onQuery(QvDeviceAllInfo deviceAllInfo);
    }
}

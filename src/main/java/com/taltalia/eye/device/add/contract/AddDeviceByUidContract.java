/*
 * MVP contract for adding a device by UID. The view can go to QR-code scanning or to the add step,
 * using either full add info or a plain UID string.
 */
package com.taltalia.eye.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

public interface AddDeviceByUidContract {
    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {

    }

    interface View extends IView {
        void jumpToScanQrCode();

        void jumpToAddDevice(DeviceAddInfo deviceAddInfo);

        /**
         * Overload that takes only the UID; the view builds whatever add info it needs from that
         * string.
         */
        void jumpToAddDevice(String uid);
    }
}

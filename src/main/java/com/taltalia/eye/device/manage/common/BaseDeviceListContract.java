/*
 * Defines the MVP pieces for device list screens: a model that registers and unregisters device
 * online-status listeners with a shared source, and a view that receives the full device list to
 * show.
 */
package com.taltalia.eye.device.manage.common;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

import java.util.List;

public interface BaseDeviceListContract {
    interface Model extends IModel {
        void addDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener);

        void removeDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener);
    }

    interface  View extends IView {
        void showQueryDeviceListSucceedView(List<Device> list);
    }

    interface  Presenter extends IPresenter {
    }
}

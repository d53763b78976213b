/*
 * Keeps a device list view current. One listener, registered in the constructor and removed in
 * onDestroy, redraws the view with the whole list from DeviceManager on every online-status change
 * while the view is attached.
 */
package com.taltalia.eye.device.manage.common;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

public abstract class BaseDeviceListPresenter<M extends BaseDeviceListContract.Model, V extends BaseDeviceListContract.View> extends BasePresenter<M, V> implements BaseDeviceListContract.Presenter {

    public BaseDeviceListPresenter(M model, V view) {
        super(model, view);
        // Field initializers run right after super returns, so mListener already exists when it is
        // registered here.
        addDeviceOnlineStatusListener();
    }

    private QvOnlineDeviceHelper.DeviceOnlineStatusListener mListener = new QvOnlineDeviceHelper.DeviceOnlineStatusListener() {
        @Override
        public void onChange(QvDeviceOnlineStatus qvDeviceOnlineStatus) {
            // Changes that arrive after the view detaches are dropped.
            if (!isViewAttached()) {
                return;
            }
            getV().showQueryDeviceListSucceedView(DeviceManager.getDeviceList());
        }
    };

    private void addDeviceOnlineStatusListener() {
        getM().addDeviceOnlineStatusListener(mListener);
    }

    @Override
    public void onDestroy() {
        removeDeviceOnlineStatusListener();
        super.onDestroy();
    }

    private void removeDeviceOnlineStatusListener() {
        getM().removeDeviceOnlineStatusListener(mListener);
    }
}

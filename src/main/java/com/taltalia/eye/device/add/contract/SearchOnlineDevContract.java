/*
 * MVP contract for finding devices online on the local network. The model reports the found
 * devices through a LoadListener, and the view shows either the list or an empty state.
 */
package com.taltalia.eye.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.listener.LoadListener;

import java.util.List;

public interface SearchOnlineDevContract {
    interface Model extends IModel {
        /**
         * This LoadListener has two type parameters: the device list on success and an Integer
         * that goes with failure.
         */
        void searchLanOnlineDevice(LoadListener<List<DeviceLanSearchInfo>, Integer> listener);
    }

    interface Presenter extends IPresenter {
        void searchLanOnlineDevice();
    }

    interface View extends IView {
        /**
         * isInit tells apart the empty state before any search has run from an empty state after a
         * search.
         */
        void showNothing(boolean isInit);
        void showLanOnlineDeviceListView(List<DeviceLanSearchInfo> deviceLanSearchInfoList);
    }
}

/*
 * Placeholder MVP contract for the detail screen of a device found on the local network; none of
 * its interfaces declares a method.
 */
package com.taltalia.eye.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface SearchOnlineDeviceDetailContract {
    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {

    }

    interface View extends IView {

    }
}

/*
 * Declares the MVP interfaces for the main screen. The presenter passes share accept and refuse
 * decisions to the model. The view refreshes its device list and shows a dialog when a device
 * share is waiting for an answer.
 */
package com.taltalia.eye.main.contract;

import android.content.Context;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.entity.card.DeviceShareCard;
import com.taltalia.publico.common.SimpleLoadListener;

public interface MainContract {

    interface View extends IView {
        void showNewDeviceShareDialog(Context ct, DeviceShareCard deviceShareCard);
        void refresh();
    }

    interface Model extends IModel {
        User getUser();
        void setDeviceShareStatus(String deviceId, boolean isAccept, SimpleLoadListener listener);
    }

    interface Presenter extends IPresenter {
        void setDeviceShareStatus(String deviceId, boolean isAccept);
        User getUser();
        void refreshDevListAndCheckNewShare();
    }
}

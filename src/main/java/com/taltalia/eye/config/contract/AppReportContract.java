/*
 * Groups the report screen's MVP roles: the presenter's init fills showDeviceList, and sendLog
 * builds an email intent returned through showSendEmail, with a log attachment when add is true.
 */
package com.taltalia.eye.config.contract;

import android.content.Intent;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

public interface AppReportContract {
    interface View extends IView {
        void showDeviceList(List<Device> deviceList);

        void showSendEmail(Intent intent);
    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {
        void init();

        void sendLog(String title, String content, Device device, boolean add);
    }
}

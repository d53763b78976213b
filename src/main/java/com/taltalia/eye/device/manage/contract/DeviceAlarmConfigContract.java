/*
 * Declares the roles for the alarm settings screen: a status query on the Presenter, an all-info
 * load on the Model, and a View that shows or hides entries by the four codes below.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * 报警设置
 */
public interface DeviceAlarmConfigContract {

    interface View extends IDeviceView {
        void showOrHideView(int type, boolean toShow);
    }

    interface Model extends IDeviceModel {
        void getAllInfo(SimpleLoadListener listener);
    }

    interface Presenter extends IDevicePresenter {
        void queryStatus();
    }

    int TYPE_MOTION = 0;
    int TYPE_CRY = 1;
    int TYPE_HUMAN = 2;
    int TYPE_PIR = 3;
}

/*
 * Declares the MVP contract for picking alarm types: the Presenter is given a Device and the View
 * lists supported event type codes.
 */
package com.taltalia.eye.alarm.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

public interface SelectAlarmTypeContract {
    interface View extends IView {
        void showList(List<Integer> supportEventType);
    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {
        void setDevice(Device mDevice);
    }
}

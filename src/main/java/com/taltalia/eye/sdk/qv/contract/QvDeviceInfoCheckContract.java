/*
 * MVP contract for checking a device's dynamic password: the view and presenter add nothing, and
 * the model's single method emits the outcome as a QvResult.
 */
package com.taltalia.eye.sdk.qv.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;

public interface QvDeviceInfoCheckContract {
    interface View extends IView {
    }

    interface Model extends IModel {
        Observable<QvResult<String>> checkDeviceDynamicPassword(QvDevice qvDevice);
    }

    interface Presenter extends IPresenter {
    }
}

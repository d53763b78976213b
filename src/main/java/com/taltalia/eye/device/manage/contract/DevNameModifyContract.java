/*
 * Declares the view, model and presenter roles for renaming a cloud device card, with the model's
 * result delivered as an RxJava Observable.
 */
package com.taltalia.eye.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;

import io.reactivex.Observable;

/**
 * 修改云设备别名
 */
public interface DevNameModifyContract {
    interface View extends IView {
        void showModifyDevNameSuccessView(String newName);
    }

    interface Model extends IModel {
        /**
         * Takes no separate name argument, unlike Presenter.modifyDeviceName, so the card alone is
         * what it receives.
         */
        Observable<AppComResult> modifyDeviceName(DeviceCard deviceCard);
    }

    interface Presenter extends IPresenter {
        void modifyDeviceName(String newName, DeviceCard deviceCard);
    }
}

/*
 * MVP contract for creating or renaming a face database. The view only gets success callbacks. The
 * presenter takes the app-level Device, while the model works on QvDevice and returns
 * Observable<Integer> results. The two add methods have different signatures: the presenter gets a
 * device id and a version string, and the model gets a QvFaceDatabase.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import io.reactivex.Observable;

public interface AddFaceDatabaseContract {
    interface View extends IView {
        /**
         * 显示修改人脸库成功视图
         */
        void showModifyFaceDatabaseSucceedView();

        /**
         * 显示添加人脸库成功视图
         */
        void showAddFaceDatabaseSucceedView();
    }

    /**
     * Presenter methods take the app's Device wrapper rather than the QvDevice the model requires.
     */
    interface Presenter extends IPresenter {

        /**
         * 修改人脸库名称
         */
        void modifyFaceDatabase(Device device, QvFaceDatabase database);

        /**
         * 添加人脸库名称
         */
        void addFaceDatabase(Device device, String deviceId, String DeviceVersion);
    }

    /**
     * Both operations emit a single Integer result rather than a QvResult.
     */
    interface Model extends IModel {
        /**
         * 修改人脸库名称
         */
        Observable<Integer> modifyFaceDatabase(QvDevice device, QvFaceDatabase database);

        /**
         * 添加人脸库名称
         */
        Observable<Integer> addFaceDatabase(QvDevice device, QvFaceDatabase database);
    }
}

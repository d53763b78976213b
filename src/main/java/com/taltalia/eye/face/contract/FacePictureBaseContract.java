/*
 * Shared base contract whose model declares the device picture query by picture id; the face
 * database detail and face info save models extend it, and its view and presenter add nothing.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;

public interface FacePictureBaseContract {

    interface Model extends IModel {
        /**
         * 查询人脸图片
         */
        Observable<QvResult<byte[]>> queryFacePicture(QvDevice device, int picId);
    }

    interface View extends IView {

    }

    interface Presenter extends IPresenter {

    }
}

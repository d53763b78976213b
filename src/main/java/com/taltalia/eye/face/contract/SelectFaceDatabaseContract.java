/*
 * Declares the MVP contract for picking a face database on a device given by a devId string,
 * reusing FaceDatabaseManageContract.Model unchanged. After the query the view shows the list, a
 * failure, or a device-not-found state. It then opens either the picture search screen or the
 * picture selection screen with the chosen database.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import java.util.List;

/**
 *  Describe：选择人脸库相关接口
 */
public interface SelectFaceDatabaseContract {

    interface View extends IView {
        void initFaceDatabaseAdapter(List<QvFaceDatabase> resultList);

        void showDeviceNoFoundView();

        void showQueryFaceDatabaseSucceedView(List<QvFaceDatabase> resultList);

        void showQueryFaceDatabaseFailView();

        void jumpToSearchFaceDatabasePictureView(String devId, QvFaceDatabase faceDatabase);

        void jumpToSelectFacePictureView(String devId, QvFaceDatabase faceDatabase);
    }

    interface Model extends FaceDatabaseManageContract.Model {
    }

    interface Presenter extends IPresenter {
        void queryFaceDatabaseList(String devId);
    }
}

/*
 * Declares the MVP contract for choosing face capture search parameters. The view shows channel
 * and time pickers and the chosen start and end times. The presenter starts the search with an
 * app-level Device, and the model runs it against a QvDevice and emits a Boolean. On success the
 * view is told through showSearchFaceCaptureSucceedView.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;

import io.reactivex.Observable;

import java.util.Date;

/**
 *  Describe：选择人脸搜索参数相关接口
 */
public interface SelectFaceCaptureParamContract {

    interface View extends IView {
        void showSelectChannelDialog();

        void showEndTimeView(Date endTime);

        void showStartTimeView(Date startTime);

        void showSelectTimeDialog(Date selectTime);

        void showSearchFaceCaptureSucceedView();
    }

    interface Model extends IModel {
        Observable<Boolean> searchFaceCaptureBySample(QvDevice qvDevice, QvFaceSearchPictureParam param);
    }

    interface Presenter extends IPresenter {
        void searchFaceCaptureBySample(Device device, QvFaceSearchPictureParam param);
    }
}

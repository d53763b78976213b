/*
 * Declares the MVP contract for browsing the face pictures of one face database, filtered by a
 * search key. The presenter receives a refresh flag and the app-level Device. The model works on a
 * QvDevice with an explicit page number and returns RxJava Observables of QvResult. The view
 * replaces or appends list pages according to isRefresh and switches load-more on or off. Each
 * face picture is requested by resId and delivered through a LoadListener.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 *  Describe：搜索人脸图片相关接口
 */
public interface SearchFaceDatabasePictureContract {

    interface View extends IView {
        void initFaceInfoAdapter(List<QvFaceInfo> resultList);

        void showQueryFaceInfoListSucceedView(boolean isRefresh, List<QvFaceInfo> resultList);

        void showQueryFaceInfoListFailView();

        void setListLoadMoreEnable(boolean enable);

        void queryFacePicture(int resId, LoadListener<byte[], Integer> loadListener);

        void jumpToSelectFilterParamView();
    }

    interface Model extends IModel {
        Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(int pageNo,QvDevice qvDevice, int databaseId,
                                                                 String searchKey);

        Observable<QvResult<byte[]>> queryFacePicture(QvDevice qvDevice, int resId);
    }

    interface Presenter extends IPresenter {
        void queryFaceInfoList(boolean onRefresh, Device device,int databaseId, String searchKey);

        void queryFacePicture(QvDevice qvDevice, int resId, LoadListener<byte[], Integer> loadListener);

        void dealConfirmSelectFaceSampleInfo(QvFaceInfo faceSampleInfo);
    }
}

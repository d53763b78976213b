/*
 * Declares the MVP contract for choosing a face sample picture from a face database; it matches
 * the search contract but pages without a search key. The presenter gets a refresh flag and an
 * app-level Device. The view replaces or appends pages and switches load-more on or off, and each
 * face picture is loaded by resId through a LoadListener.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import java.util.List;

/**
 *  Describe：选择人脸图片相关接口
 */
public interface SelectFacePictureContract {

    interface View extends IView {
        void initFaceInfoAdapter(List<QvFaceInfo> resultList);

        void showQueryFaceInfoListSucceedView(boolean isRefresh, List<QvFaceInfo> resultList);

        void showQueryFaceInfoListFailView();

        void setListLoadMoreEnable(boolean enable);

        void queryFacePicture(int resId, LoadListener<byte[], Integer> loadListener);

        void jumpToSelectFilterParamView();
    }

    /**
     * Reuses the face database detail model, whose implementation fetches the whole face list on
     * page 0 and cuts later pages of 15 from that cached copy.
     */
    interface Model extends FaceDatabaseDetailContract.Model {
    }

    interface Presenter extends IPresenter {
        void queryFaceInfoList(boolean onRefresh,Device device, int databaseId);

        void queryFacePicture(QvDevice qvDevice, int resId, LoadListener<byte[], Integer> loadListener);

        void dealConfirmSelectFaceSampleInfo(QvFaceInfo faceSampleInfo);
    }
}

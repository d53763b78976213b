/*
 * Contract for the paged list of face-capture records. The presenter loads pages either as a
 * refresh or as an append, passes the list or a failure to the view, and toggles automatic
 * load-more. Thumbnails follow their own path: the row adapter calls the host's
 * queryFaceCapturePicture, which goes through the presenter to the model. The bytes or an Integer
 * failure come back through a LoadListener. Tapping a record opens playback at that record's
 * position.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;

import io.reactivex.Observable;

import java.util.List;

public interface FaceCaptureListContract {

    /**
     * The model works on page numbers, while the presenter works only with a refresh flag, so page
     * tracking belongs to the presenter side.
     */
    interface Model extends IModel {
        /**
         * 获取人脸抓拍记录列表
         */
        Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> getFaceCaptureList(int pageNo);

        /**
         * 查询人脸抓拍图片
         */
        Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice device, QvFaceSearchPictureInfoEx faceSearchPictureInfo);
    }

    /**
     * queryFaceCapturePicture here has the same signature that the capture list adapter calls on
     * its host activity.
     */
    interface View extends IView {
        /**
         * 是否启动滑动自动加载更多数据
         */
        void setListLoadMoreEnable(boolean enable);

        /**
         * 显示搜索人脸抓拍图片失败视图
         */
        void showQueryFaceCaptureListFailView();

        /**
         * 显示搜索人脸抓拍图片视图
         *
         * @param isRefresh
         * @param pictureInfoList
         */
        void showQueryFaceCaptureListView(boolean isRefresh, List<QvFaceSearchPictureInfoEx> pictureInfoList);

        /**
         * 初始化人脸抓拍图片适配器
         *
         * @param captureList
         */
        void initFaceInfoAdapter(List<QvFaceSearchPictureInfoEx> captureList);

        /**
         * 搜索人脸抓拍图片
         *
         * @param info
         * @param loadListener
         */
        void queryFaceCapturePicture(QvFaceSearchPictureInfoEx info, LoadListener<byte[], Integer> loadListener);

        /**
         * 启动人脸抓拍图片播放界面
         */
        void jumpToFaceCapturePlaybackView(int position);
    }

    /**
     * getFaceCaptureList(true) is meant to restart the list and false to append, matching the
     * isRefresh flag passed to showQueryFaceCaptureListView.
     */
    interface Presenter extends IPresenter {

        /**
         * 获取人脸抓拍记录列表
         */
        void getFaceCaptureList(boolean isRefresh);

        /**
         * 查询人脸抓拍图片
         */
        void queryFaceCapturePicture(Device device, QvFaceSearchPictureInfoEx pictureInfo, LoadListener<byte[], Integer> loadListener);
    }
}

/*
 * Contract for the screen that lists the faces in one face database. It covers paged queries with
 * refresh or append and load-more toggling, deletion confirmed by list position and reported back
 * by face id, and photo loading by picture id from the view through the presenter to the model via
 * a LoadListener. It also covers picking a new photo from the album or the camera. The model
 * extends the shared face-picture model, so queryFacePicture comes from that base.
 */
package com.taltalia.eye.face.contract;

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
 * The view, presenter and model each declare a picture query, which lets the row adapter stay
 * unaware of devices.
 */
public interface FaceDatabaseDetailContract {
    /**
     * queryFacePicture(int, LoadListener) has the same signature that the face info adapter calls
     * on its database detail host.
     */
    interface View extends IView {

        /**
         * 是否启动滑动自动加载更多数据
         */
        void setListLoadMoreEnable(boolean enable);

        /**
         * 显示查询人脸列表失败视图
         */
        void showQueryFaceInfoListFailView();

        /**
         * 显示查询人脸列表成功视图
         *
         * @param faceInfoList
         */
        void showQueryFaceInfoListSucceedView(boolean isRefresh, List<QvFaceInfo> faceInfoList);

        /**
         * 初始化人脸列表适配器
         *
         * @param faceInfoList
         */
        void initFaceInfoAdapter(List<QvFaceInfo> faceInfoList);

        /**
         * 跳转人脸详情信息页面
         *
         * @param faceInfo
         */
        void jumpToFaceDetailInfoView(QvFaceInfo faceInfo);

        /**
         * 显示删除人脸成功视图
         *
         * @param faceId
         */
        void showDeleteFaceInfoSucceedView(int faceId);

        /**
         * 显示删除人脸确认框
         */
        void showDeleteFaceInfoDialog(int position);

        /**
         * 查询人脸图片
         *
         * @param picId
         * @param loadListener
         */
        void queryFacePicture(int picId, LoadListener<byte[], Integer> loadListener);

        /**
         * 显示选择照片样式确认框
         */
        void showSelectPhotoDialog();

        /**
         * 跳转相册
         */
        void jumpToAlbumView();

        /**
         * 跳转拍照
         */
        void jumpToPhotographView();
    }

    /**
     * queryFaceInfoList takes a device and a page but no database id, while the model needs a
     * database id, so the presenter has to supply it some other way.
     */
    interface Presenter extends IPresenter {

        /**
         * 查询人脸列表
         *
         * @param pageNo
         */
        void queryFaceInfoList(boolean isRefresh, Device device, int pageNo);

        /**
         * 删除人脸信息
         *
         * @param faceId
         */
        void deleteFaceInfo(Device device, int faceId);

        /**
         * 查询人脸图片
         *
         * @param picId
         * @param loadListener
         */
        void queryFacePicture(Device device, int picId, LoadListener<byte[], Integer> loadListener);

    }

    /**
     * The picture query comes from the base model; only the list query and the deletion are
     * declared here, and the deletion emits a bare Integer.
     */
    interface Model extends FacePictureBaseContract.Model {

        /**
         * 查询人脸列表
         *
         * @param databaseId
         * @param device
         * @param pageNo
         */
        Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(int databaseId, QvDevice device, int pageNo);

        /**
         * 删除人脸信息
         *
         * @param device
         * @param faceId
         */
        Observable<Integer> deleteFaceInfo(QvDevice device, int faceId);
    }
}

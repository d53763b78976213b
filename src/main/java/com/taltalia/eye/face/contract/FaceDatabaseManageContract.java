/*
 * Contract for managing a device's face databases: listing them, deleting one, and opening add,
 * modify and detail screens. The presenter works from a device id string. The model takes a
 * QvDevice, and the view has a separate callback for when no device is found. Long-press style
 * actions are started by list position, while deletion confirmation and navigation take the
 * database object itself.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import io.reactivex.Observable;

import java.util.List;

public interface FaceDatabaseManageContract {
    /**
     * Navigation to the detail screen needs both the device id and the database, while the modify
     * screen gets only the database.
     */
    interface View extends IView {

        /**
         * 初始化人脸库列表适配器
         *
         * @param faceDatabaseList
         */
        void initFaceDatabaseAdapter(List<QvFaceDatabase> faceDatabaseList);

        /**
         * 显示查询人脸数据库失败数据
         */
        void showQueryFaceDatabaseFailView();

        /**
         * 显示查询人脸库成功视图
         *
         * @param faceDatabaseList
         */
        void showQueryFaceDatabaseSucceedView(List<QvFaceDatabase> faceDatabaseList);

        /**
         * 显示修改或删除人脸库对话框
         */
        void showModifyOrDeleteFaceDatabaseDialog(int position);

        /**
         * 跳转添加人脸库视图
         */
        void jumpToAddFaceDatabaseView();

        /**
         * 显示未找到设备视图
         */
        void showDeviceNoFoundView();

        /**
         * 显示添加人脸库对话框
         */
        void showAddFaceDatabaseDialog();

        /**
         * 显示删除人脸库对话框
         *
         * @param database
         */
        void showDeleteFaceDatabaseDialog(QvFaceDatabase database);

        /**
         * 跳转人脸库详情界面
         */
        void jumpToFaceDatabaseDetailView(String deviceId, QvFaceDatabase data);

        /**
         * 跳转修改人脸库信息界面
         *
         * @param data
         */
        void jumpToModifyFaceDatabaseView(QvFaceDatabase data);
    }

    /**
     * Every presenter call identifies the device only by its id string.
     */
    interface Presenter extends IPresenter {
        /**
         * 查询人脸库列表
         */
        void queryFaceDatabaseList(String deviceId);

        /**
         * 删除人脸库
         */
        void deleteFaceDatabase(String deviceId, int databaseId);

        /**
         * 检查是否支持添加数量上进行限制
         */
        void checkIfFaceDatabaseHasNumLimit();
    }

    /**
     * The list query is wrapped in QvResult, while deletion emits a bare Integer result.
     */
    interface Model extends IModel {

        /**
         * 查询人脸库列表
         */
        Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(QvDevice device);

        /**
         * 删除人脸库
         */
        Observable<Integer> deleteFaceDatabase(QvDevice device, int databaseId);
    }
}

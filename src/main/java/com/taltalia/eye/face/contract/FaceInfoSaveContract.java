/*
 * Contract for adding, binding or modifying one face entry. The view supplies the form through
 * getters for name, gender, birthday, province, city, ID type and number, and contact. It also
 * switches the layout by edit mode, opens the gender and ID-type pickers, and shows pictures.
 * saveFaceInfo receives only a device and a database id, so the field values can only come from
 * those view getters. The model adds nothing to the shared face-picture model.
 */
package com.taltalia.eye.face.contract;

import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSystemTime;

public interface FaceInfoSaveContract {
    /**
     * Gender and ID type are plain ints and birthday is a QvFaceSystemTime; the meaning of each
     * value is not set by this contract.
     */
    interface View extends IView {
        /**
         * 显示设备人脸库图片
         *
         * @param picture
         */
        void showFaceDatabasePicture(byte[] picture);

        /**
         * 显示人脸信息添加/绑定/修改界面
         */
        void showFaceInfoView();

        /**
         * 根据编辑模式的不同控制视图显示
         *
         * @param editMode
         */
        void setEditMode(int editMode);

        /**
         * 显示选择性别弹框
         */
        void showGenderSelectPopWindow();

        /**
         * 获取姓名
         *
         * @return 返回静态人脸库姓名字段
         */
        String getName();

        /**
         * 获取性别
         *
         * @return 返回静态人脸库性别字段
         */
        int getGender();

        /**
         * 生日
         *
         * @return 返回静态人脸库生日字段
         */
        QvFaceSystemTime birthday();

        /**
         * 省份
         *
         * @return 返回静态人脸库省份字段
         */
        String province();

        /**
         * 城市
         *
         * @return 返回静态人脸库城市字段
         */
        String city();

        /**
         * 证件类型
         *
         * @return 返回静态人脸库证件类型字段
         */
        int IDType();

        /**
         * 证件号码
         *
         * @return 返回静态人脸库证件号码字段
         */
        String IDNumber();

        /**
         * 联系方式
         *
         * @return 返回静态人脸库联系方式字段
         */
        String contactWay();

        /**
         * 显示证件选择类型弹框
         */
        void showSelectCertificateTypePopupWindow();

        /**
         * 启动添加人脸图片界面
         */
        void showAddFacePicture(String path);
    }

    /**
     * Pictures come from two sources: a stored database picture is fetched by id from the device,
     * and a picture to be added is loaded from a local path.
     */
    interface Presenter extends IPresenter {

        /**
         * 静态人脸信息保存，包括添加人脸信息和修改人脸信息
         */
        void saveFaceInfo(Device device, int databaseId);

        /**
         * 修改人脸信息
         */
        void modifyFaceInfo(Device device, int databaseId, QvFaceInfo faceInfo);

        /**
         * 查询人脸库静态图片
         */
        void queryFaceDatabasePicture(Device device, int pictureId);

        /**
         * 查询待添加的人脸图片
         *
         * @param path
         */
        void queryAddFacePicture(String path);
    }

    /**
     * Inherits only queryFacePicture, which the presenter's stored-picture lookup can use.
     */
    interface Model extends FacePictureBaseContract.Model {
    }
}

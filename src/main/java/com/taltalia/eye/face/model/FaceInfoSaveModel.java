package com.taltalia.eye.face.model;

import com.taltalia.eye.face.contract.FaceInfoSaveContract;

/**
 *  Describe：保存人脸图片相关接口
 */
public class FaceInfoSaveModel extends FacePictureBaseModel implements FaceInfoSaveContract.Model {

}

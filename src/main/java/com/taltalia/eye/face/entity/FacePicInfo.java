package com.taltalia.eye.face.entity;

/**
 * Describe：人脸图片信息类
 */
public class FacePicInfo {

    /**
     * 图片名称
     */
    private String name;

    /**
     * 人脸图片数据
     */
    private byte[] picData;

    /**
     * picData is stored as given, not copied.
     */
    public FacePicInfo(String name, byte[] picData) {
        this.name = name;
        this.picData = picData;
    }

    /**
     * 获取图片名称
     *
     * @return 图片名称
     */
    public String getName() {
        // A null name is replaced with an empty string and stored, so this getter never returns
        // null.
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
     * 设置图片名称
     *
     * @param name 图片名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取图片数据
     *
     * @return 图片数据
     */
    public byte[] getPicData() {
        // Returns the stored array itself, so changes made by a caller show up in this object.
        return picData;
    }

    /**
     * 设置图片数据
     *
     * @param picData 图片数据
     */
    public void setPicData(byte[] picData) {
        this.picData = picData;
    }
}

/*
 * Holds one picture search hit: the file time and picture info as strings, a similarity score and
 * a channel number, with plain getters and setters. The two string getters turn a null field into
 * an empty string and store it, so they never return null.
 */
package com.taltalia.qvnet.device.entity;

public class QvFaceSearchPictureInfoEx {
    private String szTime;     /**< 检索文件时间*/
    private String szPicInfo;  /**< 检索图片所属信息*/
    private float  similarity; /**< 相似度*/
    private int chNo;          /**< 通道号*/

    public String getSzTime() {
        if (szTime == null){
            szTime = "";
        }
        return szTime;
    }

    public void setSzTime(String szTime) {
        this.szTime = szTime;
    }

    public String getSzPicInfo() {
        if (szPicInfo == null){
            szPicInfo = "";
        }
        return szPicInfo;
    }

    public void setSzPicInfo(String szPicInfo) {
        this.szPicInfo = szPicInfo;
    }

    public float getSimilarity() {
        return similarity;
    }

    public void setSimilarity(float similarity) {
        this.similarity = similarity;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }
}

/*
 * Collects the inputs of a face picture search: pictures as byte arrays, channel numbers, a time
 * range, a similarity level, the picture source, a result limit and sorting choices. On the first
 * call, the getters for the lists and times create an empty ArrayList or a new QvFaceSystemTime
 * and keep it. A caller can therefore fill the returned object in place, and the change stays in
 * this param. Setters store the given reference as it is, so later edits to a passed list also
 * show here.
 */
package com.taltalia.qvnet.device.entity;

import java.util.ArrayList;
import java.util.List;

public class QvFaceSearchPictureParam {
    private List<byte[]> picDataList;        /**< 需要检索的图片*/
    private List<Integer> chNoList;          /**< 搜索的通道数组*/
    private QvFaceSystemTime beginTime;      /**< 开始时间*/
    private QvFaceSystemTime endTime;        /**< 结束时间*/
    private float similarity;                /**< 相似度*/
    private int simpleSrc;                   /**< 检索比对源(图片)的来源,1:使用比对库内人脸图片检索,2:使用本地图片*/
    private int maxCount;                    /**< 图片检索最大数目*/
    private int sortType;                    /**< 检索结果排序方式，SORT_TYPE_TIME=0 时间排序，SORT_TYPE_SIMILARITY=1 相似度排序*/
    private int sortOrder;                   /**< 检索结果排序方式,SORT_ORDER_NONE=0 不排序，SORT_ORDER_ASCEND=1 升序，SORT_ORDER_DESCEND=2 降序*/

    /**
     * Values for simpleSrc; an unset simpleSrc is 0, which matches neither of them.
     */
    public final static int SIMPLE_SOURCE_FACE_DB						= 1;  /* 检索比对源来自人脸库*/
    public final static int SIMPLE_SOURCE_LOCAL_PIC					= 2;      /* 检索比对源来自本地图片*/

    /**
     * sortType and sortOrder default to 0, so when neither is set the choice is SORT_TYPE_TIME
     * with SORT_ORDER_NONE.
     */
    public final static int SORT_TYPE_TIME							= 0; /* 检索结果按照时间排序*/
    public final static int SORT_TYPE_SIMILARITY						= 1;  /* 检索结果按照相似度排序*/

    public final static int SORT_ORDER_NONE							= 0;  /* 检索结果不排序*/
    public final static int SORT_ORDER_ASCEND							= 1; /* 检索结果按照升序排序*/
    public final static int SORT_ORDER_DESCEND						= 2; /* 检索结果按照降序排序*/

    /**
     * An unset list comes back as a new empty list that is then kept, so
     * getPicDataList().add(data) adds to this param.
     */
    public List<byte[]> getPicDataList() {
        if (picDataList == null){
            picDataList = new ArrayList<>();
        }
        return picDataList;
    }

    /**
     * Null is accepted; the next getPicDataList call replaces it with an empty list.
     */
    public void setPicDataList(List<byte[]> picDataList) {
        this.picDataList = picDataList;
    }

    public List<Integer> getChNoList() {
        if (chNoList == null){
            chNoList = new ArrayList<>();
        }
        return chNoList;
    }

    public void setChNoList(List<Integer> chNoList) {
        this.chNoList = chNoList;
    }

    /**
     * Same lazy default as the lists: the returned time object is kept, so setting its fields
     * changes the begin time of this param.
     */
    public QvFaceSystemTime getBeginTime() {
        if (beginTime == null){
            beginTime = new QvFaceSystemTime();
        }
        return beginTime;
    }

    public void setBeginTime(QvFaceSystemTime beginTime) {
        this.beginTime = beginTime;
    }

    public QvFaceSystemTime getEndTime() {
        if (endTime == null){
            endTime = new QvFaceSystemTime();
        }
        return endTime;
    }

    public void setEndTime(QvFaceSystemTime endTime) {
        this.endTime = endTime;
    }

    public float getSimilarity() {
        return similarity;
    }

    public void setSimilarity(float similarity) {
        this.similarity = similarity;
    }

    public int getSimpleSrc() {
        return simpleSrc;
    }

    public void setSimpleSrc(int simpleSrc) {
        this.simpleSrc = simpleSrc;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}

/*
 * Keeps face-module state in static fields shared across screens: the device's face databases, the
 * chosen sample picture, every face capture search result, and string-keyed caches of capture
 * pictures and matching recordings. The capture list and playback models page over the capture
 * list and store fetched picture bytes in the picture map. Add, modify and delete edit the
 * database list in memory only; modify and delete match entries by their index field, not by list
 * position.
 */
package com.taltalia.eye.face.manager;

import com.taltalia.eye.face.entity.FacePicInfo;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  Describe：人脸信息管理类
 */
public class FaceDatabaseManager {
    /**
     * 人脸库数据列表
     */
    private static volatile List<QvFaceDatabase> sFaceDatabaseList = new ArrayList<>();

    /**
     * 已选择的人脸采样数据
     */
    private static volatile FacePicInfo sSelectSamplePicInfo;

    /**
     * 所有人脸抓拍信息
     */
    private static volatile List<QvFaceSearchPictureInfoEx> sAllFaceCaptureInfoList = new ArrayList<>();

    /**
     * 人脸抓拍图片
     */
    private static volatile HashMap<String, byte[]> sFaceCapturePicMap = new HashMap<>();

    /**
     * 人脸抓拍对应录像
     */
    private static volatile HashMap<String, QvSearchMedia> sFaceCaptureVideoMap = new HashMap<>();

    /**
     * 当前设备
     */
    private String mUid;

    /**
     * 当前人脸库
     */
    private int databaseIndex;

    private FaceDatabaseManager() {
    }

    /**
     * Holder class: class initialization creates INSTANCE once, on the first getInstance call,
     * with no explicit locking.
     */
    private static class SingletonInstance {
        private static final FaceDatabaseManager INSTANCE = new FaceDatabaseManager();
    }

    public static FaceDatabaseManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public static List<QvFaceDatabase> getFaceDatabaseList() {
        // Replaces a null stored through setFaceDatabaseList with an empty list, so this getter
        // never returns null; callers get the live shared list itself.
        if (sFaceDatabaseList == null) {
            sFaceDatabaseList = new ArrayList<>();
        }
        return sFaceDatabaseList;
    }

    public static void setFaceDatabaseList(List<QvFaceDatabase> faceDatabaseList) {
        sFaceDatabaseList = faceDatabaseList;
    }

    public static FacePicInfo getSelectSamplePicInfo() {
        return sSelectSamplePicInfo;
    }

    public static void setSelectSamplePicInfo(FacePicInfo selectSamplePicInfo) {
        sSelectSamplePicInfo = selectSamplePicInfo;
    }

    public static List<QvFaceSearchPictureInfoEx> getAllFaceCaptureInfoList() {
        if (sAllFaceCaptureInfoList == null) {
            sAllFaceCaptureInfoList = new ArrayList<>();
        }
        return sAllFaceCaptureInfoList;
    }

    /**
     * Returns the live map with no null check; the capture models put fetched pictures straight
     * into it.
     */
    public static HashMap<String, byte[]> getFaceCapturePicMap() {
        return sFaceCapturePicMap;
    }

    public static HashMap<String, QvSearchMedia> getFaceCaptureVideoMap() {
        return sFaceCaptureVideoMap;
    }

    /**
     * At most 4 databases; extra adds are dropped without notice. The scan picks the first free
     * index whatever the list order, e.g. indices 0, 1, 3 give 2.
     */
    public static void addFaceDatabase(QvFaceDatabase faceDatabase) {
        if (getFaceDatabaseList().size() >= 4) {
            return;
        }
        // 取第一个未被占用的索引
        int index = 0;
        boolean taken = true;
        // Rescans the whole list after each hit because an earlier entry may hold the next
        // candidate; the loop ends on the first full pass with no match, so it tries at most
        // size+1 candidates.
        while (taken) {
            taken = false;
            for (QvFaceDatabase database : getFaceDatabaseList()) {
                if (database.getIndex() == index) {
                    taken = true;
                    index++;
                    break;
                }
            }
        }
        // Overwrites any index the caller had already set on the object.
        faceDatabase.setIndex(index);
        getFaceDatabaseList().add(faceDatabase);
    }

    public static void modifyFaceDatabase(QvFaceDatabase faceDatabase) {
        // Only the first entry with the same index takes the new name and threshold; its other
        // fields stay as they were, and if no entry matches nothing changes.
        int index = faceDatabase.getIndex();
        for (QvFaceDatabase database : getFaceDatabaseList()) {
            if (database.getIndex() == index) {
                database.setDatabaseName(faceDatabase.getDatabaseName());
                database.setThreshold(faceDatabase.getThreshold());
                break;
            }
        }
    }

    public static void deleteFaceDatabase(int index) {
        for (QvFaceDatabase database : getFaceDatabaseList()) {
            if (database.getIndex() == index) {
                // Breaking right after remove keeps the for-each from advancing its iterator
                // again, which on a fail-fast list such as ArrayList would throw
                // ConcurrentModificationException.
                getFaceDatabaseList().remove(database);
                break;
            }
        }
    }
}

/*
 * Supplies data for playing back a face capture: the full stored capture list, each capture's
 * picture, and the recording that matches it. Pictures use the same FaceDatabaseManager map and
 * key format as FaceCaptureListModel, so a picture fetched on either screen is served from memory
 * on the other. Recordings are first looked up in the shared video map by a key the caller gives,
 * and only on a miss searched on the device.
 */
package com.taltalia.eye.face.model;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.face.contract.FaceCapturePlaybackContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.eye.sdk.qv.model.QvPlayerCoreBaseModel;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 *  Describe：人脸抓拍回放相关接口
 */
public class FaceCapturePlaybackModel extends QvPlayerCoreBaseModel implements FaceCapturePlaybackContract.Model {
    @Override
    public Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> getAllFaceCaptureList() {
        // Emits the whole stored capture list in one result, with no paging.
        List<QvFaceSearchPictureInfoEx> allList = FaceDatabaseManager.getAllFaceCaptureInfoList();
        return Observable.just(new QvResult<List<QvFaceSearchPictureInfoEx>>(allList)).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice qvDevice, QvFaceSearchPictureInfoEx search) {
        // Same umid_picInfo key as FaceCaptureListModel, which is what lets both models share
        // cached pictures.
        final String key = qvDevice.getUmid() + "_" + search.getSzPicInfo();
        byte[] pictureData = FaceDatabaseManager.getFaceCapturePicMap().get(key);
        if (pictureData != null && pictureData.length > 0) {
            return Observable.just(new QvResult<>(pictureData)).observeOn(AndroidSchedulers.mainThread());
        }
        return queryRemoteFaceCapturePicture(qvDevice, search).doOnNext(new Consumer<QvResult<byte[]>>() {
            @Override
            public void accept(QvResult<byte[]> result) throws Exception {
                if (result.getCode() == 0) {
                    FaceDatabaseManager.getFaceCapturePicMap().put(key, result.getResult());
                }
            }
        });
    }

    private Observable<QvResult<byte[]>> queryRemoteFaceCapturePicture(QvDevice qvDevice,
                                                                       QvFaceSearchPictureInfoEx search) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        return QvDeviceCore.getInstance().queryFaceCapturePicture(qvDevice, search)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QvResult<QvSearchMedia>> searchVideoFileList(Channel channel, Video video, String key) {
        QvSearchMedia qvSearchMedia = FaceDatabaseManager.getFaceCaptureVideoMap().get(key);
        if (qvSearchMedia != null) {
            return Observable.just(new QvResult<>(qvSearchMedia)).subscribeOn(AndroidSchedulers.mainThread());
        }
        // On a miss the search uses only the channel and video through QvDeviceCoreApi; the key
        // serves just the map lookup, and this method never writes to the video map.
        return QvDeviceCoreApi.getInstance().searchVideoFileList(channel, video).observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Serves face capture results to the capture list screen. Pages are cut 15 at a time from the
 * capture list already stored in FaceDatabaseManager, with no device call. Each capture's picture
 * is read from the shared picture map, or on a miss fetched from the device and stored in the map
 * when the fetch succeeds.
 */
package com.taltalia.eye.face.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.face.contract.FaceCaptureListContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 *  Describe：人脸抓拍相关接口
 */
public class FaceCaptureListModel extends BaseModel implements FaceCaptureListContract.Model {
    @Override
    public Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> getFaceCaptureList(int pageNo) {
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceSearchPictureInfoEx>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvFaceSearchPictureInfoEx>>> emitter)
                    throws Exception {
                List<QvFaceSearchPictureInfoEx> allList = FaceDatabaseManager.getAllFaceCaptureInfoList();
                // Page bounds: with 40 stored captures, page 2 gives start 30 and end 45, clamped
                // to 40, so 10 items; page 3 starts at 45 and yields an empty list.
                int startIndex = pageNo * 15;
                int endIndex = (pageNo + 1) * 15;
                int allListSize = allList.size();
                List<QvFaceSearchPictureInfoEx> faceSearchPictureInfoEx = new ArrayList<>();
                if (startIndex < allListSize) {
                    if (endIndex >= allListSize) {
                        endIndex = allListSize;
                    }
                    for (int index = startIndex; index < endIndex; index++) {
                        faceSearchPictureInfoEx.add(allList.get(index));
                    }
                }
                // A page past the end is still emitted as a successful result with an empty list,
                // not as an error.
                emitter.onNext(new QvResult<List<QvFaceSearchPictureInfoEx>>(faceSearchPictureInfoEx));
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice qvDevice, QvFaceSearchPictureInfoEx search) {
        // The cache key joins the device umid and the capture's picture info, so the same picture
        // info on different devices is cached separately.
        final String key = qvDevice.getUmid() + "_" + search.getSzPicInfo();
        byte[] pictureData = FaceDatabaseManager.getFaceCapturePicMap().get(key);
        // A null or zero-length entry counts as a miss and leads to a new device fetch.
        if (pictureData != null && pictureData.length > 0) {
            return Observable.just(new QvResult<>(pictureData)).observeOn(AndroidSchedulers.mainThread());
        }
        return queryRemoteFaceCapturePicture(qvDevice, search).doOnNext(new Consumer<QvResult<byte[]>>() {
            @Override
            public void accept(QvResult<byte[]> result) throws Exception {
                // Only results with code 0 are cached; a failure leaves the map untouched, so the
                // next call asks the device again.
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
}

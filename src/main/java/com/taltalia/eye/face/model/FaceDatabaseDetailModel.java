/*
 * Pages the face entries of one face database for the detail screen. Page 0 fetches the database's
 * whole face list from the device and keeps it in this instance. Every later page is cut from that
 * cached list in blocks of 15 with no device call. Page 0 must therefore be requested, and
 * succeed, before other pages return data, and each model instance keeps its own cache.
 */
package com.taltalia.eye.face.model;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.face.contract.FaceDatabaseDetailContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 *  Describe：人脸库详情相关接口
 */
public class FaceDatabaseDetailModel extends FacePictureBaseModel implements FaceDatabaseDetailContract.Model {
    /**
     * Full face list from the last page-0 fetch; it is emptied when a new fetch is subscribed and
     * replaced only by a successful result.
     */
    private List<QvFaceInfo> mAllFaceInfoList = new ArrayList<>();

    @Override
    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(int pageNo, QvDevice qvDevice, final int databaseId) {
        if (pageNo == 0) {
            return queryAllFaceInfoList(qvDevice, databaseId).map(new Function<QvResult<List<QvFaceInfo>>, QvResult<List<QvFaceInfo>>>() {
                @Override
                public QvResult<List<QvFaceInfo>> apply(QvResult<List<QvFaceInfo>> result) throws Exception {
                    // Slices mAllFaceInfoList, not result.getResult(). This relies on the upstream
                    // doOnNext having already stored the new list, which holds because it comes
                    // before this map in the chain.
                    if (result.getCode() == 0 && result.getResult() != null) {
                        // The first page holds at most 15 entries: 8 faces give 8, 40 faces give
                        // 15.
                        int size = mAllFaceInfoList.size() >= 15 ? 15 : mAllFaceInfoList.size();
                        List<QvFaceInfo> faceInfoList = new ArrayList<>(size);
                        for (int index = 0; index < size; index++) {
                            faceInfoList.add(mAllFaceInfoList.get(index));
                        }
                        return new QvResult<List<QvFaceInfo>>(faceInfoList);
                    }
                    // On failure the result passes through unchanged, and the cache stays empty
                    // because it was cleared on subscribe.
                    return result;
                }
            });
        }
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceInfo>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvFaceInfo>>> emitter) throws Exception {
                // Later pages: with 40 cached faces, page 1 gives indices 15 to 29, page 2 gives
                // 30 to 39, and page 3 gives an empty success result.
                int startIndex = pageNo * 15;
                int endIndex = (pageNo + 1) * 15;
                int allListSize = mAllFaceInfoList.size();
                List<QvFaceInfo> result = new ArrayList<>();
                if (startIndex < allListSize) {
                    if (endIndex >= allListSize) {
                        endIndex = allListSize;
                    }
                    for (int index = startIndex; index < endIndex; index++) {
                        result.add(mAllFaceInfoList.get(index));
                    }
                }
                emitter.onNext(new QvResult<>(result));
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private Observable<QvResult<List<QvFaceInfo>>> queryAllFaceInfoList(QvDevice qvDevice, final int databaseId) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        return QvDeviceCore.getInstance().queryFaceInfoList(qvDevice, databaseId).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mAllFaceInfoList.clear();
                    }
                }).doOnNext(new Consumer<QvResult<List<QvFaceInfo>>>() {
                    @Override
                    public void accept(QvResult<List<QvFaceInfo>> result) throws Exception {
                        if (result.getCode() == 0 && result.getResult() != null) {
                            mAllFaceInfoList = result.getResult();
                        }
                    }
                });
    }

    @Override
    public Observable<Integer> deleteFaceInfo(QvDevice qvDevice, int faceId) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        // Deleting on the device leaves mAllFaceInfoList as it is, so cached pages still hold the
        // deleted face until the next page-0 fetch.
        return QvDeviceCore.getInstance().deleteFaceInfo(qvDevice, faceId)
                .observeOn(AndroidSchedulers.mainThread());
    }
}

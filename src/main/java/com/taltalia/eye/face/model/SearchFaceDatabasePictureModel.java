/*
 * Searches a face database on a device by name and pages the matches 15 at a time, and loads face
 * pictures through a per-instance byte cache. Page 0 fetches the whole match list from
 * QvDeviceCore, stores it in mAllFaceInfoList and returns its first 15 entries; later pages are
 * cut from that stored list without contacting the device, so page 0 must have succeeded first.
 * When the debug face flag is set, the device gets test parameters before each device call.
 */
package com.taltalia.eye.face.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.face.contract.SearchFaceDatabasePictureContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFaceDatabasePictureModel extends BaseModel implements SearchFaceDatabasePictureContract.Model {
    /**
     * Full result of the last page-0 search; cleared when a new search is subscribed and replaced
     * by the device's list on success.
     */
    private List<QvFaceInfo> mAllFaceInfoList = new ArrayList<>();
    /**
     * Unlike FacePictureBaseModel's static map, this cache lives only as long as this model
     * instance.
     */
    private HashMap<String, byte[]> mFacePictureMap = new HashMap<>();

    @Override
    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(final int pageNo, QvDevice qvDevice, int databaseId, String name) {
        if (pageNo == 0) {
            // The doOnNext in queryAllFaceInfoList runs before this map, so mAllFaceInfoList
            // already holds the new list here.
            return queryAllFaceInfoList(qvDevice, databaseId, name).map(new Function<QvResult<List<QvFaceInfo>>, QvResult<List<QvFaceInfo>>>() {
                @Override
                public QvResult<List<QvFaceInfo>> apply(QvResult<List<QvFaceInfo>> ret) throws Exception {
                    if (ret.getCode() == 0 && ret.getResult() != null) {
                        int toPageNo = (pageNo + 1) * 15;
                        int allSize = mAllFaceInfoList.size();
                        toPageNo = toPageNo < allSize ? toPageNo : allSize;
                        // allSize only sizes the new list; the copy bound is toPageNo, e.g. 40
                        // matches give min(15, 40) = 15 entries and 6 matches give all 6.
                        allSize = 15 < allSize ? 15 : allSize;
                        List<QvFaceInfo> res = new ArrayList<>(allSize);
                        for (int i = 0; i < toPageNo; i++) {
                            res.add(mAllFaceInfoList.get(i));
                        }
                        return new QvResult<>(res);
                    }
                    // A failed or null reply passes through unchanged.
                    return ret;
                }
            });
        } else {
            return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceInfo>>>() {
                @Override
                public void subscribe(ObservableEmitter<QvResult<List<QvFaceInfo>>> emitter) throws Exception {
                    int retSize = mAllFaceInfoList.size();
                    // Page n covers indexes n*15 up to (n+1)*15, clipped to the list size: with 40
                    // stored matches page 2 returns indexes 30 to 39, and page 3 starts at 45,
                    // past the end, so it returns an empty list.
                    int fromPageNo = pageNo * 15;
                    int toPageNo = (pageNo + 1) * 15;
                    toPageNo = toPageNo < retSize ? toPageNo : retSize;
                    List<QvFaceInfo> res = new ArrayList<>();
                    if (fromPageNo < retSize) {
                        for (int i = fromPageNo; i < toPageNo; i++) {
                            res.add(mAllFaceInfoList.get(i));
                        }
                    }
                    emitter.onNext(new QvResult<>(res));
                    emitter.onComplete();
                }
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
    }

     private Observable<QvResult<List<QvFaceInfo>>> queryAllFaceInfoList(QvDevice qvDevice, int databaseId, String name) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        QvFaceDatabaseParam param = new QvFaceDatabaseParam();
        param.setName(name);
        return QvDeviceCore.getInstance().queryFaceInfoList(qvDevice, databaseId, param).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Clearing at subscription means a failed search leaves no stale matches
                        // for later pages.
                        mAllFaceInfoList.clear();
                    }
                }).doOnNext(new Consumer<QvResult<List<QvFaceInfo>>>() {
            @Override
            public void accept(QvResult<List<QvFaceInfo>> ret) throws Exception {
                if (ret.getCode() == 0 && ret.getResult() != null) {
                    mAllFaceInfoList = ret.getResult();
                }
            }
        });
    }

    @Override
    public Observable<QvResult<byte[]>> queryFacePicture(QvDevice qvDevice, int pictureId) {
        // Same lookup as FacePictureBaseModel: the key is umid plus underscore plus picture id,
        // and only a non-empty cached array counts as a hit.
        final String key = qvDevice.getUmid() + "_" + pictureId;
        byte[] data = mFacePictureMap.get(key);
        if (data != null && data.length > 0) {
            return Observable.just(new QvResult<>(data)).observeOn(AndroidSchedulers.mainThread());
        }
        return queryRemoteFacePicture(qvDevice, pictureId).doOnNext(new Consumer<QvResult<byte[]>>() {
            @Override
            public void accept(QvResult<byte[]> ret) throws Exception {
                if (ret.getCode() == 0) {
                    mFacePictureMap.put(key, ret.getResult());
                }
            }
        });
    }

    private Observable<QvResult<byte[]>> queryRemoteFacePicture(QvDevice qvDevice, int pictureId) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        return QvDeviceCore.getInstance().queryFaceDatabasePicture(qvDevice, pictureId).observeOn(AndroidSchedulers.mainThread());
    }
}

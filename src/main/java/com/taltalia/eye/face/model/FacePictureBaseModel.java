/*
 * Fetches a face picture's bytes for a device and picture id, answering from an in-memory cache
 * when it holds a non-empty array and otherwise asking QvDeviceCore, then caching the bytes when
 * the reply code is 0. Both paths deliver on the Android main thread.
 */
package com.taltalia.eye.face.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class FacePictureBaseModel extends BaseModel {
    /**
     * Static, so all instances share one cache; keys are the device umid, an underscore and the
     * picture id, e.g. umid X and picture 7 give "X_7".
     */
    private static volatile HashMap<String, byte[]> mFacePictureMap = new HashMap<>();

    public Observable<QvResult<byte[]>> queryFacePicture(QvDevice qvDevice, int pictureId) {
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
        return QvDeviceCore.getInstance().queryFaceDatabasePicture(qvDevice, pictureId).observeOn(AndroidSchedulers.mainThread());
    }
}

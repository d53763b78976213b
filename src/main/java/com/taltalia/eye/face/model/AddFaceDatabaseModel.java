/*
 * Sends face database add and modify requests to the device through QvDeviceCore and delivers
 * their Integer results on the Android main thread. Both methods first pass the device to
 * AppConfig.setFaceTestDevParam when AppConfig.DEBUG_FACE is on, so that step runs before the
 * request is made.
 */
package com.taltalia.eye.face.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.face.contract.AddFaceDatabaseContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Describe：新增、修改人脸库相关接口
 */
public class AddFaceDatabaseModel extends BaseModel implements AddFaceDatabaseContract.Model {
    @Override
    public Observable<Integer> addFaceDatabase(QvDevice qvDevice, QvFaceDatabase faceDatabase) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        // observeOn affects only downstream operators: callbacks after this point run on the main
        // thread, and the scheduler of the core request itself is not changed.
        return QvDeviceCore.getInstance().addFaceDatabase(qvDevice, faceDatabase)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> modifyFaceDatabase(QvDevice qvDevice, QvFaceDatabase faceDatabase) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        return QvDeviceCore.getInstance().modifyFaceDatabase(qvDevice, faceDatabase)
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Queries and deletes face databases on a device and delivers the results on the Android main
 * thread. The list query goes through QvDeviceCoreApi and deletion through QvDeviceCore. Both
 * first pass the device to AppConfig.setFaceTestDevParam when AppConfig.DEBUG_FACE is on.
 */
package com.taltalia.eye.face.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.face.contract.FaceDatabaseManageContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 *  Describe：人脸库管理相关接口
 */
public class FaceDatabaseManageModel extends BaseModel implements FaceDatabaseManageContract.Model {
    @Override
    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(QvDevice qvDevice) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        return QvDeviceCoreApi.getInstance().queryFaceDatabaseList(qvDevice)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> deleteFaceDatabase(QvDevice qvDevice, int databaseId) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        // Only the device is changed here; this model does not update FaceDatabaseManager's
        // in-memory database list.
        return QvDeviceCore.getInstance().deleteFaceDatabase(qvDevice, databaseId)
                .observeOn(AndroidSchedulers.mainThread());
    }
}

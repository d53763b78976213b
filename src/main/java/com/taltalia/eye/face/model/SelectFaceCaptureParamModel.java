/*
 * Starts a face-capture search by sample picture, storing every returned capture in
 * FaceDatabaseManager's shared capture list and emitting whether any were found. The shared list
 * is cleared when this method is called, before subscription, so a new call discards the previous
 * search's captures even if the returned Observable is never subscribed.
 */
package com.taltalia.eye.face.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.face.contract.SelectFaceCaptureParamContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;

public class SelectFaceCaptureParamModel extends BaseModel implements SelectFaceCaptureParamContract.Model {
    @Override
    public Observable<Boolean> searchFaceCaptureBySample(QvDevice qvDevice, QvFaceSearchPictureParam param) {
        if (AppConfig.DEBUG_FACE) {
            AppConfig.setFaceTestDevParam(qvDevice);
        }
        // Sort order and type are overwritten on the caller's param object, whatever it held
        // before.
        param.setSortOrder(2);
        param.setSortType(1);
        FaceDatabaseManager.getAllFaceCaptureInfoList().clear();
        return QvDeviceCore.getInstance().searchFaceCaptureBySample(qvDevice, param).observeOn(AndroidSchedulers.mainThread()).
                flatMap(new Function<QvResult<List<QvFaceSearchPictureInfoEx>>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(QvResult<List<QvFaceSearchPictureInfoEx>> ret) throws Exception {
                        int listSize = 0;
                        // Only a null result is skipped; the reply code is not checked, so any
                        // non-null list is stored.
                        if (ret.getResult() != null) {
                            listSize = ret.getResult().size();
                            LogUtil.d("searchFaceCaptureBySample size = " + listSize);
                            FaceDatabaseManager.getAllFaceCaptureInfoList().addAll(ret.getResult());
                        }
                        // Emits true for one or more captures and false for none or a null result.
                        return Observable.just(listSize > 0);
                    }
                });
    }
}

/*
 * Checks whether a device's dynamic password has expired and, if it has, asks the SDK to refresh
 * it. The outcome is reported as a single QvResult on an Observable subscribed on the io
 * scheduler.
 */
package com.taltalia.eye.sdk.qv.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.sdk.qv.contract.QvDeviceInfoCheckContract;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class QvDeviceInfoCheckModel extends BaseModel implements QvDeviceInfoCheckContract.Model {
    @Override
    public Observable<QvResult<String>> checkDeviceDynamicPassword(QvDevice qvDevice) {
        return Observable.create((ObservableOnSubscribe<QvResult<String>>) emitter -> {
            // Expired means the expiry time, parsed as UTC milliseconds, is at or before now; an
            // expiry exactly equal to the current time counts as expired.
            boolean timeout = QvDateUtil.getStringToUtcDate(qvDevice.getPwdExpiredTime()) - System.currentTimeMillis() <=0;
            if (timeout) {
                // onNext and onComplete are sent only from inside this callback, so the stream
                // ends only when the SDK answers.
                QvOpenSDK.getInstance().getDeviceDynamicPwd(qvDevice.getUmid(), code -> {
                    if (code == 0) {
                        // On success the result carries qvDevice.getPassword(), read inside the
                        // callback; a failure carries the SDK code instead.
                        emitter.onNext(new QvResult<>(qvDevice.getPassword()));
                    } else {
                        emitter.onNext(new QvResult<>(code));
                    }
                    emitter.onComplete();
                });
            } else {
                // 有效期内,无需操作
                emitter.onNext(new QvResult<>(0,""));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}

/*
 * Runs HTTPS-related device queries on the RxJava io scheduler, each as an Observable that emits
 * one int result code and then completes. Each query first validates the device and resolves its
 * stream port through checkDevParamValid. It then opens a QvDeviceCtrlCore connection, runs one
 * query, and closes the connection if a login happened. A non-zero code from any step is emitted
 * as the value rather than as an error, so subscribers must inspect it. The helper is a lazily
 * created singleton with no fields.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCtrlCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class QvDeviceCtrlCoreHelper {

    private QvDeviceCtrlCoreHelper(){

    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization makes the
     * single creation thread-safe.
     */
    public static QvDeviceCtrlCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance{
        private static final QvDeviceCtrlCoreHelper INSTANCE = new QvDeviceCtrlCoreHelper();
    }

    public Observable<Integer> queryHttpsEnable(QvDevice device) {
        // Nothing runs until subscription, and each subscription opens and closes its own
        // connection.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int ret = checkDevParamValid(device);
                if (ret == 0) {
                    QvDeviceCtrlCore core = new QvDeviceCtrlCore(device);
                    ret = core.openDevice();
                    if (ret == 0) {
                        ret = core.queryHttpsEnable();
                    }
                    // Checked even when openDevice failed, so a login that succeeded before a
                    // later failure is still closed.
                    if (core.isLoginDevice()) {
                        core.closeDevice();
                    }
                }
                LogUtil.d("queryHttpsEnable ret = " + ret);
                e.onNext(ret);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Integer> queryIsUseHttps(QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int ret = checkDevParamValid(device);
                if (ret == 0) {
                    QvDeviceCtrlCore core = new QvDeviceCtrlCore(device);
                    ret = core.openDevice();
                    if (ret == 0) {
                        // The device's local-mode flag is passed through to the query.
                        ret = core.queryIsUseHttps(device.isLocalMode());
                    }
                    if (core.isLoginDevice()) {
                        core.closeDevice();
                    }
                }
                LogUtil.d("queryIsUseHttps ret = " + ret);
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns -4 when the device, username or ip is missing, and -0x2717 when the port lookup
     * gives 0 or less. Otherwise it writes the resolved port into the caller's device object,
     * which QvDeviceCtrlCore then receives, and returns 0.
     */
    private int checkDevParamValid(QvDevice device) {
        if (device == null || TextUtils.isEmpty(device.getUsername())
                || TextUtils.isEmpty(device.getIp())) {
            return -4;
        }
        int streamPort = QvDeviceSDK.getInstance().queryDevicePort(device, true);
        if (streamPort <= 0) {
            return -0x2717;
        }
        device.setPort(streamPort);
        LogUtil.i("checkDevParamValid streamPort = " + streamPort);
        return 0;
    }
}

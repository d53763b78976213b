/*
 * Wraps native device calls behind a lazily created singleton: alarm event abilities and enable
 * flags, face databases, face entries, face pictures and face capture search. Most public methods
 * return a cold RxJava Observable. On each subscription it runs a private synchronous helper on
 * the IO scheduler and emits one result before completing. Every method that takes a QvDevice
 * first calls checkDevCgiParamValid, which checks the device and stores the queried CGI port on
 * it, and only then builds the URL from that port. Sample-based face search is different: its
 * result arrives later through a listener held in a static field.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvplayer.jni.QvJniFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * QvNetDeviceCoreHelper类提供netdevice模块的JavaAPI
 */
public class QvNetDeviceCoreHelper {
    /**
     * Holds the one listener that receives sample-search results. Each searchFaceCaptureBySample
     * subscription replaces it, so only the emitter of the most recent search is reachable through
     * it.
     */
    public static OnSearchFaceCaptureListener sJniSearchFaceCaptureListener;

    /**
     * The JVM initializes this holder, and so creates the instance, only on the first getInstance
     * call, and does it only once.
     */
    private static class SingletonInstance {
        private static QvNetDeviceCoreHelper INSTANCE = new QvNetDeviceCoreHelper();
    }

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private QvNetDeviceCoreHelper() {
    }

    public static QvNetDeviceCoreHelper getInstance() {
        return QvNetDeviceCoreHelper.SingletonInstance.INSTANCE;
    }

    /**
     * 调用Jni接口获取告警能力集，并使用RxJava封装
     *
     * @param talkHandle 对讲handle
     * @param channelNo 操作的通道号
     * @return RxJava的Observable
     */
    public Observable<QvResult<List<QvAlarmEvent>>> getAlarmEventList(final long talkHandle, final int channelNo, final boolean isGetEnable) {
        // Cold Observable: each subscription repeats the native call on the IO scheduler rather
        // than reusing an earlier result.
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvAlarmEvent>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvAlarmEvent>>> emitter) throws Exception {
                List<QvAlarmEvent> result = new ArrayList<>();
                // Both buffers start zero-filled and are sized to QV_MAX_ALARM_ABILITY. The native
                // call writes into them, with index i standing for event type i.
                byte[] alarmEventAbilityArray = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
                byte[] alarmEventEnableArray = new byte[SDKConst.QV_MAX_ALARM_ABILITY];

                int ret;
                // Only the enable variant fills alarmEventEnableArray. On the ability-only path it
                // stays all zero, so every event built below has isEnable false.
                if (isGetEnable) {
                    ret = QvJniFunc.getAlarmEventEnableByCGI(talkHandle, channelNo, alarmEventAbilityArray, alarmEventEnableArray);
                } else {
                    ret = QvJniFunc.getAlarmEventAbilityByCGI(talkHandle, channelNo, alarmEventAbilityArray);
                }

                QvResult<List<QvAlarmEvent>> emitterResult = new QvResult<>();
                // A native failure is mapped through convertCgiError and the result carries no
                // list; for example, native -12 becomes code -403.
                if (ret != 0) {
                    emitterResult.setCode(convertCgiError(ret));
                } else {
                    // 将JNI层接口兑换为我们自己的entity
                    for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
                        // Only indexes whose ability byte is exactly 1 are kept. For example,
                        // ability bytes 0,1,1 with enable bytes 0,0,1 give events (1, false) and
                        // (2, true).
                        if (alarmEventAbilityArray[i] == 1) {
                            boolean isEnable = alarmEventEnableArray[i] == 1;
                            QvAlarmEvent alarmEvent = new QvAlarmEvent(i, isEnable);
                            result.add(alarmEvent);
                        }
                    }

                    emitterResult.setCode(0);
                    emitterResult.setResult(result);
                }

                // Failures are delivered as a coded QvResult through onNext, never through
                // onError, so subscribers must check the code.
                emitter.onNext(emitterResult);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same result shape as the talk-handle variant, but it addresses the device by CGI URL and
     * runs the device check first.
     */
    public Observable<QvResult<List<QvAlarmEvent>>> queryQvAlarmEventList(final QvDevice device, final int channelNo, final boolean isGetEnable) {
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvAlarmEvent>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvAlarmEvent>>> emitter) throws Exception {
                QvResult<List<QvAlarmEvent>> result = syncQueryQvAlarmEventList(device, channelNo, isGetEnable);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * When the device check fails, the validation code (-4 or -10007) is returned as is. A native
     * failure instead goes through convertCgiError. On success the list may be empty if no ability
     * byte is 1.
     */
    private QvResult<List<QvAlarmEvent>> syncQueryQvAlarmEventList(QvDevice device, final int channelNo, final boolean isGetEnable) {
        int checkResult = checkDevCgiParamValid(device);
        LogUtil.i("queryQvAlarmEventList checkDevCgiParamValid ret = " + checkResult);
        if (checkResult != 0) {
            return new QvResult<>(checkResult);
        }

        List<QvAlarmEvent> result = new ArrayList<>();
        final byte[] alarmEventAbilityArray = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        final byte[] alarmEventEnableArray = new byte[SDKConst.QV_MAX_ALARM_ABILITY];

        int ret;
        if (isGetEnable) {
            // getDevCgiUrl reads the port that checkDevCgiParamValid just stored, so this call
            // must come after the check.
            ret = QvJniFunc.queryAlarmEventEnableByCGI(getDevCgiUrl(device), channelNo, alarmEventAbilityArray, alarmEventEnableArray);
        } else {
            ret = QvJniFunc.queryAlarmEventAbilityByCGI(getDevCgiUrl(device), channelNo, alarmEventAbilityArray);
        }
        if (ret != 0) {
            return new QvResult<>(convertCgiError(ret));
        }

        //将JNI层接口兑换为我们自己的entity
        for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
            if (alarmEventAbilityArray[i] == 1) {
                boolean isEnable = alarmEventEnableArray[i] == 1;
                QvAlarmEvent alarmEvent = new QvAlarmEvent(i, isEnable);
                result.add(alarmEvent);
            }
        }

        return new QvResult<>(result);
    }

    /**
     * Unlike queryQvAlarmEventList, errors end the stream through EmitterUtils.onError and success
     * emits the bare list. It always requests enable flags as well as abilities.
     */
    public Observable<List<QvAlarmEvent>> getAlarmEventList(final QvDevice device, final int channelNo) {
        return Observable.create(new ObservableOnSubscribe<List<QvAlarmEvent>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvAlarmEvent>> emitter) throws Exception {
                final byte[] alarmEventAbilityArray = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
                final byte[] alarmEventEnableArray = new byte[SDKConst.QV_MAX_ALARM_ABILITY];

                // checkDevCgiParamValid runs first so that the URL uses the queried cgi port.
                // A nonzero native code goes to onError unconverted
                // instead of being wrapped in a QvResult.
                int checkResult = checkDevCgiParamValid(device);
                if (checkResult != 0) {
                    EmitterUtils.onError(emitter, checkResult);
                    return;
                }
                int ret = QvJniFunc.queryAlarmEventEnableByCGI(getDevCgiUrl(device), channelNo, alarmEventAbilityArray, alarmEventEnableArray);
                if (ret != 0) {
                    EmitterUtils.onError(emitter, ret);
                    return;
                }

                List<QvAlarmEvent> result = new ArrayList<>();

                //将JNI层接口兑换为我们自己的entity
                for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
                    if (alarmEventAbilityArray[i] == 1) {
                        boolean isEnable = alarmEventEnableArray[i] == 1;
                        QvAlarmEvent alarmEvent = new QvAlarmEvent(i, isEnable);
                        result.add(alarmEvent);
                    }
                }

                // Emits one list even when it is empty, then completes.
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 调用Jni接口设置告警列表
     *
     * @param device
     * @param channelNo  操作的通道号
     * @param alarmEvent 要设置的告警项
     * @return RxJava的Observable
     */
    public Observable<Integer> setQvAlarmEventList(final QvDevice device, final int channelNo, final List<QvAlarmEvent> alarmEvent) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The emitted Integer is either the validation code or the native return code; 0
                // means both steps passed.
                int result = syncSetQvAlarmEventList(device, channelNo, alarmEvent);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends a complete enable array rather than a list of changes. Any event type absent from
     * alarmEvent, or present with isEnable false, is sent as 0.
     */
    private int syncSetQvAlarmEventList(QvDevice device, final int channelNo, final List<QvAlarmEvent> alarmEvent) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return checkResult;
        }

        byte[] alarmEventEnableArray = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        // alarmEvent must be non-null, and each getEventType must lie between 0 and
        // QV_MAX_ALARM_ABILITY - 1, or this loop throws.
        for (QvAlarmEvent alarmEventData : alarmEvent) {
            if (alarmEventData.isEnable()) {
                alarmEventEnableArray[alarmEventData.getEventType()] = 1;
            }
        }

        // The channel is passed as channelNo - 1 (channel 1 is sent as 0), while the query methods
        // pass channelNo unchanged. The native code is returned without convertCgiError.
        return QvJniFunc.setAlarmEventEnableByCGI(getDevCgiUrl(device), channelNo - 1, alarmEventEnableArray);
    }

    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceDatabase>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvFaceDatabase>>> emitter) throws Exception {
                QvResult<List<QvFaceDatabase>> result = syncQueryFaceDatabaseList(device);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Native failure codes here are returned raw, not passed through convertCgiError.
     */
    private QvResult<List<QvFaceDatabase>> syncQueryFaceDatabaseList(QvDevice device) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return new QvResult<>(checkResult);
        }

        ArrayList<QvFaceDatabase> faceDatabaseList = new ArrayList<>();
        // The native call fills faceDatabaseList in place. The list is only wrapped in the result
        // when ret is 0.
        int ret = QvJniFunc.queryFaceDatabaseList(getTempTestDevCgiUrl(device), faceDatabaseList);
        if (ret != 0) {
            return new QvResult<>(ret);
        }

        return new QvResult<>(faceDatabaseList);
    }

    public Observable<Integer> addFaceDatabase(final QvDevice device, final QvFaceDatabase faceDatabase) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = syncAddFaceDatabase(device, faceDatabase);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the validation code when the device check fails, otherwise the native add result
     * unchanged.
     */
    private int syncAddFaceDatabase(QvDevice device, QvFaceDatabase faceDatabase) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return checkResult;
        }

        return QvJniFunc.addFaceDatabase(getTempTestDevCgiUrl(device), faceDatabase);
    }

    public Observable<Integer> modifyFaceDatabase(final QvDevice device, final QvFaceDatabase faceDatabase) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = syncModifyFaceDatabase(device, faceDatabase);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same pattern as add: validation code first, then the native modify result unchanged.
     */
    private int syncModifyFaceDatabase(QvDevice device, QvFaceDatabase faceDatabase) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return checkResult;
        }

        return QvJniFunc.modifyFaceDatabase(getTempTestDevCgiUrl(device), faceDatabase);
    }

    public Observable<Integer> deleteFaceDatabase(final QvDevice device, final int index) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = syncDeleteFaceDatabase(device, index);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletes the face database identified by index. The native code is returned without
     * conversion.
     */
    private int syncDeleteFaceDatabase(QvDevice device, int index) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return checkResult;
        }

        return QvJniFunc.deleteFaceDatabase(getTempTestDevCgiUrl(device), index);
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(final QvDevice device, final int databaseIndex, final QvFaceDatabaseParam filterParam) {
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceInfo>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvFaceInfo>>> emitter) throws Exception {
                QvResult<List<QvFaceInfo>> result = syncQueryFaceInfoList(device, databaseIndex, filterParam);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * filterParam is handed to the native call unchanged. Matching entries are appended to the
     * list passed in, and a nonzero native code is returned raw.
     */
    private QvResult<List<QvFaceInfo>> syncQueryFaceInfoList(QvDevice device, final int databaseIndex, final QvFaceDatabaseParam filterParam) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return new QvResult<>(checkResult);
        }

        ArrayList<QvFaceInfo> faceDatabaseList = new ArrayList<>();
        int ret = QvJniFunc.queryFaceInfoList(getTempTestDevCgiUrl(device), databaseIndex, filterParam, faceDatabaseList);
        if (ret != 0) {
            return new QvResult<>(ret);
        }

        return new QvResult<>(faceDatabaseList);
    }

    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(final QvDevice device, final int index) {
        return Observable.create(new ObservableOnSubscribe<QvResult<byte[]>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<byte[]>> emitter) throws Exception {
                QvResult<byte[]> result = syncQueryFaceDatabasePicture(device, index);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private QvResult<byte[]> syncQueryFaceDatabasePicture(QvDevice device, int index) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return new QvResult<>(checkResult);
        }

        byte[] faceDatabase = QvJniFunc.queryFaceDatabasePicture(getTempTestDevCgiUrl(device), index);
        // A null picture from the native call carries no error code of its own, so it is reported
        // as -1.
        if (faceDatabase == null) {
            return new QvResult<>(-1);
        }

        return new QvResult<>(faceDatabase);
    }

    public Observable<Integer> addFaceInfo(final QvDevice device, final int databaseIndex, final byte[] databaseData, final QvFaceInfo faceInfo) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = syncAddFaceInfo(device, databaseIndex, databaseData, faceInfo);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The raw databaseData bytes are passed to the native call together with faceInfo and the
     * database index.
     */
    private int syncAddFaceInfo(QvDevice device, final int databaseIndex, final byte[] databaseData, final QvFaceInfo faceInfo) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return checkResult;
        }

        return QvJniFunc.addFaceInfo(getTempTestDevCgiUrl(device), databaseIndex, databaseData, faceInfo);
    }

    public Observable<Integer> deleteFaceInfo(final QvDevice device, final int databaseIndex) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = syncDeleteFaceInfo(device, databaseIndex);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Passes only the database index to the native call; no face identifier is supplied.
     */
    private int syncDeleteFaceInfo(QvDevice device, final int databaseIndex) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return checkResult;
        }

        return QvJniFunc.deleteFaceInfo(getTempTestDevCgiUrl(device), databaseIndex);
    }

    public Observable<Integer> modifyFaceInfo(final QvDevice device, final int databaseIndex, final QvFaceInfo faceInfo) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = syncModifyFaceInfo(device, databaseIndex, faceInfo);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Validation code first, then the native modify result unchanged.
     */
    private int syncModifyFaceInfo(QvDevice device, final int databaseIndex, final QvFaceInfo faceInfo) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return checkResult;
        }

        return QvJniFunc.modifyFaceInfo(getTempTestDevCgiUrl(device), databaseIndex, faceInfo);
    }

    /**
     * The stream emits nothing until the static listener is invoked, which then emits once and
     * completes. The native search call's return value is ignored.
     */
    public Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> searchFaceCaptureBySample(final QvDevice device, final QvFaceSearchPictureParam faceSearchParam) {
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceSearchPictureInfoEx>>>() {
            @Override
            public void subscribe(final ObservableEmitter<QvResult<List<QvFaceSearchPictureInfoEx>>> emitter) throws Exception {
                int checkResult = checkDevCgiParamValid(device);
                if (checkResult != 0) {
                    // A failed device check is reported through onNext as a coded result, so no
                    // listener is installed and no search starts.
                    emitter.onNext(new QvResult<List<QvFaceSearchPictureInfoEx>>(checkResult));
                    emitter.onComplete();
                    return;
                }

                // The listener is installed before the native call starts, so a callback made
                // during or right after the search already finds this emitter.
                setOnSearchFaceCaptureListener(new OnSearchFaceCaptureListener() {
                    @Override
                    public void onComplete(QvResult<List<QvFaceSearchPictureInfoEx>> searchResult) {
                        emitter.onNext(searchResult);
                        emitter.onComplete();
                    }
                });

                QvJniFunc.searchFaceCaptureBySample(getTempTestDevCgiUrl(device), faceSearchParam);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the listener installed by the most recent search, or null if no search has run yet.
     */
    public static OnSearchFaceCaptureListener getOnSearchFaceCaptureListener() {
        return sJniSearchFaceCaptureListener;
    }

    public static void setOnSearchFaceCaptureListener(OnSearchFaceCaptureListener onSearchFaceCaptureListener) {
        QvNetDeviceCoreHelper.sJniSearchFaceCaptureListener = onSearchFaceCaptureListener;
    }

    public Observable<QvResult<byte[]>> queryFaceCapturePicture(final QvDevice device, final QvFaceSearchPictureInfoEx faceCaptureInfo) {
        return Observable.create(new ObservableOnSubscribe<QvResult<byte[]>>() {
            @Override
            public void subscribe(final ObservableEmitter<QvResult<byte[]>> emitter) throws Exception {
                QvResult<byte[]> result = syncQueryFaceCapturePicture(device, faceCaptureInfo);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A failed device check and a null picture are both reported as -1 here; the specific
     * validation code is not passed on.
     */
    private QvResult<byte[]> syncQueryFaceCapturePicture(QvDevice device, final QvFaceSearchPictureInfoEx faceCaptureInfo) {
        int checkResult = checkDevCgiParamValid(device);
        if (checkResult != 0) {
            return new QvResult<>(-1);
        }

        byte[] faceCapture = QvJniFunc.queryFaceCapturePicture(getTempTestDevCgiUrl(device), faceCaptureInfo);
        if (faceCapture == null) {
            return new QvResult<>(-1);
        }

        return new QvResult<>(faceCapture);
    }

    /**
     * Cgi层错误码转化为我们自定的SDK错误码
     *
     * @param cgiErr jni层业务返回的错误码
     * @return 我们自己定义的错误码
     */
    public int convertCgiError(int cgiErr) {
        int sdkErr;
        switch (cgiErr) {
            case -46:
                sdkErr = -46;
                break;
            case -45:
                sdkErr = -45;
                break;
            case -12:
                sdkErr = -403;
                break;
            case -10:
                sdkErr = -402;
                break;
            case -8:
                sdkErr = -35;
                break;
            case -7:
                sdkErr = -401;
                break;
            case -6:
                sdkErr = -400;
                break;
            case -5:
                sdkErr = -31;
                break;
            case -4:
                sdkErr = -29;
                break;
            case -3:
                sdkErr = -30;
                break;
            case -2:
                sdkErr = -33;
                break;
            case 0:
                sdkErr = 0;
                break;
            case 1:
                sdkErr = -10;
                break;
            default:
                sdkErr = -1;
                break;
        }

        // Logs both codes, so the original native value stays visible after the mapping.
        LogUtil.i("convertCgiError cgiErr = " + cgiErr + ", sdkErr = " + sdkErr);
        return sdkErr;
    }


    /*----------------------私有强出具体实现----------------------*/

    private int checkDevCgiParamValid(QvDevice qvDevice) {
        // Returns -4 for a null device or an empty username or IP; TextUtils.isEmpty also treats a
        // null string as empty.
        if (qvDevice == null ||
                TextUtils.isEmpty(qvDevice.getUsername())
                || TextUtils.isEmpty(qvDevice.getIp())) {
            return -4;
        }

        // This has a side effect: a positive port is written into the device's cgiPort, which both
        // URL builders read. A zero or negative port returns -10007 and leaves cgiPort unchanged.
        int devicePort = QvDeviceSDK.getInstance().queryDevicePort(qvDevice, false);
        if (devicePort > 0) {
            qvDevice.setCgiPort(devicePort);
            return 0;
        } else {
            return -10007;
        }
    }

    /**
     * Reads cgiPort, so it yields the queried port only after checkDevCgiParamValid has succeeded
     * for this device. The username and password go into the URL ahead of the host.
     */
    private String getDevCgiUrl(QvDevice qvDevice) {
        String url = "https://" + qvDevice.getUsername()
                + ":" + qvDevice.getPassword()
                + "@" + qvDevice.getIp()
                + ":" + qvDevice.getCgiPort() + "/tdkcgi/passwordencryption";
        // 日志中不输出密码
        LogUtil.i("getDevCgiUrl = " + "https://" + qvDevice.getUsername()
                + ":***@" + qvDevice.getIp()
                + ":" + qvDevice.getCgiPort() + "/tdkcgi/passwordencryption");
        return url;
    }

    /**
     * Builds the same URL as getDevCgiUrl and differs only in logging at debug level; every
     * face-related method uses this builder.
     */
    @Deprecated
    private String getTempTestDevCgiUrl(QvDevice qvDevice) {
        String url = "https://" + qvDevice.getUsername()
                + ":" + qvDevice.getPassword()
                + "@" + qvDevice.getIp()
                + ":" + qvDevice.getCgiPort() + "/tdkcgi/passwordencryption";
        // 日志中不输出密码
        LogUtil.d("getDevCgiUrl = " + "https://" + qvDevice.getUsername()
                + ":***@" + qvDevice.getIp()
                + ":" + qvDevice.getCgiPort() + "/tdkcgi/passwordencryption");
        return url;
    }

    /**
     * Carries sample-search results to the emitter of searchFaceCaptureBySample. A second
     * onComplete call on the same listener emits nothing, because the emitter has already
     * completed.
     */
    public interface OnSearchFaceCaptureListener {
        void onComplete(QvResult<List<QvFaceSearchPictureInfoEx>> result);
    }
}

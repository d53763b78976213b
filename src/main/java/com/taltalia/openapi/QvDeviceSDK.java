/*
 * Provides one entry point for controlling a device by its umid. Each public operation first
 * resolves the umid through checkDevice into a QvDevice with a usable stream or CGI port, then
 * calls the matching QvDeviceInterface method and reports the outcome to a listener. checkPort
 * finds the port in one of two ways: it probes the device's LAN address when online status allows,
 * or it polls NetworkPortUtil for a P2P port on an io thread; for HS devices it may also probe the
 * HTTP/HTTPS scheme and the CGI protocol type before the callback runs. The checkRet and
 * checkCgiRet wrappers pass results through, but on chosen codes they call an OnRetryCallBack that
 * repeats the port check with a smaller count. Storage format and firmware upgrade progress are
 * polled once a second on an io thread and resubscribed after errors until 30 seconds pass without
 * progress.
 */
package com.taltalia.openapi;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.openapi.base.CheckCallBack;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvDeviceApi;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvTimeZone;
import com.taltalia.publico.utils.VoiceConfigUtil;
import com.taltalia.qvnet.device.QvDeviceCtrlCoreHelper;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Singleton that holds no per-device state of its own; each QvDevice is resolved anew per call and
 * then changed in place (ip, ports, scheme, type, ability data) as it moves through checkPort and
 * the CGI checks.
 */
public class QvDeviceSDK extends QvBaseSDK {

    public static final int SMART_MODE_ADD = 1; // 告诉给设备添加情景模式
    public static final int SMART_MODE_DELETE = 2; // 告诉设备删除情景模式
    //--------红外灯亮灭模式--------//
    public static final int INFRARED_LIGHT_MODE_ON = 0;
    /**
     * Values for the infraredLightMode argument of setInfraredLight, which passes the int to the
     * api unchanged.
     */
    public static final int INFRARED_LIGHT_MODE_OFF = 1;
    public static final int INFRARED_LIGHT_MODE_AUTO = 2;
    /**
     * Set to true by configWifiByVoiceStart as soon as it is entered, even on the error return,
     * and cleared by configWifiByVoiceStop; a later start reads it to stop any earlier playback
     * first.
     */
    private boolean isPlayVoice;
    /**
     * The QvDeviceApi singleton that sends every device request; the methods here only prepare the
     * device and wrap the listeners around its calls.
     */
    private QvDeviceInterface api;
    /**
     * Cached pool that grows threads on demand; within this class only preConnect submits work to
     * it.
     */
    private ExecutorService executorService;

    /**
     * Private so that the only instance is the one created by SingletonHolder.
     */
    private QvDeviceSDK() {
        executorService = Executors.newCachedThreadPool();
        api = QvDeviceApi.getInstance();
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the instance, on the
     * first getInstance call, and class initialisation is thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static final QvDeviceSDK instance = new QvDeviceSDK();
    }

    public static QvDeviceSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reduces the result of configWifiByApEx to its code alone, so the QvSetWifiRetInfo payload is
     * dropped.
     */
    public void configWifiByAp(String umid, String ssid, String wifiPassword, String password,
                               SimpleLoadListener listener) {
        configWifiByApEx(umid, ssid, wifiPassword, password, new LoadListener<QvSetWifiRetInfo>() {
            @Override
            public void onResult(QvResult<QvSetWifiRetInfo> result) {
                listener.onResult(result.getCode());
            }
        });
    }

    public void configWifiByApEx(String umid, String ssid, String wifiPassword, String password,
                                 LoadListener<QvSetWifiRetInfo> listener) {
        // The LAN search state of QvOnlineDeviceHelper is reset both before the request and again
        // when the result arrives, so a search started during AP configuration does not carry over
        // into what follows.
        QvOnlineDeviceHelper.getInstance().lanSearchReset();
        api.configWifiByAp(umid, ssid, wifiPassword, password, new LoadListener<QvSetWifiRetInfo>() {
            @Override
            public void onResult(QvResult<QvSetWifiRetInfo> result) {
                QvOnlineDeviceHelper.getInstance().lanSearchReset();
                listener.onResult(result);
            }
        });
    }

    /**
     * Returns -10004 when the password is empty or the ssid is null or shorter than 5 characters;
     * otherwise it starts the sound and returns 0. The played payload is the last four characters
     * of the ssid followed by the umid: ssid "HomeNet01" (length 9) gives substring(5) = "et01",
     * so with umid "ABC" the payload is "et01ABC".
     */
    public int configWifiByVoiceStart(String ssid, String password, String umid) {
        // A second start while one is already playing first stops the earlier sound through
        // configWifiByVoiceStop.
        if (isPlayVoice) {
            configWifiByVoiceStop();
        }
        isPlayVoice = true;
        if (TextUtils.isEmpty(password) || ssid == null || ssid.length() < 5) {
            return -10004;
        }
        // The ssid itself is the key passed to resetPort, before playback starts.
        NetworkPortUtil.resetPort(ssid);
        VoiceConfigUtil.Play(password, ssid.substring(ssid.length() - 4) + umid);
        return 0;
    }

    public void configWifiByVoiceStop() {
        isPlayVoice = false;
        VoiceConfigUtil.Stop();
    }

    /**
     * Scanning needs no single device, so it goes straight to the api without checkDevice or any
     * retry wrapper.
     */
    public void scanDevices(LoadListener<List<QvDevice>> listener) {
        api.scanDevices(listener);
    }

    /**
     * Common pattern for the device calls below: checkDevice resolves the umid and a port, then
     * runs the lambda with the ready device and a retry handle back. checkRet(listener, back)
     * passes results on, except that -10011 triggers one more port check while back still has
     * count left.
     */
    public void setVideoSwitchState(String umid, int state, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setVideoSwitchState(device, state, checkRet(listener, back)));
    }

    /**
     * Overload with an explicit channelId; the overload below leaves the channel choice to the
     * api.
     */
    public void setScreenFlipState(String umid, int channelId, int state, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setScreenFlipState(device, channelId, state, checkRet(listener, back)));
    }

    public void setScreenFlipState(String umid, int state, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setScreenFlipState(device, state, checkRet(listener, back)));
    }

    /**
     * The timeZoneStr is handed to the api as given; this class does not validate its format.
     */
    public void setTimeZone(String umid, String timeZoneStr, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setTimeZone(device, timeZoneStr, checkRet(listener, back)));
    }

    /**
     * Three branches choose how the time is synced. When isNewAbility is true and the ability bit
     * 15 is set, the extended current zone is sent and then daylight saving. When isNewAbility is
     * true without that bit, only the plain current zone is sent. When isNewAbility is false, an
     * empty zone string and the current time as XML are sent. These calls take the listener
     * directly, so a -10011 here does not start a port retry.
     */
    public void timeSync(String umid, boolean isNewAbility, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) -> {
            if (isNewAbility) {
                QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
                // getDeviceAbility may return null, and then the plain time zone branch is taken,
                // the same as when bit 15 is unset.
                if (deviceAbility != null && deviceAbility.getSupportStatus(15)) {
                    api.setTimeZone(device, QvTimeZone.getCurrentTimeZoneEx(), new SimpleLoadListener() {
                        @Override
                        public void onResult(int retCode) {
                            if (retCode != 0) {
                                listener.onResult(retCode);
                            } else {
                                // Runs only after the time zone call returned 0, so the daylight
                                // saving result becomes the final code; a failed time zone call
                                // ends the chain with its own code.
                                api.setSummerTime(device, QvTimeZone.isCurrentDayLight(), listener);
                            }
                        }
                    });
                } else {
                    api.setTimeZone(device, QvTimeZone.getCurrentTimeZone(), listener);
                }
            } else {
                // The device receives the phone's current wall clock time rather than a zone name.
                QvDateTime date = new QvDateTime(System.currentTimeMillis());
                api.setTimeZone(device, "", date.parseXml(), listener);
            }
        });
    }

    /**
     * Convenience form: only enable and sensitivity are filled in, and the two remaining
     * QvAlarmConfig fields are left null for the api to handle.
     */
    public void setMotionDetection(String umid, boolean enable, int sensitivity, SimpleLoadListener listener) {
        setMotionDetection(umid, new QvAlarmConfig(enable, sensitivity, null, null), listener);
    }

    public void setMotionDetection(String umid, QvAlarmConfig config, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setMotionDetection(device, config, checkRet(listener, back)));
    }

    public void setSummerTime(String umid, boolean enable, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setSummerTime(device, enable, checkRet(listener, back)));
    }

    /**
     * On success, reads the ability string from the response and uses it to check fish-eye
     * support. If that string is empty, the ability cached in QvVariates for the umid is used
     * instead; if there is no cache either, the result is reported as it is and no fish-eye query
     * is made. The listener always gets the original all-info result and does not wait for the
     * fish-eye OSD query.
     */
    public void getDeviceAllInfo(String umid, LoadListener<QvDeviceAllInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getDeviceAllInfo(device, checkRet(new LoadListener<QvDeviceAllInfo>() {
                    @Override
                    public void onResult(QvResult<QvDeviceAllInfo> retQvResult) {
                        if (retQvResult.retSuccess()) {
                            // Built before the emptiness test; when the string turns out to be
                            // empty this object is replaced by one built from the cache.
                            QvDeviceAbility deviceAbility = new QvDeviceAbility(umid, retQvResult.getResult().getDevAbility());
                            if (TextUtils.isEmpty(retQvResult.getResult().getDevAbility())) {
                                LogUtil.i("device ability is null");
                                QvDeviceCache deviceCache = QvVariates.getDeviceCache(umid);
                                if (deviceCache != null) {
                                    deviceAbility = new QvDeviceAbility(umid, deviceCache.getAbilityInfo());
                                } else {
                                    LogUtil.i("device cache ability is also null");
                                    listener.onResult(retQvResult);
                                    return;
                                }
                            } else {
                                // Only a non-empty ability string from the device is written onto
                                // the device as transparent base data; the cached fallback is not
                                // written back.
                                device.setTransparentBasedata(retQvResult.getResult().getDevAbility());
                            }

                            // Bit 26 of the ability set is the fish-eye flag, per the inline note.
                            boolean fishEye = deviceAbility.getSupportStatus(26); //支持鱼眼能力集
                            if (fishEye) {
                                LogUtil.i("support fish eye");
                                // Fire and forget: a successful OSD list is stored in
                                // QvCacheSpUtil under the umid, and a failure is ignored without
                                // affecting the result reported below.
                                api.getFishEyeDeviceOsdInfo(device, new LoadListener<List<QvDeviceTimeTitleInfo>>() {
                                    @Override
                                    public void onResult(QvResult<List<QvDeviceTimeTitleInfo>> titleInfoResult) {
                                        if (titleInfoResult.retSuccess()) {
                                            LogUtil.i("query device Time Title Info success");
                                            QvCacheSpUtil.getInstance().setFishEyeOsd(umid, titleInfoResult.getResult());
                                        }
                                    }
                                });
                            }
                        }
                        // Also reached for failed results, which pass through unchanged once
                        // checkRet has decided not to retry.
                        listener.onResult(retQvResult);
                    }
                }, back)));
    }

    public void getAlarmProgram(String umid, LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getAlarmProgram(device, checkRet(listener, back)));
    }

    public void setAlarmProgram(String umid, List<QvDeviceAlarmProgramInfo> programInfoList, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setAlarmProgram(device, programInfoList, checkRet(listener, back)));
    }

    public void setCryingDetection(String umid, boolean cryingDetection, int sensitivity, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setCryingDetection(device, cryingDetection, sensitivity, checkRet(listener, back)));
    }

    /**
     * The null isStreamPort makes checkDevice pick the port type from the stored protocol: the
     * stream port when QvVariates.getDeviceProtocol(umid) is 1, the CGI port otherwise.
     */
    public void getRecord(String umid, QvSearchParam searchInfo, LoadListener<QvSearchMedia> listener) {
        checkDevice(umid, null, listener, (device, back) ->
                api.getRecord(device, searchInfo, checkRet(listener, back)));
    }

    /**
     * Same port selection rule as getRecord, by protocol, but queries alarm recordings.
     */
    public void getAlarmRecord(String umid, QvSearchParam searchInfo, LoadListener<QvSearchMedia> listener) {
        checkDevice(umid, null, listener, (device, back) ->
                api.getAlarmRecord(device, searchInfo, checkRet(listener, back)));
    }

    public void getDeviceTimeTitle(String umid, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getDeviceTimeTitle(device, checkRet(listener, back)));
    }

    /**
     * The stream index and schedule list are passed through unchanged; this class does not
     * validate them.
     */
    public void setVideoProgram(String umid, int stream, List<QvDeviceVideoProgramInfo> infoList, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setVideoProgram(device, stream, infoList, checkRet(listener, back)));
    }

    /**
     * Starts a format of storage id and then reports progress through callBack. A failed device
     * check is forwarded to onFail, and only non-zero codes are forwarded. When the device accepts
     * the format command (code 0), polling starts with the current time as the start of the
     * 30-second no-progress window.
     */
    public void formatDeviceStorage(String umid, int id, QvProgressCallBack callBack) {
        checkDevice(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() != 0) {
                    callBack.onFail(result.getCode());
                }
            }
        }, (device, back) ->
                api.formatDeviceStorage(device, id, checkRet(new SimpleLoadListener() {
                    @Override
                    public void onResult(int retCode) {
                        if (retCode == 0) {
                            getFormatProgress(umid, id, System.currentTimeMillis(), callBack);
                        } else {
                            callBack.onFail(retCode);
                        }
                    }
                }, back)));
    }

    /**
     * Looks up the device's stream port on a pool thread so the caller is not blocked; the
     * returned port is not used here.
     */
    public void preConnect(String umid) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("preConnect:" + umid);
                NetworkPortUtil.getDevicePort(umid, false);
            }
        });
    }

    /**
     * Each call runs a fresh device check and then a polling loop on an io thread that sleeps 1 s
     * before every query. A value of 100 is emitted and polling continues; 101 completes the
     * stream; -2 becomes error code -10017; any other value ends polling as an error carrying that
     * value. An exception from the query becomes an error carrying the exception.
     */
    private void getFormatProgress(String umid, int id, long startTime, QvProgressCallBack callBack) {
        LogUtil.i("getFormatProgress: " + umid + " " + id);
        checkDevice(umid, new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                if (retCode != 0) {
                    callBack.onFail(retCode);
                }
            }
        }, (device, back) ->
                Observable.create((ObservableOnSubscribe<Integer>) e -> {
                    while (true) {
                        int progress;
                        try {
                            Thread.sleep(1000L);
                            progress = api.getStorageFormatProcess(device, id);
                        } catch (Exception exception) {
                            LogUtil.e(exception.toString());
                            EmitterUtils.onError(e, exception);
                            return;
                        }
                        // 100 is the only value ever passed to onNext; 101, not 100, is what ends
                        // the loop with success.
                        if (progress == 100) {
                            e.onNext(progress);
                        } else if (progress == 101) {
                            e.onComplete();
                            break;
                        } else if (progress == -2) {
                            EmitterUtils.onError(e, -10017);
                            break;
                        } else {
                            EmitterUtils.onError(e, progress);
                            break;
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            // Time of the last progress seen, seeded with the startTime passed in
                            // so that it survives the resubscriptions done in onError; the
                            // 30-second limit counts from the last real progress, not from the
                            // latest retry.
                            long currentTime = startTime;

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull Integer value) {
                                currentTime = System.currentTimeMillis();
                                // Because the loop only emits the value 100, this always reports
                                // 100, once per poll while the device keeps answering 100.
                                callBack.onProgress(100);
                            }

                            @Override
                            public void onError(@NonNull Throwable exception) {
                                // A message that parses as an integer is taken as a device code
                                // and ends polling through onFail. A message that does not parse,
                                // such as the text of an IO exception, is treated as transient and
                                // leads to the retry logic below.
                                Integer retCode = null;
                                try {
                                    retCode = Integer.parseInt(exception.getMessage());
                                } catch (Exception e) {
                                    LogUtil.e(e.toString());
                                }
                                if (retCode != null) {
                                    callBack.onFail(retCode);
                                    return;
                                }
                                // Example: with progress last seen at T, an error at T+31 s fails
                                // with -103, while an error at T+10 s waits and restarts the check
                                // and the polling with currentTime still T.
                                if (System.currentTimeMillis() - currentTime > 30000) {
                                    callBack.onFail(-103);
                                    return;
                                }
                                LogUtil.i("retry");
                                // Restarts from the device check, so a port that changed meanwhile
                                // is picked up again before polling resumes.
                                RxJavaUtils.Wait(1, new RxJavaUtils.WaitCallBack() {
                                    @Override
                                    public void onWait() {
                                        getFormatProgress(umid, id, currentTime, callBack);
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                callBack.onSuccess();
                            }
                        }));
    }

    /**
     * Returns the QvObservable at once, before the device is resolved. Every stage checks isStop
     * first, so once the caller stops it no further callbacks or upgrade commands follow. After
     * the device accepts the upgrade command, progress polling starts, with the current time as
     * the start of its no-progress window.
     */
    public QvObservable startUpgrade(String umid, QvProgressCallBack callBack) {
        QvObservable qvObservable = new QvObservable();
        checkDevice(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (qvObservable.isStop()) {
                    return;
                }
                if (result.getCode() != 0) {
                    callBack.onFail(result.getCode());
                }
            }
        }, (device, back) -> {
            if (qvObservable.isStop()) {
                return;
            }
            api.startUpgrade(device, checkRet(new SimpleLoadListener() {
                @Override
                public void onResult(int retCode) {
                    if (qvObservable.isStop()) {
                        return;
                    }
                    if (retCode == 0) {
                        startUpgrade(umid, System.currentTimeMillis(), qvObservable, callBack);
                    } else {
                        callBack.onFail(retCode);
                    }
                }
            }, back));
        });
        return qvObservable;
    }

    /**
     * Attaches to an upgrade that is already running by starting the progress polling directly,
     * without sending an upgrade command.
     */
    public QvObservable getUpgradeProcess(String umid, QvProgressCallBack back) {
        QvObservable observable = new QvObservable();
        startUpgrade(umid, System.currentTimeMillis(), observable, back);
        return observable;
    }

    /**
     * Polling sleeps 1 s before each query. Values 0 to 100 are progress, -2 completes the
     * upgrade, and any other value or exception is an error. Unlike format polling, every error,
     * whatever its code, is retried until 30 s have passed without progress, and then onFail(-1)
     * is called.
     */
    private void startUpgrade(String umid, long startTime, QvObservable qvObservable, QvProgressCallBack callBack) {
        checkDevice(umid, new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                if (retCode != 0) {
                    callBack.onFail(retCode);
                }
            }
        }, (device, back) ->
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                        while (true) {
                            int processValue;
                            try {
                                Thread.sleep(1000L);
                                processValue = api.getUpgradeProcess(device);
                            } catch (Exception ex) {
                                LogUtil.printStackTrace(ex);
                                EmitterUtils.onError(e, ex);
                                return;
                            }
                            // Values from 0 to 100 inclusive are reported as they are, so a device
                            // that stays at one value keeps refreshing currentTime.
                            if (processValue >= 0 && processValue <= 100) {
                                e.onNext(processValue);
                            } else if (processValue == -2) {
                                e.onComplete();
                                break;
                            } else {
                                EmitterUtils.onError(e, processValue);
                                break;
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            long currentTime = startTime;

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Each resubscription replaces the disposable held by
                                // qvObservable, so stopping it disposes the polling currently
                                // running.
                                qvObservable.setDisposable(d);
                            }

                            @Override
                            public void onNext(@NonNull Integer value) {
                                currentTime = System.currentTimeMillis();
                                callBack.onProgress(value);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Example: progress last seen at T; an error at T+31 s ends with
                                // onFail(-1), and an earlier one retries after the wait with
                                // currentTime still T.
                                if (System.currentTimeMillis() - currentTime > 30000) {
                                    callBack.onFail(-1);
                                    return;
                                }
                                LogUtil.i("retry");
                                RxJavaUtils.Wait(1, new RxJavaUtils.WaitCallBack() {
                                    @Override
                                    public void onWait() {
                                        startUpgrade(umid, currentTime, qvObservable, callBack);
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                // The cached port for the umid is reset before success is
                                // reported.
                                NetworkPortUtil.resetPort(umid);
                                callBack.onSuccess();
                            }
                        }));
    }

    /**
     * Single progress query. The listener is given to the api without checkRet, so a -10011 is not
     * retried.
     */
    public void getUpgradeProcess(String umid, LoadListener<Integer> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getUpgradeProcess(device, listener));
    }

    /**
     * Like the single progress query, the raw listener is passed, so any code reaches the caller
     * with no retry.
     */
    public void getUpgradeStatus(String umid, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getUpgradeStatus(device, listener));
    }

    /**
     * Maps processId to a frame rate: 1 gives 10 fps, 2 gives 1 fps, and any other value gives 20
     * fps. The rate goes into a single channel entry, and processId itself is also sent to the
     * api.
     */
    public void setFps(String umid, int processId, SimpleLoadListener listener) {
        int fps = 20;
        switch (processId) {
            case 1:
                fps = 10;
                break;
            case 2:
                fps = 1;
                break;
            default:
                break;
        }
        QvDeviceFpsInfo deviceFpsInfo = new QvDeviceFpsInfo();
        QvDeviceFpsInfo.Channel fpsChannel = new QvDeviceFpsInfo.Channel(-1, 1, fps);
        List<QvDeviceFpsInfo.Channel> channelList = new ArrayList<>(1);
        channelList.add(fpsChannel);
        deviceFpsInfo.setChannelList(channelList);
        checkDevice(umid, listener, (device, back) ->
                api.setFps(device, deviceFpsInfo, processId, checkRet(listener, back)));
    }

    /**
     * An empty SDKVariates.ACCOUNT_ID is sent as "0". A device code of -24 is reported as -10010.
     * On success the new auth code is stored on the device. For a local mode device, the IP cache
     * entry keyed by the old encoded password is also removed and the new encoded password is
     * stored, so later local connections log in with it.
     */
    public void modifyAuthCode(String umid, String oldAuthCode, String newAuthCode, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) -> {
            String accountId = TextUtils.isEmpty(SDKVariates.ACCOUNT_ID) ? "0" : SDKVariates.ACCOUNT_ID;
            api.modifyAuthCode(device, accountId, oldAuthCode, newAuthCode, checkRet(new SimpleLoadListener() {
                @Override
                public void onResult(int retCode) {
                    // Remapping happens before the success test, so -24 never reaches the branch
                    // that updates the device.
                    if (retCode == -24) {
                        retCode = -10010;
                    }
                    if (retCode == 0) {
                        device.setAuthCode(newAuthCode);
                        if (device.isLocalMode()) {
                            // The cache key needs the old password in encoded form, matching how
                            // the entry was stored with QvEncrypt.EncodeDevicePassword.
                            QvCacheSpUtil.getInstance().removeAppDeviceIpDataCache(device.getIp(), QvEncrypt.EncodeDevicePassword(oldAuthCode));
                            device.setPassword(QvEncrypt.EncodeDevicePassword(newAuthCode));
                        }
                    }
                    listener.onResult(retCode);
                }
            }, back));
        });
    }

    /**
     * type, room and lightIndex are passed through unchanged; this class does not check their
     * range.
     */
    public void setSmartLightMode(String umid, int type, int room, int lightIndex, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setSmartLightMode(device, type, room, lightIndex, checkRet(listener, back)));
    }

    /**
     * opCode is sent with the scene; the class constants SMART_MODE_ADD and SMART_MODE_DELETE hold
     * values for adding or deleting a scene.
     */
    public void setSmartLightInfo(String umid, String smartSceneName, int smartSceneId, int opCode, long state
            , SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setSmartLightInfo(device, smartSceneName, smartSceneId, opCode, state, checkRet(listener, back)));
    }

    public void getSmartLightInfo(String umid, int room, LoadListener<QvDeviceSmartLightInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getSmartLightInfo(device, room, checkRet(listener, back)));
    }

    /**
     * PTZ preset calls follow the same check-then-call pattern; presetName, presetIdList and
     * presetId go to the api as given.
     */
    public void addPTZPreset(String umid, String presetName, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.addPTZPreset(device, presetName, checkRet(listener, back)));
    }

    public void getPTZPreset(String umid, LoadListener<List<QvPTZPresetInfo>> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getPTZPreset(device, checkRet(listener, back)));
    }

    public void deletePTZPreset(String umid, List<String> presetIdList, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.deletePTZPreset(device, presetIdList, checkRet(listener, back)));
    }

    public void setPTZPreset(String umid, String presetId, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setPTZPreset(device, presetId, checkRet(listener, back)));
    }

    /**
     * A device code of -3 is reported to the caller as -10010; every other code passes through
     * unchanged.
     */
    public void modifyUnlockPassword(String umid, String oldPassword, String newPassword, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.modifyUnlockPassword(device, oldPassword, newPassword, checkRet(new SimpleLoadListener() {
                    @Override
                    public void onResult(int retCode) {
                        if (retCode == -3) {
                            listener.onResult(-10010);
                        } else {
                            listener.onResult(retCode);
                        }
                    }
                }, back)));
    }

    /**
     * The port is reset whatever the reboot result, and the raw listener is used, so this call
     * never retries the port check.
     */
    public void setDeviceReboot(String umid, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.deviceReboot(device, new SimpleLoadListener() {
                    @Override
                    public void onResult(int retCode) {
                        NetworkPortUtil.resetPort(umid);
                        listener.onResult(retCode);
                    }
                }));
    }

    /**
     * The listener goes to the api directly, so codes from the LED call are not wrapped for retry.
     */
    public void deviceSetLedState(String umid, boolean ledState, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.deviceSetLedState(device, ledState, listener));
    }

    /**
     * Uses checkCgiRet, which retries on -1, -10007 and -10011 instead of only on -10011, and
     * clears HS scheme and type first; see dealCheckCgiRetOnRetry.
     */
    public void getRecordSearch(String umid, long channelMask, int stream, int year, int month,
                                LoadListener<String> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getRecordSearch(device, channelMask, stream, year, month, checkCgiRet(device, listener, back)));
    }

    /**
     * Preset add and delete use the same wider CGI retry rule as getRecordSearch.
     */
    public void addPreset(String umid, int channelNo, int index, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.addPreset(device, channelNo, index, checkCgiRet(device, listener, back)));
    }

    public void deletePreset(String umid, int channelNo, int index, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.deletePreset(device, channelNo, index, checkCgiRet(device, listener, back)));
    }

    public void getChannelNum(String umid, LoadListener<Integer> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getChannelNum(device, checkCgiRet(device, listener, back)));
    }

    /**
     * Skips the umid lookup and works on the given device object, checking only its CGI port with
     * one retry allowed.
     */
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        checkPort(device, listener, (device1, back) ->
                api.getChannelNum(device1, checkCgiRet(device1, listener, back)));
    }

    /**
     * Reads the alarm output list with the CGI retry rule.
     */
    public void getAlarmOutConfig(String umid, LoadListener<List<QvAlarmOut>> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getAlarmOutConfig(device, checkCgiRet(device, listener, back)));
    }

    /**
     * The listener goes to the api unwrapped, so its codes skip the retry wrappers.
     */
    public void setAlarmOutConfig(String umid, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setAlarmOutConfig(device, alarmOut, listener));
    }

    /**
     * The channel type query also passes its listener without a retry wrapper.
     */
    public void getAllChannelType(String umid, LoadListener<List<QvDevice.Channel>> loadListener) {
        checkDevice(umid, loadListener, (device, back) -> api.getAllChannelType(device, loadListener));
    }

    /**
     * Probes an explicit ip and port with a password; no device lookup or port check takes place.
     */
    public void checkDeviceConnectable(String ip, int port, String passWord, SimpleLoadListener listener) {
        api.checkDeviceConnectable(ip, port, passWord, listener);
    }

    public void getNetworkConfig(String umid, LoadListener<QvNetworkConfigInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getNetworkConfig(device, checkRet(listener, back)));
    }

    /**
     * When the device accepts the config and SDKConfig.SUPPORT_AUTO_LAN_CONNECT is on, the cached
     * port is reset, the LAN search time is set to 5, and the success result is held back for 5 s.
     * Observable.timer emits on the RxJava computation scheduler by default, so in that branch the
     * listener runs on that thread. Other results are reported at once.
     */
    public void setNetworkConfig(String umid, QvNetworkConfigInfo networkConfigInfo
            , SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) -> {
            api.setNetworkConfig(device, networkConfigInfo, checkRet(new SimpleLoadListener() {
                @Override
                public void onResult(int retCode) {
                    if (retCode == 0 && SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                        NetworkPortUtil.resetPort(umid);
                        QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
                        Observable.timer(5, TimeUnit.SECONDS)
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                    }

                                    @Override
                                    public void onNext(@NonNull Long aLong) {
                                        listener.onResult(retCode);
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    } else {
                        listener.onResult(retCode);
                    }
                }
            }, back));
        });
    }

    /**
     * From here on the setters follow the same check-then-call pattern with the single retry on
     * -10011.
     */
    public void setMoveDetectionInfo(String umid, boolean enable, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setMoveDetectionInfo(device, enable, checkRet(listener, back)));
    }

    public void setCryDetection(String umid, boolean enable, int mode, SimpleLoadListener simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.setCryDetection(device, enable, mode, checkRet(simpleLoadListener, back)));
    }

    public void setHumanTrace(String umid, boolean traceState, SimpleLoadListener simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.setHumanTrace(device, traceState, checkRet(simpleLoadListener, back)));
    }

    public void setHumanDetection(String umid, boolean enable, SimpleLoadListener listener) {
        setHumanDetection(umid, new QvAlarmConfig(enable, null, null, null), listener);
    }

    public void setHumanDetection(String umid, QvAlarmConfig config, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setHumanDetection(device, config, checkRet(listener, back)));
    }

    /**
     * Defaults isNewAlarm to true.
     */
    public void getAlarmEventList(String umid, int rs485, LoadListener<List<QvAlarmEvent>> listener) {
        getAlarmEventList(umid, rs485, true, listener);
    }

    /**
     * Reading alarm events uses the CGI retry rule; writing them with setAlarmEventList uses only
     * the -10011 rule.
     */
    public void getAlarmEventList(String umid, int rs485, boolean isNewAlarm,
                                  LoadListener<List<QvAlarmEvent>> loadListener) {
        checkDevice(umid, loadListener, (device, back) ->
                api.getAlarmEventList(device, rs485, isNewAlarm, checkCgiRet(device, loadListener, back)));
    }

    public void setAlarmEventList(String umid, int rs485, List<QvAlarmEvent> alarmEventList, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setAlarmEventList(device, rs485, alarmEventList, checkRet(listener, back)));
    }

    /**
     * Turns codes into a Boolean result: 0 gives true, -3 gives false, and any other code,
     * including failures of the device check, is passed on as an error code. The password is
     * encoded with QvEncrypt before it is sent.
     */
    public void checkUnlockPassword(String umid, String unlockPassword, LoadListener<Boolean> listener) {
        SimpleLoadListener simpleLoadListener = new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                if (retCode == 0) {
                    listener.onResult(new QvResult<>(true));
                } else if (retCode == -3) {
                    listener.onResult(new QvResult<>(false));
                } else {
                    listener.onResult(new QvResult<>(retCode));
                }
            }
        };
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.checkUnlockPassword(device, QvEncrypt.EncodeDevicePassword(unlockPassword)
                        , checkRet(simpleLoadListener, back)));
    }

    /**
     * 功能描述: 设置设备wifi
     */
    public void setWifiInfo(String umid, String wifiName, String wifiPassword,
                            SimpleLoadListener simpleLoadListener) {
        // A successful Wi-Fi change resets the cached port for the umid before the caller is told.
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.setWifiInfo(device, wifiName, wifiPassword, checkRet(new SimpleLoadListener() {
                    @Override
                    public void onResult(int retCode) {
                        if (retCode == 0) {
                            NetworkPortUtil.resetPort(umid);
                        }
                        simpleLoadListener.onResult(retCode);
                    }
                }, back)));
    }

    public void getWifiList(String umid, LoadListener<List<QvDeviceWifiInfo>> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getWifiList(device, checkRet(listener, back)));
    }

    public void getAttachmentInfo(String umid, LoadListener<QvDeviceAttachmentInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getAttachmentInfo(device, checkRet(listener, back)));
    }

    public void getHardwareInfo(String umid, LoadListener<QvDeviceHardwareInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getHardwareInfo(device, checkRet(listener, back)));
    }

    public void getPIRConfig(String umid, LoadListener<QvDevicePIRConfigInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getPIRConfig(device, checkRet(listener, back)));
    }

    public void setPIRConfig(String umid, QvDevicePIRConfigInfo info, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setPIRConfig(device, info, checkRet(listener, back)));
    }

    /**
     * Unlock QR code operations follow the check-then-call pattern; their entity objects are
     * passed through unchanged.
     */
    public void getUnlockQrCodeInfo(String umid, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getUnlockQrCodeInfo(device, checkRet(listener, back)));
    }

    public void createUnlockQrCodeInfo(String umid, QvDeviceCreateUnlockQrCodeInfo info,
                                       LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.createUnlockQrCodeInfo(device, info, checkRet(listener, back)));
    }

    public void modifyUnlockQrCodeName(String umid, QvDeviceModifyUnlockQrCodeName info, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.modifyUnlockQrCodeName(device, info, checkRet(listener, back)));
    }

    public void deleteUnlockQrCodes(String umid, List<String> info, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.deleteUnlockQrCodes(device, info, checkRet(listener, back)));
    }

    /**
     * floorNumber is passed to the api unchanged, as are the arguments of the light, alarm and
     * unlock calls that follow.
     */
    public void callElevator(String umid, int floorNumber, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.callElevator(device, floorNumber, checkRet(listener, back)));
    }

    public void setLightStatus(String umid, int status, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setLightStatus(device, status, checkRet(listener, back)));
    }

    public void setAlarmStatus(String umid, int alarmStatus, String password, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setAlarmStatus(device, alarmStatus, password, checkRet(listener, back)));
    }

    public void deviceUnlock(String umid, int lockIdentify, int unlockMode, String password, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.deviceUnlock(device, lockIdentify, unlockMode, password, checkRet(listener, back)));
    }

    public void getDeviceLightInfo(String umid, LoadListener<QvDeviceLightInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getDeviceLightInfo(device, checkRet(listener, back)));
    }

    /**
     * Room and light renames send the whole given list in one request.
     */
    public void modifyDeviceRoomName(String umid, List<QvDeviceModifyRoomName> roomName, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.modifyDeviceRoomName(device, roomName, checkRet(listener, back)));
    }

    public void modifyDeviceRoomLightName(String umid, List<QvDeviceModifyRoomLightName> lightName, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.modifyDeviceRoomLightName(device, lightName, checkRet(listener, back)));
    }

    public void setInfraredLight(String umid, int infraredLightMode, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setInfraredLight(device, infraredLightMode, checkRet(listener, back)));
    }

    /**
     * Smart switch and room calls follow the same check-then-call pattern with the single retry on
     * -10011.
     */
    public void getDeviceSmartSwitchInfo(String umid, LoadListener<QvDeviceSmartSwitchInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getDeviceSmartSwitchInfo(device, checkRet(listener, back)));
    }

    public void modifySmartSwitchName(String umid, QvDeviceModifySmartSwitchName modifySmartSwitchName
            , SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.modifySmartSwitchName(device, modifySmartSwitchName, checkRet(listener, back)));
    }

    public void smartSwitchControl(String umid, QvDeviceSmartSwitchControl deviceSmartSwitchControl
            , SimpleLoadListener simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.smartSwitchControl(device, deviceSmartSwitchControl, checkRet(simpleLoadListener, back)));
    }

    public void addSmartSwitch(String umid, int roomCode, SimpleLoadListener simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.addSmartSwitch(device, roomCode, checkRet(simpleLoadListener, back)));
    }

    public void deleteSmartSwitch(String umid, int roomCode, int deviceIndex
            , SimpleLoadListener simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.deleteSmartSwitch(device, roomCode, deviceIndex, checkRet(simpleLoadListener, back)));
    }

    public void addOrDeleteRoom(String umid, boolean addRoom, String roomName, int roomCode
            , SimpleLoadListener simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.addOrDeleteRoom(device, addRoom, roomName, roomCode, checkRet(simpleLoadListener, back)));
    }

    /**
     * Unlike getDeviceAllInfo, this only returns the ability info and writes nothing to the device
     * or any cache.
     */
    public void getDeviceAbilityInfo(String umid, LoadListener<QvDeviceAbilityInfo> simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.getDeviceAbilityInfo(device, checkRet(simpleLoadListener, back)));
    }

    public void setSubDeviceName(String umid, String mgtId, String name
            , SimpleLoadListener simpleLoadListener) {
        checkDevice(umid, simpleLoadListener, (device, back) ->
                api.setSubDeviceName(device, mgtId, name, checkRet(simpleLoadListener, back)));
    }

    public void getSmartLightInfo(String umid, LoadListener<List<QvSmartLightInfo>> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getSmartLightInfo(device, checkRet(listener, back)));
    }

    /**
     * This overload passes the raw listener, so a -10011 from it is not retried.
     */
    public void setSmartLightInfo(String umid, List<QvSmartLightInfo> infoList, SimpleLoadListener listener) {
        checkDevice(umid, listener, (device, back) ->
                api.setSmartLightInfo(device, infoList, listener));
    }

    /**
     * Resolves the device from the stored list by umid.
     */
    public void getResetInfo(String umid, LoadListener<QvResetInfo> listener) {
        checkDevice(umid, listener, (device, back) ->
                api.getResetInfo(device, listener));
    }

    /**
     * Builds a device from umid and authCode alone through checkDirectDevice, so it also works for
     * a device that is not in the stored list.
     */
    public void getResetInfo(String umid, String authCode, LoadListener<QvResetInfo> listener) {
        checkDirectDevice(umid, authCode, listener, (device, back) ->
                api.getResetInfo(device, listener));
    }

    /**
     * The checkDevice overloads all funnel into the form taking (umid, boolean, count,
     * LoadListener, CheckCallBack). Shorter forms default isStreamPort to false (the CGI port) and
     * count to 1.
     */
    public void checkDevice(String umid, SimpleLoadListener simpleLoadListener, CheckCallBack callBack) {
        checkDevice(umid, false, simpleLoadListener, callBack);
    }

    public void checkDevice(String umid, Boolean isStreamPort,
                            SimpleLoadListener simpleLoadListener, CheckCallBack callBack) {
        // Adapts a code-only listener: failures of the check reach it as just the QvResult code.
        checkDevice(umid, isStreamPort, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> retObject) {
                simpleLoadListener.onResult(retObject.getCode());
            }
        }, callBack);
    }

    public <T> void checkDevice(String umid, LoadListener<T> loadListener, CheckCallBack callBack) {
        checkDevice(umid, false, loadListener, callBack);
    }

    /**
     * count 1 allows one port recheck after a retryable code before results go to the caller.
     */
    public <T> void checkDevice(String umid, Boolean isStreamPort, LoadListener<T> loadListener, CheckCallBack callBack) {
        checkDevice(umid, isStreamPort, 1, loadListener, callBack);
    }

    /**
     * A null isStreamPort is resolved from the stored protocol: protocol 1 selects the stream
     * port, anything else the CGI port.
     */
    public <T> void checkDevice(String umid, Boolean isStreamPort, int count, LoadListener<T> loadListener, CheckCallBack callBack) {
        if (isStreamPort == null) {
            boolean b = QvVariates.getDeviceProtocol(umid) == 1;
            isStreamPort = b;
        }
        checkDevice(umid, isStreamPort.booleanValue(), count, loadListener, callBack);
    }

    /**
     * Looks up the QvDevice for the umid. A success with a null device is reported as -10006, and
     * a failed lookup forwards its code with a null result; otherwise the port check continues
     * with the same count and callback.
     */
    public <T> void checkDevice(String umid, boolean isStreamPort, int count, LoadListener<T> loadListener
            , CheckCallBack callBack) {
        checkDevice(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() == 0) {
                    QvDevice device = result.getResult();
                    if (device == null) {
                        loadListener.onResult(new QvResult<>(-10006, null));
                        return;
                    }
                    checkPort(device, isStreamPort, count, loadListener, callBack);
                } else {
                    loadListener.onResult(new QvResult<>(result.getCode(), null));
                }
            }
        });
    }

    /**
     * 描述 : 通过uid直连设备
     */
    public <T> void checkDirectDevice(String uid, String authCode, LoadListener<T> loadListener
            , CheckCallBack callBack) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setUsername("adminapp2");
        device.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        device.setAuthCode(authCode);
        checkPort(device, false, 1, loadListener, callBack);
    }
    /**
     * 描述 : 通过uid直连设备
     */
    public <T> void checkDirectDevice(String uid, String authCode, boolean isStreamPort,
                                      LoadListener<T> loadListener
            , CheckCallBack callBack) {
        // Sets only umid, username and authCode, and takes the port type from the caller.
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setUsername("adminapp2");
        device.setAuthCode(authCode);
        checkPort(device, isStreamPort, 1, loadListener, callBack);
    }

    public <T> void checkPort(QvDevice device, LoadListener<T> loadListener, CheckCallBack callBack) {
        checkPort(device, false, 1, loadListener, callBack);
    }

    /**
     * Core port check. For a local mode device, a stream check calls onCheck at once and a CGI
     * check goes to checkCgiSchemeAndType. For other devices the port is found on an io thread by
     * LAN probe or P2P query, and the outcome is inspected on the main thread.
     */
    public <T> void checkPort(QvDevice device, boolean isStreamPort, int count, LoadListener<T> loadListener
            , CheckCallBack callBack) {
        // getCount exposes the retries left to the checkRet wrappers. On -10011, onRetry deletes
        // the cached stream or CGI port of a non-local device so that the next queryDevicePort
        // fetches a new one, then reruns checkPort with count - 1. Example: count 1 leads to a
        // rerun with count 0, in which the wrappers hand every code to the caller.
        CheckCallBack.OnRetryCallBack onRetryCallBack = new CheckCallBack.OnRetryCallBack() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public void onRetry(int retCode) {
                LogUtil.i("checkDevice: retry");
                if (retCode == -10011) {
                    if (!device.isLocalMode()) {
                        if (isStreamPort) {
                            NetworkPortUtil.deletePort(device.getUmid());
                        } else {
                            NetworkPortUtil.deleteCgiPort(device.getUmid());
                        }
                    }
                }
                checkPort(device, isStreamPort, count - 1, loadListener, callBack);
            }
        };
        if (device.isLocalMode()) {
            if (isStreamPort) {
                callBack.onCheck(device, onRetryCallBack);
            } else {
                checkCgiSchemeAndType(device, loadListener, callBack, onRetryCallBack);
            }
        } else {
            Observable.create((ObservableOnSubscribe<Integer>) e -> {
                // The LAN path is tried only when the device has an auth code and the online
                // status shows direct mode > 0 and LAN online; any other case goes straight to
                // P2P.
                if (!TextUtils.isEmpty(device.getAuthCode())) {
                    QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance()
                            .getOnlineStatus(device.getUmid());
                    if (status != null && status.getDirectMode() > 0 && status.isLanOnline()) {
                        // Probes the LAN address with the auth code. A success uses the local ip
                        // and port; a failure falls back to P2P.
                        api.checkDeviceConnectable(status.getLocalIp(), status.getLocalPort()
                                , device.getAuthCode(), new SimpleLoadListener() {
                                    @Override
                                    public void onResult(int retCode) {
                                        if (retCode == 0) {
                                            setDeviceLocalConnect(e, device, isStreamPort, status);
                                        } else {
                                            // The P2P fallback blocks inside queryDevicePort with
                                            // sleeps, so it runs on a new io subscription. It
                                            // emits into the outer emitter e, and the inner
                                            // stream's own values are discarded.
                                            Observable.create(new ObservableOnSubscribe<Integer>() {
                                                @Override
                                                public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                                    setDeviceP2pConnect(e, device, isStreamPort);
                                                    emitter.onNext(1);
                                                    emitter.onComplete();
                                                }
                                            }).subscribeOn(Schedulers.io())
                                                    .subscribe(new Observer<Integer>() {
                                                        @Override
                                                        public void onSubscribe(@NonNull Disposable d) {
                                                        }

                                                        @Override
                                                        public void onNext(@NonNull Integer value) {
                                                        }

                                                        @Override
                                                        public void onError(@NonNull Throwable e) {
                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                        }
                                                    });
                                        }
                                    }
                                });
                        // Returns without emitting, because the probe callback above emits later,
                        // either from the local path or from the P2P fallback.
                        return;
                    }
                }
                setDeviceP2pConnect(e, device, isStreamPort);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Integer value) {
                            // Runs on the main thread after the port was set. A port <= 0 means
                            // none was found: the caller gets -10008 when the device is not P2P
                            // online and -10007 when it is.
                            if (isStreamPort) {
                                if (device.getPort() > 0) {
                                    callBack.onCheck(device, onRetryCallBack);
                                } else {
                                    loadListener.onResult(new QvResult<>(!QvOnlineDeviceHelper
                                            .getInstance().isP2pOnline(device.getUmid())
                                            ? -10008
                                            : -10007));
                                }
                            } else {
                                // A CGI port found by P2P or LAN still goes through the HS scheme
                                // and type check before onCheck.
                                if (device.getCgiPort() > 0) {
                                    checkCgiSchemeAndType(device, loadListener, callBack, onRetryCallBack);
                                } else {
                                    loadListener.onResult(new QvResult<>(!QvOnlineDeviceHelper
                                            .getInstance().isP2pOnline(device.getUmid())
                                            ? -10008
                                            : -10007));
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtil.printStackTrace(e);
                            // Errors thrown while resolving the port all reach the caller as -1.
                            loadListener.onResult(new QvResult<>(-1));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Passes every code through unless a retry handle with count > 0 exists and the code is
     * -10011; in that case the port check is repeated instead. A null handle always passes
     * through.
     */
    private SimpleLoadListener checkRet(SimpleLoadListener simpleLoadListener, CheckCallBack.OnRetryCallBack
            callBack) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                if (callBack != null && callBack.getCount() > 0
                        && retCode == -10011) {
                    callBack.onRetry(retCode);
                } else {
                    simpleLoadListener.onResult(retCode);
                }
            }
        };
    }

    /**
     * Generic form of the same rule for listeners that carry a result object.
     */
    private <T> LoadListener<T> checkRet(LoadListener<T> loadListener, CheckCallBack.OnRetryCallBack callBack) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> retQvResult) {
                if (callBack != null && callBack.getCount() > 0
                        && retQvResult.getCode() == -10011) {
                    callBack.onRetry(retQvResult.getCode());
                } else {
                    loadListener.onResult(retQvResult);
                }
            }
        };
    }

    /**
     * CGI variant: a retry happens on -1, -10007 or -10011 while count remains, and it goes
     * through dealCheckCgiRetOnRetry so device state is cleared first.
     */
    private SimpleLoadListener checkCgiRet(QvDevice device, SimpleLoadListener simpleLoadListener, CheckCallBack.OnRetryCallBack
            callBack) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                LogUtil.d("checkCgiRet ret = " + retCode);
                if (checkCgiRetIsNeedRetry(callBack, retCode)) {
                    dealCheckCgiRetOnRetry(device, callBack, retCode);
                } else {
                    simpleLoadListener.onResult(retCode);
                }
            }
        };
    }

    /**
     * Generic form of the CGI rule, reading the code from the QvResult.
     */
    private <T> LoadListener<T> checkCgiRet(QvDevice device, LoadListener<T> loadListener, CheckCallBack.OnRetryCallBack
            callBack) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> retQvResult) {
                int retCode = retQvResult.getCode();
                LogUtil.d("checkCgiRet ret = " + retCode);
                if (checkCgiRetIsNeedRetry(callBack, retCode)) {
                    dealCheckCgiRetOnRetry(device, callBack, retCode);
                } else {
                    loadListener.onResult(retQvResult);
                }
            }
        };
    }

    /**
     * All three parts must hold: a non-null handle, count > 0, and one of the three codes.
     * Example: -10007 with count 0 goes to the caller.
     */
    private boolean checkCgiRetIsNeedRetry(CheckCallBack.OnRetryCallBack callBack, int retCode) {
        return callBack != null && callBack.getCount() > 0
                && (retCode == -1 || retCode == -10007
                || retCode == -10011);
    }

    /**
     * For an HS device, the scheme is reset to -1 and the type to 0 so that the retried check
     * probes both again. For a non-local device with cloud type 1 and device model 3, a -10011
     * also deletes the cached CGI port. The port check is then repeated.
     */
    private void dealCheckCgiRetOnRetry(QvDevice device, CheckCallBack.OnRetryCallBack callBack, int retCode) {
        if (device.isHsDevice()) {
            device.setCgiScheme(-1);
            device.setCgiType(0);
        } else if (!device.isLocalMode() && device.getCloudType() == 1
                && device.getDeviceModel() == 3) {
            if (retCode == -10011) {
                NetworkPortUtil.deleteCgiPort(device.getUmid());
            }
        }
        callBack.onRetry(retCode);
    }

    /**
     * Points the device at its LAN address. A stream check uses the fixed port 34567, and a CGI
     * check uses the port from the online status. Emitting 0 then completing hands control to the
     * onNext handler in checkPort.
     */
    private void setDeviceLocalConnect(ObservableEmitter<Integer> e, QvDevice device, boolean isStreamPort
            , QvDeviceOnlineStatus status) {
        LogUtil.i("local mode");
        device.setIp(status.getLocalIp());
        device.setLanConnect(true);
        if (isStreamPort) {
            device.setPort(34567);
        } else {
            device.setCgiPort(status.getLocalPort());
        }
        e.onNext(0);
        e.onComplete();
    }

    /**
     * P2P traffic goes through the loopback address, at the port returned by queryDevicePort; a -1
     * from there makes the checkPort handler report -10007 or -10008.
     */
    private void setDeviceP2pConnect(ObservableEmitter<Integer> e, QvDevice device, boolean isStreamPort) {
        device.setIp("127.0.0.1");
        device.setLanConnect(false);
        int port = queryDevicePort(device, isStreamPort);
        if (isStreamPort) {
            device.setPort(port);
        } else {
            device.setCgiPort(port);
        }
        e.onNext(0);
        e.onComplete();
    }

    /**
     * Both helpers may block for several seconds outside local mode, so they should not run on the
     * main thread.
     */
    public int queryDeviceStreamPort(QvDevice device) {
        return queryDevicePort(device, true);
    }

    public int queryDeviceCgiPort(QvDevice device) {
        return queryDevicePort(device, false);
    }

    /**
     * A local mode device returns its stored port at once. Otherwise NetworkPortUtil is polled up
     * to limit times, 300 ms apart, and -1 is returned if no port appears. Example: with
     * CONNECT_DEVICE_TIMEOUT 10, a P2P online device gets 30 attempts and at most 29 sleeps, about
     * 8.7 s; an offline one gets 9 attempts and 8 sleeps, 2.4 s.
     */
    public int queryDevicePort(QvDevice device, boolean isStreamPort) {
        if (device.isLocalMode()) {
            if (isStreamPort) {
                return device.getPort();
            } else {
                return device.getCgiPort();
            }
        }
        QvDeviceOnlineStatus lanOnlineStatus = QvOnlineDeviceHelper.getInstance()
                .getOnlineStatus(device.getUmid());
        boolean isP2pOnline = true;
        // A missing status counts as P2P online, so unknown devices get the longer attempt limit.
        if (lanOnlineStatus != null && !lanOnlineStatus.isP2pOnline()) {
            isP2pOnline = false;
        }
        int limit;
        if (isP2pOnline) {
            limit = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
        } else {
            limit = 9;
        }
        Integer devicePort = null;
        while (limit > 0) {
            if (isStreamPort) {
                devicePort = NetworkPortUtil.getDevicePort(device.getUmid(), isP2pOnline);
            } else {
                devicePort = NetworkPortUtil.getDevCgiPort(device.getUmid(), isP2pOnline);
            }
            limit--;
            if (devicePort == null) {
                // Sleeps only when another attempt remains, so the final failed attempt returns
                // without the extra 300 ms.
                if (limit > 0) {
                    SystemClock.sleep(300L);
                    continue;
                }
            }
            break;
        }
        return devicePort != null ? devicePort : -1;
    }

    /**
     * Only an HS device whose scheme is unknown (-1) or whose type is unset (0) is probed; every
     * other device goes straight to onCheck. The scheme is probed first when needed, and then the
     * CGI type, which runs with the listener wrapped by checkCgiRet so its failures can trigger a
     * retry.
     */
    public <T> void checkCgiSchemeAndType(QvDevice device, LoadListener<T> loadListener,
                                          CheckCallBack callBack, CheckCallBack.OnRetryCallBack retryCallback) {
        if (device.isHsDevice() && (device.getCgiScheme() == -1 || device.getCgiType() == 0)) {
            if (device.getCgiScheme() == -1) {
                QvDeviceCtrlCoreHelper.getInstance().queryIsUseHttps(device)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull Integer retCode) {
                                // A negative probe result leaves the scheme as it was. A result of
                                // 0 selects scheme 0, and any positive value selects scheme 1.
                                if (retCode >= 0) {
                                    device.setCgiScheme(retCode == 0 ? 0 : 1);
                                }
                                if (device.isLocalMode()) {
                                    // Only local mode devices take their CGI port from the scheme:
                                    // scheme 0 uses the HTTP port and scheme 1 the HTTPS port.
                                    // Remote devices keep the port found by checkPort.
                                    device.setCgiPort(device.getCgiScheme() == 0 ? device.getHttpPort() : device.getHttpsPort());
                                    LogUtil.d("checkCgiScheme  cgiScheme = " + device.getCgiScheme() + ", cgiPort = " + device.getCgiPort());
                                }
                                checkCgiType(device, checkCgiRet(device, loadListener, retryCallback), callBack, retryCallback);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                dealWithError(e, loadListener);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                checkCgiType(device, checkCgiRet(device, loadListener, retryCallback), callBack, retryCallback);
            }
        } else {
            callBack.onCheck(device, retryCallback);
        }
    }

    /**
     * Requests the system ability with protocol type 1. If the device reports that this encrypted
     * protocol is unsupported, it asks once more with type 2, and if that fails the same way the
     * result is -1. The type that answered is stored as cgiType; on error 0 its ability is
     * converted, stored as transparent base data, and onCheck runs, and otherwise the converted
     * error is reported.
     */
    private <T> void checkCgiType(QvDevice device, LoadListener<T> loadListener,
                                  CheckCallBack callBack, CheckCallBack.OnRetryCallBack retryCallback) {
        RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
                    @Override
                    public ObservableSource<SystemAbilityInfoResp> apply(@NonNull DeviceApi api) throws Exception {
                        return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(
                                new QvDevice(2, device.getUsername(), device.getPassword(), 1)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SystemAbilityInfoResp>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull SystemAbilityInfoResp resp) {
                        // Any exception while reading the response, such as a null body or
                        // content, is reported as -1 instead of being thrown out of onNext.
                        try {
                            int error = QvDeviceCgiCtrlCore.convertCgiError(resp.getBody().getError());
                            if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(resp)) {
                                // Retry the ability query with the alternative protocol type
                                RetrofitUtil.getDeviceApi(device)
                                        .flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
                                            @Override
                                            public ObservableSource<SystemAbilityInfoResp> apply(@NonNull DeviceApi api) throws Exception {
                                                return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(
                                                        new QvDevice(2, device.getUsername(), device.getPassword(), 2)));
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<SystemAbilityInfoResp>() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {
                                            }

                                            @Override
                                            public void onNext(@NonNull SystemAbilityInfoResp resp) {
                                                try {
                                                    int error = QvDeviceCgiCtrlCore.convertCgiError(resp.getBody().getError());
                                                    if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(resp)) {
                                                        loadListener.onResult(new QvResult<>(-1));
                                                    } else {
                                                        // Set before the error test, so the device keeps
                                                        // type 2 even when the ability request returns an
                                                        // error code.
                                                        device.setCgiType(2);
                                                        if (error == 0) {
                                                            String ability = QvDeviceCgiCtrlCore.convertToTransparentAbility(resp.getBody().getContent().getSystem().getAbility(), 2, device.getCgiScheme());
                                                            device.setTransparentBasedata(ability);
                                                            callBack.onCheck(device, retryCallback);
                                                        } else {
                                                            loadListener.onResult(new QvResult<>(error));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    LogUtil.e("checkCgiType fail");
                                                    loadListener.onResult(new QvResult<>(-1));
                                                }
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                dealWithError(e, loadListener);
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            } else {
                                // Type 1 is kept whenever the device did not reject it, even when
                                // the ability request returns an error code.
                                device.setCgiType(1);
                                if (error == 0) {
                                    String ability = QvDeviceCgiCtrlCore.convertToTransparentAbility(resp.getBody().getContent().getSystem().getAbility(), 1, device.getCgiScheme());
                                    device.setTransparentBasedata(ability);
                                    callBack.onCheck(device, retryCallback);
                                } else {
                                    loadListener.onResult(new QvResult<>(error));
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("checkCgiType fail");
                            loadListener.onResult(new QvResult<>(-1));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dealWithError(e, loadListener);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Maps a throwable to a code: TimeoutException gives -10012 and ConnectException gives -10007.
     * Otherwise a message containing "timed out" gives -10011, which checkCgiRet may retry, and a
     * numeric message is used as the code. Anything else gives -1. Example: message "-5" gives -5,
     * while a null message makes parseInt throw NumberFormatException and gives -1.
     */
    private <T> void dealWithError(Throwable e, LoadListener<T> loadListener) {
        LogUtil.printStackTrace(e);
        int retCode;
        if (e instanceof TimeoutException) {
            retCode = -10012;
        } else if (e instanceof ConnectException) {
            retCode = -10007;
        } else {
            try {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message) && message.contains("timed out")) {
                    retCode = -10011;
                } else {
                    retCode = Integer.parseInt(e.getMessage());
                }
            } catch (Exception exception) {
                LogUtil.e(exception.getMessage());
                retCode = -1;
            }
        }
        loadListener.onResult(new QvResult<>(retCode));
    }
}

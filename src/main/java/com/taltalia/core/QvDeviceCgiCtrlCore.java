/*
 * Wraps a native CGI control handle for one device so callers can run device commands without
 * blocking the UI thread. A constructor gathers address, credentials, encryption and HTTPS
 * choices. createCgiCtrl turns them into a URL and stores the native handle in mAddr, and
 * deleteDeviceCtrlCore frees that handle and cancels pending work. Each command method checks the
 * handle, runs its native call on a new thread, delivers the outcome on the Android main thread,
 * and registers its subscription in a shared CompositeDisposable. Static helpers convert CGI error
 * codes and pack a device ability response into a Base64 byte mask.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must run createCgiCtrl successfully before any command method, otherwise the command
 * answers -10007. After deleteDeviceCtrlCore, createCgiCtrl has to run again before further
 * commands.
 */
public class QvDeviceCgiCtrlCore {
    private String mIp;
    private int mCgiPort;
    private String mUsername;
    private String mPassword;
    /**
     * Handle returned by the native create call. Zero means no control exists, and isCreated,
     * createCgiCtrl and deleteDeviceCtrlCore all rely on that.
     */
    private long mAddr;
    private boolean isEncrypted;
    private int deviceModel;
    private int cloudType;
    private boolean isLocalMode;
    /**
     * Starts true, so the four-argument constructor always produces an https URL. Only the
     * QvDevice constructor recomputes it.
     */
    private boolean isHttpsEnable = true;
    private String url;
    /**
     * Holds every live subscription so deleteDeviceCtrlCore can cancel them all at once. It is
     * reached through getDisposables, which recreates it if it is null.
     */
    private CompositeDisposable mDisposables;

    /**
     * Leaves the loopback address and a zero port. createCgiCtrl therefore fails with -10007 until
     * setCgiPort supplies a positive port.
     */
    public QvDeviceCgiCtrlCore() {
        mIp = "127.0.0.1";
        mCgiPort = 0;
        mUsername = "adminapp";
        mPassword = "";
        mAddr = 0;
        isEncrypted = false;
        deviceModel = 0;
        cloudType = 1;
        isLocalMode = false;
        mDisposables = new CompositeDisposable();
    }

    /**
     * Copies the connection data from the device, then decides two things: whether the encrypted
     * CGI path is used, and whether the URL scheme is https. The defaults assigned first remain
     * for any branch that does not overwrite them.
     */
    public QvDeviceCgiCtrlCore(QvDevice device) {
        mIp = "127.0.0.1";
        mCgiPort = 0;
        mUsername = "adminapp";
        mPassword = "";
        mAddr = 0;
        isEncrypted = false;
        deviceModel = 0;
        cloudType = 1;
        isLocalMode = false;
        mDisposables = new CompositeDisposable();

        this.mIp = device.getIp();
        this.mCgiPort = device.getCgiPort();
        this.mUsername = device.getUsername();
        this.mPassword = device.getPassword();
        // The ability object may be null, so each branch below checks it before reading support
        // flags.
        QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
        // For these devices, when no ability data is available, the CGI type decides: every type
        // except 2 is treated as encrypted. Otherwise the ability's support flag 69 decides.
        if (device.isHsDevice()) {
            if (deviceAbility == null || TextUtils.isEmpty(deviceAbility.getData())) {
                isEncrypted = device.getCgiType() != 2;
            } else {
                isEncrypted = deviceAbility.getSupportStatus(69);
            }
        } else {
            // Other devices switch to encryption only when the ability exists and reports flag 24.
            // In every other case isEncrypted keeps its false default.
            if (deviceAbility != null && deviceAbility.getSupportStatus(24)) {
                isEncrypted = true;
            }
        }
        this.deviceModel = device.getDeviceModel();
        this.cloudType = device.getCloudType();
        this.isLocalMode = device.isLocalMode();

        // Because && binds tighter than ||, this reads as cloudType 2, or local mode with model 3.
        // In either case the device's own CGI scheme decides, and any non-zero scheme means https.
        if (cloudType == 2 || isLocalMode && deviceModel == 3) {
            isHttpsEnable = device.getCgiScheme() != 0;
        } else if (!isLocalMode && device.getCloudType() == 1
                && device.getDeviceModel() == 3 && !TextUtils.isEmpty(device.getTransparentBasedata())) {
            // Remote model-3 devices on cloud type 1 that carry transparent base data get plain
            // http whenever their ability does not open HTTPS. Only when it is open does the
            // global protocol setting apply.
            QvDeviceAbility qvDeviceAbility = device.getQvDeviceAbility();
            if (!qvDeviceAbility.isOpenHttpsEnable()) {
                isHttpsEnable = false;
            } else {
                isHttpsEnable = "https".equals(SDKConfig.CGI_PROTOCOL);
            }
        } else {
            // In all remaining cases the scheme comes from the SDK-wide CGI_PROTOCOL setting,
            // compared exactly against "https".
            isHttpsEnable = "https".equals(SDKConfig.CGI_PROTOCOL);
        }
    }

    /**
     * Sets only address and credentials. deviceModel 0 and cloudType 1 stay, so an encrypted URL
     * from this object always uses the /tdkcgi/pwdencryp path.
     */
    public QvDeviceCgiCtrlCore(String ip, int port, String username, String password) {
        mIp = "127.0.0.1";
        mCgiPort = 0;
        mUsername = "adminapp";
        mPassword = "";
        mAddr = 0;
        isEncrypted = false;
        deviceModel = 0;
        cloudType = 1;
        isLocalMode = false;
        mDisposables = new CompositeDisposable();

        this.mIp = ip;
        this.mCgiPort = port;
        this.mUsername = username;
        this.mPassword = password;
    }

    /**
     * This and the setters below only affect the URL if they are called before createCgiCtrl. Once
     * a handle exists, createCgiCtrl returns early and does not rebuild it.
     */
    public void setIp(String ip) {
        this.mIp = ip;
    }

    public void setCgiPort(int cgiPort) {
        this.mCgiPort = cgiPort;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setEncryption(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * Returns 0 when a handle exists or was just created, -10007 for a port that is not positive,
     * and -1 when the native create returns zero.
     */
    public int createCgiCtrl() {
        if (mCgiPort <= 0) {
            return -10007;
        }

        // Calling this twice does not create a second native control. The existing handle is kept
        // even if the settings have changed since.
        if (mAddr != 0) {
            return 0;
        }

        String protocal = (isHttpsEnable) ? "https" : "http";

        if (isEncrypted) {
            // The model check runs first. A model-1 device on cloud type 2 therefore still takes
            // the /tdkcgi/pwdencryp path, not /tdkcgi/passwordencryption.
            if (deviceModel == 1) {
                url = protocal + "://" + mUsername + ":" + mPassword + "@" + mIp + ":" + mCgiPort + "/tdkcgi/pwdencryp" ;
            } else if (deviceModel == 3 || cloudType == 2){
                url = protocal + "://" + mUsername + ":" +mPassword + "@" + mIp + ":" + mCgiPort + "/tdkcgi/passwordencryption";
            } else {
                url = protocal + "://" + mUsername + ":" +mPassword + "@" + mIp + ":" + mCgiPort + "/tdkcgi/pwdencryp";
            }
        } else {
            url = protocal + "://" + mUsername + ":" +mPassword + "@" + mIp + ":" + mCgiPort + "/tdkcgi";
        }
        // The native layer receives the credentials inside the URL itself; this class sends no
        // separate login step.
        mAddr = QvJniFunc.deviceCgiCtrlCreat(url);
        // the password is masked before logging
        LogUtil.i("createCgiCtrl url = " + url.replace(":" + mPassword + "@", ":***@"));

        // A zero handle leaves isCreated false, so a later call can retry creation.
        if (mAddr == 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Clears subscriptions first, so no listener from an earlier command is called after teardown.
     * Then it frees the native control and zeroes the handle so isCreated reports false.
     */
    public void deleteDeviceCtrlCore() {
        // clear disposes every subscription but leaves the container usable, so commands issued
        // after a later createCgiCtrl can still register.
        getDisposables().clear();
        if(isCreated()){
            QvJniFunc.deviceCgiCtrlDelete(mAddr);
            mAddr = 0;
        }
    }

    /**
     * Delivers the native reboot result to the listener unchanged, without convertCgiError, unlike
     * the preset and alarm-out calls.
     */
    public void deviceReboot(final SimpleLoadListener listener) {
        // This guard runs on the caller's thread, so the -10007 answer reaches the listener
        // synchronously and not on the main thread.
        if (!isCreated()) {
            listener.onResult(-10007);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // mAddr is read on the worker thread when the work starts, not when deviceReboot
                // was called.
                emitter.onNext(QvJniFunc.deviceCGICtrlReboot(mAddr));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets deleteDeviceCtrlCore cancel a pending
                        // result before it reaches the listener.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown exception reaches the listener as 401 or -1 through
                        // dealOnError.
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same threading and cancel pattern as deviceReboot. The raw native LED result is passed
     * through unconverted.
     */
    public void deviceSetLedState(final boolean open, final SimpleLoadListener listener) {
        if (!isCreated()) {
            listener.onResult(-10007);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // open is captured as a final parameter because the anonymous class reads it later
                // on the worker thread.
                emitter.onNext(QvJniFunc.deviceCGICtrlSetLEDState(mAddr, open));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the native search result string wrapped in a QvResult. Any exception becomes code
     * 401 or -1 through dealOnError.
     */
    public void getRecordSearch(final long channelMask, final int stream, final boolean isSingleRecord, final int year, final int month, final LoadListener<String> listener) {
        if (!isCreated()) {
            listener.onResult(new QvResult<String>(-10007));
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Copied into a local because the captured parameter is final and may need
                // rewriting for the single-record case.
                int st = stream;

                // a single record on a device recording both streams is searched as stream 1
                if (stream == 2 && isSingleRecord) {
                    st = 1;
                }

                emitter.onNext(QvJniFunc.getRecordSearch(mAddr, channelMask, st, year, month));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        listener.onResult(new QvResult<String>(s));
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds a preset for one channel. The native code passes through convertCgiError before it
     * reaches the listener.
     */
    public void addPreset(final int channelNo, final int presetId, final SimpleLoadListener listener) {
        if (!isCreated()) {
            listener.onResult(-10007);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int ret = QvJniFunc.addPresetByCgi(mAddr, channelNo, presetId);
                // Conversion runs on the worker thread, so the listener only ever sees the
                // converted code.
                ret = convertCgiError(ret);
                LogUtil.d("addPreset ret = " + ret);
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mirror of addPreset for removal, with the same conversion and threading.
     */
    public void deletePreset(final int channelNo, final int presetId, final SimpleLoadListener listener) {
        if (!isCreated()) {
            listener.onResult(-10007);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int ret = QvJniFunc.deletePresetByCgi(mAddr, channelNo, presetId);
                ret = convertCgiError(ret);
                LogUtil.i("deletePreset ret = " +ret);
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports the device's channel count. It is always at least 1 on success; on failure it is a
     * converted error code with no count.
     */
    public void getChannelNum(final LoadListener<Integer> listener) {
        if (!isCreated()) {
            listener.onResult(new QvResult<Integer>(-10007));
            return;
        }
        Observable.create(new ObservableOnSubscribe<QvResult<Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<Integer>> emitter) throws Exception {
                QvResult<Integer> qvResult;
                // The native call returns the count, or a negative error code, in the same int.
                int channelNum = QvJniFunc.queryChannelNumByCgi(mAddr);

                // Zero is raised to 1. Example: 0 gives (0, 1), 4 gives (0, 4), and -3 goes to the
                // error branch.
                if (channelNum >= 0) {
                    channelNum = Math.max(channelNum, 1);
                    qvResult = new QvResult<>(0, channelNum);
                } else {
                    // Only negative values are error codes. They are converted and wrapped without
                    // a result value.
                    int ret = convertCgiError(channelNum);
                    qvResult = new QvResult<>(ret);
                }
                LogUtil.i("getChannelNum ret = " + qvResult.getCode() + ", channelNum = " + qvResult.getResult());
                emitter.onNext(qvResult);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(QvResult<Integer> qvResult) {
                        listener.onResult(qvResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The native call fills the list passed in. The listener always receives that list, even when
     * the converted code reports an error.
     */
    public void getAlarmOutConfig(final LoadListener<List<QvAlarmOut>> listener) {
        if (!isCreated()) {
            listener.onResult(new QvResult<List<QvAlarmOut>>(-10007));
            return;
        }
        Observable.create(new ObservableOnSubscribe<QvResult<List<QvAlarmOut>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvAlarmOut>>> emitter) throws Exception {
                // A fresh list per call, so results from concurrent queries never share storage.
                List<QvAlarmOut> qvAlarmOuts = new ArrayList<>();
                int ret = QvJniFunc.queryAlarmOutConfigByCgi(mAddr, qvAlarmOuts);
                ret = convertCgiError(ret);
                LogUtil.i("getAlarmOutConfig ret = " + ret);
                // The code and the list travel together; callers should check the code before
                // trusting the list contents.
                emitter.onNext(new QvResult<>(ret, qvAlarmOuts));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<List<QvAlarmOut>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(QvResult<List<QvAlarmOut>> qvResult) {
                        listener.onResult(qvResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends one alarm-out configuration to the device and reports the converted native code.
     */
    public void setAlarmOutConfig(final QvAlarmOut alarmOut, final SimpleLoadListener listener) {
        if (!isCreated()) {
            listener.onResult(-10007);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int ret = QvJniFunc.setAlarmOutConfigByCgi(mAddr, alarmOut);
                ret = convertCgiError(ret);
                LogUtil.i("setAlarmOutConfig ret = " + ret);
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other commands, the not-created check runs inside the worker, so that case goes
     * through EmitterUtils.onError rather than a direct listener call.
     */
    public void getAllChannelType(final LoadListener<List<QvDevice.Channel>> listener) {
        Observable.create(new ObservableOnSubscribe<QvResult<List<QvDevice.Channel>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvDevice.Channel>>> emitter) throws Exception {
                // When reached, -10007 is passed to EmitterUtils.onError and the method returns
                // before any native query.
                if (!isCreated()) {
                    EmitterUtils.onError(emitter, -10007);
                    return;
                }
                List<QvDevice.Channel> channelList = new ArrayList<>();
                int ret = QvJniFunc.queryAllChannelTypeByCgi(mAddr, channelList);
                ret = convertCgiError(ret);
                LogUtil.i("getAllChannelType ret = " + ret);
                emitter.onNext(new QvResult<>(ret, channelList));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<List<QvDevice.Channel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(QvResult<List<QvDevice.Channel>> result) {
                        listener.onResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The work comes as an observable from QvNetDeviceCoreHelper, so this method sets no
     * subscribeOn. Only delivery is moved to the main thread.
     */
    public void getAlarmEventList(int subscribeId, boolean hasEnd, final LoadListener<List<QvAlarmEvent>> listener) {
        if (!isCreated()) {
            listener.onResult(new QvResult<List<QvAlarmEvent>>(-10007));
            return;
        }
        // subscribeId and hasEnd go to the helper unchanged together with the native handle.
        QvNetDeviceCoreHelper.getInstance().getAlarmEventList(mAddr,subscribeId,hasEnd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<List<QvAlarmEvent>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(QvResult<List<QvAlarmEvent>> listQvResult) {
                        listener.onResult(listQvResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealOnError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Single source of truth for whether a native control exists.
     */
    private boolean isCreated() {
        return mAddr != 0;
    }

    /**
     * Static so callers outside this class can map raw CGI codes through the same helper
     * singleton.
     */
    public static int convertCgiError(int ret) {
        return QvNetDeviceCoreHelper.getInstance().convertCgiError(ret);
    }

    /**
     * Maps any failure to a QvResult code: 401 when the exception message is exactly "401",
     * otherwise -1 after the stack trace is logged.
     */
    private <T> void dealOnError(Throwable e, LoadListener<T> listener) {
        LogUtil.e("dealCgiCtrl onError = " + e.getMessage());

        // Only the message text is compared, so the exception type plays no part in choosing 401.
        if ("401".equals(e.getMessage())) {
            LogUtil.i("auth code error");
            listener.onResult(new QvResult<T>(401));
        } else {
            LogUtil.printStackTrace(e);
            listener.onResult(new QvResult<T>(-1));
        }
    }

    /**
     * Same mapping as the generic overload, for listeners that take a bare int code.
     */
    private void dealOnError(Throwable e, SimpleLoadListener listener) {
        LogUtil.e("dealCgiCtrl onError = " + e.getMessage());

        if ("401".equals(e.getMessage())) {
            LogUtil.i("auth code error");
            listener.onResult(401);

        } else {
            LogUtil.printStackTrace(e);
            listener.onResult(-1);
        }
    }

    /**
     * True when the body reports a non-zero error, or lacks content or its system section. Any of
     * these means the encrypted-protocol query gave no usable answer.
     */
    public static boolean isNoSupportEncryptProtocol(SystemAbilityInfoResp respResult) {
        return respResult.getBody().getError() != 0
                || respResult.getBody().getContent() == null
                || respResult.getBody().getContent().getSystem() == null;
    }

    /**
     * Packs selected ability fields into a 12-byte mask and Base64-encodes it. A null ability
     * yields an empty string; bytes with no matching flag stay zero.
     */
    public static String convertToTransparentAbility(SystemAbilityInfoResp.Ability ability, int support_ptz_yaw, int support_audio_fmt) {
        if (ability == null) {
            return "";
        }
        // Bytes 3, 6, 7, 10 and 11 are the only ones written; the others always stay zero.
        byte[] arrData = new byte[12];

        /*通道音频能力标志*/
        SystemAbilityInfoResp.Talk talk = ability.getTalk();
        if (talk != null) {
            // Both talk directions must be "1". Example: in "1" and out "0" leaves byte 3 at 0,
            // while both "1" set it to 4.
            if ("1".equals(talk.getTalkIn()) && "1".equals(talk.getTalkOut())) {
                arrData[3] |= 1<<2;
            }
        }

        /*常用：byte6(通道开关能力标志)*/
        SystemAbilityInfoResp.AlarmLink alarmLink = ability.getAlarmLink();
        if (alarmLink != null) {
            if (alarmLink.getActionMask() != null) {
                /*是否支持白光灯 OR 智能灯*/
                if ("1".equals(alarmLink.getActionMask().getSmartLight())) {
                    // Sets bit 1, value 2, of byte 6.
                    arrData[6] |= 2;
                }

                /*联动报警*/
                if ("1".equals(alarmLink.getActionMask().getAlarmOut())) {
                    // Sets bit 7 of byte 6. Its value is 0x80, which a Java byte holds as -128.
                    arrData[6] |= 1<<7;
                }
            }
        }

        /*联动报警（报警输入能力）*/
        if ((alarmLink == null || alarmLink.getActionMask() == null || alarmLink.getActionMask().getAlarmOut() == null)
                && ability.getAlarm() != null && ability.getAlarm().getAlarmAbility() != null) {
            // A fallback used only when alarm-out is absent (null), not when it is "0". An
            // explicit "0" therefore keeps this alarm-in check from setting the same bit 7.
            if ("1".equals(ability.getAlarm().getAlarmAbility().getAlarmIn())) {
                arrData[6] |= 1<<7;
            }
        }

        SystemAbilityInfoResp.Optional optional = ability.getOptional();
        if (optional != null) {
            SystemAbilityInfoResp.Mask_3 mask_3 = optional.getMask_3();
            if (mask_3 != null) {
                // Bit 5 of byte 6 and bit 3 of byte 7 come from mask_3. Each needs the exact
                // string "1".
                if ("1".equals(mask_3.getAbility_zerochannelpreview())) {
                    arrData[6] |= 1<<5;
                }
                if ("1".equals(mask_3.getAbility_backward())) {
                    arrData[7] |= 1<<3;
                }
            }
        }

        // Bit 0 of byte 7 is set only when the record stream type reports ability_mutex as "1".
        if (ability.getRecord() != null && ability.getRecord().getRecStreamType() != null) {
            if ("1".equals(ability.getRecord().getRecStreamType().getAbility_mutex())) {
                arrData[7] |= 1;
            }
        }

        // The two int arguments are tested differently: the yaw flag must equal exactly 1, while
        // any non-zero audio format sets byte 11 bit 0.
        if (support_ptz_yaw == 1) {
            arrData[10] |= 1<<5;
        }

        if (support_audio_fmt != 0) {
            arrData[11] |= 1;
        }

        // Encodes all 12 bytes, including the zero ones, so the output length does not depend on
        // which flags are set.
        return Base64.encode(arrData);
    }

    /**
     * Lazily replaces a null container so the onSubscribe callbacks always have somewhere to
     * register.
     */
    private CompositeDisposable getDisposables() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }

    /**
     * Returns an empty string until createCgiCtrl has built the URL, so callers never see null.
     */
    private String getUrl() {
        return url == null ? "" : url;
    }
}

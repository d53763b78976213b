/*
 * Connects the app's account and device operations to the QvOpenSDK singleton and its helper
 * managers. Account calls report through a LoadListener. Device calls wrap a callback-based SDK
 * call in an RxJava Observable that emits one value and completes, or signals an error. Most
 * device results become an SdkComResult carrying a local code, positive on success and negated on
 * failure, plus the SDK's own code. initSdk compares the requested server address with the one
 * cached in SpUtil, clears stored app info when they differ, then configures and starts QvOpenSDK.
 * State lives in the SDK singletons and DeviceManager lists, not in fields here.
 */
package com.taltalia.eye.sdk.qv.api;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.compaths.QvCompatHsManager;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.EmitterUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.qv.processor.QvDeviceCoreProcessor;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络协议sdk接口类
 */
class QvSdkApi implements IQvSdkApi {
    /**
     * Prefix passed as the log tag for several log lines below.
     */
    private static final String TAG = "=SDK_QV= ";
    /**
     * Code the SimpleLoadListener callbacks report for a successful account request.
     */
    private static final int RESULT_OK = 0;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonInstance {
        private static final QvSdkApi INSTANCE = new QvSdkApi();
    }

    public static QvSdkApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Private, so the only instance is the one held by the holder class.
     */
    private QvSdkApi() {
    }

    @Override
    public void setSdkLogSwitch(boolean enable) {
        QvCore.getInstance().setLogShown(enable);
    }

    @Override
    public void initSdk(final String serverAddress, int port, final String hsServerAddress, String recordDir,
                        String snapshotDir, String logDir, final String safePkg, LoadListener listener) {
        LogUtil.i("init QvSdk --> serverAddress = " + serverAddress + ", serverPort = " +
            port + ", hsServerAddress = " + hsServerAddress + "，oemIds = "+safePkg);
        //判断服务器是否变更了，当服务器地址变更后，账号绑定设备等信息需要清除
        String cacheServerAddress = SpUtil.getInstance().getLastServerAddress();
        // Three cases. No cached address means first run, so it is stored without clearing
        // anything. A cached address equal to the new one changes nothing. A different one, e.g.
        // cached A and requested B, resets app info and then stores B.
        if (!TextUtils.isEmpty(cacheServerAddress)) {
            if (!cacheServerAddress.equals(serverAddress)) {//服务地址改变
                // Sets the shared application context before the reset runs.
                SDKVariates.applicationContext = getAppContext();
                resetAppInfo();
                LogUtil.e("server address change,clear sdk & app sp info");
                // Must come after resetAppInfo, which writes an empty address. Swapping the two
                // would leave the cache empty, so the next init would treat the address as a first
                // run.
                SpUtil.getInstance().setLastServerAddress(serverAddress);
            }
        } else {
            SpUtil.getInstance().setLastServerAddress(serverAddress);
        }
        QvCore.getInstance().setAudioParam(true, true, false);
        QvCore.getInstance().setAesKey(QvEncryptKeyStoreUtil.get());
        // The key handed to setKey below is safePkg joined with a fixed suffix, then
        // Base64-encoded.
        String base64oemIds = QvBase64.encode((safePkg + "&4041&0").getBytes());
        QvCompatHsManager compatManager = new QvCompatHsManager(App.getInstance());
        compatManager.setAddress(hsServerAddress);
        compatManager.setPushFlag("1000000291");
        // Registered before start() is called below. The completion is forwarded to the caller's
        // listener with a null payload.
        QvOpenSDK.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                listener.onComplete(null);
            }
        });
        // Builder chain sets the service address, key, record, snapshot and log paths, auth
        // settings, P2P client and compat manager. start then launches the SDK with the App
        // instance.
        QvOpenSDK.getInstance().setService(serverAddress, port)
                .setKey(base64oemIds)
                .setFilePath(recordDir, snapshotDir, logDir)
                .setAuthMode(0)
                .setAuthVersionCode(2)
                .setP2PManager(QvP2PClientV1.getInstance())
                .setLoginDirectShareMode(true)
                .setCompatManager(compatManager)
                .start(App.getInstance());
    }

    /**
     * Clears the server address held by QvCore, the cached address, the preview channel map and
     * AppInfo, so data tied to the old server is dropped.
     */
    private void resetAppInfo() {
        QvCore.getInstance().clearLocalServerAddress();
        SpUtil.getInstance().setLastServerAddress("");
        SpUtil.getInstance().setPreviewChannelMap(null);
        AppInfo.getInstance().clearAppInfo();
    }

    /**
     * A result of 0 calls onSuccess(null). Any other code goes to dealFailedResp. A null listener
     * makes success a no-op.
     */
    @Override
    public void userRegisterByEmail(String email, String password, String qvNickName,
                                    final LoadListener<Object, SdkErrorResp> listener) {
        QvOpenSDK.getInstance().accountRegisterByEmail(email, password, qvNickName, "", new SimpleLoadListener() {
                    @Override
                    public void onResult(int ret) {
                        LogUtil.i("userRegisterByEmail onResult ret = " + ret);
                        if (ret == RESULT_OK) {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                        } else {
                            dealFailedResp(ret, listener);
                        }
                    }
                });
    }

    /**
     * Same result handling as userRegisterByEmail: 0 is success, other codes go through
     * dealFailedResp.
     */
    @Override
    public void resetUserPwdByEmail(String email, final LoadListener<Object, SdkErrorResp> listener) {
        QvOpenSDK.getInstance().resetPasswordSendByEmail(email, new SimpleLoadListener() {
                    @Override
                    public void onResult(int ret) {
                        LogUtil.i("resetUserPwdByEmail onResult ret = " + ret);
                        if (ret == RESULT_OK) {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                        } else {
                            dealFailedResp(ret, listener);
                        }
                    }
                });
    }

    /**
     * Asynchronous online check, delegated as-is to QvDeviceCore.
     */
    @Override
    public Observable<Integer> queryDevOnlineState(String uid) {
        return QvDeviceCore.getInstance().getDeviceStatus(uid);
    }

    /**
     * 获取设备在线状态（同步方法，异步方法见queryDevOnlineState()）
     */
    @Override
    public int queryDevOnlineStateSync(String uid, boolean isHsCloudDev) {
        // An empty uid returns -2 without querying either source.
        if (TextUtils.isEmpty(uid)) {
            return -2;
        }
        int state;
        // HS cloud devices are asked through the compat manager. All other devices go through the
        // JNI player API.
        if (isHsCloudDev) {
            state = SDKVariates.getCompatManager().getDirectDeviceStatus(uid);
        } else {
           state = QvJniApi.getDevState(uid);
        }
        LogUtil.e(TAG, "queryDevOnlineStateSync uId = " + uid + ",isHsCloudDev = " + isHsCloudDev + ",state = " + state);
        // Any negative state collapses to -2, so callers see one failure value. For example, -5
        // becomes -2, while 1 passes through unchanged.
        return state >= 0 ? state : -2;
   }

    /**
     * Emits the bind state when the SDK code is 0. Otherwise it errors through EmitterUtils with
     * that code. The request is subscribed on the io scheduler.
     */
    @Override
    public Observable<Integer> queryDevBindState(String deviceUid, boolean isHsCloudDev) {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(deviceUid);
        return Observable.<Integer>create(emitter -> QvOpenSDK.getInstance().getDeviceBindStatus(deviceUid, isHsCloudDev, result->{
                if (result.getCode() == 0) {
                    emitter.onNext(result.getResult());
                    emitter.onComplete();
                } else {
                    EmitterUtils.onError(emitter, result.getCode());
                }
         })).subscribeOn(Schedulers.io());
    }

    /**
     * 查询设备通道数量
     */
    @Override
    public Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard device) {
        // No subscribeOn is applied, so the work runs on the subscriber's thread. Non-HS devices
        // are emitted unchanged. HS cloud devices get their channel count from the compat manager.
        return Observable.create(new ObservableOnSubscribe<DeviceCard>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceCard> emitter) throws Exception {
                if (device.isHsCloudDevice()) {
                    QvDevice qvDevice = device.convertToQvDevice();
                    SDKVariates.getCompatManager().getChannelNum(qvDevice, new com.taltalia.publico.common.LoadListener<Integer>() {
                        @Override
                        public void onResult(QvResult<Integer> result) {
                            if (result.getCode() == 0) {
                                LogUtil.i("queryDevAbilityAndChannelNum", "cgiType = " + qvDevice.getCgiType() + ", channelNum = " + result.getResult());
                                device.setChannelNum(result.getResult());
                                // Transparent data is read from the converted QvDevice inside the
                                // callback and stored on the card. addDevice later passes it in
                                // the CloudHs parameters.
                                device.setTransparentData(qvDevice.getTransparentBasedata());
                            } else {
                                // A failed query does not error the stream. It falls back to one
                                // channel and empty transparent data, and the card is still
                                // emitted.
                                device.setChannelNum(1);
                                device.setTransparentData("");
                            }
                            emitter.onNext(device);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(device);
                    emitter.onComplete();
                }
            }
        });

    }

    @Override
    public Observable<Boolean> addDevice(DeviceCard device) {
        // The branch is chosen by the converted QvDevice's local mode. When it is true, the device
        // is added by IP with its ports and channel count.
        boolean localMode = device.convertToQvDevice().isLocalMode();
        if (localMode) {   // true: lan device
            return Observable.<Boolean>create(emitter -> {
                QvDeviceAddParam.Ip deviceAddParam = new QvDeviceAddParam.Ip(device.getuId(), device.getDevName(),
                    device.getUsername(), device.getPassword(), device.getStreamPort(), device.getHttpPort(),
                        device.getHttpsPort(), device.getChannelNum());
                QvOpenSDK.getInstance().addDevice(deviceAddParam, result -> {
                    if (result.retSuccess()) {
                        // Only after the SDK accepts the device is it also recorded in
                        // DeviceManager's IP device list.
                        DeviceManager.addIpDevice(device);
                        emitter.onNext(true);
                        emitter.onComplete();
                    } else {
                        // IP-add failures carry the raw SDK code. Cloud failures below are turned
                        // into a message by dealBindDeviceFail instead.
                        EmitterUtils.onError(emitter, result.getCode());
                    }
                });
            }).subscribeOn(AndroidSchedulers.mainThread());
        } else { // cloud device
            return Observable.<Boolean>create(emitter -> {
                // HS cloud devices send credentials, channel count and transparent data, the
                // fields filled by queryDevAbilityAndChannelNum. Other cloud devices send the
                // outside auth code instead.
                if (device.isHsCloudDevice()) {
                    QvDeviceAddParam.CloudHs addParam = new QvDeviceAddParam.CloudHs(device.getuId(), device.getDevName(), device.getUsername(),
                        device.getPassword(), "", device.getChannelNum(), device.getTransparentData());
                    QvOpenSDK.getInstance().addDevice(addParam, result -> {
                        if (result.retSuccess()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            dealBindDeviceFail(emitter,result.getCode());
                        }
                    });
                } else {
                    QvDeviceAddParam.Cloud addParam = new QvDeviceAddParam.Cloud(device.getuId(), device.getDevName(), device.getOutAuthCode(), "");
                    QvOpenSDK.getInstance().addDevice(addParam, result -> {
                        if (result.getCode() == 0) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            dealBindDeviceFail(emitter, result.getCode());
                        }
                    });
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Maps the SDK code to a message through QvDeviceCoreProcessor. The emitted error carries that
     * message, not the code.
     */
    private void dealBindDeviceFail(ObservableEmitter emitter, int code) {
        String extMsg = QvDeviceCoreProcessor.getInstance().getRespAddDeviceErrorMsg(code);
        EmitterUtils.onError(emitter, extMsg);
    }

    @Override
    public Observable<SdkComResult<List<Device>>> queryDeviceList() {
        // Fetches the bound device list and hands the raw list and code to dealGetDeviceList on
        // the io scheduler.
        return Observable.<SdkComResult<List<Device>>>create(emitter -> {
            QvOpenSDK.getInstance().getDeviceList(result -> {
                dealGetDeviceList(result.getResult(), result.getCode(), emitter);
            });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取设备列表
     */
    private void dealGetDeviceList(List<QvDevice> list, int qvRet, ObservableEmitter<SdkComResult<List<Device>>> emitter) {
        LogUtil.i("queryServerDeviceList onSuccess");
        List<Device> devList = new ArrayList<>();
        // The pending-share list is cleared on every call, so it holds only entries from the
        // latest response.
        DeviceManager.getWaitAcceptShareDevList().clear();
        if (list != null) {
            for (QvDevice device : list) {
                // Null entries in the SDK list are skipped.
                if (device == null) {
                    continue;
                }
                int deviceModel = device.getDeviceModel();
                // Keeps device models 0, 2 and 3, plus any HS device whatever its model. For
                // example, a non-HS device of model 1 is dropped.
                if (deviceModel != 0 && deviceModel != 3
                    && deviceModel != 2 && !device.isHsDevice()) {
                    continue;
                }
                Device contentBean = new Device(device);
                // Each kept device is marked as bound to the server. Bound or accepted-share
                // devices are returned, and the rest wait in DeviceManager's pending-share list.
                contentBean.setBingToSever(true);
                if (contentBean.isBindOrAcceptShare()) {
                    devList.add(contentBean);
                } else {
                    DeviceManager.getWaitAcceptShareDevList().add(contentBean);
                }
            }
        }
        // A failed query still emits a result instead of an error, with code -200010 and whatever
        // devices were collected. The raw SDK code is kept alongside it.
        int localRet = qvRet == 0 ? 200010 : -200010;
        SdkComResult<List<Device>> sdkResult = new SdkComResult<List<Device>>(localRet, devList);
        sdkResult.setQvErrorResp(qvRet);
        emitter.onNext(sdkResult);
        emitter.onComplete();
    }

    @Override
    public Observable<SdkComResult<List<Device>>> queryDevListOnlineState(List<Device> devList) {
         // Updates the online state of each Device in place, then emits the same list with code
         // 200012. The SDK code is set to that local code as well.
         return Observable.create(new ObservableOnSubscribe<SdkComResult<List<Device>>>() {
            @Override
            public void subscribe(ObservableEmitter<SdkComResult<List<Device>>> emitter) throws Exception {
                getDirectDeviceListOnlineStatus(devList);
                SdkComResult<List<Device>> sdkResult = new SdkComResult<>(200012, devList);
                sdkResult.setQvErrorResp(sdkResult.getLocalRet());
                emitter.onNext(sdkResult);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 刷新设备列表在线状态
     */
    private void getDirectDeviceListOnlineStatus(List<Device> list) {
        // A cached status is used when the helper already has one. IP devices read the LAN flag
        // and others read the P2P flag. Unknown devices are queued for background probing and left
        // unchanged in this pass.
        QvOnlineDeviceHelper onlineHelper = QvOnlineDeviceHelper.getInstance();
        List<String> p2pOnlineUids = new ArrayList<>();
        List<String> lanOnlineUids = new ArrayList<>();
        for (Device direct : list) {
            QvDeviceOnlineStatus status = onlineHelper.getOnlineStatus(direct.getCid());
            if (status == null) { //没有探测到, 要放入异步探测列表, 等待探测
                if (direct.isIpAdd()) {
                    // This one fixed address is marked online without being probed.
                    if ("203.0.113.10".equals(direct.getCid())) {
                        direct.setDevOnlineState(1);
                    } else {
                        lanOnlineUids.add(direct.getCid());
                    }
                } else {
                    p2pOnlineUids.add(direct.getCid());
                }
            } else {
                // For example, an IP device whose status is LAN-online gets 1 regardless of its
                // P2P flag. A P2P device that is P2P-offline gets 0.
                direct.setDevOnlineState(direct.isIpAdd() ? (status.isLanOnline() ? 1 : 0) : (status.isP2pOnline() ? 1 : 0));
            }
        }
        // Probing starts only for non-empty queues. Results arrive later, outside this method.
        if (p2pOnlineUids.size() > 0) { //需要探测的设备
            QvCore.getInstance().addQueryList(p2pOnlineUids);//非局域网探测
        }
        if (lanOnlineUids.size() > 0) { //需要探测的设备
            QvOnlineDeviceHelper.getInstance().addIpQueryList(lanOnlineUids); //局域网探测
        }
    }

    /**
     * Deletion never errors the stream. It emits 200100 or -200100 together with the raw SDK code.
     */
    @Override
    public Observable<SdkComResult> deleteDevice(String uId, boolean isHsCloudDev) {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(uId);
        return Observable.<SdkComResult>create(emitter -> {
            QvOpenSDK.getInstance().deleteDevice(uId, retCode->{
                LogUtil.e(TAG, "unbindDevice onResponse ret = " + retCode);
                SdkComResult sdkResult = new SdkComResult();
                if(retCode == 0) {
                    sdkResult.setLocalRet(200100);
                }else {
                    sdkResult.setLocalRet(-200100);
                }
                sdkResult.setQvErrorResp(retCode);
                emitter.onNext(sdkResult);
                emitter.onComplete();
            });
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SdkComResult> modifyDeviceName(Device device, String newDevName) {
        // IP devices are renamed in the local directory entry. Cloud devices are renamed on the
        // server.
        if (device.isIpAdd()) {
            return Observable.<SdkComResult>create(emitter -> {
                // The Device object takes the new name before the lookup, so it keeps that name
                // even when the update below fails or the entry is missing.
                device.setDeviceName(newDevName);
                QvDevice ip = QvVariates.getDirectDevice(device.getCid());
                // When no directory entry exists for the cid, it emits -200021 with SDK code
                // -10006 and makes no SDK call.
                if (ip == null) {
                    SdkComResult sdkResult = new SdkComResult<>(-200021);
                    sdkResult.setQvErrorResp(-10006);
                    emitter.onNext(sdkResult);
                    emitter.onComplete();
                } else {
                    ip.setDevName(newDevName);
                    QvOpenSDK.getInstance().updateIpDeviceInfo(ip, result -> {
                        SdkComResult sdkResult = new SdkComResult<>(result.retSuccess() ?
                                200020 : -200020);
                        // For IP updates the SDK code is always set to 0. Only the local code,
                        // 200020 or -200020, tells success from failure.
                        sdkResult.setQvErrorResp(0);
                        emitter.onNext(sdkResult);
                        emitter.onComplete();
                    });
                }
            }).subscribeOn(Schedulers.io());
        }else {
            return Observable.<SdkComResult>create(emitter -> {
                //修改云端设备的名称(远程设备).
                QvOpenSDK.getInstance().deviceModifyName(device.getCid(), newDevName, retCode->{
                    LogUtil.e(TAG, "deviceModifyName onResult ret = " + retCode);
                    SdkComResult sdkResult = new SdkComResult();
                    if(retCode == 0) {
                        sdkResult.setLocalRet(200020);
                    }else {
                        sdkResult.setLocalRet(-200020);
                    }
                    sdkResult.setQvErrorResp(retCode);
                    emitter.onNext(sdkResult);
                    emitter.onComplete();
                });
            }).subscribeOn(Schedulers.io());
        }
    }

    @Override
    public Observable<SdkComResult> modifyDevicePort(Device device, String devPort) {
        return Observable.<SdkComResult>create(emitter -> {
            // A non-numeric port makes parseInt throw inside create, which RxJava delivers as
            // onError before anything changes.
            int port = Integer.parseInt(devPort);
            // The Device port changes before the lookup, so it stays changed even when the entry
            // is missing.
            device.setStreamPort(port);
            QvDevice ip = QvVariates.getDirectDevice(device.getCid());
            if (ip == null) {
                SdkComResult sdkResult = new SdkComResult<>(-200021);
                sdkResult.setQvErrorResp(-10006);
                emitter.onNext(sdkResult);
                emitter.onComplete();
            } else {
                ip.setPort(port);
                QvOpenSDK.getInstance().updateIpDeviceInfo(ip, result -> {
                    SdkComResult sdkResult = new SdkComResult<>(result.retSuccess() ?
                            200022 : -200022);
                    sdkResult.setQvErrorResp(0);
                    emitter.onNext(sdkResult);
                    emitter.onComplete();
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SdkComResult> modifyDeviceIP(Device device, String newIp) {
        return Observable.<SdkComResult>create(emitter -> {
            // Changes the address of an IP device identified by its cid. Success or failure is
            // reported only through the local code, 200023 or -200023.
            QvOpenSDK.getInstance().updateIpDeviceUid(device.getCid(), newIp, result -> {
                SdkComResult sdkResult = new SdkComResult<>(result.retSuccess() ?
                        200023 : -200023);
                sdkResult.setQvErrorResp(0);
                emitter.onNext(sdkResult);
                emitter.onComplete();
            });
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SdkComResult> modifyDeviceCgiPort(Device device, boolean isHttps, String httpPort) {
        return Observable.<SdkComResult>create(emitter -> {
            // Unlike modifyDevicePort, the lookup comes first, so a missing entry leaves the
            // Device untouched. A bad port string is parsed only after a successful lookup.
            QvDevice ip = QvVariates.getDirectDevice(device.getCid());
            if (ip == null) {
                SdkComResult sdkResult = new SdkComResult<>(-200021);
                sdkResult.setQvErrorResp(-10006);
                emitter.onNext(sdkResult);
                emitter.onComplete();
            } else {
                int port = Integer.parseInt(httpPort);
                // isHttps chooses which port is set, and the same port goes to both the Device and
                // the directory entry.
                if (isHttps) {
                    device.setHttpsPort(port);
                    ip.setHttpsPort(port);
                } else {
                    device.setHttpPort(port);
                    ip.setHttpPort(port);
                }
                QvOpenSDK.getInstance().updateIpDeviceInfo(ip, result -> {
                    // -200021 here means the SDK update failed. A missing entry also gives
                    // -200021, but with SDK code -10006 rather than 0.
                    SdkComResult sdkResult = new SdkComResult<>(result.retSuccess() ?
                            200021 : -200021);
                    sdkResult.setQvErrorResp(0);
                    emitter.onNext(sdkResult);
                    emitter.onComplete();
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Does nothing when either resp or listener is null. Result 0 calls onSuccess with that 0. Any
     * other result builds an error from the response's command and extended code and message.
     */
    private void dealSucceedResp(QvRespHeader resp, LoadListener listener) {
        if (resp != null && listener !=null) {
            if (resp.getResult() == 0) {
                listener.onSuccess(resp.getResult());
            } else {
                SdkErrorResp errorResp = SdkErrorResp.createQvSdkErrorResp(
                        resp.getResult(), resp.getCommand(), resp.getExtcode(), resp.getExtmsg());
                listener.onFail(errorResp);
            }
        }
    }

    /**
     * The error carries only the numeric code, with empty command and message fields. A null
     * listener means the failure is dropped.
     */
    private void dealFailedResp(int errorCode, LoadListener<?, SdkErrorResp> listener) {
        if (listener != null) {
            SdkErrorResp errorBean = SdkErrorResp.createQvSdkErrorResp(errorCode, "", "", "");
            listener.onFail(errorBean);
        }
    }

    /**
     * Context comes from SdkBaseUtil. initSdk stores it in SDKVariates before resetting app info.
     */
    private Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }

}

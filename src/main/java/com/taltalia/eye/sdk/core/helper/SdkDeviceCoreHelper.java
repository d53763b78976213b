/*
 * Singleton facade over the device-core API that keeps the app's DeviceManager store in step with
 * SDK results. Query calls pass straight through. queryDeviceList builds up to three Observables:
 * a local read of DeviceManager, an SDK list fetch that rewrites the store, and an online-state
 * query over the updated store. They are concatenated so each starts only after the previous
 * completes. The modify and delete methods change the local store only when the SDK reports
 * success, then convert the SdkComResult into an AppComResult.
 */
package com.taltalia.eye.sdk.core.helper;

import android.content.Context;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.base.api.IDeviceCoreApi;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.core.dispatcher.SdkDeviceCoreDispatcher;
import com.taltalia.eye.sdk.core.util.SdkLocalRetUtil;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SdkDeviceCoreHelper {
    private static final String TAG = "SDK_";
    private SdkDeviceCoreDispatcher mDispatcher;

    private SdkDeviceCoreHelper() {}

    private static class SingletonInstance {
        private static final SdkDeviceCoreHelper INSTANCE = new SdkDeviceCoreHelper();
    }

    public static SdkDeviceCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public Observable<Integer> queryDevOnlineState(String cid) {
        return getApi().queryDevOnlineState(cid);
    }

    public Observable<Integer> queryDevBindState(String account, boolean addIfNeed) {
        return getApi().queryDevBindState(account, addIfNeed);
    }

    public Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard deviceCard) {
        return getApi().queryDevAbilityAndChannelNum(deviceCard);
    }

    public Observable<Boolean> addDevice(DeviceCard deviceCard) {
        return getApi().addDevice(deviceCard);
    }

    /**
     * Always leads with the local snapshot; isRefresh only decides whether the online-state stage
     * is appended.
     */
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean isRefresh) {
        return queryDeviceList(true, isRefresh);
    }

    public void initDeviceList(final SimpleLoadListener loadListener) {
        queryDeviceList(true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppComResult<List<Device>>>() {
                    // Counts items from the concatenated chain; a value below zero marks that
                    // onError has fired.
                    int count = 0;
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(AppComResult<List<Device>> listAppComResult) {
                        if (count < 0) {
                            return;
                        }
                        count++;
                        LogUtil.d("count = " + count);
                        // The third and each later item call onResult(0). For example, one local
                        // item, one fetched item and one online-state item give count 1, 2, 3 and
                        // a single success report.
                        if (count >= 3) {
                            loadListener.onResult(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Setting -1 makes onNext return early for anything delivered after the
                        // error.
                        count = -1;
                        loadListener.onResult(-1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean isUpdateCache,
                                                                  boolean isUpdateOnlineState) {
        Observable<AppComResult<List<Device>>> localObs = Observable.create(
                (ObservableEmitter<AppComResult<List<Device>>> emitter) -> {
                    List<Device> deviceList = DeviceManager.getDeviceList();
                    LogUtil.i("show device local device: " + deviceList.size());

                    // A non-empty store yields code 200011 with the list; an empty one yields
                    // -200011 with no list.
                    if (deviceList.size() > 0) {
                        emitter.onNext(new AppComResult<>(200011, deviceList));
                    } else {
                        emitter.onNext(new AppComResult<>(-200011));
                    }

                    // Completing after the single item lets concat move on to the next stage.
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io());

        Observable<AppComResult<List<Device>>> cacheObs = getApi().queryDeviceList()
                .subscribeOn(Schedulers.io())//不需要在主线程处理
                .flatMap(sdkResult -> DeviceManager.updateDeviceListFromSdk(sdkResult.getRespData(),
                        sdkResult.bRetSuccess()));

        // DeviceManager.getDeviceList() is read when netObs is subscribed, so the online-state
        // query receives the list as updated by cacheObs.
        Observable<AppComResult<List<Device>>> netObs = Observable.defer(() ->
                getApi().queryDeviceListOnlineState(DeviceManager.getDeviceList()))
                .subscribeOn(Schedulers.io())//不需要在主线程处理
                .map(sdkResult -> {
                    // Online states are written to the store first, so the result carries the
                    // refreshed list. Its code is the SDK local return code, and its message is
                    // built from that code and the error response.
                    DeviceManager.updateDeviceListOnlineState(sdkResult.getRespData());
                    AppComResult<List<Device>> result = new AppComResult<>(sdkResult.getLocalRet(),
                            DeviceManager.getDeviceList());
                    result.setRetMsg(SdkLocalRetUtil.getRetMsgFromSdkComResult(
                            sdkResult.getLocalRet(), sdkResult.getErrorResp()));
                    return result;
                });

        // isUpdateCache only decides whether the local snapshot leads, since the SDK fetch runs in
        // all four cases; isUpdateOnlineState appends the online-state query. For (true, true),
        // subscribers see the local list, then the fetched results, then the list with online
        // states.
        if (isUpdateCache) {
            if (isUpdateOnlineState) {
                return Observable.concat(localObs, cacheObs, netObs);
            } else {
                return Observable.concat(localObs, cacheObs);
            }
        } else {
            if (isUpdateOnlineState) {
                return Observable.concat(cacheObs, netObs);
            } else {
                return cacheObs;
            }
        }
    }

    public Observable<AppComResult> deleteDevice(DeviceCard deviceCard) {
        // Subscription is scheduled on the main thread. The store entry is removed by uId only
        // when the SDK reports success, so a failed delete leaves the store untouched.
        return getApi().deleteDevice(deviceCard.getuId(), deviceCard.isIpAdd())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<SdkComResult, AppComResult>() {
                    @Override
                    public AppComResult apply(SdkComResult sdkComResult) throws Exception {
                        if (sdkComResult.bRetSuccess()) {
                            DeviceManager.deleteDevice(deviceCard.getuId());
                        }
                        return sdkComResult.convertToAppComResult();
                    }
                });
    }

    public Observable<AppComResult> modifyDeviceName(Device device, String newName) {
        // observeOn moves the map onto the main thread, so the store update and conversion run
        // there. On failure the store keeps the old name.
        return getApi().modifyDeviceName(device, newName)
                .observeOn(AndroidSchedulers.mainThread())
                .map((SdkComResult sdkResult) -> {
                    if (sdkResult.bRetSuccess()) {
                        DeviceManager.modifyDeviceName(device.getCid(), newName);
                    }
                    return sdkResult.convertToAppComResult();
                });
    }

    public Observable<AppComResult> modifyDeviceIp(Device device, String newIp) {
        return getApi().modifyDeviceIp(device, newIp)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SdkComResult, AppComResult>() {
                    @Override
                    public AppComResult apply(SdkComResult sdkComResult) throws Exception {
                        if (sdkComResult.bRetSuccess()) {
                            // After the new IP is saved, the stored device is refreshed from the
                            // direct-device entry that QvVariates holds for this cid.
                            DeviceManager.modifyDeviceIP(device.getCid(), newIp);

                            QvDevice qvDevice = QvVariates.getDirectDevice(device.getCid());
                            DeviceManager.updateDeviceFromDeviceInfoChange(device, qvDevice);
                        }
                        return sdkComResult.convertToAppComResult();
                    }
                });
    }

    public Observable<AppComResult> modifyDevicePort(Device device, String newPort) {
        // Same pattern as the name change: the local port is saved only on SDK success, on the
        // main thread.
        return getApi().modifyDevicePort(device, newPort)
                .observeOn(AndroidSchedulers.mainThread())
                .map((SdkComResult sdkResult) -> {
                    if (sdkResult.bRetSuccess()) {
                        DeviceManager.modifyDevicePort(device.getCid(), newPort);
                    }
                    return sdkResult.convertToAppComResult();
                });
    }

    public Observable<AppComResult> modifyDeviceCgiPort(Device device, boolean enableCgi,
                                                        String newCgiPort) {
        // Only on SDK success are the CGI flag and the port written to the store together.
        return getApi().modifyDeviceCgiPort(device, enableCgi, newCgiPort)
                .observeOn(AndroidSchedulers.mainThread())
                .map((SdkComResult sdkResult) -> {
                    if (sdkResult.bRetSuccess()) {
                        DeviceManager.modifyDeviceCgiPort(device.getCid(), enableCgi, newCgiPort);
                    }
                    return sdkResult.convertToAppComResult();
                });
    }

    private IDeviceCoreApi getApi() {
        return getApiByProtocol(0);
    }

    // Only the QV implementation is available, whatever the protocol
    private IDeviceCoreApi getApiByProtocol(int protocolType) {
        return QvDeviceCoreApi.getInstance();
    }

    /**
     * Lazily caches SdkDeviceCoreDispatcher.getInstance() in mDispatcher on first use.
     */
    private SdkDeviceCoreDispatcher getDispatcher() {
        if (mDispatcher == null) {
            mDispatcher = SdkDeviceCoreDispatcher.getInstance();
        }
        return mDispatcher;
    }

    private static Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }
}

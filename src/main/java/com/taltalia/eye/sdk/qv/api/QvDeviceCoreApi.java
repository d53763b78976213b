/*
 * Adapts the SDK's device calls to the app's IDeviceCoreApi. Most device queries and edits forward
 * straight to the cached QvSdkApi singleton. Media search, channel-type lookup and face-database
 * listing wrap callback-style SDK calls in RxJava Observables. The network watch uses a
 * three-state flag so the listener is registered once and a port-server reset runs only when
 * connectivity returns after a loss. Media searches and channel-type lookups subscribe on the io
 * scheduler; face-database results are observed on the main thread and copied into
 * FaceDatabaseManager's shared list.
 */
package com.taltalia.eye.sdk.qv.api;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Picture;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.publico.util.DateUtil;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.sdk.base.api.IDeviceCoreApi;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class QvDeviceCoreApi implements IDeviceCoreApi {
    /**
     * Filled by the constructor through getSdkApi; every forwarding method also reads it through
     * getSdkApi, which fetches it again if it is still null.
     */
    private QvSdkApi mSdkApi;

    /**
     * Three states: null means the network listener was never registered, true means the last
     * report was connected, and false means a disconnect was seen, which arms a reset for the next
     * connect.
     */
    private Boolean isNetworkWatch = null;

    private QvDeviceCoreApi() {
        getSdkApi();
    }

    /**
     * Lazy holder idiom: INSTANCE is built on the first call here, guarded by JVM class
     * initialization, so no explicit locking is needed.
     */
    public static QvDeviceCoreApi getInstance() {
        return QvDeviceCoreApi.SingletonInstance.INSTANCE;
    }

    @Override
    public Observable<Integer> queryDevOnlineState(String uId) {
        return getSdkApi().queryDevOnlineState(uId);
    }

    @Override
    public Observable<Integer> queryDevBindState(String uid, boolean includeDetail) {
        return getSdkApi().queryDevBindState(uid, includeDetail);
    }

    @Override
    public Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard deviceCard) {
        return getSdkApi().queryDevAbilityAndChannelNum(deviceCard);
    }

    @Override
    public Observable<Boolean> addDevice(DeviceCard deviceCard) {
        return getSdkApi().addDevice(deviceCard);
    }

    @Override
    public Observable<SdkComResult<List<Device>>> queryDeviceList() {
        return getSdkApi().queryDeviceList();
    }

    @Override
    public Observable<SdkComResult<List<Device>>> queryDeviceListOnlineState(List<Device> devices) {
        return getSdkApi().queryDevListOnlineState(devices);
    }

    @Override
    public Observable<SdkComResult> deleteDevice(String devUid, boolean clearDevInfo) {
        return getSdkApi().deleteDevice(devUid, clearDevInfo);
    }

    @Override
    public Observable<SdkComResult> modifyDeviceName(Device dev, String name) {
        return getSdkApi().modifyDeviceName(dev, name);
    }

    @Override
    public Observable<SdkComResult> modifyDeviceCgiPort(Device dev, boolean isHttps, String port) {
        return getSdkApi().modifyDeviceCgiPort(dev, isHttps, port);
    }

    @Override
    public Observable<SdkComResult> modifyDevicePort(Device dev, String port) {
        return getSdkApi().modifyDevicePort(dev, port);
    }

    @Override
    public Observable<SdkComResult> modifyDeviceIp(Device dev, String ip) {
        return getSdkApi().modifyDeviceIP(dev, ip);
    }

    @Override
    public void setNetworkWatch() {
        if (isNetworkWatch != null) {
            // the network listener is registered only once
            return;
        }
        // Set before binding so a second call returns early even if no network event has arrived
        // yet; starting at true also keeps the first connected event from triggering a reset.
        isNetworkWatch = true;
        LogUtil.i("setNetworkWatch");
        QvNetUtil.bindNetState(App.getInstance(), isConnect -> {
            LogUtil.i("network state: " + isConnect);
            if (isConnect) {
                // Resets only on a disconnect-to-connect transition: after a loss sets the flag
                // false, the next connected event runs ResetNetPortServer once, while repeated
                // connected events with the flag already true do nothing.
                if (!isNetworkWatch) {
                    // The JNI reset is handed to RxJavaUtils.Wait with a zero delay rather than
                    // run inline in the network callback.
                    RxJavaUtils.Wait(0, () -> {
                        LogUtil.i("ResetNetPortServer");
                        QvJniApi.ResetNetPortServer();
                    });
                }
                isNetworkWatch = true;
            } else {
                //监听到断开后清除所有端口
                isNetworkWatch = false;
                NetworkPortUtil.clearAllPort();
            }
        });
    }

    /**
     * Emits one video search result for the channel between the Video's start and end dates, then
     * completes; a null channel or query fails with NullPointerException instead. The helper gets
     * search type 1 and the Video's own record type.
     */
    public Observable<QvResult<QvSearchMedia>> searchVideoFileList(Channel channel, Video searchVideoInfo) {
        return Observable.create((ObservableOnSubscribe<QvResult<QvSearchMedia>>) emitter -> {
            if (channel == null || searchVideoInfo == null) {
                LogUtil.e("searchVideoFileList param == null");
                emitter.onError(new NullPointerException());
            } else {
                dealSearchMediaFileList(emitter, channel, 1, searchVideoInfo.getRecordType(), searchVideoInfo.getStartDate(), searchVideoInfo.getEndDate());
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<QvResult<QvSearchMedia>> searchPictureFileList(Channel channel, Picture searchImageInfo) {
        return Observable.create((ObservableOnSubscribe<QvResult<QvSearchMedia>>) emitter -> {
            if (channel == null || searchImageInfo == null) {
                LogUtil.e("searchPlaybackPictureFileList param == null");
                emitter.onError(new NullPointerException());
            } else {
                // Picture search passes type 2, a fixed record type of 255, and the Picture's
                // start and end date-times.
                dealSearchMediaFileList(emitter, channel, 2, 255, searchImageInfo.getStartDateTime(), searchImageInfo.getEndDateTime());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the search parameters from the channel's playback stream and channel number,
     * converting both dates with DateUtil.convertToXmlTime, then queries by the channel's cid. The
     * callback emits whatever result arrives, non-zero codes included, and completes, so
     * subscribers must check the QvResult code themselves.
     */
    private void dealSearchMediaFileList(ObservableEmitter<QvResult<QvSearchMedia>> emitter, Channel channel, int type, int recordType, Date startTime, Date endTime) {
        QvSearchParam searchParam = new QvSearchParam(type, recordType,
                channel.getPlaybackStream(), channel.getChannelNo(),
                new QvDateTime(DateUtil.convertToXmlTime(startTime)),
                new QvDateTime(DateUtil.convertToXmlTime(endTime)));
        QvDeviceSDK.getInstance().getRecord(channel.getCid(), searchParam, result -> {
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * Clears the shared face-database list when subscribed. On the main thread it then appends
     * each page whose code is 0 and whose result is non-null. Failed pages still pass downstream
     * but add nothing.
     */
    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(QvDevice device) {
        return QvDeviceCore.getInstance().queryFaceDatabaseList(device)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> FaceDatabaseManager.getFaceDatabaseList().clear())
                .doOnNext(pageData -> {
                    if (pageData.getCode() == 0 && pageData.getResult() != null) {
                        FaceDatabaseManager.getFaceDatabaseList().addAll(pageData.getResult());
                    }
                });
    }


    /**
     * Keeps the text before the last colon, e.g. "Cam:A:1" gives "Cam:A", "Cam" stays "Cam", and
     * ":x" gives ""; null or empty input also returns "".
     */
    public String parseDeviceName(String devName) {
        try {
            if (!TextUtils.isEmpty(devName)) {
                //冒号之后的全部为无效内容
                int index = devName.lastIndexOf(":");
                if (index >= 0) {
                    devName = devName.substring(0, index);
                }
                return devName;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Emits exactly one channel type and completes: the type of the entry whose number equals
     * channelNo, or 3 when the call fails or no entry matches.
     */
    @Override
    public Observable<Integer> getChannelType(String deviceId, int channelNo) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> channelTypeEmitter) throws Exception {
                QvDeviceSDK.getInstance().getAllChannelType(deviceId, result -> {
                    if (result.getCode() == 0) {
                        List<QvDevice.Channel> channels = result.getResult();
                        // The loop runs only when channelNo does not exceed the list size. For
                        // example, with 4 channels, channelNo 5 skips straight to the fallback,
                        // while channelNo 0 still searches for an entry numbered 0.
                        if (channelNo <= channels.size()) {
                            for (QvDevice.Channel channel : channels) {
                                if (channel.getChannel() == channelNo) {
                                    channelTypeEmitter.onNext(channel.getChannelType());
                                    channelTypeEmitter.onComplete();
                                    return;
                                }
                            }
                        }
                    }
                    channelTypeEmitter.onNext(3);
                    channelTypeEmitter.onComplete();
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    private QvSdkApi getSdkApi() {
        if (mSdkApi == null) {
            mSdkApi = QvSdkApi.getInstance();
        }
        return mSdkApi;
    }

    private static class SingletonInstance {
        private static final QvDeviceCoreApi INSTANCE = new QvDeviceCoreApi();
    }
}

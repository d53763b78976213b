/*
 * Builds alarm event lists for the UI and routes alarm record deletes and read marks to one of two
 * backends by cloud type. Event lists come from fixed type arrays, from device ability flags, or
 * from device-reported events mapped to server types through convertDevAlarmTypeToServer. Records
 * with cloud type 2 go through the compat manager or a local read store, keyed by getAlarmId. All
 * others go through QvOpenSDK, keyed by getId. Record operations are Observables run on the io
 * scheduler, and deleteAllAlarmRecord zips both backends and delivers on the main thread. The
 * class is a lazily created singleton.
 */
package com.taltalia.eye.sdk.qv.api;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.helper.LocalReadAlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QvAlarmCoreApi {

    /**
     * Device-level event types, offered when the support type is 5.
     */
    private static final int[] HS_SUPPORT_DEV_ABOUT_ALARM_EVENT_ARR = {40};
    /**
     * Channel-level event types, offered for every other support type; the result keeps this
     * order. Each value is a server type that convertDevAlarmTypeToServer produces for device
     * types 0 to 13 and 19 to 21.
     */
    private static final int[] HS_SUPPORT_CHANNEL_ABOUT_ALARM_EVENT_ARR = {
            2, 3, 4, 10, 11, 12, 13, 14, 15, 24, 25, 26, 27, 28, 23, 49, 50};

    private static final int[] QV_SUPPORT_DEV_ABOUT_ALARM_EVENT_ARR = {40};

    /**
     * Device event types 0 to 21 count as supported, which is the range the conversion switch
     * covers.
     */
    private static final int ALARM_TYPE_NUM = 22;

    /**
     * Filled by getSdkApi from the constructor.
     */
    private QvSdkApi mSdkApi;

    private QvAlarmCoreApi() {
        getSdkApi();
    }

    public static QvAlarmCoreApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * The holder's class initialization creates the instance on the first getInstance call, and
     * the JVM runs it only once, even across threads.
     */
    private static class SingletonInstance {
        private static final QvAlarmCoreApi INSTANCE = new QvAlarmCoreApi();
    }

    /**
     * Builds a fresh list on each call and names each type using the application context.
     */
    public List<AlarmEvent> getHsSupportAlarmEventList(int alarmEventSupportType) {
        int[] devAlarmEventArr;
        // type 5: device-level events, otherwise channel-level events
        if (alarmEventSupportType == 5) {
            devAlarmEventArr = HS_SUPPORT_DEV_ABOUT_ALARM_EVENT_ARR;
        } else {
            devAlarmEventArr = HS_SUPPORT_CHANNEL_ABOUT_ALARM_EVENT_ARR;
        }

        int eventType;
        AlarmEvent event;
        List<AlarmEvent> devAlarmEventList = new ArrayList<>();
        for (int i = 0, len = devAlarmEventArr.length; i < len; i++) {
            eventType = devAlarmEventArr[i];

            event = new AlarmEvent();
            event.setEventType(eventType);
            event.setEventName(AlarmHelper.getInstance().getAlarmEventName(App.getInstance(), eventType));

            devAlarmEventList.add(event);
        }
        return devAlarmEventList;
    }

    public AlarmEvent createAlarmEvent(int eventType) {
        AlarmEvent event = new AlarmEvent();
        event.setEventType(eventType);
        event.setEventName(AlarmHelper.getInstance().getAlarmEventName(App.getInstance(), eventType));
        return event;
    }

    /**
     * Returns an empty list when the device id is unknown. Types are added in a fixed order, so a
     * device with only the motion and PIR abilities gives [2, 6].
     */
    public List<AlarmEvent> getIotSupportAlarmEventList(String deviceId) {
        List<AlarmEvent> devAlarmEventList = new ArrayList<>();
        Device device = DeviceManager.getDevice(deviceId);
        if (device == null) {
            return devAlarmEventList;
        }
        List<Integer> eventTypeList = new ArrayList<>();
        // The device must carry an ability object, because it is dereferenced without a null
        // check.
        DeviceAbility devAbility = device.getDeviceAbility();
        if (devAbility.isSupportMotion()) {
            eventTypeList.add(2);
        }
        if (devAbility.isSupportCryDetection()) {
            eventTypeList.add(21);
        }
        if (devAbility.isSupportHumanDetection()) {
            eventTypeList.add(23);
        }
        if (devAbility.isSupportPir()) {
            eventTypeList.add(6);
        }
        AlarmEvent event;
        for (int eventType : eventTypeList) {
            event = createAlarmEvent(eventType);
            devAlarmEventList.add(event);
        }
        return devAlarmEventList;
    }

    /**
     * Null or empty input gives an empty list. Null entries and types of 22 or more are skipped,
     * and the rest are converted to server types, so device type 2 becomes server type 3. The
     * enable state is copied as 1 or 0 only when isEnableState is set; otherwise it is left unset.
     */
    public List<AlarmEvent> convertSupportServerAlarmEventList(Context context, List<QvAlarmEvent> devAlarmEventList, boolean isEnableState) {
        List<AlarmEvent> supportAlarmEventList = new ArrayList<>();
        if (devAlarmEventList == null || devAlarmEventList.size() == 0) {
            return supportAlarmEventList;
        }

        AlarmEvent event;
        for (QvAlarmEvent devAlarmEvent : devAlarmEventList) {
            if (devAlarmEvent == null) {
                continue;
            }
            if (!isSupportAlarmEvent(devAlarmEvent.getEventType())) {
                continue;
            }
            event = new AlarmEvent();
            event.setEventType(convertDevAlarmTypeToServer(devAlarmEvent.getEventType()));
            // The name is looked up from the converted server type, not the device type.
            event.setEventName(AlarmHelper.getInstance().getAlarmEventName(context, event.getEventType()));
            if (isEnableState) {
                event.setEnableState(devAlarmEvent.isEnable() ? 1 : 0);
            }

            supportAlarmEventList.add(event);
        }
        return supportAlarmEventList;
    }

    /**
     * Cloud type 2 takes the port from the first ';'-separated field containing "num=", so
     * "a=1;num=3" gives "3". Any other cloud type strips every "A" from the source, so "A2" gives
     * "2". An empty string means nothing was found.
     */
    public String parseAlarmInPort(AlarmInfo alarmInfo) {
        String inPort = "";
        int cloudType = alarmInfo.getCloudType();
        if (cloudType == 2) {
            String alarmInfoStr = alarmInfo.getAlarmInfo();
            if (!TextUtils.isEmpty(alarmInfoStr)) {
                String[] info_arr = alarmInfoStr.split(";");
                String subStr;
                for (int i = 0; i < info_arr.length; i++) {
                    subStr = info_arr[i];
                    if (subStr.contains("num=")) {
                        inPort = subStr.replace("num=", "");
                        break;
                    }
                }
            }
        } else {
            String streamDev = alarmInfo.getSource();
            if (!TextUtils.isEmpty(streamDev)) {
                inPort = streamDev.replace("A", "");
            }
        }
        return inPort;
    }

    /**
     * Same rule as the non-cloud branch of parseAlarmInPort, applied to a raw source string.
     */
    public String parseQvAlarmInPort(String streamDev) {
        String inPort = "";
        if (!TextUtils.isEmpty(streamDev)) {
            inPort = streamDev.replace("A", "");
        }
        return inPort;
    }

    /**
     * Both deletes are built here but only run once subscribed, and zip waits for one result from
     * each. The QV code wins if it is nonzero, else the HS code is used: (0, 5) gives 5 and (3, 0)
     * gives 3. The combined result is delivered on the main thread.
     */
    public Observable<Integer> deleteAllAlarmRecord() {
        Observable<Integer> qvObservable = deleteAllQvAlarmRecord();
        Observable<Integer> hsObservable = deleteAllHsAlarmRecord();

        return Observable.zip(qvObservable, hsObservable, new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer qvRet, Integer hsRet) throws Exception {
                LogUtil.d("deleteAllAlarmRecord qvRet = " + qvRet + ", hsRet = " + hsRet);
                return qvRet == 0 ? hsRet : qvRet;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Integer> deleteAllQvAlarmRecord() {
        // Bridges the SDK callback: the single result code is emitted once, then the stream
        // completes.
        return Observable.<Integer>create(e -> {
            QvOpenSDK.getInstance().deleteAllAlarmRecord(new SimpleLoadListener(){
                @Override
                public void onResult(int result) {
                    e.onNext(result);
                    e.onComplete();
                }
            });
        }).subscribeOn(Schedulers.io());
    }

    private Observable<Integer> deleteAllHsAlarmRecord() {
        return Observable.<Integer>create(e -> {
            SDKVariates.getCompatManager().deleteAllAlarmRecord(new SimpleLoadListener(){
                @Override
                public void onResult(int result) {
                    e.onNext(result);
                    e.onComplete();
                }
            });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Only one id is sent. Cloud type 2 records are deleted by alarm id through the compat
     * manager; all others are deleted by record id through QvOpenSDK.
     */
    public Observable<Integer> deleteAlarmRecord(AlarmInfo alarmInfo) {
        List<String> alarmRecordIdList = new ArrayList<>(1);
        if (alarmInfo.getCloudType() == 2) {
            alarmRecordIdList.add(alarmInfo.getAlarmId());
            return deleteHsAlarmRecord(alarmRecordIdList);
        }
        alarmRecordIdList.add(alarmInfo.getId());
        return deleteQvAlarmRecord(alarmRecordIdList);
    }

    private Observable<Integer> deleteQvAlarmRecord(List<String> alarmRecordIdList) {
        return Observable.<Integer>create(e -> QvOpenSDK.getInstance().deleteAlarmRecord(alarmRecordIdList, ret -> {
            e.onNext(ret);
            e.onComplete();
        })).subscribeOn(Schedulers.io());
    }

    private Observable<Integer> deleteHsAlarmRecord(List<String> alarmRecordIdList) {
        return Observable.<Integer>create(e -> SDKVariates.getCompatManager().deleteAlarmRecord(alarmRecordIdList, ret -> {
            e.onNext(ret);
            e.onComplete();
        })).subscribeOn(Schedulers.io());
    }

    /**
     * Routed by the same cloud-type rule and ids as deleteAlarmRecord.
     */
    public Observable<Integer> setAlarmRecordRead(AlarmInfo alarmInfo) {
        if (alarmInfo.getCloudType() == 2) {
            return setHsAlarmRecordRead(alarmInfo.getAlarmId());
        }
        return setQvAlarmRecordRead(alarmInfo.getId());
    }

    private Observable<Integer> setQvAlarmRecordRead(String alarmId) {
        List<String> alarmRecordIdList = new ArrayList<>(1);
        alarmRecordIdList.add(alarmId);

        return Observable.<Integer>create(e -> QvOpenSDK.getInstance().setAlarmReadList(alarmRecordIdList, ret -> {
            e.onNext(ret);
            e.onComplete();
        })).subscribeOn(Schedulers.io());
    }

    /**
     * Read marks for cloud type 2 are stored locally, so no remote call is made and 0 is emitted
     * once setIsRead returns.
     */
    private Observable<Integer> setHsAlarmRecordRead(String alarmId) {
        return Observable.<Integer>create(e -> {
            LocalReadAlarmHelper.getInstance().setIsRead(alarmId);

            e.onNext(0);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Created on first use and reused afterwards.
     */
    private QvSdkApi getSdkApi() {
        if (mSdkApi == null) {
            mSdkApi = QvSdkApi.getInstance();
        }
        return mSdkApi;
    }

    private Context getAppContext() {
        return App.getInstance();
    }

    /**
     * Maps a device event type to a server type, giving -1 for anything outside 0 to 21. Example:
     * 11 maps to 28 and 19 to 23. Types 14 to 18 map to 29 to 33, which the channel array does not
     * list.
     */
    private int convertDevAlarmTypeToServer(int devAlarmEventType) {
        int serverAlarmType;
        switch (devAlarmEventType) {
            case 0:
                serverAlarmType = 2;
                break;
            case 1:
                serverAlarmType = 4;
                break;
            case 2:
                serverAlarmType = 3;
                break;
            case 3:
                serverAlarmType = 10;
                break;
            case 4:
                serverAlarmType = 11;
                break;
            case 5:
                serverAlarmType = 12;
                break;
            case 6:
                serverAlarmType = 13;
                break;
            case 7:
                serverAlarmType = 24;
                break;
            case 8:
                serverAlarmType = 14;
                break;
            case 9:
                serverAlarmType = 15;
                break;
            case 10:
                serverAlarmType = 25;
                break;
            case 11:
                serverAlarmType = 28;
                break;
            case 12:
                serverAlarmType = 27;
                break;
            case 13:
                serverAlarmType = 26;
                break;
            case 14:
                serverAlarmType = 29;
                break;
            case 15:
                serverAlarmType = 30;
                break;
            case 16:
                serverAlarmType = 31;
                break;
            case 17:
                serverAlarmType = 32;
                break;
            case 18:
                serverAlarmType = 33;
                break;
            case 19:
                serverAlarmType = 23;
                break;
            case 20:
                serverAlarmType = 49;
                break;
            case 21:
                serverAlarmType = 50;
                break;
            default:
                serverAlarmType = -1;
                break;
        }
        return serverAlarmType;
    }

    /**
     * Only types below 22 pass, so any accepted type from 0 upward has a case in the conversion
     * switch.
     */
    private boolean isSupportAlarmEvent(int eventType) {
        return eventType < ALARM_TYPE_NUM;
    }

}

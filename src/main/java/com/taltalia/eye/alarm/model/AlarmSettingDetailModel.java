/*
 * Reads and writes a channel's alarm settings: the push on/off state through QvOpenSDK, and the
 * list of alarm event types the channel supports. For some device kinds the supported list is
 * built locally; for the rest it comes from the device, and then the device's full event list is
 * cached in mAllEventList. setAlarmEventState copies enable flags into that cache and sends the
 * whole cached list back, so it relies on a successful device query having run before it.
 */
package com.taltalia.eye.alarm.model;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.alarm.contract.AlarmSettingDetailContract;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi;
import com.taltalia.eye.sdk.qv.model.QvDeviceInfoCheckModel;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingDetailModel extends QvDeviceInfoCheckModel implements AlarmSettingDetailContract.Model {

    /** 每种报警类型（包括关联设备）是否报警开关修改后，需要将所有报警类型开关设置给设备
     *  在这保存一下从设备获取到的所有报警事件列表
     */
    private List<QvAlarmEvent> mAllEventList = new ArrayList<>();

    @Override
    public void queryAlarmPushState(String deviceId, Integer channelNo, LoadListener<QvAlarmStatus> listener) {
        // Results arrive through the listener; nothing is stored here.
        QvOpenSDK.getInstance().getAlarmStatus(deviceId, channelNo, listener);
    }

    @Override
    public void setAlarmPushState(String deviceId, Integer channelNo, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().setAlarmStatus(deviceId, channelNo, alarmStatus, listener);
    }

    @Override
    public Observable<QvResult<List<AlarmEvent>>> querySupportAlarmEventList(Channel channel) {
        // Three kinds of channel get their list built locally with no device call, and these
        // branches leave mAllEventList untouched.
        if (channel.isHsCloudDevice()) {
            return Observable.create(e -> {
                List<AlarmEvent> alarmEvents = QvAlarmCoreApi.getInstance().getHsSupportAlarmEventList(channel.getChanType());
                e.onNext(new QvResult<>(alarmEvents));
                e.onComplete();
            });
        } else if (channel.isIotDevice()) {
            return Observable.create(e -> {
                List<AlarmEvent> alarmEvents = QvAlarmCoreApi.getInstance().getIotSupportAlarmEventList(channel.getCid());
                e.onNext(new QvResult<>(alarmEvents));
                e.onComplete();
            });
        } else if (channel.getChanType() == 5) {
            return Observable.create(new ObservableOnSubscribe<QvResult<List<AlarmEvent>>>() {
                @Override
                public void subscribe(ObservableEmitter<QvResult<List<AlarmEvent>>> e) throws Exception {
                    List<AlarmEvent> list = new ArrayList<>(1);
                    list.add(QvAlarmCoreApi.getInstance().createAlarmEvent(40));
                    e.onNext(new QvResult<>(list));
                    e.onComplete();
                }
            });
        } else {
            return Observable.create(e ->
            QvDeviceSDK.getInstance().getAlarmEventList(channel.getCid(), channel.getChannelNo(), false, result -> {
                QvResult<List<AlarmEvent>> localResult;
                // A failed device query is delivered as a QvResult holding the error code rather
                // than as a stream error, and the cache keeps its earlier contents.
                if (result.retSuccess()) {
                    //把设备上面支持的报警事件保留起来
                    mAllEventList.clear();
                    mAllEventList.addAll(result.getResult());

                    List<AlarmEvent> alarmEventList = QvAlarmCoreApi.getInstance().
                            convertSupportServerAlarmEventList(App.getInstance(), result.getResult(), false);
                    localResult = new QvResult<>(alarmEventList);
                } else {
                    localResult = new QvResult<>(result.getCode());
                }

                e.onNext(localResult);
                e.onComplete();
            })
        );
        }
    }

    @Override
    public Observable<Integer> setAlarmEventState(Channel channel, List<AlarmEvent> alarmEventList) {
        // Each edited event updates the first cached event of the same type: an enable state of 1
        // turns it on, and any other value turns it off. Cached events with no edited counterpart
        // keep their old flag, and edited types missing from the cache are ignored. The full
        // cached list is then written, not only the edited events.
        for (AlarmEvent alarmEvent : alarmEventList) {
            for (QvAlarmEvent alarmEvent1 : mAllEventList) {
                if (alarmEvent.getEventType() == alarmEvent1.getEventType()) {
                    alarmEvent1.setEnable(alarmEvent.getEnableState() == 1);
                    break;
                }
            }
        }
        return QvDeviceCore.getInstance().setQvAlarmEventList(channel.parseQvDevice(), channel.getChannelNo(), mAllEventList);
    }
}

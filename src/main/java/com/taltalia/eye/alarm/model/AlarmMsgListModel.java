/*
 * Loads one page of alarm messages for the list screen from two sources, QvOpenSDK and the compat
 * manager, and turns each page into an AlarmMsgData holding AlarmInfo items. queryAlarmMsgData
 * queries one source or zips both, depending on the strategy the caller passes. The QV source
 * pages by a max id plus a page number, and the other source pages by page number alone. Read,
 * delete and delete-all calls pass straight to QvAlarmCoreApi. The class keeps no state between
 * calls, so the caller must carry the paging cursors forward from one request to the next.
 */
package com.taltalia.eye.alarm.model;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.alarm.contract.AlarmMsgListContract;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgData;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.presenter.AlarmMsgListPresenter;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.helper.LocalReadAlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmMsgListModel extends BaseModel implements AlarmMsgListContract.Model {
    @Override
    public Observable<AlarmMsgData> queryAlarmMsgData(int queryStrategy, String qvMaxId, int qvPage, int hsPage, AlarmMsgFilter filter) {
        // Without a logged-in account no query is made, and a single empty page with max id "0" is
        // emitted at once.
        if (!AppVariate.isLoginSuccess()) {
            return Observable.just(new AlarmMsgData("0", Collections.emptyList()));
        }

        switch (queryStrategy) {
            case AlarmMsgListPresenter.ALARM_MSG_QUERY_ALL:
                // When both sources are queried, each asks for 15 items, so one combined page
                // holds up to 30, the same size a single source requests alone. zip waits for one
                // page from each source, and an error from either fails the whole result. The
                // compat manager query shown below never emits an error.
                return Observable.zip(queryQvAlarmList(qvMaxId, qvPage, 15, filter),
                        queryHsAlarmList(hsPage, 15, filter),
                        new BiFunction<AlarmMsgData, AlarmMsgData, AlarmMsgData>() {
                            @Override
                            public AlarmMsgData apply(AlarmMsgData qvData, AlarmMsgData hsData) throws Exception {
                                // The second source's items are appended to the first source's
                                // list, a new ArrayList built in queryQvAlarmList. The merged page
                                // therefore keeps the QV max id for the next request.
                                qvData.getAlarmInfoList().addAll(hsData.getAlarmInfoList());
                                return qvData;
                            }
                        }).subscribeOn(Schedulers.io());
            case AlarmMsgListPresenter.ALARM_MSG_QUERY_QV:
                return queryQvAlarmList(qvMaxId, qvPage, 30, filter);
            case AlarmMsgListPresenter.ALARM_MSG_QUERY_HS:
                return queryHsAlarmList(hsPage, 30, filter);
        }

        return null;
    }

    private Observable<AlarmMsgData> queryQvAlarmList(String qvMaxId, int qvPage, int qvPageSize, AlarmMsgFilter filter) {
        // The SDK takes event types as strings, so each Integer filter value is converted; for
        // example, 3 becomes "3".
        List<String> eventTypes = new ArrayList<>(filter.getEventType().size());
        for (Integer eventType : filter.getEventType()) {
            eventTypes.add(String.valueOf(eventType));
        }

        String devId = filter.getDeviceId();
        // A single selected device narrows the query to that id; with none selected, every QV
        // device id in the filter is sent.
        List<String> qvDevIdList = TextUtils.isEmpty(devId) ? filter.getQvDevIdList() : Collections.singletonList(devId);

        return Observable.create((ObservableEmitter<AlarmMsgData> e) ->
                QvOpenSDK.getInstance().getAlarmList(qvMaxId, qvPage, qvPageSize,
                        qvDevIdList, eventTypes, filter.getBeginTime(), filter.getEndTime(), result -> {
                            if (result.retSuccess()) {
                                List<QvAlarmMsgItem> qvAlarmMsgs = result.getResult().getList();
                                int qvAlarmMsgCount = qvAlarmMsgs != null ? qvAlarmMsgs.size() : 0;
                                List<AlarmInfo> alarmInfoList = new ArrayList<>(qvAlarmMsgCount);
                                // A max id of "0" is treated as no messages even when the list is
                                // not null, so such a page comes back empty.
                                if (qvAlarmMsgs == null || "0".equals(result.getResult().getMaxId())) {
                                    LogUtil.i("alarm msg list is null");
                                } else {
                                    for (QvAlarmMsgItem alarmMsgItem : qvAlarmMsgs) {
                                        if (alarmMsgItem == null) continue;
                                        AlarmInfo alarmInfo = new AlarmInfo(alarmMsgItem);
                                        alarmInfoList.add(alarmInfo);
                                    }
                                }

                                // The returned max id is handed back so the caller can send it
                                // with the next page request.
                                e.onNext(new AlarmMsgData(result.getResult().getMaxId(), alarmInfoList));
                                e.onComplete();
                            } else {
                                // On failure the stream ends with an error built from the result
                                // code, and zip passes that error on.
                                EmitterUtils.onError(e, result.getCode());
                            }
                      })).subscribeOn(Schedulers.io());
    }

    private Observable<AlarmMsgData> queryHsAlarmList(int hsPage, int hsPageSize, AlarmMsgFilter filter) {
        return Observable.create((ObservableEmitter<AlarmMsgData> e) ->
                SDKVariates.getCompatManager().getAlarmList(hsPage, hsPageSize,
                        filter.getDeviceId(), filter.getChannelNo(),
                        filter.getEventType(), filter.getBeginTime(), filter.getEndTime(),
                        result -> {
                            LogUtil.i("queryHsAlarmList ret = " + result.getCode());
                            List<AlarmInfo> alarmInfoList = new ArrayList<>();
                            // Only code 0 counts as success. Any other code still emits an empty
                            // page and completes rather than failing, so a zipped query is not
                            // lost because of this source.
                            if (result.getCode() == 0) {
                                if (result.getResult() == null || result.getResult().getList() == null) {
                                    LogUtil.i("alarm msg list is null");
                                } else {
                                    List<QvAlarmMsgItem> alarmMsgList = result.getResult().getList();
                                    LogUtil.i("alarm msg list size = " + alarmMsgList.size());
                                    for (QvAlarmMsgItem msgItem : alarmMsgList) {
                                        //设备被删除就不显示消息
                                        if (msgItem != null && DeviceManager.isContainsDevice(msgItem.getDevId())) {
                                            AlarmInfo alarmInfo = new AlarmInfo(msgItem);
                                            alarmInfo.setCloudType(msgItem.getCloudType());
                                            // Read state comes from the locally stored read
                                            // records: 1 means read, 0 means unread.
                                            alarmInfo.setMsgState(LocalReadAlarmHelper.getInstance().isRead(msgItem.getAlarmId()) ? 1 : 0);
                                            alarmInfoList.add(alarmInfo);
                                        }
                                    }
                                }
                            }

                            // This source pages by number only, so its max id is left empty.
                            e.onNext(new AlarmMsgData("", alarmInfoList));
                            e.onComplete();
                        })).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> setReadMessage(AlarmInfo alarmInfo) {
        return QvAlarmCoreApi.getInstance().setAlarmRecordRead(alarmInfo);
    }

    @Override
    public Observable<Integer> deleteAlarmMsg(AlarmInfo alarmInfo) {
        return QvAlarmCoreApi.getInstance().deleteAlarmRecord(alarmInfo);
    }

    @Override
    public Observable<Integer> deleteAllAlarmMsg() {
        return QvAlarmCoreApi.getInstance().deleteAllAlarmRecord();
    }
}

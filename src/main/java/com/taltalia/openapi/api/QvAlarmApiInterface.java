package com.taltalia.openapi.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

/**
 * Alarm-server operations behind QvOpenSDK: the account's alarm message list, per-device push
 * settings, and read, delete and pin state of the records. Every result reaches its listener on
 * the main thread; 0 is success, any other code is the server's or the SDK's error.
 */
public interface QvAlarmApiInterface {

    /**
     * One page of alarm messages.
     *
     * @param maxId     the largest record id already seen ("0" or "" for the first page)
     * @param deviceId  one device ("" for all)
     * @param eventType one event type ("" for all)
     * @param day       one day "yyyy-MM-dd" ("" for any day)
     */
    void getAlarmList(String maxId, int page, int pageSize, String deviceId, String eventType, String day,
                      LoadListener<QvAlarmMsg> listener);

    /**
     * One page of alarm messages of the given devices and event types (empty lists mean all)
     * between two times "yyyy-MM-dd HH:mm:ss" (empty for no bound).
     */
    void getAlarmList(String maxId, int page, int pageSize, List<String> deviceIdList, List<String> eventTypeList,
                      String startTime, String endTime, LoadListener<QvAlarmMsg> listener);

    /**
     * The push settings of a device, or of one of its channels when channel is not null.
     */
    void getAlarmStatus(String deviceId, boolean isShareDevice, Integer channel, LoadListener<QvAlarmStatus> listener);

    void setAlarmStatus(QvDevice device, boolean isShareDevice, Integer channel, QvAlarmStatus alarmSetting,
                        SimpleLoadListener listener);

    void setAlarmReadList(List<String> alarmUuidList, SimpleLoadListener listener);

    void deleteAlarmRecord(List<String> alarmUuidList, SimpleLoadListener listener);

    /**
     * Deletes every record that matches the device, event and day ("" for all).
     */
    void deleteAllAlarmRecord(String uid, String event, String date, SimpleLoadListener listener);

    /**
     * Pins (1) or unpins (0) the given records.
     */
    void setAlarmRecordState(int isPinned, List<AlarmSetRecordStateReqContent.Record> alarmRecordList,
                             SimpleLoadListener listener);
}

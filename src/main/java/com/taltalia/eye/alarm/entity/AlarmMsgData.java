/*
 * Pairs one page of alarm messages with its maxId; both getters replace null with an empty string
 * or a new ArrayList and store it, so they never return null.
 */
package com.taltalia.eye.alarm.entity;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgData {
    private String maxId;
    private List<AlarmInfo> alarmInfoList;

    public AlarmMsgData(String maxId, List<AlarmInfo> alarmInfoList) {
        this.maxId = maxId;
        this.alarmInfoList = alarmInfoList;
    }

    public String getMaxId() {
        if (maxId == null) {
            maxId = "";
        }
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        // The stored list itself is returned, so callers adding to it change this object.
        if (alarmInfoList == null) {
            alarmInfoList = new ArrayList<>();
        }
        return alarmInfoList;
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }
}

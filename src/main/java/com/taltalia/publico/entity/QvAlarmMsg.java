package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of alarm messages. minId and maxId are the ids of the oldest and newest message of the
 * page; the next query passes maxId on, and "0" means there are no messages.
 */
public class QvAlarmMsg {
    private int total;
    private String minId;
    private String maxId;
    private List<QvAlarmMsgItem> list;

    /** An empty page whose list can be filled. */
    public QvAlarmMsg() {
        this.minId = "";
        this.maxId = "0";
        this.list = new ArrayList<>();
    }

    public QvAlarmMsg(int total, String minId, String maxId, List<QvAlarmMsgItem> list) {
        this.total = total;
        this.minId = minId;
        this.maxId = maxId;
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMinId() {
        return minId;
    }

    public void setMinId(String minId) {
        this.minId = minId;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public List<QvAlarmMsgItem> getList() {
        return list;
    }

    public void setList(List<QvAlarmMsgItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "QvAlarmMsg{total=" + total + ", minId='" + minId + "', maxId='" + maxId
                + "', size=" + (list == null ? 0 : list.size()) + '}';
    }
}

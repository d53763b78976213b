/*
 * Plain holder pairing a pending-request count with a user list. Neither constructor leaves the
 * list null, and the getter hands out the stored list itself, so changes made through it show in
 * this object.
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's friends and how many friend requests wait for an answer.
 */
public class QvFriendsInfo {
    private int pendingCount;
    private List<QvUser> userList;

    public QvFriendsInfo() {
        this.userList = new ArrayList<>();
    }

    public QvFriendsInfo(int pendingCount, List<QvUser> userList) {
        this.pendingCount = pendingCount;
        // A null list becomes a new empty ArrayList; any other list is kept as given, not copied.
        this.userList = userList == null ? new ArrayList<QvUser>() : userList;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public List<QvUser> getUserList() {
        return userList;
    }

    public void setUserList(List<QvUser> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return "QvFriendsInfo{pendingCount=" + pendingCount + ", users=" + userList.size() + '}';
    }
}

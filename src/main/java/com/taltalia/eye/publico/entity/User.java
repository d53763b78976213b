/*
 * Holds a user's account, credentials, profile fields and share settings, and converts to and from
 * QvUser. The QvUser constructor copies only part of the fields. toQvUser passes the raw fields
 * and then sets share state, powers, weekdays and periods. newInstance copies most fields into a
 * new User. Several getters return an empty string in place of null.
 */
package com.taltalia.eye.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.io.Serializable;

/**
 * Description: web层的用户类
 */
public class User implements Serializable {

    /**
     * Any of these may be null. id, userName, pwd, email, nickName, mobile and account read as
     * empty through their getters, and the rest are returned as stored.
     */
    private String id, mobile, email, userName, pwd, account, authCode, memoName, powers, weekdays, periods;
    private String nickName, realName, token;
    private boolean isLocalLogin;
    private int isRead, shareStatus, type; //是否已读, 分享状态, 类型

    public User() {
    }

    public User(String account, String pwd, boolean isLocalLogin) {
        this.account = account;
        this.pwd = pwd;
        this.isLocalLogin = isLocalLogin;
    }

    public User(String userName, String pwd, String email) {
        this.userName = userName;
        this.pwd = pwd;
        this.email = email;
    }

    /**
     * A null QvUser leaves every field at its default. userName, pwd, email, mobile, realName,
     * authCode, type and isLocalLogin are not copied here, so they stay null, 0 or false.
     */
    public User(QvUser qvUser){
        if (qvUser == null) return;
        id = qvUser.getId();
        nickName = qvUser.getNick();
        account = qvUser.getAccount();
        memoName = qvUser.getMemoName();
        shareStatus = qvUser.getShareState();
        powers = qvUser.getPowers();
        periods = qvUser.getPeriods();
        weekdays = qvUser.getWeekdays();
        token = qvUser.getToken();
        isRead = qvUser.getIsRead();
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd == null ? "" : pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isLocalLogin() {
        return isLocalLogin;
    }

    public void setLocalLogin(boolean localLogin) {
        isLocalLogin = localLogin;
    }

    /**
     * Unlike the other null-safe getters, this stores the empty string back into the field, so a
     * later toQvUser passes "" instead of null.
     */
    public String getAccount() {
        if (account == null) {
            account = "";
        }
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public QvUser toQvUser(){
        // Passes fields directly rather than through the null-safe getters, so unset values reach
        // QvUser as null. memoName, isRead, userName and isLocalLogin are not passed.
        QvUser qvUser = new QvUser(account, id, token, pwd, type, authCode, nickName ,realName, email, mobile);
        qvUser.setShareState(getShareStatus());
        qvUser.setPowers(getPowers());
        qvUser.setWeekdays(getWeekdays());
        qvUser.setPeriods(getPeriods());
        return qvUser;
    }

    /**
     * nickName, realName and isLocalLogin are not copied, so they stay at their defaults in the
     * new User. Null fields stay null because setters store values as given.
     */
    public User newInstance() {
        User user = new User();
        user.setId(id);
        user.setUserName(userName);
        user.setPwd(pwd);
        user.setEmail(email);
        user.setMobile(mobile);
        user.setAccount(account);
        user.setType(type);
        user.setAuthCode(authCode);
        user.setMemoName(memoName);
        user.setShareStatus(shareStatus);
        user.setPowers(powers);
        user.setWeekdays(weekdays);
        user.setPeriods(periods);
        user.setIsRead(isRead);
        user.setToken(token);
        return user;
    }
}

/*
 * Bean for one account record: twenty-one fields with getters and setters, plus two constructors
 * that fill the profile and credential fields, the longer one also setting id and token. Fields
 * that no constructor takes, such as expire, status, powers or ipRegionId, start at null or 0 and
 * must be set afterwards. Nothing checks or converts the values, so readers get exactly what was
 * stored. toString is the only member with any logic.
 */
package com.taltalia.qvweb.publico.entity;

/** A cloud account: the logged-in user, a friend, or a friend a device is shared with. pwd is the sha256 of the password. */
public class QvUser {
    private String id;
    private String account;
    private String pwd;
    private String token;
    /**
     * A long, unlike the int fields. Neither constructor sets it, so it is 0 until setExpire is
     * called.
     */
    private long expire;
    private int type;
    private String authCode;
    private String nick;
    private String realName;
    private String email;
    private String mobile;
    private String avatar;
    private String memoName;
    private int status;
    private String msg;
    /**
     * An int rather than a boolean, so any value the caller gives, including values other than 0
     * or 1, is kept as is.
     */
    private int isRead;
    private int shareState;
    /**
     * powers, weekdays and periods are free Strings: their format is whatever the caller stores,
     * and nothing here splits or checks them.
     */
    private String powers;
    private String weekdays;
    private String periods;
    /**
     * Not set by either constructor; stays 0 unless setIpRegionId is called.
     */
    private int ipRegionId;

    /**
     * Leaves every field null or 0, for callers that fill the bean field by field through the
     * setters.
     */
    public QvUser() {
    }

    /**
     * Fills the profile and credential fields but leaves id and token null, so they stay null
     * until setId and setToken are called.
     */
    public QvUser(String account, String pwd, int type, String authCode, String nick, String realName, String email, String mobile) {
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.authCode = authCode;
        this.nick = nick;
        this.realName = realName;
        this.email = email;
        this.mobile = mobile;
    }

    /**
     * Mind the argument order: account comes first and id second, and token comes before pwd,
     * while in the eight-argument form pwd directly follows account. All of these are Strings, so
     * passing two of them in swapped order still compiles without complaint.
     */
    public QvUser(String account, String id, String token, String pwd, int type, String authCode, String nick, String realName, String email, String mobile) {
        this.account = account;
        this.id = id;
        this.token = token;
        this.pwd = pwd;
        this.type = type;
        this.authCode = authCode;
        this.nick = nick;
        this.realName = realName;
        this.email = email;
        this.mobile = mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Stores the value exactly as given. No hashing happens here, so any hashing has to be done
     * before this call.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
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

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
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

    public int getIpRegionId() {
        return ipRegionId;
    }

    public void setIpRegionId(int ipRegionId) {
        this.ipRegionId = ipRegionId;
    }

    @Override
    public String toString() {
        // pwd is printed as *** when it is set and as null when it is not, so a log shows whether
        // a password is present without showing its value. All other fields are printed as stored.
        return "QvUser{" + "id=" + id + ", " + "account=" + account + ", " + "pwd=" + (pwd == null ? null : "***") + ", " + "token=" + token + ", " + "expire=" + expire + ", " + "type=" + type + ", " + "authCode=" + authCode + ", " + "nick=" + nick + ", " + "realName=" + realName + ", " + "email=" + email + ", " + "mobile=" + mobile + ", " + "avatar=" + avatar + ", " + "memoName=" + memoName + ", " + "status=" + status + ", " + "msg=" + msg + ", " + "isRead=" + isRead + ", " + "shareState=" + shareState + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + ", " + "ipRegionId=" + ipRegionId + "}";
    }
}

package com.taltalia.publico.entity;

/**
 * Token of a third-party sign-in: the account id the server gave, the access token made on this
 * side and the third party's certificate (extra info).
 */
public class QvUserToken {
    private String accountId;
    private String accessToken;
    private String extraInfo;

    public QvUserToken() {
    }

    public QvUserToken(String accountId, String accessToken, String extraInfo) {
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.extraInfo = extraInfo;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "QvUserToken{" + "accountId=" + accountId + ", accessToken=" + accessToken + ", extraInfo=" + extraInfo + '}';
    }
}

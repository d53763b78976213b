/*
 * Holds the input for an account login; each string getter returns an empty string in place of
 * null, so callers need no null checks.
 */
package com.taltalia.eye.sdk.base.entity.param;

public class AccountLoginParam {

    private String userName;//账号用户名
    @Deprecated
    private String qv_encryptPassword;//加密后的密码
    private String password;//登录密码
    private String qv_email;//用户邮箱
    private String qv_account;//账号

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getQv_encryptPassword() {
        return qv_encryptPassword == null ? "" : qv_encryptPassword;
    }

    public void setQv_encryptPassword(String qv_encryptPassword) {
        this.qv_encryptPassword = qv_encryptPassword;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQv_email() {
        // Unlike getUserName and getPassword, this getter writes the empty string back into the
        // field, so the object itself no longer holds null afterwards; getQv_account does the
        // same.
        if (qv_email == null) qv_email = "";
        return qv_email;
    }

    public void setQv_email(String qv_email) {
        this.qv_email = qv_email;
    }

    public String getQv_account() {
        if (qv_account == null) qv_account = "";
        return qv_account;
    }

    public void setQv_account(String qv_account) {
        this.qv_account = qv_account;
    }
}

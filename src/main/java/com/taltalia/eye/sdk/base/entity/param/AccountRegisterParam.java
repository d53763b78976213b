/*
 * Holds the input for registering an account; string getters return an empty string in place of
 * null, and the language number is passed through unchanged.
 */
package com.taltalia.eye.sdk.base.entity.param;

public class AccountRegisterParam {

    private String userName;//用户名
    @Deprecated
    private String qv_encryptPassword;//加密后的密码
    private String password;//注册密码
    private String email;//注册邮箱
    private String qv_nickName;//昵称
    /**
     * A primitive int, so it reads as 0 when never set; nothing here maps or checks its value.
     */
    private int hs_iLanguage;//语言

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

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getHs_iLanguage() {
        return hs_iLanguage;
    }

    public void setHs_iLanguage(int hs_iLanguage) {
        this.hs_iLanguage = hs_iLanguage;
    }

    public String getQv_nickName() {
        // Stores the empty string back into the field, unlike the other getters, which leave null
        // in place.
        if (qv_nickName == null) qv_nickName = "";
        return qv_nickName;
    }

    public void setQv_nickName(String qv_nickName) {
        this.qv_nickName = qv_nickName;
    }
}

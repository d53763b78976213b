/*
 * Gathers the optional values of an account request into an XML content element through Simple XML
 * annotations. The caller creates an empty instance, sets the fields its command uses and passes
 * it to the serializer. The serializer writes only non-null fields, each under the element name in
 * its annotation. The class does not tie any field to another, for example oldPassword to
 * newPassword, so the caller decides which ones go together. With strict = false, reading skips
 * any element that is not mapped.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Content of the account commands (users-*). Only the fields a command uses are set; unset ones are left out of the message. */
@Root(name = "content", strict = false)
public class UserReqContent {
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "password", required = false)
    private String password;
    /**
     * loginType and regionId are Integer so that an unset value stays null and is not written; an
     * int would default to 0 and always be sent.
     */
    @Element(name = "loginType", required = false)
    private Integer loginType;
    /**
     * type is a String element separate from the Integer loginType; each maps to its own element
     * name, so setting one never sets the other.
     */
    @Element(name = "type", required = false)
    private String type;
    @Element(name = "authCode", required = false)
    private String authCode;
    /**
     * This token belongs to the content; Header has its own token field, and the two are written
     * independently under different parent elements.
     */
    @Element(name = "token", required = false)
    private String token;
    @Element(name = "tokenSecret", required = false)
    private String tokenSecret;
    @Element(name = "authorizer", required = false)
    private String authorizer;
    @Element(name = "oldPassword", required = false)
    private String oldPassword;
    @Element(name = "newPassword", required = false)
    private String newPassword;
    @Element(name = "email", required = false)
    private String email;
    @Element(name = "mobile", required = false)
    private String mobile;
    @Element(name = "nick", required = false)
    private String nick;
    @Element(name = "regionId", required = false)
    private Integer regionId;

    /**
     * Simple XML needs this no-argument constructor to build an instance when reading.
     */
    public UserReqContent() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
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

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    /**
     * Includes all fourteen fields in declaration order, with null printed as null.
     */
    @Override
    public String toString() {
        return "UserReqContent{" + "account=" + account + ", " + "password=" + password + ", " + "loginType=" + loginType + ", " + "type=" + type + ", " + "authCode=" + authCode + ", " + "token=" + token + ", " + "tokenSecret=" + tokenSecret + ", " + "authorizer=" + authorizer + ", " + "oldPassword=" + oldPassword + ", " + "newPassword=" + newPassword + ", " + "email=" + email + ", " + "mobile=" + mobile + ", " + "nick=" + nick + ", " + "regionId=" + regionId + "}";
    }
}

package com.taltalia.qvweb.publico.entity;

/** What a free (no-login) registration gave back: the new account and the device it bound. */
public class QvUserFreeRegisterResp extends QvDevBindResp {
    private String accountName;

    public QvUserFreeRegisterResp() {
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String toString() {
        return "QvUserFreeRegisterResp{" + "accountName=" + accountName + ", " + super.toString() + "}";
    }
}

/*
 * Mutable holder for one share invitation. The four strings are stored as given by the constructor
 * or the setters, with no parsing or checking, and toString prints all of them.
 */
package com.taltalia.publico.entity;

/**
 * Invitation to share a device: the page and code to hand on, the inviting account and how long
 * the code stays valid (minutes, as text).
 */
public class QvShareInviteInfo {
    private String invitePage;
    private String inviteCode;
    private String ownerId;
    /**
     * The expiry is kept as text, so a caller must parse it before doing arithmetic with it, for
     * example "30" to 30 minutes; nothing here checks that it is numeric.
     */
    private String expireMinutes;

    public QvShareInviteInfo() {
    }

    /**
     * Sets all four fields in order; null arguments are kept as null.
     */
    public QvShareInviteInfo(String invitePage, String inviteCode, String ownerId, String expireMinutes) {
        this.invitePage = invitePage;
        this.inviteCode = inviteCode;
        this.ownerId = ownerId;
        this.expireMinutes = expireMinutes;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    @Override
    public String toString() {
        return "QvShareInviteInfo{" + "invitePage=" + invitePage + ", inviteCode=" + inviteCode + ", ownerId=" + ownerId + ", expireMinutes=" + expireMinutes + '}';
    }
}

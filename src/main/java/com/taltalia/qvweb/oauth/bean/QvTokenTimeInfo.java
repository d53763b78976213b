package com.taltalia.qvweb.oauth.bean;

/**
 * The time claims of a JWT payload: exp (expiry) and iat (issued at), in seconds since the epoch.
 */
public class QvTokenTimeInfo {
    private long exp;
    private long iat;

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getIat() {
        return iat;
    }

    public void setIat(long iat) {
        this.iat = iat;
    }
}

package com.taltalia.compaths.web.request;

/**
 * The "h" block of a request to the compat alarm service. i is the command id that tells the
 * requests apart, since they all share one path (261 queries the alarm list, 262 deletes records).
 */
public class HsRequestHeader {

    private int i;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }
}

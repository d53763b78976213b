/*
 * Event wrapping a single pushed share message for delivery to subscribers.
 */
package com.taltalia.eye.publico.event;

import com.taltalia.eye.push.entity.ShareMessage;

public class SharePushEvent {
    private ShareMessage msg;

    public SharePushEvent(ShareMessage msg) {
        this.msg = msg;
    }

    public ShareMessage getMsg() {
        return msg;
    }

    public void setMsg(ShareMessage msg) {
        this.msg = msg;
    }
}

// Stand-in for com.igexin.sdk.message.GTCmdMessage of the GeTui push SDK, which no registry here
// serves. The result of a command sent to the push service, told apart by its action code.
package com.igexin.sdk.message;

/**
 * A command result. Subclasses carry each action's fields: FeedbackCmdMessage for
 * {@link #ACTION_FEEDBACK}, SetTagCmdMessage for {@link #ACTION_SET_TAG}.
 */
public class GTCmdMessage extends GTPushMessage {
    /** Result of PushManager.sendFeedbackMessage. */
    public static final int ACTION_FEEDBACK = 10006;
    /** Result of setting tags. */
    public static final int ACTION_SET_TAG = 10009;

    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + ", appid=" + getAppid()
                + ", cid=" + getClientId() + "}";
    }
}

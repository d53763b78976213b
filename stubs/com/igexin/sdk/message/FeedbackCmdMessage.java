// Stand-in for com.igexin.sdk.message.FeedbackCmdMessage of the GeTui push SDK, which no registry
// here serves. PushManager.sendFeedbackMessage answers with one of these.
package com.igexin.sdk.message;

/**
 * The receipt for a feedback report: which task and action it was for, the result and when.
 */
public class FeedbackCmdMessage extends GTCmdMessage {
    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;

    public FeedbackCmdMessage(String taskId, String actionId, String result, long timeStamp) {
        super(ACTION_FEEDBACK);
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}

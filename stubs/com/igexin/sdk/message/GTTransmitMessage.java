// Stand-in for com.igexin.sdk.message.GTTransmitMessage of the GeTui push SDK, which no registry
// here serves. A test builds one around a payload and hands it in with
// GTIntentService.deliverMessageData.
package com.igexin.sdk.message;

/**
 * A pass-through ("transmission") message: the app's own payload bytes, with the task and message
 * ids that a feedback receipt names.
 */
public class GTTransmitMessage extends GTPushMessage {
    private String taskId;
    private String messageId;
    private byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}

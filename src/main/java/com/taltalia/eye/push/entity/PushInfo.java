package com.taltalia.eye.push.entity;

/**
 * What one system notification shows: the id it is posted under (a later notification with the
 * same id replaces it), the notification channel, the title and the text.
 */
public class PushInfo {
    private final int notifyId;
    private final String channelId;
    private final String title;
    private final String content;

    public PushInfo(int notifyId, String channelId, String title, String content) {
        this.notifyId = notifyId;
        this.channelId = channelId;
        this.title = title;
        this.content = content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

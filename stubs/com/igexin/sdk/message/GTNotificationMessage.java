// Stand-in for com.igexin.sdk.message.GTNotificationMessage of the GeTui push SDK, which no
// registry here serves. A test hands one in with GTIntentService.deliverNotification.
package com.igexin.sdk.message;

/**
 * A notification that the push service shows in the status bar: its title and text.
 */
public class GTNotificationMessage extends GTPushMessage {
    private String title;
    private String content;

    public GTNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

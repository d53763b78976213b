// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which no
// registry here serves in a version that still has FirebaseInstanceId. FCM itself is a host that
// can't be reached: a test builds a message with RemoteMessage.Builder and hands it in through
// FirebaseMessagingService.deliverMessage.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One downstream message: its id, its data payload (string keys and values) and an optional
 * notification part. The message lives in a Bundle, the form in which it travels inside the
 * Intent that starts the receiving service; keys beginning with "google." or "gcm." are the
 * message's own fields, every other string entry is data.
 */
public class RemoteMessage {
    static final String KEY_MESSAGE_ID = "google.message_id";
    static final String KEY_TO = "google.to";
    static final String KEY_NOTIFICATION_TITLE = "gcm.notification.title";
    static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    Bundle toBundle() {
        return new Bundle(bundle);
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    /**
     * The data payload; empty, never null, when the message carries none.
     */
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                if (key.startsWith("google.") || key.startsWith("gcm.")) {
                    continue;
                }
                Object value = bundle.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /**
     * The notification part, or null when the message is data only.
     */
    public Notification getNotification() {
        if (!bundle.containsKey(KEY_NOTIFICATION_TITLE) && !bundle.containsKey(KEY_NOTIFICATION_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_NOTIFICATION_TITLE), bundle.getString(KEY_NOTIFICATION_BODY));
    }

    @Override
    public String toString() {
        return "RemoteMessage{id=" + getMessageId() + ", data=" + getData() + "}";
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * Builds a message for a test to hand in. A message built without an id gets a fresh one.
     */
    public static class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            bundle.putString(KEY_TO, to);
        }

        public Builder setMessageId(String messageId) {
            bundle.putString(KEY_MESSAGE_ID, messageId);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        /**
         * Stand-in only: gives the message a notification part, as the FCM console or server
         * would add one.
         */
        public Builder setNotification(String title, String body) {
            bundle.putString(KEY_NOTIFICATION_TITLE, title);
            bundle.putString(KEY_NOTIFICATION_BODY, body);
            return this;
        }

        public RemoteMessage build() {
            Bundle out = new Bundle(bundle);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry.getKey().startsWith("google.") || entry.getKey().startsWith("gcm.")) {
                    throw new IllegalArgumentException("Reserved data key: " + entry.getKey());
                }
                out.putString(entry.getKey(), entry.getValue());
            }
            if (out.getString(KEY_MESSAGE_ID) == null) {
                out.putString(KEY_MESSAGE_ID, "0:" + System.currentTimeMillis() + "%"
                        + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            }
            return new RemoteMessage(out);
        }
    }
}

// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which
// no registry here serves in a version that still has FirebaseInstanceId. It keeps the
// auto-init setting in memory.
package com.google.firebase.messaging;

/**
 * The app-wide FCM entry point; only the auto-init switch is used.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /** FCM starts with auto-init on, unless the app turns it off. */
    private volatile boolean autoInitEnabled = true;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }
}

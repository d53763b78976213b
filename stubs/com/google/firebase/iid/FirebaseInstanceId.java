// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, dropped from
// firebase-messaging 20.x and later), which no registry here serves. FCM is a host that can't be
// reached, so the registration token is one that this stand-in makes itself.
package com.google.firebase.iid;

import java.security.SecureRandom;

/**
 * Holds this app instance's id and FCM registration token, made on first use and kept for the
 * life of the process.
 */
public class FirebaseInstanceId {
    private static final char[] URL_SAFE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
    private static FirebaseInstanceId instance;

    private final SecureRandom random = new SecureRandom();
    private String id;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The instance id: 22 url-safe characters, made on first use.
     */
    private String instanceId() {
        if (id == null) {
            id = randomText(22);
        }
        return id;
    }

    /**
     * The registration token, made on first use: the instance id, a colon and 140 url-safe
     * random characters. The same token comes back until the process ends.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = instanceId() + ":" + randomText(140);
        }
        return token;
    }

    private String randomText(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(URL_SAFE[random.nextInt(URL_SAFE.length)]);
        }
        return builder.toString();
    }
}

// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging),
// which no registry here serves in a version that still has FirebaseInstanceId. FCM is a host that
// can't be reached, so a test hands messages in: deliverMessage and deliverNewToken pass them to
// the app's registered subclass the way Android would, by starting that service with an Intent
// (or straight to it when it is already running).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's FCM receiver. The app declares its subclass in the manifest with an intent
 * filter for {@link #ACTION_MESSAGING_EVENT}; each event reaches it as a start Intent, which
 * {@link #onStartCommand} turns into a call of onMessageReceived or onNewToken.
 */
public class FirebaseMessagingService extends Service {
    /** The intent filter action under which the receiving service is declared. */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private static final String EXTRA_EVENT = "com.google.firebase.messaging.stand_in.event";
    private static final String EXTRA_MESSAGE = "com.google.firebase.messaging.stand_in.message";
    private static final String EXTRA_TOKEN = "com.google.firebase.messaging.stand_in.token";
    private static final String EVENT_MESSAGE = "message";
    private static final String EVENT_NEW_TOKEN = "new_token";

    /** Instances between onCreate and onDestroy, so that an event reaches a running one. */
    private static final List<FirebaseMessagingService> RUNNING = new CopyOnWriteArrayList<>();

    public FirebaseMessagingService() {
        super();
    }

    /**
     * Called for each downstream message. Runs on the thread that handed it in.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Called when a registration token is made or replaced.
     */
    public void onNewToken(String token) {
    }

    /**
     * Called when an upstream message could not be sent.
     */
    public void onSendError(String messageId, Exception exception) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RUNNING.add(this);
    }

    @Override
    public void onDestroy() {
        RUNNING.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleEvent(intent);
        return START_NOT_STICKY;
    }

    private boolean handleEvent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_MESSAGE.equals(event)) {
            Bundle bundle = intent.getBundleExtra(EXTRA_MESSAGE);
            onMessageReceived(new RemoteMessage(bundle));
            return true;
        }
        if (EVENT_NEW_TOKEN.equals(event)) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            return true;
        }
        return false;
    }

    /**
     * Hands a downstream message to the app's registered FirebaseMessagingService subclass.
     *
     * @return false when the app has no such service
     */
    public static boolean deliverMessage(Context context, RemoteMessage message) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT);
        intent.putExtra(EXTRA_EVENT, EVENT_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, message.toBundle());
        return deliver(context, intent);
    }

    /**
     * Hands a new registration token to the app's registered FirebaseMessagingService subclass,
     * as FCM does when it makes one (see FirebaseInstanceId.getToken for the token itself).
     *
     * @return false when the app has no such service
     */
    public static boolean deliverNewToken(Context context, String token) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT);
        intent.putExtra(EXTRA_EVENT, EVENT_NEW_TOKEN);
        intent.putExtra(EXTRA_TOKEN, token);
        return deliver(context, intent);
    }

    /**
     * The registered service is the one that the app's manifest declares for
     * ACTION_MESSAGING_EVENT. When an instance of it is running, the event goes straight to it;
     * otherwise the service is started with the event, and Android creates it and passes the
     * event to onStartCommand. With no manifest entry, a running instance of any subclass counts
     * as registered. Only instances running in the caller's application are considered.
     */
    private static boolean deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        ComponentName registered = findRegistered(context, intent);
        for (FirebaseMessagingService service : RUNNING) {
            if (service.getApplicationContext() != context.getApplicationContext()) {
                // Left over from an application that is gone (a previous test's).
                RUNNING.remove(service);
                continue;
            }
            if (registered == null || registered.getClassName().equals(service.getClass().getName())) {
                return service.handleEvent(intent);
            }
        }
        if (registered == null) {
            return false;
        }
        intent.setComponent(registered);
        context.startService(intent);
        return true;
    }

    private static ComponentName findRegistered(Context context, Intent intent) {
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null) {
            return null;
        }
        for (ResolveInfo info : found) {
            ServiceInfo service = info.serviceInfo;
            if (service != null && context.getPackageName().equals(service.packageName)) {
                return new ComponentName(service.packageName, service.name);
            }
        }
        return null;
    }
}

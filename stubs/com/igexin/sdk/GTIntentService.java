// Stand-in for com.igexin.sdk.GTIntentService of the GeTui push SDK, which no registry here
// serves. GeTui is a host that can't be reached, so a test hands messages in with the static
// deliver* methods, and PushManager sends its own events (client id, feedback receipts) the same
// way: to the subclass registered with PushManager.registerPushIntentService, by starting it with
// an Intent as Android would (or straight to it when it is already running).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPushMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's GeTui receiver. Each event reaches it as a start Intent, which
 * {@link #onStartCommand} turns into a call of the matching callback, with the service itself as
 * the context.
 */
public abstract class GTIntentService extends Service {
    private static final String EXTRA_EVENT = "com.igexin.sdk.stand_in.event";
    private static final String EXTRA_MESSAGE = "com.igexin.sdk.stand_in.message";
    private static final String EXTRA_PID = "com.igexin.sdk.stand_in.pid";
    private static final String EXTRA_CLIENT_ID = "com.igexin.sdk.stand_in.client_id";
    private static final String EXTRA_ONLINE = "com.igexin.sdk.stand_in.online";

    private static final int EVENT_REGISTERED = 1;
    private static final int EVENT_MESSAGE_DATA = 2;
    private static final int EVENT_COMMAND_RESULT = 3;
    private static final int EVENT_NOTIFICATION_ARRIVED = 4;
    private static final int EVENT_NOTIFICATION_CLICKED = 5;

    /** Instances between onCreate and onDestroy, so that an event reaches a running one. */
    private static final List<GTIntentService> RUNNING = new CopyOnWriteArrayList<>();

    /** The pid of the process that runs the push service. */
    public abstract void onReceiveServicePid(Context context, int pid);

    /** The client id, the address under which the push server reaches this app instance. */
    public abstract void onReceiveClientId(Context context, String clientId);

    /** A pass-through message with the app's own payload. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** The connection to the push server came up or went down. */
    public abstract void onReceiveOnlineState(Context context, boolean online);

    /** The result of a command sent through PushManager. */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    /** A notification arrived, before it is shown. */
    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    /** The user tapped a notification. */
    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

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
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
            case EVENT_REGISTERED:
                onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                return true;
            case EVENT_MESSAGE_DATA:
                onReceiveMessageData(this, (GTTransmitMessage) message);
                return true;
            case EVENT_COMMAND_RESULT:
                onReceiveCommandResult(this, (GTCmdMessage) message);
                return true;
            case EVENT_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(this, (GTNotificationMessage) message);
                return true;
            case EVENT_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(this, (GTNotificationMessage) message);
                return true;
            default:
                return false;
        }
    }

    /**
     * Hands a pass-through message to the registered service. Its app id, package and client id
     * are filled in from PushManager; a missing task or message id gets a fresh one.
     *
     * @return false before PushManager is initialized and a service registered
     */
    public static boolean deliverMessageData(Context context, GTTransmitMessage msg) {
        if (msg.getTaskId() == null || msg.getTaskId().isEmpty()) {
            msg.setTaskId(newId());
        }
        if (msg.getMessageId() == null || msg.getMessageId().isEmpty()) {
            msg.setMessageId(newId());
        }
        return deliverMessage(context, EVENT_MESSAGE_DATA, msg);
    }

    /**
     * Hands a notification to the registered service: arrived, or tapped when clicked is true.
     */
    public static boolean deliverNotification(Context context, GTNotificationMessage msg, boolean clicked) {
        return deliverMessage(context, clicked ? EVENT_NOTIFICATION_CLICKED : EVENT_NOTIFICATION_ARRIVED, msg);
    }

    /**
     * Hands a command result (e.g. a SetTagCmdMessage) to the registered service.
     */
    public static boolean deliverCommandResult(Context context, GTCmdMessage msg) {
        return deliverMessage(context, EVENT_COMMAND_RESULT, msg);
    }

    /**
     * Sent by PushManager once it is initialized and a service is registered: the service pid,
     * the client id and the online state, in that order.
     */
    static boolean deliverRegistration(Context context, int pid, String clientId, boolean online) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EVENT, EVENT_REGISTERED);
        intent.putExtra(EXTRA_PID, pid);
        intent.putExtra(EXTRA_CLIENT_ID, clientId);
        intent.putExtra(EXTRA_ONLINE, online);
        return deliver(context, intent);
    }

    private static boolean deliverMessage(Context context, int event, GTPushMessage msg) {
        if (!PushManager.getInstance().stamp(context, msg)) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_MESSAGE, msg);
        return deliver(context, intent);
    }

    /**
     * To a running instance of the registered class in the caller's application when there is
     * one, else by starting it.
     */
    private static boolean deliver(Context context, Intent intent) {
        Class<? extends GTIntentService> registered = PushManager.getInstance().registeredIntentService();
        if (registered == null) {
            return false;
        }
        for (GTIntentService service : RUNNING) {
            if (service.getApplicationContext() != context.getApplicationContext()) {
                // Left over from an application that is gone (a previous test's).
                RUNNING.remove(service);
                continue;
            }
            if (service.getClass() == registered) {
                return service.handleEvent(intent);
            }
        }
        intent.setClass(context, registered);
        context.startService(intent);
        return true;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

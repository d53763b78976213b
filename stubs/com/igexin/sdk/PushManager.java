// Stand-in for com.igexin.sdk.PushManager of the GeTui push SDK, which no registry here serves.
// GeTui is a host that can't be reached: this stand-in makes the client id itself (kept in the
// app's preferences, so it stays the same across starts) and answers feedback reports itself.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTPushMessage;

import java.security.SecureRandom;

/**
 * The app's handle on the push service: initialize starts it and gives this app instance its
 * client id, registerPushIntentService names the service that receives the events.
 */
public class PushManager {
    private static final String PREFS = "com.igexin.sdk.stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    /** The manifest meta-data that holds the app's GeTui app id. */
    private static final String META_APP_ID = "PUSH_APPID";
    /** Feedback action ids that an app may send: 90001 to 90999. */
    private static final int FEEDBACK_ACTION_MIN = 90001;
    private static final int FEEDBACK_ACTION_MAX = 90999;

    private static PushManager instance;

    private Context appContext;
    private String clientId;
    private String appId;
    private Class<? extends GTIntentService> intentService;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the app's push service and gives this app instance its client id (the one saved
     * before, or a new one). When a receiving service is registered already, it gets the client id
     * now.
     */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        synchronized (this) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            clientId = prefs.getString(KEY_CLIENT_ID, null);
            if (clientId == null) {
                clientId = newClientId();
                prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
            }
            appId = readAppId(appContext);
        }
        if (userServiceClass != null) {
            context.startService(new Intent(context, userServiceClass));
        }
        sendRegistration(context);
    }

    /**
     * Names the service that receives the events. Once initialized, it gets the client id now.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        synchronized (this) {
            intentService = intentServiceClass;
        }
        sendRegistration(context);
    }

    /**
     * Reports that a pass-through message was acted on. The receipt, a FeedbackCmdMessage, comes
     * back to the registered service's onReceiveCommandResult on the main thread.
     *
     * @return false before initialize, without task or message id, or with an action id outside
     *         90001..90999
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        synchronized (this) {
            if (clientId == null || isEmpty(taskid) || isEmpty(messageid)
                    || actionid < FEEDBACK_ACTION_MIN || actionid > FEEDBACK_ACTION_MAX) {
                return false;
            }
        }
        final Context target = appContext;
        final FeedbackCmdMessage receipt = new FeedbackCmdMessage(taskid, String.valueOf(actionid), "ok",
                System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService.deliverCommandResult(target, receipt);
            }
        });
        return true;
    }

    /**
     * The client id, or null before initialize.
     */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    synchronized Class<? extends GTIntentService> registeredIntentService() {
        return intentService;
    }

    /**
     * Fills in the fields that the push service sets on each message.
     *
     * @return false before initialize
     */
    synchronized boolean stamp(Context context, GTPushMessage msg) {
        if (clientId == null) {
            return false;
        }
        msg.setAppid(appId);
        msg.setPkgName(appContext.getPackageName());
        msg.setClientId(clientId);
        return true;
    }

    private void sendRegistration(Context context) {
        String cid;
        synchronized (this) {
            if (clientId == null || intentService == null) {
                return;
            }
            cid = clientId;
        }
        GTIntentService.deliverRegistration(context, Process.myPid(), cid, true);
    }

    private static String readAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(META_APP_ID);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // No package information: the app id stays empty.
        }
        return "";
    }

    /**
     * 32 lower-case hex digits.
     */
    private static String newClientId() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder builder = new StringBuilder(32);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}

package com.taltalia.eye.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service for the GT channel, which AlarmPushManager hands to
 * QvGtPushManager.initPush. The push SDK starts it and runs in it; the messages themselves reach
 * GTPushMessageService, so this service offers no binding.
 */
public class GTPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

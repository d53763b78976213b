/*
 * Sets up push delivery: it makes sure the notification channels exist, passes the chosen mode to
 * QvOpenSDK, then starts one provider's push client. One instance is built lazily through the
 * holder class and reached through getInstance. Any mode other than PUSH_MODE_GT or PUSH_MODE_FCM,
 * including PUSH_MODE_ALL, is still passed to QvOpenSDK but starts no provider here.
 */
package com.taltalia.eye.push;

import android.os.Build;

import com.taltalia.eye.publico.App;
import com.taltalia.eye.push.getui.GTPushMessageService;
import com.taltalia.eye.push.getui.GTPushService;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvpushf.QvFcmPushManager;
import com.taltalia.qvpushgt.QvGtPushManager;

public class AlarmPushManager {
    public static final int PUSH_MODE_GT = 0;
    public static final int PUSH_MODE_FCM = 1;
    public static final int PUSH_MODE_ALL = 10;

    public static final int PUSH_PLATFORM_GT = 0;//个推
    public static final int PUSH_PLATFORM_FCM = 1;//FCM推送
    public static final int PUSH_PLATFORM_UNSPECIFIED = -1;//推送平台未知

    public static synchronized AlarmPushManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化推送
     * 1.初始化消息通道
     * 2.初始化对应推送服务商的推送
     */
    public void initialize(final int pushMode) {
        // Channels are set up before any provider starts, so on Android 8.0 and later a push that
        // arrives right after start already has a channel to post to.
        initNotificationChannel();//初始化消息通道
        QvOpenSDK.getInstance().setPushMode(pushMode);
        switch (pushMode) {
            case PUSH_MODE_GT://开启个推
                LogUtil.i("start gt push");
                // The provider client is given the application context and the app's own service
                // and message-service classes.
                QvGtPushManager.getInstance().initPush(
                        App.getInstance(),
                        GTPushService.class,
                        GTPushMessageService.class
                );
                break;
            case PUSH_MODE_FCM://开启FCM推送
                LogUtil.i("start fcm push");
                QvFcmPushManager.getInstance().initPush(App.getInstance());
                break;
        }
    }

    /**
     * android8以上需要配置消息渠道
     */
    private void initNotificationChannel() {
        // Notification channels exist only from API 26, so below that the call is skipped and
        // NotificationChannel is never touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlarmPushProcessor.getInstance().initNotificationChannel();
        }
    }

    private AlarmPushManager() {
    }

    /**
     * The holder is not loaded until getInstance first reads it, so the manager is created on
     * first use.
     */
    private static class SingletonHolder {
        private static final AlarmPushManager instance = new AlarmPushManager();
    }
}

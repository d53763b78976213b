/*
 * Process-wide singleton that starts FCM push. It hands the application to QvCore, turns Firebase
 * auto-init on if it is off, reads the current device token and registers it through QvPushHelper
 * in mode 1. Any exception is logged and swallowed, so the caller is not told when registration
 * fails.
 */
package com.taltalia.qvpushf;

import android.app.Application;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.taltalia.core.QvCore;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.QvPushHelper;

/**
 * FCM推送管理器
 */

public class QvFcmPushManager {
    private QvFcmPushManager() {}

    public static QvFcmPushManager getInstance() {
        return QvFcmPushManager.SingletonHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and once, guarded by class initialization.
     */
    private static class SingletonHolder {
        private static final QvFcmPushManager instance = new QvFcmPushManager();
    }

    /**
     * 初始化推送相关参数
     *
     * @param application ApplicationContext
     */
    public void initPush(Application application) {
        // Set before the try block, so QvCore keeps the application even when the Firebase calls
        // throw.
        QvCore.getInstance().setApplication(application);
        try {
            if (!FirebaseMessaging.getInstance().isAutoInitEnabled()) {
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            }
            //获取deviceToken
            String deviceToken = FirebaseInstanceId.getInstance().getToken();
            // getToken can return null before Firebase has produced a token;
            // QvFcmPushService.onNewToken repeats this registration with the token once it
            // arrives.
            QvPushHelper.PushModeInit(application, 1, deviceToken);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}

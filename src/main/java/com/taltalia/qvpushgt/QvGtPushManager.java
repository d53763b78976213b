/*
 * Process-wide singleton that starts the PushManager SDK. It hands the application to QvCore,
 * initializes PushManager with the caller's push service class, then registers the caller's
 * GTIntentService to receive its events. Returns true only when both calls complete; any exception
 * is logged and false is returned.
 */
package com.taltalia.qvpushgt;

import android.app.Application;
import android.app.Service;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.taltalia.core.QvCore;
import com.taltalia.publico.utils.LogUtil;

public class QvGtPushManager {
    private QvGtPushManager() {}

    public static QvGtPushManager getInstance() {
        return QvGtPushManager.SingletonHolder.instance;
    }

    /**
     * Loaded on the first getInstance call, so the instance is created lazily and once, guarded by
     * class initialization.
     */
    private static class SingletonHolder {
        private static final QvGtPushManager instance = new QvGtPushManager();
    }

    /**
     * 初始化推送相关参数
     *
     * @param application ApplicationContext
     */
    public boolean initPush(Application application, Class<? extends Service> pushService, Class<? extends GTIntentService> intentService) {
        // Set before the try block, so QvCore keeps the application even when initialization
        // throws.
        QvCore.getInstance().setApplication(application);
        try {
            PushManager.getInstance().initialize(application, pushService);
            // Runs only after initialize returns; if initialize throws, the intent service is
            // never registered and the method returns false.
            PushManager.getInstance().registerPushIntentService(application, intentService);
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

}

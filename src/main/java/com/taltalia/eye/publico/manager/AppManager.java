/*
 * Process-wide singleton that runs one-time app startup. The first initApp call moves a stored
 * account, and a password if one is stored, from SpUtil into AppInfo. It then clears those SpUtil
 * entries and initializes the SDK. Later calls return at once.
 */
package com.taltalia.eye.publico.manager;

import android.text.TextUtils;

import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.qvlib.util.LogUtil;

public class AppManager {

    private boolean initState = false;

    private AppManager() {

    }

    public static AppManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void initApp() {
        if (initState){
            return;
        }
        // The flag is set before any work runs, so if migration or SDK init throws, a later
        // initApp call will not retry.
        initState = true;
        LogUtil.i("init app");
        migrationData();
        SdkManager.getInstance().init();
    }

    // 数据迁移
    private void migrationData() {
        migrationAccountInfo();
    }

    private void migrationAccountInfo() {
        String account = SpUtil.getInstance().getAccount();
        // With no stored account nothing is migrated, and a stored password alone stays in SpUtil.
        if (TextUtils.isEmpty(account)){
            return;
        }

        AppInfo appInfo = AppInfo.getInstance();
        appInfo.setAccount(account);
        // Clearing the old value makes this migration find nothing on later launches.
        SpUtil.getInstance().setAccount("");

        String password = SpUtil.getInstance().getPassword();
        if (!TextUtils.isEmpty(password)){
            appInfo.setPassword(password);
            SpUtil.getInstance().setPassword("");
        }
        appInfo.update();
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static class SingletonInstance {
        private static final AppManager INSTANCE = new AppManager();
    }
}

/*
 * Sets up the shared libraries once per process before any screen runs. onCreate calls
 * AppConfig.init first because later steps read from it: initDBFlow reads AppConfig.debug, and the
 * version manager reads the server address and port. After that come qvlib, the database, the SDK
 * flags, crash reporting, device sharing and finally the app manager. The class also holds a
 * back-key flag that a daemon Timer clears after a delay, and it routes the publico LogUtil into
 * qvlib's logger.
 */
package com.taltalia.eye.publico;

import android.app.Activity;

import com.Player.Source.LogOut;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.database.SQLCipherHelperImpl;
import com.taltalia.eye.publico.manager.AppManager;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.version.AppVersionManager;
import com.taltalia.eye.share.manager.DeviceShareManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvlib.QvLibCore;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class App extends QvBaseApp {

    /**
     * Only the timer task in excuteExitTimerTask writes this flag in this class, and it only
     * clears it, so setting it to true is left to callers.
     */
    public boolean backKeyPressed = false;
    /**
     * A daemon timer (the true argument), so a pending reset never keeps the process alive; a
     * single timer thread runs every scheduled reset in turn.
     */
    private Timer timer = new Timer(true);
    /**
     * Delay in milliseconds before backKeyPressed is cleared; it starts at 1500, the same floor
     * that setBackKeyPressedDuration enforces.
     */
    private int backKeyPressedDuration = 1500;
    /**
     * Read and written only through isRun and setRun; nothing in this class acts on it.
     */
    private boolean isRun = true;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init();
        initQvLib();
        initDBFlow();
        SDKConfig.AUTH_MANAGER_V2 = true;
        SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true;
        SDKConfig.DEV_MODE = true;

        AppVersionManager.getInstance().setDebugMode(true);
        AppVersionManager.getInstance()
                .init(this, AppConfig.VERSION_SERVER_ADDRESS, AppConfig.VERSION_SERVER_PORT, 4041, String.valueOf(8));
        // The player library's log output follows the stored debug-mode preference as read at
        // startup; changing the preference later does not update it here.
        LogOut.isShow = SpUtil.getInstance().isDebugMode();

        DeviceManager.receiveDeviceInfoChange();

        // 初始化Crash上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        DeviceShareManager.getInstance().init(this);
        // Starts the SDK (SdkManager) before the launcher's presenter uses it; nothing else calls it.
        AppManager.getInstance().initApp();
    }


    public void setBackKeyPressedDuration(int duration) {
        // 设置的时长一定不小于初始值
        if (duration >= 1500) {
            // Example: passing 1000 keeps the current delay and passing 2000 replaces it; there is
            // no upper limit.
            this.backKeyPressedDuration = duration;
        }
    }

    public void excuteExitTimerTask() {
        TimerTask exitTimerTask = new TimerTask() {
            @Override
            public void run() {
                backKeyPressed = false;
            }
        };
        // Each call queues a new one-shot task and never cancels earlier ones, so two quick calls
        // clear the flag twice. The delay is read now, so a later setBackKeyPressedDuration does
        // not change tasks already queued.
        timer.schedule(exitTimerTask, backKeyPressedDuration);
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    @Override
    protected void onActivityStarted(Activity activity) {

    }

    @Override
    protected void onActivityStopped(Activity activity) {

    }

    /**
     * Registers AppDatabase with DBFlow. When AppConfig.debug is false, the database is opened
     * through SQLCipherHelperImpl; in debug builds the builder keeps DBFlow's default open helper.
     */
    public void initDBFlow() {
        FlowManager.init(this);
        DatabaseConfig.Builder builder = new DatabaseConfig.Builder(AppDatabase.class);
        if (!AppConfig.debug) {
            builder.openHelper(SQLCipherHelperImpl::new);
        }
        // This second init passes a FlowConfig that carries the database config built above; the
        // bare init call before it had no database config.
        FlowManager.init(FlowConfig.builder(this)
                .addDatabaseConfig(builder.build())
                .build());
    }

    /**
     * Order matters here: the keystore is set up before QvLibCore, and then come the Wi-Fi helper,
     * report logging, log routing and the permission dialog texts.
     */
    private void initQvLib() {
        QvEncryptKeyStoreUtil.initKeyStore();
        QvLibCore.getInstance().init("com.example.viewer");
        QvWifiUtil.getInstance().init(this);
        // The report header comes from a lambda, so the server IP and port are read from SpUtil
        // each time it runs, not once at startup. The time shown is a fixed millisecond constant
        // formatted with Locale.CHINA, not the current clock.
        QvAppReportHelper.getInstance().initLogUtil(
                SpUtil.getInstance().isDebugMode(),
                () -> "编译时间 " + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(new Date(1612611539877L)) + "\n" +
                        "App application id: com.example.viewer\n" +
                        "App Version Code: 8\n" +
                        "当前连接的服务器 " + SpUtil.getInstance().getAppServiceIp() +
                        " : " + SpUtil.getInstance().getAppServicePort()
        );
        // Routes output from com.taltalia.publico's LogUtil into qvlib's LogUtil. Throwables keep
        // only toString(), with no stack trace, glued straight onto msg. wtf is logged at warn
        // level.
        LogUtil.customLogger = new LogUtil.CustomLogger() {
            @Override
            public void d(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.d(tag, msg);
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.d(tag, msg + tr.toString());
            }

            @Override
            public void e(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.e(tag, msg + tr.toString());
            }

            @Override
            public void i(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.i(tag, msg);
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.i(tag, msg + tr.toString());
            }

            @Override
            public void v(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.v(tag, msg);
            }

            @Override
            public void v(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.v(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, tr.toString());
            }

            @Override
            public void wtf(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg + tr.toString());
            }

            @Override
            public void wtf(String tag, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, tr.toString());
            }
        };
        // Hands qvlib the string resource ids it uses for permission-request messages and buttons.
        QvPermissionUtils.init(
                R.string.permission_request_failure,
                R.string.permission_message_permission_failed,
                R.string.permission_resume,
                R.string.cancel,
                R.string.key_setting
        );
    }

}

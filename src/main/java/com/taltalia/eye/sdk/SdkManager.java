/*
 * Sets up the device SDK once and connects its callbacks to the app. init() configures push,
 * audio, the encrypt key, file paths, the server address, port and key, and an optional HS compat
 * manager on the QvOpenSDK singleton, and then starts the SDK. Login is not run directly: a
 * completion listener runs it only after the SDK reports that it is ready, and only while
 * AppVariate.isInStart is true. Device online status and network changes are forwarded to
 * DeviceManager, DeviceHelper and EventBus.
 */
package com.taltalia.eye.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.taltalia.compaths.QvCompatHsManager;
import com.taltalia.core.QvCore;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.event.MessageNetworkChange;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.AlarmPushManager;
import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.processor.QvClientCoreProcessor;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SdkManager {
    /**
     * The flag is set before any setup step, so every later init() call returns at once. Nothing
     * in this class resets it.
     */
    private boolean initState = false;
    private int checkTime = 0;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * In this holder idiom, the instance is built when getInstance() first loads the holder class.
     * Class initialization runs only once, so a single SdkManager is ever created.
     */
    private static class SingletonHolder {
        private static final SdkManager instance = new SdkManager();
    }

    public void init() {
        if (initState) return;
        initState = true;

        LogUtil.i("init sdk");

        Application application = App.getInstance();
        AlarmPushManager.getInstance().initialize(AppConfig.PUSH_MODE);
        QvCore.getInstance().setAudioParam(true,true,false);
        QvOpenSDK.getInstance().setEncryptKey(QvEncryptKeyStoreUtil.get());
        SdkInitParam sdkInitParam = QvClientCoreProcessor.getInstance().getSdkInitParam();
        setDeviceOnlineStatusListener();
        QvMediaStoreUtil.setPath(application.getString(R.string.app_name));
        String picPath = sdkInitParam.getAlbumPath();
        String videoPath = sdkInitParam.getVideoPath();
        // The thumbnail and preset-snapshot folders live under app-private storage and end with a
        // separator, so callers can append a file name directly.
        String viewPath = application.getFilesDir() + File.separator + "thumbnail" + File.separator;
        AppVariate.presetPath = application.getFilesDir() + File.separator + "presetSnapShot" + File.separator;
        // The key is built in three steps: take the stored service id, or the default when none is
        // stored, add the fixed suffix, then Base64-encode the result. For example, an empty
        // stored id gives "C0041,A0041&4041&0" before encoding.
        String serviceId = SpUtil.getInstance().getServiceId();
        if (TextUtils.isEmpty(serviceId)) serviceId = "C0041,A0041";
        serviceId = serviceId + "&4041&0";
        serviceId = QvBase64.encode(serviceId.getBytes());
        String address = SpUtil.getInstance().getAppServiceIp();
        // The stored port is overwritten with the config value on every init. A stored IP, when it
        // is non-empty, is used instead of AppConfig.QV_SERVER_ADDRESS.
        SpUtil.getInstance().setAppServicePort(AppConfig.QV_SERVER_PORT);
        int port = AppConfig.QV_SERVER_PORT;
        address = TextUtils.isEmpty(address) ? AppConfig.QV_SERVER_ADDRESS : address;
        QvOpenSDK.getInstance()
                .setFilePath(picPath, videoPath, viewPath)
                .setService(address, port)
                .setKey(serviceId)
                .setAuthMode(AppVariate.getAuthMode())
                .setAuthVersionCode(2)
                .setP2PManager(QvP2PClientV1.getInstance())
                .setLoginDirectShareMode(true)
        ;

        // The compat manager is attached only when an HS address is configured. With an empty
        // address, the SDK starts without it.
        if (!TextUtils.isEmpty(AppConfig.HS_SERVER_ADDRESS)) {
            QvCompatHsManager hsManager = new QvCompatHsManager(application);
            hsManager.setAddress(AppConfig.HS_SERVER_ADDRESS);
            hsManager.setServicePort(AppConfig.HS_SERVER_PORT);
            hsManager.setPushFlag("1000000291");
            QvOpenSDK.getInstance().setCompatManager(hsManager);
        }

        // start() is called only after every setter above, so it sees the full configuration.
        QvOpenSDK.getInstance().start(application);
        LogUtil.i("start");

        // initLogin only decides the auth mode and registers a listener. The actual login waits
        // for the SDK's completion callback.
        initLogin();
        preConnect();
        setNetChangeListener();
    }

    private void initLogin() {
        // This runs on the first run flagged by SpUtil. The flag is cleared, and no-login mode
        // (auth mode 1) is chosen when the web module has a no-login user name but this app has no
        // saved account.
        if (SpUtil.getInstance().isFirstCoverInstallQvHome()) {
            SpUtil.getInstance().setIsFirstCoverInstallQvHome(false);

            String webNoLoginName = com.taltalia.qvweb.publico.utils.SpUtil.getInstance().getNoLoginUserName();
            String eyeName = AppInfo.getInstance().getAccount();
            if (!TextUtils.isEmpty(webNoLoginName) && TextUtils.isEmpty(eyeName))
                AppVariate.setAuthMode(1);
        }

        // In no-login mode the user is marked as logged in with an empty User straight away,
        // before the SDK completes.
        if (AppVariate.isNoLoginMode()) {
            AppVariate.setUser(new User());
            AppVariate.setIsLoginSuccess(true);
        }

        QvOpenSDK.getInstance().setInitListener(() -> {
            LogUtil.i("onComplete");
            // If the app has left its start phase by the time the SDK completes, no login is
            // attempted.
            if (!AppVariate.isInStart) {
                LogUtil.e("not in start");
                return;
            }
            if (AppVariate.isNoLoginMode()) {
                UserHelper.getInstance().noLoginInit(true, i -> LogUtil.i("no login ret: " + i));
            } else {
                String account = AppInfo.getInstance().getAccount();
                String password = AppInfo.getInstance().getPassword();
                // This branch runs when the account, the password or the remember-password setting
                // is missing. The device list is rebuilt from the IP devices in the local
                // database, and a login-change event follows once initDeviceList calls back.
                // Otherwise a full account login runs.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || !SpUtil.getInstance().getRememberPwd()) {
                    DeviceManager.clearDeviceList();
                    DeviceManager.getDeviceList().addAll(AppDatabase.getIpDeviceInfoList());
                    SdkDeviceCoreHelper.getInstance().initDeviceList(i -> sendLoginState(false));
                } else {
                    UserHelper.getInstance().userLogin(account, password, true, i -> LogUtil.i("user login ret: " + i));
                }
            }

        });
    }

    private void sendLoginState(boolean isSuccess) {
        LogUtil.i("sendLoginState : " + isSuccess);
        // The posted event carries no success flag; isSuccess appears only in the log. The post is
        // delayed through QvRxJavaUtils.Wait with the value 2.
        QvRxJavaUtils.Wait(2, () -> EventBus.getDefault().post(new MessageLoginChangeEvent()));
    }

    private void preConnect() {
        LogUtil.i("preConnect");
    }

    private void setDeviceOnlineStatusListener() {
        QvCore.getInstance().addOnlineListener(deviceOnlineStatus -> {
            String uid = deviceOnlineStatus.getUid();
            Device device = DeviceManager.getDevice(uid);
            // Status updates for uids that DeviceManager does not know are ignored.
            if (device == null)
                return;
            device.setStatus(deviceOnlineStatus);
            // Only bound, non-battery devices that report P2P online are pre-connected. LAN-added
            // devices that report LAN online are also passed to DeviceHelper, whatever the result
            // of the P2P check.
            if (deviceOnlineStatus.isP2pOnline() && device.isBindDevice() && !device.isBatterDevice()) {
                QvDeviceSDK.getInstance().preConnect(uid);
            }
            if (device.isLanAddType() && deviceOnlineStatus.isLanOnline())
                DeviceHelper.getInstance().setLanConnectDevice(device, deviceOnlineStatus);
        });
    }

    private void setNetChangeListener() {
        QvOpenSDK.getInstance().setNetworkCallback(isConnect -> {
            // Each connectivity change from the SDK is posted as a MessageNetworkChange event.
            EventBus.getDefault().post(new MessageNetworkChange(isConnect));
        });
    }

    public boolean isInitState() {
        LogUtil.i("is init : " + initState);
        return initState;
    }

    public void reconnectP2p() {
        // This calls the SDK's reconnect directly, without checking initState.
        QvOpenSDK.getInstance().reconnect();
    }
}

/*
 * Keeps one process-wide instance that configures and starts the SDK's network layer, mostly by
 * writing static fields in SDKVariates, SDKConfig and the auth request helpers rather than its own
 * state. initParams, SetCertificatePath, setAuthVersionCode and setP2pTestTimeout store settings
 * that start reads later, so they must be called first. start logs the version, initializes the
 * location manager, builds the P2P client, initializes the down channel, restores a cached region,
 * and then starts online-status polling. Query and listener methods forward to the
 * QvOnlineDeviceHelper singleton, looking each umid up in QvVariates to pass its Hs flag.
 */
package com.taltalia.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QvCore{

    /**
     * Fired once the down channel reports initialization, either from the callback set in
     * initDownChannel or at once from setInitListener when that has already happened.
     */
    public interface InitListener {
        void onComplete();
    }
    private InitListener initListener;
    public static String CLIENT_PRI_KEY = "client.bks";
    public static String TRUSTSTORE_PUB_KEY = "server.bks";
    private static String PATH_CLIENT_TXT = "client.txt";
    private static String PATH_CLIENT_PEM = "client.pem";
    private static String PATH_CA_PEM = "ca.pem";
    /**
     * Passed to the P2P manager only inside createP2PClient, so a new value takes effect only if
     * set before start.
     */
    private int p2pTestTimeout = 1000;
    /**
     * Chooses the fallback in the down-channel callback when no InitListener is set: finish
     * auth-manager init (V2) or log in again (legacy).
     */
    private boolean isLocalMode = false;
    /**
     * Static and shared by every caller; createP2PClient reads the CA, client text and client PEM
     * paths during start, so this must run before start to matter.
     */
    public static void SetCertificatePath(String _clientTxt,String _clientPem,String _caPem,String _ketPriKey,
                                          String _trustStorePubKey){
        PATH_CLIENT_TXT = _clientTxt;
        PATH_CLIENT_PEM = _clientPem;
        PATH_CA_PEM = _caPem;
        CLIENT_PRI_KEY = _ketPriKey;
        TRUSTSTORE_PUB_KEY =_trustStorePubKey;
    }

    /**
     * Any value other than 0, 1 or 2 throws before anything changes. For example, 2 sets both
     * helpers' VERSION to v1.13 and turns NEW_ADD_DEVICE_PROTOCOL on, while 0 never touches that
     * flag, so going from 1 or 2 back to 0 leaves it true.
     */
    public void setAuthVersionCode(int authVersionCode) {
        if(authVersionCode != 0 && authVersionCode != 1&& authVersionCode != 2){
            throw new IllegalArgumentException();
        }
        SDKVariates.AUTH_VERSION_CODE = authVersionCode;
        switch (authVersionCode) {
            case 1: {
                UserAuthRequestHelper.VERSION = "v1.10";
                UserAuthJsonRequestHelper.VERSION = "v1.10";
                SDKConfig.NEW_ADD_DEVICE_PROTOCOL = true;
                break;
            }
            case 2: {
                UserAuthRequestHelper.VERSION = "v1.13";
                UserAuthJsonRequestHelper.VERSION = "v1.13";
                SDKConfig.NEW_ADD_DEVICE_PROTOCOL = true;
                break;
            }
            default:
            case 0: {
                UserAuthRequestHelper.VERSION = "";
                UserAuthJsonRequestHelper.VERSION = "";
                break;
            }
        }
    }

    /**
     * Runs once, when SingletonHolder is first loaded, so native logging is set up before any
     * other call on this object.
     */
    private QvCore() {
        QvJniApi.initLog();
    }

    /**
     * The JVM initializes a nested class only on first use and only once, so the instance is built
     * lazily on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final QvCore instance = new QvCore();
    }

    public static QvCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Stores server, context and app values in static SDKVariates fields that start reads later.
     * Host h with port 8080 gives the local URL h:8080, which is written to preferences only when
     * it differs from the saved one. oemID must not be null, and its commas are removed before the
     * native init, so a,b is passed as ab.
     */
    public void initParams(Context context, String serverDomain, int serverPort, String oemID,
                           int appID, String albumPath, String videoPath, String thumbnailPath) {
        SDKVariates.ADDRESS = serverDomain;
        SDKVariates.PORT = serverPort;
        SDKVariates.applicationContext = context;
        SDKVariates.OEM_ID = oemID;
        SDKVariates.APP_ID = appID;
        String localUrl = serverDomain + ":" + serverPort;
        if (!SpUtil.getInstance().getLocalUrl().equals(localUrl)) {
            SpUtil.getInstance().setLocalUrl(localUrl);
        }
        VideoPlayer.setAlbumPath(albumPath);
        VideoPlayer.setVideoPath(videoPath);
        VideoPlayer.setThumbnailPath(thumbnailPath);
        String cbbConfig = "";
        // If CBBConfig.xml cannot be opened or read, the error is only logged and native init
        // still runs with an empty config.
        try {
            cbbConfig = DataUtils.getInputStream2String(context.getAssets().open("CBBConfig.xml"));
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        QvJniApi.init(cbbConfig, oemID.replaceAll(",", ""));
    }

    public void setApplication(Application context) {
        SDKVariates.applicationContext = context;
    }

    public void setAudioParam(boolean _isAudioAecm, boolean _isAudioNs, boolean _isAudioAgc) {
        SDKVariates.STATE_AUDIO_AECM = _isAudioAecm;
        SDKVariates.STATE_AUDIO_NS = _isAudioNs;
        SDKVariates.STATE_AUDIO_AGC = _isAudioAgc;
    }

    /**
     * sdk start启动
     */
    public void start() {
        // Order matters: checkSavedConnect needs the context and OEM id saved by initParams, and
        // online polling starts only after the P2P client and down channel exist.
        LogUtil.i(QvOpenSDK.getInstance().getVersionInfo());
        checkSavedConnect(SDKVariates.applicationContext, SDKVariates.OEM_ID);
        QvOnlineDeviceHelper.getInstance().start();
    }

    /**
     * 重新连接
     */
    public void resetConnect() {
        QvJniApi.ResetNetPortServer();
    }

    public void addOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        QvOnlineDeviceHelper.getInstance().addOnlineListener(listener);
    }

    public void removeOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        QvOnlineDeviceHelper.getInstance().removeOnlineListener(listener);
    }

    public void addQuery(String umid) {
        // An umid missing from QvVariates is queried as a non-Hs device.
        QvDevice device = QvVariates.getDirectDevice(umid);
        QvOnlineDeviceHelper.getInstance().addQuery(umid, device != null && device.isHsDevice());
    }

    public void addQueryList() {
        QvOnlineDeviceHelper.getInstance().addQueryList(QvVariates.getDeviceList());
    }

    public void addQueryList(List<String> umidList) {
        // Null or empty input returns without calling the helper; unknown umids get a bare
        // QvDevice holding only the umid so that they are still queried.
        if (umidList == null || umidList.size() <= 0) {
            return;
        }
        List<QvDevice> deviceList = new ArrayList<>();
        for (String umid : umidList) {
            QvDevice device = QvVariates.getDirectDevice(umid);
            if (device == null) {
                device = new QvDevice();
                device.setUmid(umid);
            }
            deviceList.add(device);
        }
        QvOnlineDeviceHelper.getInstance().addQueryList(deviceList);
    }

    public void addIpQueryList(List<String> ipList) {
        QvOnlineDeviceHelper.getInstance().addIpQueryList(ipList);
    }

    public void clearDevStateQuery() {
        QvOnlineDeviceHelper.getInstance().clearDevStateQuery();
    }

    public void removeQuery(String umid) {
        QvDevice device = QvVariates.getDirectDevice(umid);
        QvOnlineDeviceHelper.getInstance().removeQuery(umid, device != null && device.isHsDevice());
    }


    public void setLocalMode(boolean isLocalMode) {
        this.isLocalMode = isLocalMode;
    }

    public void setAesKey(byte[] key){
        // key must not be null; an empty array is ignored and any earlier key stays in effect.
        if(key.length > 0){
            EncryptUtil.initAesKey(key);
            LogUtil.i("init encrypt");
        }
    }

    public void clearLocalServerAddress() {
        SpUtil.getInstance().clear();
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
        // Fires at once on the calling thread when the down channel is already initialized, so a
        // listener set after completion still gets its call; passing null turns the callback over
        // to the local-mode branch.
        if(initListener != null && DownChannelManager.getInstance().isInit()){
            initListener.onComplete();
        }
    }



    /**
     * Does nothing when the down channel is already running. Otherwise it starts the V2 auth
     * manager or the legacy user-auth core, chosen by SDKConfig.AUTH_MANAGER_V2, and registers a
     * completion callback; context is used only by the legacy branch.
     */
    public void initDownChannel(Context context) {
        if (DownChannelManager.getInstance().isRunning()) {
            LogUtil.i("auth serve already init ");
        } else {
            if (SDKConfig.AUTH_MANAGER_V2) {
                QvAuthManager.getInstance().init();
                DownChannelManager.getInstance().setDownChannelInitListener(new DownChannelManager.onDownChannelInitListener() {
                    @Override
                    public void initComplete() {
                        // initListener and isLocalMode are read when completion fires, not when
                        // the callback is registered, so setters called in between still count.
                        if(initListener != null){
                            initListener.onComplete();
                        }else if(isLocalMode){
                            QvAuthManager.getInstance().initComplete();
                        }
                    }
                });
            } else {
                QvUserAuthCore.getInstance().initParams(context);
                DownChannelManager.getInstance().setDownChannelInitListener(new DownChannelManager.onDownChannelInitListener() {
                    @Override
                    public void initComplete() {
                        if(initListener != null){
                            initListener.onComplete();
                        }else if(isLocalMode) {
                            QvUserAuthCore.getInstance().reLogin();
                        }
                    }
                });
            }
        }

    }
    public void setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
    }

    /**
     * The location manager is initialized first because createP2PClient reads its type mask; the
     * cached region is switched to only when its saved service URL is non-empty and its id is not
     * negative.
     */
    private void checkSavedConnect(Context context, String OemId) {
        LogUtil.i("qvCore start");
        QvLocationManager.getInstance().init();
        createP2PClient(context, OemId);
        initDownChannel(SDKVariates.applicationContext);
        int lastRegionId = QvLocationManager.getInstance().getLastRegionId();
        String lastLocalServer = QvLocationManager.getInstance().getServiceUrl(0, lastRegionId);
        if (!TextUtils.isEmpty(lastLocalServer) && lastRegionId >= 0) {
            LogUtil.i("read cached url");
            QvLocationManager.getInstance().switchToTargetGroup(lastRegionId);
        }
    }

    /**
     * Configures the shared P2P manager from saved SDKVariates values, the certificate paths and a
     * client id from DataUtils.getUniqueId, then initializes it with the application context.
     */
    private void createP2PClient(Context context, String OemId) {
        String clientId = DataUtils.getUniqueId(context);

        SDKVariates.getP2PManager()
                .setServiceUrl(SDKVariates.ADDRESS)
                .setServicePort(SDKVariates.PORT)
                .setQueryServiceTypeMask(QvLocationManager.getInstance().getTypeMask())
                .setCaPath(PATH_CA_PEM)
                .setKeyPath(PATH_CLIENT_TXT)
                .setCertPath(PATH_CLIENT_PEM)
                .setOem(OemId)
                .setAppId(String.valueOf(SDKVariates.APP_ID))
                .setAppType(String.valueOf(SDKVariates.CLIENT_TYPE))
                .setClientId(clientId)
                .setP2pTestTimeout(p2pTestTimeout)
                .init(context.getApplicationContext());
    }

    /**
     * Copies the asset of the same name into the cache directory in 1024-byte chunks and returns
     * true on success. An existing file longer than 10 bytes counts as already copied and is left
     * as it is; a file of 10 bytes or fewer is written again. It returns false when the file
     * cannot be created or an IOException occurs.
     */
    private static boolean copyAssetAndWrite(Context context, String cacheName) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, cacheName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }
            }
            InputStream is = context.getAssets().open(cacheName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns the absolute path of the cached file, or an empty string when no file of that name
     * exists in the cache directory.
     */
    private String getCachePath(Context context, String cacheName) {
        File file = new File(context.getCacheDir() + File.separator + cacheName);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * Turns native logging and Java-side logging on or off together, so the two log outputs stay
     * in step.
     */
    public void setLogShown(boolean isShow) {
        QvJniApi.showLog(isShow);
        LogUtil.LogSwitch(isShow);
    }
}

package com.taltalia.eye;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.core.QvCore;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.version.AppVersionManager;
import com.taltalia.openapi.SdkStandIns;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import standin.cloud.CloudServer;

/**
 * Shared set-up of the app's tests (Robolectric, with the manifest's App). Call start() from a
 * {@code @BeforeClass}: it starts the cloud stand-in on loopback once per JVM and points the app's
 * settings at it (the eye.service.* and eye.version.* properties that
 * AppConfig.init reads, camera CGI over plain HTTP, the Wi-Fi setup AP address on loopback)
 * before Robolectric creates App, so that App.onCreate opens the database and starts the SDK
 * (AppManager, SdkManager) against the stand-ins. app() then returns the started App once its
 * down channel to the cloud is open. Cameras are simulated in memory by the native-SDK stand-in
 * (camera()). The SDK, the cloud and the cameras keep their state across tests in one JVM, so
 * each test uses names of its own (unique()).
 */
public final class StandIns {

    /** Longest wait for one asynchronous result. */
    public static final long TIMEOUT_MS = 5000;

    private static CloudServer cloud;
    private static int port;

    private StandIns() {
    }

    /** Starts the cloud stand-in (once) and points the app's settings at the stand-ins. */
    public static synchronized CloudServer start() {
        if (cloud == null) {
            CloudServer server = new CloudServer();
            try {
                port = server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("cloud stand-in did not start", e);
            }
            cloud = server;
        }
        System.setProperty(AppConfig.PROP_SERVICE_IP, "127.0.0.1");
        System.setProperty(AppConfig.PROP_SERVICE_PORT, String.valueOf(port));
        System.setProperty(AppConfig.PROP_HS_SERVER_ADDRESS, "127.0.0.1");
        System.setProperty(AppConfig.PROP_HS_SERVER_PORT, String.valueOf(port));
        System.setProperty(AppConfig.PROP_VERSION_IP, "127.0.0.1");
        System.setProperty(AppConfig.PROP_VERSION_PORT, String.valueOf(port));
        System.setProperty(AppConfig.PROP_UPDATE_URL, "http://127.0.0.1:" + port + "/update_Android/");
        AppVersionManager.PROTOCOL = "http";
        SDKConfig.CGI_PROTOCOL = "http";
        SDKConfig.DEVICE_AP_IP = "127.0.0.1";
        return cloud;
    }

    public static CloudServer cloud() {
        return start();
    }

    /** The cloud stand-in's port, which the app's service settings name. */
    public static int cloudPort() {
        start();
        return port;
    }

    /**
     * The App that Robolectric created for this test, with the SDK started and its down channel
     * to the cloud stand-in open. The SDK is started once per JVM, by the first test's App; a
     * later test's App (Robolectric makes one per test, with empty settings) is handed to the SDK
     * in its place.
     */
    public static App app() {
        if (cloud == null) {
            fail("StandIns.start() must run in @BeforeClass, before Robolectric creates App");
        }
        App app = (App) RuntimeEnvironment.getApplication();
        QvCore.getInstance().setApplication(app);
        com.taltalia.qvweb.publico.utils.SpUtil sdkSettings =
                com.taltalia.qvweb.publico.utils.SpUtil.getInstance();
        if (android.text.TextUtils.isEmpty(sdkSettings.getLocalUrl())) {
            sdkSettings.setLocalUrl(AppConfig.QV_SERVER_ADDRESS + ":" + AppConfig.QV_SERVER_PORT);
        }
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        DownChannelManager downChannel = DownChannelManager.getInstance();
        while (!downChannel.isConnected() && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue("down channel to the cloud stand-in not open", downChannel.isConnected());
        return app;
    }

    /** A simulated camera (user "admin", online, on 127.0.0.1 and a port of its own). */
    public static SimCamera camera(String umid, String password, int channels) {
        return SimCameraRegistry.addCamera(umid, password, channels);
    }

    /** An active account made on the cloud; returns its name (an e-mail address). */
    public static String newAccount(String password) {
        String account = unique("user") + "@example.com";
        cloud().addAccount(account, password, "nick", 1);
        return account;
    }

    /** A name no other test uses, e.g. unique("um"). */
    public static String unique(String prefix) {
        return SdkStandIns.unique(prefix);
    }

    /** Runs the main looper's due work, then waits up to millis on the calling thread. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits (bounded) until the latch opens, running the main looper meanwhile. */
    public static void await(CountDownLatch latch) {
        SdkStandIns.await(latch);
    }

    /** Makes the call and returns its (first) result. */
    public static <T> QvResult<T> result(SdkStandIns.Call<T> call) {
        return SdkStandIns.result(call);
    }

    /** Makes the call and returns its (first) result code. */
    public static int code(SdkStandIns.SimpleCall call) {
        return SdkStandIns.code(call);
    }
}

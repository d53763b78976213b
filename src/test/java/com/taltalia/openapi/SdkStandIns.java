package com.taltalia.openapi;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.CloudServer;

/**
 * Shared set-up of the SDK tests: starts the cloud stand-in on loopback once per JVM, points the
 * SDK at it (cameras over plain HTTP CGI, the P2P client stand-in) and starts the SDK the way the
 * app's SdkManager does; waits for asynchronous results with bounded timeouts while running the
 * main looper. The SDK and the cloud keep their state across tests, so each test uses accounts
 * and devices of its own (see unique).
 */
public final class SdkStandIns {

    /** Longest wait for one asynchronous result. */
    public static final long TIMEOUT_MS = 5000;

    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static CloudServer cloud;
    private static int port;

    private SdkStandIns() {
    }

    /** The running cloud stand-in; the SDK is started and its down channel is open. */
    public static synchronized CloudServer start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (cloud == null) {
            cloud = new CloudServer();
            port = cloud.start(0);
            SDKConfig.CGI_PROTOCOL = "http";
            SDKConfig.DEVICE_AP_IP = "127.0.0.1";
            // As the app's App does: devices are found on the LAN, which gives their CGI port.
            SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true;
            String key = java.util.Base64.getEncoder()
                    .encodeToString("C0041,A0041&4041&0".getBytes(StandardCharsets.UTF_8));
            String files = app.getFilesDir().getAbsolutePath();
            QvOpenSDK.getInstance()
                    .setEncryptKey("0123456789abcdef".getBytes(StandardCharsets.UTF_8))
                    .setFilePath(files + "/pic/", files + "/video/", files + "/thumbnail/")
                    .setService("127.0.0.1", port)
                    .setKey(key)
                    .setAuthMode(0)
                    .setAuthVersionCode(2)
                    .setP2PManager(QvP2PClientV1.getInstance())
                    .setLoginDirectShareMode(true);
            QvOpenSDK.getInstance().start(app);
        } else {
            // Each test has a new application with empty settings: the SDK reads them through it,
            // so the service address that QvCore.initParams saved at the start is saved again.
            QvCore.getInstance().setApplication(app);
            com.taltalia.qvweb.publico.utils.SpUtil.getInstance().setLocalUrl("http://127.0.0.1:" + port);
        }
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!DownChannelManager.getInstance().isConnected() && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue("down channel to the cloud stand-in not open", DownChannelManager.getInstance().isConnected());
        return cloud;
    }

    /**
     * Switches the SDK to the cloud's default region (after a test that followed a redirect)
     * and waits (bounded) until its down channel is open there.
     */
    public static void backToDefaultRegion() {
        QvLocationManager.getInstance().switchToTargetGroup(1);
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!(DownChannelManager.getInstance().isConnected()
                && cloud.getBaseUrl().equals(DownChannelManager.getInstance().getRequestUrl()))) {
            if (System.currentTimeMillis() > end) {
                fail("down channel not back in the default region");
            }
            idle(20);
        }
    }

    /** A name no other test uses, e.g. unique("u") + "@example.com". */
    public static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000000L + "x" + COUNTER.incrementAndGet();
    }

    /** Runs the main looper's due work, then waits up to millis on the calling thread. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits (bounded) until the latch opens, running the main looper meanwhile. */
    public static void await(CountDownLatch latch) {
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (!latch.await(10, TimeUnit.MILLISECONDS)) {
                if (System.currentTimeMillis() > end) {
                    fail("no callback within " + TIMEOUT_MS + " ms");
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            fail("interrupted");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (bounded) until the SDK's LAN search has found the simulated camera: that gives the
     * port its CGI requests go to.
     */
    public static void awaitOnLan(String uid) {
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!onLan(uid)) {
            if (System.currentTimeMillis() > end) {
                fail(uid + " not found on the LAN within " + TIMEOUT_MS + " ms");
            }
            idle(20);
        }
    }

    private static boolean onLan(String uid) {
        try {
            return QvOnlineDeviceHelper.getInstance().getLocalDevices().containsKey(uid);
        } catch (java.util.ConcurrentModificationException e) {
            return false; // the search thread wrote its (unsynchronised) map while it was copied
        }
    }

    /** A call whose result comes to a LoadListener. */
    public interface Call<T> {
        void run(LoadListener<T> listener);
    }

    /** A call whose result code comes to a SimpleLoadListener. */
    public interface SimpleCall {
        void run(SimpleLoadListener listener);
    }

    /** Makes the call and returns its (first) result. */
    public static <T> QvResult<T> result(Call<T> call) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<QvResult<T>> ref = new AtomicReference<>();
        call.run(new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                if (ref.compareAndSet(null, result)) {
                    latch.countDown();
                }
            }
        });
        await(latch);
        return ref.get();
    }

    /** Makes the call and returns its (first) result code. */
    public static int code(SimpleCall call) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Integer> ref = new AtomicReference<>();
        call.run(new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (ref.compareAndSet(null, code)) {
                    latch.countDown();
                }
            }
        });
        await(latch);
        return ref.get();
    }

    /** An active account made on the cloud; returns its name (an e-mail address). */
    public static String newAccount(String password) {
        String account = unique("user") + "@example.com";
        cloud.addAccount(account, password, "nick", 1);
        return account;
    }

    /** Logs the account in through the SDK and fails the test when that fails. */
    public static void login(final String account, final String password) {
        // The SDK keeps the last user's devices in memory until a logout; start from none.
        QvVariates.cleanAll();
        QvResult<com.taltalia.qvweb.publico.entity.QvUser> r = result(
                l -> QvOpenSDK.getInstance().userLogin(account, password, l));
        if (r.getCode() != 0) {
            fail("login of " + account + " failed: " + r.getCode());
        }
    }
}

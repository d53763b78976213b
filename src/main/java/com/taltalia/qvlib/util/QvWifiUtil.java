/*
 * Scans for Wi-Fi networks and joins the phone to one through a single shared instance, optionally
 * sending the app's traffic over the joined network. getWifiList wraps a scan in an RxJava
 * Observable. connectTargetWifi works out the security type and hands over to connect. connect
 * takes one of two paths: on Android 10+ it requests the network, and on older versions it adds
 * and enables a saved configuration and waits for a broadcast. Each path answers through post, or
 * its own timeout on the main thread, at most once per attempt, guarded by a reported flag.
 * releaseNetwork undoes process binding and drops the pending request callback.
 */
package com.taltalia.qvlib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.taltalia.qvlib.base.QvBaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Wi-Fi scanning and connecting, for setting up cameras (joining a camera's own access point) and
 * for picking the home network.
 *
 * Connecting reports through CallBack on the main thread: onConnect once the phone is on the
 * network, or onDisConnect with CONNECT_FAILED (the network could not be set up or was refused)
 * or CONNECT_TIMEOUT (not on the network within CONNECT_TIMEOUT_MS; the phone may still join it
 * later).
 */
public class QvWifiUtil {

    public static final int CONNECT_FAILED = -1;
    public static final int CONNECT_TIMEOUT = -2;
    public static final long CONNECT_TIMEOUT_MS = 20000;
    /** Request code of the location settings screen opened by DisplayLocationSettingsRequest. */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 10;

    /**
     * An eager singleton: context, connectAble and requestCallback are shared by every caller.
     */
    private static final QvWifiUtil instance = new QvWifiUtil();

    /**
     * Set by init, or filled lazily from QvBaseApp in ctx.
     */
    private Context context;
    /**
     * Keyed by the unquoted SSID and kept in memory only. A missing entry counts as joinable in
     * isConnectAble.
     */
    private final Map<String, Boolean> connectAble = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The callback of the last connectQ request, kept so releaseNetwork can unregister it.
     * connectQ calls releaseNetwork before it sets this, so only one request is outstanding.
     */
    private ConnectivityManager.NetworkCallback requestCallback;

    private QvWifiUtil() {
    }

    public static QvWifiUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context ctx() {
        // Falls back to the QvBaseApp instance once and caches it. The result is null when neither
        // init nor the application object gave one.
        if (context == null && QvBaseApp.getInstance() != null) {
            context = QvBaseApp.getInstance();
        }
        return context;
    }

    private WifiManager wifiManager() {
        Context c = ctx();
        return c == null ? null : (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID without the quotes Android puts around it; "" for null.
     */
    public static String GetRealSsid(String ssid) {
        if (ssid == null) return "";
        // The quotes are stripped only when both ends have them. "\"Cam_01\"" gives "Cam_01",
        // while a lone "\"" (length 1) or an unquoted name comes back unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * True when location is on (Android needs it for Wi-Fi scan results).
     */
    public static boolean CheckLocationService() {
        Context c = instance.ctx();
        if (c == null) return false;
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        // isLocationEnabled exists from API 28. Earlier versions count location as on when the GPS
        // or the network provider is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the location settings; the activity gets the result with request code
     * REQUEST_CODE_LOCATION_SETTINGS.
     */
    public static void DisplayLocationSettingsRequest(Activity activity) {
        if (activity == null) return;
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    REQUEST_CODE_LOCATION_SETTINGS);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * True when Google Play services are installed and enabled on the phone.
     */
    public static boolean isGooglePlayServiceAvailable(Context context) {
        if (context == null) return false;
        try {
            // NameNotFoundException means the package is not installed. The enabled flag is false
            // when it is installed but disabled.
            return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Emits the networks found, strongest first, without hidden (nameless) ones and with one entry
     * per SSID. rescan true starts a new scan and waits for it (at most 10 s) before reading;
     * false reads the last results at once.
     */
    public Observable<List<ScanResult>> getWifiList(final boolean rescan) {
        return Observable.create(new ObservableOnSubscribe<List<ScanResult>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ScanResult>> emitter) {
                final WifiManager wm = wifiManager();
                // With no WifiManager the stream ends with an error, passing CONNECT_FAILED to
                // EmitterUtils.onError.
                if (wm == null) {
                    EmitterUtils.onError(emitter, CONNECT_FAILED);
                    return;
                }
                if (!wm.isWifiEnabled()) {
                    wm.setWifiEnabled(true);
                }
                // Without a rescan, whatever results the system last cached are filtered and
                // emitted at once.
                if (!rescan) {
                    emitter.onNext(filter(wm.getScanResults()));
                    emitter.onComplete();
                    return;
                }
                final Context c = ctx();
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        finish();
                    }

                    // Guards finish, so the scan broadcast and the fallback runnable together
                    // cause only one unregister and one emission.
                    private boolean done;

                    void finish() {
                        if (done) return;
                        done = true;
                        try {
                            c.unregisterReceiver(this);
                        } catch (IllegalArgumentException ignored) {
                        }
                        // A disposed subscriber, for example after the 15-second timeout, receives
                        // nothing, but the receiver is still unregistered above.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(filter(wm.getScanResults()));
                            emitter.onComplete();
                        }
                    }
                };
                c.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                // startScan can return false, for example when scans are throttled. The fallback
                // then runs with no delay and reads the older cached results.
                boolean started = wm.startScan();
                Runnable fallback = new Runnable() {
                    @Override
                    public void run() {
                        // The intent is null here, which is fine because onReceive ignores it and
                        // only calls finish.
                        receiver.onReceive(c, null);
                    }
                };
                // The fallback is not removed when the broadcast comes first. It then finds done
                // set and does nothing.
                main.postDelayed(fallback, started ? 10000 : 0);
            }
        }).timeout(15, TimeUnit.SECONDS);
    }

    /**
     * Keeps the strongest result per SSID and sorts them strongest first. For example, A at -70, A
     * at -50 and B at -60 give [A(-50), B(-60)]. Results with an empty SSID are dropped.
     */
    static List<ScanResult> filter(List<ScanResult> results) {
        Map<String, ScanResult> best = new HashMap<>();
        if (results != null) {
            for (ScanResult r : results) {
                if (r == null || TextUtils.isEmpty(r.SSID)) continue;
                ScanResult old = best.get(r.SSID);
                if (old == null || r.level > old.level) {
                    best.put(r.SSID, r);
                }
            }
        }
        List<ScanResult> list = new ArrayList<>(best.values());
        java.util.Collections.sort(list, new java.util.Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                // Levels are dBm values, usually negative and small. b minus a puts the higher
                // (less negative) level first, with no overflow.
                return b.level - a.level;
            }
        });
        return list;
    }

    /**
     * True when the phone has a saved configuration for the network.
     */
    @SuppressLint("MissingPermission")
    public boolean isWifiExist(ScanResult scanResult) {
        // Saved configurations are compared by unquoted SSID, so a quoted scan name and a quoted
        // saved name still match.
        return scanResult != null && findConfiguration(GetRealSsid(scanResult.SSID)) != null;
    }

    /**
     * What the last connection attempt to this network taught: true (the default) when it can be
     * joined without asking for a password.
     */
    public boolean isConnectAble(ScanResult scanResult) {
        if (scanResult == null) return false;
        Boolean able = connectAble.get(GetRealSsid(scanResult.SSID));
        // An SSID never set gives true. After setConnectAble(r, false) it gives false, until it is
        // set again.
        return able == null || able;
    }

    public void setConnectAble(ScanResult scanResult, boolean able) {
        if (scanResult != null) {
            connectAble.put(GetRealSsid(scanResult.SSID), able);
        }
    }

    public void connectTargetWifi(Context context, ScanResult scanResult, String password, boolean useSaved, CallBack callBack) {
        connectTargetWifi(context, scanResult, password, useSaved, false, callBack);
    }

    /**
     * @param useSaved    true joins with the phone's saved configuration when there is one
     * @param bindProcess true sends the app's traffic over this network afterwards (for a camera's
     *                    access point, which has no internet)
     */
    public void connectTargetWifi(Context context, ScanResult scanResult, String password, boolean useSaved,
                                  boolean bindProcess, CallBack callBack) {
        if (scanResult == null) {
            post(callBack, false, CONNECT_FAILED);
            return;
        }
        String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // Any of these markers means the network is secured. For example, "[WPA2-PSK-CCMP][ESS]"
        // contains PSK, while "[ESS]" alone counts as open and its password is dropped. Only WEP
        // is passed on separately, so other secured types get WPA-PSK on the legacy path and a
        // WPA2 passphrase on the Android 10+ path.
        boolean open = !(caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP") || caps.contains("SAE"));
        connect(context, GetRealSsid(scanResult.SSID), open ? "" : password, caps.contains("WEP"), useSaved,
                bindProcess, callBack);
    }

    /**
     * Joins a camera's access point by name; password may be empty for an open one. The app's
     * traffic goes over that network afterwards.
     */
    public void connectTargetWifi(Context context, String ssid, String password, boolean useSaved, CallBack callBack) {
        // wep is false here, so on older Android a non-empty password is set as a WPA pre-shared
        // key.
        connect(context, GetRealSsid(ssid), password, false, useSaved, true, callBack);
    }

    /**
     * Gives the app's traffic back to the phone's default network.
     */
    public void releaseNetwork() {
        Context c = ctx();
        if (c == null) return;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        // Passing null unbinds the process, so sockets use the default network again.
        cm.bindProcessToNetwork(null);
        if (requestCallback != null) {
            try {
                cm.unregisterNetworkCallback(requestCallback);
            } catch (Exception ignored) {
            }
            // Cleared even when unregistering threw, so a later request starts from nothing.
            requestCallback = null;
        }
    }

    /**
     * The SSID the phone is on now, without quotes; "" when none.
     */
    public String getConnectedSsid() {
        WifiManager wm = wifiManager();
        if (wm == null) return "";
        WifiInfo info = wm.getConnectionInfo();
        // Only the quotes are stripped here. A placeholder such as "<unknown ssid>" comes back as
        // is, unlike getCurrentWifiName in QvNetUtil.
        return info == null ? "" : GetRealSsid(info.getSSID());
    }

    private void connect(Context context, final String ssid, String password, boolean wep, boolean useSaved,
                         final boolean bindProcess, final CallBack callBack) {
        if (TextUtils.isEmpty(ssid)) {
            post(callBack, false, CONNECT_FAILED);
            return;
        }
        // Already on this network: the process is bound if asked, and success is reported without
        // any request or new configuration.
        if (ssid.equals(getConnectedSsid())) {
            if (bindProcess) bindToWifi();
            post(callBack, true, 0);
            return;
        }
        // From Android 10 an app joins a network by requesting it with a WifiNetworkSpecifier.
        // Older versions add and enable a configuration through WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectQ(ssid, password, bindProcess, callBack);
        } else {
            connectLegacy(ssid, password, wep, useSaved, bindProcess, callBack);
        }
    }

    @SuppressLint("NewApi")
    private void connectQ(String ssid, String password, final boolean bindProcess, final CallBack callBack) {
        final Context c = ctx();
        final ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // Only a WPA2 passphrase is set. An empty password asks for an open network.
        if (!TextUtils.isEmpty(password)) {
            builder.setWpa2Passphrase(password);
        }
        // Dropping the internet capability lets the request match an access point that has no
        // internet, such as a camera's.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(builder.build())
                .build();
        // Unbinds the process and unregisters the earlier request first, so requestCallback can
        // hold this one.
        releaseNetwork();
        final boolean[] reported = {false};
        final long start = SystemClock.elapsedRealtime();
        requestCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The process is bound on every onAvailable, but success is reported only the
                // first time.
                if (bindProcess) cm.bindProcessToNetwork(network);
                if (!reported[0]) {
                    reported[0] = true;
                    post(callBack, true, 0);
                }
            }

            @Override
            public void onUnavailable() {
                if (!reported[0]) {
                    reported[0] = true;
                    // onUnavailable comes when the timeout given to requestNetwork runs out or
                    // when the request cannot be met. The elapsed time tells the two apart. For
                    // example, after 20000 ms it reports CONNECT_TIMEOUT, and after 3000 ms it
                    // reports CONNECT_FAILED.
                    boolean timedOut = SystemClock.elapsedRealtime() - start >= CONNECT_TIMEOUT_MS;
                    post(callBack, false, timedOut ? CONNECT_TIMEOUT : CONNECT_FAILED);
                }
            }
        };
        try {
            // The timeout argument is an int in milliseconds, and 20000 fits.
            cm.requestNetwork(request, requestCallback, (int) CONNECT_TIMEOUT_MS);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            post(callBack, false, CONNECT_FAILED);
        }
    }

    @SuppressLint("MissingPermission")
    private void connectLegacy(final String ssid, String password, boolean wep, boolean useSaved,
                               final boolean bindProcess, final CallBack callBack) {
        final Context c = ctx();
        final WifiManager wm = wifiManager();
        if (wm == null) {
            post(callBack, false, CONNECT_FAILED);
            return;
        }
        if (!wm.isWifiEnabled()) wm.setWifiEnabled(true);
        int netId = -1;
        WifiConfiguration saved = findConfiguration(ssid);
        // A saved configuration is reused only when asked. Otherwise it is removed and rebuilt
        // below, so the given password is the one used.
        if (useSaved && saved != null) {
            netId = saved.networkId;
        } else {
            if (saved != null) {
                wm.removeNetwork(saved.networkId);
            }
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration expects the SSID and ASCII keys wrapped in quotes. For example,
            // Cam_01 becomes "\"Cam_01\"".
            config.SSID = "\"" + ssid + "\"";
            if (TextUtils.isEmpty(password)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (wep) {
                // A WEP key goes in slot 0 with no key management and shared-key authentication.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            } else {
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            }
            // addNetwork returns -1 on failure, which the check below reports as CONNECT_FAILED.
            netId = wm.addNetwork(config);
        }
        // Passing true to enableNetwork disables the other saved networks, so the phone moves to
        // this one.
        if (netId == -1 || !wm.enableNetwork(netId, true)) {
            post(callBack, false, CONNECT_FAILED);
            return;
        }
        wm.reconnect();
        final boolean[] reported = {false};
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The SSID has to match, so a "connected" broadcast for the network the phone is
                // leaving does not count as success.
                if (info != null && info.isConnected() && ssid.equals(getConnectedSsid()) && !reported[0]) {
                    reported[0] = true;
                    try {
                        c.unregisterReceiver(this);
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (bindProcess) bindToWifi();
                    post(callBack, true, 0);
                }
            }
        };
        c.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // This runnable already runs on the main thread, so it calls the callback directly instead
        // of through post. It is not removed after success, and the reported flag then makes it do
        // nothing.
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!reported[0]) {
                    reported[0] = true;
                    try {
                        c.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (callBack != null) callBack.onDisConnect(CONNECT_TIMEOUT);
                }
            }
        }, CONNECT_TIMEOUT_MS);
    }

    /**
     * Binds the process to the first network in getAllNetworks that has Wi-Fi transport. It does
     * nothing when there is none.
     */
    private void bindToWifi() {
        Context c = ctx();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private WifiConfiguration findConfiguration(String ssid) {
        WifiManager wm = wifiManager();
        if (wm == null || ssid == null) return null;
        try {
            List<WifiConfiguration> configs = wm.getConfiguredNetworks();
            if (configs == null) return null;
            for (WifiConfiguration config : configs) {
                // Saved SSIDs are stored quoted, so they are unquoted before being compared.
                if (ssid.equals(GetRealSsid(config.SSID))) {
                    return config;
                }
            }
        } catch (SecurityException e) {
            LogUtil.e("configured networks not readable: " + e.getMessage());
        }
        return null;
    }

    private void post(final CallBack callBack, final boolean connected, final int code) {
        // Without a callback nothing is posted. Every result passed through here reaches the
        // callback on the main thread.
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callBack.onConnect();
                } else {
                    callBack.onDisConnect(code);
                }
            }
        });
    }

    public interface CallBack {
        void onConnect();

        /**
         * @param code CONNECT_FAILED or CONNECT_TIMEOUT
         */
        void onDisConnect(int code);
    }
}

/*
 * Answers whether the phone has a connected network or is on Wi-Fi, reads the current Wi-Fi's
 * name, and keeps at most one network listener registered. bindNetState and unbindNetState share
 * boundCallback under the class lock, so a new bind first unregisters the earlier callback and
 * then registers its own. Each listener hears the state read at bind time first. After that it
 * hears a change only when the connected flag differs from the last one delivered, and every
 * delivery runs on the main thread.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * Network state.
 */
public class QvNetUtil {

    /**
     * The callback bindNetState registered last with the ConnectivityManager. It is null when
     * nothing is bound, and unbindNetState checks that before unregistering.
     */
    private static ConnectivityManager.NetworkCallback boundCallback;

    private QvNetUtil() {
    }

    /**
     * True when the phone has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null info, which counts as disconnected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active (default) network's type is compared, so true needs Wi-Fi to be both
        // connected and the default network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The SSID of the Wi-Fi the phone is on, without quotes; "" when not on Wi-Fi or unknown.
     */
    public static String getCurrentWifiName() {
        Context context = QvBaseApp.getInstance();
        if (context == null) return "";
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return "";
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) return "";
        String ssid = QvWifiUtil.GetRealSsid(info.getSSID());
        // GetRealSsid strips the quotes first. The "<unknown ssid>" placeholder that Android gives
        // when the name cannot be read is turned into "", so callers see one value for "no name".
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    /**
     * Reports on the main thread each time the phone gains or loses its network: once with the
     * current state when bound, then on every change. A later call replaces the earlier listener.
     */
    public static synchronized void bindNetState(Context context, final NetStateListener listener) {
        if (context == null || listener == null) return;
        final Context app = context.getApplicationContext();
        final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        // Dropping the earlier callback keeps a single one registered, so the replaced listener
        // stops hearing changes.
        unbindNetState(app);
        final Handler main = new Handler(Looper.getMainLooper());
        // A one-element array lets the anonymous classes share and update the last state sent.
        // After the initial read it is read and written only in runnables on the main thread.
        final boolean[] last = {isNetworkConnected(app)};
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onNetStateChange(last[0]);
            }
        });
        boundCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                report(true);
            }

            @Override
            public void onLost(Network network) {
                // Losing one network does not mean none is left, so the active network is read
                // again. For example, Wi-Fi is lost while mobile data stays up: this gives true,
                // matches last[0], and nothing is reported.
                report(isNetworkConnected(app));
            }

            private void report(final boolean connected) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats are dropped. For example, onAvailable for a second network while
                        // already connected reports nothing.
                        if (last[0] != connected) {
                            last[0] = connected;
                            listener.onNetStateChange(connected);
                        }
                    }
                });
            }
        };
        // Only networks that have the internet capability trigger onAvailable and onLost.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        try {
            // A registration failure is logged and not thrown. The initial report has already been
            // posted at this point.
            cm.registerNetworkCallback(request, boundCallback);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static synchronized void unbindNetState(Context context) {
        if (boundCallback == null || context == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                cm.unregisterNetworkCallback(boundCallback);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        // The field is cleared even when no ConnectivityManager was found or unregistering threw,
        // so the next bind starts fresh.
        boundCallback = null;
    }

    public interface NetStateListener {
        void onNetStateChange(boolean isConnect);
    }
}

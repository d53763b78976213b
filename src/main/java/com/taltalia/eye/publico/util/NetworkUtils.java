/*
 * Answers three connectivity questions: whether any network is up, and whether the active one is
 * Wi-Fi or mobile data. Each public check gets the ConnectivityManager through getManager and
 * reads the active network's capabilities through getActiveCapabilities. When those are absent or
 * say no, it falls back to the deprecated NetworkInfo of the active network. No state is kept
 * between calls.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 描述: 网络状态(是否联网、Wi-Fi、移动数据)
 * <p>
 * Each check asks the active network's capabilities and its NetworkInfo; either one saying yes
 * is enough, since some systems fill only one of them.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when some network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = getManager(context);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = getActiveCapabilities(cm);
        if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        return isActiveTransport(context, NetworkCapabilities.TRANSPORT_WIFI, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * True when the active network is mobile data.
     */
    public static boolean isMobileConnected(Context context) {
        return isActiveTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * legacyType is the ConnectivityManager.TYPE_* value matching transport. The legacy branch
     * also requires the network to be connected, while the capabilities branch checks only the
     * transport.
     */
    @SuppressWarnings("deprecation")
    private static boolean isActiveTransport(Context context, int transport, int legacyType) {
        ConnectivityManager cm = getManager(context);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = getActiveCapabilities(cm);
        if (caps != null && caps.hasTransport(transport)) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == legacyType;
    }

    private static NetworkCapabilities getActiveCapabilities(ConnectivityManager cm) {
        // getActiveNetwork exists only from API 23 (M), so older systems always get null here and
        // are decided by NetworkInfo alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    private static ConnectivityManager getManager(Context context) {
        // A null context gives null, which each public check turns into false.
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

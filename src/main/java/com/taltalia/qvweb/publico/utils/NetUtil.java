package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.taltalia.publico.utils.LogUtil;

/**
 * Watches the network: tells a callback when the default network comes and goes.
 */
public class NetUtil {

    public interface CallBack {
        void isAvailable(boolean active);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Registers the callback with the system for the life of the process. It hears true when a
     * default network becomes available and false when it is lost.
     */
    public static void bindNetState(Context context, final CallBack callBack) {
        if (context == null || callBack == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        try {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    callBack.isAvailable(true);
                }

                @Override
                public void onLost(Network network) {
                    callBack.isAvailable(false);
                }
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}

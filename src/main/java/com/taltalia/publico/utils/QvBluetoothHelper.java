/*
 * Routes call audio to a Bluetooth headset over SCO for as long as following is enabled.
 * setBluetoothListener first takes the application context and AudioManager through ensureContext,
 * then registers a receiver for adapter connection changes, and starts SCO at once if a headset is
 * already connected. The receiver's connected and disconnected events drive startSco and stopSco.
 * The listening and scoOn flags keep registration and SCO from being started or stopped twice.
 */
package com.taltalia.publico.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.taltalia.publico.common.SDKVariates;

/**
 * Talk and listen through a Bluetooth headset. While enabled, the helper follows headset
 * connections: a connected headset gets the call audio over SCO, a disconnected one hands the
 * audio back to the phone.
 */
public class QvBluetoothHelper {

    /**
     * Volatile, so that with the double-checked lock in getInstance a second thread sees the fully
     * built helper.
     */
    private static volatile QvBluetoothHelper instance;

    /**
     * Stays null until ensureContext finds the application context; holding the application
     * context keeps the receiver from being tied to one screen.
     */
    private Context context;
    private AudioManager audioManager;
    private boolean listening;
    /**
     * Makes startSco and stopSco do nothing when repeated, for example on a second connected
     * event.
     */
    private boolean scoOn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // An intent without the state extra counts as disconnected and stops SCO;
                // connecting and disconnecting states change nothing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,
                        BluetoothAdapter.STATE_DISCONNECTED);
                if (state == BluetoothAdapter.STATE_CONNECTED) {
                    startSco();
                } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                    stopSco();
                }
            }
        }
    };

    private QvBluetoothHelper() {
    }

    public static QvBluetoothHelper getInstance() {
        if (instance == null) {
            synchronized (QvBluetoothHelper.class) {
                if (instance == null) {
                    instance = new QvBluetoothHelper();
                }
            }
        }
        return instance;
    }

    /**
     * true starts following headsets (and routes audio to one already connected); false stops and
     * gives the audio back to the phone. Needs SDKVariates.applicationContext.
     */
    public synchronized void setBluetoothListener(boolean enable) {
        // Without a context the call logs and returns, leaving listening and SCO as they were.
        if (!ensureContext()) {
            LogUtil.e("QvBluetoothHelper: no application context");
            return;
        }
        if (enable && !listening) {
            context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
            listening = true;
            // The broadcast reports only changes, so a headset connected before registration has
            // to be checked here.
            if (isHeadsetConnected()) {
                startSco();
            }
        } else if (!enable && listening) {
            try {
                // Throws IllegalArgumentException when the receiver is not registered; the error
                // is logged and the state is still reset below.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                LogUtil.printStackTrace(e);
            }
            listening = false;
            stopSco();
        }
    }

    public boolean isListening() {
        return listening;
    }

    private boolean ensureContext() {
        // Tried again on each call until SDKVariates.applicationContext is set; once found, it is
        // kept.
        if (context == null && SDKVariates.applicationContext != null) {
            context = SDKVariates.applicationContext.getApplicationContext();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return context != null;
    }

    private boolean isHeadsetConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // False when there is no adapter, the adapter is off, or the headset profile is not
            // connected.
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            // Without Bluetooth permission this counts as no headset, so enabling then only
            // registers the receiver.
            LogUtil.e("no bluetooth permission: " + e.getMessage());
            return false;
        }
    }

    private void startSco() {
        // A null audioManager means no context was found yet.
        if (audioManager == null || scoOn) return;
        // Communication mode comes first, then SCO starts and audio is routed to it; stopSco
        // undoes these steps in reverse order.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        scoOn = true;
    }

    private void stopSco() {
        if (audioManager == null || !scoOn) return;
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        scoOn = false;
    }
}

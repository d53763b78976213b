/*
 * Reads and sets the music-stream volume through AudioManager. Between registerReceiver and
 * unregisterReceiver, it forwards volume-change broadcasts for that stream to the listener along
 * with the volume read at that moment. The receiver field marks whether it is registered and lets
 * unregister find it. The listener is read at each broadcast, so it can be set or replaced at any
 * time.
 */
package com.taltalia.qvlib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * The media (music stream) volume, and a listener for its changes while registered.
 */
public class QvVolumeUtil {

    /**
     * Sent on a volume change for any stream. The receiver picks out music changes by the
     * stream-type extra.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public QvVolumeUtil(Context context) {
        // The application context is used both for the audio service and for registering and
        // unregistering, so both calls act on the same context.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxMusicVolume() {
        return audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentMusicVolume() {
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMusicVolume(int volume) {
        if (audioManager == null) return;
        int max = getMaxMusicVolume();
        // The value is clamped into 0..max before it is set. With a max of 15, 20 sets 15 and -3
        // sets 0. Flags 0 shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts hearing media volume changes; calling it again does nothing.
     */
    public void registerReceiver() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // A broadcast without the stream-type extra defaults to STREAM_MUSIC, so it is
                // treated as a music change.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, AudioManager.STREAM_MUSIC) == AudioManager.STREAM_MUSIC
                        && listener != null) {
                    listener.onVolumeChanged(getCurrentMusicVolume());
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        if (receiver == null) return;
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That is logged, and the field is cleared anyway below.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
        }
        receiver = null;
    }

    public interface VolumeChangeListener {
        /**
         * @param current the media volume now, 0..getMaxMusicVolume()
         */
        void onVolumeChanged(int current);
    }
}

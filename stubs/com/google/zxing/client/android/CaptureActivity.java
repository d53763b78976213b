/*
 * Stand-in for com.google.zxing.client.android.CaptureActivity, the camera scanner screen of the
 * QR scanning library the app was built with, which no registry serves (zxing-android-embedded
 * has its own CaptureActivity, in com.journeyapps.barcodescanner, with another API). It shows the
 * subclass's layout and keeps the scanner's state: preview running or stopped, torch, beep and
 * vibration when a code is read. It has no camera and decodes nothing itself: a scanned text is
 * handed in through handleDecode(String), where the camera decoder would deliver it, and reaches
 * onDecode while the preview runs.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of a scanner screen. The subclass names its layout and the preview and viewfinder views in
 * it, and receives each read code in onDecode. A read stops the preview; the subclass starts it
 * again with restartPreviewAfterDelay, so one code is not read twice.
 */
public abstract class CaptureActivity extends Activity {

    private static final long VIBRATE_DURATION = 200L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable restartPreview = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                setPreviewing(true);
            }
        }
    };

    private View previewView;
    private View viewfinderView;
    private boolean resumed;
    private boolean previewing;
    private boolean torchOn;
    private int beepRes;
    private MediaPlayer beepPlayer;

    /**
     * @return the layout of the screen, holding the preview and viewfinder views
     */
    protected abstract int getContentViewId();

    protected abstract int getPreviewViewId();

    protected abstract int getViewfinderViewId();

    /**
     * Called on the main thread with the text of each code read. The preview is stopped by then.
     */
    protected abstract void onDecode(String result);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getContentViewId());
        previewView = findViewById(getPreviewViewId());
        viewfinderView = findViewById(getViewfinderViewId());
        if (previewView == null || viewfinderView == null) {
            throw new IllegalStateException("The scanner layout needs its preview and viewfinder views");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        setPreviewing(true);
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(restartPreview);
        setPreviewing(false);
        // Leaving the screen closes the camera, and with it the torch.
        torchOn = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(restartPreview);
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Hands in the text of a code read from the camera. It reaches onDecode only while the preview
     * runs (the screen is resumed and no earlier read is waiting for a restart); the preview then
     * stops, the beep plays and the phone vibrates as ScannerConfig says.
     *
     * @return true when the text was delivered
     */
    public boolean handleDecode(String text) {
        if (!previewing) {
            return false;
        }
        setPreviewing(false);
        playBeepSoundAndVibrate();
        onDecode(text);
        return true;
    }

    /**
     * Starts the preview, and with it reading, again after delayMS milliseconds (if the screen is
     * still resumed then).
     */
    public void restartPreviewAfterDelay(long delayMS) {
        handler.removeCallbacks(restartPreview);
        handler.postDelayed(restartPreview, Math.max(0L, delayMS));
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Turns the camera's torch on or off. There is no camera here; the state is kept and ends
     * when the screen pauses.
     */
    public void setTorch(boolean on) {
        torchOn = on && resumed;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /**
     * The raw sound played when a code is read; set it before onCreate. 0 plays nothing.
     */
    public void setBeepManageRes(int rawRes) {
        beepRes = rawRes;
    }

    private void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        if (viewfinderView instanceof ViewfinderView) {
            ((ViewfinderView) viewfinderView).setScanning(previewing);
        }
    }

    private void playBeepSoundAndVibrate() {
        if (ScannerConfig.IS_PLAY_BEEP && beepRes != 0 && isRingerNormal()) {
            try {
                if (beepPlayer == null) {
                    // null when the sound cannot be opened; then the read stays silent
                    beepPlayer = MediaPlayer.create(this, beepRes);
                }
                if (beepPlayer != null) {
                    beepPlayer.seekTo(0);
                    beepPlayer.start();
                }
            } catch (RuntimeException e) {
                beepPlayer = null;
            }
        }
        if (ScannerConfig.IS_VIBRATE) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                try {
                    vibrator.vibrate(VIBRATE_DURATION);
                } catch (SecurityException e) {
                    // without the VIBRATE permission the read is only heard
                }
            }
        }
    }

    private boolean isRingerNormal() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}

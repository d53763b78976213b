/*
 * Stand-in for com.google.zxing.client.android.ScannerConfig, the settings of the scanner screen
 * in the QR scanning library the app was built with, which no registry serves. CaptureActivity
 * and ViewfinderView (stand-ins beside it) read these process-wide values.
 */
package com.google.zxing.client.android;

/**
 * Process-wide scanner settings; a screen sets them before it opens.
 */
public class ScannerConfig {

    /**
     * Vibrate once when a code is read.
     */
    public static boolean IS_VIBRATE = true;

    /**
     * Play the beep (CaptureActivity.setBeepManageRes) when a code is read, unless the phone is in
     * silent or vibrate mode.
     */
    public static boolean IS_PLAY_BEEP = true;

    /**
     * Where the scan frame sits: its top margin is 1/FRAME_BOTTOM of the height the frame leaves
     * free, the bottom margin the rest. 2 centres it; 3 puts it a third of the way down.
     */
    public static int FRAME_BOTTOM = 2;

    private ScannerConfig() {
    }
}

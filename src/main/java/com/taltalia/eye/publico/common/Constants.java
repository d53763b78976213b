package com.taltalia.eye.publico.common;

/**
 * Values that screens share while the app runs: the playback time line's scale, the picked
 * search times, the bottom edge of the play window grid, and the answers to the mobile data and
 * version update dialogs.
 */
public class Constants {

    /** Broadcast sent when a device's channels have been loaded. */
    public static final String Device_Load_ACTION = "com.taltalia.eye.action.DEVICE_LOAD";

    /**
     * Scale units per hour on the playback time line: 1, 2 or 12 (zooming cycles through them).
     */
    public static int SCALE_NUM = 1;

    /** Folder that playback snapshots are saved to, ending in a separator. */
    public static String downloadDir = "";

    /** Start and end of the playback search, as text "yyyy-MM-dd HH:mm:ss". */
    public static String startTime = "";
    public static String endTime = "";

    /** Bottom edge, in pixels from the top of the window, of the play window grid. */
    public static int gridBottomPos = 0;

    /** The user chose to stay on mobile data; cleared when Wi-Fi comes back. */
    public static boolean isClickedContinue = false;
    /** Like isClickedContinue, for the preview to resume its play windows once. */
    public static boolean isClickedContinueInPreview = false;
    /** The user declined playing over mobile data. */
    public static boolean isClickedCancel = false;

    /** Asks a running app update download to stop. */
    public static boolean isStopVersionUpdate = false;
}

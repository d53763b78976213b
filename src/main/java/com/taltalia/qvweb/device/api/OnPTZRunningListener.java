package com.taltalia.qvweb.device.api;

/**
 * Hears how a pan/tilt command sent over CGI went. Called on the Android main thread.
 */
public interface OnPTZRunningListener {
    /**
     * @param action  the action that was sent (see HttpDeviceManager.setPTZ)
     * @param running true after a start command succeeded, false after a stop or a failure
     * @param retCode 0 on success, else the device's error code or a transport code
     */
    void onPTZRunning(int action, boolean running, int retCode);
}

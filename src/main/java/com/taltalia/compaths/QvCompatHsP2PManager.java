package com.taltalia.compaths;

import com.taltalia.publico.utils.LogUtil;

/**
 * Holds one native P2P handle, where 0 means not initialized. Each query calls checkInit first, so
 * the first use initializes with the values from setDefaultParam. If the handle is still 0 after
 * that, the call returns -1 without reaching JniApi.
 */
public class QvCompatHsP2PManager {
    private long handle;
    private String defaultAddress;
    private int defaultPort;
    private static final String AUTH_ID = "YOUR_AUTH_ID";
    private static final String AUTH_PASSWORD = "YOUR_AUTH_PASSWORD";
    private int timeout = 500;

    public void setDefaultParam(String defaultAddress, int defaultPort) {
        this.defaultAddress = defaultAddress;
        this.defaultPort = defaultPort;
    }

    /**
     * Initialize P2P, create P2P object, if the given port is 0, use the default port
     */
    public void initP2P(String address, int port) {
        LogUtil.i("init p2p: " + address + " , port = " + port);
        if (handle == 0) {
            // A port of 0 falls back to defaultPort. While a handle exists, further calls are
            // ignored, so switching address needs unInitP2P first.
            handle = JniApi.initP2P(address, port == 0 ? defaultPort : port, AUTH_ID, AUTH_PASSWORD);
        } else {
            LogUtil.i("p2p already init");
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Add device, if P2P is not initialized, use the default P2P parameters
     */
    public int addDeviceStatusQuery(String devId) {
        checkInit();
        return handle == 0 ? -1 : JniApi.addDeviceStatusQuery(handle, devId);
    }

    /**
     * Start device query, if P2P is not initialized, use the default P2P parameters
     */
    public int startDeviceStatusQuery() {
        checkInit();
        return handle == 0 ? -1 : JniApi.startDeviceStatusQuery(handle, timeout);
    }

    /**
     * Get device status, if P2P is not initialized, use the default P2P parameters
     */
    public int getDeviceState(String devId) {
        checkInit();
        return handle == 0 ? -1 : JniApi.getDeviceState(handle, devId);
    }

    /**
     * Add port, if P2P is not initialized, use the default P2P parameters
     */
    public int addPort(String devId, int ch) {
        checkInit();
        return handle == 0 ? -1 : JniApi.addPort(handle, devId, ch);
    }

    /**
     * Delete port, if P2P is not initialized, use the default P2P parameters
     */
    public int deletePort(int handle) {
        checkInit();
        return this.handle == 0 ? -1 : JniApi.deletePort(this.handle, handle);
    }

    /**
     * Get the server connection status, if P2P is not initialized, use the default P2P parameters
     */
    public int getConnectStatus() {
        checkInit();
        return handle == 0 ? -1 : JniApi.getConnectStatus(handle);
    }

    public boolean isInit() {
        return handle != 0;
    }

    /**
     * Uninitialize P2P
     */
    public void unInitP2P() {
        if (isInit()) {
            // Cleared before the native call, so isInit reports false from here on.
            long oldHandle = handle;
            handle = 0;
            JniApi.unInitP2P(oldHandle);
        }
    }

    /**
     * If setDefaultParam was never called, this initializes with a null address and port 0.
     */
    private void checkInit() {
        if (!isInit()) {
            LogUtil.i("init default p2p");
            initP2P(defaultAddress, defaultPort);
        }
    }
}

/*
 * Native bindings from the qv-compat-hs library. initP2P returns a long handle that the status,
 * query and port calls take as their first argument, as does unInitP2P.
 */
package com.taltalia.compaths;

public class JniApi {
    public static native String encryptMD5ToString8(String input);

    static native long initP2P(String aXML, int lLogLevel, String strLogDir, String strLogFile);

    static native int unInitP2P(long pCompatP2pHandle);

    static native int getConnectStatus(long pCompatP2pHandle);

    static native int getDeviceState(long pCompatP2pHandle, String p2pDid);

    static native int addDeviceStatusQuery(long pCompatP2pHandle, String p2pDid);

    static native int startDeviceStatusQuery(long pCompatP2pHandle, int nInterval);

    static native int addPort(long pCompatP2pHandle, String bindIP, int basePort);

    static native int deletePort(long pCompatP2pHandle, int rtsp_server_port);

    static {
        // Runs once, on first use of the class and before any native call. If the library cannot
        // be loaded, this throws UnsatisfiedLinkError and class initialization fails.
        System.loadLibrary("qv-compat-hs");
    }
}

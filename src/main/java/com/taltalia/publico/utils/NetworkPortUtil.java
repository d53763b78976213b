package com.taltalia.publico.utils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ports through which a device is reached, by device uid: the stream (media) port and the
 * CGI (HTTP) port. A port is looked up once and cached until it is reset or deleted (after a
 * failed connection, a reboot, a network change). The lookup takes the ports that the LAN search
 * reported for the uid, else a local port that the compat (HS) platform's P2P library maps to the
 * device (for an HS device the LAN search reports the ports it serves on its LAN address, not a
 * local one, so those are passed over); a P2P transport that opens its own local port for a
 * device hands it in through setDevicePort / setDevCgiPort. No port known gives null, and callers
 * poll again.
 */
public class NetworkPortUtil {

    private static final Map<String, Integer> streamPorts = new ConcurrentHashMap<>();
    private static final Map<String, Integer> cgiPorts = new ConcurrentHashMap<>();

    private NetworkPortUtil() {
    }

    /**
     * @param isP2pOnline whether the device was last seen online through P2P; then a port handed in
     *                    by the transport is taken even when the LAN search has not found it
     * @return the stream port, or null while none is known
     */
    public static Integer getDevicePort(String uid, boolean isP2pOnline) {
        if (uid == null) {
            return null;
        }
        Integer port = streamPorts.get(uid);
        if (port != null) {
            return port;
        }
        QvLanSearchInfo info = findLanInfo(uid);
        if (info != null && info.getCloudType() != 2 && info.getStreamPort() > 0) {
            streamPorts.put(uid, info.getStreamPort());
            return info.getStreamPort();
        }
        return mapCompatPort(uid, 0, streamPorts);
    }

    /**
     * @return the CGI port, or null while none is known
     */
    public static Integer getDevCgiPort(String uid, boolean isP2pOnline) {
        if (uid == null) {
            return null;
        }
        Integer port = cgiPorts.get(uid);
        if (port != null) {
            return port;
        }
        QvLanSearchInfo info = findLanInfo(uid);
        if (info != null && info.getCloudType() != 2 && info.getCgiPort() > 0) {
            cgiPorts.put(uid, info.getCgiPort());
            return info.getCgiPort();
        }
        return mapCompatPort(uid, 1, cgiPorts);
    }

    /**
     * The local port the compat manager maps to the device (connect type 0 its stream, 1 its
     * CGI), cached in ports; null when it maps none (not a device of that platform, offline).
     */
    private static Integer mapCompatPort(String uid, int connectType, Map<String, Integer> ports) {
        int port = SDKVariates.getCompatManager().addPort(uid, connectType);
        if (port <= 0) {
            return null;
        }
        ports.put(uid, port);
        return port;
    }

    public static void setDevicePort(String uid, int port) {
        if (uid != null && port > 0) {
            streamPorts.put(uid, port);
        }
    }

    public static void setDevCgiPort(String uid, int port) {
        if (uid != null && port > 0) {
            cgiPorts.put(uid, port);
        }
    }

    /**
     * Forgets both ports of the device, so the next lookup asks again.
     */
    public static void resetPort(String uid) {
        if (uid == null) {
            return;
        }
        streamPorts.remove(uid);
        cgiPorts.remove(uid);
    }

    public static void deletePort(String uid) {
        if (uid != null) {
            streamPorts.remove(uid);
        }
    }

    public static void deleteCgiPort(String uid) {
        if (uid != null) {
            cgiPorts.remove(uid);
        }
    }

    public static void clearAllPort() {
        streamPorts.clear();
        cgiPorts.clear();
    }

    private static QvLanSearchInfo findLanInfo(String uid) {
        try {
            return QvOnlineDeviceHelper.getInstance().getLocalDevices().get(uid);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }
}

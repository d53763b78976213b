/*
 * Stand-in for the cameras behind the native player and device SDK (libqvplayer and its JNI
 * entry points), which no registry serves. It is the one in-memory registry of simulated
 * cameras that QvJniApi, QvJniFunc, QvP2PClientV1, PlayerClient and QvPlayerCore answer from.
 * Each simulated camera gives 127.0.0.1 and its own port as its address; on that port it also
 * serves its JSON CGI over HTTP (standin.camera.CameraCgiServer). Tests add cameras with addCamera and recordings
 * with SimCamera.addRecording.
 */
package com.taltalia.qvplayer.sim;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class SimCameraRegistry {

    /** Address every simulated camera answers on. */
    public static final String HOST = "127.0.0.1";

    /** Native code for a login refused because of a wrong password (player state and CGI -4). */
    public static final int ERR_PASSWORD = -29;
    /** Native code for an unknown or offline device (network error). */
    public static final int ERR_NETWORK = -28;

    private static final Map<String, SimCamera> CAMERAS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_PORT = new AtomicInteger(38000);

    private SimCameraRegistry() {
    }

    /**
     * Adds (or replaces) a simulated camera with the user "admin", online, reachable on
     * 127.0.0.1 and a free port of its own, where it also serves its JSON CGI over HTTP.
     */
    public static SimCamera addCamera(String umid, String password, int channelCount) {
        int port;
        try {
            port = standin.camera.CameraCgiServer.start(0);
        } catch (IOException e) {
            port = NEXT_PORT.getAndIncrement();
        }
        SimCamera camera = new SimCamera(umid, "admin", password == null ? "" : password,
                Math.max(1, channelCount), port);
        SimCamera old = CAMERAS.put(umid, camera);
        if (old != null) {
            old.setOnline(false);
            standin.camera.CameraCgiServer.stop(old.getPort());
        }
        return camera;
    }

    public static SimCamera find(String umid) {
        return umid == null ? null : CAMERAS.get(umid);
    }

    static SimCamera findByPort(int port) {
        for (SimCamera camera : CAMERAS.values()) {
            if (camera.getPort() == port) {
                return camera;
            }
        }
        return null;
    }

    public static List<SimCamera> all() {
        return new ArrayList<>(CAMERAS.values());
    }

    /**
     * Finds the camera a native url names: "scheme://user:password@host:port/..." (by port) or a
     * url whose host part is the umid.
     */
    public static SimCamera findByUrl(String url) {
        DeviceUrl parsed = DeviceUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        SimCamera camera = parsed.port > 0 ? findByPort(parsed.port) : null;
        if (camera == null) {
            camera = find(parsed.host);
        }
        return camera;
    }

    /**
     * Opens a session the way a device answers a login: 0 when the camera exists, is online and
     * the password matches, otherwise the error code the callers check.
     */
    public static int login(SimCamera camera, String password) {
        if (camera == null || !camera.isOnline()) {
            return ERR_NETWORK;
        }
        if (!camera.getPassword().equals(password == null ? "" : password)) {
            return ERR_PASSWORD;
        }
        return 0;
    }

    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x1000);

    /** Opens a native handle on a camera; the handle stands for the session until closed. */
    public static long openHandle(SimCamera camera, String password) {
        long handle = NEXT_HANDLE.getAndIncrement();
        SESSIONS.put(handle, new Session(camera, password == null ? "" : password));
        return handle;
    }

    public static Session session(long handle) {
        return SESSIONS.get(handle);
    }

    public static void closeHandle(long handle) {
        SESSIONS.remove(handle);
    }

    /** A native handle: the camera it was opened on and the password it logs in with. */
    public static final class Session {
        public final SimCamera camera;
        public final String password;

        Session(SimCamera camera, String password) {
            this.camera = camera;
            this.password = password;
        }

        /** 0 when the camera is reachable and the password matches, else the login error. */
        public int login() {
            return SimCameraRegistry.login(camera, password);
        }
    }

    /** The parts of a device url: user, password, host and port. */
    public static final class DeviceUrl {
        public final String user;
        public final String password;
        public final String host;
        public final int port;
        public final String path;

        private DeviceUrl(String user, String password, String host, int port, String path) {
            this.user = user;
            this.password = password;
            this.host = host;
            this.port = port;
            this.path = path;
        }

        public static DeviceUrl parse(String url) {
            if (url == null) {
                return null;
            }
            String rest = url;
            int scheme = rest.indexOf("://");
            if (scheme >= 0) {
                rest = rest.substring(scheme + 3);
            }
            String path = "";
            int slash = rest.indexOf('/');
            if (slash >= 0) {
                path = rest.substring(slash);
                rest = rest.substring(0, slash);
            }
            String user = "";
            String password = "";
            int at = rest.lastIndexOf('@');
            if (at >= 0) {
                String info = rest.substring(0, at);
                rest = rest.substring(at + 1);
                int colon = info.indexOf(':');
                if (colon >= 0) {
                    user = info.substring(0, colon);
                    password = info.substring(colon + 1);
                } else {
                    user = info;
                }
            }
            String host = rest;
            int port = -1;
            int colon = rest.lastIndexOf(':');
            if (colon >= 0) {
                host = rest.substring(0, colon);
                try {
                    port = Integer.parseInt(rest.substring(colon + 1));
                } catch (NumberFormatException e) {
                    port = -1;
                }
            }
            return new DeviceUrl(user, password, host, port, path);
        }
    }
}

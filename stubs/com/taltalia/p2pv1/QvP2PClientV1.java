/*
 * Stand-in for the P2P SDK's version 1 client (com.taltalia.p2pv1, no registry serves it). It
 * reaches the simulated cameras of SimCameraRegistry: the UST connection comes up on init, a
 * device's state is its online flag, a forwarded port is the camera's own port on 127.0.0.1,
 * and a service query answers with the service address the client was set up with (the cloud
 * stand-in's address from the settings), one entry per type asked for.
 */
package com.taltalia.p2pv1;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.p2p.QvQueryServiceCallback;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QvP2PClientV1 extends QvP2PManager {

    public static final int CONNECT_STATUS_INIT = 0;
    public static final int CONNECT_STATUS_CONNECTING = 1;
    public static final int CONNECT_STATUS_CONNECTED = 3;

    /** Number of service types a query mask can name (positions 0 to 6). */
    private static final int SERVICE_TYPES = 7;

    private static final QvP2PClientV1 INSTANCE = new QvP2PClientV1();

    private final ExecutorService callbacks = Executors.newSingleThreadExecutor();
    private final Set<String> queried = new HashSet<>();
    private final Set<String> lanReported = new HashSet<>();
    private final Map<Integer, String> ports = new ConcurrentHashMap<>();
    private volatile int connectStatus = CONNECT_STATUS_INIT;
    private volatile boolean lanSearching;
    private volatile OnUstConnectListener ustConnectListener;
    private volatile OnDeviceConnectListener deviceConnectListener;
    private volatile OnServiceQueryListener serviceQueryListener;

    private QvP2PClientV1() {
    }

    public static QvP2PClientV1 getInstance() {
        return INSTANCE;
    }

    /** The first generation: 0 (see QvP2PManager.getVersion). */
    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    protected void initSDK() {
        connectStatus = CONNECT_STATUS_CONNECTED;
        final OnUstConnectListener listener = ustConnectListener;
        if (listener != null) {
            callbacks.execute(() -> listener.onStatusChange(true));
        }
    }

    @Override
    public void release() {
        connectStatus = CONNECT_STATUS_INIT;
        ports.clear();
        final OnUstConnectListener listener = ustConnectListener;
        if (listener != null) {
            callbacks.execute(() -> listener.onStatusChange(false));
        }
    }

    @Override
    public int getConnectStatus() {
        return connectStatus;
    }

    @Override
    public void clearDeviceStatusQuery() {
        synchronized (queried) {
            queried.clear();
        }
    }

    @Override
    public int setDeviceForceTrans(boolean isForceTrans) {
        return 0;
    }

    @Override
    public boolean isConnectUst() {
        return connectStatus == CONNECT_STATUS_CONNECTED;
    }

    @Override
    public void reconnect() {
        release();
        initSDK();
    }

    @Override
    public void addDeviceStatusQuery(String serial) {
        synchronized (queried) {
            if (serial != null) queried.add(serial);
        }
    }

    @Override
    public void addDeviceListStatusQuery(String[] devices) {
        synchronized (queried) {
            for (String serial : devices) {
                if (serial != null) queried.add(serial);
            }
        }
    }

    /** -1 while not connected or not queried, 1 online, 0 offline. */
    @Override
    public int getDeviceStatus(String serial) {
        synchronized (queried) {
            if (!isConnectUst() || !queried.contains(serial)) return -1;
        }
        return getDirectDeviceStatus(serial);
    }

    @Override
    public int getDirectDeviceStatus(String serial) {
        SimCamera camera = SimCameraRegistry.find(serial);
        return camera != null && camera.isOnline() ? 1 : 0;
    }

    /**
     * The local port through which the device is reached: the simulated camera's own port on
     * 127.0.0.1. -1 when not connected, -2 for an unknown or offline device.
     */
    @Override
    public int addPort(String host, int port, int httpsPort) {
        if (!isConnectUst()) return -1;
        SimCamera camera = SimCameraRegistry.find(host);
        if (camera == null || !camera.isOnline()) return -2;
        ports.put(camera.getPort(), camera.getUmid());
        return camera.getPort();
    }

    @Override
    public void deletePort(int port) {
        final String uid = ports.remove(port);
        final OnDeviceConnectListener listener = deviceConnectListener;
        if (uid != null && listener != null && !ports.containsValue(uid)) {
            callbacks.execute(() -> listener.onDisConnect(uid));
        }
    }

    @Override
    public boolean checkPort(int port) {
        String uid = ports.get(port);
        SimCamera camera = uid == null ? null : SimCameraRegistry.find(uid);
        return camera != null && camera.isOnline();
    }

    /** 1 for a device reached on the LAN (all simulated cameras are), 0 when unknown. */
    @Override
    public int getDeviceConnectType(String serial) {
        return SimCameraRegistry.find(serial) != null ? 1 : 0;
    }

    @Override
    public int lanSearchDeviceStart() {
        lanSearching = true;
        return 0;
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        List<QvLanSearchInfo> result = new ArrayList<>();
        if (lanSearching) {
            synchronized (lanReported) {
                for (SimCamera camera : SimCameraRegistry.all()) {
                    if (!camera.isOnline() || camera.isHsDevice() || lanReported.contains(camera.getUmid())) continue;
                    lanReported.add(camera.getUmid());
                    QvLanSearchInfo info = new QvLanSearchInfo();
                    info.uid = camera.getUmid();
                    info.ipInfo = camera.getIp();
                    info.cgiPort = camera.getPort();
                    info.streamPort = camera.getPort();
                    info.oemId = getOem();
                    info.type = camera.getModel();
                    info.channel = camera.getChannelCount();
                    info.directMode = -1;
                    info.adminPasswordSHA256 = -1;
                    result.add(info);
                }
            }
        }
        return result.toArray(new QvLanSearchInfo[0]);
    }

    @Override
    public void lanSearchDeviceClear() {
        synchronized (lanReported) {
            lanReported.clear();
        }
    }

    @Override
    public int lanSearchDeviceStop() {
        lanSearching = false;
        return 0;
    }

    /** Reports one entry per type in the mask to the service query listener. */
    @Override
    public int queryServiceAddress(int typeMask, int target) {
        if (!isConnectUst()) return -1;
        final QvServerInfo[] infos = services(typeMask, target);
        final OnServiceQueryListener listener = serviceQueryListener;
        if (listener != null) {
            callbacks.execute(() -> {
                for (QvServerInfo info : infos) {
                    listener.onQuery(info);
                }
            });
        }
        return 0;
    }

    @Override
    public int queryServiceAddress(int typeMask, int target, final QvQueryServiceCallback callback) {
        final QvServerInfo[] infos = isConnectUst() ? services(typeMask, target) : null;
        callbacks.execute(() -> callback.onQuery(infos));
        return infos == null ? -1 : 0;
    }

    /** The account-side services: user (0), alarm (1), OAuth (4), CSMS user (5), CSPM (6). */
    @Override
    public int queryAccountServiceAddress(int target) {
        return queryServiceAddress(1 | 1 << 1 | 1 << 4 | 1 << 5 | 1 << 6, target);
    }

    @Override
    public String getAddress() {
        return serviceAddress();
    }

    @Override
    public void setOnUstConnectListener(OnUstConnectListener onUstConnectListener) {
        this.ustConnectListener = onUstConnectListener;
    }

    @Override
    public void setDeviceConnectListener(OnDeviceConnectListener deviceConnectListener) {
        this.deviceConnectListener = deviceConnectListener;
    }

    @Override
    public void setOnServiceQueryListener(OnServiceQueryListener onServiceQueryListener) {
        this.serviceQueryListener = onServiceQueryListener;
    }

    private QvServerInfo[] services(int typeMask, int target) {
        String address = serviceAddress();
        List<QvServerInfo> list = new ArrayList<>();
        for (int type = 0; type < SERVICE_TYPES; type++) {
            if ((typeMask & (1 << type)) == 0 || type == 2 || type == 3) continue;
            QvServerInfo info = new QvServerInfo();
            info.setType(type);
            info.setGroupId(target);
            info.setCurrentIpGroupId(target);
            // The cloud stand-in serves its default region 1 at the root and region N under rN/.
            info.setHttpsAddress(address.isEmpty() ? "" : address + "/" + (target > 1 ? "r" + target + "/" : ""));
            list.add(info);
        }
        return list.toArray(new QvServerInfo[0]);
    }

    /** The configured service address with its port, e.g. "http://127.0.0.1:8080" for "127.0.0.1". */
    private String serviceAddress() {
        String url = getServiceUrl();
        if (url == null || url.isEmpty()) return "";
        if (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        // The cloud stand-in serves plain HTTP on loopback.
        if (!url.startsWith("http")) url = "http://" + url;
        int schemeEnd = url.indexOf("://") + 3;
        boolean hasPort = url.indexOf(':', schemeEnd) >= 0;
        return hasPort || getServicePort() <= 0 ? url : url + ":" + getServicePort();
    }
}

/*
 * Stand-in for the native player SDK's JNI entry points (QvJniApi of libqvplayer, which no
 * registry serves): init and logging, device state queries, LAN search and remote media search,
 * answered from the simulated cameras of SimCameraRegistry.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;
import com.taltalia.qvplayer.sim.SimMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QvJniApi {

    private static volatile boolean initialised;
    private static volatile boolean showLog;
    private static volatile String oemId = "";
    private static volatile boolean lanSearching;
    private static final Set<String> QUERIED = new HashSet<>();
    /** umids already handed out by lanSearchGet since the last lanSearchClear. */
    private static final Set<String> LAN_REPORTED = new HashSet<>();

    public static void initLog() {
        showLog = true;
    }

    public static void showLog(boolean isShow) {
        showLog = isShow;
    }

    public static int init(String config, String oem) {
        oemId = oem == null ? "" : oem;
        initialised = true;
        return 0;
    }

    /** Drops the forwarded ports of every device; the simulated cameras keep theirs. */
    public static void ResetNetPortServer() {
        synchronized (QUERIED) {
            QUERIED.clear();
        }
    }

    /** 1 for an online device, 0 for an offline or unknown one. */
    public static int getDevState(String umid) {
        SimCamera camera = SimCameraRegistry.find(umid);
        return camera != null && camera.isOnline() ? 1 : 0;
    }

    public static void addDevStateQuery(String umid) {
        synchronized (QUERIED) {
            if (umid != null) QUERIED.add(umid);
        }
    }

    public static void addDevStateQuery(String[] umids) {
        synchronized (QUERIED) {
            for (String umid : umids) {
                if (umid != null) QUERIED.add(umid);
            }
        }
    }

    public static void clearDevStateQuery() {
        synchronized (QUERIED) {
            QUERIED.clear();
        }
    }

    /** -1 when the umid was never queried, else 1 online and 0 offline. */
    public static int devStateQuery(String umid) {
        synchronized (QUERIED) {
            if (!QUERIED.contains(umid)) return -1;
        }
        return getDevState(umid);
    }

    public static void lanSearchStart() {
        lanSearching = true;
    }

    public static void lanSearchStop() {
        lanSearching = false;
    }

    public static void lanSearchClear() {
        synchronized (LAN_REPORTED) {
            LAN_REPORTED.clear();
        }
    }

    /** The online cameras found since the last clear and not yet handed out; empty when none. */
    public static QvLanSearchInfo[] lanSearchGet() {
        List<QvLanSearchInfo> result = new ArrayList<>();
        if (lanSearching) {
            synchronized (LAN_REPORTED) {
                for (SimCamera camera : SimCameraRegistry.all()) {
                    if (!camera.isOnline() || camera.isHsDevice() || LAN_REPORTED.contains(camera.getUmid())) continue;
                    LAN_REPORTED.add(camera.getUmid());
                    result.add(toLanInfo(camera));
                }
            }
        }
        return result.toArray(new QvLanSearchInfo[0]);
    }

    /** A one-shot LAN search: every online simulated camera as a local-mode device. */
    public static List<QvDevice> getLanSearchDevices() {
        List<QvDevice> list = new ArrayList<>();
        for (SimCamera camera : SimCameraRegistry.all()) {
            if (!camera.isOnline() || camera.isHsDevice()) continue;
            QvDevice device = new QvDevice();
            device.setUmid(camera.getUmid());
            device.setIp(camera.getIp());
            device.setPort(camera.getPort());
            device.setCgiPort(camera.getPort());
            device.setUsername(camera.getUsername());
            device.setChannelNum(camera.getChannelCount());
            device.setModel(camera.getModel());
            list.add(device);
        }
        return list;
    }

    public static List<QvLanSearchInfo> getLanSearchInfo() {
        List<QvLanSearchInfo> list = new ArrayList<>();
        for (SimCamera camera : SimCameraRegistry.all()) {
            if (camera.isOnline() && !camera.isHsDevice()) list.add(toLanInfo(camera));
        }
        return list;
    }

    private static QvLanSearchInfo toLanInfo(SimCamera camera) {
        QvLanSearchInfo info = new QvLanSearchInfo();
        info.uid = camera.getUmid();
        info.ipInfo = camera.getIp();
        info.cgiPort = camera.getPort();
        info.streamPort = camera.getPort();
        // A camera reports one OEM id: the first of the app's list (init gets it with the commas
        // taken out, which no camera would report, so the SDK's OEM filter dropped every camera).
        String appOems = com.taltalia.publico.common.SDKVariates.OEM_ID;
        info.oemId = appOems != null && !appOems.isEmpty() ? appOems.split(",")[0] : oemId;
        info.type = camera.getModel();
        info.channel = camera.getChannelCount();
        info.directMode = -1;
        info.adminPasswordSHA256 = -1;
        return info;
    }

    /**
     * Searches a device's recordings. url is the stream url "quii://user:password@host:port/...";
     * the found files fill out (at most maxCount). Returns 0, -18 when nothing matches, or the
     * login error.
     */
    public static int searchRemoteMedia(String url, QvSearchParam param, int maxCount, String dataEncodeKey, QvSearchMedia out) {
        SimCameraRegistry.DeviceUrl parsed = SimCameraRegistry.DeviceUrl.parse(url);
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        int ret = SimCameraRegistry.login(camera, parsed == null ? null : parsed.password);
        if (ret != 0) return ret;
        List<QvMediaFile> files = SimMedia.search(camera, param, maxCount);
        out.setSearchParam(param);
        out.setFileList(files);
        return files.isEmpty() ? -18 : 0;
    }
}

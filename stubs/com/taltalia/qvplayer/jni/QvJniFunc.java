/*
 * Stand-in for the native device SDK's JNI functions (QvJniFunc of libqvplayer, which no registry
 * serves): device control and CGI handles, PTZ, smart light, presets, alarm events and outputs,
 * channel queries, face databases, face capture search, and file download, all answered from the
 * simulated cameras of SimCameraRegistry so that a setting written is read back. CGI calls answer
 * the device's CGI codes: 0 success, -4 wrong password, -2 unreachable, -5 bad parameter.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;
import com.taltalia.qvplayer.sim.SimDevice;
import com.taltalia.qvplayer.sim.SimMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QvJniFunc {

    private static final int CGI_OK = 0;
    private static final int CGI_UNREACHABLE = -2;
    private static final int CGI_PASSWORD = -4;
    private static final int CGI_PARAM = -5;
    /** PTZ commands of the preset picker: set, delete and go to a preset (the 4th argument). */
    private static final int PTZ_SET_PRESET = 9;
    private static final int PTZ_DELETE_PRESET = 10;
    private static final int PTZ_GOTO_PRESET = 11;

    private static final Map<Long, Download> DOWNLOADS = new ConcurrentHashMap<>();
    private static long nextDownload = 1;

    /* ------------------------------ device control handles ------------------------------ */

    /** Logs in with the url "quii://user:password@host:port/..."; 0 when the login fails. */
    public static long deviceCtrlOpen(String url) {
        SimCameraRegistry.DeviceUrl parsed = SimCameraRegistry.DeviceUrl.parse(url);
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        if (parsed == null || SimCameraRegistry.login(camera, parsed.password) != 0) {
            return 0;
        }
        return SimCameraRegistry.openHandle(camera, parsed.password);
    }

    public static void deviceCtrlClose(long handle) {
        SimCameraRegistry.closeHandle(handle);
    }

    public static int devicePtzControl(long handle, int channelNo, int ptzCmd, int speed) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        if (channelNo < 0 || channelNo > camera.getChannelCount()) return CGI_PARAM;
        SimDevice.ptz(camera, channelNo, ptzCmd);
        // preset commands carry the preset number where moves carry the speed
        if (ptzCmd == PTZ_SET_PRESET) {
            return SimDevice.addPreset(camera, channelNo, speed) ? 0 : CGI_PARAM;
        } else if (ptzCmd == PTZ_DELETE_PRESET) {
            return SimDevice.deletePreset(camera, channelNo, speed) ? 0 : CGI_PARAM;
        } else if (ptzCmd == PTZ_GOTO_PRESET) {
            return SimDevice.gotoPreset(camera, channelNo, speed) ? 0 : CGI_PARAM;
        }
        return 0;
    }

    /** The smart light mode of a channel (0 when never set), or the login error. */
    public static int deviceQuerySmartLightCfg(long handle, int channelNo) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return SimDevice.intSetting(camera, "smartLight." + channelNo, 0);
    }

    public static int deviceSetSmartLightCfg(long handle, int channelNo, int lightState) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        SimDevice.putSetting(camera, "smartLight." + channelNo, String.valueOf(lightState));
        return 0;
    }

    /** 1 when https is enabled on the device, 0 when not. */
    public static int deviceQueryHttpsEnable(long handle) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return SimDevice.intSetting(camera, "httpsEnable", 0);
    }

    /** Whether the client uses https with this device: 1 when both sides support it. */
    public static int deviceQueryIsUseHttps(long handle, boolean isSupport) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return isSupport && SimDevice.intSetting(camera, "httpsEnable", 0) == 1 ? 1 : 0;
    }

    /* ------------------------------ CGI handles ------------------------------ */

    /** A CGI handle on "http(s)://user:password@host:port/tdkcgi..."; 0 when no device answers there. */
    public static long deviceCgiCtrlCreat(String url) {
        SimCameraRegistry.DeviceUrl parsed = SimCameraRegistry.DeviceUrl.parse(url);
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        if (parsed == null || camera == null) return 0;
        return SimCameraRegistry.openHandle(camera, parsed.password);
    }

    public static void deviceCgiCtrlDelete(long handle) {
        SimCameraRegistry.closeHandle(handle);
    }

    public static int deviceCGICtrlReboot(long handle) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        SimDevice.reboot(camera);
        return 0;
    }

    public static int deviceCGICtrlSetLEDState(long handle, boolean open) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        SimDevice.putSetting(camera, "led", open ? "1" : "0");
        return 0;
    }

    /** Days of the month (1-based) with recordings, as "1,5,12"; empty when none or on error. */
    public static String getRecordSearch(long handle, long channelMask, int stream, int year, int month) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return "";
        return SimDevice.recordDays(camera, channelMask, year, month);
    }

    public static int addPresetByCgi(long handle, int channelNo, int presetId) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return SimDevice.addPreset(camera, channelNo, presetId) ? CGI_OK : CGI_PARAM;
    }

    public static int deletePresetByCgi(long handle, int channelNo, int presetId) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return SimDevice.deletePreset(camera, channelNo, presetId) ? CGI_OK : CGI_PARAM;
    }

    /** The channel count, or a negative CGI error. */
    public static int queryChannelNumByCgi(long handle) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return camera.getChannelCount();
    }

    public static int queryAlarmOutConfigByCgi(long handle, List<QvAlarmOut> out) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        out.addAll(SimDevice.alarmOuts(camera));
        return 0;
    }

    public static int setAlarmOutConfigByCgi(long handle, QvAlarmOut alarmOut) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return SimDevice.setAlarmOut(camera, alarmOut) ? CGI_OK : CGI_PARAM;
    }

    /**
     * Every channel with its type, numbered from 1: 1 a camera's own channel (talk opens at once),
     * 2 a channel of a connected device (the app asks where to talk); set "channelType.<ch>".
     */
    public static int queryAllChannelTypeByCgi(long handle, List<QvDevice.Channel> out) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        for (int ch = 1; ch <= camera.getChannelCount(); ch++) {
            out.add(new QvDevice.Channel(ch, "CH" + ch, SimDevice.intSetting(camera, "channelType." + ch, 1)));
        }
        return 0;
    }

    /* ------------------------------ alarm events ------------------------------ */

    /** Through an open (talk or control) handle; channelNo is 1-based as in the url queries. */
    public static int getAlarmEventEnableByCGI(long handle, int channelNo, byte[] ability, byte[] enable) {
        SimCamera camera = loggedIn(handle);
        if (camera == null) return login(handle);
        return SimDevice.alarmEvents(camera, channelNo - 1, ability, enable) ? CGI_OK : CGI_PARAM;
    }

    public static int getAlarmEventAbilityByCGI(long handle, int channelNo, byte[] ability) {
        return getAlarmEventEnableByCGI(handle, channelNo, ability, null);
    }

    public static int queryAlarmEventEnableByCGI(String url, int channelNo, byte[] ability, byte[] enable) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        return SimDevice.alarmEvents(camera, channelNo - 1, ability, enable) ? CGI_OK : CGI_PARAM;
    }

    public static int queryAlarmEventAbilityByCGI(String url, int channelNo, byte[] ability) {
        return queryAlarmEventEnableByCGI(url, channelNo, ability, null);
    }

    /** channelIndex is 0-based here. */
    public static int setAlarmEventEnableByCGI(String url, int channelIndex, byte[] enable) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        return SimDevice.setAlarmEvents(camera, channelIndex, enable) ? CGI_OK : CGI_PARAM;
    }

    /* ------------------------------ face databases ------------------------------ */

    public static int queryFaceDatabaseList(String url, ArrayList<QvFaceDatabase> out) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        out.addAll(SimDevice.faceDatabases(camera));
        return 0;
    }

    public static int addFaceDatabase(String url, QvFaceDatabase database) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        return SimDevice.addFaceDatabase(camera, database) ? CGI_OK : CGI_PARAM;
    }

    public static int modifyFaceDatabase(String url, QvFaceDatabase database) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        return SimDevice.modifyFaceDatabase(camera, database) ? CGI_OK : CGI_PARAM;
    }

    public static int deleteFaceDatabase(String url, int index) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        return SimDevice.deleteFaceDatabase(camera, index) ? CGI_OK : CGI_PARAM;
    }

    /** The faces of one database; with a filter name, only the faces whose name contains it. */
    public static int queryFaceInfoList(String url, int databaseIndex, QvFaceDatabaseParam filter, ArrayList<QvFaceInfo> out) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        List<QvFaceInfo> faces = SimDevice.faceInfos(camera, databaseIndex);
        if (faces == null) return CGI_PARAM;
        String name = filter == null ? null : filter.getName();
        for (QvFaceInfo face : faces) {
            if (name == null || name.isEmpty() || (face.getName() != null && face.getName().contains(name))) {
                out.add(face);
            }
        }
        return 0;
    }

    /** The stored picture of a face (by picture id), or null. */
    public static byte[] queryFaceDatabasePicture(String url, int picId) {
        SimCamera camera = cgiLogin(url);
        return camera == null ? null : SimDevice.facePicture(camera, picId);
    }

    /** Adds a face with its picture to a database; the face gets its id and picture id. */
    public static int addFaceInfo(String url, int databaseIndex, byte[] picture, QvFaceInfo face) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        if (picture == null || picture.length == 0) return QvFaceInfo.ERR_DECODE;
        return SimDevice.addFaceInfo(camera, databaseIndex, picture, face) ? CGI_OK : CGI_PARAM;
    }

    public static int deleteFaceInfo(String url, int faceId) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        return SimDevice.deleteFaceInfo(camera, faceId) ? CGI_OK : CGI_PARAM;
    }

    public static int modifyFaceInfo(String url, int databaseIndex, QvFaceInfo face) {
        SimCamera camera = cgiLogin(url);
        if (camera == null) return cgiError(url);
        return SimDevice.modifyFaceInfo(camera, databaseIndex, face) ? CGI_OK : CGI_PARAM;
    }

    /**
     * Searches the face captures (the camera's picture recordings) on the channels asked for. The
     * result goes, as the native library does, to QvNetDeviceCoreHelper's search listener.
     */
    public static int searchFaceCaptureBySample(String url, QvFaceSearchPictureParam param) {
        SimCamera camera = cgiLogin(url);
        QvResult<List<QvFaceSearchPictureInfoEx>> result;
        if (camera == null) {
            result = new QvResult<>(cgiError(url));
        } else {
            result = new QvResult<>(SimDevice.faceCaptures(camera, param.getChNoList(), param.getBeginTime(), param.getEndTime(),
                    param.getMaxCount(), param.getSimilarity()));
        }
        QvNetDeviceCoreHelper.OnSearchFaceCaptureListener listener = QvNetDeviceCoreHelper.getOnSearchFaceCaptureListener();
        if (listener != null) {
            listener.onComplete(result);
        }
        return result.getCode();
    }

    /** The picture of one face capture, or null. */
    public static byte[] queryFaceCapturePicture(String url, QvFaceSearchPictureInfoEx info) {
        SimCamera camera = cgiLogin(url);
        return camera == null ? null : SimDevice.faceCapturePicture(camera, info);
    }

    /* ------------------------------ file download ------------------------------ */

    /**
     * A download of the media files to the local url "filew://local/type=rec&format=mp4&pathname=P"
     * (or type=pic, format=jpg); P is the file, or a folder that gets each file under its save
     * name. Returns the handle, or -1 when the url or files are unusable.
     */
    public static long fileDownloadCreate(String encodeKey, String url, QvSearchMedia media) {
        int at = url == null ? -1 : url.indexOf("pathname=");
        if (at < 0 || media == null || media.getFileList() == null || media.getFileList().isEmpty()) {
            return -1;
        }
        boolean video = url.contains("type=rec");
        Download download = new Download(url.substring(at + "pathname=".length()), video, media.getFileList());
        synchronized (DOWNLOADS) {
            long handle = nextDownload++;
            DOWNLOADS.put(handle, download);
            return handle;
        }
    }

    /** Starts the download: 0, or -2 when a file's device or recording is gone. */
    public static int fileDownloadStart(long handle) {
        Download download = DOWNLOADS.get(handle);
        if (download == null) return -1;
        for (QvMediaFile file : download.files) {
            if (SimMedia.findByUrl(file.getUrl()) == null) return -2;
        }
        download.startedAt = System.currentTimeMillis();
        return 0;
    }

    /**
     * Progress in percent: the transfer takes about a second per file; at 100 the file is
     * written (a clip of blank frames covering the files' time, or a blank picture).
     */
    public static int fileDownloadGetProgress(long handle) {
        Download download = DOWNLOADS.get(handle);
        if (download == null || download.startedAt == 0) return -1;
        if (download.done) return 100;
        long total = 1000L * download.files.size();
        int progress = (int) Math.min(100, (System.currentTimeMillis() - download.startedAt) * 100 / total);
        if (progress >= 100) {
            boolean written = true;
            String path = download.path;
            if (path.endsWith("/") || new File(path).isDirectory()) {
                // a folder: each file under its save name
                for (QvMediaFile file : download.files) {
                    String name = file.getSaveFileName() != null ? file.getSaveFileName()
                            : file.getFileName() + (download.video ? ".mp4" : ".jpg");
                    written &= writeMedia(new File(path, name).getPath(), download.video, file, file);
                }
            } else {
                written = writeMedia(path, download.video, download.files.get(0), download.files.get(download.files.size() - 1));
            }
            if (!written) {
                return -3;
            }
            download.done = true;
        }
        return progress;
    }

    /** A clip of blank frames covering first to last, or a blank picture. */
    private static boolean writeMedia(String path, boolean video, QvMediaFile first, QvMediaFile last) {
        if (!video) {
            return SimMedia.writeFile(new File(path), SimMedia.blankJpeg(640, 360));
        }
        long start = first.getStartTime() == null ? 0 : first.getStartTime().parseTime();
        long end = last.getEndTime() == null ? start : last.getEndTime().parseTime();
        return QvPlayerJni.writeClip(path, start, Math.max(0, end - start)) == 0;
    }

    public static void fileDownloadStop(long handle) {
        DOWNLOADS.remove(handle);
    }

    /* ------------------------------ helpers ------------------------------ */

    private static SimCamera loggedIn(long handle) {
        SimCameraRegistry.Session session = SimCameraRegistry.session(handle);
        return session != null && session.login() == 0 ? session.camera : null;
    }

    /** The CGI code for a handle that did not log in. */
    private static int login(long handle) {
        SimCameraRegistry.Session session = SimCameraRegistry.session(handle);
        if (session == null) return CGI_UNREACHABLE;
        return session.login() == SimCameraRegistry.ERR_PASSWORD ? CGI_PASSWORD : CGI_UNREACHABLE;
    }

    private static SimCamera cgiLogin(String url) {
        SimCameraRegistry.DeviceUrl parsed = SimCameraRegistry.DeviceUrl.parse(url);
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        return parsed != null && SimCameraRegistry.login(camera, parsed.password) == 0 ? camera : null;
    }

    private static int cgiError(String url) {
        SimCameraRegistry.DeviceUrl parsed = SimCameraRegistry.DeviceUrl.parse(url);
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        int ret = SimCameraRegistry.login(camera, parsed == null ? null : parsed.password);
        return ret == SimCameraRegistry.ERR_PASSWORD ? CGI_PASSWORD : CGI_UNREACHABLE;
    }

    private static final class Download {
        final String path;
        final boolean video;
        final List<QvMediaFile> files;
        volatile long startedAt;
        volatile boolean done;

        Download(String path, boolean video, List<QvMediaFile> files) {
            this.path = path;
            this.video = video;
            this.files = new ArrayList<>(files);
        }
    }
}

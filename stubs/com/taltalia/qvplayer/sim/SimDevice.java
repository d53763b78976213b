/*
 * Stand-in for the device side of the native SDK (no registry serves it): the operations the
 * simulated cameras carry out on their state for the JNI entry points and the player core.
 */
package com.taltalia.qvplayer.sim;

import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSystemTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SimDevice {

    private SimDevice() {
    }

    public static int intSetting(SimCamera camera, String key, int defaultValue) {
        String value = camera.getSetting(key);
        if (value == null) return defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void putSetting(SimCamera camera, String key, String value) {
        camera.putSetting(key, value);
    }

    /** The last PTZ command of a channel is kept as the setting "ptz.<channel>". */
    public static void ptz(SimCamera camera, int channelNo, int command) {
        camera.putSetting("ptz." + channelNo, String.valueOf(command));
    }

    /** Reboots are counted in the setting "rebootCount". */
    public static synchronized void reboot(SimCamera camera) {
        camera.putSetting("rebootCount", String.valueOf(intSetting(camera, "rebootCount", 0) + 1));
    }

    public static String recordDays(SimCamera camera, long channelMask, int year, int month) {
        return camera.recordDays(channelMask, year, month);
    }

    public static boolean addPreset(SimCamera camera, int channelNo, int presetId) {
        if (presetId < 0) return false;
        Set<Integer> set = camera.presets.get(channelNo);
        if (set == null) {
            set = new HashSet<>();
            camera.presets.put(channelNo, set);
        }
        synchronized (set) {
            set.add(presetId);
        }
        if (channelNo == 1 && camera.getSetting("preset:" + presetId) == null) {
            // the CGI preset list (standin.camera.CameraCgiServer) shows channel 1's presets, unnamed when set here
            camera.putSetting("preset:" + presetId, "");
        }
        return true;
    }

    /** Moves to a stored preset; the position is kept as the setting "presetAt.<channel>". */
    public static boolean gotoPreset(SimCamera camera, int channelNo, int presetId) {
        Set<Integer> set = camera.presets.get(channelNo);
        if (set == null) return false;
        synchronized (set) {
            if (!set.contains(presetId)) return false;
        }
        camera.putSetting("presetAt." + channelNo, String.valueOf(presetId));
        return true;
    }

    /** The presets stored on a channel. */
    public static Set<Integer> presets(SimCamera camera, int channelNo) {
        Set<Integer> set = camera.presets.get(channelNo);
        if (set == null) return new HashSet<>();
        synchronized (set) {
            return new HashSet<>(set);
        }
    }

    public static boolean deletePreset(SimCamera camera, int channelNo, int presetId) {
        Set<Integer> set = camera.presets.get(channelNo);
        if (set == null) return false;
        if (channelNo == 1) {
            camera.settings.remove("preset:" + presetId);
        }
        synchronized (set) {
            return set.remove(presetId);
        }
    }

    public static List<QvAlarmOut> alarmOuts(SimCamera camera) {
        List<QvAlarmOut> list = new ArrayList<>();
        synchronized (camera.alarmOuts) {
            for (QvAlarmOut out : camera.alarmOuts) {
                list.add(copy(out));
            }
        }
        return list;
    }

    public static boolean setAlarmOut(SimCamera camera, QvAlarmOut alarmOut) {
        synchronized (camera.alarmOuts) {
            for (int i = 0; i < camera.alarmOuts.size(); i++) {
                if (camera.alarmOuts.get(i).getPortId() == alarmOut.getPortId()) {
                    camera.alarmOuts.set(i, copy(alarmOut));
                    return true;
                }
            }
        }
        return false;
    }

    private static QvAlarmOut copy(QvAlarmOut in) {
        QvAlarmOut out = new QvAlarmOut();
        out.setPortId(in.getPortId());
        out.setName(in.getName());
        out.setType(in.getType());
        out.setStatus(in.getStatus());
        return out;
    }

    /** Fills the ability and (when given) enable bytes of a 0-based channel. */
    public static boolean alarmEvents(SimCamera camera, int channelIndex, byte[] ability, byte[] enable) {
        byte[] a = camera.alarmAbility.get(channelIndex);
        byte[] e = camera.alarmEnable.get(channelIndex);
        if (a == null || e == null) return false;
        synchronized (e) {
            System.arraycopy(a, 0, ability, 0, Math.min(a.length, ability.length));
            if (enable != null) {
                System.arraycopy(e, 0, enable, 0, Math.min(e.length, enable.length));
            }
        }
        return true;
    }

    /** Stores the enable bytes of a 0-based channel; only offered event types can be enabled. */
    public static boolean setAlarmEvents(SimCamera camera, int channelIndex, byte[] enable) {
        byte[] a = camera.alarmAbility.get(channelIndex);
        byte[] e = camera.alarmEnable.get(channelIndex);
        if (a == null || e == null || enable == null) return false;
        synchronized (e) {
            for (int i = 0; i < e.length; i++) {
                e[i] = i < enable.length && a[i] == 1 && enable[i] == 1 ? (byte) 1 : (byte) 0;
            }
        }
        return true;
    }

    public static List<QvFaceDatabase> faceDatabases(SimCamera camera) {
        List<QvFaceDatabase> list = new ArrayList<>();
        synchronized (camera.faceDatabases) {
            for (QvFaceDatabase db : camera.faceDatabases.values()) {
                list.add(copy(db));
            }
        }
        return list;
    }

    /**
     * Adds a database under the lowest free index from 0 (written back into the argument), the
     * index the app's FaceDatabaseManager expects the camera to give it.
     */
    public static boolean addFaceDatabase(SimCamera camera, QvFaceDatabase database) {
        if (database == null || database.getDatabaseName() == null || database.getDatabaseName().isEmpty()) return false;
        synchronized (camera.faceDatabases) {
            for (QvFaceDatabase db : camera.faceDatabases.values()) {
                if (database.getDatabaseName().equals(db.getDatabaseName())) return false;
            }
            int index = 0;
            while (camera.faceDatabases.containsKey(index)) {
                index++;
            }
            database.setIndex(index);
            camera.faceDatabases.put(index, copy(database));
            camera.faceInfos.put(index, new ArrayList<QvFaceInfo>());
        }
        return true;
    }

    public static boolean modifyFaceDatabase(SimCamera camera, QvFaceDatabase database) {
        synchronized (camera.faceDatabases) {
            if (database == null || !camera.faceDatabases.containsKey(database.getIndex())) return false;
            camera.faceDatabases.put(database.getIndex(), copy(database));
        }
        return true;
    }

    public static boolean deleteFaceDatabase(SimCamera camera, int index) {
        synchronized (camera.faceDatabases) {
            if (camera.faceDatabases.remove(index) == null) return false;
            List<QvFaceInfo> faces = camera.faceInfos.remove(index);
            if (faces != null) {
                for (QvFaceInfo face : faces) {
                    camera.facePictures.remove(face.getPicId());
                }
            }
        }
        return true;
    }

    private static QvFaceDatabase copy(QvFaceDatabase in) {
        QvFaceDatabase out = new QvFaceDatabase();
        out.setIndex(in.getIndex());
        out.setDatabaseName(in.getDatabaseName());
        out.setThreshold(in.getThreshold());
        return out;
    }

    /** The faces of a database, or null when the database does not exist. */
    public static List<QvFaceInfo> faceInfos(SimCamera camera, int databaseIndex) {
        synchronized (camera.faceDatabases) {
            List<QvFaceInfo> faces = camera.faceInfos.get(databaseIndex);
            return faces == null ? null : new ArrayList<>(faces);
        }
    }

    public static byte[] facePicture(SimCamera camera, int picId) {
        return camera.facePictures.get(picId);
    }

    public static boolean addFaceInfo(SimCamera camera, int databaseIndex, byte[] picture, QvFaceInfo face) {
        synchronized (camera.faceDatabases) {
            List<QvFaceInfo> faces = camera.faceInfos.get(databaseIndex);
            if (faces == null || face == null) return false;
            int id = 1;
            for (List<QvFaceInfo> list : camera.faceInfos.values()) {
                for (QvFaceInfo f : list) {
                    id = Math.max(id, Math.max(f.getId(), f.getPicId()) + 1);
                }
            }
            face.setId(id);
            face.setPicId(id);
            face.setModelingState(QvFaceInfo.MODELING_STATE_SUCCEED);
            faces.add(face);
            camera.facePictures.put(id, picture.clone());
        }
        return true;
    }

    public static boolean deleteFaceInfo(SimCamera camera, int faceId) {
        synchronized (camera.faceDatabases) {
            for (List<QvFaceInfo> faces : camera.faceInfos.values()) {
                for (int i = 0; i < faces.size(); i++) {
                    if (faces.get(i).getId() == faceId) {
                        camera.facePictures.remove(faces.get(i).getPicId());
                        faces.remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean modifyFaceInfo(SimCamera camera, int databaseIndex, QvFaceInfo face) {
        synchronized (camera.faceDatabases) {
            List<QvFaceInfo> faces = camera.faceInfos.get(databaseIndex);
            if (faces == null || face == null) return false;
            for (int i = 0; i < faces.size(); i++) {
                if (faces.get(i).getId() == face.getId()) {
                    if (face.getPicId() == 0) face.setPicId(faces.get(i).getPicId());
                    faces.set(i, face);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The face captures: the camera's picture recordings (media type 2) on the channels asked for
     * (all when none) within the time range (open where a bound is missing), newest last, at most
     * maxCount.
     */
    public static List<QvFaceSearchPictureInfoEx> faceCaptures(SimCamera camera, List<Integer> channels,
            QvFaceSystemTime begin, QvFaceSystemTime end, int maxCount, float similarity) {
        java.util.Date beginDate = begin == null ? null : begin.toDate();
        java.util.Date endDate = end == null ? null : end.toDate();
        long from = beginDate == null ? 0 : beginDate.getTime();
        long to = endDate == null ? Long.MAX_VALUE : endDate.getTime();
        List<QvFaceSearchPictureInfoEx> list = new ArrayList<>();
        for (int ch = 1; ch <= camera.getChannelCount(); ch++) {
            if (channels != null && !channels.isEmpty() && !channels.contains(ch)) continue;
            for (SimCamera.Recording r : camera.findRecordings(ch, 2, 0, from, to)) {
                if (maxCount > 0 && list.size() >= maxCount) return list;
                QvFaceSearchPictureInfoEx info = new QvFaceSearchPictureInfoEx();
                info.setChNo(ch);
                // the capture time as the camera reports it, e.g. "20190919T112421Z" (read as local time)
                info.setSzTime(new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", java.util.Locale.ENGLISH)
                        .format(new java.util.Date(r.startMillis)));
                info.setSzPicInfo(SimMedia.mediaUrl(camera, r));
                info.setSimilarity(similarity);
                list.add(info);
            }
        }
        return list;
    }

    public static byte[] faceCapturePicture(SimCamera camera, QvFaceSearchPictureInfoEx info) {
        if (info == null || SimMedia.findByUrl(info.getSzPicInfo()) == null) return null;
        return SimMedia.blankJpeg(320, 240);
    }
}

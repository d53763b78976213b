/*
 * Stand-in for one camera behind the native device SDK (no registry serves that SDK): the state a
 * real camera keeps, held in memory so that what one call writes another reads back. Created by
 * SimCameraRegistry.addCamera.
 */
package com.taltalia.qvplayer.sim;

import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class SimCamera {

    /** Number of alarm event slots a camera reports (matches SDKConst.QV_MAX_ALARM_ABILITY use). */
    static final int ALARM_SLOTS = 64;

    private final String umid;
    private final String username;
    private volatile String password;
    /** The code on the camera's label (outer auth code), when it differs from the login password. */
    private volatile String authCode;
    private final int channelCount;
    private final int port;
    private volatile boolean online = true;
    private volatile boolean hsDevice;
    private volatile String model = "SIM-IPC";

    final Map<String, String> settings = new ConcurrentHashMap<>();
    final Map<Integer, byte[]> alarmAbility = new ConcurrentHashMap<>();
    final Map<Integer, byte[]> alarmEnable = new ConcurrentHashMap<>();
    final List<QvAlarmOut> alarmOuts = Collections.synchronizedList(new ArrayList<QvAlarmOut>());
    final Map<Integer, Set<Integer>> presets = new ConcurrentHashMap<>();
    final TreeMap<Integer, QvFaceDatabase> faceDatabases = new TreeMap<>();
    final Map<Integer, List<QvFaceInfo>> faceInfos = new ConcurrentHashMap<>();
    final Map<Integer, byte[]> facePictures = new ConcurrentHashMap<>();
    final List<Recording> recordings = Collections.synchronizedList(new ArrayList<Recording>());

    SimCamera(String umid, String username, String password, int channelCount, int port) {
        this.umid = umid;
        this.username = username;
        this.password = password;
        this.channelCount = channelCount;
        this.port = port;
        for (int ch = 0; ch < channelCount; ch++) {
            byte[] ability = new byte[ALARM_SLOTS];
            // motion detection (type 1) and video loss (type 2) are offered on every channel
            ability[1] = 1;
            ability[2] = 1;
            alarmAbility.put(ch, ability);
            alarmEnable.put(ch, new byte[ALARM_SLOTS]);
        }
        QvAlarmOut out = new QvAlarmOut();
        out.setPortId(1);
        out.setName("alarm out 1");
        out.setType(QvAlarmOut.ALARM_OUT_TYPE_STOP);
        out.setStatus(QvAlarmOut.ALARM_OUT_STATUS_CLOSE);
        alarmOuts.add(out);
    }

    public String getUmid() {
        return umid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    /**
     * The camera's outer auth code: the label's code that a cloud account binds with. Unless set,
     * it is the login password (a camera used on the LAN logs in with its code).
     */
    public String getAuthCode() {
        String code = authCode;
        return code != null ? code : password;
    }

    /** Gives the camera a label code of its own, apart from the login password. */
    public SimCamera setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    /** A changed auth code: the label's own one if the camera has one, else the login password. */
    public void changeAuthCode(String code) {
        if (authCode != null) {
            authCode = code == null ? "" : code;
        } else {
            setPassword(code);
        }
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getIp() {
        return SimCameraRegistry.HOST;
    }

    public int getPort() {
        return port;
    }

    public boolean isOnline() {
        return online;
    }

    public SimCamera setOnline(boolean online) {
        this.online = online;
        return this;
    }

    public boolean isHsDevice() {
        return hsDevice;
    }

    public SimCamera setHsDevice(boolean hsDevice) {
        this.hsDevice = hsDevice;
        return this;
    }

    public String getModel() {
        return model;
    }

    /** A setting written through a control or CGI call, or null when never written. */
    public String getSetting(String key) {
        return settings.get(key);
    }

    void putSetting(String key, String value) {
        settings.put(key, value);
    }

    /**
     * Adds a recording on a channel (1-based), between two times in milliseconds. mediaType 1 is
     * a video, 2 a picture; recordType is a bit of the record-type mask (1 timed, 2 alarm, ...).
     */
    public SimCamera addRecording(int channelNo, int mediaType, int recordType, long startMillis, long endMillis) {
        recordings.add(new Recording(channelNo, mediaType, recordType, startMillis, endMillis));
        return this;
    }

    List<Recording> findRecordings(int channelNo, int mediaType, int recordTypeMask, long from, long to) {
        List<Recording> result = new ArrayList<>();
        synchronized (recordings) {
            for (Recording r : recordings) {
                if (r.channelNo != channelNo || r.mediaType != mediaType) continue;
                if (recordTypeMask != 0 && (recordTypeMask & r.recordType) == 0) continue;
                if (r.endMillis < from || r.startMillis > to) continue;
                result.add(r);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(a.startMillis, b.startMillis));
        return result;
    }

    /** Days of a month (1-based month) with a recording on any channel in the mask. */
    String recordDays(long channelMask, int year, int month) {
        Set<Integer> days = new TreeSet<>();
        synchronized (recordings) {
            for (Recording r : recordings) {
                if (channelMask != 0 && (channelMask & (1L << (r.channelNo - 1))) == 0) continue;
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(r.startMillis);
                if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                    days.add(c.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Integer d : days) {
            if (sb.length() > 0) sb.append(',');
            sb.append(d);
        }
        return sb.toString();
    }

    Recording findRecording(int id) {
        synchronized (recordings) {
            for (Recording r : recordings) {
                if (r.id == id) return r;
            }
        }
        return null;
    }

    /** One stored recording of a simulated camera. */
    static final class Recording {
        private static int nextId = 1;
        final int id;
        final int channelNo;
        final int mediaType;
        final int recordType;
        final long startMillis;
        final long endMillis;

        Recording(int channelNo, int mediaType, int recordType, long startMillis, long endMillis) {
            synchronized (Recording.class) {
                this.id = nextId++;
            }
            this.channelNo = channelNo;
            this.mediaType = mediaType;
            this.recordType = recordType;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }
    }
}

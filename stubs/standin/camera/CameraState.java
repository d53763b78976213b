/*
 * Stand-in for the settings a camera keeps behind its HTTP CGI interface (no device can be had
 * here): the CGI-only state of one simulated camera of the native-SDK stand-in, in memory, and the
 * answer to each CGI command from it. Identity, password, channels, motion-alarm switch, PTZ
 * presets and recordings come from the SimCamera itself, so that the native side and the CGI side
 * see one camera. Used by CameraCgiServer; a test reaches it through CameraCgiServer.state.
 * A camera reports its abilities and a changed auth code to the cloud service (Cloud), as a real
 * camera does over its own link to the cloud.
 */
package standin.camera;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimDevice;
import com.taltalia.qvplayer.sim.SimMedia;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class CameraState {
    /** Device error codes that the client tells apart. */
    public static final int ERR_FAILED = -1;
    public static final int ERR_PASSWORD = -3;
    public static final int ERR_AUTH_CODE = -24;
    public static final int ERR_NAME_TAKEN = -103;
    public static final int ERR_SWITCH_OFFLINE = -104;
    /** The app's own account on every camera; its password is the MD5 of the camera's. */
    static final String APP_ACCOUNT = "adminapp2";
    /** How long a firmware upgrade and a card format take. */
    static final long UPGRADE_MILLIS = 6000;
    static final long FORMAT_MILLIS = 3000;
    /** Native alarm event type of motion detection (SimCamera's alarm ability slots). */
    private static final int ALARM_MOTION = 1;
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Cloud> CLOUDS = new CopyOnWriteArrayList<>();

    private final SimCamera camera;
    // firmware
    private String version = "1.0.0";
    private String releaseDate = "2026-01-01";
    private String latestVersion = version;
    private String latestDate = releaseDate;
    private String latestDescription = "";
    private long upgradeStart;
    private boolean upgradeFinished;
    // network and Wi-Fi
    private int p2p = 1;
    private final JsonObject network = new JsonObject();
    private String ssid = "sim-wifi";
    private String wifiPassword = "";
    private final JsonArray visibleWifi = new JsonArray();
    private final JsonArray savedWifi = new JsonArray();
    // time
    private String timeZone = "GMT+00:00";
    private String summerTime = "off";
    private JsonObject dst = new JsonObject();
    private long clockOffset;
    private final Map<Integer, JsonObject> timeTitles = new TreeMap<>();
    // image and recording
    private final Map<Integer, Integer> flip = new TreeMap<>();
    private int videoSwitch = 1;
    private final Map<String, Integer> fps = new TreeMap<>();
    private int infraredMode = 2;
    private int ledStatus = 1;
    private int videoProgram = 2;
    private final JsonArray programList = new JsonArray();
    // detection and alarm
    private final Map<Integer, JsonObject> motion = new TreeMap<>();
    private JsonArray alarmSchedule = new JsonArray();
    private boolean moveDetection;
    private boolean humanTrace;
    private final JsonObject human = new JsonObject();
    private final JsonObject cry = new JsonObject();
    private final JsonObject pir = new JsonObject();
    private int alarmStatus;
    // pan/tilt
    private final boolean ptzSupport = true;
    private int ptzAction;
    private final TreeMap<Integer, String> presetNames = new TreeMap<>();
    // storage
    private boolean cardExist = true;
    private int cardStatus = 4;
    private long cardTotal = 30720;
    private long cardUsed = 10240;
    private long formatStart;
    private long formattedAt;
    // hardware and codes
    private int batQuality = 100;
    private int chargeSource;
    private int chargeStatus;
    private double voltmeterTemp = 25.0;
    private String resetCode;
    private long resetExpire;
    // door station, lights and switches
    private String unlockPassword = "123456";
    private final JsonObject attachment = new JsonObject();
    private final JsonArray unlockCodes = new JsonArray();
    private int nextId = 1;
    private int lastFloor;
    private final JsonArray rooms = new JsonArray();
    private final JsonArray switches = new JsonArray();
    private final JsonArray smartLights = new JsonArray();
    private final Map<Integer, JsonObject> smartLight = new TreeMap<>();
    // abilities the camera reports in get-all-info (devAbility); none unless a test gives some
    private byte[] abilities = new byte[0];

    CameraState(SimCamera camera) {
        this.camera = camera;
        network.addProperty("dhcp", true);
        network.addProperty("ip", camera.getIp());
        network.addProperty("gateway", camera.getIp());
        network.addProperty("submask", "255.0.0.0");
        addVisibleWifi(ssid, -45, true);
        savedWifi.add(ssid);
        for (int day = 0; day < 7; day++) {
            JsonObject s = new JsonObject();
            s.addProperty("enabled", true);
            s.addProperty("day", day);
            s.addProperty("startTime", "00:00");
            s.addProperty("endTime", "23:59");
            alarmSchedule.add(s);
            programList.add(program(2, day + 1, "00:00", "23:59"));
        }
        for (JsonObject o : new JsonObject[]{human, cry, pir}) {
            o.addProperty("enable", false);
            o.addProperty("sensitivity", 2);
        }
        JsonArray pirSchedule = new JsonArray();
        for (int week = 0; week < 7; week++) {
            JsonObject s = new JsonObject();
            s.addProperty("enable", true);
            s.addProperty("week", week);
            s.addProperty("start", "00:00");
            s.addProperty("end", "23:59");
            pirSchedule.add(s);
        }
        pir.add("scheduleList", pirSchedule);
        JsonObject channelInfo = new JsonObject();
        JsonObject ability = new JsonObject();
        ability.addProperty("switchDirectly", 0);
        channelInfo.add("ability", ability);
        JsonArray channels = new JsonArray();
        for (int ch = 1; ch <= camera.getChannelCount(); ch++) {
            JsonObject c = new JsonObject();
            c.addProperty("type", "cam");
            c.addProperty("num", ch);
            c.addProperty("name", "Channel " + ch);
            c.addProperty("enable", 1);
            c.addProperty("talkEnable", 1);
            c.addProperty("cctvType", 0);
            c.addProperty("monEnable", 1);
            JsonArray locks = new JsonArray();
            JsonObject lock = new JsonObject();
            lock.addProperty("num", 1);
            lock.addProperty("name", "Lock 1");
            lock.addProperty("enable", 1);
            locks.add(lock);
            c.add("lockList", locks);
            channels.add(c);
        }
        channelInfo.add("channelList", channels);
        attachment.add("channelInfo", channelInfo);
        JsonObject elevatorInfo = new JsonObject();
        elevatorInfo.add("elevatorlist", new JsonArray());
        attachment.add("elevatorInfo", elevatorInfo);
        JsonObject alarm = new JsonObject();
        alarm.addProperty("enable", 0);
        alarm.addProperty("mode", 0);
        alarm.addProperty("numbers", 0);
        attachment.add("alarm", alarm);
    }

    // ------------------------------------------------------------------ the cloud

    /**
     * The cloud service the cameras report to (the cloud stand-in adds itself while it runs). A
     * cloud that doesn't know the camera ignores the report.
     */
    public interface Cloud {
        /** The camera's abilities, as get-all-info's devAbility (empty: none). */
        void abilitiesReported(String umid, String devAbility);

        /**
         * The camera's new auth code. A cloud that has the camera bound gives it a new dynamic
         * password, through newPassword, before it tells the owner's clients.
         */
        void authCodeChanged(String umid, String authCode, Consumer<String> newPassword);
    }

    public static void addCloud(Cloud cloud) {
        CLOUDS.add(cloud);
    }

    public static void removeCloud(Cloud cloud) {
        CLOUDS.remove(cloud);
    }

    // ------------------------------------------------------------------ test accessors

    /** Offers a newer firmware: get-upgrade-status then says 4 until start-upgrade installs it. */
    public synchronized void setLatestVersion(String version, String releaseDate, String description) {
        latestVersion = version;
        latestDate = releaseDate;
        latestDescription = description == null ? "" : description;
        upgradeFinished = false;
    }

    /** The card: present or not, status (4 ready, 1 unformatted), sizes in MB. */
    public synchronized void setTfCard(boolean exist, int status, long totalMb, long usedMb) {
        cardExist = exist;
        cardStatus = status;
        cardTotal = totalMb;
        cardUsed = usedMb;
    }

    /**
     * The abilities the camera reports (get-all-info's devAbility): each index is one bit, counted
     * after the two leading bytes of the ability data, low bit first.
     */
    public synchronized void setAbilities(int... indexes) {
        int max = -1;
        for (int index : indexes) max = Math.max(max, index);
        byte[] bits = new byte[max < 0 ? 0 : (max + 16) / 8 + 1];
        for (int index : indexes) bits[(index + 16) / 8] |= (byte) (1 << ((index + 16) % 8));
        abilities = bits;
        for (Cloud cloud : CLOUDS) cloud.abilitiesReported(camera.getUmid(), Base64.getEncoder().encodeToString(bits));
    }

    /** A network the camera sees (get-wifi-list). */
    public synchronized void addVisibleWifi(String ssid, int rssi, boolean encrypt) {
        JsonObject wifi = new JsonObject();
        wifi.addProperty("ssid", ssid);
        wifi.addProperty("rssi", rssi);
        wifi.addProperty("encrypt", encrypt);
        visibleWifi.add(wifi);
    }

    /** Battery level (0..100), charge source and status, and temperature (get-hardware-info). */
    public synchronized void setBattery(int quality, int source, int status, double temperature) {
        batQuality = quality;
        chargeSource = source;
        chargeStatus = status;
        voltmeterTemp = temperature;
    }

    /** The network the camera was last told to join, and its password. */
    public synchronized String[] getWifi() {
        return new String[]{ssid, wifiPassword};
    }

    // ------------------------------------------------------------------ login

    /** The camera's user (empty means it) or the app account, with its password plain or MD5. */
    boolean acceptsLogin(String username, String password) {
        boolean user = username.isEmpty() || username.equals(camera.getUsername()) || username.equals(APP_ACCOUNT);
        return user && same(camera.getPassword(), password);
    }

    /** Passwords travel plain or as the MD5 hex of the plain text; either side may be either. */
    static boolean same(String stored, String given) {
        if (stored == null || given == null) {
            return false;
        }
        return stored.equals(given) || md5(stored).equalsIgnoreCase(given) || stored.equalsIgnoreCase(md5(given));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ commands

    /** Fills reply with the command's answer and returns the device error code (0 success). */
    int answer(String command, JsonObject in, JsonObject reply) {
        tick();
        switch (command) {
            // ---- system, info and upgrade
            case "get-system-ability":
                reply.add("system", ability());
                return 0;
            case "get-all-info":
                allInfo(reply);
                return 0;
            case "get-device-info":
                reply.addProperty("model", camera.getModel());
                reply.addProperty("version", version);
                reply.addProperty("releaseDate", releaseDate);
                reply.addProperty("mac", mac());
                reply.addProperty("serialNumber", camera.getUmid());
                return 0;
            case "get-device-secret":
                reply.addProperty("uid", camera.getUmid());
                return 0;
            case "get-device-qrcode":
                reply.addProperty("qrcode", camera.getUmid());
                return 0;
            case "get-reset-code":
                if (resetCode == null || System.currentTimeMillis() > resetExpire) {
                    resetCode = String.format(Locale.ENGLISH, "%06d", RANDOM.nextInt(1000000));
                    resetExpire = System.currentTimeMillis() + 10 * 60 * 1000L;
                }
                reply.addProperty("uid", camera.getUmid());
                reply.addProperty("resetCode", resetCode);
                reply.addProperty("expireTime", utc(resetExpire));
                return 0;
            case "get-hardware-info":
                reply.addProperty("batQuality", batQuality);
                reply.addProperty("chargeSource", chargeSource);
                reply.addProperty("chargeStatus", chargeStatus);
                reply.addProperty("voltmeterTemp", voltmeterTemp);
                return 0;
            case "get-upgrade-status":
                reply.addProperty("status", upgradeStatus());
                reply.addProperty("version", upgradeStart > 0 || newerExists() ? latestVersion : version);
                reply.addProperty("time", upgradeStart > 0 || newerExists() ? latestDate : releaseDate);
                return 0;
            case "get-latest-version":
                reply.addProperty("version", latestVersion);
                reply.addProperty("releaseDate", latestDate);
                reply.addProperty("description", latestDescription);
                return 0;
            case "get-upgrade-progress":
                // 0..100 while upgrading; -2 once the new firmware runs
                reply.addProperty("progress", upgradeStart > 0 ? percent(upgradeStart, UPGRADE_MILLIS) : upgradeFinished ? -2 : 0);
                return 0;
            case "start-upgrade":
                if (upgradeStart > 0) return 0;
                if (!newerExists()) return ERR_FAILED;
                upgradeStart = System.currentTimeMillis();
                return 0;
            case "set-auth-code":
                if (!same(camera.getAuthCode(), str(in, "oldAuthCode", null))) return ERR_AUTH_CODE;
                if (!in.has("newAuthCode")) return ERR_FAILED;
                camera.changeAuthCode(str(in, "newAuthCode", ""));
                // the cloud learns the new code; a bound camera logs in with the password it gives
                for (Cloud cloud : CLOUDS) cloud.authCodeChanged(camera.getUmid(), str(in, "newAuthCode", ""), camera::setPassword);
                return 0;
            case "set-connect-mode":
                p2p = num(in, "p2p", p2p);
                return 0;
            case "get-network-config":
                copy(network, reply);
                return 0;
            case "set-network-config":
                network.addProperty("dhcp", bool(in, "dhcp", true));
                for (String key : new String[]{"ip", "gateway", "submask"}) {
                    if (in.has(key)) network.addProperty(key, str(in, key, ""));
                }
                return 0;
            // ---- time
            case "get-time-zone":
                reply.addProperty("timezone", timeZone);
                return 0;
            case "set-time-zone":
                if (!str(in, "timezone", "").isEmpty()) timeZone = str(in, "timezone", "");
                if (in.has("dstset") && in.get("dstset").isJsonObject()) {
                    dst = in.getAsJsonObject("dstset").deepCopy();
                    summerTime = "1".equals(str(dst, "enable", "0")) || "on".equals(str(dst, "enable", "")) ? "on" : "off";
                }
                return 0;
            case "set-summer-time":
                summerTime = bool(in, "enable", false) ? "on" : "off";
                return 0;
            case "sync-time":
                clockOffset = (long) num(in, "utc", 0) * 1000L - System.currentTimeMillis();
                return 0;
            case "get-time-title": {
                JsonArray list = new JsonArray();
                for (int ch = 1; ch <= camera.getChannelCount(); ch++) list.add(timeTitle(ch));
                reply.add("titleList", list);
                return 0;
            }
            // ---- image and video
            case "get-screen-flip": {
                int ch = channel(in);
                reply.addProperty("channel", ch);
                reply.addProperty("state", flip.containsKey(ch) ? flip.get(ch) : 0);
                return 0;
            }
            case "set-screen-flip":
                if (in.has("channel")) {
                    if (!validChannel(num(in, "channel", 0))) return ERR_FAILED;
                    flip.put(num(in, "channel", 1), num(in, "state", 0));
                } else {
                    for (int ch = 1; ch <= camera.getChannelCount(); ch++) flip.put(ch, num(in, "state", 0));
                }
                return 0;
            case "get-video-switch":
                reply.addProperty("status", videoSwitch);
                return 0;
            case "set-video-switch":
                videoSwitch = num(in, "status", videoSwitch);
                return 0;
            case "get-fps": {
                JsonArray list = new JsonArray();
                for (int ch = 1; ch <= camera.getChannelCount(); ch++) {
                    if (in.has("channel") && num(in, "channel", 0) > 0 && num(in, "channel", 0) != ch) continue;
                    for (int stream = 0; stream < 2; stream++) {
                        if (in.has("stream") && num(in, "stream", 0) != stream) continue;
                        JsonObject item = new JsonObject();
                        item.addProperty("channel", ch);
                        item.addProperty("stream", stream);
                        Integer value = fps.get(ch + ":" + stream);
                        item.addProperty("fps", value != null ? value : stream == 0 ? 25 : 15);
                        list.add(item);
                    }
                }
                reply.add("channelList", list);
                return 0;
            }
            case "set-fps":
                for (JsonElement e : array(in, "channelList")) {
                    JsonObject item = e.getAsJsonObject();
                    int fpsValue = num(item, "fps", 0);
                    if (fpsValue < 1 || fpsValue > 30 || !validChannel(num(item, "channel", 0))) return ERR_FAILED;
                    fps.put(num(item, "channel", 1) + ":" + (item.has("stream") ? num(item, "stream", 0) : num(in, "type", 0)), fpsValue);
                }
                return 0;
            case "set-infrared-light":
                infraredMode = num(in, "mode", infraredMode);
                return 0;
            case "set-light-status":
                ledStatus = num(in, "status", ledStatus);
                return 0;
            case "get-video-program":
                reply.add("programList", videoProgram == 0 ? new JsonArray() : programList.deepCopy());
                return 0;
            case "set-video-program":
                return setVideoProgram(in);
            case "search-record":
                return searchRecord(in, reply);
            // ---- pan/tilt
            case "get-ptz-state":
                reply.addProperty("support", ptzSupport);
                reply.addProperty("state", ptzAction);
                return 0;
            case "ptz-control":
                if (!ptzSupport) return ERR_FAILED;
                ptzAction = bool(in, "start", false) ? num(in, "action", 0) : 0;
                SimDevice.ptz(camera, 1, ptzAction);
                return 0;
            case "get-ptz-preset": {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> e : presetNames.entrySet()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("presetId", String.valueOf(e.getKey()));
                    p.addProperty("presetName", e.getValue());
                    list.add(p);
                }
                reply.add("presetList", list);
                return 0;
            }
            case "add-ptz-preset": {
                if (str(in, "presetName", "").isEmpty()) return ERR_FAILED;
                int id = 1;
                while (presetNames.containsKey(id)) id++;
                presetNames.put(id, str(in, "presetName", ""));
                SimDevice.addPreset(camera, 1, id);
                return 0;
            }
            case "delete-ptz-preset":
                for (JsonElement e : array(in, "presetIdList")) {
                    Integer id = parseInt(e.getAsString());
                    if (id == null || presetNames.remove(id) == null) return ERR_FAILED;
                    SimDevice.deletePreset(camera, 1, id);
                }
                return 0;
            case "goto-ptz-preset": {
                Integer id = parseInt(str(in, "presetId", ""));
                return id != null && presetNames.containsKey(id) ? 0 : ERR_FAILED;
            }
            // ---- Wi-Fi and storage
            case "get-wifi-list":
                reply.add("wifiList", visibleWifi.deepCopy());
                return 0;
            case "set-wifi":
                return setWifi(in, reply);
            case "get-tf-card":
                reply.addProperty("formatting", formatStart > 0);
                reply.add("cardList", cardList());
                return 0;
            case "format-tf-card":
                if (!cardExist || num(in, "id", 1) != 1) return ERR_FAILED;
                if (formatStart == 0) formatStart = System.currentTimeMillis();
                return 0;
            case "get-format-progress":
                // the client's poll wants 100 while the card is formatted, 101 once done, -2 no card
                reply.addProperty("progress", !cardExist ? -2 : formatStart > 0 ? 100 : 101);
                return 0;
            // ---- detection and alarm
            case "get-motion-detection":
                copy(motion(channel(in)), reply);
                return 0;
            case "set-motion-detection":
                return setMotion(in);
            case "get-alarm-schedule":
                reply.add("scheduleList", alarmSchedule.deepCopy());
                return 0;
            case "set-alarm-schedule":
                alarmSchedule = array(in, "scheduleList").deepCopy();
                return 0;
            case "get-move-detection":
                reply.addProperty("enable", moveDetection);
                return 0;
            case "set-move-detection":
                moveDetection = bool(in, "enable", moveDetection);
                return 0;
            case "get-human-trace":
                reply.addProperty("enable", humanTrace);
                return 0;
            case "set-human-trace":
                humanTrace = bool(in, "enable", humanTrace);
                return 0;
            case "get-human-detection":
                copy(human, reply);
                return 0;
            case "set-human-detection":
                merge(in, human);
                return 0;
            case "get-cry-detection":
                copy(cry, reply);
                return 0;
            case "set-cry-detection":
                merge(in, cry);
                return 0;
            case "get-pir-config":
                copy(pir, reply);
                return 0;
            case "set-pir-config":
                merge(in, pir);
                return 0;
            case "set-alarm-status":
                if (!str(in, "password", "").isEmpty() && !same(camera.getPassword(), str(in, "password", ""))) {
                    return ERR_PASSWORD;
                }
                alarmStatus = num(in, "status", alarmStatus);
                attachment.getAsJsonObject("alarm").addProperty("enable", alarmStatus);
                return 0;
            default:
                return doorStation(command, in, reply);
        }
    }

    /** Door station, lock, elevator, room, light and switch commands. */
    private int doorStation(String command, JsonObject in, JsonObject reply) {
        switch (command) {
            case "get-attachment-info":
                copy(attachment, reply);
                JsonObject smartSwitch = new JsonObject();
                smartSwitch.addProperty("enable", 1);
                smartSwitch.addProperty("room", rooms.size());
                smartSwitch.addProperty("switchNum", switches.size());
                reply.add("smartSwitch", smartSwitch);
                JsonObject info = reply.getAsJsonObject("channelInfo");
                int total = info.getAsJsonArray("channelList").size();
                info.addProperty("totalNum", total);
                info.addProperty("camNum", total);
                info.addProperty("cctvNum", 0);
                info.addProperty("ipgNum", 0);
                info.addProperty("managenum", 0);
                return 0;
            case "open-lock": {
                if (!same(unlockPassword, str(in, "password", ""))) return ERR_PASSWORD;
                JsonObject channel = attachmentChannel(num(in, "channel", 0));
                if (channel == null) return ERR_FAILED;
                for (JsonElement lock : channel.getAsJsonArray("lockList")) {
                    if (!in.has("lock") || num(lock.getAsJsonObject(), "num", 0) == num(in, "lock", 0)) {
                        lock.getAsJsonObject().addProperty("opened", System.currentTimeMillis());
                    }
                }
                return 0;
            }
            case "set-unlock-password":
                if (!same(unlockPassword, str(in, "oldPassword", ""))) return ERR_PASSWORD;
                unlockPassword = str(in, "newPassword", "");
                return 0;
            case "check-unlock-password":
                return same(unlockPassword, str(in, "password", "")) ? 0 : ERR_PASSWORD;
            case "get-unlock-qrcode":
                reply.add("qrCodeList", unlockCodes.deepCopy());
                return 0;
            case "create-unlock-qrcode": {
                String id = String.valueOf(nextId++);
                JsonObject code = new JsonObject();
                code.addProperty("id", id);
                code.addProperty("qrCodeName", str(in, "qrCodeName", ""));
                code.addProperty("startTime", str(in, "startTime", ""));
                code.addProperty("times", num(in, "times", 0));
                code.addProperty("validTime", in.has("validTime") ? in.get("validTime").getAsLong() : 0L);
                code.addProperty("qrCodeInfo", camera.getUmid() + ":" + id + ":" + Long.toHexString(RANDOM.nextLong()));
                JsonArray channels = new JsonArray();
                for (JsonElement e : array(in, "channelList")) {
                    JsonObject asked = e.getAsJsonObject();
                    JsonObject known = attachmentChannel(num(asked, "channelNum", 0));
                    if (known == null) return ERR_FAILED;
                    JsonObject channel = new JsonObject();
                    channel.addProperty("channelNum", num(asked, "channelNum", 0));
                    channel.addProperty("channelName", str(known, "name", ""));
                    JsonArray locks = new JsonArray();
                    for (JsonElement n : array(asked, "lockList")) {
                        JsonObject lock = new JsonObject();
                        lock.addProperty("lockNum", n.getAsInt());
                        lock.addProperty("lockDescribe", "Lock " + n.getAsInt());
                        lock.addProperty("numbers", num(in, "times", 0));
                        locks.add(lock);
                    }
                    channel.add("lockList", locks);
                    channels.add(channel);
                }
                code.add("channelList", channels);
                unlockCodes.add(code);
                reply.addProperty("id", id);
                reply.addProperty("qrCodeInfo", str(code, "qrCodeInfo", ""));
                return 0;
            }
            case "modify-unlock-qrcode-name": {
                JsonObject code = byKey(unlockCodes, "id", str(in, "id", ""));
                if (code == null) return ERR_FAILED;
                code.addProperty("qrCodeName", str(in, "name", ""));
                return 0;
            }
            case "delete-unlock-qrcode":
                for (JsonElement id : array(in, "idList")) {
                    JsonObject code = byKey(unlockCodes, "id", id.getAsString());
                    if (code != null) unlockCodes.remove(code);
                }
                return 0;
            case "call-elevator":
                lastFloor = num(in, "floor", 0);
                return 0;
            case "get-light-info":
                reply.addProperty("infraredLight", infraredMode);
                reply.add("roomList", rooms.deepCopy());
                return 0;
            case "set-room":
                if (bool(in, "add", false)) {
                    if (str(in, "name", "").isEmpty() || byKey(rooms, "name", str(in, "name", "")) != null) return ERR_NAME_TAKEN;
                    JsonObject room = new JsonObject();
                    room.addProperty("id", nextId++);
                    room.addProperty("name", str(in, "name", ""));
                    room.add("lightList", new JsonArray());
                    rooms.add(room);
                } else {
                    JsonObject room = byKey(rooms, "id", String.valueOf(num(in, "id", -1)));
                    if (room == null) return ERR_FAILED;
                    rooms.remove(room);
                }
                return 0;
            case "modify-room-name":
                for (JsonElement e : array(in, "roomList")) {
                    JsonObject room = byKey(rooms, "id", String.valueOf(num(e.getAsJsonObject(), "roomId", -1)));
                    if (room == null) return ERR_FAILED;
                    room.addProperty("name", str(e.getAsJsonObject(), "name", ""));
                }
                return 0;
            case "modify-room-light-name":
                for (JsonElement e : array(in, "lightList")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject room = byKey(rooms, "id", String.valueOf(num(item, "roomId", -1)));
                    JsonObject light = room == null ? null : byKey(room.getAsJsonArray("lightList"), "id", String.valueOf(num(item, "lightId", -1)));
                    if (light == null) return ERR_FAILED;
                    light.addProperty("name", str(item, "name", ""));
                }
                return 0;
            case "get-smart-light": {
                int ch = channel(in);
                JsonObject light = smartLight(ch);
                copy(light, reply);
                reply.addProperty("channel", ch);
                return 0;
            }
            case "set-smart-light-mode": {
                JsonObject light = smartLight(channel(in));
                light.addProperty("mode", num(in, "mode", 0));
                light.addProperty("delayTime", num(in, "delay", 0));
                return 0;
            }
            case "set-smart-light-scene": {
                JsonObject light = smartLight(1);
                JsonArray scenes = light.getAsJsonArray("sceneList");
                JsonObject scene = byKey(scenes, "id", String.valueOf(num(in, "mode", -1)));
                if (num(in, "delay", 0) == 2) { // delete
                    if (scene == null) return ERR_FAILED;
                    scenes.remove(scene);
                    return 0;
                }
                if (scene == null) {
                    scene = new JsonObject();
                    scene.addProperty("id", num(in, "mode", 0));
                    scenes.add(scene);
                }
                scene.addProperty("name", str(in, "cmd", ""));
                scene.addProperty("lightValue", in.has("lightValue") ? in.get("lightValue").getAsLong() : 0L);
                light.addProperty("lightValue", scene.get("lightValue").getAsLong());
                return 0;
            }
            case "get-smart-light-list":
                reply.add("lightList", smartLights.deepCopy());
                return 0;
            case "set-smart-light-list":
                for (JsonElement e : array(in, "lightList")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject known = byKey(smartLights, "id", String.valueOf(num(item, "id", -1)));
                    if (known == null) {
                        smartLights.add(item.deepCopy());
                    } else {
                        merge(item, known);
                    }
                }
                return 0;
            case "get-smart-switch":
                reply.add("switchList", switches.deepCopy());
                return 0;
            case "add-smart-switch": {
                int keys = num(in, "num", 0);
                if (keys < 1) return ERR_FAILED;
                JsonObject panel = new JsonObject();
                int id = nextId++;
                panel.addProperty("id", id);
                panel.addProperty("name", "Switch " + id);
                panel.addProperty("room", 0);
                panel.addProperty("online", true);
                JsonArray keyList = new JsonArray();
                for (int k = 1; k <= keys; k++) {
                    JsonObject key = new JsonObject();
                    key.addProperty("num", k);
                    key.addProperty("name", "Key " + k);
                    key.addProperty("status", 0);
                    keyList.add(key);
                }
                panel.add("keyList", keyList);
                switches.add(panel);
                return 0;
            }
            case "delete-smart-switch": {
                JsonObject panel = byKey(switches, "id", String.valueOf(num(in, "id", -1)));
                if (panel == null) return ERR_FAILED;
                switches.remove(panel);
                return 0;
            }
            case "modify-smart-switch-name":
            case "smart-switch-control": {
                JsonObject panel = byKey(switches, "id", String.valueOf(num(in, "id", -1)));
                if (panel == null) return ERR_FAILED;
                if (command.equals("smart-switch-control") && !bool(panel, "online", true)) return ERR_SWITCH_OFFLINE;
                JsonObject key = byKey(panel.getAsJsonArray("keyList"), "num", String.valueOf(num(in, "num", -1)));
                JsonObject target = key != null ? key : num(in, "num", 0) == 0 ? panel : null;
                if (target == null) return ERR_FAILED;
                if (command.equals("smart-switch-control")) {
                    if (key == null) return ERR_FAILED;
                    key.addProperty("status", num(in, "status", 0));
                } else {
                    target.addProperty("name", str(in, "name", ""));
                }
                return 0;
            }
            case "set-subdevice-name": {
                JsonArray channels = attachment.getAsJsonObject("channelInfo").getAsJsonArray("channelList");
                JsonObject channel = byKey(channels, "num", str(in, "id", ""));
                if (channel == null) return ERR_FAILED;
                JsonObject named = byKey(channels, "name", str(in, "name", ""));
                if (named != null && named != channel) return ERR_NAME_TAKEN;
                channel.addProperty("name", str(in, "name", ""));
                return 0;
            }
            default:
                return ERR_FAILED; // a command this device does not know
        }
    }

    // ------------------------------------------------------------------ the longer answers

    private JsonObject ability() {
        JsonObject talk = new JsonObject();
        talk.addProperty("talkIn", "1");
        talk.addProperty("talkOut", "1");
        JsonObject actionMask = new JsonObject();
        actionMask.addProperty("smartLight", smartLights.size() > 0 ? "1" : "0");
        actionMask.addProperty("alarmOut", SimDevice.alarmOuts(camera).isEmpty() ? "0" : "1");
        JsonObject alarmLink = new JsonObject();
        alarmLink.add("actionMask", actionMask);
        JsonObject alarmAbility = new JsonObject();
        alarmAbility.addProperty("alarmIn", "1");
        JsonObject alarm = new JsonObject();
        alarm.add("alarmAbility", alarmAbility);
        JsonObject mask3 = new JsonObject();
        mask3.addProperty("ability_zerochannelpreview", camera.getChannelCount() > 1 ? "1" : "0");
        mask3.addProperty("ability_backward", "1");
        JsonObject optional = new JsonObject();
        optional.add("mask_3", mask3);
        JsonObject recStreamType = new JsonObject();
        recStreamType.addProperty("ability_mutex", "0");
        JsonObject record = new JsonObject();
        record.add("recStreamType", recStreamType);
        JsonObject ability = new JsonObject();
        ability.add("talk", talk);
        ability.add("alarmLink", alarmLink);
        ability.add("alarm", alarm);
        ability.add("optional", optional);
        ability.add("record", record);
        JsonObject system = new JsonObject();
        system.add("ability", ability);
        return system;
    }

    private void allInfo(JsonObject reply) {
        JsonObject md = motion(1);
        reply.addProperty("screenFilpState", flip.containsKey(1) ? flip.get(1) : 0);
        reply.addProperty("videoSwitchState", videoSwitch);
        reply.addProperty("motionDetectionEnabled", md.get("enable").getAsBoolean());
        reply.addProperty("motionDetectionSensitivity", md.get("sensitivity").getAsInt());
        reply.add("motionDetectionRange", md.get("range"));
        reply.addProperty("moveDetection", moveDetection);
        reply.addProperty("cryingDetection", cry.get("enable").getAsBoolean());
        reply.addProperty("cryDetectionSensitivity", cry.get("sensitivity").getAsInt());
        reply.addProperty("humanDetection", human.get("enable").getAsBoolean());
        reply.addProperty("humanTraceInfo", humanTrace);
        reply.addProperty("ledStatus", ledStatus == 1);
        reply.addProperty("mac", mac());
        reply.addProperty("version", version);
        reply.addProperty("releaseDate", releaseDate);
        reply.addProperty("model", camera.getModel());
        reply.addProperty("timeZone", timeZone);
        reply.addProperty("upgradeStatus", String.valueOf(upgradeStatus()));
        reply.addProperty("latestVersion", latestVersion);
        reply.addProperty("videoProgram", videoProgram);
        reply.add("videoProgramInfos", videoProgram == 0 ? new JsonArray() : programList.deepCopy());
        reply.addProperty("summerTime", summerTime);
        reply.addProperty("formatting", formatStart > 0);
        reply.add("tfCardInfoList", cardList());
        JsonObject net = new JsonObject();
        net.addProperty("DHCPMode", network.get("dhcp").getAsBoolean());
        net.addProperty("ip", str(network, "ip", ""));
        net.addProperty("gatWay", str(network, "gateway", ""));
        net.addProperty("subMask", str(network, "submask", ""));
        reply.add("networkConfigInfo", net);
        reply.addProperty("ssid", ssid);
        JsonObject joined = byKey(visibleWifi, "ssid", ssid);
        reply.addProperty("rssi", joined == null ? 0 : num(joined, "rssi", 0));
        reply.addProperty("infraredLightMode", infraredMode);
        if (abilities.length > 0) reply.addProperty("devAbility", Base64.getEncoder().encodeToString(abilities));
    }

    private int setVideoProgram(JsonObject in) {
        JsonObject config = object(object(in, "channel"), "recordconfig");
        String control = str(config, "recordcontrol", "");
        if ("manual".equals(control)) {
            videoProgram = 0;
            return 0;
        }
        if (!"schedule".equals(control)) return ERR_FAILED;
        JsonObject schedule = object(config, "schedule");
        JsonArray list = new JsonArray();
        int type = 2;
        for (int d = 0; d < DAYS.length; d++) {
            JsonObject time = object(object(schedule, DAYS[d]), "time");
            if (time.entrySet().isEmpty()) continue;
            type = "standard".equals(str(time, "type", "")) ? 2 : 1;
            list.add(program(type, d + 1, hhmm(str(time, "start", "00:00")), hhmm(str(time, "end", "23:59"))));
        }
        videoProgram = type;
        while (programList.size() > 0) programList.remove(0);
        programList.addAll(list);
        return 0;
    }

    private int searchRecord(JsonObject in, JsonObject reply) {
        JsonArray files = new JsonArray();
        if (cardExist && cardStatus == 4) {
            QvSearchParam sent = GSON.fromJson(in, QvSearchParam.class);
            // The CGI numbers channels from 0 (QvDeviceApi.getRecord sends chNo - 1), the
            // recordings from 1.
            QvSearchParam param = new QvSearchParam(sent.getMediaType(), sent.getRecordType(), sent.getStreamType(),
                    sent.getChNo() + 1, sent.getStartTime(), sent.getEndTime());
            boolean alarmOnly = bool(in, "alarm", false);
            List<QvMediaFile> found = SimMedia.search(camera, param, 0);
            for (QvMediaFile file : found) {
                if (alarmOnly && (file.getRecordType() & 2) == 0) continue;
                // a format wipes what the card held before it
                if (formattedAt > 0 && file.getStartTime() != null && file.getStartTime().parseTime() < formattedAt) continue;
                files.add(GSON.toJsonTree(file));
            }
        }
        reply.add("fileList", files);
        return 0;
    }

    private int setWifi(JsonObject in, JsonObject reply) {
        String name = decode(str(in, "ssid", ""));
        if (name.isEmpty()) return ERR_FAILED;
        ssid = name;
        wifiPassword = decode(str(in, "password", ""));
        if (!"all".equals(str(in, "apply", ""))) {
            while (savedWifi.size() > 0) savedWifi.remove(0);
        }
        if (!savedWifi.contains(new JsonPrimitive(name))) savedWifi.add(name);
        if (byKey(visibleWifi, "ssid", name) == null) addVisibleWifi(name, -60, !wifiPassword.isEmpty());
        if (bool(in, "reply", false)) {
            reply.addProperty("code", 0);
            reply.addProperty("uid", camera.getUmid());
            reply.addProperty("ip", camera.getIp());
            reply.addProperty("port", camera.getPort());
        }
        return 0;
    }

    private int setMotion(JsonObject in) {
        int ch = channel(in);
        if (!validChannel(ch)) return ERR_FAILED;
        motion(ch);
        JsonObject md = motion.get(ch);
        for (String key : new String[]{"sensitivity", "range", "pan", "timePlan"}) {
            if (in.has(key)) md.add(key, in.get(key));
        }
        if (in.has("enable")) {
            byte[] ability = new byte[64];
            byte[] enable = new byte[64];
            SimDevice.alarmEvents(camera, ch - 1, ability, enable);
            enable[ALARM_MOTION] = (byte) (bool(in, "enable", false) ? 1 : 0);
            SimDevice.setAlarmEvents(camera, ch - 1, enable);
        }
        return 0;
    }

    /** Motion detection of a channel; its switch is the camera's native motion-alarm switch. */
    private JsonObject motion(int ch) {
        JsonObject md = motion.get(ch);
        if (md == null) {
            md = new JsonObject();
            md.addProperty("sensitivity", 2);
            md.addProperty("range", "");
            motion.put(ch, md);
        }
        byte[] ability = new byte[64];
        byte[] enable = new byte[64];
        boolean on = SimDevice.alarmEvents(camera, ch - 1, ability, enable) && enable[ALARM_MOTION] == 1;
        JsonObject out = md.deepCopy();
        out.addProperty("channel", ch);
        out.addProperty("enable", on);
        return out;
    }

    private JsonObject timeTitle(int ch) {
        JsonObject title = timeTitles.get(ch);
        if (title == null) {
            title = new JsonObject();
            title.addProperty("channel", ch);
            title.addProperty("enable", true);
            title.addProperty("x", 0f);
            title.addProperty("y", 0f);
            title.addProperty("dateFormat", "YYYY-MM-DD");
            title.addProperty("timeFormat", "24");
            timeTitles.put(ch, title);
        }
        return title.deepCopy();
    }

    private JsonObject smartLight(int ch) {
        JsonObject light = smartLight.get(ch);
        if (light == null) {
            light = new JsonObject();
            light.addProperty("mode", 0);
            light.addProperty("delayTime", 0);
            light.addProperty("lightValue", 0L);
            light.add("sceneList", new JsonArray());
            smartLight.put(ch, light);
        }
        return light;
    }

    private JsonArray cardList() {
        JsonArray list = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("id", 1);
        card.addProperty("exist", cardExist);
        card.addProperty("status", cardExist ? cardStatus : 0);
        card.addProperty("total", cardExist ? cardTotal : 0);
        card.addProperty("free", cardExist ? cardTotal - cardUsed : 0);
        list.add(card);
        return list;
    }

    /** Moves the running upgrade and format along with the clock. */
    private void tick() {
        long now = System.currentTimeMillis();
        if (upgradeStart > 0 && now - upgradeStart >= UPGRADE_MILLIS) {
            upgradeStart = 0;
            version = latestVersion;
            releaseDate = latestDate;
            upgradeFinished = true;
        }
        if (formatStart > 0 && now - formatStart >= FORMAT_MILLIS) {
            formatStart = 0;
            formattedAt = now;
            cardStatus = 4;
            cardUsed = 0;
        }
    }

    private boolean newerExists() {
        return !latestVersion.equals(version);
    }

    /** 2 downloading, 7 downloaded and installing, 4 a newer version exists, 5 up to date. */
    private int upgradeStatus() {
        if (upgradeStart > 0) {
            return percent(upgradeStart, UPGRADE_MILLIS) < 50 ? 2 : 7;
        }
        return newerExists() ? 4 : 5;
    }

    private static int percent(long start, long duration) {
        return (int) Math.min(100, (System.currentTimeMillis() - start) * 100 / duration);
    }

    private String mac() {
        int h = camera.getUmid().hashCode();
        return String.format(Locale.ENGLISH, "02:00:%02x:%02x:%02x:%02x", (h >>> 24) & 0xff, (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff);
    }

    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ------------------------------------------------------------------ json helpers

    private int channel(JsonObject in) {
        return in.has("channel") && !in.get("channel").isJsonObject() ? num(in, "channel", 1) : 1;
    }

    private boolean validChannel(int ch) {
        return ch >= 1 && ch <= camera.getChannelCount();
    }

    private JsonObject attachmentChannel(int num) {
        return byKey(attachment.getAsJsonObject("channelInfo").getAsJsonArray("channelList"), "num", String.valueOf(num));
    }

    private static JsonObject program(int type, int day, String start, String end) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("day", day);
        p.addProperty("startTime", start);
        p.addProperty("endTime", end);
        return p;
    }

    /** "08:30:00" as the app wrote it, back to the "08:30" it reads. */
    private static String hhmm(String time) {
        return time.length() >= 5 ? time.substring(0, 5) : time;
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return base64; // sent as plain text
        }
    }

    private static JsonObject byKey(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.isJsonObject() && e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static void merge(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static JsonObject object(JsonObject in, String key) {
        return in.has(key) && in.get(key).isJsonObject() ? in.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray array(JsonObject in, String key) {
        return in.has(key) && in.get(key).isJsonArray() ? in.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject in, String key, String def) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : def;
    }

    private static int num(JsonObject in, String key, int def) {
        if (!in.has(key) || in.get(key).isJsonNull()) return def;
        JsonPrimitive p = in.getAsJsonPrimitive(key);
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        Integer parsed = p.isNumber() ? Integer.valueOf(p.getAsNumber().intValue()) : parseInt(p.getAsString());
        return parsed == null ? def : parsed;
    }

    private static boolean bool(JsonObject in, String key, boolean def) {
        if (!in.has(key) || in.get(key).isJsonNull()) return def;
        JsonPrimitive p = in.getAsJsonPrimitive(key);
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsInt() != 0;
        String text = p.getAsString();
        return "1".equals(text) || "on".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text);
    }

    private static Integer parseInt(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

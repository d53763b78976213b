/*
 * Stand-in for the cloud service this app talks to (accounts, device binding, friends and
 * sharing, alarm messages and settings, the region/service table), which can't be had here.
 * This file is its memory: what the commands (CloudCommands) write and read back. All access
 * holds the instance's lock.
 */
package standin.cloud;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class CloudState {

    static final String DEFAULT_POWERS = "0,1,2,3,4,5,9999";
    static final String DEFAULT_WEEKDAYS = "0,1,2,3,4,5,6";
    static final String DEFAULT_PERIODS = "00:00:00-23:59:59";

    static final class Account {
        String id;
        String account;
        String email;
        String mobile;
        /** sha256 hex of the password, lower case, as the client sends it. */
        String pwd;
        String nick;
        int region;
        boolean active = true;
        /** Made by users-free-register or a no-login share accept. */
        boolean free;
        /** The authorize token for users-token-login. */
        String token;
        String thirdToken;
        String thirdSecret;
        /** Friends: account id -> my memo name for them. */
        final Map<String, String> friends = new LinkedHashMap<>();
        /** My notes for devices: device id (or "id#channel") -> memo name. */
        final Map<String, String> memos = new HashMap<>();
    }

    static final class Device {
        String id;
        String name;
        String authCode;
        String resetCode;
        String model = "IPC";
        String type = "1";
        int channelNum = 1;
        /** Owner account id; null while unbound. */
        String owner;
        String dynamicPwd;
        String pwdExpired;
        String dataEncodeKey;
        /** The abilities the camera reported (as get-all-info's devAbility), or null. */
        String abilities;
        boolean hs;
        String hsUser;
        String hsPwd;
        final Map<Integer, String> channelNames = new TreeMap<>();
        /** Sub-device code -> visible (1/0), set by set-subdev-visibility. */
        final Map<String, Integer> subVisible = new HashMap<>();
        String defPowers = DEFAULT_POWERS;
        String defWeekdays = DEFAULT_WEEKDAYS;
        String defPeriods = DEFAULT_PERIODS;
    }

    /** A device shared by its owner to another account. state: 0 waiting, 1 shared, 2 refused. */
    static final class Share {
        String deviceId;
        String owner;
        String friend;
        String powers;
        String weekdays;
        String periods;
        int state;
    }

    /** A friend request. status: 0 waiting, 1 accepted, 2 refused. */
    static final class Apply {
        String from;
        String to;
        String memo;
        String message;
        int status;
        boolean read;
    }

    static final class Invite {
        String code;
        String deviceId;
        String owner;
        long expires;
        boolean used;
    }

    /** A no-login share group: whoever has the code joins, up to limits members. */
    static final class Group {
        String id;
        String deviceId;
        String owner;
        String name;
        String code;
        String limits;
        String powers;
        long expires;
        final Set<String> members = new LinkedHashSet<>();
    }

    static final class Alarm {
        long id;
        String alarmId;
        String deviceId;
        int channel;
        int event;
        String time;
        int alarmState;
        String alarmInfo;
        int saveType;
        int level;
        String source;
        int sensorChannel;
        String sensorId;
        String sensorName;
        /** Per account: read, pinned, deleted. */
        final Set<String> readBy = new LinkedHashSet<>();
        final Set<String> pinnedBy = new LinkedHashSet<>();
        final Set<String> deletedBy = new LinkedHashSet<>();
    }

    static final class AlarmSetting {
        int alarmLevel;
        long eventMask;
        int allDay;
    }

    /**
     * A phone registered with client-login for an account's pushes; hsId is its client id on the
     * compatible (HS) platform, whose alarm records it reads there, or null.
     */
    static final class PushClient {
        String accountId;
        String clientId;
        String token;
        int pushType;
        String lang;
        String hsId;
    }

    /**
     * The newest release of the app that the version service offers (version_check.jsp) and the
     * update folder serves (its info file and package).
     */
    static final class AppRelease {
        int versionCode;
        String versionName;
        /** 1 forced, 2 optional. */
        int priority;
        String description;
        String releaseTime;
        /** The package's file name without extension, e.g. "Eye_5.4.42". */
        String apkFileName;
        byte[] apk;
    }

    /** null until a run or test sets one: every client is then up to date. */
    AppRelease appRelease;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Share> shares = new ArrayList<>();
    final List<Apply> applies = new ArrayList<>();
    final Map<String, Invite> invites = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Alarm> alarms = new ArrayList<>();
    /** "accountId|deviceId|channel" -> setting. */
    final Map<String, AlarmSetting> alarmSettings = new HashMap<>();
    final Map<String, PushClient> pushClients = new LinkedHashMap<>();
    /** Session id -> account id. */
    final Map<String, String> sessions = new HashMap<>();
    /** OAuth access and refresh tokens -> account id. */
    final Map<String, String> oauthTokens = new HashMap<>();
    /** The mailbox: address (lower case) -> every message sent there (codes, links), oldest first. */
    final Map<String, List<String>> mail = new HashMap<>();
    /** Verification codes waiting: address (lower case) -> code. */
    final Map<String, String> codes = new HashMap<>();
    /** Activation codes of accounts registered by mail link -> account id. */
    final Map<String, String> activations = new HashMap<>();
    /** Region id -> name; the region/service table. */
    final Map<Integer, String> regions = new TreeMap<>();
    int defaultRegion = 1;

    private final SecureRandom random = new SecureRandom();
    private long nextId = 10000;

    CloudState() {
        regions.put(1, "region-1");
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomToken(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups ----

    /** By account name, e-mail, mobile number or account id. */
    Account findAccount(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        Account byId = accounts.get(key);
        if (byId != null) {
            return byId;
        }
        for (Account a : accounts.values()) {
            if (key.equalsIgnoreCase(a.account) || key.equalsIgnoreCase(a.email) || key.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    Account accountOfSession(String session) {
        String id = session != null ? sessions.get(session) : null;
        return id != null ? accounts.get(id) : null;
    }

    Share findShare(String deviceId, String friend) {
        for (Share s : shares) {
            if (s.deviceId.equals(deviceId) && s.friend.equals(friend)) {
                return s;
            }
        }
        return null;
    }

    /** True when the account may see the device: owner, shared to it (not refused), group member. */
    boolean canSee(String accountId, Device d) {
        if (accountId.equals(d.owner)) {
            return true;
        }
        Share s = findShare(d.id, accountId);
        if (s != null && s.state != 2) {
            return true;
        }
        for (Group g : groups.values()) {
            if (g.deviceId.equals(d.id) && g.members.contains(accountId)) {
                return true;
            }
        }
        return false;
    }

    void send(String address, String message) {
        String key = address.toLowerCase();
        List<String> box = mail.get(key);
        if (box == null) {
            box = new ArrayList<>();
            mail.put(key, box);
        }
        box.add(message);
    }

    String lastMail(String address) {
        List<String> box = address != null ? mail.get(address.toLowerCase()) : null;
        return box == null || box.isEmpty() ? null : box.get(box.size() - 1);
    }

    /** A verification code for the address, sent to it. */
    String makeCode(String address) {
        String code = randomDigits(6);
        codes.put(address.toLowerCase(), code);
        send(address, code);
        return code;
    }

    /** 0 when the code is the one sent to the address (it is used up), else the client's code. */
    int useCode(String address, String code) {
        String key = address != null ? address.toLowerCase() : "";
        String expected = codes.get(key);
        if (expected != null && expected.equals(code)) {
            codes.remove(key);
            return 0;
        }
        // A code that was sent, but to another address.
        return code != null && codes.containsValue(code) ? 100101113 : 100101112;
    }

    /** A fresh dynamic password and keys for a device (on binding and on change). */
    void newDevicePassword(Device d) {
        d.dynamicPwd = randomToken(12);
        d.dataEncodeKey = randomToken(16);
        d.pwdExpired = String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
    }

    /** Removes a device from its owner with all shares, groups and settings of it. */
    void unbind(Device d) {
        d.owner = null;
        for (int i = shares.size() - 1; i >= 0; i--) {
            if (shares.get(i).deviceId.equals(d.id)) {
                shares.remove(i);
            }
        }
        for (Group g : new ArrayList<>(groups.values())) {
            if (g.deviceId.equals(d.id)) {
                groups.remove(g.id);
            }
        }
        for (String key : new ArrayList<>(alarmSettings.keySet())) {
            if (key.contains("|" + d.id + "|")) {
                alarmSettings.remove(key);
            }
        }
        newDevicePassword(d);
    }

    String serviceUrl(String base, int region, int serviceType) {
        if (!regions.containsKey(region)) {
            return null;
        }
        // Every service of a region lives at the same address; the region is the path prefix.
        return region == defaultRegion ? base : base + "r" + region + "/";
    }
}

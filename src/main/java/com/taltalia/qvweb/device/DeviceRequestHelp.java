/*
 * Turns a QvDevice, a command name and optional content into the JSON text, or the OkHttp request
 * body, that a device CGI command sends. getRequestJson does the work: it fills the header from
 * the device's stored login, its CGI type and a process-wide sequence number, puts the content
 * under body, and serialises the whole with one shared Gson. getRequestBody and
 * getSystemAbilityInfo only pass their arguments through it. params builds the small content
 * objects of commands that take a few plain arguments, and the class has only static members
 * behind a private constructor.
 */
package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON envelopes of the device CGI commands. Every request has the form
 * <pre>
 * {"header": {"command": "get-system-ability", "seq": 7, "username": "admin",
 *             "password": "...", "protocol": 1},
 *  "body": {"content": {...}}}
 * </pre>
 * username and password are the device's login as stored on the QvDevice (already encoded where
 * the device wants it); protocol is the device's CGI request type (QvDevice.getCgiType(): 1 or 2,
 * 0 while unknown). content is null for commands without arguments. Every reply has the form
 * {"header": {"command": ..., "seq": ...}, "body": {"error": 0, "content": {...}}}.
 */
public class DeviceRequestHelp {
    /**
     * One media type serves every body; because it names the UTF-8 charset, OkHttp encodes the
     * JSON string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Gson instances are thread-safe, so this one instance serves every toJsonTree and toJson call
     * on any thread.
     */
    private static final Gson GSON = new Gson();
    /**
     * Starts at 0, so the first request of the process sends seq 1; incrementAndGet keeps numbers
     * unique across threads, and after Integer.MAX_VALUE the counter wraps to negative values.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(0);

    // ---- system, info and upgrade
    public static final String CMD_GET_SYSTEM_ABILITY = "get-system-ability";
    public static final String CMD_GET_ALL_INFO = "get-all-info";
    public static final String CMD_GET_DEVICE_INFO = "get-device-info";
    public static final String CMD_GET_DEVICE_SECRET = "get-device-secret";
    public static final String CMD_GET_DEVICE_QRCODE = "get-device-qrcode";
    public static final String CMD_GET_UPGRADE_STATUS = "get-upgrade-status";
    public static final String CMD_GET_LATEST_VERSION = "get-latest-version";
    public static final String CMD_GET_UPGRADE_PROGRESS = "get-upgrade-progress";
    public static final String CMD_START_UPGRADE = "start-upgrade";
    public static final String CMD_SET_AUTH_CODE = "set-auth-code";
    public static final String CMD_SET_CONNECT_MODE = "set-connect-mode";
    public static final String CMD_GET_NETWORK_CONFIG = "get-network-config";
    public static final String CMD_SET_NETWORK_CONFIG = "set-network-config";
    public static final String CMD_GET_HARDWARE_INFO = "get-hardware-info";
    public static final String CMD_GET_RESET_CODE = "get-reset-code";
    // ---- time
    public static final String CMD_GET_TIME_ZONE = "get-time-zone";
    public static final String CMD_SET_TIME_ZONE = "set-time-zone";
    public static final String CMD_SET_SUMMER_TIME = "set-summer-time";
    public static final String CMD_SYNC_TIME = "sync-time";
    public static final String CMD_GET_TIME_TITLE = "get-time-title";
    // ---- image and video
    public static final String CMD_GET_SCREEN_FLIP = "get-screen-flip";
    public static final String CMD_SET_SCREEN_FLIP = "set-screen-flip";
    public static final String CMD_GET_VIDEO_SWITCH = "get-video-switch";
    public static final String CMD_SET_VIDEO_SWITCH = "set-video-switch";
    public static final String CMD_GET_FPS = "get-fps";
    public static final String CMD_SET_FPS = "set-fps";
    public static final String CMD_GET_VIDEO_PROGRAM = "get-video-program";
    public static final String CMD_SET_VIDEO_PROGRAM = "set-video-program";
    public static final String CMD_SEARCH_RECORD = "search-record";
    // ---- pan/tilt
    public static final String CMD_GET_PTZ_STATE = "get-ptz-state";
    public static final String CMD_PTZ_CONTROL = "ptz-control";
    public static final String CMD_GET_PTZ_PRESET = "get-ptz-preset";
    public static final String CMD_ADD_PTZ_PRESET = "add-ptz-preset";
    public static final String CMD_DELETE_PTZ_PRESET = "delete-ptz-preset";
    public static final String CMD_GOTO_PTZ_PRESET = "goto-ptz-preset";
    // ---- Wi-Fi and storage
    public static final String CMD_GET_WIFI_LIST = "get-wifi-list";
    public static final String CMD_SET_WIFI = "set-wifi";
    public static final String CMD_GET_TF_CARD = "get-tf-card";
    public static final String CMD_FORMAT_TF_CARD = "format-tf-card";
    public static final String CMD_GET_FORMAT_PROGRESS = "get-format-progress";
    // ---- detection and alarm
    public static final String CMD_GET_MOTION_DETECTION = "get-motion-detection";
    public static final String CMD_SET_MOTION_DETECTION = "set-motion-detection";
    public static final String CMD_GET_ALARM_SCHEDULE = "get-alarm-schedule";
    public static final String CMD_SET_ALARM_SCHEDULE = "set-alarm-schedule";
    public static final String CMD_GET_MOVE_DETECTION = "get-move-detection";
    public static final String CMD_SET_MOVE_DETECTION = "set-move-detection";
    public static final String CMD_GET_CRY_DETECTION = "get-cry-detection";
    public static final String CMD_SET_CRY_DETECTION = "set-cry-detection";
    public static final String CMD_GET_HUMAN_DETECTION = "get-human-detection";
    public static final String CMD_SET_HUMAN_DETECTION = "set-human-detection";
    public static final String CMD_GET_HUMAN_TRACE = "get-human-trace";
    public static final String CMD_SET_HUMAN_TRACE = "set-human-trace";
    public static final String CMD_GET_PIR_CONFIG = "get-pir-config";
    public static final String CMD_SET_PIR_CONFIG = "set-pir-config";
    public static final String CMD_SET_ALARM_STATUS = "set-alarm-status";
    // ---- door station, locks, lights and switches
    public static final String CMD_GET_ATTACHMENT_INFO = "get-attachment-info";
    public static final String CMD_OPEN_LOCK = "open-lock";
    public static final String CMD_SET_UNLOCK_PASSWORD = "set-unlock-password";
    public static final String CMD_CHECK_UNLOCK_PASSWORD = "check-unlock-password";
    public static final String CMD_GET_UNLOCK_QRCODE = "get-unlock-qrcode";
    public static final String CMD_CREATE_UNLOCK_QRCODE = "create-unlock-qrcode";
    public static final String CMD_MODIFY_UNLOCK_QRCODE_NAME = "modify-unlock-qrcode-name";
    public static final String CMD_DELETE_UNLOCK_QRCODE = "delete-unlock-qrcode";
    public static final String CMD_CALL_ELEVATOR = "call-elevator";
    public static final String CMD_SET_LIGHT_STATUS = "set-light-status";
    public static final String CMD_SET_INFRARED_LIGHT = "set-infrared-light";
    public static final String CMD_GET_LIGHT_INFO = "get-light-info";
    public static final String CMD_MODIFY_ROOM_NAME = "modify-room-name";
    public static final String CMD_MODIFY_ROOM_LIGHT_NAME = "modify-room-light-name";
    /**
     * The constant's name differs from its wire name: the command sent is set-room, used both to
     * add and to delete a room.
     */
    public static final String CMD_ADD_OR_DELETE_ROOM = "set-room";
    public static final String CMD_GET_SMART_LIGHT = "get-smart-light";
    public static final String CMD_SET_SMART_LIGHT = "set-smart-light";
    public static final String CMD_SET_SMART_LIGHT_MODE = "set-smart-light-mode";
    public static final String CMD_SET_SMART_LIGHT_SCENE = "set-smart-light-scene";
    public static final String CMD_GET_SMART_LIGHT_LIST = "get-smart-light-list";
    public static final String CMD_SET_SMART_LIGHT_LIST = "set-smart-light-list";
    public static final String CMD_GET_SMART_SWITCH = "get-smart-switch";
    public static final String CMD_MODIFY_SMART_SWITCH_NAME = "modify-smart-switch-name";
    public static final String CMD_SMART_SWITCH_CONTROL = "smart-switch-control";
    public static final String CMD_ADD_SMART_SWITCH = "add-smart-switch";
    public static final String CMD_DELETE_SMART_SWITCH = "delete-smart-switch";
    public static final String CMD_SET_SUB_DEVICE_NAME = "set-subdevice-name";

    private DeviceRequestHelp() {
    }

    /**
     * The system ability query that QvDeviceSDK uses to find out which request type (protocol)
     * the device takes: the header's protocol is the given device's CGI type.
     */
    public static RequestBody getSystemAbilityInfo(QvDevice device) {
        // Shares the sequence counter with every other command, so the seq this query sends
        // depends on how many requests were built before it.
        return getRequestBody(device, CMD_GET_SYSTEM_ABILITY, null);
    }

    /**
     * The envelope of one command, as a request body. content may be a bean, a JsonElement or
     * null; gson writes it (null fields are left out).
     */
    public static RequestBody getRequestBody(QvDevice device, String command, Object content) {
        // Builds the text first, then wraps it with the UTF-8 JSON type; each call takes one
        // sequence number, so building the same command twice gives two different seq values.
        return RequestBody.create(JSON, getRequestJson(device, command, content));
    }

    public static String getRequestJson(QvDevice device, String command, Object content) {
        // Header values are read from the device on every call, so a changed username, password or
        // CGI type shows up in the next request built.
        JsonObject header = new JsonObject();
        header.addProperty("command", command);
        // The number is taken while the header is built, so a body that is built but never sent
        // still uses one up.
        header.addProperty("seq", SEQ.incrementAndGet());
        // Null login fields become empty strings, so the header always carries both keys.
        header.addProperty("username", device.getUsername() == null ? "" : device.getUsername());
        header.addProperty("password", device.getPassword() == null ? "" : device.getPassword());
        header.addProperty("protocol", device.getCgiType());

        JsonObject body = new JsonObject();
        JsonElement contentJson;
        // Three cases: no content, a ready JSON tree used as is (the output of params), or a bean
        // that gson turns into a tree; for example params("floor", 3) gives {"floor":3}, and the
        // body becomes {"content":{"floor":3}}.
        if (content == null) {
            contentJson = JsonNull.INSTANCE;
        } else if (content instanceof JsonElement) {
            contentJson = (JsonElement) content;
        } else {
            // A bean becomes a tree keyed by its field names, or by its own gson annotations where
            // it has them.
            contentJson = GSON.toJsonTree(content);
        }
        body.add("content", contentJson);

        // JsonObject keeps insertion order, so the written JSON lists header before body, and
        // command before seq within the header.
        JsonObject request = new JsonObject();
        request.add("header", header);
        request.add("body", body);
        return GSON.toJson(request);
    }

    /**
     * A JSON object of name/value pairs, for commands whose content is a few plain values:
     * params("channel", 1, "enable", true). Values may be String, Number, Boolean, Character,
     * JsonElement, null (left out) or any bean (written by gson).
     */
    public static JsonObject params(Object... nameValues) {
        JsonObject object = new JsonObject();
        // Walks the arguments two at a time; the test i + 1 < length drops a trailing name that
        // has no value, so params("a", 1, "b") gives {"a":1}.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // String.valueOf accepts any name, and a null name becomes the key "null".
            String name = String.valueOf(nameValues[i]);
            Object value = nameValues[i + 1];
            // The key is then absent rather than written as JSON null, so params("password", null)
            // gives {}.
            if (value == null) {
                continue;
            }
            // Plain values become JSON primitives directly; a repeated name keeps only the later
            // value, because each add replaces the earlier entry under that key.
            if (value instanceof String) {
                object.addProperty(name, (String) value);
            } else if (value instanceof Number) {
                object.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(name, (Boolean) value);
            } else if (value instanceof Character) {
                object.addProperty(name, (Character) value);
            } else if (value instanceof JsonElement) {
                object.add(name, (JsonElement) value);
            } else {
                // Anything else, lists included, goes through gson; for example params("idList", a
                // list of "a" and "b") gives {"idList":["a","b"]}.
                object.add(name, GSON.toJsonTree(value));
            }
        }
        return object;
    }
}

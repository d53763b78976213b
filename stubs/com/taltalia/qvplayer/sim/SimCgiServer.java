/*
 * Stand-in for the HTTP side of a camera (the JSON CGI a real camera serves; no registry serves a
 * camera): a plain-HTTP server on 127.0.0.1 and the camera's port, answering
 * POST /tdkcgi/json envelopes {"header": {"command", "seq", "username", "password", "protocol"},
 * "body": {"content": {...}}} with {"header": {"command", "seq"}, "body": {"error", "content"}}
 * from the camera's state: a wrong password gets HTTP 401; "set-X" stores its content (per
 * channel when it names one) and "get-X" reads it back; recordings, presets, the device's
 * identity and abilities, and the password (set-auth-code) come from the SimCamera itself.
 */
package com.taltalia.qvplayer.sim;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SimCgiServer {
    private static final Gson GSON = new Gson();

    private final SimCamera camera;
    private final ServerSocket socket;

    private SimCgiServer(SimCamera camera, ServerSocket socket) {
        this.camera = camera;
        this.socket = socket;
    }

    /** Opens a loopback server socket on a free port. */
    static ServerSocket open() throws IOException {
        return new ServerSocket(0, 50, InetAddress.getByName(SimCameraRegistry.HOST));
    }

    /** Serves the camera on the socket from a daemon thread. */
    static void serve(SimCamera camera, ServerSocket socket) {
        final SimCgiServer server = new SimCgiServer(camera, socket);
        Thread thread = new Thread(server::acceptLoop, "sim-camera-" + camera.getUmid());
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread worker = new Thread(() -> handle(client), "sim-camera-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String head = readHead(in);
            if (head == null) return;
            int length = 0;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) break;
                read += n;
            }
            String requestLine = head.substring(0, head.indexOf("\r\n") < 0 ? head.length() : head.indexOf("\r\n"));
            if (!requestLine.startsWith("POST") || !requestLine.contains("/tdkcgi/json")) {
                write(s.getOutputStream(), 404, "{}");
                return;
            }
            JsonObject request = JsonParser.parseString(new String(body, 0, read, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject header = request.getAsJsonObject("header");
            String password = header != null && header.has("password") && !header.get("password").isJsonNull()
                    ? header.get("password").getAsString() : "";
            if (!camera.isOnline()) {
                return; // an offline camera does not answer
            }
            if (!camera.getPassword().equals(password)) {
                write(s.getOutputStream(), 401, "{}");
                return;
            }
            String command = header.get("command").getAsString();
            JsonElement contentElement = request.has("body") && request.getAsJsonObject("body").has("content")
                    ? request.getAsJsonObject("body").get("content") : null;
            JsonObject content = contentElement != null && contentElement.isJsonObject() ? contentElement.getAsJsonObject() : new JsonObject();
            JsonObject replyBody = new JsonObject();
            JsonObject replyContent = new JsonObject();
            int error = answer(command, content, replyContent);
            replyBody.addProperty("error", error);
            replyBody.add("content", replyContent);
            JsonObject replyHeader = new JsonObject();
            replyHeader.addProperty("command", command);
            if (header.has("seq")) replyHeader.add("seq", header.get("seq"));
            JsonObject reply = new JsonObject();
            reply.add("header", replyHeader);
            reply.add("body", replyBody);
            write(s.getOutputStream(), 200, GSON.toJson(reply));
        } catch (IOException | RuntimeException e) {
            // a broken request is dropped, as a device does
        }
    }

    /** Fills the reply content; returns the device error code (0 success, 1 unknown or bad). */
    private int answer(String command, JsonObject content, JsonObject reply) {
        switch (command) {
            case "get-device-secret":
                reply.addProperty("umid", camera.getUmid());
                return 0;
            case "get-device-info":
                reply.addProperty("model", camera.getModel());
                reply.addProperty("version", "1.0.0");
                reply.addProperty("releaseDate", "2026-01-01");
                reply.addProperty("mac", mac());
                reply.addProperty("serialNumber", camera.getUmid());
                return 0;
            case "get-system-ability":
                reply.add("system", ability());
                return 0;
            case "search-record":
                return searchRecord(content, reply);
            case "get-ptz-preset":
                return presets(reply);
            case "add-ptz-preset":
                return addPreset(content);
            case "delete-ptz-preset":
                return deletePreset(content);
            case "goto-ptz-preset":
                return hasPreset(content) ? 0 : 1;
            case "set-auth-code":
                return setAuthCode(content);
            default:
                break;
        }
        if (command.startsWith("set-") || command.endsWith("-control") || command.startsWith("sync-")
                || command.startsWith("modify-") || command.startsWith("open-") || command.startsWith("call-")
                || command.startsWith("add-") || command.startsWith("delete-") || command.startsWith("format-")
                || command.startsWith("start-")) {
            String name = command.startsWith("set-") ? command.substring(4) : command;
            store(name, content);
            return 0;
        }
        if (command.startsWith("get-") || command.startsWith("check-")) {
            String name = command.startsWith("get-") ? command.substring(4) : command;
            JsonObject stored = load(name, content);
            for (Map.Entry<String, JsonElement> e : content.entrySet()) {
                reply.add(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, JsonElement> e : stored.entrySet()) {
                reply.add(e.getKey(), e.getValue());
            }
            if (command.startsWith("check-")) {
                return stored.entrySet().isEmpty() || stored.equals(content) ? 0 : 1;
            }
            return 0;
        }
        return 1;
    }

    private void store(String name, JsonObject content) {
        String key = key(name, content);
        synchronized (camera.settings) {
            JsonObject stored = load(name, content);
            for (Map.Entry<String, JsonElement> e : content.entrySet()) {
                stored.add(e.getKey(), e.getValue());
            }
            camera.putSetting(key, GSON.toJson(stored));
        }
    }

    private JsonObject load(String name, JsonObject content) {
        String value = camera.getSetting(key(name, content));
        if (value == null && content.has("channel")) {
            value = camera.getSetting(key(name, new JsonObject()));
        }
        return value == null ? new JsonObject() : JsonParser.parseString(value).getAsJsonObject();
    }

    private static String key(String name, JsonObject content) {
        return "cgi:" + name + (content.has("channel") ? "#" + content.get("channel").getAsString() : "");
    }

    private int searchRecord(JsonObject content, JsonObject reply) {
        QvSearchParam param = GSON.fromJson(content, QvSearchParam.class);
        List<QvMediaFile> files = SimMedia.search(camera, param, 512);
        if (content.has("alarm") && content.get("alarm").getAsBoolean()) {
            for (int i = files.size() - 1; i >= 0; i--) {
                if ((files.get(i).getRecordType() & 2) == 0) files.remove(i);
            }
        }
        reply.add("fileList", GSON.toJsonTree(files));
        return 0;
    }

    private int presets(JsonObject reply) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : camera.settings.entrySet()) {
            if (!e.getKey().startsWith("preset:")) continue;
            JsonObject preset = new JsonObject();
            preset.addProperty("presetId", e.getKey().substring("preset:".length()));
            preset.addProperty("presetName", e.getValue());
            list.add(preset);
        }
        reply.add("presetList", list);
        return 0;
    }

    private int addPreset(JsonObject content) {
        if (!content.has("presetName")) return 1;
        synchronized (camera.settings) {
            int id = 1;
            while (camera.getSetting("preset:" + id) != null) id++;
            camera.putSetting("preset:" + id, content.get("presetName").getAsString());
            SimDevice.addPreset(camera, 1, id);
        }
        return 0;
    }

    private int deletePreset(JsonObject content) {
        if (!content.has("presetIdList") || !content.get("presetIdList").isJsonArray()) return 1;
        for (JsonElement id : content.getAsJsonArray("presetIdList")) {
            camera.settings.remove("preset:" + id.getAsString());
            try {
                SimDevice.deletePreset(camera, 1, Integer.parseInt(id.getAsString()));
            } catch (NumberFormatException e) {
                // a name, not a number: only the stored entry goes
            }
        }
        return 0;
    }

    private boolean hasPreset(JsonObject content) {
        return content.has("presetId") && camera.getSetting("preset:" + content.get("presetId").getAsString()) != null;
    }

    private int setAuthCode(JsonObject content) {
        String old = content.has("oldAuthCode") ? content.get("oldAuthCode").getAsString() : "";
        if (!camera.getPassword().equals(old) || !content.has("newAuthCode")) return 1;
        camera.setPassword(content.get("newAuthCode").getAsString());
        return 0;
    }

    private JsonObject ability() {
        JsonObject talk = new JsonObject();
        talk.addProperty("talkIn", "1");
        talk.addProperty("talkOut", "1");
        JsonObject actionMask = new JsonObject();
        actionMask.addProperty("smartLight", "1");
        actionMask.addProperty("alarmOut", camera.alarmOuts.isEmpty() ? "0" : "1");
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

    private String mac() {
        int h = camera.getUmid().hashCode();
        return String.format(Locale.ENGLISH, "02:00:%02x:%02x:%02x:%02x", (h >>> 24) & 0xff, (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff);
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int state = 0;
        int b;
        while ((b = in.read()) >= 0) {
            out.write(b);
            // \r\n\r\n ends the head
            state = (b == '\r' && (state == 0 || state == 2)) ? state + 1 : (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            if (out.size() > 65536) return null;
        }
        return null;
    }

    private static void write(OutputStream out, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        String reason = status == 200 ? "OK" : status == 401 ? "Unauthorized" : "Not Found";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: application/json;charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}

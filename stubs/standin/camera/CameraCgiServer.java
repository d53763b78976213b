/*
 * Stand-in for the HTTP side of the cameras (their JSON CGI interface, POST /tdkcgi/json), which
 * no registry serves and no device is at hand to answer. A small loopback HTTP service (JDK
 * com.sun.net.httpserver) that answers the CGI envelopes of com.taltalia.qvweb.device for the
 * simulated cameras of the native-SDK stand-in (com.taltalia.qvplayer.sim.SimCameraRegistry).
 * A request is for the camera whose address it was sent to: the registry camera whose port is the
 * listener's port. The header's username and password are checked against that camera's (HTTP
 * 401 when wrong); an offline camera does not answer; each command is answered by the camera's
 * CameraState, so that what one command writes another reads back.
 */
package standin.camera;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraCgiServer {
    /** The path every CGI command is posted to. */
    public static final String PATH = "/tdkcgi/json";

    private static final Gson GSON = new Gson();
    private static final Map<Integer, HttpServer> LISTENERS = new ConcurrentHashMap<>();
    private static final Map<SimCamera, CameraState> STATES =
            Collections.synchronizedMap(new WeakHashMap<SimCamera, CameraState>());
    private static ExecutorService executor;

    private CameraCgiServer() {
    }

    /**
     * Starts a listener on 127.0.0.1 and the given port (0: any free one) and returns the bound
     * port. It answers for the registry camera that gives this port as its address.
     */
    public static synchronized int start(int port) throws IOException {
        if (port > 0 && LISTENERS.containsKey(port)) {
            return port;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "camera-cgi");
                thread.setDaemon(true);
                return thread;
            });
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(SimCameraRegistry.HOST), port), 50);
        server.createContext("/", CameraCgiServer::handle);
        server.setExecutor(executor);
        server.start();
        int bound = server.getAddress().getPort();
        LISTENERS.put(bound, server);
        return bound;
    }

    /** Closes the listener on one port (a camera taken away). */
    public static synchronized void stop(int port) {
        HttpServer server = LISTENERS.remove(port);
        if (server != null) {
            server.stop(0);
        }
    }

    /** Closes every listener. */
    public static synchronized void stop() {
        for (Integer port : new ArrayList<>(LISTENERS.keySet())) {
            stop(port);
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /** The CGI-only state of a camera, made on first use. */
    public static CameraState state(SimCamera camera) {
        synchronized (STATES) {
            CameraState state = STATES.get(camera);
            if (state == null) {
                state = new CameraState(camera);
                STATES.put(camera, state);
            }
            return state;
        }
    }

    /** java standin.camera.CameraCgiServer PORT: serves the registry camera with that port. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("camera CGI on http://" + SimCameraRegistry.HOST + ":" + port + PATH);
        Thread.currentThread().join();
    }

    private static SimCamera cameraOnPort(int port) {
        for (SimCamera camera : SimCameraRegistry.all()) {
            if (camera.getPort() == port) {
                return camera;
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            SimCamera camera = cameraOnPort(exchange.getLocalAddress().getPort());
            if (camera != null && !camera.isOnline()) {
                return; // an offline camera does not answer: the connection just ends
            }
            if (camera == null || !"POST".equals(exchange.getRequestMethod())
                    || !PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, null);
                return;
            }
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, null);
                return;
            }
            JsonObject header = object(request.get("header"));
            JsonObject body = object(request.get("body"));
            CameraState state = state(camera);
            if (!state.acceptsLogin(text(header.get("username")), text(header.get("password")))) {
                send(exchange, 401, null);
                return;
            }
            String command = text(header.get("command"));
            JsonObject content = object(body.get("content"));
            JsonObject replyContent = new JsonObject();
            int error;
            synchronized (state) {
                try {
                    error = state.answer(command, content, replyContent);
                } catch (RuntimeException e) {
                    // content of the wrong shape: the device refuses the command
                    error = CameraState.ERR_FAILED;
                    replyContent = new JsonObject();
                }
            }
            JsonObject replyHeader = new JsonObject();
            replyHeader.addProperty("command", command);
            if (header.has("seq")) {
                replyHeader.add("seq", header.get("seq"));
            }
            JsonObject replyBody = new JsonObject();
            replyBody.addProperty("error", error);
            replyBody.add("content", replyContent);
            JsonObject reply = new JsonObject();
            reply.add("header", replyHeader);
            reply.add("body", replyBody);
            send(exchange, 200, GSON.toJson(reply));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject object(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Stand-in for the cloud service this app talks to (accounts, device binding, friends and
 * sharing, alarm messages and settings, OAuth tokens, the region/service table), which can't be
 * had here. A small HTTP service on loopback: this file is the transport (up channel, long-poll
 * down channel, alarm endpoint, OAuth token endpoint), the XML/JSON encoding and the public API
 * that runs and tests use to start it, seed it and read it. CloudCommands answers each command
 * from CloudState.
 *
 * Paths, under the base http://127.0.0.1:PORT/ (the default region) or .../rN/ (region N):
 *   POST userauth/upchannel[/free|/third|/deli]  a request; the reply goes down the channel
 *   GET  userauth/downchannel                     long poll: 200 with one message, or 204
 *   POST alarm/client                             an alarm command, answered at once
 *   POST oauth/token                              password and refresh grants (JSON answer)
 *   GET  userauth/activate?code=..                the link mailed by a register of type "email"
 *   GET  webs/version/app/version_check.jsp       the app version check (XML answer)
 *   GET  update_Android/APP/...                   the app's update info file and package
 *   POST hs/login   (user, password)              the compatible (HS) platform's login: a token
 *   GET  hs/nodes?token=..                        that platform's node list of the account
 *   GET  hs/server?client_id=..                   that platform's servers (auth, UST relay): this one
 *   POST umeye_api  (JSON)                        its alarm records of a phone: list, delete
 * The HS platform (an older service whose accounts' devices can be imported) keeps accounts of
 * its own (addHsAccount, addHsDevice); its answers are JSON {"h":{"e":status},"b":{...}}. The
 * alarm records of the devices bound as HS devices (device-hs-bind) are kept there, for the
 * phones that registered with that platform's client id (client-login's hs block).
 * While it runs, the simulated cameras (standin.camera.CameraState) report to it their abilities
 * and a changed auth code.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeBuilder;
import org.simpleframework.xml.stream.OutputNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.camera.CameraState;

public final class CloudServer {

    private static final String COOKIE = "QVCHANNEL";
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /** How long a down-channel poll waits for a message (the client reads for up to 60 s). */
    private static final long POLL_MILLIS = 25 * 1000;

    final CloudState state = new CloudState();
    private final CloudCommands commands = new CloudCommands(this, state);
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;
    private String base;
    /** What the simulated cameras report to this service while it runs. */
    private final CameraState.Cloud cameras = new CameraState.Cloud() {
        @Override
        public void abilitiesReported(String umid, String devAbility) {
            synchronized (state) {
                CloudState.Device d = state.devices.get(umid);
                if (d != null) {
                    d.abilities = devAbility.isEmpty() ? null : devAbility;
                }
            }
        }

        @Override
        public void authCodeChanged(String umid, String authCode, Consumer<String> newPassword) {
            synchronized (state) {
                CloudState.Device d = state.devices.get(umid);
                if (d == null || d.hs) {
                    return;
                }
                d.authCode = authCode;
                if (d.owner != null) {
                    changeDevicePassword(d, newPassword);
                }
            }
        }
    };

    /**
     * A down channel: the messages waiting for it and the account logged in through it. Each
     * region's service knows only its own channels.
     */
    static final class Channel {
        final String id;
        final int region;
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        volatile String accountId;

        Channel(String id, int region) {
            this.id = id;
            this.region = region;
        }
    }

    /** One command as the client sent it. content is a tree: Map, List or String leaves. */
    static final class Request {
        String command;
        int seq;
        String session;
        Object content;
        int region;
        Channel channel;
    }

    /** What a command answers: a result code, a content tree (may be null) and the session id. */
    static final class Reply {
        final int result;
        final Object content;
        String session;

        Reply(int result, Object content) {
            this.result = result;
            this.content = content;
        }
    }

    /** A list written in XML with its own entry name (<item> for plain lists). */
    static final class Items extends ArrayList<Object> {
        final transient String entry;

        Items(String entry) {
            this.entry = entry;
        }
    }

    // ---- public API ----

    /** Starts on 127.0.0.1:port (0: any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    respond(exchange, 500, null, null);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        int bound = server.getAddress().getPort();
        base = "http://127.0.0.1:" + bound + "/";
        CameraState.addCloud(cameras);
        return bound;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        CameraState.removeCloud(cameras);
        channels.clear();
    }

    /** http://127.0.0.1:PORT/, the default region's address of every service. */
    public String getBaseUrl() {
        return base;
    }

    /**
     * Adds an account (active) and returns its id. password is the plain text; the account name
     * also serves as e-mail address when it holds an '@', as mobile number when it is all digits.
     */
    public String addAccount(String account, String password, String nick, int region) {
        synchronized (state) {
            CloudState.Account a = new CloudState.Account();
            a.id = state.newId();
            a.account = account;
            if (account.contains("@")) {
                a.email = account;
            } else if (account.matches("\\+?\\d+")) {
                a.mobile = account;
            }
            a.pwd = CloudState.sha256(password);
            a.nick = nick;
            a.region = region;
            if (!state.regions.containsKey(region)) {
                state.regions.put(region, "region-" + region);
            }
            state.accounts.put(a.id, a);
            return a.id;
        }
    }

    /**
     * Adds a camera the service knows (as if it had come online once): its id, the auth code on
     * its label (also its reset code) and its channel count, bound to the account (null: not
     * bound, for a test of binding).
     */
    public void addDevice(String accountId, String umid, String authCode, int channelNum) {
        synchronized (state) {
            CloudState.Device d = new CloudState.Device();
            d.id = umid;
            d.name = umid;
            d.authCode = authCode;
            d.resetCode = authCode;
            d.channelNum = channelNum;
            d.owner = accountId;
            state.newDevicePassword(d);
            state.devices.put(umid, d);
        }
    }

    /**
     * Sets the type code that the service reports for a device it knows (e.g. "IPC" for a network
     * camera, "NVR" for a recorder); addDevice gives "1", a code the app's type tables don't list.
     */
    public void setDeviceType(String umid, String type) {
        synchronized (state) {
            state.devices.get(umid).type = type;
        }
    }

    /** Records an alarm of the device now (as the camera would report it); returns the record id. */
    public String addAlarm(String umid, int channel, int event) {
        synchronized (state) {
            return commands.addAlarm(umid, channel, event, 1, null, 1, null);
        }
    }

    /** The last message (verification code or link) the service sent to the address, or null. */
    public String getLastMessage(String address) {
        synchronized (state) {
            return state.lastMail(address);
        }
    }

    /** The device's current dynamic password (what bound accounts receive), or null. */
    public String getDevicePassword(String umid) {
        synchronized (state) {
            CloudState.Device d = state.devices.get(umid);
            return d != null ? d.dynamicPwd : null;
        }
    }

    /** The id of the account the device is bound to, or null (unbound or unknown). */
    public String getDeviceOwner(String umid) {
        synchronized (state) {
            CloudState.Device d = state.devices.get(umid);
            return d != null ? d.owner : null;
        }
    }

    /** The device's name on the service, or null when the service doesn't know the device. */
    public String getDeviceName(String umid) {
        synchronized (state) {
            CloudState.Device d = state.devices.get(umid);
            return d != null ? d.name : null;
        }
    }

    /**
     * Gives the device a new dynamic password and keys and pushes get-device-token to every
     * channel whose account sees the device. Returns the new password.
     */
    public String changeDevicePassword(String umid) {
        synchronized (state) {
            CloudState.Device d = state.devices.get(umid);
            if (d == null) {
                return null;
            }
            changeDevicePassword(d, null);
            return d.dynamicPwd;
        }
    }

    /**
     * Gives the device a new dynamic password and keys; the camera (when given) takes the password
     * before get-device-token is pushed to the channels whose account sees the device.
     */
    private void changeDevicePassword(CloudState.Device d, Consumer<String> camera) {
        state.newDevicePassword(d);
        if (camera != null) {
            camera.accept(d.dynamicPwd);
        }
        for (Channel c : channels.values()) {
            if (c.accountId != null && state.canSee(c.accountId, d)) {
                Reply push = new Reply(0, commands.tokenContent(state.accounts.get(c.accountId), d));
                c.queue.add(encodeXml("get-device-token", null, push));
            }
        }
    }

    /**
     * Publishes a newer release of the app (appName as its app_name string, e.g. "Eye"): the
     * version check then offers it to clients of a lower version code, with the priority (1
     * forced, 2 optional) and description; the update folder serves its info file (the
     * description is its feature text) and a package of packageBytes bytes. Returns the package.
     */
    public byte[] setAppRelease(String appName, int versionCode, String versionName, int priority, String description,
                                int packageBytes) {
        synchronized (state) {
            CloudState.AppRelease r = new CloudState.AppRelease();
            r.versionCode = versionCode;
            r.versionName = versionName;
            r.priority = priority;
            r.description = description;
            r.releaseTime = "2026-12-01";
            r.apkFileName = appName + "_" + versionName;
            r.apk = new byte[packageBytes];
            byte[] stamp = (r.apkFileName + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < packageBytes; i++) {
                r.apk[i] = stamp[i % stamp.length];
            }
            state.appRelease = r;
            return r.apk.clone();
        }
    }

    /** Adds a region to the region/service table (accounts of it log in at its address). */
    public void addRegion(int regionId) {
        synchronized (state) {
            if (!state.regions.containsKey(regionId)) {
                state.regions.put(regionId, "region-" + regionId);
            }
        }
    }

    /** The region ids of the table. */
    public List<Integer> getRegionIds() {
        synchronized (state) {
            return new ArrayList<>(state.regions.keySet());
        }
    }

    /**
     * The address of a service type (0 accounts, 1 alarms, 4 OAuth, ...) in a region, ending in
     * "/", or null for a region not in the table.
     */
    public String getServiceUrl(int regionId, int serviceType) {
        synchronized (state) {
            return state.serviceUrl(base, regionId, serviceType);
        }
    }

    /** Starts the service on the port given as argument (default 0) and prints its address. */
    public static void main(String[] args) throws Exception {
        CloudServer cloud = new CloudServer();
        int port = cloud.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in on " + cloud.getBaseUrl() + " (port " + port + ")");
        Thread.currentThread().join();
    }

    /** An account of the compatible (HS) platform: its password and its node list. */
    private static final class HsAccount {
        String password;
        String token;
        final List<Map<String, Object>> nodes = new ArrayList<>();
    }

    private final Map<String, HsAccount> hsAccounts = new ConcurrentHashMap<>();
    private long hsNodeIds;

    /** Adds an account to the compatible (HS) platform. */
    public void addHsAccount(String user, String password) {
        HsAccount a = new HsAccount();
        a.password = password;
        hsAccounts.put(user, a);
    }

    /**
     * Adds a device (reached through the P2P service, by its id) with its channels to an HS
     * account's node list, with the user and password the device is reached with.
     */
    public synchronized void addHsDevice(String user, String umid, String name, int channels,
                                         String devUser, String devPassword) {
        HsAccount a = hsAccounts.get(user);
        long id = ++hsNodeIds;
        a.nodes.add(hsNode(id, 0, name, umid, devUser, devPassword, 0));
        for (int ch = 1; ch <= channels; ch++) {
            a.nodes.add(hsNode(++hsNodeIds, id, name + "-" + ch, umid, devUser, devPassword, ch));
        }
    }

    private static Map<String, Object> hsNode(long id, long parent, String name, String umid, String devUser,
                                              String devPassword, int channel) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("node_id", id);
        n.put("parent_node_id", parent);
        n.put("node_name", name);
        n.put("conn_mode", 2);
        n.put("umid", umid);
        n.put("dev_user", devUser);
        n.put("dev_passaword", devPassword);
        n.put("dev_ch_no", channel);
        return n;
    }

    private void hsLogin(HttpExchange ex) throws IOException {
        Map<String, String> f = form(read(ex));
        HsAccount a = hsAccounts.get(String.valueOf(f.get("user")));
        Map<String, Object> b = new LinkedHashMap<>();
        int status;
        if (a == null) {
            status = 508;
        } else if (!a.password.equals(f.get("password"))) {
            status = 406;
        } else {
            status = 200;
            a.token = UUID.randomUUID().toString();
            b.put("token", a.token);
        }
        hsRespond(ex, status, b);
    }

    private void hsNodes(HttpExchange ex) throws IOException {
        String token = form(ex.getRequestURI().getRawQuery()).get("token");
        for (HsAccount a : hsAccounts.values()) {
            if (token != null && token.equals(a.token)) {
                Map<String, Object> b = new LinkedHashMap<>();
                synchronized (this) {
                    b.put("nodes", new ArrayList<>(a.nodes));
                }
                hsRespond(ex, 200, b);
                return;
            }
        }
        hsRespond(ex, 401, new LinkedHashMap<String, Object>());
    }

    /** The HS platform's servers for a client: its auth server and UST relay are this service. */
    private void hsServer(HttpExchange ex) throws IOException {
        int port = server.getAddress().getPort();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("auth_ip", "127.0.0.1");
        b.put("http_port", port);
        b.put("ust_ip", "127.0.0.1");
        b.put("ust_port", port);
        hsRespond(ex, 200, b);
    }

    @SuppressWarnings("unchecked")
    private void hsAlarm(HttpExchange ex) throws IOException {
        Reply reply;
        synchronized (state) {
            reply = commands.hsAlarm(gson.fromJson(read(ex), Map.class));
        }
        hsRespond(ex, reply.result, (Map<String, Object>) reply.content);
    }

    private void hsRespond(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("e", status);
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("h", h);
        all.put("b", body);
        respond(ex, 200, "application/json", gson.toJson(all));
    }

    // ---- routing ----

    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        int region = state.defaultRegion;
        if (path.matches("/r\\d+/.*")) {
            int slash = path.indexOf('/', 1);
            region = Integer.parseInt(path.substring(2, slash));
            path = path.substring(slash);
        }
        if (path.equals("/userauth/downchannel")) {
            downChannel(ex, region);
        } else if (path.startsWith("/userauth/upchannel")) {
            upChannel(ex, region);
        } else if (path.equals("/alarm/client")) {
            alarm(ex, region);
        } else if (path.equals("/oauth/token")) {
            oauth(ex);
        } else if (path.equals("/hs/login")) {
            hsLogin(ex);
        } else if (path.equals("/hs/nodes")) {
            hsNodes(ex);
        } else if (path.equals("/hs/server")) {
            hsServer(ex);
        } else if (path.equals("/umeye_api")) {
            hsAlarm(ex);
        } else if (path.equals("/webs/version/app/version_check.jsp")) {
            versionCheck(ex);
        } else if (path.startsWith("/update_Android/")) {
            updateFile(ex, path.substring("/update_Android/".length()));
        } else if (path.equals("/userauth/activate")) {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            boolean ok;
            synchronized (state) {
                ok = commands.activate(q.get("code"));
            }
            respond(ex, ok ? 200 : 404, "text/plain", ok ? "activated" : "unknown code");
        } else {
            respond(ex, 404, null, null);
        }
    }

    /**
     * The app version check: ?os=android&appid=N&version=CODE. A release newer than CODE is
     * offered with its priority; otherwise the answer has priority 0 (nothing to update).
     */
    private void versionCheck(HttpExchange ex) throws Exception {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        int clientCode;
        try {
            clientCode = Integer.parseInt(q.get("version"));
        } catch (NumberFormatException e) {
            respond(ex, 400, null, null);
            return;
        }
        Map<String, Object> content = new LinkedHashMap<>();
        synchronized (state) {
            CloudState.AppRelease r = state.appRelease;
            if (r != null && r.versionCode > clientCode) {
                content.put("version", r.versionName);
                content.put("priority", r.priority);
                content.put("description", r.description);
                content.put("url", base + "update_Android/");
            } else {
                content.put("priority", 0);
            }
        }
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("result", 0);
        StringWriter writer = new StringWriter();
        OutputNode doc = NodeBuilder.write(writer, new Format(0));
        OutputNode envelope = doc.getChild("envelope");
        writeNode(envelope, "header", header);
        writeNode(envelope, "content", content);
        doc.commit();
        respond(ex, 200, "application/xml;charset=utf-8", XML_DECLARATION + writer);
    }

    /**
     * The update folder: APP/APP_versionInfo.exe (the newest release as JSON) and
     * APP/FILE.exe (its package); 404 while there is no release.
     */
    private void updateFile(HttpExchange ex, String file) throws IOException {
        CloudState.AppRelease r;
        synchronized (state) {
            r = state.appRelease;
        }
        String app = file.contains("/") ? file.substring(0, file.indexOf('/')) : "";
        if (r == null || !r.apkFileName.startsWith(app + "_")) {
            respond(ex, 404, null, null);
        } else if (file.equals(app + "/" + app + "_versionInfo.exe")) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("versionCode", r.versionCode);
            info.put("apkFileName", r.apkFileName);
            info.put("apkReleaseTime", r.releaseTime);
            info.put("versionName", r.versionName);
            info.put("apkSize", String.format(java.util.Locale.US, "%.2fK", r.apk.length / 1024.0));
            Map<String, Object> feature = new LinkedHashMap<>();
            for (String lang : new String[]{"en", "zh", "fa", "it", "pt", "ru"}) {
                feature.put(lang, r.description);
            }
            info.put("versionFeature", Arrays.asList(feature));
            respond(ex, 200, "application/json;charset=utf-8", gson.toJson(info));
        } else if (file.equals(app + "/" + r.apkFileName + ".exe")) {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, r.apk.length);
            OutputStream os = ex.getResponseBody();
            os.write(r.apk);
            os.close();
        } else {
            respond(ex, 404, null, null);
        }
    }

    private Channel channelOf(HttpExchange ex, int region) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String part : header.split(";")) {
                part = part.trim();
                if (part.startsWith(COOKIE + "=")) {
                    Channel c = channels.get(part.substring(COOKIE.length() + 1));
                    if (c != null && c.region == region) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private boolean hasChannelCookie(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        return cookies != null && String.join(";", cookies).contains(COOKIE + "=");
    }

    private void downChannel(HttpExchange ex, int region) throws IOException {
        Channel c = channelOf(ex, region);
        if (c == null) {
            if (hasChannelCookie(ex)) {
                // A channel this service no longer knows: the client drops its cookie and reopens.
                respond(ex, 401, null, null);
                return;
            }
            c = new Channel(UUID.randomUUID().toString(), region);
            channels.put(c.id, c);
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + c.id + "; Path=/");
            respond(ex, 200, null, null);
            return;
        }
        String message;
        try {
            message = c.queue.poll(POLL_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return;
        }
        if (message == null) {
            respond(ex, 204, null, null);
        } else {
            respond(ex, 200, message.startsWith("{") ? "application/json;charset=utf-8" : "application/xml;charset=utf-8",
                    message);
        }
    }

    private void upChannel(HttpExchange ex, int region) throws Exception {
        Channel c = channelOf(ex, region);
        if (c == null) {
            respond(ex, 401, null, null);
            return;
        }
        String body = read(ex).trim();
        boolean json = body.startsWith("{");
        Map<String, Object> envelope = json ? jsonTree(body) : xmlTree(body);
        Request r = request(envelope, region);
        r.channel = c;
        Reply reply;
        synchronized (state) {
            reply = commands.handle(r);
        }
        if (reply.session == null) {
            reply.session = r.session;
        }
        c.queue.add(json ? encodeJson(r.command, r.seq, reply) : encodeXml(r.command, r.seq, reply));
        respond(ex, 200, null, null);
    }

    private void alarm(HttpExchange ex, int region) throws Exception {
        Request r = request(xmlTree(read(ex).trim()), region);
        Reply reply;
        synchronized (state) {
            reply = commands.handleAlarm(r);
        }
        reply.session = r.session;
        respond(ex, 200, "application/xml;charset=utf-8", encodeXml(r.command, r.seq, reply));
    }

    private void oauth(HttpExchange ex) throws IOException {
        Map<String, String> f = form(read(ex));
        Map<String, Object> answer;
        synchronized (state) {
            answer = commands.oauth(f);
        }
        if (answer == null) {
            respond(ex, 403, "application/json;charset=utf-8", "{\"error\":\"invalid_grant\"}");
        } else {
            respond(ex, 200, "application/json;charset=utf-8", gson.toJson(answer));
        }
    }

    @SuppressWarnings("unchecked")
    private static Request request(Map<String, Object> envelope, int region) {
        Object header = envelope.get("header");
        Request r = new Request();
        r.command = CloudCommands.s(header, "command");
        r.seq = CloudCommands.i(header, "seq", 0);
        r.session = CloudCommands.s(header, "session");
        r.content = envelope.get("content");
        r.region = region;
        return r;
    }

    // ---- encoding ----

    /** An XML envelope into a tree: elements with children become maps, repeated names lists. */
    static Map<String, Object> xmlTree(String xml) throws Exception {
        InputNode root = NodeBuilder.read(new StringReader(xml));
        Object tree = readNode(root);
        @SuppressWarnings("unchecked")
        Map<String, Object> map = tree instanceof Map ? (Map<String, Object>) tree : new LinkedHashMap<String, Object>();
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object readNode(InputNode node) throws Exception {
        String value = node.getValue();
        Map<String, Object> map = null;
        InputNode child;
        while ((child = node.getNext()) != null) {
            if (map == null) {
                map = new LinkedHashMap<>();
            }
            Object v = readNode(child);
            Object old = map.get(child.getName());
            if (old == null) {
                map.put(child.getName(), v);
            } else if (old instanceof Repeated) {
                ((Repeated) old).add(v);
            } else {
                Repeated list = new Repeated();
                list.add(old);
                list.add(v);
                map.put(child.getName(), list);
            }
        }
        return map != null ? map : (value == null ? "" : value);
    }

    /** Entries that share one element name. */
    static final class Repeated extends ArrayList<Object> {
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> jsonTree(String json) {
        Map<String, Object> map = gson.fromJson(json, Map.class);
        return map != null ? map : new LinkedHashMap<String, Object>();
    }

    String encodeXml(String command, Integer seq, Reply reply) {
        try {
            StringWriter writer = new StringWriter();
            OutputNode doc = NodeBuilder.write(writer, new Format(0));
            OutputNode envelope = doc.getChild("envelope");
            writeNode(envelope, "header", header(command, seq, reply, false));
            writeNode(envelope, "content", reply.content);
            doc.commit();
            return XML_DECLARATION + writer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encodeJson(String command, int seq, Reply reply) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("header", header(command, seq, reply, true));
        if (reply.content != null) {
            envelope.put("content", reply.content);
        }
        return gson.toJson(envelope);
    }

    private static Map<String, Object> header(String command, Integer seq, Reply reply, boolean json) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("command", command);
        if (seq != null) {
            h.put("seq", seq);
        }
        h.put("result", reply.result);
        h.put("extcode", "");
        h.put("extmsg", "");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("id", reply.session != null ? reply.session : "");
        h.put("session", session);
        return h;
    }

    @SuppressWarnings("unchecked")
    private static void writeNode(OutputNode parent, String name, Object value) throws Exception {
        if (value == null) {
            return;
        }
        OutputNode node = parent.getChild(name);
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                writeNode(node, e.getKey(), e.getValue());
            }
        } else if (value instanceof List) {
            String entry = value instanceof Items ? ((Items) value).entry : "item";
            for (Object v : (List<Object>) value) {
                writeNode(node, entry, v);
            }
        } else {
            node.setValue(String.valueOf(value));
        }
        node.commit();
    }

    // ---- HTTP helpers ----

    private static String read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, code == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0 && code != 204) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    private static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : Arrays.asList(raw.split("&"))) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }
}

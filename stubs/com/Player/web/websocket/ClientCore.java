/*
 * Stand-in for the HS web SDK's client core (com.Player.web.websocket, no registry serves that
 * SDK). Login and the node list go over HTTP to the platform at the host and port setupHost was
 * given (the cloud stand-in's hs/login and hs/nodes); the answer, or a message without a response
 * object when the platform can't be reached, goes to the handler. PostClient's server probe goes
 * the same way. The log pull only returns what this client itself logged.
 */
package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ClientCore {
    /** Whether alarms are pushed for LAN devices too. */
    public static boolean isSuportLocalAlarmPush;

    private static volatile String customFlag = "";
    private static volatile int customFlagCount;
    private static final ClientCore INSTANCE = new ClientCore();

    private final BlockingQueue<String> log = new LinkedBlockingQueue<>();
    private volatile String host;
    private volatile int port;
    /** The platform's session token after a login. */
    private volatile String token;

    public static ClientCore getInstance() {
        return INSTANCE;
    }

    /** The OEM ids (comma separated) and how many there are. */
    public static void setClientCustomFlag(String flag, int count) {
        customFlag = flag == null ? "" : flag;
        customFlagCount = count;
    }

    public void setupHost(Context context, String host, int port, String clientId, int lang, String pushFlag,
                          String clientType, String extra) {
        this.host = host;
        this.port = port;
        log.offer("setupHost " + host + ":" + port);
    }

    public void loginServerAtUserId(Context context, String account, String password, final Handler handler) {
        log.offer("login " + account + " at " + host + ":" + port);
        final String body = "user=" + encode(account) + "&password=" + encode(password);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = call(host, "POST", "hs/login", body);
                if (json == null) {
                    noResponse(handler);
                    return;
                }
                Login login = new Gson().fromJson(json, Login.class);
                if (login.h != null && login.h.e == 200 && login.b != null) {
                    token = login.b.token;
                }
                ResponseCommon resp = new ResponseCommon();
                resp.h = login.h;
                handler.sendMessage(Message.obtain(handler, 0, resp));
            }
        }, "hs-login").start();
    }

    public void getNodeList(int parentId, int start, int count, final Handler handler) {
        final String query = "hs/nodes?token=" + encode(token == null ? "" : token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = call(host, "GET", query, null);
                if (json == null) {
                    noResponse(handler);
                    return;
                }
                handler.sendMessage(Message.obtain(handler, 0, new Gson().fromJson(json, ResponseDevList.class)));
            }
        }, "hs-nodes").start();
    }

    /** The login answer: the header and the session token. */
    private static final class Login {
        ResponseCommon.Header h;
        Body b;

        static final class Body {
            String token;
        }
    }

    /**
     * The JSON answer of the platform at host (on the port setupHost was given) to a request, or
     * null when it can't be reached.
     */
    String call(String host, String method, String path, String form) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL("http://" + host + ":" + port + "/" + path).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = c.getOutputStream();
                os.write(form.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.offer(method + " " + path + ": " + e);
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next log line, waiting up to timeoutMillis; "" when none came. */
    public String CLTLogData(int timeoutMillis) {
        try {
            String line = log.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            return line == null ? "" : line;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }

    private static void noResponse(Handler handler) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 0, null));
        }
    }
}

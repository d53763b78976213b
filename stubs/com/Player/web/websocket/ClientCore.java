/*
 * Stand-in for the HS web SDK's client core (com.Player.web.websocket, no registry serves that
 * SDK). No HS platform server is simulated here, so a login or node list request gets no
 * response (the handler receives a message without a response object), and the log pull only
 * returns what this client itself logged.
 */
package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

    public void loginServerAtUserId(Context context, String account, String password, Handler handler) {
        log.offer("login " + account + " at " + host + ":" + port + ": no server");
        noResponse(handler);
    }

    public void getNodeList(int parentId, int start, int count, Handler handler) {
        noResponse(handler);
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

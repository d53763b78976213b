/*
 * Stand-in for the HS web SDK's server probe (com.Player.web.websocket, no registry serves that
 * SDK). The probe asks the HS platform at its host (on the port ClientCore.setupHost was given:
 * the cloud stand-in's hs/server) which servers serve the client; the best one's address and the
 * answer (the auth server for alarm records, the UST relay for P2P) are kept. When no platform
 * answers, bestServerUrl stays empty and responseServer null.
 */
package com.Player.web.websocket;

import com.google.gson.Gson;
import com.Player.web.response.ResponseServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PostClient {
    private static final Map<String, PostClient> CLIENTS = new ConcurrentHashMap<>();

    /** The server that answered best, or "" when none did. */
    public volatile String bestServerUrl = "";
    public volatile ResponseServer responseServer;

    private final String host;

    private PostClient(String host) {
        this.host = host;
    }

    public static PostClient getInstanse(String host) {
        String key = host == null ? "" : host;
        PostClient client = CLIENTS.get(key);
        if (client == null) {
            client = new PostClient(key);
            CLIENTS.put(key, client);
        }
        return client;
    }

    /**
     * Probes the HS platform for this client (custom flag, client id and type), up to retry
     * times; true when it answered.
     */
    public boolean isServerConnected(String server, String custom, String clientId, int type, int retry) {
        bestServerUrl = "";
        responseServer = null;
        String query = "hs/server?custom=" + ClientCore.encode(custom) + "&client_id=" + ClientCore.encode(clientId)
                + "&type=" + type;
        for (int i = 0; i < Math.max(1, retry); i++) {
            String json = ClientCore.getInstance().call(host, "GET", query, null);
            ResponseServer resp = json == null ? null : new Gson().fromJson(json, ResponseServer.class);
            if (resp != null && resp.h != null && resp.h.e == 200 && resp.b != null) {
                responseServer = resp;
                bestServerUrl = "http://" + resp.b.auth_ip + ":" + resp.b.http_port;
                return true;
            }
        }
        return false;
    }
}

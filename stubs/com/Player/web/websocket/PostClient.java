/*
 * Stand-in for the HS web SDK's server probe (com.Player.web.websocket, no registry serves that
 * SDK). No HS platform server is simulated, so a probe finds no server: bestServerUrl stays empty
 * and responseServer null.
 */
package com.Player.web.websocket;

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

    /** Probes the HS servers for this client; true when one answered. */
    public boolean isServerConnected(String server, String custom, String clientId, int type, int retry) {
        bestServerUrl = "";
        responseServer = null;
        return false;
    }
}

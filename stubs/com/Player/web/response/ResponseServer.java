/*
 * Stand-in for the HS web SDK's server query response (com.Player.web.response, no registry
 * serves that SDK): the auth and UST relay addresses of the HS server.
 */
package com.Player.web.response;

public class ResponseServer {
    public ResponseCommon.Header h;
    public Body b;

    public static class Body {
        public String auth_ip;
        public int http_port;
        public String ust_ip;
        public int ust_port;
    }
}

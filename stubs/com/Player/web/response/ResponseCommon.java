/*
 * Stand-in for the HS web SDK's plain response (com.Player.web.response, no registry serves that
 * SDK): a header whose e is the status (200 success).
 */
package com.Player.web.response;

public class ResponseCommon {
    public Header h;

    /** The response header of every HS web response. */
    public static class Header {
        /** Status: 200 success, else the error. */
        public int e;
    }
}

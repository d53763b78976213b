/*
 * Stand-in for the HS web SDK's ResponseQueryUserInfo (com.Player.web.response, no registry serves that
 * SDK): its header carries the status.
 */
package com.Player.web.response;

public class ResponseQueryUserInfo {
    public ResponseCommon.Header h;
}

/*
 * Stand-in for the HS web SDK's ResponseQueryAlarmSettings (com.Player.web.response, no registry serves that
 * SDK): its header carries the status.
 */
package com.Player.web.response;

public class ResponseQueryAlarmSettings {
    public ResponseCommon.Header h;
}

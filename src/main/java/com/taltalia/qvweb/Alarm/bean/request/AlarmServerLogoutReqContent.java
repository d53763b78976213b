package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of "client-logout": stops pushes of the account (authorization, the account id) to the
 * phone with this client id.
 */
@Root(name = "content", strict = false)
public class AlarmServerLogoutReqContent {
    @Element(name = "clientid", required = false)
    private String clientId;
    @Element(name = "authorization", required = false)
    private String authorization;

    public AlarmServerLogoutReqContent() {
    }

    public AlarmServerLogoutReqContent(String clientId, String authorization) {
        this.clientId = clientId;
        this.authorization = authorization;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAuthorization() {
        return authorization;
    }
}

package com.taltalia.qvweb.userauth.bean;

import com.taltalia.qvweb.userauth.bean.request.Envelope;

/**
 * One request waiting to go up: the envelope (header + content) and the protocol it is encoded
 * with. Protocol 0 is XML (simple-xml, see UserAuthRequestHelper.getRequestBody), protocol 1 is
 * JSON (gson, see UserAuthJsonRequestHelper.getRequestBody). The envelope's seq and session are
 * filled in only when the request is sent.
 */
public class QvRequestBody {
    public static final int PROTOCOL_XML = 0;
    public static final int PROTOCOL_JSON = 1;

    private final Envelope requestBody;
    private final int protocol;

    public QvRequestBody(Envelope<?> requestBody) {
        this(requestBody, PROTOCOL_XML);
    }

    public QvRequestBody(Envelope<?> requestBody, int protocol) {
        this.requestBody = requestBody;
        this.protocol = protocol;
    }

    public Envelope getRequestBody() {
        return requestBody;
    }

    public int getProtocol() {
        return protocol;
    }

    public boolean isJsonProtocol() {
        return protocol == PROTOCOL_JSON;
    }

    public String getCommand() {
        return requestBody != null && requestBody.getHeader() != null ? requestBody.getHeader().getCommand() : null;
    }
}

package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of every user-auth request. flag is always "tdkcloud"; version is the protocol version
 * set through QvCore.setAuthVersionCode ("", "v1.10" or "v1.13"); command names the operation;
 * seq is the request id that the reply carries back on the down channel; session is the id that
 * the login reply gave (empty before login); token is the authorize token where one is used.
 */
@Root(name = "header", strict = false)
public class Header {
    @Element(name = "flag", required = false)
    private String flag;
    @Element(name = "version", required = false)
    private String version;
    @Element(name = "command", required = false)
    private String command;
    @Element(name = "seq", required = false)
    private int seq;
    @Element(name = "session", required = false)
    private String session;
    @Element(name = "token", required = false)
    private String token;
    @Element(name = "client", required = false)
    private Client client;

    public Header() {
    }

    public Header(String flag, String version, String command, int seq, String session, String token, Client client) {
        this.flag = flag;
        this.version = version;
        this.command = command;
        this.seq = seq;
        this.session = session;
        this.token = token;
        this.client = client;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /** Who is asking: the client id, its type, the OEM and the app id. */
    @Root(name = "client", strict = false)
    public static class Client {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "type", required = false)
        private int type;
        @Element(name = "oemid", required = false)
        private String oemid;
        @Element(name = "appid", required = false)
        private int appid;

        public Client() {
        }

        public Client(String id, int type, String oemid, int appid) {
            this.id = id;
            this.type = type;
            this.oemid = oemid;
            this.appid = appid;
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getOemid() {
            return oemid;
        }

        public int getAppid() {
            return appid;
        }
    }
}

package com.taltalia.qvweb.publico.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of every user-auth reply. result is 0 on success, otherwise the server's error code
 * (100100001: not logged in, 100101000: the account lives in another region, see the content's
 * region id). seq repeats the request's seq; session carries the session id after a login;
 * extcode and extmsg give detail on a failure.
 */
@Root(name = "header", strict = false)
public class QvRespHeader {
    @Element(name = "flag", required = false)
    private String flag;
    @Element(name = "version", required = false)
    private String version;
    @Element(name = "command", required = false)
    private String command;
    @Element(name = "seq", required = false)
    private int seq;
    @Element(name = "result", required = false)
    private int result;
    @Element(name = "extcode", required = false)
    private String extcode;
    @Element(name = "extmsg", required = false)
    private String extmsg;
    @Element(name = "session", required = false)
    private Session session;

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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getExtcode() {
        return extcode;
    }

    public void setExtcode(String extcode) {
        this.extcode = extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }

    public void setExtmsg(String extmsg) {
        this.extmsg = extmsg;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    @Override
    public String toString() {
        return "QvRespHeader{command='" + command + "', seq=" + seq + ", result=" + result
                + ", extcode='" + extcode + "', extmsg='" + extmsg + "'}";
    }

    /** The session the server opened for this client: its id goes into later request headers. */
    @Root(name = "session", strict = false)
    public static class Session {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "expire", required = false)
        private long expire;

        public Session() {
        }

        public Session(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }
    }
}

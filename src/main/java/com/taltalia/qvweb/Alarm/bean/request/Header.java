package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of every alarm-server request: flag is always "tdkcloud", session is the session id the
 * account login gave (SDKVariates.SESSION_ID), command names the operation ("client-login",
 * "client-query-recordlist", ...), seq is 0 (the alarm server answers each POST directly).
 */
@Root(name = "header", strict = false)
public class Header {
    @Element(name = "flag", required = false)
    private String flag;
    @Element(name = "session", required = false)
    private String session;
    @Element(name = "command", required = false)
    private String command;
    @Element(name = "seq", required = false)
    private int seq;

    public Header() {
    }

    public Header(String flag, String session, String command, int seq) {
        this.flag = flag;
        this.session = session;
        this.command = command;
        this.seq = seq;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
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
}

package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An alarm-server request: {@code <envelope><header>..</header><content>..</content></envelope>}.
 * The content is the command's own bean (AlarmLoginReqContent, AlarmListQueryReqContent, ...),
 * written under the element name "content"; QvAlarmCore serialises it without class attributes.
 */
@Root(name = "envelope", strict = false)
public class Envelope {
    @Element(name = "header", required = false)
    private Header header;
    @Element(name = "content", required = false)
    private Object content;

    public Envelope() {
    }

    public Envelope(Header header, Object content) {
        this.header = header;
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}

package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of the alarm server to any command: {@code <envelope><header>..</header>..</envelope>}.
 * header.result is 0 on success, otherwise the server's error code. Replies with data extend this
 * and add their content element.
 */
@Root(name = "envelope", strict = false)
public class AlarmComResp {
    @Element(name = "header", required = false)
    private QvRespHeader header;

    public QvRespHeader getHeader() {
        return header;
    }

    public void setHeader(QvRespHeader header) {
        this.header = header;
    }
}

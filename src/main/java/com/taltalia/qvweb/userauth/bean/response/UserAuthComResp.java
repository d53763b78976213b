package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Common part of every user-auth reply: {@code <envelope><header>..</header>..</envelope>} or
 * {@code {"header":{..}}}. Replies with a content extend this and add their own content element.
 */
@Root(name = "envelope", strict = false)
public class UserAuthComResp {
    @Element(name = "header", required = false)
    private QvRespHeader header;

    public QvRespHeader getHeader() {
        return header;
    }

    public void setHeader(QvRespHeader header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{header=" + header + "}";
    }
}

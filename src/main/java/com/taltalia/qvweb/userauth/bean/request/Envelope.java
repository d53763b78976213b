package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A user-auth request: {@code <envelope><header>..</header><content>..</content></envelope>} in
 * XML, {@code {"header":{..},"content":{..}}} in JSON. The content is the command's own bean and
 * is left out when null.
 */
@Root(name = "envelope", strict = false)
public class Envelope<T> {
    @Element(name = "header", required = false)
    private Header header;
    @Element(name = "content", required = false)
    private T content;

    public Envelope() {
    }

    public Envelope(Header header, T content) {
        this.header = header;
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}

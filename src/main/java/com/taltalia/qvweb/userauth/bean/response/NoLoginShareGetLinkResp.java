/*
 * Parses the share-link reply: the inherited header gives the outcome and Content holds one
 * optional link string. That string is null when its element or the whole content block is
 * missing.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to nologin-share-link. */
@Root(name = "envelope", strict = false)
public class NoLoginShareGetLinkResp extends UserAuthComResp {
    /**
     * Callers must null-check this before calling getLink, because a reply without content leaves
     * it unset.
     */
    @Element(name = "content", required = false)
    private Content content;

    public NoLoginShareGetLinkResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "NoLoginShareGetLinkResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "link", required = false)
        private String link;

        public Content() {
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public String toString() {
            return "Content{" + "link=" + link + "}";
        }
    }
}

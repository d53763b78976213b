/*
 * Binds the version-check XML reply to plain objects through simple-xml annotations: the root
 * envelope holds an optional header with a numeric result and an optional content block, which in
 * turn may hold a nested config block. Every root is non-strict, so unknown elements are skipped.
 * Every element is optional, so an absent one leaves its field at the Java default: null for
 * strings and nested blocks, 0 for numbers.
 */
package com.taltalia.eye.publico.version;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The version service's answer (webs/version/app/version_check.jsp), an XML envelope that
 * AppVersionManager caches and reads with simple-xml:
 * <pre>
 * &lt;envelope&gt;
 *   &lt;header&gt;&lt;result&gt;0&lt;/result&gt;&lt;/header&gt;
 *   &lt;content&gt;
 *     &lt;version&gt;5.4.42&lt;/version&gt;&lt;priority&gt;1&lt;/priority&gt;
 *     &lt;description&gt;..&lt;/description&gt;&lt;url&gt;..&lt;/url&gt;
 *     &lt;config&gt;&lt;version&gt;3&lt;/version&gt;&lt;url&gt;/path&lt;/url&gt;
 *       &lt;pictureUrl&gt;/path&lt;/pictureUrl&gt;&lt;/config&gt;
 *   &lt;/content&gt;
 * &lt;/envelope&gt;
 * </pre>
 * priority 1 is a forced update, 2 an optional one (other values: none). The config element names
 * the newest device-type configuration file; its url and pictureUrl are paths on the same
 * service.
 */
@Root(name = "envelope", strict = false)
public class VersionResp {
    /**
     * Null when the reply has no header element, so read getResult only after a null check.
     */
    @Element(name = "header", required = false)
    private Header header;
    /**
     * Null when the reply has no content element; then no version, priority or config can be read.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name = "header", strict = false)
    public static class Header {
        /**
         * An absent result element leaves 0, which cannot be told apart from a reply that sends 0.
         */
        @Element(name = "result", required = false)
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "version", required = false)
        private String version;
        /**
         * An absent priority leaves 0, which is neither 1 nor 2, so such a reply reads as offering
         * no update.
         */
        @Element(name = "priority", required = false)
        private int priority;
        @Element(name = "description", required = false)
        private String description;
        @Element(name = "url", required = false)
        private String url;
        /**
         * Null when content has no config element.
         */
        @Element(name = "config", required = false)
        private Config config;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Config getConfig() {
            return config;
        }

        public void setConfig(Config config) {
            this.config = config;
        }
    }

    @Root(name = "config", strict = false)
    public static class Config {
        /**
         * The config version is held as a number, while the app version above is held as text; an
         * absent config version leaves 0.
         */
        @Element(name = "version", required = false)
        private int version;
        @Element(name = "url", required = false)
        private String url;
        @Element(name = "pictureUrl", required = false)
        private String pictureUrl;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }
}

package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of "client-login": registers this phone with the alarm server for the logged-in account,
 * so that the account's alarms are pushed to it. hs is present only for compat (Hs) devices.
 */
@Root(name = "content", strict = false)
public class AlarmLoginReqContent {
    @Element(name = "client", required = false)
    private Client client;
    @Element(name = "account", required = false)
    private Account account;
    @Element(name = "hs", required = false)
    private Hs hs;

    public AlarmLoginReqContent() {
    }

    public AlarmLoginReqContent(Client client, Account account, Hs hs) {
        this.client = client;
        this.account = account;
        this.hs = hs;
    }

    public Client getClient() {
        return client;
    }

    public Account getAccount() {
        return account;
    }

    public Hs getHs() {
        return hs;
    }

    /**
     * The phone: its client id, its push token and the push channel of that token (0 GeTui,
     * 1 FCM), the client type, the OEM, the app id and the language of the notifications.
     */
    @Root(name = "client", strict = false)
    public static class Client {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "token", required = false)
        private String token;
        @Element(name = "pushtype", required = false)
        private int pushType;
        @Element(name = "type", required = false)
        private int type;
        @Element(name = "oemid", required = false)
        private String oemId;
        @Element(name = "appid", required = false)
        private int appId;
        @Element(name = "lang", required = false)
        private String lang;

        public Client() {
        }

        public Client(String id, String token, int pushType, int type, String oemId, int appId, String lang) {
            this.id = id;
            this.token = token;
            this.pushType = pushType;
            this.type = type;
            this.oemId = oemId;
            this.appId = appId;
            this.lang = lang;
        }

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public int getPushType() {
            return pushType;
        }

        public int getType() {
            return type;
        }

        public String getOemId() {
            return oemId;
        }

        public int getAppId() {
            return appId;
        }

        public String getLang() {
            return lang;
        }
    }

    /**
     * The account: its id and the host of the account service it logged in to.
     */
    @Root(name = "account", strict = false)
    public static class Account {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "server", required = false)
        private String server;

        public Account() {
        }

        public Account(String id, String server) {
            this.id = id;
            this.server = server;
        }

        public String getId() {
            return id;
        }

        public String getServer() {
            return server;
        }
    }

    /**
     * The compat (Hs) push registration: client id, language, client type, custom flag, push
     * platform ("getui" or "fcm") and the Hs auth server's address.
     */
    @Root(name = "hs", strict = false)
    public static class Hs {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "lang", required = false)
        private int lang;
        @Element(name = "type", required = false)
        private int type;
        @Element(name = "custom", required = false)
        private String custom;
        @Element(name = "platform", required = false)
        private String platform;
        @Element(name = "authip", required = false)
        private String authIp;
        @Element(name = "authport", required = false)
        private int authPort;

        public Hs() {
        }

        public Hs(String id, int lang, int type, String custom, String platform, String authIp, int authPort) {
            this.id = id;
            this.lang = lang;
            this.type = type;
            this.custom = custom;
            this.platform = platform;
            this.authIp = authIp;
            this.authPort = authPort;
        }

        public String getId() {
            return id;
        }

        public int getLang() {
            return lang;
        }

        public int getType() {
            return type;
        }

        public String getCustom() {
            return custom;
        }

        public String getPlatform() {
            return platform;
        }

        public String getAuthIp() {
            return authIp;
        }

        public int getAuthPort() {
            return authPort;
        }
    }
}

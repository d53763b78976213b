/*
 * Stand-in for the cloud service this app talks to (accounts, device binding, friends and
 * sharing, alarm messages and settings, OAuth tokens), which can't be had here. This file answers
 * each command from CloudState: the user-auth commands of the up channel, the alarm commands and
 * the OAuth grants. Callers hold the state's lock. Failures use the client's result codes:
 * 100100001 not logged in, 100100002 unknown account, 100100003 wrong password, 100101000 other
 * region, 100101001 not activated, 100101100/101/102 account/e-mail/mobile taken, 100101112 wrong
 * code, 100101113 code sent to another address, 100101115 way not supported, 100000001/2/3
 * malformed e-mail/mobile/password, 100152002 bound to another account, 100152003 wrong device
 * code, 100152004 unknown device, 100151001/100151007/100152007 invitation unknown/expired/used,
 * 100151013 already shared.
 */
package standin.cloud;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.cloud.CloudServer.Items;
import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;
import standin.cloud.CloudState.Account;
import standin.cloud.CloudState.Alarm;
import standin.cloud.CloudState.AlarmSetting;
import standin.cloud.CloudState.Apply;
import standin.cloud.CloudState.Device;
import standin.cloud.CloudState.Group;
import standin.cloud.CloudState.Invite;
import standin.cloud.CloudState.PushClient;
import standin.cloud.CloudState.Share;

final class CloudCommands {

    static final int NOT_LOGIN = 100100001;
    static final int NO_ACCOUNT = 100100002;
    static final int BAD_PASSWORD = 100100003;
    static final int OTHER_REGION = 100101000;
    static final int NOT_ACTIVE = 100101001;
    static final int ACCOUNT_TAKEN = 100101100;
    static final int EMAIL_TAKEN = 100101101;
    static final int MOBILE_TAKEN = 100101102;
    static final int WAY_UNSUPPORTED = 100101115;
    static final int BAD_EMAIL = 100000001;
    static final int BAD_MOBILE = 100000002;
    static final int BAD_PASSWORD_FORMAT = 100000003;
    static final int INVALID_NAME = 100000000;
    static final int DEVICE_TAKEN = 100152002;
    static final int DEVICE_CODE = 100152003;
    static final int NO_DEVICE = 100152004;
    static final int INVITE_UNKNOWN = 100151001;
    static final int INVITE_EXPIRED = 100151007;
    static final int INVITE_USED = 100152007;
    static final int ALREADY_SHARED = 100151013;
    /** A command this service does not know. */
    static final int UNKNOWN_COMMAND = -1;

    private static final long INVITE_MINUTES = 30;
    private static final long GROUP_MINUTES = 24 * 60;

    private final CloudServer server;
    private final CloudState st;
    private final Gson gson = new Gson();

    CloudCommands(CloudServer server, CloudState state) {
        this.server = server;
        this.st = state;
    }

    // ---- user-auth commands ----

    Reply handle(Request r) {
        String c = r.command != null ? r.command : "";
        Object x = r.content;
        switch (c) {
            case "users-login":
                return login(r, x, false);
            case "users-token-login":
                return login(r, x, true);
            case "users-send-authcode":
                return sendAuthCode(x);
            case "users-register":
                return register(r, x);
            case "users-third-join":
                return thirdJoin(r, x);
            case "users-password-reset":
                return passwordReset(r, x);
            case "users-password-reset-verify":
                return passwordResetVerify(x);
            case "users-free-register":
                return freeRegister(r, x);
            case "nologin-share-accept":
                if (i(x, "register", 0) == 1) {
                    return noLoginAccept(r, x, null);
                }
                break;
            default:
                break;
        }
        Account me = st.accountOfSession(r.session);
        if (me == null) {
            return fail(NOT_LOGIN);
        }
        switch (c) {
            case "users-password-modify":
                if (!eq(s(x, "oldPassword"), me.pwd)) {
                    return fail(BAD_PASSWORD);
                }
                if (empty(s(x, "newPassword"))) {
                    return fail(BAD_PASSWORD_FORMAT);
                }
                me.pwd = s(x, "newPassword").toLowerCase(Locale.ROOT);
                return ok(null);
            case "users-info-modify":
                me.nick = s(x, "nick");
                return ok(null);
            case "device-bind":
                return bind(me, s(x, "deviceId"), s(x, "deviceName"), s(x, "authCode"), s(x, "encWay"), false, null);
            case "device-bind-v2":
                return bind(me, s(x, "duid"), s(x, "devicename"), s(x, "authcode"), s(x, "encway"),
                        i(x, "bindtype", 0) == 1, s(x, "resetcode"));
            case "device-unbind":
                return unbind(me, s(x, "deviceId"));
            case "device-binding-status":
                return bindingStatus(me, s(x, "deviceId"));
            case "device-list":
                return deviceList(me);
            case "get-device-token": {
                Device d = st.devices.get(s(x, "deviceId"));
                if (d == null || !st.canSee(me.id, d)) {
                    return fail(NO_DEVICE);
                }
                return ok(tokenContent(me, d));
            }
            case "device-name-modify":
                return deviceName(me, x);
            case "device-memo-modify": {
                Device d = st.devices.get(s(x, "deviceId"));
                if (d == null || !st.canSee(me.id, d)) {
                    return fail(NO_DEVICE);
                }
                Integer ch = integer(x, "channel");
                me.memos.put(ch == null ? d.id : d.id + "#" + ch, s(x, "memoName"));
                return ok(null);
            }
            case "device-hs-bind":
            case "device-hs-update":
                return hsDevice(me, x, c.equals("device-hs-bind"));
            case "get-subdev-list":
                return subDeviceList(me, x);
            case "set-subdev-visibility":
                return subDeviceVisibility(me, x);
            case "friends-add":
                return friendsAdd(me, x);
            case "friends-auth":
                return friendsAuth(me, x);
            case "friends-delete":
                return friendsDelete(me, x);
            case "friends-list":
                return friendsList(me);
            case "friends-apply-list":
                return applyList(me);
            case "friends-memo-modify": {
                Account f = target(x);
                if (f == null || !me.friends.containsKey(f.id)) {
                    return fail(NO_ACCOUNT);
                }
                me.friends.put(f.id, s(x, "memoName"));
                return ok(null);
            }
            case "friends-search": {
                Account f = st.findAccount(s(x, "account"));
                if (f == null || f.free) {
                    // the search itself succeeds; no account found is an answer without content
                    return ok(null);
                }
                return ok(m("accountId", f.id, "account", f.account, "nick", f.nick, "memoName", me.friends.get(f.id),
                        "status", me.friends.containsKey(f.id) ? 1 : 0));
            }
            case "friends-device-delete":
                return friendsDeviceDelete(me, x);
            case "friends-device-shared-list":
                return deviceSharedList(me, x);
            case "friends-device-add-share":
                return deviceAddShare(me, x);
            case "friends-device-cancel-share":
                return deviceCancelShare(me, x);
            case "friends-device-audit-share":
            case "friends-share-time-modify":
            case "friends-share-permission-modify":
                return modifyShare(me, x, c);
            case "friends-default-share-time-modify":
            case "friends-default-share-permission-modify":
            case "friends-default-share-get":
                return defaultShare(me, x, c);
            case "friends-add-shared-devices":
                return addSharedDevices(me, x);
            case "friends-cancel-shared-devices":
                return cancelSharedDevices(me, x);
            case "friends-get-shared-devices":
                return getSharedDevices(me, x);
            case "friends-all-device-share-to":
                return allDeviceShareTo(me);
            case "share-invitation-code-get":
                return inviteCode(me, x);
            case "share-invitation-accept":
                return inviteAccept(me, x);
            case "nologin-share-create":
                return groupCreate(me, x);
            case "nologin-share-accept":
                return noLoginAccept(r, x, me);
            case "nologin-share-update":
            case "nologin-share-delete":
                return groupEdit(me, x, c);
            case "nologin-share-list":
                return groupList(me, x, r.region);
            case "nologin-share-link":
                return ok(m("link", st.serviceUrl(server.getBaseUrl(), r.region, 0) + "share/nologin"));
            case "nologin-share-unbind": {
                String id = s(x, "deviceId");
                boolean left = false;
                for (Group g : st.groups.values()) {
                    if (g.deviceId.equals(id)) {
                        left |= g.members.remove(me.id);
                    }
                }
                return left ? ok(null) : fail(NO_DEVICE);
            }
            default:
                return fail(UNKNOWN_COMMAND);
        }
    }

    // ---- accounts ----

    private Reply login(Request r, Object x, boolean byToken) {
        String name = s(x, "account");
        Account a = st.findAccount(name);
        if (a == null) {
            return fail(NO_ACCOUNT);
        }
        if (a.region != r.region && st.regions.containsKey(a.region)) {
            return new Reply(OTHER_REGION, m("ipRegionId", a.region));
        }
        if (byToken) {
            if (a.token == null || !a.token.equals(s(x, "token"))) {
                return fail(BAD_PASSWORD);
            }
        } else if (!empty(s(x, "password"))) {
            if (!eq(s(x, "password"), a.pwd)) {
                return fail(BAD_PASSWORD);
            }
        } else if (!empty(s(x, "authCode"))) {
            int rc = st.useCode(name, s(x, "authCode"));
            if (rc != 0) {
                return fail(rc);
            }
        } else {
            return fail(BAD_PASSWORD);
        }
        if (!a.active) {
            return fail(NOT_ACTIVE);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(session, a.id);
        if (r.channel != null) {
            r.channel.accountId = a.id;
        }
        if (a.token == null) {
            a.token = st.randomToken(32);
        }
        long expire = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        Reply reply = ok(m("accountId", a.id, "account", a.account, "nick", a.nick, "token", a.token, "expire", expire));
        reply.session = session;
        return reply;
    }

    private Reply sendAuthCode(Object x) {
        String account = s(x, "account");
        String type = s(x, "type");
        if ("auth-email".equals(type) && (account == null || !account.contains("@"))) {
            return fail(BAD_EMAIL);
        }
        if ((!"auth-email".equals(type)) && (account == null || !account.matches("\\+?\\d{5,}"))) {
            return fail(BAD_MOBILE);
        }
        st.makeCode(account);
        return ok(null);
    }

    private Reply register(Request r, Object x) {
        String type = s(x, "type");
        String account = s(x, "account");
        String email = s(x, "email");
        String mobile = s(x, "mobile");
        if ("auth-mobile".equals(type)) {
            if (account == null || !account.matches("\\+?\\d{5,}")) {
                return fail(BAD_MOBILE);
            }
            mobile = account;
        } else if ("email".equals(type) || "auth-email".equals(type)) {
            if (account == null || !account.contains("@")) {
                return fail(BAD_EMAIL);
            }
            email = account;
        } else {
            return fail(WAY_UNSUPPORTED);
        }
        if (st.findAccount(account) != null) {
            return fail(ACCOUNT_TAKEN);
        }
        if (!empty(email) && st.findAccount(email) != null) {
            return fail(EMAIL_TAKEN);
        }
        if (!empty(mobile) && st.findAccount(mobile) != null) {
            return fail(MOBILE_TAKEN);
        }
        if (empty(s(x, "password"))) {
            return fail(BAD_PASSWORD_FORMAT);
        }
        if (type.startsWith("auth-")) {
            int rc = st.useCode(account, s(x, "authCode"));
            if (rc != 0) {
                return fail(rc);
            }
        }
        Account a = new Account();
        a.id = st.newId();
        a.account = account;
        a.email = empty(email) ? null : email;
        a.mobile = empty(mobile) ? null : mobile;
        a.pwd = s(x, "password").toLowerCase(Locale.ROOT);
        a.nick = s(x, "nick");
        a.region = r.region;
        a.active = !"email".equals(type);
        st.accounts.put(a.id, a);
        if (!a.active) {
            String code = st.randomToken(20);
            st.activations.put(code, a.id);
            st.send(email, st.serviceUrl(server.getBaseUrl(), r.region, 0) + "userauth/activate?code=" + code);
        }
        return ok(null);
    }

    boolean activate(String code) {
        String id = code != null ? st.activations.remove(code) : null;
        Account a = id != null ? st.accounts.get(id) : null;
        if (a == null) {
            return false;
        }
        a.active = true;
        return true;
    }

    /**
     * The account of a third-party login: found by its token (the third party's user id) or made,
     * and logged in afterwards with that token as account and sha256 of the secret as password.
     */
    private Reply thirdJoin(Request r, Object x) {
        String token = s(x, "token");
        if (empty(token)) {
            return fail(INVALID_NAME);
        }
        Account a = null;
        for (Account each : st.accounts.values()) {
            if (token.equals(each.thirdToken)) {
                a = each;
            }
        }
        if (a == null) {
            a = new Account();
            a.id = st.newId();
            a.account = token;
            a.thirdToken = token;
            a.nick = s(x, "authorizer");
            a.region = r.region;
            st.accounts.put(a.id, a);
        }
        a.thirdSecret = s(x, "tokenSecret");
        a.pwd = CloudState.sha256(a.thirdSecret != null ? a.thirdSecret : "");
        return ok(m("accountId", a.id));
    }

    private Reply passwordReset(Request r, Object x) {
        Account a = st.findAccount(s(x, "account"));
        if (a == null) {
            return fail(NO_ACCOUNT);
        }
        if (a.region != r.region && st.regions.containsKey(a.region)) {
            return new Reply(OTHER_REGION, m("redirectRegionId", a.region));
        }
        String address = "auth-mobile".equals(s(x, "type")) ? a.mobile : a.email;
        if (empty(address)) {
            return fail(WAY_UNSUPPORTED);
        }
        st.makeCode(address);
        return ok(null);
    }

    private Reply passwordResetVerify(Object x) {
        Account a = st.findAccount(s(x, "account"));
        if (a == null) {
            return fail(NO_ACCOUNT);
        }
        String code = s(x, "authCode");
        int rc = 100101112;
        for (String address : new String[]{a.mobile, a.email}) {
            if (address != null && rc != 0) {
                rc = st.useCode(address, code);
            }
        }
        if (rc != 0) {
            return fail(rc);
        }
        if (empty(s(x, "password"))) {
            return fail(BAD_PASSWORD_FORMAT);
        }
        a.pwd = s(x, "password").toLowerCase(Locale.ROOT);
        return ok(null);
    }

    private Account newFreeAccount(Request r, String password) {
        Account a = new Account();
        a.id = st.newId();
        a.account = "free" + a.id;
        a.pwd = password.toLowerCase(Locale.ROOT);
        a.nick = a.account;
        a.region = r.region;
        a.free = true;
        st.accounts.put(a.id, a);
        return a;
    }

    /** A no-login account, with the device bound to it, in one go. */
    private Reply freeRegister(Request r, Object x) {
        if (empty(s(x, "password"))) {
            return fail(BAD_PASSWORD_FORMAT);
        }
        Device d = st.devices.get(s(x, "deviceId"));
        int rc = checkBind(d, null, s(x, "authCode"), s(x, "encWay"));
        if (rc != 0) {
            return fail(rc);
        }
        Account a = newFreeAccount(r, s(x, "password"));
        doBind(a, d, s(x, "deviceName"));
        Map<String, Object> c = bindContent(d);
        c.remove("transparentBasedata");
        c.put("account", a.account);
        return ok(c);
    }

    // ---- devices ----

    private static boolean authMatches(Device d, String sent, String encWay) {
        if (sent == null || d.authCode == null) {
            return false;
        }
        if ("sha2-256".equals(encWay)) {
            // The client's encoder (QvEncrypt.EncodeDevicePassword) is taken as well as sha256.
            return sent.equalsIgnoreCase(CloudState.sha256(d.authCode)) || sent.equalsIgnoreCase(md5(d.authCode));
        }
        return sent.equals(d.authCode);
    }

    private static int checkBind(Device d, Account me, String authCode, String encWay) {
        if (d == null || d.hs) {
            return NO_DEVICE;
        }
        if (d.owner != null && (me == null || !d.owner.equals(me.id))) {
            return DEVICE_TAKEN;
        }
        return authMatches(d, authCode, encWay) ? 0 : DEVICE_CODE;
    }

    private void doBind(Account me, Device d, String name) {
        if (!me.id.equals(d.owner)) {
            st.unbind(d);
            d.owner = me.id;
        }
        if (!empty(name)) {
            d.name = name;
        }
    }

    private Reply bind(Account me, String id, String name, String authCode, String encWay, boolean weak, String resetCode) {
        Device d = st.devices.get(id);
        int rc = checkBind(d, me, authCode, encWay);
        if (rc == DEVICE_TAKEN && weak && d.resetCode != null && d.resetCode.equals(resetCode)) {
            // A weak bind with the device's reset code takes it over from its owner.
            rc = authMatches(d, authCode, encWay) ? 0 : DEVICE_CODE;
        }
        if (rc != 0) {
            return fail(rc);
        }
        doBind(me, d, name);
        return ok(bindContent(d));
    }

    private Map<String, Object> bindContent(Device d) {
        return m("deviceid", d.id, "dynamicPwd", d.dynamicPwd, "pwdExpired", d.pwdExpired, "dataEncodeKey", d.dataEncodeKey,
                "isDefaultOutAuthcode", 0, "defaultOutAuthCode", d.authCode, "authCode", d.authCode, "type", d.type,
                "model", d.model, "channelNum", String.valueOf(d.channelNum), "transparentBasedata", d.abilities);
    }

    private Reply unbind(Account me, String id) {
        Device d = st.devices.get(id);
        if (d == null) {
            return fail(NO_DEVICE);
        }
        if (me.id.equals(d.owner)) {
            if (d.hs) {
                st.devices.remove(d.id);
            }
            st.unbind(d);
            return ok(null);
        }
        Share s = st.findShare(id, me.id);
        if (s != null) {
            st.shares.remove(s);
            return ok(null);
        }
        return fail(NO_DEVICE);
    }

    private Reply bindingStatus(Account me, String id) {
        Device d = st.devices.get(id);
        boolean bound = d != null && d.owner != null;
        return ok(m("deviceid", id, "status", bound && !d.owner.equals(me.id) ? 1 : 0, "current", bound ? 1 : 0,
                "limits", 1, "isRegistered", d != null ? 1 : 0, "isSupportWeakBind", 1));
    }

    private String password(Device d) {
        if (d.hs) {
            Map<String, String> hs = new LinkedHashMap<>();
            hs.put("user", d.hsUser);
            hs.put("pwd", d.hsPwd);
            return gson.toJson(hs);
        }
        return d.dynamicPwd;
    }

    /** Who the device is shared to and how: [powers, weekdays, periods], or null for the owner. */
    private String[] rights(Account me, Device d) {
        if (me.id.equals(d.owner)) {
            return null;
        }
        Share s = st.findShare(d.id, me.id);
        if (s != null) {
            return new String[]{s.powers, s.weekdays, s.periods};
        }
        for (Group g : st.groups.values()) {
            if (g.deviceId.equals(d.id) && g.members.contains(me.id)) {
                return new String[]{g.powers, CloudState.DEFAULT_WEEKDAYS, CloudState.DEFAULT_PERIODS};
            }
        }
        return new String[]{null, null, null};
    }

    Map<String, Object> tokenContent(Account me, Device d) {
        String[] rights = rights(me, d);
        return m("deviceid", d.id, "dynamicPwd", password(d), "pwdExpired", d.pwdExpired, "dataEncodeKey",
                d.dataEncodeKey, "isDefaultOutAuthcode", 0, "defaultOutAuthCode", rights == null ? d.authCode : null,
                "powers", rights != null ? rights[0] : null, "weekdays", rights != null ? rights[1] : null,
                "periods", rights != null ? rights[2] : null, "authCode", rights == null ? d.authCode : null,
                "transparentBasedata", d.abilities, "isHsDevice", d.hs ? 1 : 0);
    }

    private Reply deviceList(Account me) {
        Items list = new Items("device");
        for (Device d : st.devices.values()) {
            if (d.owner == null || !st.canSee(me.id, d)) {
                continue;
            }
            boolean own = me.id.equals(d.owner);
            String[] rights = rights(me, d);
            Share share = own ? null : st.findShare(d.id, me.id);
            int shareNum = 0;
            for (Share s : st.shares) {
                if (s.deviceId.equals(d.id)) {
                    shareNum++;
                }
            }
            Items channels = new Items("item");
            for (int ch = 1; ch <= d.channelNum; ch++) {
                String name = d.channelNames.get(ch);
                channels.add(m("channel", ch, "name", name != null ? name : "CH" + ch));
            }
            list.add(m("id", d.id, "name", d.name, "authCode", own ? d.authCode : null, "dynamicPassword", password(d),
                    "passwordExpired", d.pwdExpired, "dataEncodeKey", d.dataEncodeKey, "isDefaultOutAuthcode", 0,
                    "defaultOutAuthCode", own ? d.authCode : null, "fromShare", own ? 0 : 1, "accountId", d.owner,
                    "memoName", me.memos.get(d.id), "powers", own ? null : rights[0], "transparentBasedata", d.abilities,
                    "weekdays", own ? null : rights[1], "periods", own ? null : rights[2], "isRead", 1,
                    "shareNum", own ? shareNum : 0, "shareLimits", own ? 20 : 0,
                    "shareState", share != null ? share.state : null, "model", d.model, "type", d.type,
                    "channelNum", d.channelNum, "isHsDevice", d.hs ? 1 : 0,
                    "authChannel", m("count", channels.size(), "itemList", channels)));
        }
        return ok(m("count", list.size(), "deviceList", list));
    }

    private Reply deviceName(Account me, Object x) {
        Device d = st.devices.get(s(x, "deviceId"));
        if (d == null || !me.id.equals(d.owner)) {
            return fail(NO_DEVICE);
        }
        Integer ch = integer(x, "channel");
        if (ch == null) {
            d.name = s(x, "deviceName");
        } else {
            d.channelNames.put(ch, s(x, "deviceName"));
        }
        return ok(null);
    }

    /** A compat (Hs) device: the cloud keeps its login, its dynamic password is that login as JSON. */
    private Reply hsDevice(Account me, Object x, boolean create) {
        String id = s(x, "deviceId");
        Device d = st.devices.get(id);
        if (d != null && d.owner != null && !d.owner.equals(me.id)) {
            return fail(DEVICE_TAKEN);
        }
        if (d == null || (!d.hs && d.owner == null)) {
            if (!create) {
                return fail(NO_DEVICE);
            }
            d = new Device();
            d.id = id;
            d.hs = true;
            st.newDevicePassword(d);
            st.devices.put(id, d);
        }
        d.owner = me.id;
        if (!empty(s(x, "deviceName"))) {
            d.name = s(x, "deviceName");
        }
        d.hsUser = s(x, "userName");
        d.hsPwd = s(x, "password");
        d.channelNum = i(x, "channelNum", d.channelNum);
        return ok(null);
    }

    private Reply subDeviceList(Account me, Object x) {
        List<Object> result = new ArrayList<>();
        for (Object id : list(o(x, "deviceid"))) {
            Device d = st.devices.get(text(id));
            if (d == null || !st.canSee(me.id, d)) {
                continue;
            }
            List<Object> subs = new ArrayList<>();
            for (int ch = 1; ch <= d.channelNum; ch++) {
                String code = "ch" + ch;
                Integer visible = d.subVisible.get(code);
                String name = d.channelNames.get(ch);
                subs.add(m("id", ch, "code", code, "name", name != null ? name : "CH" + ch, "type", "chn",
                        "subtype", "cam", "enable", 1, "visible", visible != null ? visible : 1, "talkenable", 0,
                        "monenable", 1, "cctvsrc", 0, "children", new ArrayList<Object>()));
            }
            List<Object> catalogs = new ArrayList<>();
            catalogs.add(m("type", "cam", "total", d.channelNum));
            result.add(m("duid", d.id, "profile", m("chns", m("total", d.channelNum, "ability", m("switchdirectly", 0),
                    "catalogs", catalogs)), "subdevlist", subs));
        }
        return new Reply(0, result);
    }

    private Reply subDeviceVisibility(Account me, Object x) {
        Device d = st.devices.get(s(x, "duid"));
        if (d == null || !me.id.equals(d.owner)) {
            return fail(NO_DEVICE);
        }
        for (Object item : list(o(x, "items"))) {
            d.subVisible.put(s(item, "subcode"), i(item, "visible", 0));
        }
        return ok(null);
    }

    // ---- friends ----

    /** The account a friends command names, by accountId or else by account. */
    private Account target(Object x) {
        Account a = st.accounts.get(s(x, "accountId"));
        return a != null ? a : st.findAccount(s(x, "account"));
    }

    private Reply friendsAdd(Account me, Object x) {
        Account f = target(x);
        if (f == null || f.free) {
            return fail(NO_ACCOUNT);
        }
        if (f == me) {
            return fail(INVALID_NAME);
        }
        if (me.friends.containsKey(f.id)) {
            return ok(null);
        }
        for (Apply a : st.applies) {
            if (a.from.equals(me.id) && a.to.equals(f.id) && a.status == 0) {
                st.applies.remove(a);
                break;
            }
        }
        Apply a = new Apply();
        a.from = me.id;
        a.to = f.id;
        a.memo = s(x, "memoName");
        a.message = s(x, "message");
        st.applies.add(a);
        return ok(null);
    }

    private Reply friendsAuth(Account me, Object x) {
        String from = s(x, "accountId");
        for (Apply a : st.applies) {
            if (a.to.equals(me.id) && a.from.equals(from) && a.status == 0) {
                a.read = true;
                if (i(x, "approve", 0) == 1) {
                    a.status = 1;
                    Account f = st.accounts.get(from);
                    f.friends.put(me.id, a.memo);
                    me.friends.put(from, null);
                } else {
                    a.status = 2;
                }
                return ok(null);
            }
        }
        return fail(NO_ACCOUNT);
    }

    private Reply friendsDelete(Account me, Object x) {
        Account f = target(x);
        if (f == null || !me.friends.containsKey(f.id)) {
            return fail(NO_ACCOUNT);
        }
        me.friends.remove(f.id);
        f.friends.remove(me.id);
        for (int i = st.shares.size() - 1; i >= 0; i--) {
            Share s = st.shares.get(i);
            if ((s.owner.equals(me.id) && s.friend.equals(f.id)) || (s.owner.equals(f.id) && s.friend.equals(me.id))) {
                st.shares.remove(i);
            }
        }
        return ok(null);
    }

    private Reply friendsList(Account me) {
        Items items = new Items("item");
        for (Map.Entry<String, String> e : me.friends.entrySet()) {
            Account f = st.accounts.get(e.getKey());
            items.add(m("accountId", f.id, "account", f.account, "nick", f.nick, "memoName", e.getValue(), "status", 1));
        }
        int unread = 0;
        for (Apply a : st.applies) {
            if (a.to.equals(me.id) && !a.read) {
                unread++;
            }
        }
        return ok(m("friends", m("unreadApply", unread, "friendsList", items)));
    }

    private Reply applyList(Account me) {
        Items items = new Items("item");
        for (Apply a : st.applies) {
            if (a.to.equals(me.id)) {
                Account f = st.accounts.get(a.from);
                items.add(m("accountId", f.id, "account", f.account, "nick", f.nick, "memoName", a.memo,
                        "status", a.status, "applyMessage", a.message, "isRead", a.read ? 1 : 0));
                a.read = true;
            }
        }
        return ok(m("friends", m("count", items.size(), "friendsList", items)));
    }

    // ---- sharing ----

    private Device ownDevice(Account me, Object x, String key) {
        Device d = st.devices.get(s(x, key));
        return d != null && me.id.equals(d.owner) ? d : null;
    }

    private Share share(Device d, Account friend, String powers, String weekdays, String periods, int state) {
        Share s = st.findShare(d.id, friend.id);
        if (s == null) {
            s = new Share();
            s.deviceId = d.id;
            s.owner = d.owner;
            s.friend = friend.id;
            s.powers = d.defPowers;
            s.weekdays = d.defWeekdays;
            s.periods = d.defPeriods;
            st.shares.add(s);
        }
        if (!empty(powers)) {
            s.powers = powers;
        }
        if (!empty(weekdays)) {
            s.weekdays = weekdays;
        }
        if (!empty(periods)) {
            s.periods = periods;
        }
        s.state = state;
        return s;
    }

    private Map<String, Object> shareItem(Account me, Share s) {
        Account f = st.accounts.get(s.friend);
        return m("accountId", f.id, "account", f.account, "memoName", me.friends.get(f.id), "powers", s.powers,
                "weekdays", s.weekdays, "periods", s.periods, "shareState", s.state);
    }

    private Reply deviceSharedList(Account me, Object x) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        Items items = new Items("item");
        for (Share s : st.shares) {
            if (s.deviceId.equals(d.id)) {
                items.add(shareItem(me, s));
            }
        }
        return ok(m("deviceId", d.id, "friends", m("count", items.size(), "friendsList", items)));
    }

    /** Shares the device to friends: shared at once when direct, else waiting for the owner's audit. */
    private Reply deviceAddShare(Account me, Object x) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        List<Object> items = list(o(x, "items"));
        for (Object item : items) {
            Account f = target(item);
            if (f == null || f == me) {
                return fail(NO_ACCOUNT);
            }
        }
        for (Object item : items) {
            share(d, target(item), s(item, "powers"), s(item, "weekdays"), s(item, "periods"),
                    i(x, "direct", 1) == 1 ? 1 : 0);
        }
        return ok(null);
    }

    private Reply deviceCancelShare(Account me, Object x) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        for (Object item : list(o(o(x, "friends"), "items"))) {
            Account f = target(item);
            Share s = f != null ? st.findShare(d.id, f.id) : null;
            if (s != null) {
                st.shares.remove(s);
            }
        }
        return ok(null);
    }

    private Reply modifyShare(Account me, Object x, String command) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        Account f = target(x);
        Share s = f != null ? st.findShare(d.id, f.id) : null;
        if (s == null) {
            return fail(NO_ACCOUNT);
        }
        if (command.equals("friends-device-audit-share")) {
            s.state = i(x, "shareState", s.state);
        } else if (command.equals("friends-share-time-modify")) {
            s.weekdays = s(x, "weekdays");
            s.periods = s(x, "periods");
        } else {
            s.powers = s(x, "powers");
        }
        return ok(null);
    }

    private Reply defaultShare(Account me, Object x, String command) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        if (command.equals("friends-default-share-time-modify")) {
            d.defWeekdays = s(x, "weekdays");
            d.defPeriods = s(x, "periods");
        } else if (command.equals("friends-default-share-permission-modify")) {
            d.defPowers = s(x, "powers");
        } else {
            return ok(m("deviceId", d.id, "powers", d.defPowers, "weekdays", d.defWeekdays, "periods", d.defPeriods));
        }
        return ok(null);
    }

    private Reply addSharedDevices(Account me, Object x) {
        Account f = target(x);
        if (f == null || f == me) {
            return fail(NO_ACCOUNT);
        }
        List<Object> items = list(o(o(x, "devices"), "item"));
        for (Object item : items) {
            if (ownDevice(me, item, "deviceId") == null) {
                return fail(NO_DEVICE);
            }
        }
        for (Object item : items) {
            share(ownDevice(me, item, "deviceId"), f, s(item, "powers"), s(item, "weekdays"), s(item, "periods"),
                    i(x, "shareState", 1));
        }
        return ok(null);
    }

    private Reply cancelSharedDevices(Account me, Object x) {
        Account f = target(x);
        if (f == null) {
            return fail(NO_ACCOUNT);
        }
        Object devices = o(x, "devices");
        List<Object> ids = list(o(devices, "item"));
        ids.addAll(list(o(devices, "deviceList")));
        for (Object id : ids) {
            String deviceId = id instanceof Map ? s(id, "deviceId") : text(id);
            Share s = st.findShare(deviceId, f.id);
            if (s != null && s.owner.equals(me.id)) {
                st.shares.remove(s);
            }
        }
        return ok(null);
    }

    private Reply getSharedDevices(Account me, Object x) {
        Account f = target(x);
        if (f == null) {
            return fail(NO_ACCOUNT);
        }
        Items items = new Items("item");
        for (Share s : st.shares) {
            if (s.owner.equals(me.id) && s.friend.equals(f.id)) {
                Device d = st.devices.get(s.deviceId);
                items.add(m("deviceId", d.id, "deviceName", d.name, "powers", s.powers, "weekdays", s.weekdays,
                        "periods", s.periods));
            }
        }
        return ok(m("accountId", f.id, "devices", m("count", items.size(), "deviceList", items)));
    }

    private Reply allDeviceShareTo(Account me) {
        Items devices = new Items("device");
        for (Device d : st.devices.values()) {
            if (!me.id.equals(d.owner)) {
                continue;
            }
            Items friends = new Items("friend");
            for (Share s : st.shares) {
                if (s.deviceId.equals(d.id)) {
                    friends.add(shareItem(me, s));
                }
            }
            devices.add(m("deviceId", d.id, "friends", friends));
        }
        return ok(m("devices", devices));
    }

    /** Removes devices shared to me (by friends or share groups). */
    private Reply friendsDeviceDelete(Account me, Object x) {
        for (Object item : list(o(x, "devices"))) {
            String id = s(item, "deviceId");
            Share s = st.findShare(id, me.id);
            if (s != null) {
                st.shares.remove(s);
            }
            for (Group g : st.groups.values()) {
                if (g.deviceId.equals(id)) {
                    g.members.remove(me.id);
                }
            }
        }
        return ok(null);
    }

    private Reply inviteCode(Account me, Object x) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        Invite inv = new Invite();
        inv.code = st.randomToken(8);
        inv.deviceId = d.id;
        inv.owner = me.id;
        inv.expires = System.currentTimeMillis() + INVITE_MINUTES * 60 * 1000;
        st.invites.put(inv.code, inv);
        return ok(m("invitePage", server.getBaseUrl() + "share/invite", "inviteCode", inv.code,
                "ownerId", me.id, "expireMinutes", String.valueOf(INVITE_MINUTES)));
    }

    private Reply inviteAccept(Account me, Object x) {
        Invite inv = st.invites.get(s(x, "inviteCode"));
        if (inv == null || !inv.deviceId.equals(s(x, "deviceId"))
                || (!empty(s(x, "ownerId")) && !inv.owner.equals(s(x, "ownerId")))) {
            return fail(INVITE_UNKNOWN);
        }
        if (inv.used) {
            return fail(INVITE_USED);
        }
        if (inv.expires < System.currentTimeMillis()) {
            return fail(INVITE_EXPIRED);
        }
        Device d = st.devices.get(inv.deviceId);
        if (d == null || !inv.owner.equals(d.owner)) {
            return fail(INVITE_EXPIRED);
        }
        if (me.id.equals(d.owner) || st.findShare(d.id, me.id) != null) {
            return fail(ALREADY_SHARED);
        }
        inv.used = true;
        share(d, me, null, null, null, 1);
        return ok(null);
    }

    private Reply groupCreate(Account me, Object x) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        Group g = new Group();
        g.id = st.newId();
        g.deviceId = d.id;
        g.owner = me.id;
        g.name = s(x, "groupName");
        g.code = st.randomToken(8);
        g.limits = s(x, "limits");
        g.powers = empty(s(x, "powers")) ? d.defPowers : s(x, "powers");
        g.expires = System.currentTimeMillis() + GROUP_MINUTES * 60 * 1000;
        st.groups.put(g.id, g);
        return ok(m("uid", d.id, "groupId", g.id, "code", g.code, "invitePage",
                server.getBaseUrl() + "share/nologin?code=" + g.code, "expireMinutes", String.valueOf(GROUP_MINUTES)));
    }

    /** Joins a share group by its code; register 1 first makes a no-login account with the password. */
    private Reply noLoginAccept(Request r, Object x, Account me) {
        Group g = null;
        for (Group each : st.groups.values()) {
            if (each.code.equals(s(x, "code")) && each.deviceId.equals(s(x, "deviceId"))) {
                g = each;
            }
        }
        if (g == null) {
            return fail(INVITE_UNKNOWN);
        }
        if (g.expires < System.currentTimeMillis()) {
            return fail(INVITE_EXPIRED);
        }
        int limit = Integer.MAX_VALUE;
        try {
            limit = Integer.parseInt(g.limits);
        } catch (Exception ignored) {
            // no limit given
        }
        if (g.members.size() >= limit) {
            return fail(INVITE_USED);
        }
        if (me == null) {
            if (empty(s(x, "password"))) {
                return fail(BAD_PASSWORD_FORMAT);
            }
            me = newFreeAccount(r, s(x, "password"));
        }
        Device d = st.devices.get(g.deviceId);
        if (me.id.equals(d.owner)) {
            return fail(ALREADY_SHARED);
        }
        g.members.add(me.id);
        if (!empty(s(x, "memoName"))) {
            me.memos.put(d.id, s(x, "memoName"));
        }
        return ok(m("account", me.account, "dynamicPassword", password(d), "passwordExpired", d.pwdExpired,
                "dataEncodeKey", d.dataEncodeKey, "model", d.model, "type", d.type,
                "channelNum", String.valueOf(d.channelNum)));
    }

    private Reply groupEdit(Account me, Object x, String command) {
        Group g = st.groups.get(s(x, "id"));
        if (g == null || !g.owner.equals(me.id)) {
            return fail(INVITE_UNKNOWN);
        }
        if (command.equals("nologin-share-delete")) {
            st.groups.remove(g.id);
        } else {
            if (!empty(s(x, "powers"))) {
                g.powers = s(x, "powers");
            }
            if (!empty(s(x, "limits"))) {
                g.limits = s(x, "limits");
            }
        }
        return ok(null);
    }

    private Reply groupList(Account me, Object x, int region) {
        Device d = ownDevice(me, x, "deviceId");
        if (d == null) {
            return fail(NO_DEVICE);
        }
        Items items = new Items("shareGroup");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (Group g : st.groups.values()) {
            if (g.deviceId.equals(d.id)) {
                items.add(m("id", g.id, "groupName", g.name, "shareCode", g.code, "powers", g.powers, "limits", g.limits,
                        "expireTime", f.format(new Date(g.expires)), "count", g.members.size()));
            }
        }
        return ok(m("count", items.size(), "invitePage", st.serviceUrl(server.getBaseUrl(), region, 0) + "share/nologin",
                "shareGroupList", items));
    }

    // ---- alarms ----

    Reply handleAlarm(Request r) {
        Account me = st.accountOfSession(r.session);
        if (me == null) {
            return fail(NOT_LOGIN);
        }
        Object x = r.content;
        String c = r.command != null ? r.command : "";
        switch (c) {
            case "client-login": {
                Object client = o(x, "client");
                PushClient p = new PushClient();
                p.accountId = me.id;
                p.clientId = s(client, "id");
                p.token = s(client, "token");
                p.pushType = i(client, "pushtype", 0);
                p.lang = s(client, "lang");
                p.hsId = s(o(x, "hs"), "id");
                st.pushClients.put(p.clientId + "|" + me.id, p);
                return ok(null);
            }
            case "client-logout":
                st.pushClients.remove(s(x, "clientid") + "|" + me.id);
                return ok(null);
            case "client-update-dev": {
                Device d = st.devices.get(s(x, "deviceid"));
                if (d == null || !st.canSee(me.id, d)) {
                    return fail(NO_DEVICE);
                }
                AlarmSetting set = new AlarmSetting();
                set.alarmLevel = i(x, "alarmlevel", 0);
                set.eventMask = l(x, "eventmask");
                set.allDay = i(x, "allday", 1);
                st.alarmSettings.put(me.id + "|" + d.id + "|" + i(x, "channel", 0), set);
                return ok(null);
            }
            case "client-query-dev": {
                Device d = st.devices.get(s(x, "deviceid"));
                if (d == null || !st.canSee(me.id, d)) {
                    return fail(NO_DEVICE);
                }
                int ch = i(x, "channel", 0);
                AlarmSetting set = st.alarmSettings.get(me.id + "|" + d.id + "|" + ch);
                if (set == null) {
                    set = new AlarmSetting();
                }
                return ok(m("deviceid", d.id, "channel", ch, "alarmlevel", set.alarmLevel, "eventmask", set.eventMask,
                        "allday", set.allDay));
            }
            case "client-query-recordlist":
                return alarmList(me, x);
            case "client-delete_record":
            case "client-update_record_readed": {
                List<Object> ids = list(o(x, "list"));
                List<Alarm> chosen = new ArrayList<>();
                if (ids.size() == 1 && "0".equals(text(ids.get(0))) && o(x, "filter") != null) {
                    chosen.addAll(select(me, o(x, "filter"), 0));
                } else {
                    for (Alarm a : visibleAlarms(me)) {
                        if (ids.contains(String.valueOf(a.id))) {
                            chosen.add(a);
                        }
                    }
                }
                for (Alarm a : chosen) {
                    (c.equals("client-delete_record") ? a.deletedBy : a.readBy).add(me.id);
                }
                return ok(null);
            }
            case "client-set_record_state": {
                List<Object> ids = new ArrayList<>();
                for (Object rec : list(o(x, "records"))) {
                    ids.add(s(rec, "id"));
                }
                for (Alarm a : visibleAlarms(me)) {
                    if (ids.contains(String.valueOf(a.id))) {
                        if (i(x, "state", 0) == 1) {
                            a.pinnedBy.add(me.id);
                        } else {
                            a.pinnedBy.remove(me.id);
                        }
                    }
                }
                return ok(null);
            }
            case "dev-report-alarm-test": {
                Object msg = o(x, "message");
                Device d = st.devices.get(s(msg, "deviceid"));
                if (d == null || !st.canSee(me.id, d)) {
                    return fail(NO_DEVICE);
                }
                addAlarm(d.id, i(msg, "channel", 0), i(msg, "event", 0), i(msg, "level", 1), s(msg, "source"),
                        i(msg, "alarmstate", 1), s(msg, "alarminfo"));
                return ok(null);
            }
            default:
                return fail(UNKNOWN_COMMAND);
        }
    }

    String addAlarm(String deviceId, int channel, int event, int level, String source, int alarmState, String info) {
        Alarm a = new Alarm();
        a.id = st.alarms.isEmpty() ? 1 : st.alarms.get(st.alarms.size() - 1).id + 1;
        a.alarmId = UUID.randomUUID().toString().replace("-", "");
        a.deviceId = deviceId;
        a.channel = channel;
        a.event = event;
        a.level = level;
        a.source = source;
        a.alarmState = alarmState;
        a.alarmInfo = info;
        a.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        st.alarms.add(a);
        return String.valueOf(a.id);
    }

    /**
     * The account's records, newest first: of devices it sees, not deleted by it; those of the
     * compatible (HS) platform's devices (hs) or of the others.
     */
    private List<Alarm> visibleAlarms(Account me) {
        return visibleAlarms(me.id, false);
    }

    private List<Alarm> visibleAlarms(String accountId, boolean hs) {
        List<Alarm> list = new ArrayList<>();
        for (Alarm a : st.alarms) {
            Device d = st.devices.get(a.deviceId);
            if (d != null && d.hs == hs && st.canSee(accountId, d) && !a.deletedBy.contains(accountId)) {
                list.add(a);
            }
        }
        Collections.reverse(list);
        return list;
    }

    // ---- the compatible (HS) platform's alarm records ----

    /**
     * A request to the HS platform's alarm service (JSON {"h":{"i":command},"b":{...}}): 261 lists
     * and 262 deletes the records of the HS devices that the account sees whose phone registered
     * with that HS client id (client-login's hs block). The reply's result is the HS status (200
     * ok, 401 unknown client, 400 unknown command).
     */
    Reply hsAlarm(Object request) {
        Object b = o(request, "b");
        String accountId = null;
        for (PushClient p : st.pushClients.values()) {
            if (p.hsId != null && p.hsId.equals(s(b, "client_id"))) {
                accountId = p.accountId;
            }
        }
        if (accountId == null) {
            return new Reply(401, m());
        }
        List<Alarm> records = visibleAlarms(accountId, true);
        switch (i(o(request, "h"), "i", 0)) {
            case 261:
                return hsAlarmList(records, b);
            case 262: {
                List<Object> ids = list(o(b, "alarm_ids"));
                for (Alarm a : records) {
                    if (o(b, "alarm_ids") == null || ids.contains(a.alarmId)) {
                        a.deletedBy.add(accountId);
                    }
                }
                return new Reply(200, m());
            }
            default:
                return new Reply(400, m());
        }
    }

    /**
     * One page (page_index from 1, page_size) of the records: of one device's channel when dev_id
     * ("<client>_<device>_<channel>") is given, of the alarm_events listed, between start_time and
     * end_time when given. Each record's dev_id names the client by the first 8 hex digits of its
     * id's MD5, as the HS library's encryptMD5ToString8 does.
     */
    private Reply hsAlarmList(List<Alarm> records, Object b) {
        String devId = s(b, "dev_id");
        String[] dev = devId == null ? null : devId.split("_");
        List<Object> events = list(o(b, "alarm_events"));
        String start = s(b, "start_time");
        String end = s(b, "end_time");
        List<Alarm> matched = new ArrayList<>();
        for (Alarm a : records) {
            if ((dev == null || (dev.length >= 3 && a.deviceId.equals(dev[dev.length - 2])
                    && String.valueOf(a.channel).equals(dev[dev.length - 1])))
                    && (events.isEmpty() || events.contains(String.valueOf(a.event)))
                    && (empty(start) || a.time.compareTo(start) >= 0)
                    && (empty(end) || a.time.compareTo(end) <= 0)) {
                matched.add(a);
            }
        }
        int size = Math.max(1, i(b, "page_size", 20));
        int page = Math.max(1, i(b, "page_index", 1));
        List<Object> alarms = new ArrayList<>();
        for (int k = (page - 1) * size; k < matched.size() && k < page * size; k++) {
            Alarm a = matched.get(k);
            alarms.add(m("dev_id", md5(s(b, "client_id")).substring(0, 8) + "_" + a.deviceId + "_" + a.channel,
                    "dev_name", st.devices.get(a.deviceId).name, "alarm_event", a.event, "alarm_id", a.alarmId,
                    "alarm_time", a.time, "alarm_state", a.alarmState, "alarm_info", a.alarmInfo));
        }
        return new Reply(200, m("alarms", alarms));
    }

    private List<Alarm> select(Account me, Object filter, long maxId) {
        List<Object> ids = list(o(o(filter, "device"), "ids"));
        List<Object> types = list(o(o(filter, "event"), "types"));
        Object period = o(filter, "period");
        String begin = s(period, "begin");
        String end = s(period, "end");
        List<Alarm> list = new ArrayList<>();
        for (Alarm a : visibleAlarms(me)) {
            if ((maxId > 0 && a.id > maxId)
                    || (!ids.isEmpty() && !ids.contains(a.deviceId))
                    || (!types.isEmpty() && !types.contains(String.valueOf(a.event)))
                    || (!empty(begin) && a.time.compareTo(begin) < 0)
                    || (!empty(end) && a.time.compareTo(end) > 0)) {
                continue;
            }
            list.add(a);
        }
        return list;
    }

    private Reply alarmList(Account me, Object x) {
        List<Alarm> all = visibleAlarms(me);
        long maxId = 0;
        try {
            maxId = Long.parseLong(s(x, "maxid"));
        } catch (Exception ignored) {
            // "" or absent: from the newest
        }
        List<Alarm> matched = select(me, o(x, "filter"), maxId);
        int size = Math.max(1, i(x, "pagesize", 20));
        int page = Math.max(1, i(x, "pageindex", 1));
        Items records = new Items("record");
        for (int k = (page - 1) * size; k < matched.size() && k < page * size; k++) {
            Alarm a = matched.get(k);
            Device d = st.devices.get(a.deviceId);
            records.add(m("id", String.valueOf(a.id), "alarmid", a.alarmId, "deviceid", a.deviceId, "channel", a.channel,
                    "channelname", d.channelNames.get(a.channel), "event", a.event, "time", a.time,
                    "alarmstate", a.alarmState, "alarminfo", a.alarmInfo, "read", a.readBy.contains(me.id) ? 1 : 0,
                    "savetype", a.saveType, "sensorchannel", a.sensorChannel, "sensorid", a.sensorId,
                    "sensorname", a.sensorName, "source", a.source, "pinned", a.pinnedBy.contains(me.id) ? 1 : 0));
        }
        return ok(m("maxid", all.isEmpty() ? "0" : String.valueOf(all.get(0).id), "total", matched.size(),
                "records", records));
    }

    // ---- OAuth ----

    /** The token answer of a grant, or null to refuse it (403). */
    Map<String, Object> oauth(Map<String, String> form) {
        String accountId;
        if ("password".equals(form.get("grant_type"))) {
            Account a = st.findAccount(form.get("usr"));
            if (a == null || !a.active || !eq(form.get("pwd"), a.pwd)) {
                return null;
            }
            accountId = a.id;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            accountId = st.oauthTokens.remove("refresh:" + form.get("refresh_token"));
            if (accountId == null) {
                return null;
            }
        } else {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        long expiresIn = 3600;
        String access = jwt(accountId, now + expiresIn);
        String refresh = jwt(accountId, now + 30L * 24 * 3600);
        st.oauthTokens.put("access:" + access, accountId);
        st.oauthTokens.put("refresh:" + refresh, accountId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", access);
        answer.put("refresh_token", refresh);
        answer.put("token_type", "bearer");
        answer.put("expires_in", expiresIn);
        return answer;
    }

    private String jwt(String accountId, long exp) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", accountId);
        claims.put("exp", exp);
        claims.put("jti", st.randomToken(12));
        return head + "." + b64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8)) + "."
                + st.randomToken(16);
    }

    // ---- trees ----

    private static Reply ok(Object content) {
        return new Reply(0, content);
    }

    private static Reply fail(int code) {
        return new Reply(code, null);
    }

    /** A map of the key/value pairs, leaving out null values (the client's beans treat absent as unset). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            if (kv[k + 1] != null) {
                map.put((String) kv[k], kv[k + 1]);
            }
        }
        return map;
    }

    static Object o(Object node, String key) {
        return node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }

    /** A leaf as text; JSON numbers without fraction lose their ".0". */
    static String text(Object v) {
        if (v instanceof List) {
            return ((List<?>) v).isEmpty() ? null : text(((List<?>) v).get(0));
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null || v instanceof Map ? null : String.valueOf(v);
    }

    static String s(Object node, String key) {
        return text(o(node, key));
    }

    static Integer integer(Object node, String key) {
        String v = s(node, key);
        try {
            return v == null || v.isEmpty() ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int i(Object node, String key, int def) {
        Integer v = integer(node, key);
        return v != null ? v : def;
    }

    static long l(Object node, String key) {
        try {
            return Long.parseLong(s(node, key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The entries of a list element: a JSON array as is; in XML the children of the element
     * (whatever their entry name, leaving out a "count"), entries that repeat a name flattened.
     */
    static List<Object> list(Object node) {
        List<Object> result = new ArrayList<>();
        if (node instanceof List) {
            for (Object v : (List<?>) node) {
                result.add(v instanceof String || v instanceof Double ? text(v) : v);
            }
        } else if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                if ("count".equals(e.getKey())) {
                    continue;
                }
                if (e.getValue() instanceof CloudServer.Repeated) {
                    result.addAll((List<?>) e.getValue());
                } else {
                    result.add(e.getValue());
                }
            }
        }
        return result;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean eq(String sent, String stored) {
        return sent != null && stored != null && sent.equalsIgnoreCase(stored);
    }

    private static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

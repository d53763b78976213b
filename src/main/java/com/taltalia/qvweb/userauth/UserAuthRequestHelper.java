package com.taltalia.qvweb.userauth;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.DeviceReqContent;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsReqContent;
import com.taltalia.qvweb.userauth.bean.request.Header;
import com.taltalia.qvweb.userauth.bean.request.ShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserReqContent;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Visitor;
import org.simpleframework.xml.strategy.VisitorStrategy;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the XML requests of the user-auth service (the JSON ones are in
 * UserAuthJsonRequestHelper).
 *
 * How a request is built and sent:
 * - Each builder returns a QvRequestBody holding an Envelope: a Header (flag "tdkcloud", VERSION,
 *   the command name, seq 0, the current SDKVariates.SESSION_ID, token "", and the client block
 *   from SDKVariates: ALARM_CLIENT_ID, CLIENT_TYPE, OEM_ID, APP_ID) plus the command's content
 *   bean (null for commands without parameters).
 * - At send time getRequestBody(envelope, seq) writes the current session and the task's seq
 *   into the header and serialises the envelope with simple-xml into an okhttp RequestBody of
 *   type application/xml;charset=utf-8, prefixed by the XML declaration.
 * - That body is POSTed on the up channel (api.UserApi, base URL from
 *   DownChannelManager.getRequestUrl(), endpoint from the login mode). The reply comes back on the
 *   down channel with the same seq; see DownChannelManager for the whole path.
 */
public class UserAuthRequestHelper {
    public static final String FLAG = "tdkcloud";
    /** The protocol version put in every header ("", "v1.10" or "v1.13"; QvCore sets it). */
    public static String VERSION = "";

    private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    private static final String XML_VERSION_ENCODING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    public static final String COMMAND_LOGIN = "users-login";
    public static final String COMMAND_TOKEN_LOGIN = "users-token-login";
    public static final String COMMAND_SEND_AUTH_CODE = "users-send-authcode";
    public static final String COMMAND_REGISTER = "users-register";
    public static final String COMMAND_THIRD_JOIN = "users-third-join";
    public static final String COMMAND_PASSWORD_RESET = "users-password-reset";
    public static final String COMMAND_PASSWORD_RESET_VERIFY = "users-password-reset-verify";
    public static final String COMMAND_PASSWORD_MODIFY = "users-password-modify";
    public static final String COMMAND_INFO_MODIFY = "users-info-modify";
    public static final String COMMAND_FREE_REGISTER = "users-free-register";
    public static final String COMMAND_DEVICE_BIND = "device-bind";
    public static final String COMMAND_DEVICE_UNBIND = "device-unbind";
    public static final String COMMAND_DEVICE_BINDING_STATUS = "device-binding-status";
    public static final String COMMAND_DEVICE_LIST = "device-list";
    public static final String COMMAND_DEVICE_TOKEN = "get-device-token";
    public static final String COMMAND_DEVICE_NAME_MODIFY = "device-name-modify";
    public static final String COMMAND_DEVICE_MEMO_MODIFY = "device-memo-modify";
    public static final String COMMAND_HS_DEVICE_BIND = "device-hs-bind";
    public static final String COMMAND_HS_DEVICE_UPDATE = "device-hs-update";
    public static final String COMMAND_FRIENDS_ADD = "friends-add";
    public static final String COMMAND_FRIENDS_AUTH = "friends-auth";
    public static final String COMMAND_FRIENDS_DELETE = "friends-delete";
    public static final String COMMAND_FRIENDS_LIST = "friends-list";
    public static final String COMMAND_FRIENDS_APPLY_LIST = "friends-apply-list";
    public static final String COMMAND_FRIENDS_MEMO_MODIFY = "friends-memo-modify";
    public static final String COMMAND_FRIENDS_SEARCH = "friends-search";
    public static final String COMMAND_FRIENDS_DEVICE_DELETE = "friends-device-delete";
    public static final String COMMAND_FRIENDS_DEVICE_SHARED_LIST = "friends-device-shared-list";
    public static final String COMMAND_FRIENDS_DEVICE_ADD_SHARE = "friends-device-add-share";
    public static final String COMMAND_FRIENDS_DEVICE_CANCEL_SHARE = "friends-device-cancel-share";
    public static final String COMMAND_FRIENDS_DEVICE_AUDIT_SHARE = "friends-device-audit-share";
    public static final String COMMAND_FRIENDS_SHARE_TIME_MODIFY = "friends-share-time-modify";
    public static final String COMMAND_FRIENDS_SHARE_PERMISSION_MODIFY = "friends-share-permission-modify";
    public static final String COMMAND_FRIENDS_DEFAULT_SHARE_TIME_MODIFY = "friends-default-share-time-modify";
    public static final String COMMAND_FRIENDS_DEFAULT_SHARE_PERMISSION_MODIFY = "friends-default-share-permission-modify";
    public static final String COMMAND_FRIENDS_DEFAULT_SHARE_GET = "friends-default-share-get";
    public static final String COMMAND_FRIENDS_ADD_SHARED_DEVICES = "friends-add-shared-devices";
    public static final String COMMAND_FRIENDS_CANCEL_SHARED_DEVICES = "friends-cancel-shared-devices";
    public static final String COMMAND_FRIENDS_GET_SHARED_DEVICES = "friends-get-shared-devices";
    public static final String COMMAND_FRIENDS_ALL_DEVICE_SHARE_TO = "friends-all-device-share-to";
    public static final String COMMAND_SHARE_CODE_GET = "share-invitation-code-get";
    public static final String COMMAND_SHARE_ACCEPT = "share-invitation-accept";
    public static final String COMMAND_NO_LOGIN_SHARE_CREATE = "nologin-share-create";
    public static final String COMMAND_NO_LOGIN_SHARE_ACCEPT = "nologin-share-accept";
    public static final String COMMAND_NO_LOGIN_SHARE_UPDATE = "nologin-share-update";
    public static final String COMMAND_NO_LOGIN_SHARE_DELETE = "nologin-share-delete";
    public static final String COMMAND_NO_LOGIN_SHARE_LIST = "nologin-share-list";
    public static final String COMMAND_NO_LOGIN_SHARE_LINK = "nologin-share-link";
    public static final String COMMAND_NO_LOGIN_SHARE_UNBIND = "nologin-share-unbind";

    private static final ThreadLocal<Persister> persister = new ThreadLocal<>();

    // ---- account ----

    /** users-login: account, password (sha256), loginType (the user's type), authCode. */
    public static QvRequestBody getLoginReq(QvUser user) {
        UserReqContent content = new UserReqContent();
        content.setAccount(user.getAccount());
        content.setPassword(user.getPwd());
        content.setLoginType(user.getType());
        content.setAuthCode(user.getAuthCode());
        return request(COMMAND_LOGIN, content);
    }

    /** users-token-login: account and the authorize token. */
    public static QvRequestBody getAuthorizeTokenLoginReq(QvUser user) {
        UserReqContent content = new UserReqContent();
        content.setAccount(user.getAccount());
        content.setToken(user.getToken());
        return request(COMMAND_TOKEN_LOGIN, content);
    }

    /**
     * users-send-authcode: sends a verification code to the account (a mobile number or an email
     * address). type says which ("auth-mobile" or "auth-email").
     */
    public static QvRequestBody userAuthByPhone(String account, String type) {
        UserReqContent content = new UserReqContent();
        content.setAccount(account);
        content.setType(type);
        return request(COMMAND_SEND_AUTH_CODE, content);
    }

    /**
     * users-register: type is "email", "auth-mobile" or "auth-email"; account is the mobile
     * number for auth-mobile and the email address otherwise.
     */
    public static QvRequestBody getAccountRegisterReqBody(QvUser user, String registerType) {
        UserReqContent content = new UserReqContent();
        content.setType(registerType);
        content.setAccount("auth-mobile".equals(registerType) ? user.getMobile() : user.getEmail());
        content.setPassword(user.getPwd());
        content.setAuthCode(user.getAuthCode());
        content.setNick(user.getNick());
        content.setEmail(user.getEmail());
        content.setMobile(user.getMobile());
        return request(COMMAND_REGISTER, content);
    }

    /** users-third-join: token, tokenSecret, authorizer. */
    public static QvRequestBody thirdJoinRegister(String connectToken, String connectTokenSecret, String authorizer) {
        UserReqContent content = new UserReqContent();
        content.setToken(connectToken);
        content.setTokenSecret(connectTokenSecret);
        content.setAuthorizer(authorizer);
        return request(COMMAND_THIRD_JOIN, content);
    }

    /** users-password-reset: account and type ("email", "auth-mobile" or "auth-email"). */
    public static QvRequestBody resetUserPwd(QvUser user, String type) {
        UserReqContent content = new UserReqContent();
        content.setAccount(user.getAccount());
        content.setType(type);
        return request(COMMAND_PASSWORD_RESET, content);
    }

    /** users-password-reset-verify: account, authCode, password (sha256 of the new one). */
    public static QvRequestBody resetUserPwdByPhone(String account, String authCode, String password) {
        UserReqContent content = new UserReqContent();
        content.setAccount(account);
        content.setAuthCode(authCode);
        content.setPassword(password);
        return request(COMMAND_PASSWORD_RESET_VERIFY, content);
    }

    /** users-info-modify: nick. */
    public static QvRequestBody AccountInfoModify(String nickName) {
        UserReqContent content = new UserReqContent();
        content.setNick(nickName);
        return request(COMMAND_INFO_MODIFY, content);
    }

    /** users-password-modify: oldPassword, newPassword (both sha256). */
    public static QvRequestBody getPasswordModifyReqBody(String oldPassword, String newPassword) {
        UserReqContent content = new UserReqContent();
        content.setOldPassword(oldPassword);
        content.setNewPassword(newPassword);
        return request(COMMAND_PASSWORD_MODIFY, content);
    }

    // ---- devices ----

    /**
     * users-free-register: makes a no-login account with this password (sha256) and binds the
     * device to it: password, deviceId, deviceName, authCode, encWay.
     */
    public static QvRequestBody getUserFreeRegisterReqBody(QvDevice device, String password) {
        DeviceReqContent content = deviceContent(device);
        content.setPassword(password);
        return request(COMMAND_FREE_REGISTER, content);
    }

    /** device-bind: deviceId, deviceName, authCode, encWay ("sha2-256" or "plain"). */
    public static QvRequestBody getBindDeviceReqBody(QvDevice device) {
        return request(COMMAND_DEVICE_BIND, deviceContent(device));
    }

    /** device-unbind: deviceId. */
    public static QvRequestBody getDevUnbindReqBody(QvDevice device) {
        return request(COMMAND_DEVICE_UNBIND, deviceIdContent(device.getUmid()));
    }

    /** device-binding-status: deviceId, cloudType (1 umid, 2 uid). */
    public static QvRequestBody getDevBindingStatusReqBody(QvDevice device) {
        DeviceReqContent content = deviceIdContent(device.getUmid());
        content.setCloudType(device.getCloudType());
        return request(COMMAND_DEVICE_BINDING_STATUS, content);
    }

    /** device-list: directShare (1: shared devices are listed as direct ones). */
    public static QvRequestBody getDevList(int directShare) {
        DeviceReqContent content = new DeviceReqContent();
        content.setDirectShare(directShare);
        return request(COMMAND_DEVICE_LIST, content);
    }

    /** get-device-token: deviceId. */
    public static QvRequestBody getDevDynamicPwd(QvDevice device) {
        return request(COMMAND_DEVICE_TOKEN, deviceIdContent(device.getUmid()));
    }

    /** device-name-modify: deviceId, deviceName, channel (left out when null). */
    public static QvRequestBody deviceModifyName(String umid, String name, Integer channel) {
        DeviceReqContent content = deviceIdContent(umid);
        content.setDeviceName(name);
        content.setChannel(channel);
        return request(COMMAND_DEVICE_NAME_MODIFY, content);
    }

    /** device-memo-modify: deviceId, memoName, channel (left out when null). */
    public static QvRequestBody deviceModifyMemo(String umid, Integer channel, String memoName) {
        DeviceReqContent content = deviceIdContent(umid);
        content.setMemoName(memoName);
        content.setChannel(channel);
        return request(COMMAND_DEVICE_MEMO_MODIFY, content);
    }

    /** device-hs-bind: deviceId, deviceName, userName, password, hsDevice 1, channelNum. */
    public static QvRequestBody bindHsDevice(QvDevice device) {
        return request(COMMAND_HS_DEVICE_BIND, hsDeviceContent(device));
    }

    /** device-hs-update: as device-hs-bind, for a device already bound. */
    public static QvRequestBody updateHsDevice(QvDevice device) {
        return request(COMMAND_HS_DEVICE_UPDATE, hsDeviceContent(device));
    }

    /** nologin-share-unbind: deviceId. */
    public static QvRequestBody noLoginShareUnbind(String umid) {
        return request(COMMAND_NO_LOGIN_SHARE_UNBIND, deviceIdContent(umid));
    }

    /** friends-device-delete: removes devices shared to me; count and devices (deviceId, hsDevice). */
    public static QvRequestBody friendDeleteDevice(List<QvDevice> devices) {
        List<DeviceReqContent.Device> list = new ArrayList<>();
        for (QvDevice device : devices) {
            list.add(new DeviceReqContent.Device(device.getUmid(), device.getHsDeviceInfo()));
        }
        return friendDeleteDeviceList(list);
    }

    /** friends-device-delete with device ids only. */
    public static QvRequestBody friendDelDevice(List<String> umids) {
        List<DeviceReqContent.Device> list = new ArrayList<>();
        for (String umid : umids) {
            list.add(new DeviceReqContent.Device(umid, null));
        }
        return friendDeleteDeviceList(list);
    }

    private static QvRequestBody friendDeleteDeviceList(List<DeviceReqContent.Device> list) {
        DeviceReqContent content = new DeviceReqContent();
        content.setCount(list.size());
        content.setDevices(list);
        return request(COMMAND_FRIENDS_DEVICE_DELETE, content);
    }

    // ---- friends ----

    /** friends-add: accountId, account, memoName, message. */
    public static QvRequestBody FriendsAdd(String accountId, String account, String memoName, String message) {
        FriendsReqContent content = friend(accountId, account);
        content.setMemoName(memoName);
        content.setMessage(message);
        return request(COMMAND_FRIENDS_ADD, content);
    }

    /** friends-auth: accountId, approve (1 accept, 0 refuse). */
    public static QvRequestBody FriendsAuth(String accountId, int approve) {
        FriendsReqContent content = friend(accountId, null);
        content.setApprove(approve);
        return request(COMMAND_FRIENDS_AUTH, content);
    }

    /** friends-delete: accountId, account. */
    public static QvRequestBody FriendsDel(String accountId, String account) {
        return request(COMMAND_FRIENDS_DELETE, friend(accountId, account));
    }

    /** friends-list: no content. */
    public static QvRequestBody getFriendsList() {
        return request(COMMAND_FRIENDS_LIST, null);
    }

    /** friends-apply-list: no content. */
    public static QvRequestBody getNewFriendsList() {
        return request(COMMAND_FRIENDS_APPLY_LIST, null);
    }

    /** friends-memo-modify: accountId, account, memoName. */
    public static QvRequestBody friendMemoEdit(String accountId, String account, String memoName) {
        FriendsReqContent content = friend(accountId, account);
        content.setMemoName(memoName);
        return request(COMMAND_FRIENDS_MEMO_MODIFY, content);
    }

    /** friends-search: account (account name, mobile or email). */
    public static QvRequestBody friendSearch(String account) {
        return request(COMMAND_FRIENDS_SEARCH, friend(null, account));
    }

    /** friends-device-shared-list: deviceId, hsDevice. */
    public static QvRequestBody friendDeviceShared(String umid, Integer hsDevice) {
        return request(COMMAND_FRIENDS_DEVICE_SHARED_LIST, friendDevice(umid, hsDevice));
    }

    /** friends-device-add-share: deviceId, hsDevice, direct (1/0), count, items. */
    public static QvRequestBody friendDeviceAddShare(String umid, Integer hsDevice, boolean direct,
                                                     List<FriendsDeviceAddShareReqContent.Item> items) {
        FriendsDeviceAddShareReqContent content = new FriendsDeviceAddShareReqContent();
        content.setDeviceId(umid);
        content.setHsDevice(hsDevice);
        content.setDirect(direct ? 1 : 0);
        content.setCount(items.size());
        content.setItems(items);
        return request(COMMAND_FRIENDS_DEVICE_ADD_SHARE, content);
    }

    /** friends-device-cancel-share: deviceId, hsDevice, friends (count, items). */
    public static QvRequestBody friendsDeleteDevice(String umid, Integer hsDevice,
                                                    FriendsCancelDeviceShareReqContent.FriendsContent friends) {
        FriendsCancelDeviceShareReqContent content = new FriendsCancelDeviceShareReqContent();
        content.setDeviceId(umid);
        content.setHsDevice(hsDevice);
        content.setFriends(friends);
        return request(COMMAND_FRIENDS_DEVICE_CANCEL_SHARE, content);
    }

    /** friends-device-audit-share: deviceId, hsDevice, accountId, shareState. */
    public static QvRequestBody friendDeviceAuditShare(String umid, Integer hsDevice, String accountId, int shareState) {
        FriendsReqContent content = friendDevice(umid, hsDevice);
        content.setAccountId(accountId);
        content.setShareState(shareState);
        return request(COMMAND_FRIENDS_DEVICE_AUDIT_SHARE, content);
    }

    /** friends-share-time-modify: accountId, account, deviceId, hsDevice, weekdays, periods. */
    public static QvRequestBody FriendsShareTimeModify(String accountId, String account, String umid, Integer hsDevice,
                                                       String weekdays, String periods) {
        FriendsReqContent content = friendDevice(umid, hsDevice);
        content.setAccountId(accountId);
        content.setAccount(account);
        content.setWeekdays(weekdays);
        content.setPeriods(periods);
        return request(COMMAND_FRIENDS_SHARE_TIME_MODIFY, content);
    }

    /** friends-share-permission-modify: accountId, account, deviceId, hsDevice, powers. */
    public static QvRequestBody FriendsSharePermissionModify(String accountId, Integer hsDevice, String account, String umid,
                                                             String powers) {
        FriendsReqContent content = friendDevice(umid, hsDevice);
        content.setAccountId(accountId);
        content.setAccount(account);
        content.setPowers(powers);
        return request(COMMAND_FRIENDS_SHARE_PERMISSION_MODIFY, content);
    }

    /** friends-default-share-time-modify: deviceId, hsDevice, weekdays, periods. */
    public static QvRequestBody FriendsDefaultShareTimeModify(String umid, Integer hsDevice, String weekdays, String periods) {
        FriendsReqContent content = friendDevice(umid, hsDevice);
        content.setWeekdays(weekdays);
        content.setPeriods(periods);
        return request(COMMAND_FRIENDS_DEFAULT_SHARE_TIME_MODIFY, content);
    }

    /** friends-default-share-permission-modify: deviceId, hsDevice, powers. */
    public static QvRequestBody FriendsDefaultSharePermissionModify(String umid, Integer hsDevice, String powers) {
        FriendsReqContent content = friendDevice(umid, hsDevice);
        content.setPowers(powers);
        return request(COMMAND_FRIENDS_DEFAULT_SHARE_PERMISSION_MODIFY, content);
    }

    /** friends-default-share-get: deviceId, hsDevice. */
    public static QvRequestBody FriendsGetDefaultSharePermissionAndTime(String umid, Integer hsDevice) {
        return request(COMMAND_FRIENDS_DEFAULT_SHARE_GET, friendDevice(umid, hsDevice));
    }

    /** friends-add-shared-devices: accountId, account, shareState, devices (count, item list). */
    public static QvRequestBody FriendsAddSharedDevices(String accountId, String account,
                                                        FriendsAddSharedDevicesReqContent.Devices devices, int shareState) {
        FriendsAddSharedDevicesReqContent content = new FriendsAddSharedDevicesReqContent();
        content.setAccountId(accountId);
        content.setAccount(account);
        content.setShareState(shareState);
        content.setDevices(devices);
        return request(COMMAND_FRIENDS_ADD_SHARED_DEVICES, content);
    }

    /** friends-cancel-shared-devices: accountId, account, devices (count, item: device ids). */
    public static QvRequestBody FriendsCancelSharedDevices(String accountId, String account,
                                                           FriendsCancelSharedDevicesContent.Devices devices) {
        FriendsCancelSharedDevicesContent content = new FriendsCancelSharedDevicesContent();
        content.setAccountId(accountId);
        content.setAccount(account);
        content.setDevices(devices);
        return request(COMMAND_FRIENDS_CANCEL_SHARED_DEVICES, content);
    }

    /** friends-cancel-shared-devices: accountId, account, devices (count, deviceList: deviceId, hsDevice). */
    public static QvRequestBody FriendsCancelSharedDevices(String accountId, String account,
                                                           FriendsCancelSharedDevicesNewContent.Devices devices) {
        FriendsCancelSharedDevicesNewContent content = new FriendsCancelSharedDevicesNewContent();
        content.setAccountId(accountId);
        content.setAccount(account);
        content.setDevices(devices);
        return request(COMMAND_FRIENDS_CANCEL_SHARED_DEVICES, content);
    }

    /** friends-get-shared-devices: accountId, account. */
    public static QvRequestBody FriendsGetSharedDevices(String accountId, String account) {
        return request(COMMAND_FRIENDS_GET_SHARED_DEVICES, friend(accountId, account));
    }

    /** friends-all-device-share-to: no content. */
    public static QvRequestBody getAllDeviceShareTo() {
        return request(COMMAND_FRIENDS_ALL_DEVICE_SHARE_TO, null);
    }

    // ---- invitations and no-login shares ----

    /** share-invitation-code-get: deviceId, hsDevice. */
    public static QvRequestBody shareDeviceGetCode(String umid, Integer hsDevice) {
        ShareReqContent content = new ShareReqContent();
        content.setDeviceId(umid);
        content.setHsDevice(hsDevice);
        return request(COMMAND_SHARE_CODE_GET, content);
    }

    /** share-invitation-accept: deviceId, hsDevice, ownerId, inviteCode, way. */
    public static QvRequestBody shareDeviceAcceptInvitation(String umid, Integer hsDevice, String ownerId, String inviteCode,
                                                            String way) {
        ShareReqContent content = new ShareReqContent();
        content.setDeviceId(umid);
        content.setHsDevice(hsDevice);
        content.setOwnerId(ownerId);
        content.setInviteCode(inviteCode);
        content.setWay(way);
        return request(COMMAND_SHARE_ACCEPT, content);
    }

    /** nologin-share-create: deviceId, groupName, limits, powers. */
    public static QvRequestBody noLoginShareInvitationCreate(String umid, String groupName, String limits, String powers) {
        ShareReqContent content = new ShareReqContent();
        content.setDeviceId(umid);
        content.setGroupName(groupName);
        content.setLimits(limits);
        content.setPowers(powers);
        return request(COMMAND_NO_LOGIN_SHARE_CREATE, content);
    }

    /**
     * nologin-share-accept: deviceId, code, ownerId, memoName, register (1: also make a no-login
     * account with this password, sha256), password.
     */
    public static QvRequestBody noLoginShareInvitationAccept(String umid, String code, String ownerId, String memoName,
                                                             int register, String password) {
        ShareReqContent content = new ShareReqContent();
        content.setDeviceId(umid);
        content.setCode(code);
        content.setOwnerId(ownerId);
        content.setMemoName(memoName);
        content.setRegister(register);
        content.setPassword(register == 1 ? password : null);
        return request(COMMAND_NO_LOGIN_SHARE_ACCEPT, content);
    }

    /** nologin-share-update: id, powers, limits. */
    public static QvRequestBody noLoginShareInvitationUpdate(String id, String powers, String limits) {
        ShareReqContent content = new ShareReqContent();
        content.setId(id);
        content.setPowers(powers);
        content.setLimits(limits);
        return request(COMMAND_NO_LOGIN_SHARE_UPDATE, content);
    }

    /** nologin-share-delete: id. */
    public static QvRequestBody noLoginShareInvitationDelete(String id) {
        ShareReqContent content = new ShareReqContent();
        content.setId(id);
        return request(COMMAND_NO_LOGIN_SHARE_DELETE, content);
    }

    /** nologin-share-list: deviceId. */
    public static QvRequestBody noLoginShareInvitationList(String umid) {
        ShareReqContent content = new ShareReqContent();
        content.setDeviceId(umid);
        return request(COMMAND_NO_LOGIN_SHARE_LIST, content);
    }

    /** nologin-share-link: no content. */
    public static QvRequestBody noLoginShareGetLink() {
        return request(COMMAND_NO_LOGIN_SHARE_LINK, null);
    }

    // ---- encoding ----

    /**
     * Refreshes the envelope's session and seq, then writes it as XML (with the declaration) in
     * an application/xml body.
     */
    public static RequestBody getRequestBody(Envelope<?> request, int seq) {
        request.getHeader().setSession(SDKVariates.SESSION_ID);
        request.getHeader().setSeq(seq);
        return RequestBody.create(MediaType.parse(CONTENT_TYPE_XML), getXmlString(request));
    }

    /** The envelope as XML text, with the declaration; just the declaration if writing fails. */
    public static String getXmlString(Object object) {
        String result = "";
        try {
            StringWriter writer = new StringWriter();
            getPersister().write(object, writer);
            result = writer.toString();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return XML_VERSION_ENCODING + result;
    }

    /**
     * One Persister per thread. It drops the "class" attribute that simple-xml adds when a field's
     * value is of a subtype (the envelope's content), so the XML holds only the wire fields.
     */
    private static Persister getPersister() {
        Persister p = persister.get();
        if (p == null) {
            p = new Persister(new VisitorStrategy(new Visitor() {
                @Override
                public void read(Type type, NodeMap<InputNode> node) {
                }

                @Override
                public void write(Type type, NodeMap<OutputNode> node) {
                    node.remove("class");
                }
            }), new Format(0));
            persister.set(p);
        }
        return p;
    }

    private static QvRequestBody request(String command, Object content) {
        return new QvRequestBody(new Envelope<>(initHeader(command), content));
    }

    private static Header initHeader(String command) {
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID, SDKVariates.APP_ID);
        return new Header(FLAG, VERSION, command, 0, SDKVariates.SESSION_ID, "", client);
    }

    private static DeviceReqContent deviceIdContent(String umid) {
        DeviceReqContent content = new DeviceReqContent();
        content.setDeviceId(umid);
        return content;
    }

    private static DeviceReqContent deviceContent(QvDevice device) {
        DeviceReqContent content = deviceIdContent(device.getUmid());
        content.setDeviceName(device.getDevName());
        content.setAuthCode(device.getAuthCode());
        // Any value other than 1 is sent as "plain", as in device-bind-v2.
        content.setEncWay(device.getTypeOfPwdEncrypted() == 1 ? "sha2-256" : "plain");
        return content;
    }

    private static DeviceReqContent hsDeviceContent(QvDevice device) {
        DeviceReqContent content = deviceIdContent(device.getUmid());
        content.setDeviceName(device.getDevName());
        content.setUserName(device.getUsername());
        content.setPassword(device.getPassword());
        content.setHsDevice(1);
        content.setChannelNum(device.getChannelNum());
        return content;
    }

    private static FriendsReqContent friend(String accountId, String account) {
        FriendsReqContent content = new FriendsReqContent();
        content.setAccountId(accountId);
        content.setAccount(account);
        return content;
    }

    private static FriendsReqContent friendDevice(String umid, Integer hsDevice) {
        FriendsReqContent content = new FriendsReqContent();
        content.setDeviceId(umid);
        content.setHsDevice(hsDevice);
        return content;
    }
}

/*
 * Turns each account, device, friend and sharing call into a user-auth command and gets its reply
 * back later, on a separate channel. A public method builds a request body, and send wraps it in a
 * Task that carries a fail listener and a reply listener. sendTask queues the task by seq, waits
 * for DownChannelManager.checkConnect, then POSTs the body as XML or JSON to the endpoint of the
 * current login mode. Replies arrive only through the listener registered in initParams, so
 * initParams must run before any reply can be matched. handleDownChannelResponse finds the task by
 * seq, removes it, parses the body, and dispatchReply routes it by result code. The login flag,
 * the stored user and the token-push receiver are shared by all commands, and login replies also
 * write SDKVariates and the account's region in SpUtil.
 */
package com.taltalia.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The account core of the first SDK generation (SDKConfig.AUTH_MANAGER_V2 off; QvAuthManager is
 * the second): login, registration and password, device binding and the device list, friends and
 * sharing, each one command of the user-auth service.
 *
 * A command goes up as one POST on the up channel (UserApi / UserJsonApi, the endpoint that the
 * login mode selects) and its reply comes back on the down channel (DownChannelManager) with the
 * request's seq: the pending tasks are kept by seq in UpChannelManager. A reply whose header
 * result is 0 reaches the command's callback parsed into the command's response bean; any other
 * result, a transport error or a missing reply (-10012 after 30 s) reaches it as an error code.
 * Result 100100001 (session lost) logs the stored user in again and resends the command once.
 * Callbacks run on the main thread. Methods that return an Observable start when subscribed and
 * emit once (0 for commands without data), or fail with a Throwable whose message is the code.
 */
public class QvUserAuthCore extends UpChannelManager implements DownChannelManager.OnCheckLoginListener {

    /**
     * Result codes read from a reply header. Only 0 counts as success for the public callbacks and
     * Observables.
     */
    private static final int RESULT_OK = 0;
    /**
     * dispatchReply clears the login flag on this code and may log in again and resend the task.
     */
    private static final int RESULT_NOT_LOGIN = 100100001;
    /**
     * dispatchReply passes this code to the reply listener just like 0, so the login and
     * password-reset handlers can read the redirect region from the content. Every other handler
     * treats it as a failure.
     */
    private static final int RESULT_OTHER_REGION = 100101000;
    /**
     * Local failure code. It is used when a reply has no usable content, cannot be parsed, or the
     * upload fails with anything other than a timeout.
     */
    private static final int ERROR_COMMON = -1;

    /** Set by a successful login reply, cleared when a login starts and on result 100100001. */
    private volatile boolean isLogin;
    /** The last user that logged in (or tries to); reLogin uses it. */
    private volatile QvUser qvUser;
    /**
     * Set by receiveDevDynamicPwd. onDeviceTokenPushed reads it once per pushed message. While it
     * is null, pushed tokens still update the stored devices, but nobody is told.
     */
    private DevDynamicPwdGetCallBack devDynamicPwdReceiver;

    /**
     * Each thread that parses replies gets its own Persister and Gson, created on first use by
     * getPersister and getGson. Parsing happens both on the thread that delivers down-channel
     * messages and on the io or main scheduler.
     */
    private final ThreadLocal<Persister> threadLocalXml = new ThreadLocal<>();
    private final ThreadLocal<Gson> threadLocalJson = new ThreadLocal<>();

    /**
     * Private, so the only instance is the one getInstance hands out.
     */
    private QvUserAuthCore() {
    }

    /**
     * Lazy holder: the instance is built the first time getInstance touches this class, and the
     * class loader runs that initialiser only once.
     */
    private static class SingletonHolder {
        private static final QvUserAuthCore instance = new QvUserAuthCore();
    }

    public static QvUserAuthCore getInstance() {
        return SingletonHolder.instance;
    }

    // ---------------------------------------------------------------------------------------
    // Callbacks

    /** Result of a command without data: the reply's header, or an error code. */
    public interface CallBack {
        /**
         * Reached through dispatchHeader only when the header result is 0.
         */
        void onSuccess(QvRespHeader header);

        /**
         * Gets the non-zero header result of a delivered reply, or the code from the transport or
         * task failure path. That includes 100101000 for commands that do not act on a redirect.
         */
        void onFail(int code);
    }

    /** Result of a command without data: 0, or an error code through onFail. */
    public interface ResponseCallBack {
        void onResult(int code);

        void onFail(int errorCode);
    }

    public interface LoginCallBack {
        /**
         * user is the same object passed to the login call. On success it has been updated with
         * the account id and nick, and with the token and expiry when the reply carried a token.
         */
        void onSuccess(QvRespHeader header, QvUser user);

        void onFail(int errCode);
    }

    public interface UserFreeRegisterCallBack {
        void onSuccess(QvUserFreeRegisterResp response);

        void onFail(int errCode);
    }

    public interface DeviceBindCallBack {
        /**
         * The bind data copied from the reply content. The channel count defaults to 1 when the
         * reply has none or it is not a number.
         */
        void onBindDevice(QvDevBindResp qvDevBindResp);

        void onFail(int errCode);
    }

    public interface DevUnbindCallBack {
        /**
         * Gets the header result of the delivered reply. dispatchReply lets only 0 and 100101000
         * through to this path, so other results arrive through onFail.
         */
        void onUnbindDevice(int errCode);

        void onFail(int errCode);
    }

    public interface DevBindingStatusCallBack {
        /** state > 0 when the device is bound to an account already. */
        void onQueryDevBindingStatus(int state);

        void onFail(int errCode);
    }

    public interface GetDevListCallBack {
        /**
         * The list is built by QvDeviceHelper from the device-list reply, or by
         * FriendsGetSharedDevices, which never passes null but may pass an empty list.
         */
        void onGetDevList(List<QvDevice> list);

        void onFail(int errCode);
    }

    public interface DevDynamicPwdGetCallBack {
        /**
         * Called both for an explicit getDevDynamicPwd and for tokens the server pushes, once the
         * stored copy has been updated by dealWithDynamicPwd.
         */
        void onResult(QvDevice device);

        void onFail(int errCode);
    }

    public interface GetFriendsCallBack {
        /** The friends, and how many friend requests are still unread. */
        void onResult(List<QvUser> users, int pendingCount);

        void onFail(int errCode);
    }

    public interface GetFriendsListCallBack {
        /**
         * Used for both the friend-request list and a device's share list. The list passed is
         * never null; it is empty when the reply has no entries.
         */
        void onResult(List<QvUser> users);

        void onFail(int errCode);
    }

    public interface FriendsSearchCallBack {
        /** The account found, or null when none matched. */
        void onResult(QvUser user);

        void onFail(int errCode);
    }

    public interface DeviceResponseCallBack {
        /**
         * Only the fields the command returns are set on the device: share rights and times, or
         * the invitation data.
         */
        void onResult(QvDevice device);

        void onFail(int errCode);
    }

    /** What the internal send hands back: the parsed reply (result 0) or an error code. */
    private interface RespCallBack<T> {
        void onResp(T resp);

        void onFail(int code);
    }

    // ---------------------------------------------------------------------------------------
    // Session

    /**
     * Opens the down channel and starts listening for replies and for the device-token messages
     * that the server sends on its own.
     */
    public void initParams(Context context) {
        // The listener lives as long as the down channel. Every message, reply or push, passes
        // through onReceiveMessage.
        DownChannelManager.getInstance().init(context, new DownChannelManager.OnDownChannelListener() {
            @Override
            public void onReceiveMessage(ResponseBody response) {
                // A null body carries nothing to match, so the message is dropped.
                if (response == null) {
                    LogUtil.i("response is null");
                    return;
                }
                handleDownChannelResponse(response);
            }

            @Override
            public void onCookieClear() {
                // A new channel has no session on the server side until the next login.
                LogUtil.e("onCookieClear");
                isLogin = false;
            }
        });
    }

    /**
     * Logs the stored user in again (token login in login mode 3 when a token is held), e.g. when
     * the down channel reopens in local mode. Does nothing without a stored user.
     */
    public void reLogin() {
        // Fire-and-forget version: the outcome is only logged, so the caller cannot tell whether
        // the session came back.
        reLogin(new LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser user) {
                LogUtil.i("reLogin ok");
            }

            @Override
            public void onFail(int errCode) {
                LogUtil.e("reLogin fail: " + errCode);
            }
        });
    }

    /**
     * Shared by the public reLogin and the 100100001 retry in dispatchReply. Either way the stored
     * user is the one logged in again.
     */
    private void reLogin(LoginCallBack callBack) {
        // Read once into a local, because cleanQvUser can null the volatile field between the
        // check and the use.
        QvUser user = qvUser;
        if (user == null) {
            LogUtil.i("no user, not reLogin");
            // No stored user means nothing to log in with; the retry in dispatchReply then fails
            // its task.
            callBack.onFail(ERROR_COMMON);
            return;
        }
        // Token login is chosen only in login mode 3 with a non-empty token. For example, mode 3
        // with an empty token falls back to account and password through userLogin.
        if (SDKConfig.getLoginMode() == 3 && !TextUtils.isEmpty(user.getToken())) {
            authorizeTokenLogin(user, callBack);
        } else {
            userLogin(user, callBack);
        }
    }

    public QvUser getQvUser() {
        // Null until a login reply with result 0 has been handled, and again after cleanQvUser.
        return qvUser;
    }

    public void cleanQvUser() {
        // After this, both reLogin and the session-lost retry in dispatchReply have no user and
        // fail.
        qvUser = null;
        isLogin = false;
    }

    public boolean isLoginSuccess() {
        // Same flag as isLogin. It reads false from the moment a login starts until its reply
        // succeeds.
        return isLogin;
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    // ---------------------------------------------------------------------------------------
    // Account

    /** users-login with account and (sha256) password. */
    public void userLogin(final QvUser user, final LoginCallBack callBack) {
        // Cleared before anything is sent, so the flag stays false if the login fails or never
        // gets a reply.
        isLogin = false;
        // SpUtil keeps the region group each account last logged in at, written by
        // dealWithLoginResp. Switching there first avoids a 100101000 round trip.
        QvAccountInfo info = SpUtil.getInstance().getAccountInfo(user.getAccount());
        // An account seen before logs in at the region it lives in.
        if (info != null) {
            QvLocationManager.getInstance().switchToTargetGroup(info.getGroupId());
        }
        // needLogin is false because this command creates the session. useCurrentGroup is false,
        // so sendTask does not call switchToCurrent after the region switch above.
        send(UserAuthRequestHelper.getLoginReq(user), UserLoginResp.class, false, false, loginHandler(user, callBack, false));
    }

    /** users-token-login with account id and authorize token. */
    public void authorizeTokenLogin(final QvUser user, final LoginCallBack callBack) {
        // Unlike userLogin, no stored region is looked up first. A redirect in the reply still
        // moves the login to the right region.
        isLogin = false;
        send(UserAuthRequestHelper.getAuthorizeTokenLoginReq(user), UserLoginResp.class, false, false,
                loginHandler(user, callBack, true));
    }

    /**
     * Adapts the internal reply to LoginCallBack. isToken decides which of the two logins is
     * repeated after a region redirect.
     */
    private RespCallBack<UserLoginResp> loginHandler(final QvUser user, final LoginCallBack callBack, final boolean isToken) {
        return new RespCallBack<UserLoginResp>() {
            @Override
            public void onResp(UserLoginResp resp) {
                dealWithLoginResp(user, resp, callBack, isToken);
            }

            @Override
            public void onFail(int code) {
                callBack.onFail(code);
            }
        };
    }

    /**
     * On result 0 the session, account id, nick and token are taken over, the user is kept for
     * re-login and the phone is registered with the alarm server. On 100101000 the account lives
     * in another region: the login is repeated there.
     */
    private void dealWithLoginResp(QvUser user, UserLoginResp resp, LoginCallBack callBack, boolean isToken) {
        QvRespHeader header = resp.getHeader();
        // The session id is taken from any header that has one, even on a failure or redirect
        // reply.
        if (header.getSession() != null) {
            SDKVariates.SESSION_ID = header.getSession().getId();
        }
        UserLoginResp.Content content = resp.getContent();
        // For example, a reply with 100101000 and ipRegionId 3 stores the account with group 3,
        // switches to group 3 and sends the same login again. userLogin then reads the stored
        // group 3 before sending. Without content the group is 0.
        if (header.getResult() == RESULT_OTHER_REGION) {
            int groupId = content != null ? content.getIpRegionId() : 0;
            SpUtil.getInstance().setAccountInfo(new QvAccountInfo(user.getAccount(), groupId));
            QvLocationManager.getInstance().switchToTargetGroup(groupId);
            if (isToken) {
                authorizeTokenLogin(user, callBack);
            } else {
                userLogin(user, callBack);
            }
            return;
        }
        // A non-zero result goes out as that code. Result 0 without content goes out as -1,
        // because there is no account id to take over.
        if (header.getResult() != RESULT_OK || content == null) {
            callBack.onFail(header.getResult() != RESULT_OK ? header.getResult() : ERROR_COMMON);
            return;
        }
        // A process-wide value, read outside this class.
        SDKVariates.ACCOUNT_ID = content.getAccountId();
        isLogin = true;
        // The only place the stored user is set, so reLogin always uses the last user whose login
        // succeeded.
        qvUser = user;
        user.setId(content.getAccountId());
        user.setNick(content.getNick());
        // The token and expiry are replaced only when the reply has a token, so an earlier token
        // survives a login reply that carries none.
        if (!TextUtils.isEmpty(content.getToken())) {
            user.setToken(content.getToken());
            user.setExpire(content.getExpire());
        }
        QvVariates.updateUser(user);

        // Records the region the login ended in, which may differ from where it started after a
        // redirect. The next userLogin of this account starts there.
        QvAccountInfo info = new QvAccountInfo();
        info.setAccount(user.getAccount());
        info.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
        SpUtil.getInstance().setAccountInfo(info);

        // The alarm registration runs on its own; its result is only logged.
        QvAlarmCore.getInstance().clear();
        // The alarm state is cleared first, so the new registration does not mix with the previous
        // account.
        QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer ret) {
                LogUtil.i("alarm server login: " + ret);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("alarm server login failed: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
        // Success is reported as soon as the alarm registration has been started; it does not wait
        // for that registration.
        callBack.onSuccess(header, user);
    }

    /** users-send-authcode: sends a verification code to the phone number (or mail). */
    public void sendAuthCodeToPhone(String account, String type, CallBack callBack) {
        // No session needed. useCurrentGroup makes sendTask switch to the current region before
        // sending.
        send(UserAuthRequestHelper.userAuthByPhone(account, type), UserAuthComResp.class, false, true, headerHandler(callBack));
    }

    /**
     * users-register. activeWay 0: activation link by mail, 1: code by SMS, 2: code by mail; the
     * matching address must be set on the user (-10001 mail missing, -10002 mobile missing,
     * -10003 unknown way, nothing sent).
     */
    public void accountRegister(QvUser user, int activeWay, CallBack callBack) {
        // activeWay picks the registration type: 0 gives "email", 1 gives "auth-mobile", 2 gives
        // "auth-email". The address check runs first. For example, activeWay 1 with an empty
        // mobile number ends in onFail(-10002) without any request.
        String registerType;
        switch (activeWay) {
            case 0:
                if (TextUtils.isEmpty(user.getEmail())) {
                    callBack.onFail(-10001);
                    return;
                }
                registerType = "email";
                break;
            case 1:
                if (TextUtils.isEmpty(user.getMobile())) {
                    callBack.onFail(-10002);
                    return;
                }
                registerType = "auth-mobile";
                break;
            case 2:
                if (TextUtils.isEmpty(user.getEmail())) {
                    callBack.onFail(-10001);
                    return;
                }
                registerType = "auth-email";
                break;
            default:
                callBack.onFail(-10003);
                return;
        }
        // Sent without a session and in the current region. Result 0 reaches onSuccess with the
        // header.
        send(UserAuthRequestHelper.getAccountRegisterReqBody(user, registerType), UserAuthComResp.class, false, true,
                headerHandler(callBack));
    }

    /** users-third-join: creates (or finds) the account of a third-party login. */
    public Observable<ThirdJoinRegisterResp> thirdJoinRegister(String connectToken, String connectTokenSecret, String authorizer) {
        // Nothing is sent until the Observable is subscribed, and each subscription sends the
        // command again.
        return request(UserAuthRequestHelper.thirdJoinRegister(connectToken, connectTokenSecret, authorizer),
                ThirdJoinRegisterResp.class, false, true);
    }

    /**
     * users-password-reset: type "email" mails a reset link, "auth-mobile" / "auth-email" send a
     * code. An account of another region is retried there.
     */
    public void resetUserPwd(final QvUser user, final String type, final CallBack callBack) {
        // Not sent in the current region, so a redirect can move the request to another group.
        send(UserAuthRequestHelper.resetUserPwd(user, type), UserPswResetResp.class, false, false,
                new RespCallBack<UserPswResetResp>() {
                    @Override
                    public void onResp(UserPswResetResp resp) {
                        // A redirect is followed only when the reply carries content. The same
                        // call then runs again with the same arguments, now in the target group. A
                        // redirect without content reaches onFail with 100101000 through
                        // dispatchHeader.
                        if (resp.getHeader().getResult() == RESULT_OTHER_REGION && resp.getContent() != null) {
                            QvLocationManager.getInstance().switchToTargetGroup(resp.getContent().getRedirectRegionId());
                            resetUserPwd(user, type, callBack);
                            return;
                        }
                        dispatchHeader(resp.getHeader(), callBack);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** users-password-reset-verify: sets the new (sha256) password with the received code. */
    public void resetUserPwdByPhone(String account, String authCode, String password, CallBack callBack) {
        // No session needed, since the user cannot log in before setting the new password.
        send(UserAuthRequestHelper.resetUserPwdByPhone(account, authCode, password), UserAuthComResp.class, false, false,
                headerHandler(callBack));
    }

    /** users-info-modify: the nickname. */
    public void AccountInfoModify(final String nickName, ResponseCallBack callBack) {
        // Needs a session. Result 0 reaches onResult(0); any other result reaches onFail.
        send(UserAuthRequestHelper.AccountInfoModify(nickName), UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** users-password-modify with the old and new (sha256) passwords. */
    public void passwordModify(String oldPassword, String newPassword, CallBack callBack) {
        // Needs a session, as the old password is checked against the logged-in account.
        send(UserAuthRequestHelper.getPasswordModifyReqBody(oldPassword, newPassword), UserAuthComResp.class, true, false,
                headerHandler(callBack));
    }

    /**
     * users-free-register: creates a no-login account for this phone and binds the device to it
     * in one go; the reply carries the account name and the device's bind data.
     */
    public void userFreeRegister(QvDevice device, String password, final UserFreeRegisterCallBack callBack) {
        // Sent without a session and in the current region, since the account does not exist yet.
        send(UserAuthRequestHelper.getUserFreeRegisterReqBody(device, password), UserFreeRegisterResp.class, false, true,
                new RespCallBack<UserFreeRegisterResp>() {
                    @Override
                    public void onResp(UserFreeRegisterResp resp) {
                        UserFreeRegisterResp.Content content = resp.getContent();
                        // A reply without content has no account or bind data to hand back, so it
                        // is reported as -1.
                        if (content == null) {
                            callBack.onFail(ERROR_COMMON);
                            return;
                        }
                        QvUserFreeRegisterResp result = new QvUserFreeRegisterResp();
                        result.setAccountName(content.getAccount());
                        result.setDeviceId(content.getDeviceid());
                        result.setDynamicPassword(content.getDynamicPwd());
                        result.setPasswordExpired(content.getPwdExpired());
                        result.setDataEncodeKey(content.getDataEncodeKey());
                        result.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
                        result.setDefaultOutAuthCode(content.getDefaultOutAuthCode());
                        result.setTransparentBasedata(content.getTransparentbasedata());
                        result.setAuthCode(content.getAuthCode());
                        result.setType(content.getType());
                        result.setModel(content.getModel());
                        // For example, "4" becomes 4, while an empty or non-numeric value becomes
                        // 1.
                        result.setChannelNum(parseChannelNum(content.getChannelNum()));
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    // ---------------------------------------------------------------------------------------
    // Devices

    /** device-bind: binds the device (umid, name, encoded auth code) to the account. */
    public void bindDevice(QvDevice device, final DeviceBindCallBack callBack) {
        // Needs a session, because the device is bound to the logged-in account.
        send(UserAuthRequestHelper.getBindDeviceReqBody(device), DevBindResp.class, true, false,
                new RespCallBack<DevBindResp>() {
                    @Override
                    public void onResp(DevBindResp resp) {
                        DevBindResp.Content content = resp.getContent();
                        // Result 0 without content is reported as -1 rather than as an empty bind.
                        if (content == null) {
                            callBack.onFail(ERROR_COMMON);
                            return;
                        }
                        QvDevBindResp result = new QvDevBindResp();
                        result.setDeviceId(content.getDeviceid());
                        result.setDynamicPassword(content.getDynamicPwd());
                        result.setPasswordExpired(content.getPwdExpired());
                        result.setDataEncodeKey(content.getDataEncodeKey());
                        result.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
                        result.setDefaultOutAuthCode(content.getDefaultOutAuthCode());
                        result.setTransparentBasedata(content.getTransparentBasedata());
                        result.setAuthCode(content.getAuthCode());
                        result.setType(content.getType());
                        result.setModel(content.getModel());
                        result.setChannelNum(parseChannelNum(content.getChannelNum()));
                        callBack.onBindDevice(result);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** device-unbind: the account's own device. */
    public void unbindDevice(QvDevice device, final DevUnbindCallBack callBack) {
        // Result 0 and 100101000 are both delivered to onUnbindDevice as the code itself, not
        // split into success and failure.
        send(UserAuthRequestHelper.getDevUnbindReqBody(device), UserAuthComResp.class, true, false,
                new RespCallBack<UserAuthComResp>() {
                    @Override
                    public void onResp(UserAuthComResp resp) {
                        callBack.onUnbindDevice(resp.getHeader().getResult());
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** device-binding-status: whether the device is bound to some account already. */
    public void queryDevBindingStatus(QvDevice device, final DevBindingStatusCallBack callBack) {
        send(UserAuthRequestHelper.getDevBindingStatusReqBody(device), DevBindingStatusQueryResp.class, true, false,
                new RespCallBack<DevBindingStatusQueryResp>() {
                    @Override
                    public void onResp(DevBindingStatusQueryResp resp) {
                        DevBindingStatusQueryResp.Content content = resp.getContent();
                        // A reply without content is reported as state 0, which reads as not
                        // bound.
                        callBack.onQueryDevBindingStatus(content != null ? content.getStatus() : 0);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** device-list: the account's devices (shareDeviceOnly 1: only those shared to it). */
    public void getDevList(int shareDeviceOnly, final GetDevListCallBack callBack) {
        // Sent without requiring a session, unlike most device commands. QvDeviceHelper turns the
        // reply into devices.
        send(UserAuthRequestHelper.getDevList(shareDeviceOnly), DeviceListResp.class, false, false,
                new RespCallBack<DeviceListResp>() {
                    @Override
                    public void onResp(DeviceListResp resp) {
                        callBack.onGetDevList(QvDeviceHelper.getInstance().getDeviceList(resp));
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** device-memo-modify: the account's own note for a device or channel. */
    public Observable<Integer> deviceModifyMemo(String umid, Integer channel, String memoName) {
        // Emits 0 on success. The channel may be null, which targets the device itself.
        return requestCode(UserAuthRequestHelper.deviceModifyMemo(umid, channel, memoName), true);
    }

    /** device-name-modify: the name of the device, or of a channel when channel is not null. */
    public void deviceModifyName(String umid, String name, Integer channel, ResponseCallBack callBack) {
        send(UserAuthRequestHelper.deviceModifyName(umid, name, channel), UserAuthComResp.class, true, false,
                codeHandler(callBack));
    }

    /** get-subdev-list (JSON): the sub-devices of the given devices. */
    public Observable<List<QvDeviceAttachmentInfo>> getSubDeviceList(List<String> umids) {
        // A JSON command. The body's isJsonProtocol flag makes sendTask use sendJsonData.
        return request(UserAuthJsonRequestHelper.getSubDeviceList(umids), GetSubDeviceListResp.class, false, false)
                .map(new Function<GetSubDeviceListResp, List<QvDeviceAttachmentInfo>>() {
                    @Override
                    public List<QvDeviceAttachmentInfo> apply(GetSubDeviceListResp resp) throws Exception {
                        List<QvDeviceAttachmentInfo> list = QvDeviceHelper.getInstance().getAttachmentInfo(resp);
                        // A reply that QvDeviceHelper cannot turn into a list fails the Observable
                        // with "-1", instead of emitting null.
                        if (list == null) {
                            throw new Exception(String.valueOf(ERROR_COMMON));
                        }
                        return list;
                    }
                });
    }

    /** set-subdev-visibility (JSON). */
    public Observable<Integer> setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDevices) {
        // JSON command; emits 0 on success.
        return requestCode(UserAuthJsonRequestHelper.setSubDeviceVisibility(umid, subDevices), true);
    }

    /** device-hs-bind: records a compat (Hs) device on the account. */
    public Observable<Integer> bindHsDevice(QvDevice device) {
        // Emits 0 on success; a non-zero result fails the Observable.
        return requestCode(UserAuthRequestHelper.bindHsDevice(device), true);
    }

    /** device-hs-update */
    public Observable<Integer> updateHsDevice(QvDevice device) {
        return requestCode(UserAuthRequestHelper.updateHsDevice(device), true);
    }

    /** get-device-token: the device's current dynamic password and keys; stored devices are updated. */
    public void getDevDynamicPwd(QvDevice device, final DevDynamicPwdGetCallBack callBack) {
        // Needs a session. dealWithDynamicPwd also updates or deletes the stored device before the
        // callback runs.
        send(UserAuthRequestHelper.getDevDynamicPwd(device), DevDynamicPwdResp.class, true, false,
                new RespCallBack<DevDynamicPwdResp>() {
                    @Override
                    public void onResp(DevDynamicPwdResp resp) {
                        QvDevice result = dealWithDynamicPwd(resp);
                        // null only when the reply has no content.
                        if (result == null) {
                            callBack.onFail(ERROR_COMMON);
                        } else {
                            callBack.onResult(result);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /**
     * The callback that gets the get-device-token messages the server pushes on the down channel
     * when a device's password or keys change.
     */
    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack callBack) {
        // Replaces any earlier receiver; passing null stops the notifications. Pushed tokens keep
        // updating stored devices either way.
        this.devDynamicPwdReceiver = callBack;
    }

    /**
     * Builds the device from the token reply and updates the stored copy (a type-1 device without
     * password is removed); returns null for a reply without content.
     */
    private QvDevice dealWithDynamicPwd(DevDynamicPwdResp resp) {
        // resp may be null here, since a pushed message is parsed without a task. That case
        // returns null like a reply without content.
        DevDynamicPwdResp.Content content = resp != null ? resp.getContent() : null;
        if (content == null) {
            return null;
        }
        QvDevice device = new QvDevice();
        device.setUmid(content.getDeviceid());
        device.setDataEncodeKey(content.getDataEncodeKey());
        device.setPwdExpiredTime(content.getPwdExpired());
        device.setTransparentBasedata(content.getTransparentBasedata());
        device.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
        device.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
        device.setPowers(content.getPowers());
        device.setWeekdays(content.getWeekdays());
        device.setPeriods(content.getPeriods());
        device.setAuthCode(content.getAuthCode());

        // The stored copy with the same umid, if any. It decides the Hs path and whether the
        // password changed.
        QvDevice oldDevice = QvVariates.getDirectDevice(content.getDeviceid());
        // The Hs path is taken when either the reply flags the device (isHsDevice 1) or the stored
        // copy is already Hs. The dynamic password is then handed to QvDeviceHelper instead of
        // being set as the password.
        if ((content.getIsHsDevice() != null && content.getIsHsDevice() == 1)
                || (oldDevice != null && oldDevice.isHsDevice())) {
            device.setCloudType(2);
            QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(device, content.getDynamicPwd());
        } else {
            device.setCloudType(1);
            device.setPassword(content.getDynamicPwd());
        }
        // True only with a stored copy whose data key or password is null or differs from the new
        // ones. Both values are compared after the branch above has set the new password.
        boolean isPasswordChanged = oldDevice != null
                && (oldDevice.getDataEncodeKey() == null || !oldDevice.getDataEncodeKey().equals(content.getDataEncodeKey())
                || oldDevice.getPassword() == null || !oldDevice.getPassword().equals(device.getPassword()));
        // A type-1 device whose new password is empty is deleted. Otherwise only a device that is
        // already stored is updated, so an unknown umid is returned but not added.
        if (device.getCloudType() == 1 && TextUtils.isEmpty(device.getPassword())) {
            QvVariates.deleteDevice(device);
        } else if (oldDevice != null) {
            QvVariates.updateDevice(oldDevice, device, true);
        }
        // isPasswordChanged can be true only when oldDevice is non-null, so the umid read here
        // always comes from a stored copy. It runs even after a delete.
        if (isPasswordChanged) {
            QvDeviceHelper.getInstance().updateDeviceInfo(oldDevice.getUmid());
        }
        return device;
    }

    // ---------------------------------------------------------------------------------------
    // Friends and sharing

    /** friends-add: a friend request to the account, with a memo name and a message. */
    public void FriendsAdd(String accountId, String account, String memoName, String message, ResponseCallBack callBack) {
        // Needs a session. The friend is named by both account id and account name.
        send(UserAuthRequestHelper.FriendsAdd(accountId, account, memoName, message), UserAuthComResp.class, true, false,
                codeHandler(callBack));
    }

    /** friends-auth: accepts (1) or refuses a friend request. */
    public void FriendsAuth(String accountId, int approve, ResponseCallBack callBack) {
        // Result 0 reaches onResult(0) whether the request was accepted or refused.
        send(UserAuthRequestHelper.FriendsAuth(accountId, approve), UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** friends-delete */
    public void FriendsDelete(String accountId, String account, ResponseCallBack callBack) {
        // Needs a session; result 0 reaches onResult(0).
        send(UserAuthRequestHelper.FriendsDel(accountId, account), UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** friends-list: the friends and the number of unread friend requests. */
    public void getFriendsList(final GetFriendsCallBack callBack) {
        // Needs a session. A reply without content still succeeds, with an empty list and an
        // unread count of 0.
        send(UserAuthRequestHelper.getFriendsList(), FriendsListResp.class, true, false,
                new RespCallBack<FriendsListResp>() {
                    @Override
                    public void onResp(FriendsListResp resp) {
                        List<QvUser> users = new ArrayList<>();
                        int unread = 0;
                        // The unread count is read only when the friends block exists; the list
                        // may still be absent, giving an empty list with a count.
                        if (resp.getContent() != null && resp.getContent().getFriends() != null) {
                            unread = resp.getContent().getFriends().getUnreadApply();
                            List<FriendsListResp.Item> items = resp.getContent().getFriends().getFriendsList();
                            if (items != null) {
                                for (FriendsListResp.Item item : items) {
                                    QvUser friend = new QvUser();
                                    friend.setId(item.getAccountId());
                                    friend.setNick(item.getNick());
                                    friend.setMemoName(item.getMemoName());
                                    friend.setStatus(item.getStatus());
                                    friend.setAccount(item.getAccount());
                                    users.add(friend);
                                }
                            }
                        }
                        callBack.onResult(users, unread);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** friends-apply-list: the friend requests received. */
    public void getNewFriendsList(final GetFriendsListCallBack callBack) {
        // Needs a session. Each entry also carries the request message and its read flag.
        send(UserAuthRequestHelper.getNewFriendsList(), FriendsApplyListResp.class, true, false,
                new RespCallBack<FriendsApplyListResp>() {
                    @Override
                    public void onResp(FriendsApplyListResp resp) {
                        List<QvUser> users = new ArrayList<>();
                        if (resp.getContent() != null && resp.getContent().getFriends() != null
                                && resp.getContent().getFriends().getFriendsList() != null) {
                            for (FriendsApplyListResp.Item item : resp.getContent().getFriends().getFriendsList()) {
                                QvUser friend = new QvUser();
                                friend.setId(item.getAccountId());
                                friend.setNick(item.getNick());
                                friend.setMemoName(item.getMemoName());
                                friend.setStatus(item.getStatus());
                                friend.setAccount(item.getAccount());
                                friend.setMsg(item.getApplyMessage());
                                friend.setIsRead(item.getIsRead());
                                users.add(friend);
                            }
                        }
                        callBack.onResult(users);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** friends-memo-modify */
    public void FriendsMemoNameEdit(String accountId, String account, String memoName, ResponseCallBack callBack) {
        send(UserAuthRequestHelper.friendMemoEdit(accountId, account, memoName), UserAuthComResp.class, true, false,
                codeHandler(callBack));
    }

    /** friends-search: the account with this name, or null. */
    public void FriendsSearch(String account, final FriendsSearchCallBack callBack) {
        // Needs a session. Result 0 without content means no match and is reported as
        // onResult(null), not as a failure.
        send(UserAuthRequestHelper.friendSearch(account), FriendsSearchResp.class, true, false,
                new RespCallBack<FriendsSearchResp>() {
                    @Override
                    public void onResp(FriendsSearchResp resp) {
                        FriendsSearchResp.Content content = resp.getContent();
                        if (content == null) {
                            callBack.onResult(null);
                            return;
                        }
                        QvUser user = new QvUser();
                        user.setNick(content.getNick());
                        user.setAccount(content.getAccount());
                        user.setAvatar(content.getAvatar());
                        user.setId(content.getAccountId());
                        user.setMemoName(content.getMemoName());
                        user.setStatus(content.getStatus());
                        callBack.onResult(user);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** friends-device-shared-list: the friends a device is shared with, with their rights. */
    public void FriendsDeviceShared(String umid, Integer hsDevice, final GetFriendsListCallBack callBack) {
        // Needs a session. hsDevice is passed through to the request as is.
        send(UserAuthRequestHelper.friendDeviceShared(umid, hsDevice), FriendsDeviceSharedListResp.class, true, false,
                new RespCallBack<FriendsDeviceSharedListResp>() {
                    @Override
                    public void onResp(FriendsDeviceSharedListResp resp) {
                        List<QvUser> friends = new ArrayList<>();
                        if (resp.getContent() != null && resp.getContent().getFriends() != null
                                && resp.getContent().getFriends().getFriendsList() != null) {
                            for (FriendsDeviceSharedListResp.Item item : resp.getContent().getFriends().getFriendsList()) {
                                QvUser user = new QvUser();
                                user.setId(item.getAccountId());
                                user.setMemoName(item.getMemoName());
                                user.setAccount(item.getAccount());
                                user.setPowers(item.getPowers());
                                user.setWeekdays(item.getWeekdays());
                                user.setPeriods(item.getPeriods());
                                // The share state is copied only when the reply has one; otherwise
                                // the QvUser keeps its default.
                                if (item.getShareState() != null) {
                                    user.setShareState(item.getShareState());
                                }
                                friends.add(user);
                            }
                        }
                        callBack.onResult(friends);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** friends-device-add-share: shares the device with the listed friends and their rights. */
    public void FriendsDeviceAddShare(String umid, boolean direct, Integer hsDevice,
                                      List<FriendsDeviceAddShareReqContent.Item> items, ResponseCallBack callBack) {
        // The helper takes hsDevice before direct, the reverse of this method's parameter order.
        send(UserAuthRequestHelper.friendDeviceAddShare(umid, hsDevice, direct, items), UserAuthComResp.class, true, false,
                codeHandler(callBack));
    }

    /** friends-device-cancel-share: stops sharing the device with the listed friends. */
    public void FriendsCancelDeviceShare(String umid, Integer hsDevice, FriendsCancelDeviceShareReqContent.FriendsContent content,
                                         ResponseCallBack callBack) {
        // Needs a session; result 0 reaches onResult(0).
        send(UserAuthRequestHelper.friendsDeleteDevice(umid, hsDevice, content), UserAuthComResp.class, true, false,
                codeHandler(callBack));
    }

    /** friends-device-audit-share: accepts or refuses a friend's request for the device. */
    public void FriendsDeviceAuditShare(String umid, Integer hsDevice, String accountId, int shareState,
                                        ResponseCallBack callBack) {
        // shareState is sent as given.
        send(UserAuthRequestHelper.friendDeviceAuditShare(umid, hsDevice, accountId, shareState), UserAuthComResp.class, true,
                false, codeHandler(callBack));
    }

    /** friends-share-time-modify: when one friend may use the device. */
    public void FriendsShareTimeModify(String accountId, String account, String umid, Integer hsDevice, String weekdays,
                                       String periods, ResponseCallBack callBack) {
        // weekdays and periods are passed through as strings.
        send(UserAuthRequestHelper.FriendsShareTimeModify(accountId, account, umid, hsDevice, weekdays, periods),
                UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** friends-default-share-time-modify: the device's default share times. */
    public void FriendsDefaultShareTimeModify(String umid, Integer hsDevice, String weekdays, String periods,
                                              ResponseCallBack callBack) {
        // Changes the device's defaults, not any existing friend's times.
        send(UserAuthRequestHelper.FriendsDefaultShareTimeModify(umid, hsDevice, weekdays, periods), UserAuthComResp.class,
                true, false, codeHandler(callBack));
    }

    /** friends-default-share-permission-modify: the device's default share rights. */
    public void FriendsDefaultSharePermissionModify(String umid, Integer hsDevice, String powers, ResponseCallBack callBack) {
        // powers is passed through as a string.
        send(UserAuthRequestHelper.FriendsDefaultSharePermissionModify(umid, hsDevice, powers), UserAuthComResp.class, true,
                false, codeHandler(callBack));
    }

    /** friends-share-permission-modify: one friend's rights on the device. */
    public void FriendsSharePermissionModify(String accountId, Integer hsDevice, String account, String umid, String powers,
                                             ResponseCallBack callBack) {
        // Changes one friend's rights on one device.
        send(UserAuthRequestHelper.FriendsSharePermissionModify(accountId, hsDevice, account, umid, powers),
                UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** friends-default-share-get: the device's default rights and times, as a device. */
    public void FriendsGetDefaultSharePermissionAndTime(String umid, Integer hsDevice, final DeviceResponseCallBack callBack) {
        // Needs a session. Only umid, weekdays, periods and powers are set on the device handed
        // back.
        send(UserAuthRequestHelper.FriendsGetDefaultSharePermissionAndTime(umid, hsDevice),
                FriendsGetDefaultSharePermissionAndTimeResp.class, true, false,
                new RespCallBack<FriendsGetDefaultSharePermissionAndTimeResp>() {
                    @Override
                    public void onResp(FriendsGetDefaultSharePermissionAndTimeResp resp) {
                        FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent content = resp.getContent();
                        // Result 0 without content is reported as -1.
                        if (content == null) {
                            callBack.onFail(ERROR_COMMON);
                            return;
                        }
                        QvDevice device = new QvDevice();
                        device.setUmid(content.getDeviceId());
                        device.setWeekdays(content.getWeekdays());
                        device.setPeriods(content.getPeriods());
                        device.setPowers(content.getPowers());
                        callBack.onResult(device);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** friends-add-shared-devices: shares the listed devices with one friend. */
    public void FriendsAddSharedDevices(String accountId, String account, FriendsAddSharedDevicesReqContent.Devices devices,
                                        int shareState, ResponseCallBack callBack) {
        // Needs a session; result 0 reaches onResult(0).
        send(UserAuthRequestHelper.FriendsAddSharedDevices(accountId, account, devices, shareState), UserAuthComResp.class,
                true, false, codeHandler(callBack));
    }

    /** friends-cancel-shared-devices, by umids. */
    public void FriendsCancelSharedDevices(String accountId, String account, FriendsCancelSharedDevicesContent.Devices devices,
                                           ResponseCallBack callBack) {
        // This overload and the next differ only by the Devices type, which selects the helper
        // overload and so the request form.
        send(UserAuthRequestHelper.FriendsCancelSharedDevices(accountId, account, devices), UserAuthComResp.class, true,
                false, codeHandler(callBack));
    }

    /** friends-cancel-shared-devices, by umid and hs flag (compat mode). */
    public void FriendsCancelSharedDevices(String accountId, String account, FriendsCancelSharedDevicesNewContent.Devices devices,
                                           ResponseCallBack callBack) {
        // Compat form, selected by the FriendsCancelSharedDevicesNewContent.Devices type.
        send(UserAuthRequestHelper.FriendsCancelSharedDevices(accountId, account, devices), UserAuthComResp.class, true,
                false, codeHandler(callBack));
    }

    /** friends-get-shared-devices: the devices shared with one friend. */
    public void FriendsGetSharedDevices(String accountId, String account, final GetDevListCallBack callBack) {
        // Needs a session. A reply without a device list succeeds with an empty list.
        send(UserAuthRequestHelper.FriendsGetSharedDevices(accountId, account), FriendsGetSharedDevicesResp.class, true, false,
                new RespCallBack<FriendsGetSharedDevicesResp>() {
                    @Override
                    public void onResp(FriendsGetSharedDevicesResp resp) {
                        List<QvDevice> list = new ArrayList<>();
                        if (resp.getContent() != null && resp.getContent().getDevices() != null
                                && resp.getContent().getDevices().getDeviceList() != null) {
                            for (FriendsGetSharedDevicesResp.Item item : resp.getContent().getDevices().getDeviceList()) {
                                QvDevice device = new QvDevice();
                                device.setUmid(item.getDeviceId());
                                device.setDevName(item.getDeviceName());
                                device.setWeekdays(item.getWeekdays());
                                device.setPeriods(item.getPeriods());
                                device.setPowers(item.getPowers());
                                list.add(device);
                            }
                        }
                        callBack.onGetDevList(list);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** friends-device-delete: removes devices shared to this account (compat form, whole devices). */
    public void friendDeleteDevice(List<QvDevice> devices, ResponseCallBack callBack) {
        // Takes whole QvDevice objects; the helper builds the request from them.
        send(UserAuthRequestHelper.friendDeleteDevice(devices), UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** friends-device-delete: removes devices shared to this account, by umid. */
    public void FriendsDeleteDevice(List<String> umids, ResponseCallBack callBack) {
        // Takes plain umids.
        send(UserAuthRequestHelper.friendDelDevice(umids), UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** friends-all-device-share-to: for each own device, the friends it is shared with. */
    public Observable<Map<String, List<QvUser>>> getAllDeviceShareTo() {
        // Needs a session. Emits a map keyed by device id. A reply without devices emits an empty
        // map rather than failing.
        return request(UserAuthRequestHelper.getAllDeviceShareTo(), AllDeviceShareToResp.class, true, false)
                .map(new Function<AllDeviceShareToResp, Map<String, List<QvUser>>>() {
                    @Override
                    public Map<String, List<QvUser>> apply(AllDeviceShareToResp resp) throws Exception {
                        // LinkedHashMap keeps the reply's device order. A repeated device id
                        // replaces the earlier list but keeps the first position.
                        Map<String, List<QvUser>> result = new LinkedHashMap<>();
                        if (resp.getContent() == null || resp.getContent().getDevices() == null) {
                            return result;
                        }
                        for (AllDeviceShareToResp.Device device : resp.getContent().getDevices()) {
                            List<QvUser> users = new ArrayList<>();
                            // A device without friends still gets an entry, mapped to an empty
                            // list.
                            if (device.getFriends() != null) {
                                for (AllDeviceShareToResp.Friend friend : device.getFriends()) {
                                    QvUser user = new QvUser();
                                    user.setAccount(friend.getAccount());
                                    user.setId(friend.getAccountId());
                                    user.setMemoName(friend.getMemoName());
                                    user.setPowers(friend.getPowers());
                                    user.setWeekdays(friend.getWeekdays());
                                    user.setPeriods(friend.getPeriods());
                                    user.setShareState(friend.getShareState());
                                    users.add(user);
                                }
                            }
                            result.put(device.getDeviceId(), users);
                        }
                        return result;
                    }
                });
    }

    /**
     * share-invitation-code-get: an invitation code for the device; the device handed back
     * carries invite page, code, owner account id and validity in minutes.
     */
    public void shareDeviceGetInvitationCode(final String umid, Integer hsDevice, final DeviceResponseCallBack callBack) {
        // The umid on the device handed back comes from the argument, not from the reply.
        send(UserAuthRequestHelper.shareDeviceGetCode(umid, hsDevice), ShareDeviceGetInvitationCodeResp.class, true, false,
                new RespCallBack<ShareDeviceGetInvitationCodeResp>() {
                    @Override
                    public void onResp(ShareDeviceGetInvitationCodeResp resp) {
                        ShareDeviceGetInvitationCodeResp.Content content = resp.getContent();
                        // Result 0 without content is reported as -1.
                        if (content == null) {
                            callBack.onFail(ERROR_COMMON);
                            return;
                        }
                        QvDevice device = new QvDevice();
                        device.setUmid(umid);
                        device.setInvitePage(content.getInvitePage());
                        device.setInviteCode(content.getInviteCode());
                        device.setAccountId(content.getOwnerId());
                        device.setExpireMinutes(content.getExpireMinutes());
                        callBack.onResult(device);
                    }

                    @Override
                    public void onFail(int code) {
                        callBack.onFail(code);
                    }
                });
    }

    /** share-invitation-accept: takes a device shared by invitation code. */
    public void shareDeviceAcceptInvitationCode(String umid, Integer hsDevice, String ownerId, String inviteCode, String account,
                                                ResponseCallBack callBack) {
        // Needs a session; result 0 reaches onResult(0).
        send(UserAuthRequestHelper.shareDeviceAcceptInvitation(umid, hsDevice, ownerId, inviteCode, account),
                UserAuthComResp.class, true, false, codeHandler(callBack));
    }

    /** nologin-share-create: a share group (link and code) of the device for no-login users. */
    public Observable<NoLoginShareCreateResp> noLoginShareCreate(String umid, String groupName, String limits, String powers) {
        // Emits the whole reply on result 0; the Observable is cold, so each subscription creates
        // another group.
        return request(UserAuthRequestHelper.noLoginShareInvitationCreate(umid, groupName, limits, powers),
                NoLoginShareCreateResp.class, true, false);
    }

    /**
     * nologin-share-accept: joins a share group. isCreate 1 creates the no-login account with the
     * given (sha256) password first, so no login is needed then.
     */
    public Observable<NoLoginShareAcceptResp> noLoginShareInvitationAccept(String umid, String code, String ownerId,
                                                                         String memoName, int isCreate, String password) {
        // isCreate picks how the command is sent. With 1, no session is required and the current
        // region is used. With 0, a session is required. Any other value, such as 2, sends without
        // a session and without switching region.
        return request(UserAuthRequestHelper.noLoginShareInvitationAccept(umid, code, ownerId, memoName, isCreate, password),
                NoLoginShareAcceptResp.class, isCreate == 0, isCreate == 1);
    }

    /** nologin-share-update */
    public Observable<Integer> noLoginShareInvitationUpdate(String id, String powers, String limits) {
        // Emits 0 on success.
        return requestCode(UserAuthRequestHelper.noLoginShareInvitationUpdate(id, powers, limits), true);
    }

    /** nologin-share-delete */
    public Observable<Integer> noLoginShareInvitationDelete(String id) {
        // Emits 0 on success.
        return requestCode(UserAuthRequestHelper.noLoginShareInvitationDelete(id), true);
    }

    /** nologin-share-list: the device's share groups. */
    public Observable<NoLoginShareListResp> noLoginShareInvitationList(String umid) {
        // Emits the whole reply on result 0.
        return request(UserAuthRequestHelper.noLoginShareInvitationList(umid), NoLoginShareListResp.class, true, false);
    }

    /** nologin-share-link: the page no-login users open to join. */
    public Observable<NoLoginShareGetLinkResp> noLoginShareGetLink() {
        // Needs a session; emits the whole reply.
        return request(UserAuthRequestHelper.noLoginShareGetLink(), NoLoginShareGetLinkResp.class, true, false);
    }

    /** nologin-share-unbind: leaves a device shared to this no-login account. */
    public Observable<Integer> noLoginShareUnbind(String umid) {
        // Emits 0 on success.
        return requestCode(UserAuthRequestHelper.noLoginShareUnbind(umid), true);
    }

    // ---------------------------------------------------------------------------------------
    // Result adapters

    private CallBackRespHandler headerHandler(CallBack callBack) {
        // Adapts a CallBack to the internal reply path: the header goes to onSuccess for result 0,
        // and the result to onFail otherwise.
        return new CallBackRespHandler(callBack);
    }

    /**
     * Only 0 is success here, so a 100101000 that reaches this point is reported through onFail.
     */
    private static void dispatchHeader(QvRespHeader header, CallBack callBack) {
        if (header.getResult() == RESULT_OK) {
            callBack.onSuccess(header);
        } else {
            callBack.onFail(header.getResult());
        }
    }

    /**
     * A named class rather than an anonymous one. It holds nothing but the wrapped callback.
     */
    private static class CallBackRespHandler implements RespCallBack<UserAuthComResp> {
        private final CallBack callBack;

        CallBackRespHandler(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onResp(UserAuthComResp resp) {
            dispatchHeader(resp.getHeader(), callBack);
        }

        @Override
        public void onFail(int code) {
            callBack.onFail(code);
        }
    }

    /**
     * Reduces a reply to its result code. ResponseCallBack.onResult only ever receives 0 from
     * here.
     */
    private RespCallBack<UserAuthComResp> codeHandler(final ResponseCallBack callBack) {
        return new RespCallBack<UserAuthComResp>() {
            @Override
            public void onResp(UserAuthComResp resp) {
                int result = resp.getHeader().getResult();
                if (result == RESULT_OK) {
                    callBack.onResult(RESULT_OK);
                } else {
                    callBack.onFail(result);
                }
            }

            @Override
            public void onFail(int code) {
                callBack.onFail(code);
            }
        };
    }

    /**
     * Trims before parsing, so " 4 " gives 4. A null, empty or non-numeric value falls back to 1.
     */
    private static int parseChannelNum(String channelNum) {
        if (!TextUtils.isEmpty(channelNum)) {
            try {
                return Integer.parseInt(channelNum.trim());
            } catch (NumberFormatException e) {
                LogUtil.e(e.toString());
            }
        }
        return 1;
    }

    // ---------------------------------------------------------------------------------------
    // Transport

    /** The reply as an Observable: emits it when its result is 0, fails with the code otherwise. */
    private <T extends UserAuthComResp> Observable<T> request(final QvRequestBody body, final Class<T> clazz,
                                                              final boolean needLogin, final boolean useCurrentGroup) {
        // Cold: nothing is sent until subscription, and each subscription queues and sends a new
        // task with a new seq.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                send(body, clazz, needLogin, useCurrentGroup, new RespCallBack<T>() {
                    @Override
                    public void onResp(T resp) {
                        // The Observable emits only on result 0. A 100101000 reply that
                        // dispatchReply let through becomes an error here.
                        int result = resp.getHeader().getResult();
                        if (result == RESULT_OK) {
                            emitter.onNext(resp);
                            emitter.onComplete();
                        } else {
                            EmitterUtils.onError(emitter, result);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        EmitterUtils.onError(emitter, code);
                    }
                });
            }
        });
    }

    /** A command without data as an Observable that emits 0. */
    private Observable<Integer> requestCode(QvRequestBody body, boolean needLogin) {
        // Always sent without switching to the current region. The reply content is dropped and 0
        // is emitted.
        return request(body, UserAuthComResp.class, needLogin, false).map(new Function<UserAuthComResp, Integer>() {
            @Override
            public Integer apply(UserAuthComResp resp) throws Exception {
                return RESULT_OK;
            }
        });
    }

    /**
     * Queues the command under a new seq and sends it. The callback gets the parsed reply for
     * result 0 (and 100101000, which the login and password-reset handlers act on), or the code.
     */
    private <T extends UserAuthComResp> void send(QvRequestBody body, Class<T> clazz, boolean needLogin,
                                                  boolean useCurrentGroup, final RespCallBack<T> callBack) {
        // createTask comes from UpChannelManager. The first listener receives failures as a code,
        // the second the parsed reply.
        Task<T, Object> task = createTask(body, clazz,
                new LoadListener<Object>() {
                    @Override
                    public void onResult(QvResult<Object> result) {
                        callBack.onFail(result.getCode());
                    }
                },
                new LoadListener<T>() {
                    @Override
                    public void onResult(QvResult<T> result) {
                        callBack.onResp(result.getResult());
                    }
                });
        // Both flags are read later by sendTask: needLogin for checkConnect, useCurrentGroup for
        // the region switch.
        task.setNeedLogin(needLogin);
        task.setNeedUseCurrentGroup(useCurrentGroup);
        sendTask(task);
    }

    private <T extends UserAuthComResp, V> void sendTask(final Task<T, V> task) {
        LogUtil.d("send data: " + task.getId() + " " + task.getRequestBody().getCommand());
        // Done before the upload, so the request goes to the current region group.
        if (task.isNeedUseCurrentGroup()) {
            QvLocationManager.getInstance().switchToCurrent();
        }
        // Queued before the upload, so that a reply coming down first still finds its task.
        addTask(task);
        // The upload waits for checkConnect to emit. This object is passed along as the login
        // checker.
        DownChannelManager.getInstance().checkConnect(task.isNeedLogin(), this)
                .flatMap(new Function<Long, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(Long aLong) throws Exception {
                        // The protocol is a property of the request body, not of the login mode.
                        return task.getRequestBody().isJsonProtocol() ? sendJsonData(task) : sendXmlData(task);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Only an acknowledgement; the reply comes down the down channel.
                        responseBody.close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The task is removed before failing it, so a late reply with the same seq
                        // finds no task. A TimeoutException maps to the inherited
                        // ERROR_TASK_TIMEOUT; anything else maps to -1.
                        LogUtil.printStackTrace(e);
                        removeTask(task);
                        task.getOrderListener().onResult(new QvResult<V>(e instanceof TimeoutException ? ERROR_TASK_TIMEOUT : ERROR_COMMON));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private <T extends UserAuthComResp, V> void reSendTask(Task<T, V> task) {
        // The old seq was already removed in handleDownChannelResponse. The resend is queued and
        // matched under a fresh id.
        task.setId(getRequestID());
        sendTask(task);
    }

    /**
     * The task id goes into the body as the seq. The endpoint depends on the login mode: 1 free
     * login, 2 third party, 3 Deli, and any other value the plain up channel.
     */
    private Observable<ResponseBody> sendXmlData(final Task task) {
        return RetrofitUtil.getUserApi().flatMap(new Function<UserApi, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(UserApi userApi) throws Exception {
                RequestBody requestBody = UserAuthRequestHelper.getRequestBody(task.getRequestBody().getRequestBody(), task.getId());
                switch (SDKConfig.getLoginMode()) {
                    case 1:
                        return userApi.upChannelForFreeLogin(requestBody);
                    case 2:
                        return userApi.upChannelForThird(requestBody);
                    case 3:
                        return userApi.upChannelForDeli(requestBody);
                    default:
                        return userApi.upChannel(requestBody);
                }
            }
        });
    }

    /**
     * Same routing as sendXmlData, with the task id placed in the JSON Envelope.
     */
    private Observable<ResponseBody> sendJsonData(final Task task) {
        return RetrofitUtil.getUserJsonApi().flatMap(new Function<UserJsonApi, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(UserJsonApi userJsonApi) throws Exception {
                Envelope requestBody = UserAuthJsonRequestHelper.getRequestBody(task.getRequestBody().getRequestBody(), task.getId());
                switch (SDKConfig.getLoginMode()) {
                    case 1:
                        return userJsonApi.upChannelForFreeLogin(requestBody);
                    case 2:
                        return userJsonApi.upChannelForThird(requestBody);
                    case 3:
                        return userJsonApi.upChannelForDeli(requestBody);
                    default:
                        return userJsonApi.upChannel(requestBody);
                }
            }
        });
    }

    /**
     * One message from the down channel: a reply (JSON when it starts with '{', else XML) is
     * matched to its task by seq, parsed into the task's reply type and dispatched; a
     * get-device-token message without seq goes to the receiveDevDynamicPwd callback.
     */
    private void handleDownChannelResponse(ResponseBody responseBody) {
        final String ret;
        try {
            // The body can be read only once, so the string is kept and used for every parse
            // below. A read error drops the message.
            ret = responseBody.string();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return;
        }
        if (TextUtils.isEmpty(ret)) {
            return;
        }
        // Leading whitespace is ignored when deciding between JSON and XML.
        final boolean isJson = ret.trim().startsWith("{");
        Task task = null;
        UserAuthComResp common = null;
        try {
            if (isJson) {
                // Parsed first into the base type only to reach the header's seq; the typed parse
                // comes later.
                common = getGson().fromJson(ret, UserAuthComResp.class);
                if (common != null && common.getHeader() != null) {
                    task = getTask(common.getHeader().getSeq());
                }
            } else {
                // The seq is found by string search, not by a full XML parse. A message without a
                // positive seq cannot be a reply.
                int seq = readXmlSeq(ret);
                if (seq > 0) {
                    task = getTask(seq);
                } else if (ret.contains("<command>" + UserAuthRequestHelper.COMMAND_DEVICE_TOKEN + "</command>")) {
                    onDeviceTokenPushed(getPersister().read(DevDynamicPwdResp.class, ret, false));
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return;
        }
        // Covers replies whose task has already timed out or failed, seqs never issued, and XML
        // without seq that is not a token push.
        if (task == null) {
            LogUtil.i("no task for down channel message");
            return;
        }
        // Removed first, so a reply is delivered once; a resend queues it again under a new seq.
        removeTask(task);
        final Task finalTask = task;
        final UserAuthComResp finalCommon = common;
        Observable.create(new ObservableOnSubscribe<UserAuthComResp>() {
            @Override
            public void subscribe(ObservableEmitter<UserAuthComResp> emitter) throws Exception {
                UserAuthComResp response;
                try {
                    if (isJson) {
                        // For JSON, the full typed parse is done only for result 0. Other results
                        // keep the base parse, which carries the header dispatchReply needs.
                        response = finalCommon.getHeader().getResult() == RESULT_OK
                                ? (UserAuthComResp) getGson().fromJson(ret, finalTask.getType()) : finalCommon;
                    } else {
                        // XML is always parsed into the task's reply type, whatever the result.
                        response = (UserAuthComResp) getPersister().read(finalTask.getType(), ret, false);
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    EmitterUtils.onError(emitter, ERROR_COMMON);
                    return;
                }
                emitter.onNext(response);
                emitter.onComplete();
            }
        }).subscribeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
                .observeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(new Observer<UserAuthComResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserAuthComResp response) {
                        dispatchReply(finalTask, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A parse failure has already been turned into -1 by the emitter above; it
                        // is passed to setTaskFail here.
                        LogUtil.e(e.toString());
                        setTaskFail(finalTask, ERROR_COMMON);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void dispatchReply(final Task task, UserAuthComResp response) {
        // A parse that yields no header cannot be routed by result, so the task is failed with -1.
        if (response == null || response.getHeader() == null) {
            setTaskFail(task, ERROR_COMMON);
            return;
        }
        int result = response.getHeader().getResult();
        switch (result) {
            case RESULT_OK:
            // Both codes go to the reply listener. An exception thrown by the handler is caught
            // and turns into a -1 failure, so the task still ends.
            case RESULT_OTHER_REGION:
                try {
                    task.getLoadListener().onResult(new QvResult<>(response));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    setTaskFail(task, ERROR_COMMON);
                }
                break;
            case RESULT_NOT_LOGIN:
                // The session is gone: log in again and resend once.
                isLogin = false;
                // For example, a task with retry count 1 drops to 0, logs in again and is resent.
                // If that resend also gets 100100001, the count is 0 and the task fails with
                // 100100001.
                if (task.getRetryCount() > 0 && qvUser != null) {
                    task.setRetryCount(task.getRetryCount() - 1);
                    reLogin(new LoginCallBack() {
                        @Override
                        public void onSuccess(QvRespHeader header, QvUser user) {
                            reSendTask(task);
                        }

                        @Override
                        public void onFail(int errCode) {
                            // A failed re-login is reported as 100100001, not as the login's own
                            // code.
                            setTaskFail(task, RESULT_NOT_LOGIN);
                        }
                    });
                } else {
                    setTaskFail(task, RESULT_NOT_LOGIN);
                }
                break;
            default:
                // Any other result is handed to setTaskFail with the result as the code.
                setTaskFail(task, result);
                break;
        }
    }

    /**
     * The stored device is updated before the receiver check, so a push changes stored data even
     * when nobody listens.
     */
    private void onDeviceTokenPushed(DevDynamicPwdResp resp) {
        final QvDevice device = dealWithDynamicPwd(resp);
        // Read once, so a receiver replaced meanwhile does not change who gets this push.
        final DevDynamicPwdGetCallBack receiver = devDynamicPwdReceiver;
        if (device == null || receiver == null) {
            return;
        }
        // Delivered through the main thread scheduler, since this runs on the thread that handed
        // over the down-channel message.
        Observable.just(device).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvDevice>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(QvDevice qvDevice) {
                receiver.onResult(qvDevice);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** The seq of an XML reply's header ("<seq>42</seq>"), or 0 when it has none. */
    private static int readXmlSeq(String xml) {
        // Uses the first "<seq>" and the first "</seq>". For "<seq>42</seq>", start + 5 skips the
        // five characters of the opening tag, and the text " 42 " trims to 42.
        int start = xml.indexOf("<seq>");
        int end = xml.indexOf("</seq>");
        // A missing closing tag gives -1, which is below any start found, so the result is 0.
        if (start < 0 || end < start) {
            return 0;
        }
        try {
            // An empty or non-numeric value, as in "<seq></seq>", throws and gives 0. A negative
            // number is returned as is and fails the caller's seq > 0 check.
            return Integer.parseInt(xml.substring(start + 5, end).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Persister getPersister() {
        // Created on first use in each thread and reused after that by the same thread.
        if (threadLocalXml.get() == null) {
            threadLocalXml.set(new Persister());
        }
        return threadLocalXml.get();
    }

    private Gson getGson() {
        // Same per-thread lazy creation as getPersister.
        if (threadLocalJson.get() == null) {
            threadLocalJson.set(new Gson());
        }
        return threadLocalJson.get();
    }
}

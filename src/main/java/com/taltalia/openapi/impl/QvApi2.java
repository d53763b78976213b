/*
 * Implements the SDK's account and device API as a process-wide singleton that builds request
 * bodies with the UserAuth request helpers and hands them to the shared QvAuthManager, which sends
 * them and reports through the caller's listener. Calls that return typed data also pass a
 * response class and a converter listener that maps the reply content into SDK entities such as
 * QvDevice or QvDeviceBindInfo. Plain passwords are hashed with QvEncrypt.sha256 before they go
 * into a request. JNI device-state and LAN-search calls run on an RxJava io thread, and their
 * results come back on the Android main thread. In no-login mode, device binding chains a free
 * registration, local storage of the generated credentials and a login before it answers.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.api.QvApiInterface;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QvApi2 implements QvApiInterface {

    /**
     * Every method sends through this one QvAuthManager, so login state and the cached QvUser are
     * shared by all calls on the singleton.
     */
    QvAuthManager manager = QvAuthManager.getInstance();

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static final QvApi2 instance = new QvApi2();
    }

    // 获取单例
    public static QvApi2 getInstance() {
        // Always returns the same instance, so state held by the manager is shared across callers.
        return QvApi2.SingletonHolder.instance;
    }

    /**
     * Private so that instances can only come from the holder.
     */
    private QvApi2() {
    }

    @Override
    public void accountRegisterSend(String account, String mobileAuthCode, SimpleLoadListener listener) {
        // Sends the account and SMS code as a phone authentication request; the listener only
        // receives the result code.
        manager.sendData(true, false, UserAuthRequestHelper.userAuthByPhone(account, mobileAuthCode), listener);
    }

    /**
     * 通过手机注册
     *
     * @param mobile     手机号码
     * @param password   账号密码
     * @param authCode   手机验证码
     */
    @Override
    public void accountRegisterByPhoneNum(String mobile, String password, String authCode, SimpleLoadListener listener) {
        // Uses activeWay 1, so accountRegister checks that the mobile field is non-empty and picks
        // "auth-mobile"; the password is hashed here, so the QvUser never holds the plain text.
        accountRegister(new QvUser("", QvEncrypt.sha256(password), 0, authCode, "", "", "", mobile), 1, listener);
    }

    /**
     * 通过邮箱注册
     *
     * @param authenticationType 认证类型
     * @param email              邮箱地址
     * @param password           账号密码
     * @param nickName           昵称
     * @param securityCode       安全码
     */
    @Override
    public void accountRegisterByEmail(int authenticationType, String email, String password, String nickName, String securityCode, SimpleLoadListener listener) {
        // Uses activeWay 2, so the email must be non-empty and the register type becomes
        // "auth-email"; the authenticationType argument is not read here.
        accountRegister(new QvUser("", QvEncrypt.sha256(password), 0, securityCode, nickName, "", email, ""), 2, listener);
    }

    /**
     * 帐号注册
     *
     * @param user          QvUser对象
     * @param activeWay     激活方式 0:邮箱激活 1:短信激活 2：邮箱验证码激活
     */
    public void accountRegister(QvUser user, int activeWay, SimpleLoadListener listener) {
        // Maps activeWay to the register type sent to the server, or stops early with a negative
        // code; for example activeWay 1 with an empty mobile reports -10002 and sends nothing.
        String registerType;
        switch (activeWay) {
            case 0:
                // Email activation can only proceed with a non-empty email; otherwise -10001 goes
                // to the listener.
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);
                    return;
                }
                registerType = "email";
                break;
            case 1:
                if (TextUtils.isEmpty(user.getMobile())) {
                    LogUtil.e("mobile is empty");
                    listener.onResult(-10002);
                    return;
                }
                registerType = "auth-mobile";
                break;
            case 2:
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);
                    return;
                }
                registerType = "auth-email";
                break;
            // Any activeWay outside 0 to 2 is rejected locally with -10003, before any network
            // call.
            default:
                LogUtil.e("active way error");
                listener.onResult(-10003);
                return;

        }
        manager.sendData(true, false, UserAuthRequestHelper.getAccountRegisterReqBody(user, registerType), listener);
    }

    @Override
    public void thirdCreateToken(final String connectToken, String connectTokenSecret, String authorizer, final LoadListener<String> listener) {
        // The caller's listener and a converter are both handed to the task; the converter reduces
        // the register reply to just its account id string.
        UpChannelManager.Task t = manager.createTask(
                UserAuthRequestHelper.thirdJoinRegister(connectToken, connectTokenSecret, authorizer),
                ThirdJoinRegisterResp.class,
                listener,
                new LoadListener<ThirdJoinRegisterResp>() {
                    @Override
                    public void onResult(QvResult<ThirdJoinRegisterResp> objectQvResult) {
                        // Reads getResult().getContent() without a null check, so it relies on the
                        // converter only being called with a filled reply.
                        listener.onResult(new QvResult<String>(objectQvResult.getResult().getContent().getAccountId()));
                    }
                });
        // The third-party join has to run before any login exists, so the need-login flag is
        // cleared, and the task is tied to the current region group.
        t.setNeedLogin(false);
        t.setNeedUseCurrentGroup(true);
        manager.sendData(t);
    }

    @Override
    public void userLogin(String name, String password, LoadListener<QvUser> listener) {
        QvUser user = new QvUser();
        user.setAccount(name);
        // A 64-character password is taken as an existing SHA-256 hex digest and passed through,
        // and an empty or null one is left unchanged; anything else is hashed, so "abc" is sent as
        // its 64-character digest.
        user.setPwd(TextUtils.isEmpty(password) ? password : password.length() == 64 ? password : QvEncrypt.sha256(password));
        user.setAuthCode("");
        user.setType(0);
        // The manager performs the login and the listener receives the resulting QvUser.
        manager.login(user, listener);
    }


    @Override
    public void authorizeTokenLogin(String userId, String authorizeToken, LoadListener<QvUser> loadListener) {
        QvUser user = new QvUser();
        user.setAccount(userId);
        // Carries the authorize token in place of a password; the manager's token login path reads
        // it from the QvUser.
        user.setToken(authorizeToken);
        user.setAuthCode("");
        user.setType(0);
        manager.authorizeTokenLogin(user, loadListener);
    }

    /**
     * 通过邮箱发送重置密码链接
     *
     * @param accountAttr 邮箱地址
     */
    @Override
    public void resetPasswordSendByEmail(String accountAttr, SimpleLoadListener listener) {
        // Uses the "email" reset type, which sends a reset link rather than a code.
        resetUserPwd(accountAttr, "email", listener);
    }

    /**
     * 通过发送验证码方式重置密码
     *
     * @param activeWay   0:手机 1:邮箱
     * @param accountAttr 邮箱地址|手机号码
     */
    @Override
    public void resetPasswordBySendCode(int activeWay, String accountAttr, SimpleLoadListener listener) {
        // Maps 0 to "auth-mobile" and 1 to "auth-email"; any other value reports -10004 without
        // sending a request.
        switch (activeWay) {
            case 0:
                resetUserPwd(accountAttr, "auth-mobile", listener);
                break;
            case 1:
                resetUserPwd(accountAttr, "auth-email", listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    // 通过邮箱或手机号重置密码
    private void resetUserPwd(String accountAttr, String resetPswPhone, final SimpleLoadListener listener) {
        // Only the account field is filled in, because the reset request just needs to identify
        // the user by email or phone.
        QvUser user = new QvUser();
        user.setAccount(accountAttr);
        // Reduces a typed result to its code for the simple listener; it is passed to createTask
        // as the listener that receives the plain result.
        final LoadListener resultListener = new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> objectQvResult) {
                listener.onResult(objectQvResult.getCode());
            }
        };
        UpChannelManager.Task task = manager.createTask(
                UserAuthRequestHelper.resetUserPwd(user, resetPswPhone),
                UserPswResetResp.class,
                resultListener,
                new LoadListener<UserPswResetResp>() {
                    @Override
                    public void onResult(QvResult<UserPswResetResp> userPswResetRespQvResult) {
                        // On success the reply header is checked before the code is forwarded,
                        // because the server can point the account at another region.
                        UserPswResetResp resp = userPswResetRespQvResult.getResult();
                        // 需要切换到目标区域后重试
                        if (resp.getHeader().getResult() == 100101000) {
                            // Switches the current region group to the redirect region and then
                            // repeats the whole request, so the retry is built and sent against
                            // the new group; each redirect reply starts another attempt.
                            QvLocationManager.getInstance().switchToTargetGroup(resp.getContent().getRedirectRegionId());
                            resetUserPwd(accountAttr, resetPswPhone, listener);
                        } else {
                            listener.onResult(userPswResetRespQvResult.getCode());
                        }
                    }
                });
        // The user is not logged in while resetting a password, so the task is sent without the
        // need-login flag.
        task.setNeedLogin(false);
        manager.sendData(task);
    }

    /**
     * 通过验证码重置密码
     *
     * @param activeWay   0:手机 1:邮箱
     * @param accountAttr 邮箱地址|手机号码
     * @param password    要重新设定的密码
     * @param authCode    验证码
     */
    @Override
    public void resetPasswordBySendCodeVerify(int activeWay, String accountAttr, String password, String authCode, SimpleLoadListener listener) {
        // Resets with the code and the hashed new password in one request; the request body does
        // not depend on activeWay.
        manager.sendData(false, false, UserAuthRequestHelper.resetUserPwdByPhone(accountAttr, authCode, QvEncrypt.sha256(password)),
                listener);
    }

    /**
     * 退出登录
     */
    @Override
    public void loginOUt(SimpleLoadListener listener) {
        // Logs out from the alarm server using the stored client and account ids; the call runs on
        // an io thread and checkResult turns the reply into the listener's code on the main
        // thread.
        QvAlarmCore.getInstance().alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.checkResult(listener));
    }

    @Override
    public void accountModifyNickName(String nickName, SimpleLoadListener listener) {
        // Only the nickname is sent, and the listener gets the plain result code.
        manager.sendData(UserAuthRequestHelper.AccountInfoModify(nickName), listener);
    }

    @Override
    public void accountModifyPassword(String oldPassword, final String newPassword, final SimpleLoadListener listener) {
        // Both passwords are hashed before they are sent, matching the hashed form used at login.
        manager.sendData(
                UserAuthRequestHelper.getPasswordModifyReqBody(QvEncrypt.sha256(oldPassword), QvEncrypt.sha256(newPassword)),
                new SimpleLoadListener() {
                    @Override
                    public void onResult(int i) {
                        // Only on code 0 is the cached user's password replaced with the new hash,
                        // so later use of manager.getQvUser() sees the new password while a failed
                        // change keeps the old one.
                        if (i == 0) {
                            manager.getQvUser().setPwd(QvEncrypt.sha256(newPassword));
                        }
                        listener.onResult(i);
                    }
                });
    }

    @Override
    public void bindDevice(String umid, final String name, String authCode, final String verifyCode, final LoadListener<QvDevice> listener) {
        // The device object is built here and filled in by the reply handler, so the listener
        // receives this same instance.
        final QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(name);
        // The user-entered auth code is encoded with EncodeDevicePassword, and typeOfPwdEncrypted
        // is set to 1 to say so; setDeviceInfo later overwrites the auth code with the server's
        // value.
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(authCode));
        device.setTypeOfPwdEncrypted(1);
        // No-login mode without a stored user name means no account exists yet, so the first bind
        // also creates one with a random UUID password.
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // 如果没登录并且没有注册过的采用自由注册的方式绑定设备
            final String noLoginPassword = UUID.randomUUID().toString();
            // Registration sends only the SHA-256 of the UUID; later, userLogin receives the
            // 36-character raw UUID, which is not 64 characters long, so it hashes it again and
            // the two match.
            UpChannelManager.Task t = manager.createTask(UserAuthRequestHelper.getUserFreeRegisterReqBody(device, QvEncrypt.sha256(noLoginPassword)),
                    UserFreeRegisterResp.class,
                    listener,
                    new LoadListener<UserFreeRegisterResp>() {
                        @Override
                        public void onResult(QvResult<UserFreeRegisterResp> userFreeRegisterRespQvResult) {
                            UserFreeRegisterResp.Content content = userFreeRegisterRespQvResult.getResult().getContent();
                            String noLoginUserName = content.getAccount();
                            // The generated name and password are stored before login, so later
                            // binds see a non-empty user name and take the normal bind path.
                            SpUtil.getInstance().setNoLoginUserName(noLoginUserName);
                            SpUtil.getInstance().setNoLoginPassword(noLoginPassword);
                            QvAccountInfo accountInfo = new QvAccountInfo();
                            // The stored account info records the region group current at this
                            // moment, alongside the generated account name.
                            accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                            accountInfo.setAccount(noLoginUserName);
                            SpUtil.getInstance().setAccountInfo(accountInfo);
                            setDeviceInfo(device,
                                    content.getDynamicPwd(),
                                    content.getPwdExpired(),
                                    content.getDataEncodeKey(),
                                    content.getIsDefaultOutAuthcode(),
                                    content.getDefaultOutAuthCode(),
                                    content.getTransparentbasedata(),
                                    content.getAuthCode(),
                                    content.getType(),
                                    content.getModel(),
                                    content.getChannelNum());
                            // Logs in with the new credentials before answering; a failed login
                            // forwards its code, so the device is only returned once a session
                            // exists.
                            userLogin(noLoginUserName, noLoginPassword, new LoadListener<QvUser>() {
                                @Override
                                public void onResult(QvResult<QvUser> qvUserQvResult) {
                                    if (!qvUserQvResult.retSuccess()) {
                                        listener.onResult(new QvResult<QvDevice>(qvUserQvResult.getCode()));
                                    } else {
                                        listener.onResult(new QvResult<>(device));
                                    }
                                }
                            });
                        }
                    });
            // Free registration runs before any login, so the need-login flag is cleared and the
            // current region group is used.
            t.setNeedLogin(false);
            t.setNeedUseCurrentGroup(true);
            manager.sendData(t);
        } else {
            // Converter shared by both bind request formats; it fills the device from the reply
            // and returns it.
            LoadListener resultListener = new LoadListener<DevBindResp>() {
                @Override
                public void onResult(QvResult<DevBindResp> qvResult) {
                    DevBindResp.Content content = qvResult.getResult().getContent();
                    setDeviceInfo(device,
                            content.getDynamicPwd(),
                            content.getPwdExpired(),
                            content.getDataEncodeKey(),
                            content.getIsDefaultOutAuthcode(),
                            content.getDefaultOutAuthCode(),
                            content.getTransparentBasedata(),
                            content.getAuthCode(),
                            content.getType(),
                            content.getModel(),
                            content.getChannelNum());
                    listener.onResult(new QvResult<QvDevice>(device));
                }
            };
            // An empty verify code keeps the original bind request; a non-empty one switches to
            // the JSON bindDeviceV2 request that carries it.
            if (TextUtils.isEmpty(verifyCode)) {
                manager.sendData(UserAuthRequestHelper.getBindDeviceReqBody(device), DevBindResp.class, listener, resultListener);
            } else {
                manager.sendData(UserAuthJsonRequestHelper.bindDeviceV2(device, verifyCode), DevBindResp.class, listener, resultListener);
            }
        }
    }

    /**
     * Copies the server's bind reply fields into the device; used by both the free-register path
     * and the normal bind path.
     */
    private void setDeviceInfo(QvDevice device,
                               String dynamicPwd,
                               String pwdExpired,
                               String dataEncodeKey,
                               int isDefaultOutAuthcode,
                               String defaultOutAuthCode,
                               String TransparentBasedata,
                               String authCode,
                               String type,
                               String deviceModel,
                               String deviceChannelCount) {
        device.setPassword(dynamicPwd);
        device.setPwdExpiredTime(pwdExpired);
        device.setDataEncodeKey(dataEncodeKey);
        device.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        device.setDefaultOutAuthcode(defaultOutAuthCode);
        device.setTransparentBasedata(TransparentBasedata);
        // Replaces the locally encoded auth code set in bindDevice with the value the server
        // returned.
        device.setAuthCode(authCode);
        device.setType(type);
        device.setModel(deviceModel);
        // The channel count defaults to 1: null, "" or an unparsable value such as "abc" leaves 1,
        // while "4" gives 4.
        int chanelCount = 1;
        if (!TextUtils.isEmpty(deviceChannelCount)) {
            try {
                chanelCount = Integer.parseInt(deviceChannelCount);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        device.setChannelNum(chanelCount);
        // Called last, after every device field above has been set on the device.
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);

    }

    @Override
    public void unbindDevice(QvDevice device, boolean isShared, SimpleLoadListener listener) {
        // A shared device is only removed from the friend share list, and the request used depends
        // on the mode.
        if (isShared) {
            // 从好友分享列表删除，非真正解绑
            if (SDKConfig.isNoLoginMode()) {
                // In no-login mode the share is removed by umid alone.
                manager.sendData(UserAuthRequestHelper.noLoginShareUnbind(device.getUmid()), listener);
            } else if (SDKVariates.isCompatHsDevice()) {
                List<QvDevice> devices = new ArrayList<>(1);
                devices.add(device);
                manager.sendData(UserAuthRequestHelper.friendDeleteDevice(devices), listener);
            } else {
                List<String> umids = new ArrayList<>();
                umids.add(device.getUmid());
                manager.sendData(UserAuthRequestHelper.friendDelDevice(umids), listener);
            }
        } else {
            // 自己的设备，真正解绑
            manager.sendData(
                    UserAuthRequestHelper.getDevUnbindReqBody(device),
                    listener);
        }
    }

    @Override
    public void getDeviceBindStatus(String umid, boolean uid, LoadListener<QvDeviceBindInfo> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        // The uid flag selects cloud type 2, otherwise 1, for the status query.
        device.setCloudType(uid ? 2 : 1);
        manager.sendData(
                UserAuthRequestHelper.getDevBindingStatusReqBody(device),
                DevBindingStatusQueryResp.class,
                listener,
                new LoadListener<DevBindingStatusQueryResp>() {
                    @Override
                    public void onResult(QvResult<DevBindingStatusQueryResp> responseQvResult) {
                        QvDeviceBindInfo devBindInfo = new QvDeviceBindInfo();
                        DevBindingStatusQueryResp.Content content = responseQvResult.getResult().getContent();
                        devBindInfo.setCurrent(content.getCurrent());
                        devBindInfo.setLimits(content.getLimits());
                        // When the reset-code flag is present, the upper limit also needs it above
                        // 0; for example status 1 with isResetCodeUsed 0 gives false, and with it
                        // null gives true.
                        if (content.getIsResetCodeUsed() != null) {
                            devBindInfo.setUpperLimit(content.getStatus() > 0 && content.getIsResetCodeUsed() > 0);
                        } else {
                            devBindInfo.setUpperLimit(content.getStatus() > 0);
                        }
                        // An unregistered reply (null isRegistered) forces weak bind off; when
                        // registered, the flag is only set if isSupportWeakBind is present, true
                        // only for 1, and otherwise keeps the QvDeviceBindInfo default.
                        if (content.getIsRegistered() == null) {
                            devBindInfo.setSupportWeakBind(false);
                        } else {
                            if (content.getIsSupportWeakBind() != null) {
                                devBindInfo.setSupportWeakBind(content.getIsSupportWeakBind() == 1);
                            }
                        }
                        listener.onResult(new QvResult<>(devBindInfo));
                    }
                });
    }

    @Override
    public void getDeviceOnlineStatus(final String uid, final SimpleLoadListener listener) {
        // Wraps the blocking JNI state query so that it runs on an io thread and the integer
        // status reaches the listener on the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                e.onNext(getDeviceOnlineStatusDirect(uid));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer status) {
                        listener.onResult(status);
                    }

                    // Errors are only logged; the listener is not called in that case.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int getDeviceOnlineStatusDirect(String uid) {
        // Synchronous JNI call; the caller's thread blocks until it returns, which is why
        // getDeviceOnlineStatus moves it to io.
        return QvJniApi.getDevState(uid);
    }

    @Override
    public void getDeviceList(final LoadListener<List<QvDevice>> listLoadListener) {
        // The DIRECT_SHARE_DEVICE config flag is sent as 1 or 0 in the list request.
        manager.sendData(
                UserAuthRequestHelper.getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0),
                false,
                DeviceListResp.class,
                listLoadListener,
                new LoadListener<DeviceListResp>() {
                    @Override
                    public void onResult(QvResult<DeviceListResp> deviceListRespQvResult) {
                        // A failed reply forwards only its code, typed as a device-list result so
                        // that the same listener type can take it.
                        if (!deviceListRespQvResult.retSuccess()) {
                            dealWithCallback(listLoadListener, new QvResult<List<QvDevice>>(deviceListRespQvResult.getCode()));
                        } else {
                            // QvDeviceHelper converts the raw list reply into QvDevice objects,
                            // and the result is posted to the main thread through
                            // dealWithCallback.
                            List<QvDevice> qvDevices = QvDeviceHelper.getInstance().getDeviceList(deviceListRespQvResult.getResult());
                            dealWithCallback(listLoadListener, new QvResult<>(qvDevices));
                        }
                    }
                });
    }

    @Override
    public void deviceModifyName(String umid, String newName, boolean isMemo, Integer channelId, SimpleLoadListener listener) {
        // isMemo selects the memo request instead of the name request; both carry the umid, the
        // new name and the optional channel id.
        if (isMemo) {
            manager.sendData(UserAuthRequestHelper.deviceModifyMemo(umid, channelId, newName), listener);
        } else {
            manager.sendData(UserAuthRequestHelper.deviceModifyName(umid, newName, channelId), listener);
        }
    }

    @Override
    public void getLanOnlineDevice(LoadListener<List<QvDevice>> listener) {
        // LAN search runs inside an Observable, and QvOpenComHelper.doRxJavaFunction subscribes it
        // and delivers the list to the listener.
        QvOpenComHelper.doRxJavaFunction(listener, Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> e) throws Exception {
                e.onNext(QvJniApi.getLanSearchDevices());
                e.onComplete();
            }
        }));
    }

    @Override
    public void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener) {
        // Same flow as getLanOnlineDevice, but the JNI call returns the detailed LAN search info.
        QvOpenComHelper.doRxJavaFunction(listener, Observable.create(new ObservableOnSubscribe<List<QvLanSearchInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvLanSearchInfo>> e) throws Exception {
                e.onNext(QvJniApi.getLanSearchInfo());
                e.onComplete();
            }
        }));
    }

    @Override
    public void getDeviceDynamicPwd(String umid, SimpleLoadListener listener) {
        // Delegated entirely to the manager, which handles the dynamic password request for this
        // umid.
        manager.getDeviceDynamicPwd(umid, listener);
    }

    @Override
    public void setDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener listener) {
        // Held by the manager, so device info changes reported there reach this listener.
        manager.setOnDeviceInfoChangeListener(listener);
    }

    @Override
    public void getSubDeviceList(List<String> umids, final LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        manager.sendData(UserAuthJsonRequestHelper.getSubDeviceList(umids), false, GetSubDeviceListResp.class, listener, new LoadListener<GetSubDeviceListResp>() {
            @Override
            public void onResult(QvResult<GetSubDeviceListResp> objectQvResult) {
                // A null list from the helper is reported as code -1; otherwise the list is posted
                // through dealWithCallback on the main thread.
                List<QvDeviceAttachmentInfo> deviceList = QvDeviceHelper.getInstance().getAttachmentInfo(objectQvResult.getResult());
                dealWithCallback(listener, deviceList != null ? new QvResult<>(deviceList) : new QvResult<List<QvDeviceAttachmentInfo>>(-1));
            }
        });
    }

    @Override
    public void setSubDeviceVisibility(String xmDeviceId, List<QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener) {
        // Sends the visibility flags of the listed sub-devices of one parent device id as a JSON
        // request.
        manager.sendData(UserAuthJsonRequestHelper.setSubDeviceVisibility(xmDeviceId, subDevices), listener);
    }

    @Override
    public void bindHsDevice(QvDevice device, SimpleLoadListener listener) {
        // The whole device is serialized into the request; the listener gets only the result code.
        manager.sendData(UserAuthRequestHelper.bindHsDevice(device), listener);
    }

    @Override
    public void updateHsDevice(QvDevice device, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.updateHsDevice(device), listener);
    }

    @Override
    public boolean isLoginSuccess() {
        // Reflects the manager's login flag, so it turns true after a successful userLogin or
        // token login through this API.
        return manager.isLogin();
    }

    // 在主线程回调结果
    private <T> void dealWithCallback(final LoadListener<T> listener, final QvResult<T> result) {
        // Emits a single dummy 0 only to move delivery to the Android main thread, where the
        // already built result is passed to the listener; the emitted value is ignored.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}

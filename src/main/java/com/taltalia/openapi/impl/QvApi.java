/*
 * Singleton facade that turns caller requests for account registration, login, password reset,
 * logout, device binding and unbinding, device listing, renaming, status queries and LAN search
 * into calls on the user-auth core, the alarm core and the native player API, then reports
 * outcomes through the caller's listener. Each method builds the request entity, a QvUser or
 * QvDevice, and hashes or encodes secrets with QvEncrypt where the request needs it. It then
 * adapts the core's reply into a QvResult or a plain int code: callback-style calls are wrapped by
 * hand, and observable-style calls go through helpers inherited from the base class. State lives
 * outside this class: the core keeps the logged-in user, SpUtil keeps the no-login account
 * credentials, and QvDeviceHelper records device model info after a bind. In no-login mode,
 * bindDevice chains a free registration and then userLogin before it reports the device.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.api.QvApiInterface;
import com.taltalia.openapi.base.QvBaseImpl;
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
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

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

/**
 * Declares no fields of its own; everything it reads or writes belongs to the cores, SDKConfig,
 * SDKVariates, SpUtil or QvDeviceHelper.
 */
public class QvApi extends QvBaseImpl implements QvApiInterface {

    /**
     * Private so the holder below is the only place an instance is created.
     */
    private QvApi() { }

    /**
     * Holder idiom: the instance is built when getInstance first touches SingletonHolder, and JVM
     * class initialisation guarantees that happens once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final QvApi instance = new QvApi();
    }

    public static QvApi getInstance() {
        return QvApi.SingletonHolder.instance;
    }

    @Override
    public void accountRegisterSend(String phoneNum, String password, final SimpleLoadListener listener) {
        // The core's reply is turned into an int code for the listener by the inherited
        // dealWithCommonResult.
        QvUserAuthCore.getInstance().sendAuthCodeToPhone(phoneNum, password,  dealWithCommonResult(listener));
    }

    @Override
    public void accountRegisterByPhoneNum(String phoneNum, String nickName, String password, final SimpleLoadListener listener) {
        // The entity is filled positionally; the nickname is SHA-256 hashed before sending, and
        // registration type 1 is passed to the core.
        QvUser user = new QvUser("", QvEncrypt.sha256(nickName), 0, password, "", "", "", phoneNum);
        QvUserAuthCore.getInstance().accountRegister(user, 1, dealWithCommonResult(listener));
    }

    @Override
    public void accountRegisterByEmail(int type, String nickName, String password, String confirmPwd, String email, SimpleLoadListener listener) {
        // Same positional entity as the phone path, but with the email and confirmation password
        // in their own slots and the caller's type forwarded instead of a fixed 1.
        QvUser user = new QvUser("", QvEncrypt.sha256(nickName), 0, email, password, "", confirmPwd, "");
        QvUserAuthCore.getInstance().accountRegister(user, type, dealWithCommonResult(listener));
    }

    @Override
    public void thirdCreateToken(String openId, String accessToken, String userName, LoadListener<String> loadListener) {
        // The user name is hashed before the request, and the response is observed on the Android
        // main thread, so the listener runs there.
        QvUserAuthCore.getInstance().thirdJoinRegister(openId, accessToken, QvEncrypt.sha256(userName))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ThirdJoinRegisterResp>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ThirdJoinRegisterResp thirdJoinRegisterResp) {
                QvResult<String> qvResult = new QvResult<>();
                // The code always comes from the response header; the account id is set only when
                // both content and id are present, otherwise the result stays unset.
                qvResult.setCode(thirdJoinRegisterResp.getHeader().getResult());
                if (null != thirdJoinRegisterResp.getContent() && null != thirdJoinRegisterResp.getContent().getAccountId()){
                    qvResult.setResult(thirdJoinRegisterResp.getContent().getAccountId());
                }
                loadListener.onResult(qvResult);
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors are handed to the inherited dealWithError with the same listener.
                dealWithError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void userLogin(String account, String password, LoadListener<QvUser> loadListener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        // a 64-character password is taken as already hashed
        if (!TextUtils.isEmpty(password) && password.length() != 64){
            password = QvEncrypt.sha256(password);
        }
        user.setPwd(password);
        user.setAuthCode("");
        user.setType(0);
        // One raw-typed result object serves both outcomes: on success the code is the server
        // header's result and the user is attached, and on failure only the error code is set.
        final QvResult result = new QvResult();
        QvUserAuthCore.getInstance().userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser user) {
                result.setCode(header.getResult());
                result.setResult(user);
                loadListener.onResult(result);
            }

            @Override
            public void onFail(int errCode) {
                result.setCode(errCode);
                loadListener.onResult(result);
            }
        });
    }

    @Override
    public void authorizeTokenLogin(String accountId, String token, LoadListener<QvUser> loadListener) {
        // Token login carries the account id and token instead of a password; the rest of the flow
        // matches userLogin.
        QvUser qvUser = new QvUser();
        qvUser.setAccount(accountId);
        qvUser.setToken(token);
        qvUser.setAuthCode("");
        qvUser.setType(0);
        final QvResult result = new QvResult();
        QvUserAuthCore.getInstance().authorizeTokenLogin(qvUser, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser user) {
                result.setCode(header.getResult());
                result.setResult(user);
                loadListener.onResult(result);
            }

            @Override
            public void onFail(int errCode) {
                result.setCode(errCode);
                loadListener.onResult(result);
            }
        });
    }


    @Override
    public void resetPasswordSendByEmail(String nickName, final SimpleLoadListener listener) {
        QvUser qvUser = new QvUser();
        qvUser.setAccount(nickName);
        // The account name alone identifies the user, and the "email" mode string selects the
        // reset channel in the core.
        QvUserAuthCore.getInstance().resetUserPwd(qvUser, "email", dealWithCommonResult(listener));
    }

    @Override
    public void resetPasswordBySendCode(int type, String nickName, final SimpleLoadListener listener) {
        QvUser qvUser = new QvUser();
        qvUser.setAccount(nickName);
        // Type picks the reset channel: 0 sends "auth-mobile" and 1 sends "auth-email".
        switch (type) {
            case 0://手机
                QvUserAuthCore.getInstance().resetUserPwd(qvUser, "auth-mobile",  dealWithCommonResult(listener));
                break;
            case 1://邮箱
                QvUserAuthCore.getInstance().resetUserPwd(qvUser, "auth-email", dealWithCommonResult(listener));
                break;
            default:
                // Any other type, such as 2, sends no request and reports -10004 straight to the
                // listener.
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void resetPasswordBySendCodeVerify(int type, String phone , String linkmanphone, String authCode, final SimpleLoadListener listener){
        // linkmanphone is SHA-256 hashed before it is passed, while phone and authCode go as
        // given.
        QvUserAuthCore.getInstance().resetUserPwdByPhone(phone, authCode, QvEncrypt.sha256(linkmanphone),
                         dealWithCommonResult(listener));
    }

    @Override
    public void loginOUt(final SimpleLoadListener listener) {
        // Logs out of the alarm server using the client and account ids held in SDKVariates; the
        // request runs on the io scheduler and the result arrives on the main thread through
        // dealWithResult.
        QvAlarmCore.getInstance().alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(dealWithResult(listener));
    }

    @Override
    public void accountModifyNickName(String nickName, final SimpleLoadListener listener) {
        // Success and failure both forward the core's code unchanged, so the caller tells them
        // apart only by the value.
        QvUserAuthCore.getInstance().AccountInfoModify(nickName, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int errCode) {
                listener.onResult(errCode);
            }

            @Override
            public void onFail(int errCode) {
                listener.onResult(errCode);
            }
        });
    }

    @Override
    public void accountModifyPassword(final String oldPwd, final String newPwd, final SimpleLoadListener listener) {
        // Both passwords are hashed before sending, and the caller's listener is wrapped so the
        // cached user can be updated before the caller sees the code.
        QvUserAuthCore.getInstance().passwordModify(QvEncrypt.sha256(oldPwd), QvEncrypt.sha256(newPwd), dealWithCommonResult(new SimpleLoadListener() {
            @Override
            public void onResult(int errCode) {
                // On code 0, the cached user's password becomes the hash of the new one so later
                // use of the cached user matches the server; the null check covers the case where
                // no user is cached.
                if (errCode == 0
                        && null != QvUserAuthCore.getInstance().getQvUser()) {
                    QvUserAuthCore.getInstance().getQvUser().setPwd(QvEncrypt.sha256(newPwd));
                }
                listener.onResult(errCode);
            }
        }));
    }

    @Override
    public void bindDevice(final String umid, final String deviceName, final String password, final String deviceChannelName, final LoadListener<QvDevice> listener) {
        final QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(umid);
        qvDevice.setDevName(deviceName);
        // The plain password is encoded for the device, and encryption type 1 marks it as already
        // encoded.
        qvDevice.setAuthCode(QvEncrypt.EncodeDevicePassword(password));
        qvDevice.setTypeOfPwdEncrypted(1);
        // Only in no-login mode with no saved account name does the bind first create an anonymous
        // account; once a name is stored, later binds take the ordinary path below.
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // A random UUID string serves as the account password: its SHA-256 hash goes to the
            // server, and the raw string is kept locally.
            final String pwd = UUID.randomUUID().toString();
            QvUserAuthCore.getInstance().userFreeRegister(qvDevice, QvEncrypt.sha256(pwd), new QvUserAuthCore.UserFreeRegisterCallBack() {
                @Override
                public void onSuccess(QvUserFreeRegisterResp response) {
                    String accountName = response.getAccountName();
                    // Storing the name makes the check above skip registration next time, and the
                    // raw password is kept so the account can be logged into again.
                    SpUtil.getInstance().setNoLoginUserName(accountName);
                    SpUtil.getInstance().setNoLoginPassword(pwd);

                    // Server-issued credentials and device attributes are copied onto the caller's
                    // device before its model info is recorded.
                    qvDevice.setPassword(response.getDynamicPassword());
                    qvDevice.setPwdExpiredTime(response.getPasswordExpired());
                    qvDevice.setDataEncodeKey(response.getDataEncodeKey());
                    qvDevice.setIsDefaultOutAuthcode(response.getIsDefaultOutAuthcode());
                    qvDevice.setDefaultOutAuthcode(response.getDefaultOutAuthCode());
                    qvDevice.setTransparentBasedata(response.getTransparentBasedata());
                    qvDevice.setAuthCode(response.getAuthCode());
                    qvDevice.setType(response.getType());
                    qvDevice.setModel(response.getModel());
                    qvDevice.setChannelNum(response.getChannelNum());
                    // 保存设备类型
                    QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
                    // Logs in with the raw UUID, which is 36 characters, so userLogin hashes it
                    // and sends the same hash used at registration; the device is reported only if
                    // login returns 0, otherwise the login code is passed on.
                    userLogin(accountName,pwd,new LoadListener<QvUser>(){
                        @Override
                        public void onResult(QvResult<QvUser> qvResult){
                        if (qvResult.getCode() == 0){
                            listener.onResult(new QvResult<>(qvDevice));
                        }else{
                            listener.onResult(new QvResult<>(qvResult.getCode()));
                        }
                        }
                    });

                }

                @Override
                public void onFail(int errCode) {
                    // If registration fails, nothing is stored and the error code alone is
                    // reported.
                    listener.onResult(new QvResult<>(errCode));
                }
            });
        } else {
            // Ordinary bind for logged-in users or no-login users who already have an account; it
            // fills the device the same way as the registration path.
            QvUserAuthCore.getInstance().bindDevice(qvDevice, new QvUserAuthCore.DeviceBindCallBack() {
                @Override
                public void onBindDevice(QvDevBindResp qvDevBindResp) {
                    qvDevice.setPassword(qvDevBindResp.getDynamicPassword());
                    qvDevice.setPwdExpiredTime(qvDevBindResp.getPasswordExpired());
                    qvDevice.setDataEncodeKey(qvDevBindResp.getDataEncodeKey());
                    qvDevice.setIsDefaultOutAuthcode(qvDevBindResp.getIsDefaultOutAuthcode());
                    qvDevice.setDefaultOutAuthcode(qvDevBindResp.getDefaultOutAuthCode());
                    qvDevice.setTransparentBasedata(qvDevBindResp.getTransparentBasedata());
                    qvDevice.setAuthCode(qvDevBindResp.getAuthCode());
                    qvDevice.setType(qvDevBindResp.getType());
                    qvDevice.setModel(qvDevBindResp.getModel());
                    qvDevice.setChannelNum(qvDevBindResp.getChannelNum());
                    // 保存设备类型
                    QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);

                    // Success is signalled by a QvResult wrapping the filled device rather than by
                    // an explicit code.
                    listener.onResult(new QvResult<>(qvDevice));
                }

                @Override
                public void onFail(int errCode) {
                    listener.onResult(new QvResult<>(errCode));
                }
            });
        }
    }

    @Override
    public void unbindDevice(QvDevice deviceInfo, boolean isDeviceShared, final SimpleLoadListener listener) {
        // Unbinding a shared device removes the share, and the request form depends on the mode
        // and device kind.
        if (isDeviceShared){ //分享设备解绑
            if (SDKConfig.isNoLoginMode()) {
                // No-login mode needs only the umid.
                doRxJavaFunction(listener, QvUserAuthCore.getInstance().noLoginShareUnbind(deviceInfo.getUmid()));
            } else {
                if (SDKVariates.isCompatHsDevice()) { // 好视通设备解绑
                    // Compat devices are removed by passing a one-element list of device objects,
                    // and other devices by a one-element list of umids.
                    List<QvDevice> list = new ArrayList<>(1);
                    list.add(deviceInfo);
                    QvUserAuthCore.getInstance().friendDeleteDevice(list, dealWithCommonResult2(listener));
                } else { // 普通设备解绑
                    List<String> list = new ArrayList<>(1);
                    list.add(deviceInfo.getUmid());
                    QvUserAuthCore.getInstance().FriendsDeleteDevice(list,  dealWithCommonResult2(listener));
                }
            }
        } else {
            // An owned device is unbound through a callback whose success and failure both forward
            // the code.
            QvUserAuthCore.getInstance().unbindDevice(deviceInfo, new QvUserAuthCore.DevUnbindCallBack() {
                @Override
                public void onUnbindDevice(int errCode) {
                    listener.onResult(errCode);
                }

                @Override
                public void onFail(int errCode) {
                    listener.onResult(errCode);
                }
            });
        }
    }

    @Override
    public void getDeviceBindStatus(String umid, boolean isLocal, final LoadListener<QvDeviceBindInfo> listener) {
        QvDevice deviceInfo = new QvDevice();
        deviceInfo.setUmid(umid);
        // The cloud type is 2 for a local query and 1 otherwise.
        deviceInfo.setCloudType(isLocal ? 2 : 1);
        QvUserAuthCore.getInstance().queryDevBindingStatus(deviceInfo, new QvUserAuthCore.DevBindingStatusCallBack() {
            @Override
            public void onQueryDevBindingStatus(int state) {
                QvDeviceBindInfo qvDeviceBindInfo = new QvDeviceBindInfo();
                qvDeviceBindInfo.setSupportWeakBind(false); // 是否允许弱绑定以超过设备绑定数
                // Any positive state counts as the limit being reached: state 0 gives false and
                // state 3 gives true; weak binding is always reported as unsupported here.
                qvDeviceBindInfo.setUpperLimit(state > 0); // 是否达到设备绑定上限
                listener.onResult(new QvResult<>(qvDeviceBindInfo));
            }

            @Override
            public void onFail(int errCode) {
                listener.onResult(new QvResult<>(errCode));
            }
        });
    }

    @Override
    public void getDeviceOnlineStatus(final String uid, final SimpleLoadListener listener) {
        // Wraps the blocking native query so it runs on the io scheduler and hands its single
        // value to the listener on the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(getDeviceOnlineStatusDirect(uid));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                listener.onResult(integer);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged here; the listener is not called.
                LogUtil.e(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public int getDeviceOnlineStatusDirect(String uid) {
        // Synchronous native call that runs on the caller's thread; the async variant above uses
        // it off the main thread.
        return QvJniApi.getDevState(uid);
    }

    @Override
    public void getDeviceList(final LoadListener<List<QvDevice>> listener) {
        final QvResult result = new QvResult();
        // The core receives 1 to list only shared devices when SDKConfig.DIRECT_SHARE_DEVICE is
        // set, and 0 otherwise.
        int shareDeviceOnly = SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0;
        QvUserAuthCore.getInstance().getDevList(shareDeviceOnly, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> list) {
                // On success the code is set to 0 explicitly and the list is passed through as the
                // core returned it.
                result.setCode(0);
                result.setResult(list);
                listener.onResult(result);
            }

            @Override
            public void onFail(int errCode) {
                result.setCode(errCode);
                listener.onResult(result);
            }
        });
    }

    @Override
    public void deviceModifyName(String umid, String name, boolean isMemo, Integer channelNo, final SimpleLoadListener listener) {
        // A memo goes through the core's observable with channelNo before the name, while a name
        // change uses a callback with the name before channelNo.
        if (isMemo) { // 修改备注
            doRxJavaFunction(listener, QvUserAuthCore.getInstance().deviceModifyMemo(umid, channelNo, name));
        } else { // 修改设备名称
            QvUserAuthCore.getInstance().deviceModifyName(umid, name, channelNo, new QvUserAuthCore.ResponseCallBack() {
                @Override
                public void onResult(int errCode) {
                    listener.onResult(errCode);
                }

                @Override
                public void onFail(int errCode) {
                    listener.onResult(errCode);
                }
            });
        }
    }

    @Override
    public void getLanOnlineDevice(LoadListener<List<QvDevice>> listener) {

        // Observable.create defers work, so the native LAN search runs only when doRxJavaFunction
        // subscribes; it emits one list and then completes.
        Observable<List<QvDevice>> observable = Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> e) throws Exception {
                e.onNext(QvJniApi.getLanSearchDevices());
                e.onComplete();
            }
        });
        doRxJavaFunction(listener, observable);
    }

    @Override
    public void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener) {
        // Same deferred pattern as the LAN device search, but it returns the search info records.
        Observable<List<QvLanSearchInfo>> observable = Observable.create(new ObservableOnSubscribe<List<QvLanSearchInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvLanSearchInfo>> e) throws Exception {
                e.onNext(QvJniApi.getLanSearchInfo());
                e.onComplete();
            }
        });
        doRxJavaFunction(listener, observable);
    }

    @Override
    public void getSubDeviceList(List<String> list, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // The core's observable is passed as is, so the inherited helper does the subscribing and
        // listener delivery.
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().getSubDeviceList(list));
    }

    @Override
    public void setSubDeviceVisibility(String deviceUmid, List<QvDeviceAttachmentInfo.SubDevice> list, SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().setSubDeviceVisibility(deviceUmid, list));
    }

    @Override
    public void bindHsDevice(QvDevice qvDevice, final SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().bindHsDevice(qvDevice));
    }

    @Override
    public void updateHsDevice(QvDevice qvDevice, SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().updateHsDevice(qvDevice));
    }

    @Override
    public boolean isLoginSuccess() {
        // Reads the login state held by the core; nothing is cached here.
        return QvUserAuthCore.getInstance().isLoginSuccess();
    }

    @Override
    public void getDeviceDynamicPwd(String umid, final SimpleLoadListener listener) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        QvUserAuthCore.getInstance().getDevDynamicPwd(device, new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice device) {
                // Success reports only code 0, and the device the core returns is not passed on to
                // the caller.
                listener.onResult(0);
            }

            @Override
            public void onFail(int errCode) {
                listener.onResult(errCode);
            }
        });
    }

    @Override
    public void setDeviceInfoChangeListener(final QvOpenSDK.OnDeviceInfoChangeListener listener) {
        // Registers a push callback with the core; each device it delivers is forwarded to
        // onChange, and failures are only logged.
        QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice device) {
                listener.onChange(device);
            }

            @Override
            public void onFail(int errCode) {
                LogUtil.i("onFail error: " + errCode);
            }
        });
    }
}

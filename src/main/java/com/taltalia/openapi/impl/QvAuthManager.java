/*
 * Manages the user's login session against the account service and sends requests on an up
 * channel, while their answers arrive separately on a down channel. Each request is wrapped in a
 * Task and queued with addTask. It is then sent as JSON or XML once
 * DownChannelManager.checkConnect lets it through, and the HTTP reply to that send is discarded.
 * handleDownChannelResponse later reads the real response, matches it to its task by sequence
 * number and hands it to the task's listeners. Login state lives in isLogin and qvUser, which
 * checkConnect reads through isLogin() and which reLogin uses to log in again. init must run first
 * so that responses reach this object and initComplete is delivered.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * Acts as the up-channel sender and also as the login checker and init listener that
 * DownChannelManager calls back into.
 */
public class QvAuthManager extends UpChannelManager
implements DownChannelManager.OnCheckLoginListener, DownChannelManager.onDownChannelInitListener
{
    /**
     * Set to false at the start of every login attempt, true only after a login response with
     * result 0, and false again when a down-channel response carries 100100001; isLogin() exposes
     * it to checkConnect.
     */
    private boolean isLogin;
    /**
     * Holds the last user who logged in successfully or was set through setRetryUser;
     * initComplete, reLogin and the 100100001 retry path return early or give up when it is null.
     */
    private QvUser qvUser;
    /**
     * Each thread gets its own XML Persister and Gson instance, created lazily by getPersiter and
     * getGson, so parsing on the io scheduler and on the main thread never shares one parser
     * object.
     */
    private ThreadLocal<Persister> threadLocalXml = new ThreadLocal<>();
    private ThreadLocal<Gson> threadLocalJson = new ThreadLocal<>();
    /**
     * Notified only for device-token messages pushed on the down channel that do not answer a
     * queued task, and only when the rebuilt device result is a success.
     */
    private QvOpenSDK.OnDeviceInfoChangeListener onDeviceInfoChangeListener;

    public QvUser getQvUser()
    {
        return qvUser;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's
     * class-initialisation rules create exactly one instance lazily without explicit locking.
     */
    private static class SingletonHolder
    {
        private static final QvAuthManager instance = new QvAuthManager();
    }

    public static QvAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init()
    {
        // Registers the handler for every message pushed on the down channel; null bodies are
        // logged and dropped before parsing.
        DownChannelManager.getInstance().init(SDKVariates.applicationContext, new DownChannelManager.OnDownChannelListener()
        {
            @Override
            public void onReceiveMessage(ResponseBody response)
            {
                if ( response==null )
                {
                    LogUtil.i("response is null");
                    return;
                }
                handleDownChannelResponse(response);
            }

            @Override
            public void onCookieClear()
            {
                LogUtil.e("onCookieClear");
            }
        });
        // Registers this object so that initComplete runs once the down channel reports it is
        // ready.
        DownChannelManager.getInstance().setDownChannelInitListener(this);
    }

    public void setOnDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener onDeviceInfoChangeListener)
    {
        this.onDeviceInfoChangeListener = onDeviceInfoChangeListener;
    }

    @Override
    public void initComplete()
    {
        // With no remembered user there is nothing to restore, so nothing is sent.
        if ( qvUser==null )
        {
            LogUtil.i("no user");
            return;
        }

        LogUtil.i("reLogin");
        reLogin(new SimpleLoadListener()
        {
            @Override
            public void onResult(int errCode)
            {
                // Any code other than 0, -999 or 100100003 schedules exactly one more reLogin
                // after 5 seconds; the result of that second attempt is ignored, so there is no
                // further retry chain.
                if ( errCode!=0
                    && errCode!=-999 && errCode!=100100003 )
                {
                    LogUtil.e("try again");
                    Observable.timer(5, TimeUnit.SECONDS)
                              .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>()
                        {
                            @Override
                            public void onSubscribe(Disposable d)
                            {
                            }

                            @Override
                            public void onNext(Long aLong)
                            {
                                reLogin(new SimpleLoadListener()
                                {
                                    @Override
                                    public void onResult(int errCode) {

                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                LogUtil.e(e.toString());
                            }

                            @Override
                            public void onComplete()
                            {
                            }
                        });
                }
            }
        });
    }

    /**
     * Clearing the user makes later reLogin calls report -1 and stops the 100100001 path from
     * retrying.
     */
    public void cleanQvUser()
    {
        qvUser = null;
    }

    public void setRetryUser( QvUser qvUser )
    {
        this.qvUser = qvUser;
    }

    /**
     * Package-private entry for password-style login; the listener receives the logged-in QvUser
     * or an error code.
     */
    void login(QvUser qvUser, LoadListener<QvUser> loadListener)
    {
        isLogin = false;

        // When this account was seen before, the region group saved for it is selected before
        // sending, so the request goes straight to that region; the current group id is only
        // logged.
        QvAccountInfo info = SpUtil.getInstance().getAccountInfo(qvUser.getAccount());
        if ( info!=null )
        {
            int nowGroupId = SpUtil.getInstance().getAddressGroupId();
            int accountGroupId = info.getGroupId();
            LogUtil.i("now group id = "+nowGroupId+" , account group id = "+accountGroupId);
            QvLocationManager.getInstance().switchToTargetGroup(accountGroupId);
        }

        // The first listener receives failures, and the second parses the typed login response and
        // then reports to the first through dealWithLoginResp.
        Task<UserLoginResp, QvUser> task = createTask(UserAuthRequestHelper.getLoginReq(qvUser), UserLoginResp.class, loadListener,
            new LoadListener<UserLoginResp>()
            {
                @Override
                public void onResult(QvResult<UserLoginResp> result)
                {
                    dealWithLoginResp(qvUser, result.getResult(), false, loadListener);
                }
            });

        // Login requests are marked as not needing a login, so checkConnect is not asked to wait
        // for a session that this request itself is establishing.
        task.setNeedLogin(false);
        sendData(task);
    }

    /**
     * Repeats the login for the stored qvUser and reports only the numeric result code; -1 means
     * there was no user to log in.
     */
    public void reLogin(SimpleLoadListener listener)
    {
        if ( qvUser==null )
        {
            LogUtil.i("no user, not reLogin");
            listener.onResult(-1);
            return;
        }

        LoadListener<QvUser> loadListener = new LoadListener<QvUser>()
        {
            @Override
            public void onResult(QvResult<QvUser> qvUserQvResult)
            {
                LogUtil.i("reLogin ret = "+qvUserQvResult.getCode());
                listener.onResult(qvUserQvResult.getCode());
            }
        };

        // Login mode 3 uses the saved token when one exists; every other mode, and mode 3 without
        // a token, falls back to the ordinary login request.
        if ( SDKConfig.getLoginMode()==3 && !TextUtils.isEmpty(qvUser.getToken()) )
        {
            authorizeTokenLogin(qvUser, loadListener);
        }
        else
        {
            login(qvUser, loadListener);
        }
    }

    /**
     * Token variant of login; it shares dealWithLoginResp with isToken true, so a region redirect
     * repeats the token login instead of the password one.
     */
    public void authorizeTokenLogin(QvUser qvUser, LoadListener<QvUser> loadListener)
    {
        isLogin = false;
        Task<UserLoginResp, QvUser> task = createTask(UserAuthRequestHelper.getAuthorizeTokenLoginReq(qvUser), UserLoginResp.class, loadListener,
            new LoadListener<UserLoginResp>()
            {
                @Override
                public void onResult(QvResult<UserLoginResp> result)
                {
                    dealWithLoginResp(qvUser, result.getResult(), true, loadListener);
                }
            });

        task.setNeedLogin(false);
        sendData(task);
    }

    /**
     * Interprets a login answer: result 0 completes the login, 100101000 switches group and
     * repeats the same kind of login, and any other result is passed to the listener as an error
     * code.
     */
    private void dealWithLoginResp(QvUser qvUser, UserLoginResp result, boolean isToken, LoadListener<QvUser> loadListener)
    {
        LogUtil.i(result.toString());
        // The session id and account id are copied to SDKVariates whenever present, even when the
        // header result is a failure.
        if ( result.getHeader().getSession()!=null )
        {
            SDKVariates.SESSION_ID = result.getHeader().getSession().getId();
        }

        if ( result.getContent()!=null )
        {
            SDKVariates.ACCOUNT_ID = result.getContent().getAccountId();
        }
        int ret = result.getHeader().getResult();
        if ( ret==0 )
        {
            isLogin = true;
            // Only a successful login replaces the stored user, so reLogin and the retry paths use
            // the credentials that last worked.
            this.qvUser = qvUser;
            qvUser.setId(result.getContent().getAccountId());
            qvUser.setNick(result.getContent().getNick());
            // An existing token and expiry are kept when the response carries no new token.
            if ( !TextUtils.isEmpty(result.getContent().getToken()) )
            {
                qvUser.setToken(result.getContent().getToken());
                qvUser.setExpire(result.getContent().getExpire());
            }
            QvVariates.updateUser(qvUser);

            // Records the region that accepted this account, so the next login call switches
            // straight to it.
            QvAccountInfo info = new QvAccountInfo();
            info.setAccount(qvUser.getAccount());
            info.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
            SpUtil.getInstance().setAccountInfo(info);

            // The alarm service is reset and logged in without waiting; its outcome is only logged
            // and does not affect the result given to loadListener.
            QvAlarmCore.getInstance().clear();
            QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>()
            {
                @Override
                public void onSubscribe(Disposable d)
                {
                }

                @Override
                public void onNext(Integer integer)
                {
                    LogUtil.i("报警服务器初始化成功 " + integer);
                }

                @Override
                public void onError(Throwable e)
                {
                    LogUtil.i("报警服务器初始化失败: " + e.getMessage());
                }

                @Override
                public void onComplete()
                {
                }
            });

            loadListener.onResult(new QvResult<>(qvUser));
        }
        else if ( ret==100101000 )
        {
            // The response names the account's group in ipRegionId; it is saved, selected, and the
            // same login is sent again to that group. Nothing caps these repeats if the server
            // keeps answering 100101000.
            int groupId = result.getContent().getIpRegionId();
            SpUtil.getInstance().setAccountInfo(new QvAccountInfo(qvUser.getAccount(), groupId));
            QvLocationManager.getInstance().switchToTargetGroup(groupId);
            if ( isToken )
            {
                authorizeTokenLogin(qvUser, loadListener);
            }
            else
            {
                login(qvUser, loadListener);
            }
        }
        else
        {
            loadListener.onResult(new QvResult<>(ret));
        }
    }

    <T extends UserAuthComResp, V> void sendData(QvRequestBody qvRequestBody, Class<T> clazz, LoadListener<V> oldListener, LoadListener<T> newListener)
    {
        sendData(qvRequestBody, true, clazz, oldListener, newListener);
    }

    <T extends UserAuthComResp, V> void sendData(QvRequestBody qvRequestBody, boolean isNeedLogin, Class<T> clazz, LoadListener<V> oldListener, LoadListener<T> newListener)
    {
        Task<T, V> task = createTask(qvRequestBody, clazz, isNeedLogin, oldListener, newListener);
        sendData(task);
    }

    //只发送不含返回对象的请求，返回结果用UserAuthComResp处理
    void sendData(QvRequestBody qvRequestBody, SimpleLoadListener listener)
    {
        sendData(false, true, qvRequestBody, listener);
    }

    //只发送不含返回对象的请求，返回结果用UserAuthComResp处理
    void sendData(boolean isNeedUseRealGroup, boolean isNeedLogin, QvRequestBody qvRequestBody, SimpleLoadListener listener)
    {
        Task<UserAuthComResp, UserAuthComResp> task = createTask(qvRequestBody, getComRespClass(),
            new LoadListener<UserAuthComResp>()
            {
                @Override
                public void onResult(QvResult<UserAuthComResp> result)
                {
                    listener.onResult(result.getCode());
                }
            }, dealWithComResp(listener));
        // When set, sendData switches QvLocationManager back to the current group before sending,
        // undoing any group switch a login made.
        task.setNeedUseCurrentGroup(isNeedUseRealGroup);
        task.setNeedLogin(isNeedLogin);
        sendData(task);
    }

    <T extends UserAuthComResp, V> void sendData(final Task<T, V> task)
    {
        LogUtil.d("send data: " + task.getId());

        if ( task.isNeedUseCurrentGroup() )
        {
            QvLocationManager.getInstance().switchToCurrent();
        }

        //发送之前先把请求放到请求队列
        addTask(task);

        // checkConnect receives this object as the login checker; once it emits, the request body
        // chooses the JSON or XML encoding.
        DownChannelManager.getInstance().checkConnect( task.isNeedLogin(), this).flatMap(
            new Function<Long, ObservableSource<Integer>>()
            {
                @Override
                public ObservableSource<Integer> apply(Long aLong) throws Exception
                {
                    return task.getRequestBody().isJsonProtocol() ? sendJsonData(task) : sendXmlData(task);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
            }

            @Override
            public void onNext(Integer integer)
            {

            }

            // A failed connection check or HTTP send drops the task from the queue and reports -1
            // through the order listener, so the caller still gets exactly one result even though
            // no down-channel answer will arrive.
            @Override
            public void onError(Throwable e)
            {
                LogUtil.printStackTrace(e);
                removeTask(task);
                task.getOrderListener().onResult(new QvResult<>(-1));
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    <T extends UserAuthComResp, V> void reSendData(final Task<T, V> task)
    {
        //重设请求ID后再发送
        task.setId(getRequestID());
        sendData(task);
    }

    /**
     * Wraps the XML body with the task id and posts it to the endpoint for the configured login
     * mode: 1, 2 and 3 have their own calls and every other value uses upChannel.
     */
    private Observable<Integer> sendXmlData(Task task)
    {
        return RetrofitUtil.getUserApi().flatMap(new Function<UserApi, ObservableSource<ResponseBody>>()
        {
            @Override
            public ObservableSource<ResponseBody> apply(UserApi userApi) throws Exception
            {
                RequestBody requestBody=UserAuthRequestHelper.getRequestBody(task.getRequestBody().getRequestBody(), task.getId());
                switch (SDKConfig.getLoginMode())
                {
                    case 1:
                    {
                        return userApi.upChannelForFreeLogin(requestBody);
                    }
                    case 2:
                    {
                        return userApi.upChannelForThird(requestBody);
                    }
                    case 3:
                    {
                        return userApi.upChannelForDeli(requestBody);
                    }
                    default:
                    {
                        return userApi.upChannel(requestBody);
                    }
                }
            }
        }).map(new Function<ResponseBody, Integer>()
        {
            @Override
            public Integer apply(ResponseBody responseBody) throws Exception
            {
                return 0;
            }
        });
    }

    /**
     * JSON counterpart of sendXmlData with the same mode-to-endpoint mapping; the task id goes
     * into the Envelope instead of the XML body.
     */
    private Observable<Integer> sendJsonData(Task task)
    {
        return RetrofitUtil.getUserJsonApi().flatMap(new Function<UserJsonApi, ObservableSource<ResponseBody>>()
        {
            @Override
            public ObservableSource<ResponseBody> apply(UserJsonApi userJsonApi) throws Exception
            {
                Envelope requestBody=UserAuthJsonRequestHelper.getRequestBody(task.getRequestBody().getRequestBody(), task.getId());
                switch (SDKConfig.getLoginMode())
                {
                    case 1:
                    {
                        return userJsonApi.upChannelForFreeLogin(requestBody);
                    }
                    case 2:
                    {
                        return userJsonApi.upChannelForThird(requestBody);
                    }
                    case 3:
                    {
                        return userJsonApi.upChannelForDeli(requestBody);
                    }
                    default:
                    {
                        return userJsonApi.upChannel(requestBody);
                    }
                }
            }
        }).map(new Function<ResponseBody, Integer>()
        {
            @Override
            public Integer apply(ResponseBody responseBody) throws Exception
            {
                return 0;
            }
        });
    }

    /**
     * Requests a dynamic password for the device with this serial number; the listener receives
     * only the result code, while the refreshed device data is stored through dealWithDynamicPwd.
     */
    public void getDeviceDynamicPwd(String sn, final SimpleLoadListener listener)
    {
        QvDevice tempDevice = new QvDevice();
        tempDevice.setUmid(sn);

        final LoadListener<QvDevice> oldListener = new LoadListener<QvDevice>()
        {
            @Override
            public void onResult(QvResult<QvDevice> result)
            {
                listener.onResult(result.getCode());
            }
        };

        sendData(UserAuthRequestHelper.getDevDynamicPwd(tempDevice), DevDynamicPwdResp.class, oldListener,
            new LoadListener<DevDynamicPwdResp>()
            {
                @Override
                public void onResult(QvResult<DevDynamicPwdResp> result)
                {
                    dealWithDynamicPwd(result.getResult(), oldListener);
                }
            });
    }

    /**
     * Builds a fresh QvDevice from the response and merges it into the known devices; a null
     * content yields -1.
     */
    private void dealWithDynamicPwd(DevDynamicPwdResp respond, LoadListener<QvDevice> listener)
    {
        DevDynamicPwdResp.Content content = respond.getContent();
        if ( content!=null )
        {
            QvDevice qvDevice = new QvDevice();
            qvDevice.setUmid(content.getDeviceid());
            qvDevice.setDataEncodeKey(content.getDataEncodeKey());
            qvDevice.setPwdExpiredTime(content.getPwdExpired());
            qvDevice.setTransparentBasedata(content.getTransparentBasedata());
            qvDevice.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
            qvDevice.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
            qvDevice.setPowers(content.getPowers());
            qvDevice.setWeekdays(content.getWeekdays());
            qvDevice.setPeriods(content.getPeriods());
            qvDevice.setAuthCode(content.getAuthCode());

            QvDevice oldDevice = QvVariates.getDirectDevice(content.getDeviceid());
            boolean isPasswordChanged = false;
            // The device is treated as cloud type 2 when either the response flags it with 1 or
            // the stored device already is one. Its credentials are then derived by QvDeviceHelper
            // instead of taking the raw dynamic password.
            if ( content.getIsHsDevice()!=null && content.getIsHsDevice()==1
                || (oldDevice!=null && oldDevice.isHsDevice()) )
            {
                qvDevice.setCloudType(2);
                QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(qvDevice, content.getDynamicPwd());
            }
            else
            {
                qvDevice.setCloudType(1);
                qvDevice.setPassword(content.getDynamicPwd());
            }

            // Any missing or different local encode key or password marks a change, but only for a
            // device already known; a first-seen device never sets the flag.
            if ( oldDevice!=null
                && ( oldDevice.getDataEncodeKey()==null || !oldDevice.getDataEncodeKey().equals(content.getDataEncodeKey()) //判断设备本地的设备密钥是否更新。
                || oldDevice.getPassword()==null || !oldDevice.getPassword().equals(qvDevice.getPassword())) )
            {
                isPasswordChanged = true;
            }

            if ( qvDevice.getCloudType()==1 && TextUtils.isEmpty(qvDevice.getPassword()) ) //未获取到动态密码则默认删除
            {
                // Type 1 devices that come back with an empty password are removed; otherwise only
                // an already stored device is updated, and an unknown device is reported to the
                // listener but not added.
                QvVariates.deleteDevice(qvDevice);
            }
            else if (oldDevice != null)
            {
                //更新设备信息
                QvVariates.updateDevice(oldDevice, qvDevice, true);
            }

            //当设备密码或密钥改变时更新设备信息
            if ( isPasswordChanged )
            {
                // Safe to read oldDevice here because the flag can only be set when oldDevice is
                // non-null.
                QvDeviceHelper.getInstance().updateDeviceInfo(oldDevice.getUmid());
            }

            // The listener always gets the newly built device on this branch, including when it
            // was just deleted.
            listener.onResult(new QvResult<>(qvDevice));
        }
        else
        {
            listener.onResult(new QvResult<QvDevice>(-1));
        }
    }

    //onCheckLoginListener
    @Override
    public boolean isLogin() {
        return isLogin;
    }

    public Class<UserAuthComResp> getComRespClass()
    {
        return UserAuthComResp.class;
    }

    //返回通用返回类型(UserAuthComResp)的处理方法
    private <T extends UserAuthComResp> LoadListener<T> dealWithComResp(final SimpleLoadListener listener)
    {
        return new LoadListener<T>()
        {
            @Override
            public void onResult(QvResult<T> result)
            {
                if ( !result.retSuccess() )
                {
                    listener.onResult(result.getCode());
                    return;
                }

                try
                {
                    listener.onResult(result.getResult().getHeader().getResult());
                }
                catch (Exception e)
                {
                    LogUtil.printStackTrace(e);
                    listener.onResult(-1);
                }
            }
        };
    }

    /**
     * Adapter that lets checkResult report through a SimpleLoadListener by passing on only the
     * code.
     */
    private <V extends UserAuthComResp> boolean checkResult(QvResult<V> result, final SimpleLoadListener listener)
    {
        return checkResult(result, new LoadListener<Object>()
        {
            @Override
            public void onResult(QvResult<Object> result)
            {
                listener.onResult(result.getCode());
            }
        });
    }

    /**
     * Returns true when the call succeeded with header result 0 or with 100101000, which is left
     * for the caller to handle. Any other failure is sent to the listener as an error code, and
     * false is returned so the caller stops.
     */
    private <T, V extends UserAuthComResp> boolean checkResult(QvResult<V> result, LoadListener<T> listener)
    {
        if ( !result.retSuccess() )
        {
            listener.onResult(new QvResult<T>(result.getCode()));
            return false;
        }
        else if ( result.getResult().getHeader().getResult()!=0 )
        {
            if ( result.getResult().getHeader().getResult()==100101000 )
            {
                return true;
            }
            listener.onResult(new QvResult<T>(result.getResult().getHeader().getResult()));
            return false;
        }
        return true;
    }

    /**
     * Routes one down-channel message: it finds the waiting task by sequence number, parses the
     * body into that task's response type and dispatches on the header result; messages without a
     * matching task are dropped, except pushed device-token messages.
     */
    private void handleDownChannelResponse(ResponseBody responseBody)
    {
        try
        {
            String ret = responseBody.string();
            if ( TextUtils.isEmpty(ret) )
            {
                return;
            }
            LogUtil.i("handleDownChannelResponse");
            // A body starting with '{' is treated as JSON; everything else is parsed as XML.
            boolean isJsonProtocol = ret.startsWith("{");
            UserAuthComResp resp = null;
            Task task = null;
            if ( isJsonProtocol )
            {
                // The JSON body is first read only as the common response, just to get the
                // header's seq for the task lookup.
                resp = getGson().fromJson(ret, UserAuthComResp.class);
                if ( resp==null || resp.getHeader()==null )
                {
                    LogUtil.i("json resp is null");
                }
                else
                {
                    task = getTask(resp.getHeader().getSeq());
                }
            }
            else
            {
                // The start offset skips the five characters of "<seq>", so for "<seq>42</seq>"
                // the substring between start and end is "42".
                int start = ret.indexOf("<seq") + 5;
                int end = ret.indexOf("</seq>");
                if ( start>=0 && end>=0 )
                {
                    task = getTask(Integer.parseInt(ret.substring(start, end)));
                }
                else if ( ret.contains("<command>get-device-token</command>") )
                {
                    dealWithDynamicPwd(getPersiter().read(DevDynamicPwdResp.class, ret), new LoadListener<QvDevice>()
                    {
                        @Override
                        public void onResult(QvResult<QvDevice> devResult)
                        {
                            if ( devResult.retSuccess() && onDeviceInfoChangeListener!=null )
                            {
                                onDeviceInfoChangeListener.onChange(devResult.getResult());
                            }
                        }
                    });
                }
            }

            if ( task==null )
            {
                return;
            }

            // The task leaves the queue before its result is parsed, so a failure during parsing
            // or dispatch is reported only through setTaskFail and not through the queue.
            removeTask(task);

            final boolean finalIsJsonProtocol = isJsonProtocol;
            final UserAuthComResp finalResp = resp;
            final Task finalTask = task;
            // Parsing into the task's response type runs on the task's chosen scheduler: the main
            // thread when isRunInMainThread is set, otherwise io.
            Observable.create(new ObservableOnSubscribe<UserAuthComResp>() {
                @Override
                public void subscribe(ObservableEmitter<UserAuthComResp> emitter) throws Exception {
                    UserAuthComResp response;
                    try
                    {
                        if(finalIsJsonProtocol)
                        {
                            // 结果非0时直接使用通用返回
                            response = finalResp.getHeader().getResult()==0?(UserAuthComResp) getGson().fromJson(ret, finalTask.getType()):finalResp;
                        }
                        else
                        {
                            // XML replies are always parsed into the task type, whatever their
                            // header result; a parse exception is emitted as error -1 through
                            // EmitterUtils.
                            response = (UserAuthComResp) getPersiter().read(finalTask.getType(), ret);
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtil.printStackTrace(e);
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }

                    emitter.onNext(response);
                    emitter.onComplete();
                }
            }).subscribeOn(task.isRunInMainThread()? AndroidSchedulers.mainThread(): Schedulers.io())
                .observeOn(task.isRunInMainThread()? AndroidSchedulers.mainThread(): Schedulers.io())
                .subscribe(new Observer<UserAuthComResp>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }

                    @Override
                    public void onNext(final UserAuthComResp response)
                    {
                        // A response without a header cannot be classified and fails the task with
                        // -1.
                        if ( response.getHeader()==null )
                        {
                            setTaskFail(finalTask, -1);
                            return;
                        }
                        int result = response.getHeader().getResult();
                        switch (result)
                        {
                            case 0:
                            // 100101000 is passed to the task's own listener like a success,
                            // letting handlers such as dealWithLoginResp switch region and retry.
                            case 100101000:
                            {
                                try
                                {
                                    // An exception thrown by the listener itself fails the task
                                    // with -1 rather than escaping from the observer.
                                    finalTask.getLoadListener().onResult(new QvResult<>(response));
                                }
                                catch (Exception e)
                                {
                                    LogUtil.printStackTrace(e);
                                    setTaskFail(finalTask, -1);
                                }
                                break;
                            }
                            // Treated as a lost login: isLogin is cleared, and while the task has
                            // retries left and a user is stored, the task spends one retry, logs
                            // in again and is resent with a new id. Otherwise it fails with
                            // 100100001.
                            case 100100001:
                            {
                                isLogin = false;
                                if ( finalTask.getRetryCount()>0 && qvUser!=null )
                                {
                                    finalTask.setRetryCount(finalTask.getRetryCount()-1);

                                    reLogin(new SimpleLoadListener()
                                    {
                                        @Override
                                        public void onResult(int ret)
                                        {
                                            if ( ret==0 )
                                            {
                                                reSendData(finalTask);
                                            }
                                            else
                                            {
                                                setTaskFail(finalTask, 100100001);
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    setTaskFail(finalTask, 100100001);
                                }
                                break;
                            }
                            default:
                            {
                                setTaskFail(finalTask, response.getHeader().getResult());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtil.e(e.toString());
                        setTaskFail(finalTask, -1);
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Reports errCode to the task's order listener, scheduled through RxJavaUtils.Wait with zero
     * delay instead of being called directly.
     */
    protected void setTaskFail(final Task task, final int errCode)
    {
        RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack()
        {
            @Override
            public void onWait()
            {
                task.getOrderListener().onResult(new QvResult<>(errCode));
            }
        });
    }

    protected void dealWithError(Throwable throwable, final SimpleLoadListener listener)
    {
        dealWithError(throwable, new LoadListener<Object>()
        {
            @Override
            public void onResult(QvResult<Object> result)
            {
                listener.onResult(result.getCode());
            }
        });
    }

    /**
     * Maps a throwable to an error code: TimeoutException gives -10012; otherwise a numeric
     * message such as "100100001" is used as the code, any message containing "timed out" gives
     * -10011, and everything else stays -1.
     */
    protected <T> void dealWithError(Throwable throwable, LoadListener<T> loadListener)
    {
        LogUtil.printStackTrace(throwable);
        int errorCode = -1;
        if ( throwable instanceof TimeoutException )
        {
            errorCode = -10012;
        }
        else
        {
            try
            {
                errorCode = Integer.parseInt(throwable.getMessage());
            }
            catch (Exception e)
            {
                LogUtil.e(e.getMessage());
            }
            if ( throwable.getMessage()!=null && throwable.getMessage().contains("timed out") )
            {
                errorCode = -10011;
            }
        }
        loadListener.onResult(new QvResult<>(errorCode));
    }

    /**
     * Returns this thread's Persister, creating it on the first use from that thread.
     */
    private Persister getPersiter()
    {
        if ( threadLocalXml.get()==null )
        {
            threadLocalXml.set(new Persister());
        }
        return threadLocalXml.get();
    }

    /**
     * Returns this thread's Gson, creating it on the first use from that thread.
     */
    private Gson getGson()
    {
        if ( threadLocalJson.get()==null )
        {
            threadLocalJson.set(new Gson());
        }
        return threadLocalJson.get();
    }
}

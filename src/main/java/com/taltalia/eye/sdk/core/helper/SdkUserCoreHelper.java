/*
 * Singleton that runs email registration and email password reset through the user-core API and
 * turns the SDK callbacks into string messages for a caller's LoadListener. Each call first
 * signals onStart, then hands the SDK an internal listener. On the callback, the dispatcher maps
 * success, or the SdkErrorResp, to a message that is forwarded to the caller. The caller's
 * listener may be null; every callback checks it before use.
 */
package com.taltalia.eye.sdk.core.helper;

import android.content.Context;

import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.sdk.base.api.IUserCoreApi;
import com.taltalia.eye.sdk.base.entity.param.AccountRegisterParam;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.core.dispatcher.SdkUserCoreDispatcher;
import com.taltalia.eye.sdk.qv.api.QvUserCoreApi;
import com.taltalia.qvlib.util.LogUtil;

public class SdkUserCoreHelper {
    private static final String TAG = "SDK_";

    private SdkUserCoreDispatcher mDispatcher;

    private SdkUserCoreHelper() {}

    private static class SingletonInstance {
        private static final SdkUserCoreHelper INSTANCE = new SdkUserCoreHelper();
    }

    public static SdkUserCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void userRegisterByEmail(UserCard userCard, LoadListener<String, String> loadListener) {
        if (loadListener != null) {
            loadListener.onStart();
        }

        // The dispatcher builds the registration parameters from the user card before the SDK
        // call.
        AccountRegisterParam param = getDispatcher().getAccountRegisterParam(userCard);
        getApi().userRegisterByEmail(param, new LoadListenerImpl<Object, SdkErrorResp>() {
            @Override
            public void onSuccess(Object result) {
                // The superclass callback runs before the success message is built and forwarded.
                super.onSuccess(result);
                String msg = getDispatcher().getRespRegisterSucceedMsg();
                LogUtil.i("userRegisterByEmail onSuccess msg = " + msg);
                if (loadListener != null) {
                    loadListener.onSuccess(msg);
                }
            }

            @Override
            public void onFail(SdkErrorResp sdkErrorResp) {
                super.onFail(sdkErrorResp);
                // The dispatcher turns the SDK error into the text the caller receives.
                String errorMsg = getDispatcher().getRespErrorMsg(sdkErrorResp);
                LogUtil.e(TAG, "userRegisterByEmail onFail result = " + sdkErrorResp + ", msg = " + errorMsg);
                if (loadListener != null) {
                    loadListener.onFail(errorMsg);
                }
            }
        });
    }

    public void resetUserPwdByEmail(String email, LoadListener<String, String> loadListener) {
        if (loadListener != null) {
            loadListener.onStart();
        }

        getApi().resetUserPwdByEmail(email, new LoadListenerImpl<Object, SdkErrorResp>() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                String msg = getDispatcher().getRespResetUserPwdByEmailSucceedMsg();
                LogUtil.i("resetUserPwdByEmail onSuccess msg = " + msg);
                if (loadListener != null) {
                    loadListener.onSuccess(msg);
                }
            }

            @Override
            public void onFail(SdkErrorResp sdkErrorResp) {
                super.onFail(sdkErrorResp);
                String errorMsg = getDispatcher().getRespErrorMsg(sdkErrorResp);
                // This log calls getRetCode, so the failure path expects a non-null sdkErrorResp.
                LogUtil.e("resetUserPwdByEmail onFail ret = " + sdkErrorResp.getRetCode() + ", msg = " + errorMsg);
                if (loadListener != null) {
                    loadListener.onFail(errorMsg);
                }
            }
        });
    }

    private IUserCoreApi getApi() {
        // SdkBaseUtil derives the protocol from SDK mode 0, and that value is passed to
        // getApiByProtocol.
        return getApiByProtocol(SdkBaseUtil.getProtocolBySdkMode(0));
    }

    // Only the QV implementation is available, whatever the protocol
    private IUserCoreApi getApiByProtocol(int protocolType) {
        return QvUserCoreApi.getInstance();
    }

    /**
     * Lazily caches SdkUserCoreDispatcher.getInstance() in mDispatcher on first use; the success
     * and failure callbacks reach the dispatcher through this method.
     */
    private SdkUserCoreDispatcher getDispatcher() {
        if (mDispatcher == null) {
            mDispatcher = SdkUserCoreDispatcher.getInstance();
        }
        return mDispatcher;
    }

    private static Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }
}

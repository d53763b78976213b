/*
 * Exposes user registration and password reset by email by delegating to the QvSdkApi singleton.
 * The registration call unpacks email, password and nickname from the parameter object.
 */
package com.taltalia.eye.sdk.qv.api;

import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.base.api.IUserCoreApi;
import com.taltalia.eye.sdk.base.entity.param.AccountRegisterParam;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;

/**
 * 用户接口类
 */
public class QvUserCoreApi implements IUserCoreApi {
    /**
     * Filled lazily by getSdkApi.
     */
    private QvSdkApi mSdkApi;

    private static class SingletonInstance {
        private static final QvUserCoreApi INSTANCE = new QvUserCoreApi();
    }

    public static QvUserCoreApi getInstance() {
        return QvUserCoreApi.SingletonInstance.INSTANCE;
    }

    private QvUserCoreApi() {
        // Fills the cached reference when the singleton is built.
        getSdkApi();
    }

    @Override
    public void userRegisterByEmail(AccountRegisterParam userInfo, LoadListener<Object, SdkErrorResp> listener) {
        QvSdkApi sdkApi = getSdkApi();
        sdkApi.userRegisterByEmail(userInfo.getEmail(), userInfo.getPassword(), userInfo.getQv_nickName(), listener);
    }

    @Override
    public void resetUserPwdByEmail(String email, LoadListener<Object, SdkErrorResp> listener) {
        QvSdkApi sdkApi = getSdkApi();
        sdkApi.resetUserPwdByEmail(email, listener);
    }

    /**
     * Returns the cached reference, fetching and storing the QvSdkApi singleton if it is still
     * null.
     */
    private QvSdkApi getSdkApi() {
        QvSdkApi sdkApi = mSdkApi;
        if (sdkApi == null) {
            sdkApi = QvSdkApi.getInstance();
            mSdkApi = sdkApi;
        }
        return sdkApi;
    }

}

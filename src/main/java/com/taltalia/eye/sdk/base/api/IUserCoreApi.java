package com.taltalia.eye.sdk.base.api;

import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.base.entity.param.AccountRegisterParam;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;

/**
 * 用户相关api接口
 */
public interface IUserCoreApi {
    /**
     * 注册账户
     *
     * @param accountRegisterParam 注册参数
     * @param resultListener       结果回调
     */
    void userRegisterByEmail(AccountRegisterParam accountRegisterParam, LoadListener<Object, SdkErrorResp> resultListener);

    /**
     * 重置密码
     *
     * @param email          验证邮箱
     * @param resultListener 结果回调
     */
    void resetUserPwdByEmail(String email, LoadListener<Object, SdkErrorResp> resultListener);
}

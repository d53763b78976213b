/*
 * Declares how a user card becomes register or login parameters. It also declares which texts
 * report failures, successful registration and a password reset by email. SdkUserCoreDispatcher
 * forwards each call here.
 */
package com.taltalia.eye.sdk.base.processor;

import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.sdk.base.entity.param.AccountLoginParam;
import com.taltalia.eye.sdk.base.entity.param.AccountRegisterParam;

/**
 * 用户核心处理器
 */
public interface IUserCoreProcessor {

    AccountRegisterParam getAccountRegisterParam(UserCard userCard);

    AccountLoginParam getAccountLoginParam(UserCard userCard);

    /**
     * The failure argument is typed as Object, so each implementation decides what it accepts.
     */
    String getRespErrorMsg(Object obj);

    String getRespRegisterSucceedMsg();

    String getRespResetUserPwdByEmailSucceedMsg();
}

/*
 * Entry point for account work. It builds register and login parameters from a user card and
 * supplies failure and success texts. Each call goes to the processor from getProcessor. The
 * nested holder class creates the single instance on the first getInstance call, and the private
 * constructor stops any other.
 */
package com.taltalia.eye.sdk.core.dispatcher;

import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.sdk.base.entity.param.AccountLoginParam;
import com.taltalia.eye.sdk.base.entity.param.AccountRegisterParam;
import com.taltalia.eye.sdk.base.processor.IUserCoreProcessor;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.core.common.SdkConst.SdkProtocol;
import com.taltalia.eye.sdk.qv.processor.QvUserCoreProcessor;

/**
 * 用户核心分发器
 */
public class SdkUserCoreDispatcher {
    private static class SingletonInstance {
        private static final SdkUserCoreDispatcher INSTANCE = new SdkUserCoreDispatcher();
    }

    private SdkUserCoreDispatcher() {

    }

    public static SdkUserCoreDispatcher getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public AccountRegisterParam getAccountRegisterParam(UserCard regBean){
        return getProcessor().getAccountRegisterParam(regBean);
    }

    public AccountLoginParam getAccountLoginParam(UserCard loginBean){
        return getProcessor().getAccountLoginParam(loginBean);
    }

    public String getRespErrorMsg(Object obj) {
        return getProcessor().getRespErrorMsg(obj);
    }

    public String getRespRegisterSucceedMsg() {
        return getProcessor().getRespRegisterSucceedMsg();
    }

    public String getRespResetUserPwdByEmailSucceedMsg() {
        return getProcessor().getRespResetUserPwdByEmailSucceedMsg();
    }

    private IUserCoreProcessor getProcessor() {
        // Mode 0 goes through the deprecated helper. Since 0 is not HS mode 1,
        // getProtocolBySdkMode(0) returns SDK_PROTOCOL_QV.
        return getProcessorByProtocol(SdkBaseUtil.getProtocolBySdkMode(0));
    }

    private IUserCoreProcessor getProcessorByProtocol(@SdkProtocol int protocol) {
        // The protocol is not read, so every value returns the QV user processor singleton.
        return QvUserCoreProcessor.getInstance();
    }
}

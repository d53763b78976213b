/*
 * Maps account data and results between the UI's UserCard and the SDK: it builds register and
 * login parameter objects and produces user-facing messages. Error responses are formatted by the
 * package's QvSdkProcessor, with a generic failure text plus the return code as fallback; success
 * texts are fixed string resources resolved through the application context from SdkBaseUtil.
 */
package com.taltalia.eye.sdk.qv.processor;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.sdk.base.entity.param.AccountLoginParam;
import com.taltalia.eye.sdk.base.entity.param.AccountRegisterParam;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.processor.IUserCoreProcessor;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;

public class QvUserCoreProcessor implements IUserCoreProcessor {

    private QvUserCoreProcessor(){}

    private static class SingletonInstance {
        private static final QvUserCoreProcessor INSTANCE = new QvUserCoreProcessor();
    }

    public static QvUserCoreProcessor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    @Override
    public AccountRegisterParam getAccountRegisterParam(UserCard card) {
        // Registration sends email, password and nickname; login instead identifies the user by
        // the account field.
        AccountRegisterParam param = new AccountRegisterParam();
        param.setEmail(card.getEmail());
        param.setPassword(card.getPassword());
        param.setQv_nickName(card.getNickName());
        return param;
    }

    @Override
    public AccountLoginParam getAccountLoginParam(UserCard card) {
        AccountLoginParam param = new AccountLoginParam();
        param.setQv_account(card.getAccount());
        param.setPassword(card.getPassword());
        return param;
    }

    @Override
    public String getRespErrorMsg(Object object) {
        String msg = "";
        // Any argument that is not an SdkErrorResp, including null, yields the empty string.
        if (object instanceof SdkErrorResp) {
            SdkErrorResp resp = (SdkErrorResp)object;
            msg = QvSdkProcessor.getInstance().getRespErrorMsg(resp);
            if (TextUtils.isEmpty(msg)) {
                // Fallback example: return code 42 gives "<default failure text>(42)".
                msg = getAppContext().getString(R.string.sdk_err_default_fail) + "(" + resp.getRetCode() + ")";
            }
        }
        return msg;
    }

    @Override
    public String getRespRegisterSucceedMsg() {
        return getAppContext().getString(R.string.account_register_active);
    }

    @Override
    public String getRespResetUserPwdByEmailSucceedMsg() {
        return getAppContext().getString(R.string.account_reset_password_email_tip);
    }

    private Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }

}

/*
 * Password-reset entry model. sendVerifyCode asks QvOpenSDK to email a reset code, while
 * resetPassword instead goes through SdkUserCoreHelper with only the email and a String-typed
 * listener.
 */
package com.taltalia.eye.account.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.contract.ResetPasswordContract;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.core.helper.SdkUserCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class ResetPasswordModel extends BaseModel implements ResetPasswordContract.Model {

    @Override
    public void resetPassword(String email, LoadListener<String, String> listener) {
        SdkUserCoreHelper.getInstance().resetUserPwdByEmail(email, listener);
    }

    @Override
    public void sendVerifyCode(String email, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().resetPasswordSendByEmailVerifyCode(email, listener);
    }

}

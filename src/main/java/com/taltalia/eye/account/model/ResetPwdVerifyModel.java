/*
 * Final password-reset step: can resend the reset code, and submits the email, new password and
 * code to QvOpenSDK.
 */
package com.taltalia.eye.account.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.contract.ResetPwdVerifyContract;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class ResetPwdVerifyModel extends BaseModel implements ResetPwdVerifyContract.Model {
    @Override
    public void sendVerifyCode(String email, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().resetPasswordSendByEmailVerifyCode(email, listener);
    }

    @Override
    public void resetPassword(String email, String verifyCode, String password, SimpleLoadListener listener) {
        // The SDK call takes the password before the code, the reverse of this method's parameter
        // order.
        QvOpenSDK.getInstance().resetPasswordSendByEmailVerify(email, password, verifyCode, listener);
    }


}

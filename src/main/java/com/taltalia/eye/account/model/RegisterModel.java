/*
 * Splits registration over two backends. Sending the sign-up email code goes to QvOpenSDK.
 * Registering with a UserCard goes to SdkUserCoreHelper, whose LoadListener is typed on two
 * Strings rather than the int-result SimpleLoadListener.
 */
package com.taltalia.eye.account.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.contract.RegisterContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.core.helper.SdkUserCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class RegisterModel extends BaseModel implements RegisterContract.Model {

    @Override
    public void userRegisterByEmail(UserCard userCard, LoadListener<String, String> listener) {
        SdkUserCoreHelper.getInstance().userRegisterByEmail(userCard, listener);
    }

    @Override
    public void sendRegisterEmailVerifyCode(String email, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, listener);
    }
}

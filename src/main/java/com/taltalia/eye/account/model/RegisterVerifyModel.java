/*
 * Second step of email sign-up: resends the registration code through the same QvOpenSDK call as
 * RegisterModel and completes registration with the code.
 */
package com.taltalia.eye.account.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.contract.RegisterVerifyContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class RegisterVerifyModel extends BaseModel implements RegisterVerifyContract.Model {
    @Override
    public void sendVerifyCode(String account, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(account, listener);
    }

    @Override
    public void userRegisterByEmail(UserCard userCard, String verifyCode, SimpleLoadListener listener) {
        // The card's account is sent as the email, together with its password. Both getters give
        // "" rather than null for unset fields.
        QvOpenSDK.getInstance().accountRegisterByEmail(userCard.getAccount(), userCard.getPassword(), verifyCode, listener);
    }
}

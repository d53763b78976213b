/*
 * Verification step of email sign-up: resends the code on demand and, given a non-empty code and a
 * network, registers the UserCard built in RegisterPresenter. Both calls wrap a QvLoadListenerImpl
 * in getSimpleLoadListener, and only onSuccess is overridden here.
 */
package com.taltalia.eye.account.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.RegisterVerifyContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.listener.impl.QvLoadListenerImpl;

public class RegisterVerifyPresenter extends QvBasePresenter<RegisterVerifyContract.Model,
        RegisterVerifyContract.View>
        implements RegisterVerifyContract.Presenter {

    public RegisterVerifyPresenter(RegisterVerifyContract.Model m, RegisterVerifyContract.View v) {
        super(m, v);
    }

    @Override
    public void sendVerifyCode(String account) {
        getV().showLoading();
        getM().sendVerifyCode(account, getSimpleLoadListener(new QvLoadListenerImpl<Object>() {
            @Override
            public void onSuccess(Object o) {
                getV().showSendVerifyCodeSucceedView();
            }
        }));
    }

    @Override
    public void requestRegister(final UserCard userCard, String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            getV().showMessage(R.string.account_input_verify_code);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }

        getV().showLoading();
        getM().userRegisterByEmail(userCard, verifyCode, getSimpleLoadListener(new QvLoadListenerImpl<Object>() {
            @Override
            public void onSuccess(Object o) {
                // On success the card's credentials are handed to the view; getAccount and
                // getPassword return "" instead of null.
                getV().showRegisterSucceed(userCard.getAccount(), userCard.getPassword());
            }
        }));
    }
}

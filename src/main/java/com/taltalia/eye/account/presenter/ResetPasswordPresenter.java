/*
 * First step of password reset: optionally prefills the email field and validates the typed
 * address. Once the reset code has been sent, it passes that address to the view for the verify
 * step.
 */
package com.taltalia.eye.account.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.ResetPasswordContract;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.listener.impl.QvLoadListenerImpl;

public class ResetPasswordPresenter extends QvBasePresenter<ResetPasswordContract.Model, ResetPasswordContract.View>
        implements ResetPasswordContract.Presenter {

    public ResetPasswordPresenter(ResetPasswordContract.Model m, ResetPasswordContract.View v) {
        super(m, v);
    }

    @Override
    public void initEmail(String email) {
        // A value without '@', including an empty one, is not shown.
        if (!TextUtils.isEmpty(email) && email.contains("@"))
            getV().showEmail(email);
    }

    @Override
    public void requestResetPassword(String account) {
        // Checks stop at the first failure: empty, no '@', then no network. Only '@' is required,
        // so "a@" passes.
        if (TextUtils.isEmpty(account)) {
            getV().showMessage(R.string.input_email);
            return;
        }

        if (!account.contains("@")) {
            getV().showMessage(R.string.email_error);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }
        getV().showLoading();
        getM().sendVerifyCode(account, getSimpleLoadListener(new QvLoadListenerImpl<Object>() {
            @Override
            public void onSuccess(Object o) {
                // account is captured by this inner class, so it must stay effectively final;
                // reassigning it in the method would not compile. The base onSuccess runs before
                // the next screen is shown.
                super.onSuccess(o);
                getV().showSendVerifyCodeSucceedView(account);
            }
        }));

    }

    private String disposeEmail(String email) {
        String name = email.substring(0, email.indexOf('@'));
        StringBuilder replace = new StringBuilder();
        if (name.length() > 3) {
            for (int i = 3; i < name.length(); i++) {
                replace.append('*');
            }
            return email.replaceAll(email.substring(3, email.indexOf('@')), replace.toString());
        } else {
            for (int i = 0; i < name.length(); i++) {
                replace.append('*');
            }
            return email.replaceAll(name, replace.toString());
        }
    }
}

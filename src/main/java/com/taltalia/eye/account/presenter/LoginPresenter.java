/*
 * Drives the login screen. init prefills the remembered account and, when a password is also
 * stored, shows a masked placeholder and attaches the edit watcher. requestLogin validates input
 * and swaps the placeholder back for the real stored password before calling the model. Both login
 * paths call showLoginSuc on code 0 and showResult otherwise.
 */
package com.taltalia.eye.account.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.LoginContract;
import com.taltalia.eye.account.model.AccountConst;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;

public class LoginPresenter extends QvBasePresenter<LoginContract.Model, LoginContract.View>
        implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.Model m, LoginContract.View v) {
        super(m, v);
    }

    @Override
    public void init() {
        String userName = getM().getUserName();
        String pwd = getM().getPwd();
        if (!TextUtils.isEmpty(userName)) getV().showUserName(userName);
        // The mask is shown only when both values exist, so a stored password without an account
        // never gets the placeholder.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            getV().showMaskPwd();
            getV().watchPwdEditChanged();
        }
    }

    @Override
    public void requestLogin(String userName, String pwd) {
        if (TextUtils.isEmpty(userName)) {
            getV().showMessage(R.string.input_email);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getV().showMessage(R.string.input_pwd);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }

        // If the field equals the fifteen-character placeholder exactly, the stored password is
        // sent instead. Any other text, including a partly edited placeholder, is sent as typed.
        final String loginPwd = pwd.equals(AccountConst.AUTO_LOGIN_MASK_PWD) ? AppInfo.getInstance().getPassword() : pwd;

        getV().showLoading(true);
        getM().login(userName, loginPwd, getSimpleLoadListener(code -> {
            if (code == 0) getV().showLoginSuc();
            else getV().showResult(code);
        }));
    }

    @Override
    public void noLogin() {
        getV().showLoading();
        getM().noLoginInit(getSimpleLoadListener(code -> {
            if (code == 0) getV().showLoginSuc();
            else getV().showResult(code);
        }));
    }
}

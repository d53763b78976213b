/*
 * First step of email sign-up: validates the typed email and passwords, then asks the model to
 * send a registration code. On success it hands a UserCard with the credentials to the view for
 * the verification step. It extends the plain BasePresenter, so the callback does its own
 * attached-view check, loading hide and error-message lookup.
 */
package com.taltalia.eye.account.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.RegisterContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.InputCheckUtil;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;

public class RegisterPresenter extends BasePresenter<RegisterContract.Model, RegisterContract.View>
        implements RegisterContract.Presenter {

    public RegisterPresenter(RegisterContract.Model m, RegisterContract.View v) {
        super(m, v);
    }

    @Override
    public void requestRegister(String pwd, String confirmPwd, String email) {
        if (TextUtils.isEmpty(email)) {
            getV().showMessage(R.string.input_email);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getV().showMessage(R.string.input_pwd);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            getV().showMessage(R.string.input_confirm_pass);
            return;
        }

        if (!pwd.equals(confirmPwd)) {
            getV().showMessage(R.string.different_password);
            return;
        }

        // The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the 6–16 message.
        if (pwd.length() < 6 || pwd.length() > 16) {
            getV().showMessage(R.string.account_register_password_6_16_character);
            return;
        }

        if (!email.contains("@")) {
            getV().showMessage(R.string.email_error);
            return;
        }

        boolean format = InputCheckUtil.checkPassword(pwd);
        if (!format) {
            getV().showMessage(R.string.account_register_password_format_error);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }
        getV().showLoading();
        // Account and email both hold the address; RegisterVerifyModel later reads the account as
        // the email.
        final UserCard userCard = new UserCard(email, pwd);
        userCard.setEmail(email);
        getM().sendRegisterEmailVerifyCode(email, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                LogUtil.d("sendRegisterEmailVerifyCode ret = " + ret);
                // The result can arrive after the view is detached. Returning early keeps the
                // callback from touching the view.
                if (!isViewAttached()) {
                    return;
                }
                getV().hideLoading();
                if (ret == 0) {
                    getV().showSendVerifyCodeSucceedView(userCard);
                } else {
                    String errorStr = QvSdkErrorUtil.getMsgByErrorCode(ret);
                    getV().showMessage(errorStr);
                }
            }
        });
    }
}

/*
 * Final step of password reset: resends the code on request. It validates the code and new
 * password with the same rules as registration, then submits the card's account as the email with
 * the code and new password. On success the view gets the account and the new password.
 */
package com.taltalia.eye.account.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.ResetPwdVerifyContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.InputCheckUtil;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.listener.impl.QvLoadListenerImpl;

public class ResetPwdVerifyPresenter extends QvBasePresenter<ResetPwdVerifyContract.Model, ResetPwdVerifyContract.View>
        implements ResetPwdVerifyContract.Presenter {

    public ResetPwdVerifyPresenter(ResetPwdVerifyContract.Model m, ResetPwdVerifyContract.View v) {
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
    public void resetPassword(final UserCard userCard, String verifyCode, final String pwd, String confirmPwd) {
        // Checks run in order and stop at the first failure: code, password, confirmation, match,
        // 6–16 length inclusive, format, then network. Example: "abc123" with confirmation
        // "abc124" stops at the mismatch message before length or format are checked.
        if (TextUtils.isEmpty(verifyCode)) {
            getV().showMessage(R.string.account_input_verify_code);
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

        if (pwd.length() < 6 || pwd.length() > 16) {
            getV().showMessage(R.string.account_register_password_6_16_character);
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
        // userCard is dereferenced, so it must be non-null. A card with no account sends "" as the
        // email, since getAccount never returns null.
        getM().resetPassword(userCard.getAccount(), verifyCode, pwd, getSimpleLoadListener(new QvLoadListenerImpl<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                getV().showResetPasswordSucceedView(userCard.getAccount(), pwd);
            }
        }));
    }
}

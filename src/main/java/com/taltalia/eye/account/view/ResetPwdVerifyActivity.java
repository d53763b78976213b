/*
 * Second step of a password reset: reads the UserCard from the launching intent, shows the account
 * the code went to, and locks the resend button behind a countdown. The reset button sends the
 * code, the new password and its confirmation to ResetPwdVerifyPresenter; on success the account
 * and password go back with RESULT_OK to ResetPasswordActivity, which forwards them on. initView
 * must run before setListener and processLogic, which both use the countdown it creates.
 */
package com.taltalia.eye.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.ResetPwdVerifyContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.model.ResetPwdVerifyModel;
import com.taltalia.eye.account.presenter.ResetPwdVerifyPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvlib.util.QvTextUtil;

public class ResetPwdVerifyActivity extends TitlebarBaseActivity<ResetPwdVerifyPresenter> implements ResetPwdVerifyContract.View {

    @BindView(R.id.account_tv_reset_pwd_verify_code_hint)
    TextView tvHint;
    @BindView(R.id.account_bt_retry_send_verify_code)
    Button btRetrySend;
    @BindView(R.id.account_et_reset_pwd_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.account_et_reset_pwd)
    EditText etPwd;
    @BindView(R.id.account_et_reset_pwd_confirm)
    EditText etPwdConfirm;
    @BindView(R.id.account_bt_reset_pwd)
    Button btResetPwd;

    /**
     * Set in processLogic; the resend and reset handlers both read it.
     */
    private UserCard mUserCard;

    /**
     * Used by the listener from setListener, by showSendVerifyCodeSucceedView and by onDestroy.
     */
    private QvCountDownUtil countDownUtil;

    @Override
    public ResetPwdVerifyPresenter createPresenter() {
        return new ResetPwdVerifyPresenter(new ResetPwdVerifyModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_reset_pwd_verify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.account_reset_password));
        countDownUtil = new QvCountDownUtil();
        // The timer reports each remaining second to onCount and calls onComplete at the end.
        countDownUtil.setTimeOut(60);
    }

    @Override
    public void processLogic() {
        // Without a card there is no account to reset, so the screen closes before anything else
        // is set up.
        mUserCard = getIntent().getParcelableExtra("UserCard");
        if (mUserCard == null) {
            finish();
            return;
        }

        // The hint is built from getAccount and highlights it in public_link colour, where the
        // register screen uses getEmail.
        QvTextUtil.setClickText(tvHint, String.format(
                getString(R.string.account_reset_pwd_verify_code_email), mUserCard.getAccount()),
                new QvTextUtil.ClickBlock(mUserCard.getAccount(), false, R.color.public_link, null));

        // The screen starts locked, as it does after a successful resend.
        showSendVerifyCodeSucceedView();
    }

    @Override
    public void setListener() {
        // The code field uses the default input filter; both password fields use the registration
        // password filter, so they accept the same input.
        InputCheckHelper.setDefaultInputFilter(etVerifyCode);
        InputCheckHelper.setRegisterPasswordInputFilter(etPwd);
        InputCheckHelper.setRegisterPasswordInputFilter(etPwdConfirm);

        countDownUtil.setListener(new QvCountDownUtil.Listener() {
            @Override
            public void onCount(int second) {
                // Callbacks can arrive while the activity is closing; the guard leaves the button
                // alone then.
                if (isFinishing()) {
                    return;
                }
                // For example, a tick of 7 shows "7s".
                btRetrySend.setText(String.valueOf(second) + "s");
            }

            @Override
            public void onComplete() {
                if (isFinishing()) {
                    return;
                }
                // Unlocks the resend button and restores its label.
                btRetrySend.setEnabled(true);
                btRetrySend.setText(R.string.account_resend);
            }
        });
    }

    @OnClick({R.id.account_bt_retry_send_verify_code, R.id.account_bt_reset_pwd})
    public void onViewClicked(View view) {
        // A tap is dropped when ClickFilter.filter returns true for this view id.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.account_bt_retry_send_verify_code:
                getP().sendVerifyCode(mUserCard.getAccount());
                break;
            case R.id.account_bt_reset_pwd:
                // Only the code is trimmed; the passwords go through as typed, so leading or
                // trailing spaces stay part of them.
                getP().resetPassword(mUserCard, etVerifyCode.getText().toString().trim(), etPwd.getText().toString(), etPwdConfirm.getText().toString());
                break;
        }
    }

    @Override
    public void showSendVerifyCodeSucceedView() {
        // Disabled before the start, so no new send can begin until onComplete.
        btRetrySend.setEnabled(false);
        countDownUtil.start();
    }

    @Override
    public void showResetPasswordSucceedView(String email, String userPwd) {
        showMessage(R.string.account_reset_pwd_succeed);
        Intent intent = new Intent();
        // The key here is "account", where the register screen returns "email".
        intent.putExtra("account", email);
        intent.putExtra("userPassword", userPwd);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running before initView created the timer.
        if (countDownUtil != null) {
            countDownUtil.release();
        }
        super.onDestroy();
    }
}

/*
 * Second step of registration: reads the UserCard passed by the launching screen, shows the email
 * the verification code was sent to, and locks the resend button behind a countdown. Button taps
 * go to RegisterVerifyPresenter, which calls back showSendVerifyCodeSucceedView after each
 * successful send and showRegisterSucceed once registration goes through. On success the email and
 * password go back to the caller through setResult with RESULT_OK. initView must run before
 * setListener and processLogic, because both use the countdown object it creates.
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
import com.taltalia.eye.account.contract.RegisterVerifyContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.model.RegisterVerifyModel;
import com.taltalia.eye.account.presenter.RegisterVerifyPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvlib.util.QvTextUtil;

public class RegisterVerifyActivity extends TitlebarBaseActivity<RegisterVerifyPresenter> implements RegisterVerifyContract.View {

    @BindView(R.id.account_tv_register_verify_code_hint)
    TextView tvHint;
    @BindView(R.id.account_bt_retry_send_verify_code)
    Button btRetrySend;
    @BindView(R.id.account_et_register_verify_code)
    EditText etVerifyCode;

    /**
     * Shared by the listener installed in setListener, the start in showSendVerifyCodeSucceedView
     * and the release in onDestroy.
     */
    private QvCountDownUtil countDownUtil;
    /**
     * Read once in processLogic; the click handler sends its account to the resend request and the
     * whole card to the register request.
     */
    private UserCard mUserCard;

    @Override
    public RegisterVerifyPresenter createPresenter() {
        return new RegisterVerifyPresenter(new RegisterVerifyModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_register_verify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.regist));
        countDownUtil = new QvCountDownUtil();
        // The timer reports each remaining second to onCount and calls onComplete at the end,
        // after which the resend button is usable again.
        countDownUtil.setTimeOut(60);
    }

    @Override
    public void processLogic() {
        // Without the extra there is nothing to verify, so the screen closes before the hint or
        // the timer is touched.
        mUserCard = getIntent().getParcelableExtra("UserCard");
        if (mUserCard == null) {
            finish();
            return;
        }

        // Builds the hint sentence with the email inserted, then marks that same email text inside
        // it as a block coloured public_link.
        QvTextUtil.setClickText(tvHint, String.format(
                getString(R.string.account_register_verify_code_email), mUserCard.getEmail()),
                new QvTextUtil.ClickBlock(mUserCard.getEmail(), false, R.color.public_link, null));

        // The screen opens in the same locked state as after a successful resend.
        showSendVerifyCodeSucceedView();
    }

    @Override
    public void setListener() {
        countDownUtil.setListener(new QvCountDownUtil.Listener() {
            @Override
            public void onCount(int second) {
                // Timer callbacks can still arrive while the activity is closing; the guard keeps
                // them from touching the button then.
                if (isFinishing()) {
                    return;
                }
                // For example, onCount(42) shows "42s" on the resend button.
                btRetrySend.setText(String.valueOf(second) + "s");
            }

            @Override
            public void onComplete() {
                if (isFinishing()) {
                    return;
                }
                // Re-enables the button and restores its label so the user can ask for a new code.
                btRetrySend.setEnabled(true);
                btRetrySend.setText(R.string.account_resend);
            }
        });
    }

    @Override
    public void showSendVerifyCodeSucceedView() {
        // Disabling before starting means a resend cannot be triggered again until onComplete
        // runs.
        btRetrySend.setEnabled(false);
        countDownUtil.start();
    }

    @Override
    public void showRegisterSucceed(String email, String userPwd) {
        showMessage(R.string.account_register_succeed);
        Intent data = new Intent();
        data.putExtra("email", email);
        data.putExtra("userPassword", userPwd);
        // The caller reads the "email" and "userPassword" extras from this result.
        setResult(RESULT_OK, data);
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

    @OnClick({R.id.account_bt_retry_send_verify_code, R.id.account_bt_register})
    public void onViewClicked(View view) {
        // A tap is dropped when ClickFilter.filter returns true for this view id.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.account_bt_retry_send_verify_code:
                getP().sendVerifyCode(mUserCard.getAccount());
                break;
            case R.id.account_bt_register:
                // The code text is passed exactly as typed, without trimming.
                getP().requestRegister(mUserCard, etVerifyCode.getText().toString());
                break;
            default:
                break;
        }
    }
}

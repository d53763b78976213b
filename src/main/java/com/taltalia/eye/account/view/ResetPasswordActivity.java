/*
 * Lets the user ask for a password reset by email. An email passed in under "email" goes to the
 * presenter's initEmail, which can show it through showEmail. The send button passes the trimmed
 * text to requestResetPassword; the presenter answers either with showSendEmailSucceed, which
 * shows a temporary message on the button, or with showSendVerifyCodeSucceedView, which opens
 * ResetPwdVerifyActivity for a result. An OK result from that screen is handed on to this
 * activity's caller, and this screen closes.
 */
package com.taltalia.eye.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.ResetPasswordContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.model.ResetPasswordModel;
import com.taltalia.eye.account.presenter.ResetPasswordPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvSystemUtil;

public class ResetPasswordActivity extends TitlebarBaseActivity<ResetPasswordPresenter> implements ResetPasswordContract.View {

    @BindView(R.id.account_et_email)
    EditText etEmail;

    @BindView(R.id.bt_reset_pwd_send_email)
    Button btSendEmail;

    /**
     * Links the launch in showSendVerifyCodeSucceedView to the check in onActivityResult.
     */
    private final static int REQUEST_CODE_VERIFY_CODE = 1;

    @Override
    public ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter(new ResetPasswordModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_reset_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.loss_password));

        initWidgetColor();

        if (getIntent() != null) {
            String email = getIntent().getStringExtra("email");
            // getStringExtra gives null when the extra is absent, so the presenter may receive
            // null here.
            getP().initEmail(email);
        }
    }

    private void initWidgetColor() {
        // Text colours change only on a dark background: white text and a dark hint keep the field
        // readable there.
        if (!QvSystemUtil.isLightColor(getResources().getColor(R.color.account_bg_color))) {
            int newTextColor = getResources().getColor(R.color.public_text_white);
            int newHintTextColor = getResources().getColor(R.color.public_dark_text_hint);
            etEmail.setTextColor(newTextColor);
            etEmail.setHintTextColor(newHintTextColor);
        }
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {
        // The email field gets the same input filter as account entry.
        InputCheckHelper.setAccountInputFilter(etEmail);
    }

    @Override
    public void showEmail(String email) {
        etEmail.setText(email);
    }

    @Override
    public void showSendEmailSucceed(String message) {
        // The button shows the presenter's message and ignores clicks for 3000 ms, then goes back
        // to its normal label.
        btSendEmail.setText(message);
        btSendEmail.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the user has left, so it does nothing once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                btSendEmail.setText(R.string.send_password_to_email);
                btSendEmail.setClickable(true);
            }
        }, 3000);
    }

    @Override
    public void showSendVerifyCodeSucceedView(String email) {
        Intent intent = new Intent(ResetPasswordActivity.this, ResetPwdVerifyActivity.class);
        // The card is built from the email alone; ResetPwdVerifyActivity reads it under the key
        // "UserCard" and closes if it is missing.
        intent.putExtra("UserCard", new UserCard(email));
        startActivityForResult(intent, REQUEST_CODE_VERIFY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, keeps this screen open.
        if (requestCode == REQUEST_CODE_VERIFY_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // The verify screen's extras, "account" and "userPassword", are passed on
                // unchanged.
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @OnClick(R.id.bt_reset_pwd_send_email)
    public void onViewClicked(View view) {
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_reset_pwd_send_email:
                // Surrounding spaces are removed before the request.
                String email = etEmail.getText().toString().trim();
                getP().requestResetPassword(email);
                break;
            default:
                break;
        }
    }
}

/*
 * Runs the registration screen. It collects an email and two password entries, asks the presenter
 * to register, and passes the outcome back to the screen that started it. The presenter answers
 * either with showRegisterCompleted, which returns the email and password directly, or with
 * showSendVerifyCodeSucceedView, which opens a verification screen whose OK result is forwarded
 * unchanged. The service agreement and privacy texts come from language-specific HTML assets and
 * are shown in dialogs whose buttons set the matching checkbox. Checkbox changes in turn enable or
 * disable the register button.
 */
package com.taltalia.eye.account.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.RegisterContract;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.model.RegisterModel;
import com.taltalia.eye.account.presenter.RegisterPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.util.LanguageUtil;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.dialog.ProtocolCheckDialog;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描 述：用户注册控制类
 */

public class RegisterActivity extends TitlebarBaseActivity<RegisterPresenter> implements RegisterContract.View {

    /**
     * This is the request code for the verification screen; onActivityResult checks it before
     * forwarding a result.
     */
    private static final int REQUEST_CODE_VERIFY_CODE = 100;

    @BindView(R.id.et_register_pwd) EditText etPwd;
    @BindView(R.id.et_register_confirm_pwd) EditText etConfirmPwd;
    @BindView(R.id.et_register_email) EditText etEmail;
    @BindView(R.id.bt_register_register) Button btRegister;
    @BindView(R.id.account_tv_policy) TextView tvPolicy;
    @BindView(R.id.account_ll_service_agreement) LinearLayout llServiceAgreement;
    @BindView(R.id.account_ll_privacy_policy) LinearLayout llPrivacyPolicy;
    @BindView(R.id.account_cb_service_agreement) CheckBox cbServiceAgreement;
    @BindView(R.id.account_cb_privacy_policy) CheckBox cbPrivacyPolicy;
    @BindView(R.id.account_tv_service_agreement) TextView tvServiceAgreement;
    @BindView(R.id.account_tv_privacy_policy) TextView tvPrivacyPolicy;

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(new RegisterModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.regist));
        initWidgetColor();

        // The policy link and both agreement rows are hidden, and the button starts enabled
        // whatever the checkboxes hold.
        tvPolicy.setVisibility(View.GONE);
        llServiceAgreement.setVisibility(View.GONE);
        llPrivacyPolicy.setVisibility(View.GONE);
        setRegisterBtnEnable(true);
    }

    private void initWidgetColor() {
        // The text colour follows the brightness of the account background. On a dark background,
        // the three inputs get white text and a dark-theme hint colour; on a light one, the
        // layout's colours stay.
        int bgColor = getResources().getColor(R.color.account_bg_color);
        boolean isLightColor = QvSystemUtil.isLightColor(bgColor);
        //如果背景为深色的话，字体控件为白色字体
        if (!isLightColor) {
            int textColor = getResources().getColor(R.color.public_text_white);
            int textHintColor = getResources().getColor(R.color.public_dark_text_hint);
            etPwd.setTextColor(textColor);
            etPwd.setHintTextColor(textHintColor);
            etConfirmPwd.setTextColor(textColor);
            etConfirmPwd.setHintTextColor(textHintColor);
            etEmail.setTextColor(textColor);
            etEmail.setHintTextColor(textHintColor);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_register;
    }

    @Override
    public void setListener() {
        //设置账号输入规则
        InputCheckHelper.setAccountInputFilter(etEmail);
        //设置密码输入规则
        InputCheckHelper.setRegisterPasswordInputFilter(etPwd);
        // The confirmation box gets the same filter as the password box, so both accept the same
        // characters.
        InputCheckHelper.setRegisterPasswordInputFilter(etConfirmPwd);
        // Each listener sets the button from its own box alone, without consulting the other box,
        // so the latest change decides. For example, checking the service box and then unchecking
        // the privacy box leaves the button disabled.
        cbServiceAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setRegisterBtnEnable(true);
                } else {
                    setRegisterBtnEnable(false);
                }
            }
        });
        cbPrivacyPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setRegisterBtnEnable(true);
                } else {
                    setRegisterBtnEnable(false);
                }
            }
        });
    }

    /**
     * No work is needed after setup.
     */
    @Override
    public void processLogic() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showL(message);
    }

    @Override
    public void showRegisterCompleted(String email, String pwd) {
        // "email" and "userPassword" are the keys LoginActivity reads for its register request
        // code before logging in automatically.
        Intent intent = new Intent();
        intent.putExtra("email", email);
        intent.putExtra("userPassword", pwd);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showSendVerifyCodeSucceedView(UserCard userCard) {
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        // The card travels under the "UserCard" key, and the verification result comes back under
        // REQUEST_CODE_VERIFY_CODE.
        intent.putExtra("UserCard", userCard);
        startActivityForResult(intent, REQUEST_CODE_VERIFY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_VERIFY_CODE:
                // Only an OK result with data is passed on, using the same code and the same
                // intent, so the caller reads whatever keys the verification screen set. A cancel
                // keeps the user on this screen.
                if (resultCode == RESULT_OK && data != null) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.bt_register_register, R.id.account_tv_policy, R.id.account_tv_privacy_policy, R.id.account_tv_service_agreement})
    public void onViewClicked(View view) {
        // Clicks for which ClickFilter.filter returns true are dropped before dispatch.
        if (ClickFilter.filter(view.getId())) return;

        switch (view.getId()) {
            case R.id.bt_register_register:
                confirmRegister();
                break;
            case R.id.account_tv_policy:
                jumpToPolicy();
                break;
            case R.id.account_tv_service_agreement:
                showServiceAgreementDialog();
                break;
            case R.id.account_tv_privacy_policy:
                showPrivacyPolicyDialog();
                break;
            default:
                break;
        }
    }

    private void jumpToPolicy() {
        Intent intent = new Intent();
        // Opens the policy URL from the string resources with a VIEW intent. Any exception, such
        // as having no app to handle it, is printed and the tap does nothing.
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(getString(R.string.privacy_policy_url));
        intent.setData(contentUrl);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmRegister() {
        // Only the email is trimmed; both passwords are sent as typed, spaces included, in the
        // order password, confirmation, email.
        String email = etEmail.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();

        getP().requestRegister(pwd, confirmPwd, email);
    }

    private void setRegisterBtnEnable(boolean isEnable) {
        if (isEnable) {
            // The background drawable changes together with the enabled state, so a disabled
            // button also looks unpressed.
            btRegister.setBackground(getResources().getDrawable(R.drawable.publico_selector_round_rect));
        } else {
            btRegister.setBackground(getResources().getDrawable(R.drawable.account_shape_round_rect_unpressed));
        }
        btRegister.setEnabled(isEnable);
    }

    private void showServiceAgreementDialog() {
        // No dialog is built once the activity is gone.
        if (getActivity() == null) return;

        ProtocolCheckDialog dialog = new ProtocolCheckDialog(getActivity());
        dialog.setTitle(R.string.account_service_agreement);
        dialog.setMessage(getAssetsContent("ServiceAgreement"));
        // Decline unchecks the box and accept checks it. setChecked fires the checkbox listener,
        // which updates the register button. Because the dialog cannot be cancelled, one of these
        // two buttons is the only way out.
        dialog.setNegativeClickListener(new ProtocolCheckDialog.onNegativeClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                cbServiceAgreement.setChecked(false);
            }
        });
        dialog.setPositiveClickListener(new ProtocolCheckDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                cbServiceAgreement.setChecked(true);
            }
        });
        // The dialog's confirm check starts from the current state of the box.
        dialog.setConfirmCheck(cbServiceAgreement.isChecked());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showPrivacyPolicyDialog() {
        if (getActivity() == null) return;

        ProtocolCheckDialog dialog = new ProtocolCheckDialog(getActivity());
        dialog.setTitle(R.string.ST_Privacy_Policy);
        // The privacy text uses the asset base name "PrivacyPolicy_neutral".
        dialog.setMessage(getAssetsContent("PrivacyPolicy_neutral"));
        dialog.setNegativeClickListener(new ProtocolCheckDialog.onNegativeClickListener() {
            @Override
            public void onClick() {
                cbPrivacyPolicy.setChecked(false);
                dialog.dismiss();
            }
        });
        dialog.setPositiveClickListener(new ProtocolCheckDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                cbPrivacyPolicy.setChecked(true);
                dialog.dismiss();
            }
        });
        dialog.setConfirmCheck(cbPrivacyPolicy.isChecked());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the path "text/<language>/<fileName>.html"; for example, language "en" and
     * "ServiceAgreement" give text/en/ServiceAgreement.html. It returns "" when there is no
     * activity and null when opening or reading fails.
     */
    private String getAssetsContent(String fileName) {
        if (getActivity() == null) {
            return "";
        }

        String language = LanguageUtil.getAssetsProtocolSupportLanguage();
        String protocolContent = null;
        try (InputStream in = getActivity().getAssets().open("text/" + language + File.separator + fileName + ".html")) {
            // The buffer is sized from available() and filled by a single read call.
            int len = in.available();
            byte[] buffer = new byte[len];
            in.read(buffer);
            String charset = "utf-8";
            // Arabic assets are decoded with the "unicode" charset name; every other language is
            // decoded as UTF-8.
            if (language.equals("ar")) {
                charset = "unicode";
            }
            protocolContent = new String(buffer, charset);
        } catch (IOException e) {
            // The error is only printed, and the null result becomes the dialog message.
            e.printStackTrace();
        }
        return protocolContent;
    }

}

/*
 * Runs the login screen. It collects an account and a password, passes them to the presenter, and
 * lets the presenter drive the screen through the View callbacks below. processLogic checks for an
 * app update and then asks the presenter to init; onNewIntent repeats that init. The register and
 * reset-password screens return an account and a password. Those are typed into the fields and
 * submitted exactly as if the user had pressed the login button.
 */
package com.taltalia.eye.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.account.contract.LoginContract;
import com.taltalia.eye.account.listener.PwdEditChangedListener;
import com.taltalia.eye.account.model.LoginModel;
import com.taltalia.eye.account.presenter.LoginPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.version.AppVersionManager;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

/**
 * Description：登陆界面
 */
public class LoginActivity extends TitlebarBaseActivity<LoginContract.Presenter> implements LoginContract.View {

    /**
     * Request codes that let onActivityResult tell which child screen returned and which extra key
     * holds the account.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    private static final int REQUEST_CODE_RESET_PWD = 2;

    @BindView(R.id.et_account) MyCheckEditView etUser;
    @BindView(R.id.et_password) MyCheckEditView etPwd;
    @BindView(R.id.bt_next) Button btLogin;
    @BindView(R.id.bt_register) Button btRegister;
    @BindView(R.id.bt_loss_password) Button btLossPwd;
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.tb_main) MyTitleBackground tbMain;

    private PwdEditChangedListener pwdEditChangedListener;

    @Override
    public LoginPresenter createPresenter() {
        // The presenter gets a fresh model and this activity as its view, and the methods below
        // reach it through getP().
        return new LoginPresenter(new LoginModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        // Both fields start disabled and become enabled only when the runnable posted to etUser
        // runs, so input is accepted only after the view has processed its queued work.
        etUser.setEnabled(false);
        etPwd.setEnabled(false);
        etUser.post(() -> {
            // unbind sets etUser to null, so if the screen is torn down before the posted runnable
            // runs, this check stops it from touching cleared fields.
            if (etUser == null) {
                return;
            }
            etUser.setEnabled(true);
            etPwd.setEnabled(true);
        });

        //设置账号输入规则
        InputCheckHelper.setAccountInputFilter(etUser);
        //设置密码输入规则
        InputCheckHelper.setEditTextDefaultInputFilter(etPwd.getEtInput(), false, 16);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_login;
    }

    @Override
    public void setListener() {
        setTopMoveView(tbMain);
    }

    @Override
    public void processLogic() {
        // When the callback reports an update, it shows a dialog that back and outside touches
        // cannot close and that has only a confirm button, so the user must take the upgrade path.
        AppVersionManager.getInstance().checkNewVersion((hasUpdate, versionName, upgradeStr, other) -> {
            if (!hasUpdate) return;

            MyDialog2 dialog = new MyDialog2(mContext);
            dialog.setTitle(R.string.key_update_remind_title);
            // The upgrade text from the callback is used when it is non-empty; otherwise the
            // default reminder string is shown.
            dialog.setMessage(TextUtils.isEmpty(upgradeStr) ? getString(R.string.key_update_remind_content) : upgradeStr);
            dialog.setPositiveClickListener(R.string.general_confirm, () -> {
                dialog.dismiss();
                AppVersionManager.getInstance().upgradeWithPlay(mContext);
                // After the upgrade is started, the process exits, so this version cannot be used
                // any further.
                System.exit(0);
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        });

        getP().init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is brought back with a new intent, the presenter's init runs
        // again so the form reflects the current state.
        getP().init();
    }

    @Override
    public void showUserName(String user) {
        etUser.setEditText(user);
    }

    @Override
    public void showMaskPwd() {
        // A fixed placeholder is shown in the password box in place of any real password text.
        String maskPwd = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf";
        etPwd.setEditText(maskPwd);
    }

    @Override
    public void watchPwdEditChanged() {
        // The null check ensures that repeated calls from the presenter attach only one listener
        // to the password input.
        if (pwdEditChangedListener == null) {
            pwdEditChangedListener = new PwdEditChangedListener(etPwd.getEtInput());
            etPwd.getEtInput().addTextChangedListener(pwdEditChangedListener);
        }
    }

    @Override
    public void showLoginSuc() {
        // The caller receives RESULT_OK with no data and this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.bt_next, R.id.bt_register, R.id.bt_loss_password, R.id.cl_background, R.id.bt_visitor})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                confirmLogin();
                break;
            case R.id.bt_register:
                startActivityForResult(RegisterActivity.class, REQUEST_CODE_REGISTER);
                break;
            case R.id.bt_loss_password:
                startActivityForResult(ResetPasswordActivity.class, REQUEST_CODE_RESET_PWD);
                break;
            case R.id.cl_background:
                hideSoftInput();
                break;
            case R.id.bt_visitor:
                // The visitor button skips the credential fields entirely and leaves the next step
                // to the presenter's noLogin.
                getP().noLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REGISTER: {
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            // The register screen returns the account under "email", while the
                            // reset screen (below) uses "account". Both use "userPassword" for the
                            // password. A cancel or null data leaves the form untouched.
                            String user = data.getStringExtra("email");
                            String pwd = data.getStringExtra("userPassword");
                            login(user, pwd);
                        }
                        break;
                    case RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
            }
            break;
            case REQUEST_CODE_RESET_PWD: {
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            String user = data.getStringExtra("account");
                            String pwd = data.getStringExtra("userPassword");
                            login(user, pwd);
                        }
                        break;
                    case RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    private void login(String account, String pwd) {
        // The fields are filled first so that confirmLogin reads the values back through the same
        // path as a manual tap.
        etUser.setEditText(account);
        etPwd.setEditText(pwd);
        confirmLogin();
    }

    private void confirmLogin() {
        // Both values go to the presenter exactly as the custom views return them; nothing is
        // trimmed or checked here.
        String user = etUser.getInputText();
        String pwd = etPwd.getInputText();
        getP().requestLogin(user, pwd);
    }

}

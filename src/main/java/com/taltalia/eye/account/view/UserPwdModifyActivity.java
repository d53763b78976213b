/*
 * Lets a signed-in user change the password without a presenter. commitUpdatePwd checks the three
 * fields in a fixed order and stops at the first failure with a message; only then does it show
 * loading and call QvOpenSDK's accountModifyPassword. A result of 0 stores the new password in the
 * AppVariate user and in AppInfo and closes the screen; any other result is shown in a toast.
 */
package com.taltalia.eye.account.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.util.InputCheckUtil;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;

public class UserPwdModifyActivity extends TitlebarBaseActivity {

    @BindView(R.id.et_config_protect_pwd_old)
    EditText etProtectPwdOld;

    @BindView(R.id.et_config_protect_pwd_new)
    EditText etProtectPwdNew;

    @BindView(R.id.et_config_protect_pwd_confirm)
    EditText etProtectPwdConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_user_pwd_modify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.Modify_Password));
    }

    @Override
    public void setListener() {
        // The old password field uses the login filter, and the new ones use the registration
        // filter.
        InputCheckHelper.setLoginPasswordInputFilter(etProtectPwdOld);
        InputCheckHelper.setRegisterPasswordInputFilter(etProtectPwdNew);
        InputCheckHelper.setRegisterPasswordInputFilter(etProtectPwdConfirm);
    }

    @Override
    public void processLogic() {

    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.config_bt_confirm})
    public void onViewClicked(View view) {
        // A tap is dropped when ClickFilter.filter returns true for this view id.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        if (view.getId() == R.id.config_bt_confirm) {
            this.commitUpdatePwd();
        }
    }

    private void commitUpdatePwd() {
        String oldPassword = this.etProtectPwdOld.getText().toString();
        String newPassword = this.etProtectPwdNew.getText().toString();
        String confirmPassword = this.etProtectPwdConfirm.getText().toString();
        // The old password must equal the one held by AppInfo; an empty field is rejected before
        // the comparison.
        if (TextUtils.isEmpty(oldPassword) || !oldPassword.equals(AppInfo.getInstance().getPassword())) {
            ToastUtils.showS(R.string.PASS_ERROR);
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showS(R.string.input_pwd);
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showS(R.string.input_confirm_pass);
            return;
        }

        // Equality is checked before length, so "abc" against "abd" reports different_password
        // rather than the length message.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showS(R.string.different_password);
            return;
        }

        // The allowed length is 6 to 16 inclusive: "abc12" (5 characters) is rejected, and 16
        // characters pass.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            showMessage(R.string.account_register_password_6_16_character);
            return;
        }

        if (!InputCheckUtil.checkPassword(newPassword)) {
            showMessage(R.string.account_register_password_format_error);
            return;
        }

        // Network availability is checked last, after all local checks have passed.
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            showMessage(R.string.net_error);
            return;
        }

        // Every result passes through hideLoading in the callback, so the indicator is closed
        // whether the call succeeds or fails.
        showLoading();
        QvOpenSDK.getInstance().accountModifyPassword(oldPassword, newPassword, new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                LogUtil.d("accountModifyPassword ret = " + result);
                UserPwdModifyActivity.this.hideLoading();
                // Both stored copies are updated, so a later change compares the old-password
                // field with this new value.
                if (result == 0) {
                    AppVariate.getUser().setPwd(newPassword);
                    AppInfo.getInstance().updatePassword(newPassword);
                    ToastUtils.showS(R.string.modify_pass_success);
                    UserPwdModifyActivity.this.finish();
                } else {
                    // For example, a result of 5 shows the modify_fail text followed by " (5)",
                    // and the screen stays open for another attempt.
                    ToastUtils.showS(UserPwdModifyActivity.this.getString(R.string.modify_fail) + " (" + result + ")");
                }
            }
        });
    }
}

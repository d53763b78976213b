/*
 * Screen where the user sets a protection password by typing it twice and pressing confirm. The
 * fields are injected through the @BindView annotations, and the matching binding class routes
 * button clicks to onViewClicked. A valid entry is written to the SpUtil settings, which turns
 * protection on, and the screen closes. Invalid entries only show a toast and leave the screen
 * open.
 */
package com.taltalia.eye.config.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.qvlib.util.ClickFilter;

public class PwdProtectSettingActivity extends TitlebarBaseActivity {

    @BindView(R.id.et_config_pwd)
    EditText etPwd;
    @BindView(R.id.et_config_pwd_confirm)
    EditText etPwdConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_pwd_protect_setting;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; all work happens locally in this activity.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.PASSWORD_PROTECT));
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void setListener() {
        // Both fields get the same input filter, so a password that can be typed in one can also
        // be typed in the other.
        InputCheckHelper.setNewPwdProtectInputFilter(etPwd);
        InputCheckHelper.setNewPwdProtectInputFilter(etPwdConfirm);
    }

    @OnClick({R.id.config_bt_confirm})
    public void onViewClicked(View view) {
        // When ClickFilter.filter returns true, the click is dropped before any check runs.
        if (ClickFilter.filter(view.getId())) return;
        if (view.getId() == R.id.config_bt_confirm) {
            savePwdProtect();
        }
    }

    private void savePwdProtect() {
        String pwd = etPwd.getText().toString();
        String pwdConfirm = etPwdConfirm.getText().toString();
        // The checks run in order: empty password, empty confirmation, then mismatch. The first
        // one that fails shows its toast and returns without saving. For example, "1234" with
        // "1243" passes both emptiness checks and stops at different_password.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showS(R.string.input_pwd);
            return;
        } else if (TextUtils.isEmpty(pwdConfirm)) {
            ToastUtils.showS(R.string.input_confirm_pass);
            return;
        } else if (!pwd.equals(pwdConfirm)) {
            ToastUtils.showS(R.string.different_password);
            return;
        }
        // The flag and the number are both written before finish, so the screen closes only after
        // protection is on and the password is stored.
        SpUtil.getInstance().setPasswordProtect(true);
        SpUtil.getInstance().setPasswordProtectNumber(pwd);
        finish();
    }
}

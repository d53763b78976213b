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

/**
 * Changes the start-up protection password. The old one is checked against the stored one, the
 * new one must be entered twice alike; protection stays on.
 */
public class PwdProtectModifyActivity extends TitlebarBaseActivity {

    @BindView(R.id.et_config_protect_pwd_old)
    EditText etProtectPwdOld;
    @BindView(R.id.et_config_protect_pwd_new)
    EditText etProtectPwdNew;
    @BindView(R.id.et_config_protect_pwd_confirm)
    EditText etProtectPwdConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_pwd_protect_modify;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter; the screen reads and writes SpUtil directly.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.Modify_Password));
    }

    @Override
    public void setListener() {
        // The same rule as when the password was set in PwdProtectSettingActivity.
        InputCheckHelper.setNewPwdProtectInputFilter(etProtectPwdOld);
        InputCheckHelper.setNewPwdProtectInputFilter(etProtectPwdNew);
        InputCheckHelper.setNewPwdProtectInputFilter(etProtectPwdConfirm);
    }

    @OnClick({R.id.config_bt_confirm})
    public void onViewClicked(View view) {
        if (ClickFilter.filter(view.getId())) return;
        if (view.getId() == R.id.config_bt_confirm) {
            modifyPwdProtect();
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows.
     */
    private void modifyPwdProtect() {
        String oldPwd = etProtectPwdOld.getText().toString();
        String newPwd = etProtectPwdNew.getText().toString();
        String confirmPwd = etProtectPwdConfirm.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || !oldPwd.equals(SpUtil.getInstance().getPasswordProtectNumber())) {
            ToastUtils.showS(R.string.key_old_pwd_err);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showS(R.string.input_pwd);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showS(R.string.input_confirm_pass);
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showS(R.string.different_password);
            return;
        }
        SpUtil.getInstance().setPasswordProtect(true);
        SpUtil.getInstance().setPasswordProtectNumber(newPwd);
        ToastUtils.showS(R.string.modify_pass_success);
        finish();
    }
}

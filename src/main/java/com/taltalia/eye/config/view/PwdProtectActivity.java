package com.taltalia.eye.config.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.ClickFilter;

/**
 * Start-up password protection. The switch shows whether StartActivity asks for the password;
 * turning it on opens PwdProtectSettingActivity, turning it off needs the current password, and
 * the change row (shown only while protection is on) opens PwdProtectModifyActivity.
 */
public class PwdProtectActivity extends TitlebarBaseActivity {

    @BindView(R.id.ll_config_pwd_protect)
    LinearLayout llPwdProtect;
    @BindView(R.id.cb_config_pwd_protect)
    CheckBox cbPwdProtect;
    @BindView(R.id.tv_config_pwd_protect_modify)
    TextView tvPwdProtectModify;
    @BindView(R.id.v_config_pwd_protect_cut_line)
    View vCutLine;

    private MyDialog2 closeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_pwd_protect;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter; the state lives in SpUtil.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.PASSWORD_PROTECT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, so a password set or changed on the next screen shows here.
        showProtectState();
    }

    private void showProtectState() {
        boolean isProtect = SpUtil.getInstance().getPasswordProtect();
        cbPwdProtect.setChecked(isProtect);
        tvPwdProtectModify.setVisibility(isProtect ? View.VISIBLE : View.GONE);
        vCutLine.setVisibility(isProtect ? View.VISIBLE : View.GONE);
    }

    /**
     * The switch row takes the tap (its check box does not), so the switch changes only once the
     * next step has succeeded.
     */
    @OnClick({R.id.ll_config_pwd_protect, R.id.tv_config_pwd_protect_modify})
    public void onViewClicked(View view) {
        if (ClickFilter.filter(view.getId())) return;
        switch (view.getId()) {
            case R.id.ll_config_pwd_protect:
                if (SpUtil.getInstance().getPasswordProtect()) {
                    showClosePwdProtectDialog();
                } else {
                    startActivity(PwdProtectSettingActivity.class);
                }
                break;
            case R.id.tv_config_pwd_protect_modify:
                startActivity(PwdProtectModifyActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Protection is turned off only with the current password, checked the way StartActivity
     * checks it (trimmed); a wrong one keeps the dialog open.
     */
    private void showClosePwdProtectDialog() {
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
        final MyDialog2 dialog = new MyDialog2(mContext);
        closeDialog = dialog;
        dialog.setMessage(R.string.enter_pass);
        dialog.setEditHintText(R.string.pwd_register);
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setEditPwd(true);
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            String password = dialog.getEditText().trim();
            if (!password.equals(SpUtil.getInstance().getPasswordProtectNumber())) {
                showMessage(R.string.PASS_ERROR);
                return;
            }
            SpUtil.getInstance().setPasswordProtect(false);
            SpUtil.getInstance().setPasswordProtectNumber("");
            dialog.dismiss();
            showProtectState();
            showMessage(R.string.general_setup_succeed);
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
        super.onDestroy();
    }
}

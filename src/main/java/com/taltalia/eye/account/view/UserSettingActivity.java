/*
 * Shows the account screen: the account name, the nickname, a password-change entry and a logout
 * button, filled from the app-wide user state in AppVariate. Clicks on the nickname row, the
 * logout button and the password entry all reach onViewClicked. It opens a nickname dialog, a
 * logout confirmation or the password screen. A changed nickname is sent through the SDK call
 * accountModifyNickName. On success it is written to the cached user and the label, and a
 * MessageLoginChangeEvent is posted on the default EventBus.
 */
package com.taltalia.eye.account.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvlib.util.ClickFilter;

import org.greenrobot.eventbus.EventBus;

public class UserSettingActivity extends TitlebarBaseActivity {

    @BindView(R.id.config_tv_account)
    TextView tvAccount;
    @BindView(R.id.config_tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_account_modify_user_pwd)
    TextView tvModifyUserPwd;
    @BindView(R.id.bt_config_logout)
    Button btLogout;
    @BindView(R.id.v_cut_line)
    View vCutLine;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.config_account_security));
    }

    @Override
    public void processLogic() {
        // In no-login mode the account label shows the visitor text, and the password entry and
        // its divider are hidden. The nickname label keeps whatever text the layout gives it.
        if (AppVariate.isNoLoginMode()) {
            tvAccount.setText(R.string.key_visitor);
            tvModifyUserPwd.setVisibility(View.GONE);
            vCutLine.setVisibility(View.GONE);
        } else {
            tvAccount.setText(AppVariate.getUser().getAccount());
            tvNickName.setText(AppVariate.getUser().getNickName());
        }

        // Logout is offered only after a successful login, and this is checked separately from the
        // no-login branch above.
        boolean isLoginSuccess = AppVariate.isLoginSuccess();
        btLogout.setVisibility(isLoginSuccess ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener() {
        //Nothing to do
    }

    @OnClick({R.id.account_ll_nick_name, R.id.bt_config_logout, R.id.tv_account_modify_user_pwd})
    public void onViewClicked(View v) {
        // When ClickFilter.filter returns true for this view id, the click is dropped, so quick
        // repeats on the same control do nothing.
        if (ClickFilter.filter(v.getId())) return;
        switch (v.getId()) {
            case R.id.account_ll_nick_name :
                this.showModifyNickNameDialog();
                break;
            case R.id.bt_config_logout :
                UserHelper.getInstance().showConfirmLogoutDialog(this, errorType -> {
                    // The callback can arrive after the screen is detached, and then it does
                    // nothing. Error type 0 closes the screen, and any other value is shown as the
                    // result.
                    if (!isViewAttached()) return;
                    hideLoading();
                    if (errorType != 0) {
                        showResult(errorType);
                    } else {
                        finish();
                    }
                });
                break;
            case R.id.tv_account_modify_user_pwd :
                this.startActivity(UserPwdModifyActivity.class);
                break;
        }
    }

    public void showModifyNickNameDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(R.string.account_modify_nick_name);
        dialog.setEditHintText(R.string.account_nick_name);
        // The trimmed label text is both the dialog's starting text and the value compared on
        // confirm. Confirming an unchanged name therefore reports success without sending a
        // request.
        final String oldNickName = tvNickName.getText().toString().trim();
        dialog.setEtMessage(oldNickName);
        // The dialog gets a 60-byte input cap and the regex "[<>]" as its input filter.
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            String newNickName = dialog.getEditText().trim();
            // An empty or whitespace-only name shows a prompt and returns before dismiss, so the
            // dialog stays open.
            if (TextUtils.isEmpty(newNickName)) {
                showMessage(R.string.account_input_nick_name);
                return;
            }
            if (oldNickName.equals(newNickName)) {
                showMessage(R.string.account_modify_nick_name_success);
            } else {
                showLoading();
                QvOpenSDK.getInstance().accountModifyNickName(newNickName, errorType -> {
                    hideLoading();
                    if (errorType == 0) {
                        AppVariate.getUser().setNickName(newNickName);
                        tvNickName.setText(newNickName);
                        EventBus.getDefault().post(new MessageLoginChangeEvent());
                        showMessage(R.string.account_modify_nick_name_success);
                    } else {
                        showMessage(R.string.account_modify_nick_name_fail);
                    }
                });
            }
            // The dialog closes right after the request starts, and the callback still updates
            // tvNickName when it returns.
            dialog.dismiss();
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; this activity handles its own logic.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_user_setting;
    }
}

/*
 * Binds the password-setting screen's two text fields and its confirm button onto a
 * PwdProtectSettingActivity, and releases them in unbind. Clicks on the button pass through a
 * debouncing listener to onViewClicked. Without an explicit root, the activity window's decor view
 * is searched.
 */
package com.taltalia.eye.config.view;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class PwdProtectSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private PwdProtectSettingActivity target;
    private View configBtConfirmView;

    public PwdProtectSettingActivity_ViewBinding(PwdProtectSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PwdProtectSettingActivity_ViewBinding(final PwdProtectSettingActivity target, View source) {
        super(target, source);

        this.target = target;
        View view;
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_config_pwd, "field 'etPwd'", EditText.class);
        target.etPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_config_pwd_confirm, "field 'etPwdConfirm'", EditText.class);
        view = Utils.findRequiredView(source, R.id.config_bt_confirm, "method 'onViewClicked'");
        configBtConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PwdProtectSettingActivity target = this.target;
        // A second unbind finds target already null and throws, so the clearing below runs only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPwd = null;
        target.etPwdConfirm = null;

        // Removing the listener breaks its reference to the activity; the parent binding is
        // released last.
        configBtConfirmView.setOnClickListener(null);
        configBtConfirmView = null;
        super.unbind();
    }
}

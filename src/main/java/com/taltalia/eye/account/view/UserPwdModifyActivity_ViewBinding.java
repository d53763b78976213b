/*
 * Binds UserPwdModifyActivity's three password EditText fields and its confirm button to views
 * found under a root view, and later releases them. The constructor fills the activity's fields
 * and routes debounced clicks on the confirm button to onViewClicked. unbind clears those fields
 * and the listener, and may run only once per binding.
 */
package com.taltalia.eye.account.view;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class UserPwdModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private UserPwdModifyActivity target;

    /**
     * Kept so that unbind can detach the click listener from the confirm button.
     */
    private View view7f080226;

    public UserPwdModifyActivity_ViewBinding(UserPwdModifyActivity target) {
        // With no root view given, lookups start from the window's decor view, so the activity's
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public UserPwdModifyActivity_ViewBinding(final UserPwdModifyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etProtectPwdOld = Utils.findRequiredViewAsType(source, R.id.et_config_protect_pwd_old, "field 'etProtectPwdOld'", EditText.class);
        target.etProtectPwdNew = Utils.findRequiredViewAsType(source, R.id.et_config_protect_pwd_new, "field 'etProtectPwdNew'", EditText.class);
        target.etProtectPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_config_protect_pwd_confirm, "field 'etProtectPwdConfirm'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.config_bt_confirm, "method 'onViewClicked'");
        view7f080226 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserPwdModifyActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etProtectPwdOld = null;
        target.etProtectPwdNew = null;
        target.etProtectPwdConfirm = null;

        view7f080226.setOnClickListener(null);
        view7f080226 = null;

        // The base class releases its title bar bindings after this class has released its own.
        super.unbind();
    }
}

/*
 * Binds the password-change screen's three text fields and its confirm button onto a
 * PwdProtectModifyActivity, and releases them again in unbind. Debounced button clicks go to the
 * activity's onViewClicked. The one-argument constructor uses the activity window's decor view as
 * the root that the ids are searched under. Field lookups run before the listener is attached, so
 * a missing id fails construction before any click can reach the activity.
 */
package com.taltalia.eye.config.view;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class PwdProtectModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private PwdProtectModifyActivity target;
    private View configBtConfirmView;

    public PwdProtectModifyActivity_ViewBinding(PwdProtectModifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PwdProtectModifyActivity_ViewBinding(final PwdProtectModifyActivity target, View source) {
        super(target, source);

        this.target = target;
        View view;
        target.etProtectPwdOld = Utils.findRequiredViewAsType(source, R.id.et_config_protect_pwd_old, "field 'etProtectPwdOld'", EditText.class);
        target.etProtectPwdNew = Utils.findRequiredViewAsType(source, R.id.et_config_protect_pwd_new, "field 'etProtectPwdNew'", EditText.class);
        target.etProtectPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_config_protect_pwd_confirm, "field 'etProtectPwdConfirm'", EditText.class);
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
        PwdProtectModifyActivity target = this.target;
        // unbind works once: the first call nulls target, so a second call throws here instead of
        // touching fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etProtectPwdOld = null;
        target.etProtectPwdNew = null;
        target.etProtectPwdConfirm = null;

        // Dropping the listener releases the anonymous class's hold on the activity, so the screen
        // can be collected after unbind.
        configBtConfirmView.setOnClickListener(null);
        configBtConfirmView = null;
        super.unbind();
    }
}

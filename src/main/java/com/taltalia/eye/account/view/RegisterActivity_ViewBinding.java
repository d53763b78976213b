/*
 * Connects the register layout to RegisterActivity. It finds each view by id, fills the activity's
 * fields, and routes clicks on four views to onViewClicked through debouncing listeners. Those
 * four views are kept here so that unbind can detach their listeners after clearing every field it
 * set, before releasing the parent. A second unbind throws.
 */
package com.taltalia.eye.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Holds the activity until unbind; afterwards it is null.
     */
    private RegisterActivity target;

    /**
     * These are the views that received click listeners, kept only so unbind can remove them.
     */
    private View btRegisterView;
    private View tvPolicyView;
    private View tvServiceAgreementView;
    private View tvPrivacyPolicyView;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches the whole window, starting from its decor view, for the ids below.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup fails at bind time if the id is absent or the view has another
        // type. The quoted text names the field in that error.
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etPwd'", EditText.class);
        target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_register_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_register_email, "field 'etEmail'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.bt_register_register, "field 'btRegister' and method 'onViewClicked'");
        target.btRegister = Utils.castView(view, R.id.bt_register_register, "field 'btRegister'", Button.class);
        btRegisterView = view;
        // Debouncing happens here, and ClickFilter inside onViewClicked adds a second filter by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_tv_policy, "field 'tvPolicy' and method 'onViewClicked'");
        // tvPolicy gets a click listener even though initView hides it, so its clicks arrive only
        // once it is made visible.
        target.tvPolicy = Utils.castView(view, R.id.account_tv_policy, "field 'tvPolicy'", TextView.class);
        tvPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The agreement rows and checkboxes have no click binding; the activity attaches the
        // checkbox change listeners itself in setListener.
        target.llServiceAgreement = Utils.findRequiredViewAsType(source, R.id.account_ll_service_agreement, "field 'llServiceAgreement'", LinearLayout.class);
        target.llPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.account_ll_privacy_policy, "field 'llPrivacyPolicy'", LinearLayout.class);
        target.cbServiceAgreement = Utils.findRequiredViewAsType(source, R.id.account_cb_service_agreement, "field 'cbServiceAgreement'", CheckBox.class);
        target.cbPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.account_cb_privacy_policy, "field 'cbPrivacyPolicy'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.account_tv_service_agreement, "field 'tvServiceAgreement' and method 'onViewClicked'");
        target.tvServiceAgreement = Utils.castView(view, R.id.account_tv_service_agreement, "field 'tvServiceAgreement'", TextView.class);
        tvServiceAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onViewClicked'");
        target.tvPrivacyPolicy = Utils.castView(view, R.id.account_tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
        tvPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) {
            // This guard throws on a repeated unbind instead of clearing fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // All eleven activity fields are cleared before any listener is removed.
        target.etPwd = null;
        target.etConfirmPwd = null;
        target.etEmail = null;
        target.btRegister = null;
        target.tvPolicy = null;
        target.llServiceAgreement = null;
        target.llPrivacyPolicy = null;
        target.cbServiceAgreement = null;
        target.cbPrivacyPolicy = null;
        target.tvServiceAgreement = null;
        target.tvPrivacyPolicy = null;
        // Removing the listeners stops these views from referencing the activity after teardown.
        btRegisterView.setOnClickListener(null);
        btRegisterView = null;
        tvPolicyView.setOnClickListener(null);
        tvPolicyView = null;
        tvServiceAgreementView.setOnClickListener(null);
        tvServiceAgreementView = null;
        tvPrivacyPolicyView.setOnClickListener(null);
        tvPrivacyPolicyView = null;

        // The parent's bindings are released last.
        super.unbind();
    }
}

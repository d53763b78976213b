/*
 * Connects UserSettingActivity's fields and click handler to the views under a root view, and
 * releases them in unbind. Three views each get a debounced listener that calls onViewClicked: the
 * password-change text, the logout button and the nickname row. Each of the three is kept in its
 * own field so that unbind can remove its listener. The nickname row has no field on the activity
 * and serves only as a click source.
 */
package com.taltalia.eye.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class UserSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private UserSettingActivity target;

    private View view7f080443;
    private View view7f08024a;
    private View view7f0800d8;

    public UserSettingActivity_ViewBinding(UserSettingActivity target) {
        // With no root view given, lookups start from the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.config_tv_account, "field 'tvAccount'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.config_tv_nick_name, "field 'tvNickName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_account_modify_user_pwd, "field 'tvModifyUserPwd' and method 'onViewClicked'");
        // One lookup serves both the typed field and the listener; castView checks that the found
        // view is a TextView rather than searching again.
        target.tvModifyUserPwd = Utils.castView(view, R.id.tv_account_modify_user_pwd, "field 'tvModifyUserPwd'", TextView.class);
        view7f08024a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_config_logout, "field 'btLogout' and method 'onViewClicked'");
        target.btLogout = Utils.castView(view, R.id.bt_config_logout, "field 'btLogout'", Button.class);
        view7f0800d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The divider is bound as a plain View, so no cast is needed.
        target.vCutLine = Utils.findRequiredView(source, R.id.v_cut_line, "field 'vCutLine'");
        view = Utils.findRequiredView(source, R.id.account_ll_nick_name, "method 'onViewClicked'");
        view7f080443 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserSettingActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccount = null;
        target.tvNickName = null;
        target.tvModifyUserPwd = null;
        target.btLogout = null;
        target.vCutLine = null;

        view7f08024a.setOnClickListener(null);
        view7f08024a = null;
        view7f0800d8.setOnClickListener(null);
        view7f0800d8 = null;
        view7f080443.setOnClickListener(null);
        view7f080443 = null;

        // The base class bindings are released after this class's own bindings.
        super.unbind();
    }
}

/*
 * Connects the login layout to LoginActivity. It looks up each view by id, stores it in the
 * activity's fields, and routes clicks on five views to LoginActivity.onClick through debouncing
 * listeners. Those five views are also kept here so that unbind can detach their listeners after
 * clearing the activity's fields. A second unbind throws.
 */
package com.taltalia.eye.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;

public class LoginActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Holds the activity until unbind; a null value afterwards marks this binding as cleared.
     */
    private LoginActivity target;

    /**
     * These are kept only so unbind can remove their listeners; cl_background and bt_visitor have
     * no field in the activity.
     */
    private View btLoginView;
    private View btRegisterView;
    private View btLossPwdView;
    private View clBackgroundView;
    private View btVisitorView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binding against the window's decor view means every id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a view of the wrong type makes binding fail here. The quoted text names
        // the field in that error.
        target.etUser = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etUser'", MyCheckEditView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", MyCheckEditView.class);
        View view = Utils.findRequiredView(source, R.id.bt_next, "field 'btLogin' and method 'onClick'");
        target.btLogin = Utils.castView(view, R.id.bt_next, "field 'btLogin'", Button.class);
        btLoginView = view;
        // Every listener forwards to the single onClick, which chooses the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
        target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
        btRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_loss_password, "field 'btLossPwd' and method 'onClick'");
        target.btLossPwd = Utils.castView(view, R.id.bt_loss_password, "field 'btLossPwd'", Button.class);
        btLossPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // imageView and tbMain are bound as fields only, with no click handling.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        view = Utils.findRequiredView(source, R.id.cl_background, "method 'onClick'");
        clBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_visitor, "method 'onClick'");
        btVisitorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // This guard makes a second unbind throw instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing etUser is what makes the runnable posted in initView return early if it runs
        // after teardown.
        target.etUser = null;
        target.etPwd = null;
        target.btLogin = null;
        target.btRegister = null;
        target.btLossPwd = null;
        target.imageView = null;
        target.tbMain = null;
        // The listeners are removed so that the views no longer reference the activity.
        btLoginView.setOnClickListener(null);
        btLoginView = null;
        btRegisterView.setOnClickListener(null);
        btRegisterView = null;
        btLossPwdView.setOnClickListener(null);
        btLossPwdView = null;
        clBackgroundView.setOnClickListener(null);
        clBackgroundView = null;
        btVisitorView.setOnClickListener(null);
        btVisitorView = null;

        // The parent's bindings are released last.
        super.unbind();
    }
}

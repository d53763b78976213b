/*
 * Connects PwdProtectActivity to its layout. The switch row and the change row are each looked up
 * once, cast into the activity's fields and given click listeners that call onViewClicked. The
 * check box and the divider are bound as fields only and get no listener here. unbind clears the
 * four fields and both listeners, and throws on a second call.
 */
package com.taltalia.eye.config.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds the protection switch row and its check box, the change row and its divider of PwdProtectActivity; the switch
 * and the row both go to onViewClicked.
 */
public class PwdProtectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private PwdProtectActivity target;
    /**
     * Kept apart from the activity fields because unbind nulls those before it detaches the
     * listeners through these.
     */
    private View llPwdProtectView;
    private View tvPwdProtectModifyView;

    public PwdProtectActivity_ViewBinding(PwdProtectActivity target) {
        // The decor view is the root, so ids are looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public PwdProtectActivity_ViewBinding(final PwdProtectActivity target, View source) {
        super(target, source);

        this.target = target;
        View view;
        // One lookup serves both the field and the listener: castView checks the type of the view
        // already found, and the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.ll_config_pwd_protect, "field 'llPwdProtect' and method 'onViewClicked'");
        target.llPwdProtect = Utils.castView(view, R.id.ll_config_pwd_protect, "field 'llPwdProtect'", LinearLayout.class);
        llPwdProtectView = view;
        // The debounce drops a repeated click on the switch row that comes before the previous one
        // is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Throws at bind time if the id is missing or is not a CheckBox.
        target.cbPwdProtect = Utils.findRequiredViewAsType(source, R.id.cb_config_pwd_protect, "field 'cbPwdProtect'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_config_pwd_protect_modify, "field 'tvPwdProtectModify' and method 'onViewClicked'");
        target.tvPwdProtectModify = Utils.castView(view, R.id.tv_config_pwd_protect_modify, "field 'tvPwdProtectModify'", TextView.class);
        tvPwdProtectModifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The divider is bound as a plain View, so any view type under this id fits; the activity
        // only changes its visibility.
        target.vCutLine = Utils.findRequiredView(source, R.id.v_config_pwd_protect_cut_line, "field 'vCutLine'");
    }

    @Override
    public void unbind() {
        PwdProtectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling first marks the binding as cleared, so a later second call throws at the check
        // above.
        this.target = null;

        target.llPwdProtect = null;
        target.cbPwdProtect = null;
        target.tvPwdProtectModify = null;
        target.vCutLine = null;

        // Removing the listeners drops their reference to the activity that the anonymous classes
        // captured.
        llPwdProtectView.setOnClickListener(null);
        llPwdProtectView = null;
        tvPwdProtectModifyView.setOnClickListener(null);
        tvPwdProtectModifyView = null;
        // The parent binding is cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}

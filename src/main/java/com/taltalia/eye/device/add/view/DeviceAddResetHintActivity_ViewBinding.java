/*
 * Binds the reset-hint screen's confirm button to its field in DeviceAddResetHintActivity and
 * routes its clicks to that activity's onClick. The constructor sets this up after the parent
 * binding, and unbind clears the field and listener before handing off to the parent.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddResetHintActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddResetHintActivity target;

    private View btResetSuccessClickView;

    @UiThread
    public DeviceAddResetHintActivity_ViewBinding(DeviceAddResetHintActivity target) {
        // The decor view is the search root, so the button can be anywhere in the window's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceAddResetHintActivity_ViewBinding(final DeviceAddResetHintActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A missing bt_reset_success fails fast, with an error that names both the field and the
        // click method.
        view = Utils.findRequiredView(source, R.id.bt_reset_success, "field 'btResetSuccess' and method 'onClick'");
        target.btResetSuccess = Utils.castView(view, R.id.bt_reset_success, "field 'btResetSuccess'", Button.class);
        btResetSuccessClickView = view;
        // The debouncing listener drops quick repeat taps, so one press finishes the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddResetHintActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btResetSuccess = null;

        // Detaching the listener stops later clicks from reaching the finished activity.
        btResetSuccessClickView.setOnClickListener(null);
        btResetSuccessClickView = null;

        super.unbind();
    }
}

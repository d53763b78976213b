/*
 * Binds the reset screen's views to the fields of DeviceAddResetActivity and sends its two
 * clickable views to that activity's onClick. The constructor fills the fields and listeners, and
 * unbind later clears them. The parent binding is set up first and torn down last.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddResetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddResetActivity target;

    private View btNextClickView;
    private View tvNotResetClickView;

    @UiThread
    public DeviceAddResetActivity_ViewBinding(DeviceAddResetActivity target) {
        // With no source view given, the window's decor view is used, so every id is looked up
        // across the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceAddResetActivity_ViewBinding(final DeviceAddResetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each view is looked up as required, so a layout without one of these ids fails here
        // rather than leaving a null field. The message names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        // The clicked view is kept so unbind can detach its listener later.
        btNextClickView = view;
        // Both buttons share the activity's onClick, which switches on the view id. The debouncing
        // listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_reset, "field 'tvNotReset' and method 'onClick'");
        target.tvNotReset = Utils.castView(view, R.id.tv_not_reset, "field 'tvNotReset'", TextView.class);
        tvNotResetClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivHintImg = Utils.findRequiredViewAsType(source, R.id.iv_hint_img, "field 'ivHintImg'", LottieAnimationView.class);
        target.tvHintTxt = Utils.findRequiredViewAsType(source, R.id.tv_hint_txt, "field 'tvHintTxt'", TextView.class);
        target.svHint = Utils.findRequiredViewAsType(source, R.id.sv_hint, "field 'svHint'", ScrollView.class);
    }

    @Override
    public void unbind() {
        DeviceAddResetActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btNext = null;
        target.tvNotReset = null;
        target.ivHintImg = null;
        target.tvHintTxt = null;
        target.svHint = null;

        // Listeners are removed so the views no longer call into the activity after unbinding.
        btNextClickView.setOnClickListener(null);
        btNextClickView = null;
        tvNotResetClickView.setOnClickListener(null);
        tvNotResetClickView = null;

        super.unbind();
    }
}

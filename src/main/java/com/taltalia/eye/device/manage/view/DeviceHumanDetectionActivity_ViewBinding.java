/*
 * Connects the two TextView fields of DeviceHumanDetectionActivity to views found by id and routes
 * their clicks to onViewClicked. unbind undoes this in reverse. The base binding handles the title
 * bar views first and releases them last. The held view references exist only so unbind can detach
 * their listeners.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceHumanDetectionActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceHumanDetectionActivity target;

    private View view7f09077f;
    private View view7f090780;

    public DeviceHumanDetectionActivity_ViewBinding(DeviceHumanDetectionActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceHumanDetectionActivity_ViewBinding(final DeviceHumanDetectionActivity target, View source) {
        // The base class binds its own views before this class looks up the two rows.
        super(target, source);

        this.target = target;

        View view;
        // The description string names the field and the method, so a missing or mistyped view can
        // be traced back to its use.
        view = Utils.findRequiredView(source, R.id.tv_human_detection, "field 'tvHumanDetection' and method 'onViewClicked'");
        target.tvHumanDetection = Utils.castView(view, R.id.tv_human_detection, "field 'tvHumanDetection'", TextView.class);
        // The view is kept separately from the activity field so its listener can be removed in
        // unbind.
        view7f09077f = view;
        // A debouncing listener drops rapid repeat taps, so one quick double tap does not flip a
        // switch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_human_trace, "field 'tvHumanTrace' and method 'onViewClicked'");
        target.tvHumanTrace = Utils.castView(view, R.id.tv_human_trace, "field 'tvHumanTrace'", TextView.class);
        view7f090780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceHumanDetectionActivity target = this.target;
        // The target is cleared immediately after this check, so a second unbind call fails here
        // instead of touching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHumanDetection = null;
        target.tvHumanTrace = null;

        // Removing the listeners drops the anonymous classes' reference to the activity.
        view7f09077f.setOnClickListener(null);
        view7f09077f = null;
        view7f090780.setOnClickListener(null);
        view7f090780 = null;

        // The superclass unbinds last, mirroring the constructor's order.
        super.unbind();
    }
}

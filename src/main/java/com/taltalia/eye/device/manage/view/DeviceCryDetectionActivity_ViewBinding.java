/*
 * Links the cry detection screen's three fields to views found by id under a root and sends taps
 * on the toggle text to onViewClicked. Only the toggle gets a listener, so only its view is kept
 * for unbind; the other two fields are just looked up and cast.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MotionDetectionSensitivitySeekbar;

public class DeviceCryDetectionActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceCryDetectionActivity target;

    private View view7f09075b;

    public DeviceCryDetectionActivity_ViewBinding(DeviceCryDetectionActivity target) {
        // The decor view is the root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceCryDetectionActivity_ViewBinding(final DeviceCryDetectionActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_cry_detection, "field 'tvCryDetection' and method 'onViewClicked'");
        target.tvCryDetection = Utils.castView(view, R.id.tv_cry_detection, "field 'tvCryDetection'", TextView.class);
        view7f09075b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCryDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_cry_detection_sensitivity, "field 'tvCryDetectionSensitivity'", TextView.class);
        target.sbSensitivity = Utils.findRequiredViewAsType(source, R.id.sb_sensitivity, "field 'sbSensitivity'", MotionDetectionSensitivitySeekbar.class);
    }

    @Override
    public void unbind() {
        DeviceCryDetectionActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvCryDetection = null;
        target.tvCryDetectionSensitivity = null;
        target.sbSensitivity = null;

        // Detaching the listener drops the view's hold on the listener, which references the
        // activity.
        view7f09075b.setOnClickListener(null);
        view7f09075b = null;

        super.unbind();
    }
}

/*
 * Links the detail screen's five option rows to views found by id under a root and sends taps on
 * the IP address and version rows to onViewClicked; the other three rows are only looked up and
 * cast. The two clicked views are kept here so unbind can take their listeners off after the
 * activity's fields are nulled, with the superclass binding set up first and released last.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public class DeviceDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceDetailActivity target;

    private View view7f090509;
    private View view7f090519;

    public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
        // The decor view is the root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.ovUid = Utils.findRequiredViewAsType(source, R.id.ov_uid, "field 'ovUid'", MyOptionView.class);
        target.ovDeviceModel = Utils.findRequiredViewAsType(source, R.id.ov_device_model, "field 'ovDeviceModel'", MyOptionView.class);
        view = Utils.findRequiredView(source, R.id.ov_ip_address, "field 'ovIpAddress' and method 'onViewClicked'");
        target.ovIpAddress = Utils.castView(view, R.id.ov_ip_address, "field 'ovIpAddress'", MyOptionView.class);
        view7f090509 = view;
        // Debouncing drops a click that arrives right after an accepted one, so a double tap opens
        // the static IP screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_version, "field 'ovVersion' and method 'onViewClicked'");
        target.ovVersion = Utils.castView(view, R.id.ov_version, "field 'ovVersion'", MyOptionView.class);
        view7f090519 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ovBatter = Utils.findRequiredViewAsType(source, R.id.ov_batter, "field 'ovBatter'", MyOptionView.class);
    }

    @Override
    public void unbind() {
        DeviceDetailActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ovUid = null;
        target.ovDeviceModel = null;
        target.ovIpAddress = null;
        target.ovVersion = null;
        target.ovBatter = null;

        // Each listener is removed from the view it was set on, so the views no longer hold the
        // listeners, which reference the activity.
        view7f090509.setOnClickListener(null);
        view7f090509 = null;
        view7f090519.setOnClickListener(null);
        view7f090519 = null;

        super.unbind();
    }
}

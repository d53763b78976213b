/*
 * Connects a DeviceControlActivity's seven view fields to views looked up by id under a root view
 * and routes taps on all seven to its onViewClicked. Each lookup throws, naming the field, if the
 * id is missing or the view has the wrong type. The clicked views are also kept in fields of this
 * object so unbind can take their listeners off after clearing the activity's fields; the
 * superclass binding is set up first and released last.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public class DeviceControlActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceControlActivity target;

    /**
     * Each reference is held only so unbind can remove the listener from the exact view it was set
     * on.
     */
    private View view7f09051a;
    private View view7f09051b;
    private View view7f09050b;
    private View view7f090511;
    private View view7f0900de;
    private View view7f090508;
    private View view7f090515;

    public DeviceControlActivity_ViewBinding(DeviceControlActivity target) {
        // The window's decor view is the root, so the activity's content view must already be set
        // or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceControlActivity_ViewBinding(final DeviceControlActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description string ends up in the exception message when the lookup fails, naming
        // both the field and the handler that need this view.
        view = Utils.findRequiredView(source, R.id.ov_video, "field 'ovVideo' and method 'onViewClicked'");
        target.ovVideo = Utils.castView(view, R.id.ov_video, "field 'ovVideo'", MyOptionView.class);
        view7f09051a = view;
        // DebouncingOnClickListener ignores a click that arrives right after one it accepted, so a
        // double tap does not, e.g., open the SD card screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_video_flip, "field 'ovVideoFlip' and method 'onViewClicked'");
        target.ovVideoFlip = Utils.castView(view, R.id.ov_video_flip, "field 'ovVideoFlip'", MyOptionView.class);
        view7f09051b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_led_control, "field 'ovLedControl' and method 'onViewClicked'");
        target.ovLedControl = Utils.castView(view, R.id.ov_led_control, "field 'ovLedControl'", MyOptionView.class);
        view7f09050b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_sd_card, "field 'ovSdCard' and method 'onViewClicked'");
        target.ovSdCard = Utils.castView(view, R.id.ov_sd_card, "field 'ovSdCard'", MyOptionView.class);
        view7f090511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_reboot, "field 'btReboot' and method 'onViewClicked'");
        target.btReboot = Utils.castView(view, R.id.bt_reboot, "field 'btReboot'", Button.class);
        view7f0900de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_infrared_light, "field 'ovInfraredLight' and method 'onViewClicked'");
        target.ovInfraredLight = Utils.castView(view, R.id.ov_infrared_light, "field 'ovInfraredLight'", MyOptionView.class);
        view7f090508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_smart_switch, "field 'ovSmartSwitch' and method 'onViewClicked'");
        target.ovSmartSwitch = Utils.castView(view, R.id.ov_smart_switch, "field 'ovSmartSwitch'", MyOptionView.class);
        view7f090515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceControlActivity target = this.target;
        // unbind may run only once; a second call finds target null and throws instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling target first marks the binding as spent before the views are released.
        this.target = null;

        target.ovVideo = null;
        target.ovVideoFlip = null;
        target.ovLedControl = null;
        target.ovSdCard = null;
        target.btReboot = null;
        target.ovInfraredLight = null;
        target.ovSmartSwitch = null;

        // Removing each listener from its view drops the view's hold on the listener, which
        // references the activity.
        view7f09051a.setOnClickListener(null);
        view7f09051a = null;
        view7f09051b.setOnClickListener(null);
        view7f09051b = null;
        view7f09050b.setOnClickListener(null);
        view7f09050b = null;
        view7f090511.setOnClickListener(null);
        view7f090511 = null;
        view7f0900de.setOnClickListener(null);
        view7f0900de = null;
        view7f090508.setOnClickListener(null);
        view7f090508 = null;
        view7f090515.setOnClickListener(null);
        view7f090515 = null;

        // The superclass releases its own bindings last, the reverse of the constructor order.
        super.unbind();
    }
}

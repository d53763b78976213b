/*
 * Binds the Wi-Fi entry screen's views to the fields of DeviceAddRouterInfoActivity and sends
 * clicks on the Next button and the background to that activity's onViewClicked. The constructor
 * looks up six views that only need typed fields, then the two clickable ones, keeping the
 * clickable ones for later cleanup. unbind clears every field and both listeners before calling
 * the parent's unbind.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;

public class DeviceAddRouterInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddRouterInfoActivity target;

    private View btNextClickView;
    private View clBackgroundClickView;

    @UiThread
    public DeviceAddRouterInfoActivity_ViewBinding(DeviceAddRouterInfoActivity target) {
        // The window's decor view is the search root, so ids are found anywhere in the activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceAddRouterInfoActivity_ViewBinding(final DeviceAddRouterInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup is required and typed, so a missing id or a view of the wrong class fails at
        // bind time and names the field.
        target.cbSavePassword = Utils.findRequiredViewAsType(source, R.id.cb_save_password, "field 'cbSavePassword'", CheckBox.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'etSsid'", MyCheckEditView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyPasswordEditView.class);
        // bt_next is both a field and a click target; its view is saved so unbind can remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        btNextClickView = view;
        // onViewClicked handles both views by id. The debouncing listener drops quick repeat taps,
        // so a double tap on Next calls setWifi only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Tapping the layout background goes through the same handler, where it hides the soft
        // keyboard.
        view = Utils.findRequiredView(source, R.id.cl_background, "field 'clBackground' and method 'onViewClicked'");
        target.clBackground = Utils.castView(view, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
        clBackgroundClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddRouterInfoActivity target = this.target;
        // A second unbind throws, because target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbSavePassword = null;
        target.tbMain = null;
        target.ivIcon = null;
        target.tvHint = null;
        target.etSsid = null;
        target.etPassword = null;
        target.btNext = null;
        target.clBackground = null;

        // Removing the listeners stops the views from calling into the activity after it is
        // unbound; the stored views are then released.
        btNextClickView.setOnClickListener(null);
        btNextClickView = null;
        clBackgroundClickView.setOnClickListener(null);
        clBackgroundClickView = null;

        super.unbind();
    }
}

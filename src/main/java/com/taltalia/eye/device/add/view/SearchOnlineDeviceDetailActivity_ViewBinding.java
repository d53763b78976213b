/*
 * Connects the detail screen's fields to the views in its layout and routes taps on the IP-add
 * link and the add button to onViewClicked. Binding happens once in the constructor. unbind
 * reverses it: it clears every field, detaches both click listeners, and then lets the base class
 * clear its own bindings. The two clickable views are kept in fields so that unbind can reach them
 * later.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class SearchOnlineDeviceDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SearchOnlineDeviceDetailActivity target;

    private View view7f0900cd;
    private View view7f090783;

    public SearchOnlineDeviceDetailActivity_ViewBinding(SearchOnlineDeviceDetailActivity target) {
        // Uses the activity window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    public SearchOnlineDeviceDetailActivity_ViewBinding(final SearchOnlineDeviceDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an exception naming the field if the layout lacks the id or the
        // view has a different type.
        target.llUid = Utils.findRequiredViewAsType(source, R.id.ll_uid, "field 'llUid'", LinearLayout.class);
        target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
        target.llModel = Utils.findRequiredViewAsType(source, R.id.ll_model, "field 'llModel'", LinearLayout.class);
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.llFirmware = Utils.findRequiredViewAsType(source, R.id.ll_firmware, "field 'llFirmware'", LinearLayout.class);
        target.tvFirmware = Utils.findRequiredViewAsType(source, R.id.tv_firmware, "field 'tvFirmware'", TextView.class);
        target.llIp = Utils.findRequiredViewAsType(source, R.id.ll_ip, "field 'llIp'", LinearLayout.class);
        target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
        target.llMask = Utils.findRequiredViewAsType(source, R.id.ll_mask, "field 'llMask'", LinearLayout.class);
        target.tvMask = Utils.findRequiredViewAsType(source, R.id.tv_mask, "field 'tvMask'", TextView.class);
        target.llGateway = Utils.findRequiredViewAsType(source, R.id.ll_gateway, "field 'llGateway'", LinearLayout.class);
        target.tvGateway = Utils.findRequiredViewAsType(source, R.id.tv_gateway, "field 'tvGateway'", TextView.class);

        // This view is fetched untyped first because it serves both as the tvIpAdd field and as a
        // click target; the cast follows.
        View view = Utils.findRequiredView(source, R.id.tv_ip_add, "field 'tvIpAdd' and method 'onViewClicked'");
        target.tvIpAdd = Utils.castView(view, R.id.tv_ip_add, "field 'tvIpAdd'", TextView.class);
        view7f090783 = view;
        // The debouncing listener filters rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // bt_id_add has no field on the activity; it is looked up only so a click listener can be
        // attached.
        view = Utils.findRequiredView(source, R.id.bt_id_add, "method 'onViewClicked'");
        view7f0900cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchOnlineDeviceDetailActivity target = this.target;
        // Calling unbind a second time is an error, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llUid = null;
        target.tvUid = null;
        target.llModel = null;
        target.tvModel = null;
        target.llFirmware = null;
        target.tvFirmware = null;
        target.llIp = null;
        target.tvIp = null;
        target.llMask = null;
        target.tvMask = null;
        target.llGateway = null;
        target.tvGateway = null;
        target.tvIpAdd = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the activity.
        view7f090783.setOnClickListener(null);
        view7f090783 = null;
        view7f0900cd.setOnClickListener(null);
        view7f0900cd = null;

        // The base class clears its bindings last, after this class has cleared its own.
        super.unbind();
    }

}

/*
 * Binds the fragment's TabLayout and ViewPager fields to the views with ids tl_main and vp_main in
 * the given root, after the base class binding runs. unbind clears both fields before calling the
 * base unbind. Once target has been cleared, a further call throws IllegalStateException.
 */
package com.taltalia.eye.share.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseFragment_ViewBinding;

public class DeviceShareManageFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
    private DeviceShareManageFragment target;

    @UiThread
    public DeviceShareManageFragment_ViewBinding(DeviceShareManageFragment target, View source) {
        super(target, source);
        this.target = target;

        target.tlMain = Utils.findRequiredViewAsType(source, R.id.tl_main, "field 'tlMain'", TabLayout.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DeviceShareManageFragment target = this.target;
        // target is set to null next, which makes this check catch a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlMain = null;
        target.vpMain = null;

        super.unbind();
    }
}

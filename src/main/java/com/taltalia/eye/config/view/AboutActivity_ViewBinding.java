/*
 * Connects AboutActivity to its layout. Each id is looked up in the given root, and the views go
 * into the activity's fields. The logo, the version text, the policy link and the app name each
 * get a debouncing click listener that forwards to onViewClicked. These four views are also held
 * here so unbind can remove their listeners. The app name gets only a listener, no field. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.taltalia.eye.config.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private AboutActivity target;

    private View ivLogoView;
    private View tvAppVersionView;
    private View tvPolicyView;
    private View appNameView;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.iv_config_logo, "field 'ivLogo' and method 'onViewClicked'");
        target.ivLogo = Utils.castView(view, R.id.iv_config_logo, "field 'ivLogo'", ImageView.class);
        ivLogoView = view;
        // Butterknife's DebouncingOnClickListener instances share one global gate, so a second tap
        // arriving before the first is processed is dropped, which can skip a step of the debug
        // click counter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_config_app_version, "field 'tvAppVersion' and method 'onViewClicked'");
        target.tvAppVersion = Utils.castView(view, R.id.tv_config_app_version, "field 'tvAppVersion'", TextView.class);
        tvAppVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lvAboutFeature = Utils.findRequiredViewAsType(source, R.id.lv_aboutFeature, "field 'lvAboutFeature'", ListView.class);
        view = Utils.findRequiredView(source, R.id.config_tv_policy, "field 'tvPolicy' and method 'onViewClicked'");
        target.tvPolicy = Utils.castView(view, R.id.config_tv_policy, "field 'tvPolicy'", TextView.class);
        tvPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivBottomLogo = Utils.findRequiredViewAsType(source, R.id.config_about_iv_bottom_logo, "field 'ivBottomLogo'", ImageView.class);
        // The app-name view has no field in the activity; it is kept only here so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.account_tv_app_name, "method 'onViewClicked'");
        appNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the null check instead of clearing
        // again.
        this.target = null;

        target.ivLogo = null;
        target.tvAppVersion = null;
        target.lvAboutFeature = null;
        target.tvPolicy = null;
        target.ivBottomLogo = null;

        // Removing the listeners drops their references to the activity held through the anonymous
        // classes.
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        tvAppVersionView.setOnClickListener(null);
        tvAppVersionView = null;
        tvPolicyView.setOnClickListener(null);
        tvPolicyView = null;
        appNameView.setOnClickListener(null);
        appNameView = null;

        // The base binding clears its own fields last, after this class has released its views.
        super.unbind();
    }
}

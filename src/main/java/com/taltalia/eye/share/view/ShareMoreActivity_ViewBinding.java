/*
 * Connects ShareMoreActivity's annotated fields and its share-button click handler to views in a
 * layout, using Butter Knife's helpers. The constructor looks up each required view by id after
 * the base binding has run. unbind reverses this: it clears the fields, detaches the click
 * listener and then calls the base unbind. A second unbind throws IllegalStateException.
 */
package com.taltalia.eye.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareMoreActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ShareMoreActivity target;

    /**
     * Kept so unbind can remove the click listener from the share button.
     */
    private View target1;

    @UiThread
    public ShareMoreActivity_ViewBinding(ShareMoreActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareMoreActivity_ViewBinding(final ShareMoreActivity target, View source) {
        super(target, source);
        this.target = target;

        target.tvShareHint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tvShareHint'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.tvCodeDesc = Utils.findRequiredViewAsType(source, R.id.tv_code_desc, "field 'tvCodeDesc'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_share_link, "method 'onViewClicked'");
        target1 = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so one burst of taps opens
        // one chooser.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareMoreActivity target = this.target;
        // target is set to null just below, so this check catches a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShareHint = null;
        target.ivQrCode = null;
        target.tvCodeDesc = null;

        target1.setOnClickListener(null);
        target1 = null;

        super.unbind();
    }
}

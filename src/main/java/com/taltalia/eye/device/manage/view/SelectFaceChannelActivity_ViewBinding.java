/*
 * Binds the activity's list and confirm button by resource id and routes clicks on the confirm and
 * back views to onViewClicked through DebouncingOnClickListener. unbind clears those fields and
 * listeners so the activity no longer holds the views.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;

public class SelectFaceChannelActivity_ViewBinding implements Unbinder {
    private SelectFaceChannelActivity target;

    private View btnConfirmView;
    private View backView;

    public SelectFaceChannelActivity_ViewBinding(SelectFaceChannelActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SelectFaceChannelActivity_ViewBinding(final SelectFaceChannelActivity target, View source) {
        this.target = target;

        // The findRequired helpers throw when the id is absent from the layout. The description
        // string names the field in that error.
        target.elvChannelList = Utils.findRequiredViewAsType(source, R.id.device_elv_channel_list, "field 'elvChannelList'", ExpandableListView.class);
        View view = Utils.findRequiredView(source, R.id.device_btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.device_btn_confirm, "field 'btnConfirm'", Button.class);
        // Kept so unbind can detach this listener later.
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectFaceChannelActivity target = this.target;
        // target is nulled right away, so a second unbind is detected and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elvChannelList = null;
        target.btnConfirm = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

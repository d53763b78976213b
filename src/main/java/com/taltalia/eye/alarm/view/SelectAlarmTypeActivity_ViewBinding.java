/*
 * Binds SelectAlarmTypeActivity's header check icon, list and header row by view id, and unbind
 * nulls them again, throwing if called twice. The lookups throw when an id is missing or has
 * another type, so the activity layout must contain all three. Click listeners for these views are
 * set in the activity itself, not here.
 */
package com.taltalia.eye.alarm.view;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class SelectAlarmTypeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private SelectAlarmTypeActivity target;

    public SelectAlarmTypeActivity_ViewBinding(SelectAlarmTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectAlarmTypeActivity_ViewBinding(SelectAlarmTypeActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        SelectAlarmTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCheck = null;
        target.rvList = null;
        target.clBackground = null;

        super.unbind();
    }
}

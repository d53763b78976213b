/*
 * Connects PtzStepActivity to its layout by storing the step list under config_rv_ptz_step in the
 * activity's rvPtzStep field. It adds no click listener, and unbind clears the field and throws if
 * called twice.
 */
package com.taltalia.eye.config.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds the step list of PtzStepActivity; its clicks go through the adapter.
 */
public class PtzStepActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private PtzStepActivity target;

    public PtzStepActivity_ViewBinding(PtzStepActivity target) {
        // The decor view is the root, so the whole window is searched.
        this(target, target.getWindow().getDecorView());
    }

    public PtzStepActivity_ViewBinding(PtzStepActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws at bind time if the id is missing or is not a RecyclerView.
        target.rvPtzStep = Utils.findRequiredViewAsType(source, R.id.config_rv_ptz_step, "field 'rvPtzStep'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PtzStepActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPtzStep = null;

        super.unbind();
    }
}

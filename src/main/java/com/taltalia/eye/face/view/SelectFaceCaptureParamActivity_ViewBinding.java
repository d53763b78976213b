/*
 * Binds the filter screen's channel label, two number fields, two time labels and search button by
 * id with Butter Knife. The four clickable views all send clicks to onViewClicked, which switches
 * on the view id, and unbind releases every field and listener.
 */
package com.taltalia.eye.face.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class SelectFaceCaptureParamActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    /**
     * Set to null by unbind, so a second unbind call is caught by the check there.
     */
    private SelectFaceCaptureParamActivity target;

    /**
     * Each clickable view is held so unbind can detach its listener; the two edit fields take no
     * clicks and need no such field.
     */
    private View selectChannelClickView;
    private View beginTimeClickView;
    private View endTimeClickView;
    private View searchClickView;

    public SelectFaceCaptureParamActivity_ViewBinding(SelectFaceCaptureParamActivity activity) {
        // Uses the window's decor view as the source, so the whole activity layout is searched.
        this(activity, activity.getWindow().getDecorView());
    }

    public SelectFaceCaptureParamActivity_ViewBinding(SelectFaceCaptureParamActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is absent, castView then checks the type, and the
        // quoted text names the field and method in the error.
        View view = Utils.findRequiredView(source, R.id.face_tv_select_channels,
                "field 'tvSelectChannel' and method 'onViewClicked'");
        target.tvSelectChannel = Utils.castView(view, R.id.face_tv_select_channels,
                "field 'tvSelectChannel'", TextView.class);
        selectChannelClickView = view;
        // The debouncing listener drops rapid repeat clicks; all four listeners call the same
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        
        // The similarity and amount fields are only looked up, with no click handling.
        target.etSimilarity = Utils.findRequiredViewAsType(source, R.id.face_et_similarity, "field 'etSimilarity'", EditText.class);
        target.etMostAmount = Utils.findRequiredViewAsType(source, R.id.face_et_most_amount, "field 'etMostAmount'", EditText.class);
        
        // The local view variable is reused for each clickable view, so it must be saved into its
        // own field before it is reassigned.
        view = Utils.findRequiredView(source, R.id.face_tv_begin_time, "field 'tvBeginTime' and method 'onViewClicked'");
        target.tvBeginTime = Utils.castView(view, R.id.face_tv_begin_time, "field 'tvBeginTime'", TextView.class);
        beginTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        
        view = Utils.findRequiredView(source, R.id.face_tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = Utils.castView(view, R.id.face_tv_end_time, "field 'tvEndTime'", TextView.class);
        endTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        
        view = Utils.findRequiredView(source, R.id.face_btn_search_capture, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = Utils.castView(view, R.id.face_btn_search_capture, "field 'btnSearch'", Button.class);
        searchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectFaceCaptureParamActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later unbind fails at the check above.
        this.target = null;

        target.tvSelectChannel = null;
        target.etSimilarity = null;
        target.etMostAmount = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;
        target.btnSearch = null;

        // Each stored view loses its listener before the reference is dropped, so a later click no
        // longer calls into the activity.
        selectChannelClickView.setOnClickListener(null);
        selectChannelClickView = null;
        beginTimeClickView.setOnClickListener(null);
        beginTimeClickView = null;
        endTimeClickView.setOnClickListener(null);
        endTimeClickView = null;
        searchClickView.setOnClickListener(null);
        searchClickView = null;

        // The base class bindings are released last, after this class's own fields and listeners.
        super.unbind();
    }

}

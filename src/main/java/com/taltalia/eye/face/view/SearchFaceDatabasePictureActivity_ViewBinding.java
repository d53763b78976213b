/*
 * Binds the search screen's refresh view, grid and confirm button by id with Butter Knife, sends
 * confirm clicks to onViewClicked, and undoes all of it in unbind.
 */
package com.taltalia.eye.face.view;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

public class SearchFaceDatabasePictureActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SearchFaceDatabasePictureActivity target;

    private View btnConfirmClickView;

    public SearchFaceDatabasePictureActivity_ViewBinding(SearchFaceDatabasePictureActivity activity) {
        // Uses the window's decor view as the source, so the whole activity layout is searched.
        this(activity, activity.getWindow().getDecorView());
    }

    public SearchFaceDatabasePictureActivity_ViewBinding(SearchFaceDatabasePictureActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing or wrongly typed view throws, and the quoted text
        // names the field in the error.
        target.outRefreshView = Utils.findRequiredViewAsType(source, R.id.face_xrefreshview, "field 'outRefreshView'", XRefreshView.class);
        target.rvFaceInfo = Utils.findRequiredViewAsType(source, R.id.face_rv_face_info, "field 'rvFaceInfo'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.face_btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.face_btn_confirm, "field 'btnConfirm'", Button.class);
        // The button is kept so unbind can remove its click listener.
        btnConfirmClickView = view;
        // The debouncing listener drops repeat clicks made in rapid succession before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchFaceDatabasePictureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later unbind fails at the check above.
        this.target = null;

        target.outRefreshView = null;
        target.rvFaceInfo = null;
        target.btnConfirm = null;

        btnConfirmClickView.setOnClickListener(null);
        btnConfirmClickView = null;

        // The base class bindings are released last, after this class's own fields.
        super.unbind();
    }

}

/*
 * Binds the refresh view and the list view of FaceDatabaseManageActivity to its fields by resource
 * id, after the base class binds the title bar views. unbind clears both fields and then the base
 * bindings, and a second unbind throws because the target is already null.
 */
package com.taltalia.eye.face.view;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

public class FaceDatabaseManageActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private FaceDatabaseManageActivity target;

    public FaceDatabaseManageActivity_ViewBinding(FaceDatabaseManageActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FaceDatabaseManageActivity_ViewBinding(FaceDatabaseManageActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type.
        target.outRefreshView = Utils.findRequiredViewAsType(source, R.id.face_xrefresh_view, "field 'outRefreshView'", XRefreshView.class);
        target.lvFaceDatabase = Utils.findRequiredViewAsType(source, R.id.face_lv_face_database, "field 'lvFaceDatabase'", ListView.class);
    }

    @Override
    public void unbind() {
        FaceDatabaseManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated unbind is caught by the null check above.
        this.target = null;

        target.outRefreshView = null;
        target.lvFaceDatabase = null;

        super.unbind();
    }
}

/*
 * Finds the refresh view and the face grid by id in the given root view, assigns them to
 * FaceDatabaseDetailActivity's fields, and sets them to null again on unbind.
 */
package com.taltalia.eye.face.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

/**
 * Binds the refresh view and the face grid of FaceDatabaseDetailActivity by id and clears them on
 * unbind.
 */
public class FaceDatabaseDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FaceDatabaseDetailActivity target;

  public FaceDatabaseDetailActivity_ViewBinding(FaceDatabaseDetailActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FaceDatabaseDetailActivity_ViewBinding(FaceDatabaseDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.outRefreshView = Utils.findRequiredViewAsType(source, R.id.face_xrefreshview, "field 'outRefreshView'", XRefreshView.class);
    target.rvFaceInfo = Utils.findRequiredViewAsType(source, R.id.face_rv_face_info, "field 'rvFaceInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceDatabaseDetailActivity target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outRefreshView = null;
    target.rvFaceInfo = null;

    // This class's own fields are cleared before the base binding clears the title bar's fields.
    super.unbind();
  }
}

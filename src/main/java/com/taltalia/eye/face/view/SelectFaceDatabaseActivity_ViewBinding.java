/*
 * Attaches SelectFaceDatabaseActivity's refresh view and list view to views found under a root
 * view, and detaches them again in unbind. The parent binding does its own part first in the
 * constructor and last in unbind. unbind works once; a second call throws because target has
 * already been cleared.
 */
package com.taltalia.eye.face.view;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

public class SelectFaceDatabaseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SelectFaceDatabaseActivity target;

  public SelectFaceDatabaseActivity_ViewBinding(SelectFaceDatabaseActivity target) {
    // With no explicit root, the window's decor view is searched, so the whole activity layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  public SelectFaceDatabaseActivity_ViewBinding(SelectFaceDatabaseActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view has another type, and the quoted field name appears
    // in the message.
    target.outRefreshView = Utils.findRequiredViewAsType(source, R.id.face_xrefresh_view, "field 'outRefreshView'", XRefreshView.class);
    target.lvFaceDatabase = Utils.findRequiredViewAsType(source, R.id.face_lv_face_database, "field 'lvFaceDatabase'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectFaceDatabaseActivity target = this.target;
    // target doubles as the "still bound" marker, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outRefreshView = null;
    target.lvFaceDatabase = null;

    super.unbind();
  }
}

/*
 * Binds the capture list screen's refresh container and grid to their views by id and nulls both
 * on unbind. The one-argument constructor looks them up under the activity's window decor view,
 * and a missing or mistyped view makes binding fail before the activity can use them.
 */
package com.taltalia.eye.face.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

public class FaceCaptureListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FaceCaptureListActivity target;

  public FaceCaptureListActivity_ViewBinding(FaceCaptureListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceCaptureListActivity_ViewBinding(FaceCaptureListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.outRefreshView = Utils.findRequiredViewAsType(source, R.id.face_xrefreshview, "field 'outRefreshView'", XRefreshView.class);
    target.rvFaceCaptureInfo = Utils.findRequiredViewAsType(source, R.id.face_rv_face_capture_info, "field 'rvFaceCaptureInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceCaptureListActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outRefreshView = null;
    target.rvFaceCaptureInfo = null;

    super.unbind();
  }
}

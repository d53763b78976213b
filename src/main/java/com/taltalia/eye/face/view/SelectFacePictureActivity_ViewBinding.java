/*
 * Attaches SelectFacePictureActivity's refresh view, grid and confirm button, and routes confirm
 * clicks to onViewClicked. The button view is also kept in its own field so that unbind can detach
 * the click listener after the activity's fields are cleared. As with the other bindings, unbind
 * may run only once.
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

public class SelectFacePictureActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SelectFacePictureActivity target;

  /**
   * Kept apart from target.btnConfirm so that unbind can still reach the button after clearing the
   * activity's field.
   */
  private View btnConfirmView;

  public SelectFacePictureActivity_ViewBinding(SelectFacePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectFacePictureActivity_ViewBinding(SelectFacePictureActivity target, View source) {
    super(target, source);

    this.target = target;

    target.outRefreshView = Utils.findRequiredViewAsType(source, R.id.face_xrefreshview, "field 'outRefreshView'", XRefreshView.class);
    target.rvFaceInfo = Utils.findRequiredViewAsType(source, R.id.face_rv_face_info, "field 'rvFaceInfo'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.face_btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.face_btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps produces only one
    // confirm call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectFacePictureActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outRefreshView = null;
    target.rvFaceInfo = null;
    target.btnConfirm = null;

    // The anonymous listener holds the activity, so detaching it keeps the button from keeping the
    // activity alive.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    super.unbind();
  }
}

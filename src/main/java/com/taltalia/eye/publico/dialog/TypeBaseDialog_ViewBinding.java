/*
 * Binds the dialog's RecyclerView on top of the parent title-bar bindings, and unbind clears it
 * before the parent clears its own. findRequiredViewAsType fails when the view is missing or has
 * another type.
 */
package com.taltalia.eye.publico.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseFragment_ViewBinding;

public class TypeBaseDialog_ViewBinding extends TitlebarBaseFragment_ViewBinding {

  private TypeBaseDialog target;

  public TypeBaseDialog_ViewBinding(TypeBaseDialog target, View source) {
    super(target, source);

    this.target = target;

    target.rvTypeList = Utils.findRequiredViewAsType(source, R.id.publico_rv_type_list, "field 'rvTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TypeBaseDialog target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.rvTypeList = null;

    super.unbind();
  }
}

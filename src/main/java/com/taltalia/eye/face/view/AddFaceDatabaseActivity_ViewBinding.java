/*
 * Binds the add-face-database screen's name and threshold fields to their views by id and clears
 * both on unbind. The one-argument constructor searches the activity's window decor view, and a
 * view with a missing id or the wrong type makes the lookup fail.
 */
package com.taltalia.eye.face.view;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.ClearEditText;

public class AddFaceDatabaseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AddFaceDatabaseActivity target;

  public AddFaceDatabaseActivity_ViewBinding(AddFaceDatabaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFaceDatabaseActivity_ViewBinding(AddFaceDatabaseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etDatabaseName = Utils.findRequiredViewAsType(source, R.id.face_et_database_name, "field 'etDatabaseName'", EditText.class);
    target.etThreshold = Utils.findRequiredViewAsType(source, R.id.face_et_threshold, "field 'etThreshold'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    AddFaceDatabaseActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDatabaseName = null;
    target.etThreshold = null;

    super.unbind();
  }
}

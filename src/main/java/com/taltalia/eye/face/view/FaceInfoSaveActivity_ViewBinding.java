/*
 * Binds the activity's annotated fields to views in its layout and sends clicks on the gender,
 * birthday and certificate-type fields to onViewClicked. Construction runs the parent binding
 * first, then looks up each view by id. It keeps the three clickable views so unbind can clear
 * their listeners. unbind clears the fields and listeners, then the parent's bindings, and may run
 * only once.
 */
package com.taltalia.eye.face.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class FaceInfoSaveActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FaceInfoSaveActivity target;

  private View genderClickView;
  private View birthdayClickView;
  private View idTypeClickView;

  public FaceInfoSaveActivity_ViewBinding(FaceInfoSaveActivity target) {
    // Searching from the window's decor view covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public FaceInfoSaveActivity_ViewBinding(final FaceInfoSaveActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups fail with an error naming the field when the id is absent from the layout.
    target.etName = Utils.findRequiredViewAsType(source, R.id.face_et_name, "field 'etName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.face_et_gender, "field 'etGender' and method 'onViewClicked'");
    target.etGender = Utils.castView(view, R.id.face_et_gender, "field 'etGender'", EditText.class);
    genderClickView = view;
    // The debouncing listener ignores a repeat click arriving before the first is handled, so one
    // tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_et_birthday, "field 'etBirthday' and method 'onViewClicked'");
    target.etBirthday = Utils.castView(view, R.id.face_et_birthday, "field 'etBirthday'", EditText.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etProvince = Utils.findRequiredViewAsType(source, R.id.face_et_province, "field 'etProvince'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.face_et_city, "field 'etCity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.face_et_id_type, "field 'etIdType' and method 'onViewClicked'");
    target.etIdType = Utils.castView(view, R.id.face_et_id_type, "field 'etIdType'", EditText.class);
    idTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.face_et_id_number, "field 'etIdNumber'", EditText.class);
    target.etContactWay = Utils.findRequiredViewAsType(source, R.id.face_et_contact_way, "field 'etContactWay'", EditText.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    FaceInfoSaveActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity with no references to views of a layout it no longer
    // uses.
    target.etName = null;
    target.etGender = null;
    target.etBirthday = null;
    target.etProvince = null;
    target.etCity = null;
    target.etIdType = null;
    target.etIdNumber = null;
    target.etContactWay = null;
    target.ivPhoto = null;

    // Removing the listeners drops their reference back to the activity.
    genderClickView.setOnClickListener(null);
    genderClickView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    idTypeClickView.setOnClickListener(null);
    idTypeClickView = null;

    // The parent's bindings are cleared only after this class's own.
    super.unbind();
  }
}

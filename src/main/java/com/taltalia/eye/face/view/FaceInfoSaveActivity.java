/*
 * Form screen for adding, viewing or editing one face record in a device's face database.
 * processLogic reads the mode, device, database index, photo path and, in display mode, the record
 * from the launching Intent. It then fills the fields through showFaceInfoView, asks the presenter
 * for the photo, and applies the mode with setEditMode. The title-bar right button drives
 * everything: in display mode it unlocks the form, in edit mode it copies the form into the record
 * and sends it, and in add mode it lets the presenter save. Gender, certificate type and birthday
 * come from popups or a date picker and are kept in fields rather than typed.
 */
package com.taltalia.eye.face.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.FaceInfoSaveContract;
import com.taltalia.eye.face.presenter.FaceInfoSavePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.dialog.item.BottomItemPopupWindow;
import com.taltalia.eye.publico.dialog.item.PopItemAction;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.eye.publico.util.InputCheckUtil;
import com.taltalia.qvlib.util.QvImageUtils;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSystemTime;

import java.util.Calendar;

public class FaceInfoSaveActivity extends TitlebarBaseActivity<FaceInfoSavePresenter> implements FaceInfoSaveContract.View {
    @BindView(R.id.face_et_name)
    EditText etName;
    @BindView(R.id.face_et_gender)
    EditText etGender;
    @BindView(R.id.face_et_birthday)
    EditText etBirthday;
    @BindView(R.id.face_et_province)
    EditText etProvince;
    @BindView(R.id.face_et_city)
    EditText etCity;
    @BindView(R.id.face_et_id_type)
    EditText etIdType;
    @BindView(R.id.face_et_id_number)
    EditText etIdNumber;
    @BindView(R.id.face_et_contact_way)
    EditText etContactWay;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    /**
     * Local path of the photo being added, from the Intent; it is only used in add mode to load
     * the preview.
     */
    private String facePhotoPath;
    private Uri mUri;
    private BottomItemPopupWindow mSelectGenderPopWindow;
    private BottomItemPopupWindow mSelectCertificateTypePopWindow;

    /**
     * Resolved from the "dev_uId" extra through DeviceManager and passed unchanged to every
     * presenter call.
     */
    private Device mDevice = null;
    /**
     * Which face database on the device the record belongs to, from the "index" extra (default 0).
     */
    private int mDatabaseIndex = 0;

    /**
     * Birthday kept with a 1-based month; 0/0/0 means no birthday, which showFaceInfoView leaves
     * as an empty field.
     */
    private QvFaceSystemTime mQvFaceSystemTime = new QvFaceSystemTime();
    private EditText mCurrentSelectEt;
    /**
     * 进行编辑模式，
     * 0：新增模式，1：只显示模式，2：编辑模式
     */
    private int mEditMode = 0;

    /**
     * Gender code as assigned by the gender popup: 1 for male, 2 for female; add mode starts at
     * male.
     */
    private int mGender = 1;
    /**
     * Certificate type code 1 to 4 as assigned by the certificate popup; 0 means none chosen and
     * shows an empty field.
     */
    private int mIdType = 0;
    /**
     * Record being shown or edited; processLogic reads it from the Intent only in display mode
     * (1).
     */
    private QvFaceInfo mFaceInfo;

    @Override
    public FaceInfoSavePresenter createPresenter() {
        return new FaceInfoSavePresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.face_storage_info));
        // TYPE_NULL keeps the soft keyboard away from these three fields, whose values are set
        // only by the popups and the date picker opened in onViewClicked.
        etGender.setInputType(InputType.TYPE_NULL);
        etIdType.setInputType(InputType.TYPE_NULL);
        etBirthday.setInputType(InputType.TYPE_NULL);
        // One button serves every mode; setEditMode swaps its icon and dealEditModeSwitch picks
        // its action.
        setTitlebarRightBtn(R.drawable.publico_selector_save, v -> dealEditModeSwitch());
    }

    /**
     * Display mode only unlocks the fields as mode 2 without saving, edit mode sends the changes,
     * and add mode hands device and index to the presenter's save.
     */
    private void dealEditModeSwitch() {
        switch (mEditMode) {
            case 1:
                setEditMode(2);
                break;
            case 2:
                dealModifyFaceInfo();
                break;
            case 0:
                getP().saveFaceInfo(mDevice, mDatabaseIndex);
                break;
            default:
                break;
        }

    }

    /**
     * Copies every form value, including the popup-chosen codes and birthday, into the loaded
     * record before asking the presenter to modify it; with no loaded record it does nothing.
     */
    private void dealModifyFaceInfo() {
        //进行更新
        if (mFaceInfo == null) {
            return;
        }
        mFaceInfo.setName(getName());
        mFaceInfo.setGender(getGender());
        mFaceInfo.setBirthday(birthday());
        mFaceInfo.setProvince(province());
        mFaceInfo.setCity(city());
        mFaceInfo.setCertificateType(IDType());
        mFaceInfo.setLicenseNo(IDNumber());
        mFaceInfo.setContact(contactWay());
        getP().modifyFaceInfo(mDevice, mDatabaseIndex, mFaceInfo);
    }

    @Override
    public void setListener() {
        // Each text field gets its own pair of limits; the name field's second limit is 64 where
        // the others use 32.
        InputCheckUtil.setEditTextInputFilter(etName, 32, 64);
        InputCheckUtil.setEditTextInputFilter(etProvince, 32, 32);
        InputCheckUtil.setEditTextInputFilter(etCity, 32, 32);
        InputCheckUtil.setEditTextInputFilter(etContactWay, 32, 32);
        InputCheckUtil.setEditTextInputFilter(etIdNumber, 32, 32);
    }

    @Override
    public void processLogic() {
        // Starting at 0/0/0 means an untouched birthday is sent as all zeros and the date picker
        // opens at today.
        mQvFaceSystemTime.setDay(0);
        mQvFaceSystemTime.setYear(0);
        mQvFaceSystemTime.setMonth(0);
        Intent intent = getIntent();
        mEditMode = intent.getIntExtra("editMode", 0);
        mDevice = DeviceManager.getDevice(intent.getStringExtra("dev_uId"));
        mDatabaseIndex = intent.getIntExtra("index", 0);
        facePhotoPath = intent.getStringExtra("facePhotoPath");
        // Only display mode receives an existing record; add mode starts from a blank form.
        if (mEditMode == 1) {
            mFaceInfo = intent.getParcelableExtra("faceInfo");
        }
        // showFaceInfoView reads mEditMode and mFaceInfo, so it must run after both are taken from
        // the Intent.
        showFaceInfoView();

        if (mEditMode == 0) {
            // Add mode loads the local photo by path; display mode requests the stored picture
            // from the device by the record's picture id.
            getP().queryAddFacePicture(facePhotoPath);
        } else if (mEditMode == 1) {
            getP().queryFaceDatabasePicture(mDevice, mFaceInfo.getPicId());
        }
        setEditMode(mEditMode);
    }

    @Override
    public void showFaceInfoView() {
        // Add mode only shows the default gender; display mode copies every record field into the
        // form.
        if (mEditMode == 0) {
            etGender.setText(getString(mGender == 1 ?
                    R.string.face_info_save_sex_male : R.string.face_info_save_sex_female));
        } else if (mEditMode == 1) {
            etName.setText(mFaceInfo.getName());
            mGender = mFaceInfo.getGender();
            etGender.setText(getString(mGender == 1 ?
                    R.string.face_info_save_sex_male : R.string.face_info_save_sex_female));

            mQvFaceSystemTime = mFaceInfo.getBirthday();
            // An all-zero birthday leaves the field blank; otherwise it is shown as year-MM-DD, so
            // 1990/3/7 becomes "1990-03-07".
            if (mQvFaceSystemTime.getYear() != 0 || mQvFaceSystemTime.getMonth() != 0
                    || mQvFaceSystemTime.getDay() != 0) {
                etBirthday.setText(mQvFaceSystemTime.getYear() + "-" + String.format("%02d",
                        mQvFaceSystemTime.getMonth()) + "-" + String.format("%02d",
                        mQvFaceSystemTime.getDay()));
            }

            etProvince.setText(mFaceInfo.getProvince());
            etCity.setText(mFaceInfo.getCity());

            mIdType = mFaceInfo.getCertificateType();
            int id = 0;
            // Same codes the certificate popup assigns: 1 officer, 2 identity, 3 passport, 4
            // other; any other code leaves id at 0 and the field empty.
            switch (mIdType) {
                case 1:
                    id = R.string.face_info_save_id_type_officer;
                    break;
                case 2:
                    id = R.string.face_info_save_id_type_identity;
                    break;
                case 3:
                    id = R.string.face_info_save_id_type_passport;
                    break;
                case 4:
                    id = R.string.face_info_save_id_type_other;
                    break;
                default:
                    break;
            }
            etIdType.setText(id == 0 ? "" : getString(id));

            etIdNumber.setText(mFaceInfo.getLicenseNo());

            etContactWay.setText(mFaceInfo.getContact());
        }
    }

    @Override
    public void setEditMode(int mode) {
        // The stored mode decides what the next title-bar press does in dealEditModeSwitch.
        mEditMode = mode;
        switch (mode) {
            case 0:
                setTitlebarRightBtnDrawable(R.drawable.selector_devadd_save);
                break;
            case 1:
                setTitlebarRightBtnDrawable(R.drawable.selector_file_edit);
                // Display mode disables every field and removes its right-hand icon.
                setItemEnable(etName, false, 0);
                setItemEnable(etGender, false, 0);
                setItemEnable(etBirthday, false, 0);
                setItemEnable(etProvince, false, 0);
                setItemEnable(etCity, false, 0);
                setItemEnable(etIdType, false, 0);
                setItemEnable(etIdNumber, false, 0);
                setItemEnable(etContactWay, false, 0);
                break;
            case 2:
                setTitlebarRightBtnDrawable(R.drawable.selector_devadd_save);
                // Edit mode enables every field; free-text fields get a clear icon, picker-driven
                // fields an arrow.
                setItemEnable(etName, true, R.drawable.selector_et_clear);
                setItemEnable(etGender, true, R.drawable.icon_arrowlistright);
                setItemEnable(etBirthday, true, R.drawable.icon_arrowlistright);
                setItemEnable(etProvince, true, R.drawable.selector_et_clear);
                setItemEnable(etCity, true, R.drawable.selector_et_clear);
                setItemEnable(etIdType, true, R.drawable.icon_arrowlistright);
                setItemEnable(etIdNumber, true, R.drawable.selector_et_clear);
                setItemEnable(etContactWay, true, R.drawable.selector_et_clear);
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the right compound drawable and keeps the left, top and bottom ones; when
     * disabling, draRes is ignored and the right icon is removed.
     */
    private void setItemEnable(EditText editText, boolean isEditable, int draRes) {
        editText.setEnabled(isEditable);
        Drawable rightDrawble = null;
        if (isEditable) {
            rightDrawble = getResources().getDrawable(draRes);
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its intrinsic size.
            rightDrawble.setBounds(0, 0, rightDrawble.getIntrinsicWidth(), rightDrawble.getIntrinsicHeight());
        }
        editText.setCompoundDrawables(
                editText.getCompoundDrawables()[0],
                editText.getCompoundDrawables()[1],
                rightDrawble,
                editText.getCompoundDrawables()[3]);
    }

    @Override
    public QvFaceSystemTime birthday() {
        // Returns the shared birthday object itself, the one the date picker writes into.
        return mQvFaceSystemTime;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    @Override
    public String getName() {
        return etName.getText().toString();
    }

    @Override
    public String province() {
        return etProvince.getText().toString();
    }

    @Override
    public String city() {
        return etCity.getText().toString();
    }

    @Override
    public int IDType() {
        return mIdType;
    }

    @Override
    public String IDNumber() {
        return etIdNumber.getText().toString();
    }

    @Override
    public String contactWay() {
        return etContactWay.getText().toString();
    }

    @Override
    public void showAddFacePicture(String path) {
        // Shows the photo found at a local path; used in add mode.
        ivPhoto.setImageBitmap(QvImageUtils.getBitmap(path));
    }

    @Override
    public void showFaceDatabasePicture(byte[] picAsset) {
        // Shows a picture given as raw bytes; used in display mode.
        ImageLoaderUtils.loadImg(mContext, ivPhoto, picAsset);
    }

    @OnClick({R.id.face_et_gender, R.id.face_et_birthday, R.id.face_et_id_type})
    public void onViewClicked(View view) {
        // Only these three fields open pickers, and a disabled field in display mode does not
        // receive the click.
        switch (view.getId()) {
            case R.id.face_et_gender:
                showGenderSelectPopWindow();
                break;
            case R.id.face_et_birthday:
                datePick();
                break;
            case R.id.face_et_id_type:
                showSelectCertificateTypePopupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void showGenderSelectPopWindow() {
        // A new popup is built on each call; each choice sets both the shown label and mGender
        // (male 1, female 2).
        mSelectGenderPopWindow = new BottomItemPopupWindow(mContext);
        mSelectGenderPopWindow.addItemAction(new PopItemAction(R.string.face_info_save_sex_male,
                () -> {
                    etGender.setText(getString(R.string.face_info_save_sex_male));
                    mGender = 1;
                }));
        mSelectGenderPopWindow.addItemAction(new PopItemAction(R.string.face_info_save_sex_female,
                () -> {
                    etGender.setText(getString(R.string.face_info_save_sex_female));
                    mGender = 2;
                }));
        mSelectGenderPopWindow.addItemAction(new PopItemAction(getString(R.string.cancel), PopItemAction.PopItemStyle.Cancel));
        mSelectGenderPopWindow.show();
    }

    @Override
    public void showSelectCertificateTypePopupWindow() {
        // Each choice sets both the label and mIdType with codes 1 to 4, matching the mapping in
        // showFaceInfoView.
        mSelectCertificateTypePopWindow = new BottomItemPopupWindow(mContext);
        mSelectCertificateTypePopWindow.addItemAction(new PopItemAction(R.string.face_info_save_id_type_officer,
                () -> {
                    etIdType.setText(getString(R.string.face_info_save_id_type_officer));
                    mIdType = 1;
                }));
        mSelectCertificateTypePopWindow.addItemAction(new PopItemAction(R.string.face_info_save_id_type_identity,
                () -> {
                    etIdType.setText(getString(R.string.face_info_save_id_type_identity));
                    mIdType = 2;
                }));
        mSelectCertificateTypePopWindow.addItemAction(new PopItemAction(R.string.face_info_save_id_type_passport,
                () -> {
                    etIdType.setText(getString(R.string.face_info_save_id_type_passport));
                    mIdType = 3;
                }));
        mSelectCertificateTypePopWindow.addItemAction(new PopItemAction(R.string.face_info_save_id_type_other,
                () -> {
                    etIdType.setText(getString(R.string.face_info_save_id_type_other));
                    mIdType = 4;
                }));
        mSelectCertificateTypePopWindow.addItemAction(new PopItemAction(getString(R.string.cancel), PopItemAction.PopItemStyle.Cancel));
        mSelectCertificateTypePopWindow.show();
    }

    /**
     * Opens the picker at the stored birthday, converting between the stored 1-based month and
     * DatePickerDialog's 0-based month: a stored 2000/12/5 opens at month index 11.
     */
    public void datePick() {
        Calendar calendar = Calendar.getInstance();
        int year = mQvFaceSystemTime.getYear();
        int month = mQvFaceSystemTime.getMonth();
        int day = mQvFaceSystemTime.getDay();
        // no valid birthday set yet: start the picker at today
        if (year < 1000) {
            year = calendar.get(Calendar.YEAR);
            // Calendar's month is 0-based, so +1 brings it to the stored form before month - 1
            // below turns it back.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Writing into the shared birthday object makes the choice visible to birthday() and to
        // dealModifyFaceInfo; picking index 0 stores month 1.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
            mQvFaceSystemTime.setYear(year1);
            mQvFaceSystemTime.setMonth(month1 + 1);
            mQvFaceSystemTime.setDay(dayOfMonth);
            etBirthday.setText(year1 + "-" + String.format("%02d", month1 + 1) + "-"
                    + String.format("%02d", dayOfMonth));
        }, year, month - 1, day);
        datePickerDialog.show();
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain every view id bound in the binding class.
        return R.layout.activity_face_info_save;
    }
}

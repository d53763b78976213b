/*
 * Form screen for adding a face database, or editing the one passed in the intent, for the device
 * named by the "dev_uId" extra. getIntentData picks the mode and seeds a default threshold,
 * processLogic copies the record into the name and threshold fields, and the title-bar save button
 * reads them back and hands the device and values to the presenter. The presenter reports success
 * through the two show...SucceedView callbacks, which set result code 1 for an add or 2 for a
 * modify and close the screen.
 */
package com.taltalia.eye.face.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.AddFaceDatabaseContract;
import com.taltalia.eye.face.model.AddFaceDatabaseModel;
import com.taltalia.eye.face.presenter.AddFaceDatabasePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.InputCheckUtil;
import com.taltalia.eye.publico.widget.ClearEditText;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

public class AddFaceDatabaseActivity extends TitlebarBaseActivity<AddFaceDatabasePresenter> implements AddFaceDatabaseContract.View {
    /**
     * Result codes the caller receives when this screen closes, so it can tell an add from a
     * modify.
     */
    public static final int RESULT_CODE_ADD_FACE_DATABASE_SUCCEED = 1;
    public static final int RESULT_CODE_MODIFY_FACE_DATABASE_SUCCEED = 2;

    @BindView(R.id.face_et_database_name)
    EditText etDatabaseName;
    @BindView(R.id.face_et_threshold)
    ClearEditText etThreshold;

    private Device mDevice;
    private QvFaceDatabase mFaceDatabase;

    // 0: 添加人脸库, 2: 修改人脸库
    private int mEditMode = 0;

    @Override
    public AddFaceDatabasePresenter createPresenter() {
        return new AddFaceDatabasePresenter(new AddFaceDatabaseModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without a resolvable device nothing can be saved, so the screen reports a parameter
        // error and closes without wiring the save button.
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
            return;
        }

        setTitlebar(getString(mEditMode == 2 ?
                R.string.face_update_face_database : R.string.face_add_face_database));

        setTitlebarRightBtn(R.drawable.selector_devadd_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String databaseName = etDatabaseName.getText().toString().trim();
                mFaceDatabase.setDatabaseName(databaseName);

                String threshold = etThreshold.getText().toString().trim();
                // Empty input counts as 0, so "" gives 0 and "80" gives 80; any other text is
                // parsed as a decimal int.
                int iThreshold =  TextUtils.isEmpty(threshold) ? 0 : Integer.valueOf(threshold);
                mFaceDatabase.setThreshold(iThreshold);

                switch (mEditMode) {
                    case 0:
                        // Add mode sends the trimmed threshold text rather than the parsed value,
                        // so an empty field reaches the presenter as an empty string.
                        getP().addFaceDatabase(mDevice,databaseName, threshold);
                        break;
                    case 2:
                        // 阈值为空时显示为0
                        if (iThreshold == 0) {
                            etThreshold.setText("0");
                        }
                        // Modify mode sends the whole record, which already carries the new name
                        // and parsed threshold set above.
                        getP().modifyFaceDatabase(mDevice, mFaceDatabase);
                        break;

                }
            }
        });
    }

    private boolean getIntentData() {
        if (getIntent() == null)
            return false;

        // The return value depends only on this lookup, so the edit mode below is set even when
        // the device is missing.
        mDevice = DeviceManager.getDevice(getIntent().getStringExtra("dev_uId"));
        mFaceDatabase = (QvFaceDatabase) getIntent().getParcelableExtra("faceDatabase");
        if (mFaceDatabase == null) {
            mEditMode = 0;
            mFaceDatabase = new QvFaceDatabase();
            // A new record starts at threshold 75, which processLogic then shows in the threshold
            // field.
            mFaceDatabase.setThreshold(Integer.parseInt(FACE_DEFAULT_THRESHOLD));
        } else {
            mEditMode = 2;
        }
        return mDevice != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_add_face_database;
    }

    @Override
    public void setListener() {
        InputCheckUtil.setEditTextInputFilter(etDatabaseName, 31);
    }

    @Override
    public void processLogic() {
        // Reads mFaceDatabase, so getIntentData must already have set it; an edit shows the stored
        // values and an add shows threshold 75.
        etDatabaseName.setText(mFaceDatabase.getDatabaseName());
        etThreshold.setText(String.valueOf(mFaceDatabase.getThreshold()));
    }

    @Override
    public void showAddFaceDatabaseSucceedView() {
        setResult(RESULT_CODE_ADD_FACE_DATABASE_SUCCEED);
        finish();
    }

    @Override
    public void showModifyFaceDatabaseSucceedView() {
        setResult(RESULT_CODE_MODIFY_FACE_DATABASE_SUCCEED);
        finish();
    }

    private static final String FACE_DEFAULT_THRESHOLD = "75";
}

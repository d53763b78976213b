/*
 * Validates and submits requests to add or modify a face database on a device, then mirrors each
 * success into FaceDatabaseManager's local list and tells the view. Input is checked before any
 * device call: a non-empty name, a threshold from 0 to 100, and a name not used by another
 * database in the local list. Results come back through CustomObserver, and after a reply the view
 * is touched only while it is attached.
 */
package com.taltalia.eye.face.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.AddFaceDatabaseContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

public class AddFaceDatabasePresenter extends BasePresenter<AddFaceDatabaseContract.Model,
        AddFaceDatabaseContract.View> implements AddFaceDatabaseContract.Presenter {
    private Device device;

    public AddFaceDatabasePresenter(AddFaceDatabaseContract.Model model,
                                    AddFaceDatabaseContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void addFaceDatabase(Device device, final String name, String threshold) {
        LogUtil.d("addFaceDatabase onStart");
        // On failed validation the check has already shown the reason, so nothing is sent.
        if (!checkAddFaceDatabaseInput(name, threshold)) {
            return;
        }
        final QvFaceDatabase faceDatabaseInfo = new QvFaceDatabase();
        faceDatabaseInfo.setDatabaseName(name);
        // The check above already parsed this same string successfully, so this cannot throw here.
        faceDatabaseInfo.setThreshold(Integer.valueOf(threshold));
        getM().addFaceDatabase(device.parseQvDevice(), faceDatabaseInfo).subscribe(new CustomObserver<Integer>(this) {
            @Override
            public void onCustomNext(Integer ret) {
                super.onCustomNext(ret);
                LogUtil.d("addFaceDatabase onCustomNext ret = " + ret);
                // A code of 0 means the device accepted the database; only then is the local list
                // updated, so it stays in step with the device.
                if (ret == 0) {
                    FaceDatabaseManager.addFaceDatabase(faceDatabaseInfo);
                    // The reply can arrive after the screen is gone, so the view is used only
                    // while attached.
                    if (isViewAttached()) {
                        getV().showMessage(R.string.face_add_face_database_succeed);
                        getV().showAddFaceDatabaseSucceedView();
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showMessage(R.string.face_add_face_database_fail);
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                LogUtil.d("addFaceDatabase onCustomError e = " + e.getMessage());
                if (isViewAttached()) {
                    getV().showMessage(R.string.face_add_face_database_fail);
                }
            }
        });
    }

    private boolean checkAddFaceDatabaseInput(String name, String threshold) {
        if (TextUtils.isEmpty(name)) {
            // Each check shows its own message and stops at the first failure, in the order name,
            // threshold, duplicate name.
            getV().showMessage(R.string.face_input_face_database_name);
            return false;
        }
        if (TextUtils.isEmpty(threshold)) {
            getV().showMessage(R.string.face_input_threshold);
            return false;
        }
        // Example: "85" passes, "101" and "-3" fail the range test, and "abc" fails parsing,
        // becomes -1 and fails it too.
        int thresholdI = 0;
        try {
            thresholdI = Integer.valueOf(threshold);
        } catch (NumberFormatException e) {
            LogUtil.e(e.getMessage());
            // an unparsable threshold is rejected as out of range
            thresholdI = -1;
        }
        // Both bounds are inclusive, so 0 and 100 are valid.
        if (thresholdI < 0 || thresholdI > 100) {
            getV().showMessage(R.string.face_input_threshold_valid);
            return false;
        }
        // Names are compared exactly and case-sensitively against the local list, so "Staff" and
        // "staff" count as different.
        for (QvFaceDatabase item : FaceDatabaseManager.getFaceDatabaseList()) {
            if (name.equals(item.getDatabaseName())) {
                getV().showMessage(R.string.face_database_name_exist);
                return false;
            }
        }
        return true;
    }

    @Override
    public void modifyFaceDatabase(Device device, final QvFaceDatabase faceDatabase) {
        LogUtil.d("modifyFaceDatabase onStart");
        if (!checkModifyFaceDatabaseInput(faceDatabase)) {
            return;
        }
        getM().modifyFaceDatabase(device.parseQvDevice(), faceDatabase).
                subscribe(new CustomObserver<Integer>(this) {
            @Override
            public void onCustomNext(Integer ret) {
                super.onCustomNext(ret);
                LogUtil.d("modifyFaceDatabase onCustomNext ret = " + ret);
                if (ret == 0) {
                    // The local copy is updated only after the device confirmed the change.
                    FaceDatabaseManager.modifyFaceDatabase(faceDatabase);
                    if (isViewAttached()) {
                        getV().showMessage(R.string.face_modify_face_database_succeed);
                        getV().showModifyFaceDatabaseSucceedView();
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showMessage(R.string.face_modify_face_database_fail);
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                LogUtil.d("modifyFaceDatabase onCustomError e = " + e.getMessage());
                if (isViewAttached()) {
                    getV().showMessage(R.string.face_modify_face_database_fail);
                }
            }
        });
    }

    private boolean checkModifyFaceDatabaseInput(QvFaceDatabase faceDatabase) {
        if (TextUtils.isEmpty(faceDatabase.getDatabaseName())) {
            getV().showMessage(R.string.face_input_face_database_name);
            return false;
        }

        // The threshold is already an int here, so only the range is checked.
        int thresholdI = faceDatabase.getThreshold();
        if (thresholdI < 0 || thresholdI > 100) {
            getV().showMessage(R.string.face_input_threshold_valid);
            return false;
        }
        int index = faceDatabase.getIndex();
        for (QvFaceDatabase item : FaceDatabaseManager.getFaceDatabaseList()) {
            // The database's own entry, matched by index, is skipped, so saving a database under
            // its current name is allowed while taking another database's name is not.
            if (index != item.getIndex() && faceDatabase.getDatabaseName().equals(item.getDatabaseName())) {
                getV().showMessage(R.string.face_database_name_exist);
                return false;
            }
        }
        return true;
    }
}

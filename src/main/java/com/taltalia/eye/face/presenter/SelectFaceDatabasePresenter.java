/*
 * Loads the list of face databases on a device named by its uid so the user can pick one. The uid
 * is first resolved through DeviceManager, and a successful reply then replaces the presenter's
 * list, which is what the view is given.
 */
package com.taltalia.eye.face.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.SelectFaceDatabaseContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import java.util.ArrayList;
import java.util.List;

public class SelectFaceDatabasePresenter extends BasePresenter<SelectFaceDatabaseContract.Model, SelectFaceDatabaseContract.View> implements SelectFaceDatabaseContract.Presenter {
    private List<QvFaceDatabase> mFaceDatabaseList = new ArrayList<>();

    public SelectFaceDatabasePresenter(SelectFaceDatabaseContract.Model model, SelectFaceDatabaseContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void queryFaceDatabaseList(String deviceUid) {
        LogUtil.d("queryFaceDatabaseList onStart uId = " + deviceUid);

        Device device = DeviceManager.getDevice(deviceUid);
        // An unknown uid ends here with the not-found view, and no query is sent.
        if (device == null) {
            getV().showDeviceNoFoundView();
        } else {
            getM().queryFaceDatabaseList(device.parseQvDevice()).subscribe(new CustomObserver<QvResult<List<QvFaceDatabase>>>(this, false) {
                @Override
                public void onCustomNext(QvResult<List<QvFaceDatabase>> ret) {
                    super.onCustomNext(ret);
                    LogUtil.d("queryFaceDatabaseList onCustomNext ret = " + ret.getCode());
                    if (ret.getCode() == 0) {
                        List<QvFaceDatabase> faceDatabaseList = ret.getResult();
                        // The list is cleared only on a successful reply; a failing code or a
                        // thrown error leaves the previous contents in place.
                        mFaceDatabaseList.clear();
                        // An empty or null result shows a tip but still falls through to the
                        // success view with an empty list.
                        if (faceDatabaseList == null || faceDatabaseList.size() <= 0) {
                            if (isViewAttached()) {
                                getV().showMessage(R.string.face_database_empty_tip);
                            }
                        } else {
                            mFaceDatabaseList.addAll(faceDatabaseList);
                        }

                        if (isViewAttached()) {
                            // The view receives the presenter's own list rather than the reply, so
                            // it is never null here.
                            getV().showQueryFaceDatabaseSucceedView(mFaceDatabaseList);
                        }
                    } else {
                        if (isViewAttached()) {
                            getV().showMessage(R.string.face_query_face_database_fail);
                            getV().showQueryFaceDatabaseFailView();
                        }
                    }
                }

                @Override
                public void onCustomError(Throwable e) {
                    super.onCustomError(e);
                    // A thrown error shows the same message and view as a non-zero result code.
                    LogUtil.e("queryFaceDatabaseList onCustomError e = " + e.getMessage());
                    if (isViewAttached()) {
                        getV().showMessage(R.string.face_query_face_database_fail);
                        getV().showQueryFaceDatabaseFailView();
                    }
                }
            });
        }
    }
}

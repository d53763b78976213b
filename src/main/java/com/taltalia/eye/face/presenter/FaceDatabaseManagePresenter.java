/*
 * Manages the list of face databases on one device. It looks the device up by uId, fetches that
 * device's databases into mFaceDatabaseList, gates adding a new database on a count limit, and
 * deletes databases by index. If DeviceManager has no device for the uId, both device calls show
 * the device-not-found view and stop. After a successful delete, the local list is rebuilt from
 * FaceDatabaseManager rather than queried again from the device.
 */
package com.taltalia.eye.face.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.FaceDatabaseManageContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import java.util.ArrayList;
import java.util.List;

public class FaceDatabaseManagePresenter extends BasePresenter<FaceDatabaseManageContract.Model, FaceDatabaseManageContract.View>
        implements FaceDatabaseManageContract.Presenter {

    /**
     * Last known databases. checkIfFaceDatabaseHasNumLimit counts this list, so the count reflects
     * only the latest successful query or delete.
     */
    private List<QvFaceDatabase> mFaceDatabaseList = new ArrayList<>();

    public FaceDatabaseManagePresenter(FaceDatabaseManageContract.Model model, FaceDatabaseManageContract.View view) {
        super(model, view);
    }

    @Override
    public void queryFaceDatabaseList(String uId) {
        LogUtil.d("queryFaceDatabaseList onStart uId = " + uId);
        Device dev = DeviceManager.getDevice(uId);
        if(dev == null){
            getV().showDeviceNoFoundView();
            return ;
        }
        getM().queryFaceDatabaseList(dev.parseQvDevice())
                .subscribe(new CustomObserver<QvResult<List<QvFaceDatabase>>>(this,false){
                    @Override
                    public void onCustomNext(QvResult<List<QvFaceDatabase>> listQvResult) {
                        super.onCustomNext(listQvResult);
                        LogUtil.d("queryFaceDatabaseList onCustomNext ret = " + listQvResult.getCode());
                        if(listQvResult.getCode() == 0){
                            List<QvFaceDatabase> faceDatabaseList = listQvResult.getResult();
                            // Cleared before the null check, so a reply with no databases empties
                            // the list instead of keeping stale entries.
                            mFaceDatabaseList.clear();
                            if(faceDatabaseList != null && faceDatabaseList.size() > 0){
                                mFaceDatabaseList.addAll(faceDatabaseList);
                            } else {
								if(isViewAttached()) {
									// When there are no databases, the user is offered to create
									// one, and the empty list is still reported as a success
									// below.
									getV().showAddFaceDatabaseDialog();
								}
                            }
							if(isViewAttached()) {
								getV().showQueryFaceDatabaseSucceedView(mFaceDatabaseList);
							}
						} else {
							if(isViewAttached()) {
								getV().showMessage(R.string.face_query_face_database_fail);
								getV().showQueryFaceDatabaseFailView();
							}
						}
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        LogUtil.d("queryFaceDatabaseList onCustomError e = " + e.getMessage());
						if(isViewAttached()) {
							getV().showMessage(R.string.face_query_face_database_fail);
							getV().showQueryFaceDatabaseFailView();
						}
                    }
                });
    }

    @Override
    public void checkIfFaceDatabaseHasNumLimit(){
        // Example: with 3 databases the add screen opens, and with 4 or more the limit message
        // shows. Before any query the list is empty, so adding is allowed.
        if(mFaceDatabaseList.size() < 4){
			if(isViewAttached()) {
				getV().jumpToAddFaceDatabaseView();
			}
        } else {
			if(isViewAttached()) {
				getV().showMessage(R.string.face_face_database_num_limit_tip);
			}
        }
    }

    @Override
    public void deleteFaceDatabase(String uId, int databaseIndex){
        Device dev = DeviceManager.getDevice(uId);
        if(dev == null){
            getV().showDeviceNoFoundView();
            return ;
        }
        getM().deleteFaceDatabase(dev.parseQvDevice(), databaseIndex)
                .subscribe(new CustomObserver<Integer>(this){
                    @Override
                    public void onCustomNext(Integer integer) {
                        super.onCustomNext(integer);
                        LogUtil.d("deleteFaceDatabase onCustomNext ret = " + integer);
                        if(integer == 0){
                            // Code 0 means success and any other value means failure.
                            // FaceDatabaseManager is updated first, so the list read back below no
                            // longer holds the removed index.
                            FaceDatabaseManager.deleteFaceDatabase(databaseIndex);
							if(isViewAttached()) {
								getV().showMessage(R.string.face_delete_face_database_succeed);
								// The rebuild sits inside the attached check. A reply that arrives
								// after the view detaches updates FaceDatabaseManager but leaves
								// mFaceDatabaseList as it was.
								mFaceDatabaseList.clear();
								mFaceDatabaseList.addAll(FaceDatabaseManager.getFaceDatabaseList());
								getV().showQueryFaceDatabaseSucceedView(mFaceDatabaseList);
							}
                        } else {
							if(isViewAttached()) {
								getV().showMessage(R.string.face_delete_face_database_fail);
							}
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        LogUtil.d("deleteFaceDatabase onCustomError e = " + e.getMessage());
						if(isViewAttached()) {
							getV().showMessage(R.string.face_delete_face_database_fail);
						}
                    }
                });
    }
}

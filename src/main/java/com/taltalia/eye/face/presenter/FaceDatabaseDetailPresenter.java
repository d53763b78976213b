/*
 * Drives the screen that lists the faces stored in one face database on a device. Face entries are
 * fetched page by page from the model into mFaceInfoList. Picture fetches go straight to a
 * caller's listener, and deletions act on the same list by position. A refresh resets the page to
 * zero, clears the list once its reply arrives, and bumps mListQueryId so that replies to older
 * queries are dropped. mListQueryState only blocks a second request of the same kind while one is
 * in flight.
 */
package com.taltalia.eye.face.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.FaceDatabaseDetailContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceDatabaseDetailPresenter extends BasePresenter<FaceDatabaseDetailContract.Model, FaceDatabaseDetailContract.View>
        implements FaceDatabaseDetailContract.Presenter {

    // 0 = idle, 1 = refreshing, 2 = loading more
    private int mListQueryState = 0;

    // Advanced on every refresh; replies to queries started before the latest refresh are ignored.
    private int mListQueryId = 0;

    /**
     * Zero-based page that the next query asks for. It advances only after a non-empty page, so an
     * empty or failed load-more asks for the same page again.
     */
    private int mPageNo = 0;

    /**
     * Entries from every page loaded since the last refresh, in arrival order; deleteFaceInfo
     * indexes into it by the position the view shows.
     */
    private List<QvFaceInfo> mFaceInfoList = new ArrayList<>();

    public FaceDatabaseDetailPresenter(FaceDatabaseDetailContract.Model model, FaceDatabaseDetailContract.View view) {
        super(model, view);
    }

    @Override
    public void queryFaceInfoList(boolean bRefresh, Device dev, int databaseIndex){
        LogUtil.i("queryFaceInfoList: bRefresh = " + bRefresh + ", databaseIndex  = " + databaseIndex);
        int queryState = bRefresh ? 1 : 2;
        // Only a repeat of the same kind is rejected. A refresh made while loading more still goes
        // ahead, and because it bumps mListQueryId, the load-more reply is then ignored.
        if(mListQueryState == queryState) {
            LogUtil.i("already querying face info list.... " + mListQueryState);
            return ;
        }
        mListQueryState = queryState;
        if(bRefresh) {
            mPageNo = 0;
            mListQueryId++;
			if(isViewAttached()){
            	// Re-enabled on every refresh, since an earlier short or empty page may have
            	// turned load-more off.
            	getV().setListLoadMoreEnable(true);
			}
        }
        // Captured per call so that each reply can tell whether a later refresh has superseded it.
        final int queryId = mListQueryId;
        getM().queryFaceInfoList(mPageNo, dev.parseQvDevice(), databaseIndex)
                .subscribe(new CustomObserver<QvResult<List<QvFaceInfo>>>(this, false){
                    @Override
                    public void onCustomNext(QvResult<List<QvFaceInfo>> result) {
                        super.onCustomNext(result);
                        LogUtil.d("queryFaceInfoList ret = " + result.getCode());
                        if(queryId != mListQueryId) {
                            return ;
                        }
                        // Reset only by the current query's reply, so a stale reply cannot clear
                        // the state of the refresh that replaced it.
                        mListQueryState = 0;
                        if(result.getCode() == 0){
                            List<QvFaceInfo> nextDatabaseInfo = result.getResult();
                            if(bRefresh) {
                                // Cleared only when the reply arrives, so the old entries stay in
                                // place until new data is in hand.
                                mFaceInfoList.clear();
                            }
                            if(nextDatabaseInfo != null) {
                                mFaceInfoList.addAll(nextDatabaseInfo);
                            }
                            if(nextDatabaseInfo != null && nextDatabaseInfo.size() > 0){
								// a page shorter than 15 entries is the last one
								if(nextDatabaseInfo.size() < 15){
                                	getV().setListLoadMoreEnable(false);
								}
                                // Example: a refresh returning 15 entries leaves load-more on and
                                // moves to page 1. A next page of 7 entries turns load-more off
                                // and moves to page 2.
                                mPageNo++;
                            } else {
								// A null or empty page ends paging. Only a refresh that finds
								// nothing also shows the empty-database message.
								if(isViewAttached()) {
									if (bRefresh) {
										getV().showMessage(R.string.face_database_info_empty);
									}
									getV().setListLoadMoreEnable(false);
								}
                            }
							if(isViewAttached()){
								// The view gets only this page, not the accumulated list, plus
								// whether the page replaces or appends.
								getV().showQueryFaceInfoListSucceedView(bRefresh, nextDatabaseInfo);
							}
						} else {
							if(isViewAttached()) {
								getV().showMessage(R.string.face_query_face_database_info_fail);
								getV().showQueryFaceInfoListFailView();
							}
						}
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if(queryId != mListQueryId) {
                            return ;
                        }
                        mListQueryState = 0;
						if(isViewAttached()) {
							getV().showMessage(R.string.face_query_face_database_info_fail);
							getV().showQueryFaceInfoListFailView();
						}
                    }
                });
    }

    @Override
    public void queryFacePicture(Device device, int picIndex, LoadListener<byte[], Integer> listener){
        LogUtil.d("queryFacePicture picIndex = " + picIndex);
        getM().queryFacePicture(device.parseQvDevice(), picIndex)
                .subscribe(new CustomObserver<QvResult<byte[]>>(this, false){
                    @Override
                    public void onCustomNext(QvResult<byte[]> result) {
                        super.onCustomNext(result);
                        // A zero code passes the picture bytes on; any other code reaches the
                        // listener unchanged as the failure code.
                        if(result.getCode() == 0){
                            if(listener != null){
                                listener.onSuccess(result.getResult());
                            }
                        } else {
                            if(listener != null){
                                listener.onFail(result.getCode());
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if(listener != null){
                            // A thrown error reaches the listener as code -1 rather than a device
                            // result code.
                            listener.onFail(-1);
                        }
                    }
                });
    }

    @Override
    public void deleteFaceInfo(Device device, int position){
        LogUtil.d("deleteFaceInfo position = " + position);
        QvFaceInfo faceInfo;
        // A position past the end is ignored without sending any request.
        if(position >= mFaceInfoList.size()){
            return ;
        }
        faceInfo = mFaceInfoList.get(position);
        // The device is asked to delete by the entry's picture id, not by its list position.
        getM().deleteFaceInfo(device.parseQvDevice(), faceInfo.getPicId())
                .subscribe(new CustomObserver<Integer>(this){
                    @Override
                    public void onCustomNext(Integer integer) {
                        super.onCustomNext(integer);
                        LogUtil.d("deleteFaceInfo ret = " + integer);
                        if(integer == 0){
                            // Removes by the position captured at call time, so mFaceInfoList must
                            // still line up with the view's list when the reply arrives.
                            mFaceInfoList.remove(position);
							if(isViewAttached()) {
								getV().showMessage(R.string.face_delete_face_info_succeed);
								getV().showDeleteFaceInfoSucceedView(position);
							}
                        } else {
							if(isViewAttached()) {
								getV().showMessage(R.string.face_delete_face_info_fail);
							}
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        LogUtil.d("deleteFaceInfo e = " + e.getMessage());
						if(isViewAttached()) {
							getV().showMessage(R.string.face_delete_face_info_fail);
						}
                    }
                });
    }
}

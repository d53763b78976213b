/*
 * Runs a paged search of a device's face database by name and lets the user confirm one matching
 * face as a search sample. queryFaceInfoList pulls pages from the model, keeping a page counter,
 * the kind of query in flight and a refresh id, so repeated requests are skipped and replies to
 * replaced searches are dropped. queryFacePicture loads each face picture on its own and caches
 * the bytes by index. dealConfirmSelectFaceSampleInfo reads that cache, so a face can be confirmed
 * only after its picture was cached; the sample then goes to FaceDatabaseManager before the view
 * moves to the filter parameter screen.
 */
package com.taltalia.eye.face.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.SearchFaceDatabasePictureContract;
import com.taltalia.eye.face.entity.FacePicInfo;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchFaceDatabasePicturePresenter extends BasePresenter<SearchFaceDatabasePictureContract.Model, SearchFaceDatabasePictureContract.View> implements SearchFaceDatabasePictureContract.Presenter {
    private int mListQueryState = 0;//是否正在查询图片库图片列表（0 未在查询，1 刷新查询，2 下一页查询）
    private int mPageNo = 0;    //当前查询第几页
    // Advanced on every refresh; replies to queries started before the latest refresh are ignored.
    private int mListQueryId = 0;
    /**
     * Holds every face received since the last successful refresh reply; next-page replies append
     * to it.
     */
    private List<QvFaceInfo> mFaceInfoList = new ArrayList<>();
    /**
     * Picture bytes keyed by picture index, written by queryFacePicture and read by
     * dealConfirmSelectFaceSampleInfo using the face's picture id.
     */
    private SparseArray<byte[]> mFacePicDataArray = new SparseArray<>();

    public SearchFaceDatabasePicturePresenter(SearchFaceDatabasePictureContract.Model model, SearchFaceDatabasePictureContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void queryFaceInfoList(boolean bRefresh, Device device, int databaseIndex, String name) {
        LogUtil.i("queryFaceInfoList: bRefresh = " + bRefresh + ", databaseIndex  = " + databaseIndex);
        // 1 marks a refresh and 2 a next-page load; the guard below only blocks a second request
        // of the same kind, so a refresh can start while a next-page load is in flight and the
        // other way round.
        int queryState = bRefresh ? 1 : 2;
        //正在查询中，则不必重复查询
        if (mListQueryState == queryState) {
            LogUtil.i("already querying face info list.... " + mListQueryState);
            return;
        }

        if (bRefresh) {
            // The page number is reset even when the empty-name check below then returns without
            // querying.
            mPageNo = 0;
            // An empty name stops before the query id is advanced or the state is set, so nothing
            // is sent and replies already in flight are still accepted.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            mListQueryId++;

            if (isViewAttached()) {
                // A new search may have more pages again, so load-more is switched back on until a
                // reply shows otherwise.
                getV().setListLoadMoreEnable(true);
            }
        }

        mListQueryState = queryState;
        // Captured so the callbacks can tell whether a newer refresh started meanwhile; next-page
        // loads carry the id of the refresh they follow.
        final int queryId = mListQueryId;
        getM().queryFaceInfoList(mPageNo, device.parseQvDevice(), databaseIndex, name).subscribe(new CustomObserver<QvResult<List<QvFaceInfo>>>(this) {
            public void onCustomNext(QvResult<List<QvFaceInfo>> ret) {
                super.onCustomNext(ret);
                LogUtil.d("queryFaceInfoList ret = " + ret.getCode());
                // A stale reply leaves mListQueryState alone, since that state now belongs to the
                // newer request.
                if (queryId != mListQueryId) {
                    return;
                }
                mListQueryState = 0;
                if (ret.getCode() == 0) {
                    List<QvFaceInfo> faceInfoList = ret.getResult();
                    if (bRefresh) {
                        mFaceInfoList.clear();
                    }
                    if (faceInfoList != null) {
                        mFaceInfoList.addAll(faceInfoList);
                    }

                    if (faceInfoList == null || faceInfoList.size() <= 0) {
                        if (isViewAttached()) {
                            if (bRefresh) {
                                getV().showMessage(R.string.face_search_no_result);
                            }

                            getV().setListLoadMoreEnable(false);
                        }
                    } else {
                        // A page shorter than 15 entries is taken as the last. For example, page 0
                        // returning 15 faces moves mPageNo to 1 and keeps load-more on; page 1
                        // returning 7 moves it to 2 and turns load-more off.
                        if (faceInfoList.size() < 15 && isViewAttached()) {
                            getV().setListLoadMoreEnable(false);
                        }

                        // Only a non-empty page advances the counter, so after an empty reply the
                        // same page number is asked for again.
                        mPageNo++;
                    }

                    if (isViewAttached()) {
                        // The view gets only this page's list, which may be null, plus the refresh
                        // flag to choose between replacing and appending.
                        getV().showQueryFaceInfoListSucceedView(bRefresh, faceInfoList);
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showMessage(R.string.face_query_face_database_info_fail);
                        getV().showQueryFaceInfoListFailView();
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                if (queryId != mListQueryId) {
                    return;
                }
                mListQueryState = 0;
                if (isViewAttached()) {
                    getV().showMessage(R.string.face_query_face_database_info_fail);
                    getV().showQueryFaceInfoListFailView();
                }
            }
        });
    }

    @Override
    public void queryFacePicture(QvDevice device, final int picIndex, final LoadListener<byte[], Integer> listener) {
        LogUtil.d("queryFacePicture picIndex = " + picIndex);
        getM().queryFacePicture(device, picIndex).subscribe(new CustomObserver<QvResult<byte[]>>(this, false) {
            @Override
            public void onCustomNext(QvResult<byte[]> ret) {
                super.onCustomNext(ret);
                if (ret.getCode() == 0) {
                    if (listener != null) {
                        // Bytes are cached only when a listener is given, and a failed reload
                        // removes older bytes for that index, so confirming that face then reports
                        // a load failure.
                        mFacePicDataArray.put(picIndex, ret.getResult());
                        listener.onSuccess(ret.getResult());
                    }
                } else {
                    if (listener != null) {
                        mFacePicDataArray.remove(picIndex);
                        listener.onFail(ret.getCode());
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                if (listener != null) {
                    mFacePicDataArray.remove(picIndex);
                    // Errors thrown by the request reach the listener as code -1 rather than a
                    // result code.
                    listener.onFail(-1);
                }
            }
        });
    }

    @Override
    public void dealConfirmSelectFaceSampleInfo(QvFaceInfo faceInfo) {
        if (faceInfo == null) {
            getV().showMessage(R.string.face_select_face_picture);
            return;
        }

        // The key is the face's picture id, so this finds bytes only if queryFacePicture succeeded
        // with that id as its picIndex.
        byte[] faceSamplePicData = mFacePicDataArray.get(faceInfo.getPicId());
        if (faceSamplePicData != null) {
            FacePicInfo sampleFacePicInfo = new FacePicInfo(faceInfo.getName(), faceSamplePicData);
            FaceDatabaseManager.setSelectSamplePicInfo(sampleFacePicInfo);

            getV().jumpToSelectFilterParamView();
        } else {
            getV().showMessage(R.string.face_select_face_pic_load_fail);
        }
    }
}

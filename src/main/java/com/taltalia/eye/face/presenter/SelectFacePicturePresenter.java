/*
 * Shows a paged list of the faces stored in one face database of a device and lets the user
 * confirm one as a search sample. queryFaceInfoList fetches pages from the model, tracking the
 * page number, the kind of query in flight and a count of refreshes used to drop late next-page
 * replies. queryFacePicture fetches face pictures one by one and caches them by index.
 * dealConfirmSelectFaceSampleInfo needs that cached picture to hand the chosen face to
 * FaceDatabaseManager and move on to the filter parameter screen.
 */
package com.taltalia.eye.face.presenter;

import android.util.SparseArray;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.SelectFacePictureContract;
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

public class SelectFacePicturePresenter extends BasePresenter<SelectFacePictureContract.Model, SelectFacePictureContract.View> implements SelectFacePictureContract.Presenter {
    private int mListQueryState = 0;//是否正在查询图片库图片列表（0 未在查询，1 刷新查询，2 下一页查询）
    private int mPageNo = 0;    //当前查询第几页
    private int mRefreshCount = 0;  //已发起的刷新查询次数
    /**
     * Holds every face received since the last successful refresh reply.
     */
    private List<QvFaceInfo> mFaceInfoList = new ArrayList<>();
    /**
     * Picture bytes by picture index, written by queryFacePicture and read by
     * dealConfirmSelectFaceSampleInfo.
     */
    private SparseArray<byte[]> mFacePicDataArray = new SparseArray<>();

    public SelectFacePicturePresenter(SelectFacePictureContract.Model model, SelectFacePictureContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void queryFaceInfoList(boolean bRefresh, Device device, int databaseIndex) {
        LogUtil.i("queryFaceInfoList: bRefresh = " + bRefresh + ", databaseIndex  = " + databaseIndex);
        // 1 marks a refresh and 2 a next-page load; only a second request of the same kind is
        // blocked, so the two kinds can overlap.
        int queryState = bRefresh ? 1 : 2;
        //正在查询中，则不必重复查询
        if (mListQueryState == queryState) {
            LogUtil.i("already querying face info list.... " + mListQueryState);
            return;
        }

        mListQueryState = queryState;
        if (bRefresh) {
            // Bumping the count marks every next-page request already in flight as stale.
            mRefreshCount++;
            // A refresh starts again from page 0.
            mPageNo = 0;

            if (isViewAttached()) {
                getV().setListLoadMoreEnable(true);
            }
        }

        final int refreshCount = mRefreshCount;
        getM().queryFaceInfoList(mPageNo, device.parseQvDevice(), databaseIndex).subscribe(new CustomObserver<QvResult<List<QvFaceInfo>>>(this, false) {
            public void onCustomNext(QvResult<List<QvFaceInfo>> ret) {
                super.onCustomNext(ret);
                LogUtil.d("queryFaceInfoList ret = " + ret.getCode());
                // Only next-page replies are checked: if the captured count is 3 but a refresh has
                // raised it to 4, the reply is dropped without resetting the state. Refresh
                // replies are always applied, even one from an older refresh.
                if (!bRefresh && refreshCount != mRefreshCount) {
                    return;
                }
                mListQueryState = 0;
                if (ret.getCode() == 0) {
                    List<QvFaceInfo> faceInfoList = ret.getResult();
                    // A successful refresh replaces the accumulated list; next-page replies append
                    // to it.
                    if (bRefresh) {
                        mFaceInfoList.clear();
                    }
                    if (faceInfoList != null) {
                        mFaceInfoList.addAll(faceInfoList);
                    }

                    if (faceInfoList == null || faceInfoList.size() <= 0) {
                        if (isViewAttached()) {
                            if (bRefresh) {
                                getV().showMessage(R.string.face_database_info_empty);
                            }

                            getV().setListLoadMoreEnable(false);
                        }
                    } else {
                        // Fewer than 15 faces marks the last page. For example, a first page of 15
                        // moves mPageNo to 1 and keeps load-more on; a second page of 4 moves it
                        // to 2 and stops further loads.
                        if (faceInfoList.size() < 15 && isViewAttached()) {
                            getV().setListLoadMoreEnable(false);
                        }

                        // Only non-empty pages advance the counter, so an empty page is asked for
                        // again at the same number.
                        mPageNo++;
                    }

                    if (isViewAttached()) {
                        // The view gets only this page's list, possibly null, and uses the refresh
                        // flag to replace or append.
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
                if (!bRefresh && refreshCount != mRefreshCount) {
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
                        // Bytes are cached only when a listener is given; a later failure for the
                        // same index removes the older bytes.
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
                    // Errors thrown by the request reach the listener as -1 rather than a result
                    // code.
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

        // Keyed by picture id, so the picture must have been loaded through queryFacePicture with
        // that id as its index.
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

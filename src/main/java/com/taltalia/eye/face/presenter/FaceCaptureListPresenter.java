/*
 * Loads the face-capture list in pages for refresh and load-more, and fetches single capture
 * pictures for a caller's listener. mPageNo, mListQueryState and mQueryId together track which
 * page comes next, which kind of query is running and which refresh a reply belongs to; replies
 * from an older refresh are dropped without touching this state.
 */
package com.taltalia.eye.face.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.FaceCaptureListContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;

import java.util.List;

public class FaceCaptureListPresenter extends BasePresenter<FaceCaptureListContract.Model,
        FaceCaptureListContract.View> implements FaceCaptureListContract.Presenter {
    /**
     * Reset to 0 only by a reply or error that belongs to the current query id.
     */
    private int mListQueryState = 0; // 0 free, 1 refresh, 2 load more
    /**
     * Next page to request; set to 0 by a refresh and advanced only when a page arrives with at
     * least one entry.
     */
    private int mPageNo = 0;
    /**
     * Incremented by each refresh, so callbacks captured with an older value know they are stale.
     */
    private int mQueryId = 0;

    public FaceCaptureListPresenter(FaceCaptureListContract.Model model, FaceCaptureListContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void getFaceCaptureList(final boolean bRefresh) {
        int tmpListQueryState = bRefresh ? 1 : 2;
        // Only a repeat of the same kind of query is dropped. A refresh during a load-more still
        // runs, and the result of the superseded load-more is ignored.
        if (mListQueryState == tmpListQueryState) {
            LogUtil.i("already querying face capture info list.... " + mListQueryState);
            return;
        }
        mListQueryState = tmpListQueryState;
        if (bRefresh) {
            mPageNo = 0;
            mQueryId++;
            if (isViewAttached()) {
                getV().setListLoadMoreEnable(true);
            }
        }
        // Captured per request so the callbacks can compare it to mQueryId when they run.
        final int queryId = mQueryId;
        getM().getFaceCaptureList(mPageNo).subscribe(new CustomObserver<QvResult<List<QvFaceSearchPictureInfoEx>>>(this, false) {
            @Override
            public void onCustomNext(QvResult<List<QvFaceSearchPictureInfoEx>> ret) {
                super.onCustomNext(ret);
                LogUtil.d("getFaceCaptureList ret = " + ret.getCode());
                if (queryId != mQueryId) {
                    return;
                }
                mListQueryState = 0;
                if (ret.getCode() == 0) {
                    List<QvFaceSearchPictureInfoEx> res = ret.getResult();
                    if (res != null && res.size() > 0) {
                        // A full page is 15 entries and a shorter one means the end, e.g. 15
                        // entries keep load-more on and 7 turn it off, though the page counter
                        // still advances.
                        if (res.size() < 15 && isViewAttached()) {
                            getV().setListLoadMoreEnable(false);
                        }
                        mPageNo += 1;
                    } else {
                        if (isViewAttached()) {
                            // The empty-data message is shown only on refresh; an empty load-more
                            // just turns load-more off.
                            if (bRefresh) {
                                getV().showMessage(R.string.face_capture_data_empty);
                            }
                            getV().setListLoadMoreEnable(false);
                        }
                    }
                    if (isViewAttached()) {
                        // Called even with a null or empty result, so the view decides how to
                        // render nothing.
                        getV().showQueryFaceCaptureListView(bRefresh, res);
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showMessage(R.string.general_query_fail);
                        getV().showQueryFaceCaptureListFailView();
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                if (queryId != mQueryId) {
                    return;
                }
                mListQueryState = 0;
                if (isViewAttached()) {
                    getV().showMessage(R.string.general_query_fail);
                    getV().showQueryFaceCaptureListFailView();
                }
            }
        });
    }

    @Override
    public void queryFaceCapturePicture(Device device, QvFaceSearchPictureInfoEx info, final LoadListener<byte[], Integer> listener) {
        LogUtil.d("queryFaceCapturePicture picId = " + info.getSzPicInfo());
        // Picture requests are not tied to the query id or state, so each result goes to the
        // listener whatever the list is doing.
        getM().queryFaceCapturePicture(device.parseQvDevice(), info).subscribe(new CustomObserver<QvResult<byte[]>>(this, false) {
            @Override
            public void onCustomNext(QvResult<byte[]> ret) {
                super.onCustomNext(ret);
                if (ret.getCode() == 0) {
                    if (listener != null) {
                        listener.onSuccess(ret.getResult());
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(ret.getCode());
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                if (listener != null) {
                    // An error is reported as code -1, while a non-zero reply code is passed
                    // through as is.
                    listener.onFail(-1);
                }
            }
        });
    }
}

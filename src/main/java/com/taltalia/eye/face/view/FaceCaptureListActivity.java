/*
 * Grid screen listing face capture search results for the device named by the "dev_uId" extra.
 * setListener wires pull-to-refresh to the presenter and starts an automatic refresh; the
 * presenter answers through showQueryFaceCaptureListView or the fail view, and both end the
 * refresh animation. The first answer creates the adapter, later refreshes replace its data and
 * load-more answers append to it. Tapping an item child opens the playback screen at that
 * position, and picture requests passed to queryFaceCapturePicture go to the presenter together
 * with this screen's device.
 */
package com.taltalia.eye.face.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.taltalia.eye.R;
import com.taltalia.eye.face.adapter.FaceCaptureAdapter;
import com.taltalia.eye.face.contract.FaceCaptureListContract;
import com.taltalia.eye.face.model.FaceCaptureListModel;
import com.taltalia.eye.face.presenter.FaceCaptureListPresenter;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;

import java.util.List;

public class FaceCaptureListActivity extends TitlebarBaseActivity<FaceCaptureListPresenter> implements FaceCaptureListContract.View {

    @BindView(R.id.face_rv_face_capture_info)
    RecyclerView rvFaceCaptureInfo;
    @BindView(R.id.face_xrefreshview)
    XRefreshView outRefreshView;

    FaceCaptureAdapter mAdapter;

    private Device mDevice;
    private long mLastRefreshTime;
    private boolean mIsHasLoadData = false;

    @Override
    public FaceCaptureListPresenter createPresenter() {
        return new FaceCaptureListPresenter(new FaceCaptureListModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
            return;
        }

        setTitlebar(getString(R.string.face_capture_search_result));
    }

    private boolean getIntentData() {
        if (getIntent() == null)
            return false;
        mDevice = DeviceManager.getDevice(getIntent().getStringExtra("dev_uId"));
        return mDevice != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_face_capture_list;
    }

    @Override
    public void setListener() {
        // Load-more starts disabled; only setListLoadMoreEnable turns it on later.
        outRefreshView.setPullLoadEnable(false);
        outRefreshView.restoreLastRefreshTime(mLastRefreshTime);
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // true marks a refresh and false a load-more; the same flag comes back as
                // isRefresh and decides whether results replace or extend the list.
                getP().getFaceCaptureList(true);
            }

            @Override
            public void onLoadMore() {
                getP().getFaceCaptureList(false);
            }
        });
        // Triggers the first onRefresh, so processLogic makes no separate initial query.
        outRefreshView.setAutoRefresh(true);

        // Three captures per row.
        FaceCaptureListActivity.this.rvFaceCaptureInfo.setLayoutManager(new GridLayoutManager(getContext(), 3));
        FaceCaptureListActivity.this.rvFaceCaptureInfo.setHasFixedSize(true);
        FaceCaptureListActivity.this.rvFaceCaptureInfo.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter index is passed unchanged to the playback screen as
                // faceSelectPosition.
                FaceCaptureListActivity.this.jumpToFaceCapturePlaybackView(position);
            }
        });
    }

    @Override
    public void processLogic() {
        mIsHasLoadData = true;
    }

    @Override
    public void initFaceInfoAdapter(List<QvFaceSearchPictureInfoEx> faceInfoList) {
        mAdapter = new FaceCaptureAdapter(this, R.layout.face_item_face_capture, faceInfoList);
        rvFaceCaptureInfo.setAdapter(mAdapter);
    }

    @Override
    public void showQueryFaceCaptureListView(boolean isRefresh, List<QvFaceSearchPictureInfoEx> data) {
        stopRefresh();
        // The first response builds the adapter whatever isRefresh is; only after that does the
        // flag choose between replacing and appending.
        if (mAdapter == null) {
            initFaceInfoAdapter(data);
        } else {
            if (isRefresh) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        }
    }

    @Override
    public void showQueryFaceCaptureListFailView() {
        stopRefresh();
    }

    private void stopRefresh() {
        outRefreshView.clearOffset();
        outRefreshView.stopRefresh();
        // Keeps the header's refresh time so restoreLastRefreshTime in setListener can show it.
        mLastRefreshTime = outRefreshView.getLastRefreshTime();
        // Load-more is stopped only while the footer is actually loading.
        if (outRefreshView.mPullLoading) {
            outRefreshView.stopLoadMore();
        }
    }

    @Override
    public void setListLoadMoreEnable(boolean enable) {
        outRefreshView.setPullLoadEnable(enable);
    }

    @Override
    public void queryFaceCapturePicture(QvFaceSearchPictureInfoEx faceSearchPagePictureInfo, final LoadListener<byte[], Integer> loadListener) {
        // Adds this screen's device, so the caller passes only the picture entry and its callback.
        getP().queryFaceCapturePicture(mDevice, faceSearchPagePictureInfo, loadListener);
    }

    @Override
    public void jumpToFaceCapturePlaybackView(int selectPos) {
        Intent intent = new Intent(App.getInstance(), FaceCapturePlaybackActivity.class);
        // The playback screen resolves the same device by this id and starts its gallery at the
        // given position.
        intent.putExtra("dev_uId", mDevice.getCid());
        intent.putExtra("faceSelectPosition", selectPos);
        startActivity(intent);
    }

}

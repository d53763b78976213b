/*
 * Shows the faces stored in one face database of a device in a three-column grid, lets the user
 * filter them by name, pick one and confirm it as a search sample. The device and the database
 * come from the launching intent. Queries go through the presenter, which answers with
 * showQueryFaceInfoListSucceedView or showQueryFaceInfoListFailView. Refresh passes true and
 * load-more passes false, both with the same database index and name filter, so the last typed
 * name in mInputName is repeated on every later query. Confirming hands the adapter's selected
 * face to the presenter.
 */
package com.taltalia.eye.face.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.taltalia.eye.R;
import com.taltalia.eye.face.adapter.FaceInfoAdapter;
import com.taltalia.eye.face.contract.SearchFaceDatabasePictureContract;
import com.taltalia.eye.face.model.SearchFaceDatabasePictureModel;
import com.taltalia.eye.face.presenter.SearchFaceDatabasePicturePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

public class SearchFaceDatabasePictureActivity extends TitlebarBaseActivity<SearchFaceDatabasePicturePresenter> implements SearchFaceDatabasePictureContract.View {

    @BindView(R.id.face_xrefreshview)
    XRefreshView outRefreshView;
    @BindView(R.id.face_rv_face_info)
    RecyclerView rvFaceInfo;
    @BindView(R.id.face_btn_confirm)
    Button btnConfirm;
    /**
     * Kept so the filter screen can be opened for the same device under the same extra key.
     */
    private String mUid;
    private Device mDevice;
    /**
     * Copied from the refresh view in stopRefresh and handed back to it by restoreLastRefreshTime
     * in setListener; it is zero until a refresh has ended.
     */
    private long mLastRefreshTime;
    private boolean mIsHasLoadData = false;
    /**
     * Null until the first successful query creates it in initFaceInfoAdapter.
     */
    private FaceInfoAdapter mAdapter;
    private QvFaceDatabase mFaceDatabase;
    /**
     * Name filter from the title bar search; it is null before the first search and is passed to
     * the presenter as it is.
     */
    private String mInputName;
    private QvFaceInfo mFaceInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both the device lookup and the database extra must succeed, otherwise an error message
        // is shown and the screen closes.
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
        }
    }

    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent == null) return false;

        // A missing id, or one DeviceManager does not know, leaves mDevice null and makes the
        // check below fail.
        mUid = getIntent().getStringExtra("dev_uId");
        mDevice = DeviceManager.getDevice(mUid);
        mFaceDatabase = getIntent().getParcelableExtra("faceDatabase");
        return mDevice != null && mFaceDatabase != null;
    }

    @Override
    public void setListener() {
        setTitlebarLeftBtn(R.drawable.publico_selector_btn_back, v -> finish());
        mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                //搜索
                if (action == 6) {
                    // The trimmed text is stored before querying so later refresh and load-more
                    // calls reuse it; the true flag makes this a fresh query.
                    mInputName = extra.trim();
                    getP().queryFaceInfoList(true, mDevice, mFaceDatabase.getIndex(), mInputName);
                }
            }
        });

        // Load-more starts disabled; the presenter turns it on through setListLoadMoreEnable.
        outRefreshView.setPullLoadEnable(false);
        outRefreshView.restoreLastRefreshTime(mLastRefreshTime);
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getP().queryFaceInfoList(true, mDevice, mFaceDatabase.getIndex(), mInputName);
            }

            @Override
            public void onLoadMore() {
                getP().queryFaceInfoList(false, mDevice, mFaceDatabase.getIndex(), mInputName);
            }
        });

        // Three faces per row; setHasFixedSize lets the grid skip re-measuring itself when only
        // the adapter contents change.
        rvFaceInfo.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFaceInfo.setHasFixedSize(true);
        rvFaceInfo.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // mFaceInfo keeps the tapped face, while the confirm button reads the selection
                // from the adapter instead.
                mFaceInfo = mAdapter.getData().get(position);
                // 通知刷新选中和变更者的item
                mAdapter.changeSelectItemPos(position);
            }
        });
    }

    @Override
    public void initFaceInfoAdapter(List<QvFaceInfo> infoList) {
        mAdapter = new FaceInfoAdapter(this, R.layout.face_item_face_info, infoList);
        mAdapter.setShowMode(1);
        rvFaceInfo.setAdapter(mAdapter);
    }

    @Override
    public void showQueryFaceInfoListSucceedView(boolean refresh, List<QvFaceInfo> totalInfoList) {
        stopRefresh();
        // The first success creates the adapter from the list; after that a refresh replaces the
        // data and load-more appends the received list.
        if (this.mAdapter == null) initFaceInfoAdapter(totalInfoList);
        else if (refresh) mAdapter.setNewData(totalInfoList);
        else mAdapter.addData(totalInfoList);
        // Confirm is visible only while the grid holds at least one face.
        btnConfirm.setVisibility(mAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showQueryFaceInfoListFailView() {
        stopRefresh();
        // On failure, whatever is already shown stays; the null check covers a failure before any
        // query has succeeded.
        boolean hasData = (mAdapter != null) && (mAdapter.getData().size() > 0);
        btnConfirm.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    private void stopRefresh() {
        // Resets the pull offset and ends the refresh animation before recording the view's last
        // refresh time.
        outRefreshView.clearOffset();
        outRefreshView.stopRefresh();
        mLastRefreshTime = outRefreshView.getLastRefreshTime();
        // Load-more is stopped only while the view reports a pull-load in progress.
        if (outRefreshView.mPullLoading) {
            outRefreshView.stopLoadMore();
        }
    }

    @Override
    public void setListLoadMoreEnable(boolean enable) {
        outRefreshView.setPullLoadEnable(enable);
    }

    @Override
    public void queryFacePicture(int faceId, LoadListener<byte[], Integer> listener) {
        // Converts the device with parseQvDevice before asking the presenter for the picture of
        // this face id; the listener receives the bytes or an Integer.
        getP().queryFacePicture(mDevice.parseQvDevice(), faceId, listener);
    }

    @Override
    public void jumpToSelectFilterParamView() {
        // The same dev_uId is passed on, and the next screen resolves it through DeviceManager
        // again.
        Intent intent = new Intent(this, SelectFaceCaptureParamActivity.class);
        intent.putExtra("dev_uId", mUid);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.face_btn_confirm)
    public void onViewClicked(View view) {
        // Only the confirm button is bound to this handler; the selection is taken from the
        // adapter at click time.
        if (view.getId() == R.id.face_btn_confirm) {
            getP().dealConfirmSelectFaceSampleInfo(mAdapter.getSelectQvFaceInfo());
        }
    }

    @Override
    public SearchFaceDatabasePicturePresenter createPresenter() {
        return new SearchFaceDatabasePicturePresenter(new SearchFaceDatabasePictureModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_search_face_database_picture;
    }

    @Override
    public void processLogic() {
    }

}

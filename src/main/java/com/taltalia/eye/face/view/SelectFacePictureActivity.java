/*
 * Shows the faces stored in one face database of a device as a three-column grid and lets the user
 * select one to confirm. The intent supplies the device uid, which is resolved through
 * DeviceManager, and a parcelable QvFaceDatabase; the screen closes if either cannot be obtained.
 * A refresh asks the presenter for a new first list and a load-more asks it to append. Results
 * return through the succeed or fail callbacks, and setListLoadMoreEnable switches paging on or
 * off. The confirm button is shown only while the adapter holds at least one face. Resume
 * refreshes follow the same mIsHasLoadData rule as the database screen.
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
import com.taltalia.eye.face.contract.SelectFacePictureContract;
import com.taltalia.eye.face.model.SelectFacePictureModel;
import com.taltalia.eye.face.presenter.SelectFacePicturePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import java.util.List;

public class SelectFacePictureActivity extends TitlebarBaseActivity<SelectFacePicturePresenter>
        implements SelectFacePictureContract.View{

    @BindView(R.id.face_xrefreshview)
    XRefreshView outRefreshView;

    @BindView(R.id.face_rv_face_info)
    RecyclerView rvFaceInfo;

    @BindView(R.id.face_btn_confirm)
    Button btnConfirm;

    private QvFaceDatabase mFaceDatabase;

    private FaceInfoAdapter mAdapter;

    private Device mDevice;

    private String mUid;

    private QvFaceInfo mFaceInfo;

    /**
     * Copied from the refresh view each time a load stops and handed back in setListener; it is 0
     * until the first stop.
     */
    private long mLastRefreshTime;

    private boolean mIsHasLoadData = false;

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_select_face_picture;
    }

    @Override
    public SelectFacePicturePresenter createPresenter() {
        return new SelectFacePicturePresenter(new SelectFacePictureModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Checked before the title is set; the return keeps a failed screen from doing any more
        // setup.
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
            return;
        }
        setTitlebar(getString(R.string.face_select_face_picture));
    }

    private boolean getIntentData() {
        if (getIntent() == null) return false;

        mUid = getIntent().getStringExtra("dev_uId");
        mDevice = DeviceManager.getDevice(mUid);
        mFaceDatabase = getIntent().getParcelableExtra("faceDatabase");

        // Both are required because every query uses mDevice and the database index.
        return (mDevice != null && mFaceDatabase != null);
    }

    @Override
    public void setListener() {
        // Paging starts disabled and is turned on only when the presenter calls
        // setListLoadMoreEnable.
        outRefreshView.setPullLoadEnable(false);
        outRefreshView.restoreLastRefreshTime(mLastRefreshTime);
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // true asks for a fresh list that replaces the grid; false in onLoadMore asks for
                // more entries to append.
                getP().queryFaceInfoList(true, mDevice, mFaceDatabase.getIndex());
            }

            @Override
            public void onLoadMore() {
                getP().queryFaceInfoList(false, mDevice, mFaceDatabase.getIndex());
            }
        });
        outRefreshView.setAutoRefresh(true);

        rvFaceInfo.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFaceInfo.setHasFixedSize(true);
        rvFaceInfo.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only child-view clicks select a face; the adapter marks the position, while
                // confirm reads the choice back from the adapter.
                mFaceInfo = mAdapter.getData().get(position);
                mAdapter.changeSelectItemPos(position);
            }
        });
    }

    @Override
    public void processLogic() {
        mIsHasLoadData = true;
    }

    @Override
    public void initFaceInfoAdapter(List<QvFaceInfo> infoList) {
        mAdapter = new FaceInfoAdapter(this, R.layout.face_item_face_info, infoList);
        mAdapter.setShowMode(1);
        rvFaceInfo.setAdapter(mAdapter);
    }

    @Override
    public void showQueryFaceInfoListSucceedView(boolean isLoadNewList, List<QvFaceInfo> infoList) {
        // The spinner and footer are stopped first, so they close even when the data arrives
        // empty.
        stopRefresh();

        // The first result creates the adapter. After that, a refresh replaces the list and a
        // load-more appends to it; for example, 20 faces plus 20 more leaves 40.
        if (mAdapter == null) {
            initFaceInfoAdapter(infoList);
        } else {
            if (isLoadNewList) {
                mAdapter.setNewData(infoList);
            } else {
                mAdapter.addData(infoList);
            }
        }

        // An empty result after a refresh leaves size 0 and hides the button.
        btnConfirm.setVisibility(mAdapter.getData().size() > 0 ? View.VISIBLE: View.GONE);
    }

    @Override
    public void showQueryFaceInfoListFailView() {
        stopRefresh();
        // A failed load keeps the button when faces from earlier loads are still shown, and hides
        // it when nothing has ever loaded.
        boolean haveFaceInfoList = (mAdapter != null && mAdapter.getData().size() > 0);
        btnConfirm.setVisibility( haveFaceInfoList ? View.VISIBLE: View.GONE);
    }

    private void stopRefresh() {
        outRefreshView.clearOffset();
        outRefreshView.stopRefresh();
        mLastRefreshTime = outRefreshView.getLastRefreshTime();
        // The load-more footer is stopped only when a pull-load is actually running, so a plain
        // refresh leaves it untouched.
        if (outRefreshView.mPullLoading) {
            outRefreshView.stopLoadMore();
        }
    }

    @Override
    public void setListLoadMoreEnable(boolean isEnable) {
        outRefreshView.setPullLoadEnable(isEnable);
    }

    @Override
    public void queryFacePicture(int enumPic, LoadListener<byte[], Integer> listener) {
        // Forwards the picture request to the presenter with the device converted by
        // parseQvDevice; the bytes or error arrive through the listener.
        getP().queryFacePicture(mDevice.parseQvDevice(), enumPic, listener);
    }

    @OnClick({R.id.face_btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.face_btn_confirm:
                // The presenter decides what to do with the selection and may call
                // jumpToSelectFilterParamView.
                getP().dealConfirmSelectFaceSampleInfo(mAdapter.getSelectQvFaceInfo());
                break;
        }
    }

    @Override
    public void jumpToSelectFilterParamView() {
        Intent intent = new Intent(this, SelectFaceCaptureParamActivity.class);
        // Only the device uid is passed on, not the chosen face.
        intent.putExtra("dev_uId", mUid);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the grid on each resume except the one right after processLogic.
        if (!mIsHasLoadData) outRefreshView.startRefresh();
        mIsHasLoadData = false;
    }
}

/*
 * Lets the user pick one face database on the device named by the "dev_uId" extra, then opens
 * either a picture-selection screen or a name-search screen for it, chosen by the
 * "faceSearchStrategy" extra. A pull-to-refresh asks the presenter for the database list, and the
 * presenter answers through showQueryFaceDatabaseSucceedView or showQueryFaceDatabaseFailView.
 * Those methods create or refill the list adapter and stop the refresh spinner. processLogic and
 * onResume share mIsHasLoadData: when processLogic has run before a resume, that resume skips its
 * own refresh, and each later resume reloads the list.
 */
package com.taltalia.eye.face.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.face.adapter.FaceDatabaseAdapter;
import com.taltalia.eye.face.contract.SelectFaceDatabaseContract;
import com.taltalia.eye.face.model.SelectFaceDatabaseModel;
import com.taltalia.eye.face.presenter.SelectFaceDatabasePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import java.util.List;

public class SelectFaceDatabaseActivity extends TitlebarBaseActivity<SelectFaceDatabasePresenter>
        implements SelectFaceDatabaseContract.View{

    /**
     * Values compared against the "faceSearchStrategy" extra in the item click handler.
     */
    public static final int FACE_SEARCH_BY_IMAGE = 0x00;//图搜
    public static final int FACE_SEARCH_BY_NAME = 0x01;//姓名搜索

    @BindView(R.id.face_xrefresh_view)
    XRefreshView outRefreshView;

    @BindView(R.id.face_lv_face_database)
    ListView lvFaceDatabase;

    private FaceDatabaseAdapter mAdapter;

    private String mUid;

    /**
     * Defaults to -1 when the extra is absent, and -1 matches neither search constant.
     */
    private int mSearchStrategy;//动态搜索策略

    /**
     * Set by processLogic and cleared by every onResume, so it suppresses at most one resume
     * refresh.
     */
    private boolean mIsHasLoadData = false;

    @Override
    public SelectFaceDatabasePresenter createPresenter() {
        return new SelectFaceDatabasePresenter(new SelectFaceDatabaseModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_face_database_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.face_select_face_database));

        // Without an intent there are no extras to read, so the screen closes before touching
        // them.
        if (getIntent() == null) {
            finish();
            return;
        }

        mUid = getIntent().getStringExtra("dev_uId");
        mSearchStrategy = getIntent().getIntExtra("faceSearchStrategy", -1);
        // A missing or empty uid closes the screen; nothing follows in this method, so no return
        // is needed.
        if (TextUtils.isEmpty(mUid)) {
            showMessage(R.string.general_param_error);
            finish();
        }
    }

    @Override
    public void setListener() {
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull reloads the whole list for the same device, and the result comes back
                // through the succeed or fail callback.
                getP().queryFaceDatabaseList(mUid);
            }
        });
        outRefreshView.setAutoRefresh(true);

        lvFaceDatabase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QvFaceDatabase database = mAdapter.getItem(position);
                // There is no default branch, so a strategy of -1 or any other value makes a tap
                // do nothing.
                switch (mSearchStrategy) {
                    case FACE_SEARCH_BY_IMAGE: // 根据图片搜索选择库进入选图页
                        jumpToSelectFacePictureView(mUid, database);
                        break;
                    case FACE_SEARCH_BY_NAME: // 根据姓名搜索跳转根据姓名搜索界面
                        jumpToSearchFaceDatabasePictureView(mUid, database);
                        break;
                }
            }
        });
    }

    @Override
    public void processLogic() {
        mIsHasLoadData = true;
    }

    @Override
    public void showDeviceNoFoundView() {
        ToastUtils.showS(R.string.device_device_no_found);
        finish();
    }

    @Override
    public void initFaceDatabaseAdapter(List<QvFaceDatabase> databaseList) {
        mAdapter = new FaceDatabaseAdapter(this, databaseList);
        lvFaceDatabase.setAdapter(mAdapter);
    }

    @Override
    public void showQueryFaceDatabaseSucceedView(List<QvFaceDatabase> databaseList) {
        // The first successful result builds the adapter; later results only replace its data,
        // keeping the same adapter on the ListView.
        if (mAdapter == null) {
            initFaceDatabaseAdapter(databaseList);
        }else {
            mAdapter.setData(databaseList);
        }

        // The spinner is stopped on both the success and failure paths so a refresh never stays
        // open.
        outRefreshView.stopRefresh();
    }

    @Override
    public void showQueryFaceDatabaseFailView() {
        outRefreshView.stopRefresh();
    }

    @Override
    public void jumpToSelectFacePictureView(String uId, QvFaceDatabase faceDatabase) {
        Intent intent = new Intent(this, SelectFacePictureActivity.class);
        // Uses the same keys, "dev_uId" and "faceDatabase", that SelectFacePictureActivity reads
        // in getIntentData.
        intent.putExtra("dev_uId", mUid);
        intent.putExtra("faceDatabase", faceDatabase);
        startActivity(intent);
    }

    @Override
    public void jumpToSearchFaceDatabasePictureView(String uId, QvFaceDatabase faceInfo) {
        Intent intent = new Intent(this, SearchFaceDatabasePictureActivity.class);
        intent.putExtra("dev_uId", mUid);
        intent.putExtra("faceDatabase", faceInfo);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips this refresh only when processLogic has just set the flag, then clears the flag so
        // that returning from a child screen reloads the list.
        if (!mIsHasLoadData) outRefreshView.startRefresh();
        mIsHasLoadData = false;
    }
}

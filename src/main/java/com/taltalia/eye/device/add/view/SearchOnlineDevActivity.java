/*
 * Shows devices found by a LAN search in a pull-to-refresh list. Each onResume starts a refresh,
 * whose onRefresh asks the presenter to search; the presenter answers through
 * showLanOnlineDeviceListView, showNothing and hideLoading, and hideLoading also stops the refresh
 * header. Tapping a row puts the chosen Device in DeviceAddVariate and opens its detail screen. A
 * result with code 100 is passed up to this screen's caller.
 */
package com.taltalia.eye.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.adapter.OnlineListAdapter;
import com.taltalia.eye.device.add.contract.SearchOnlineDevContract;
import com.taltalia.eye.device.add.model.DeviceAddVariate;
import com.taltalia.eye.device.add.model.SearchOnlineDevModel;
import com.taltalia.eye.device.add.presenter.SearchOnlineDevPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线搜索设备界面
 */

public class SearchOnlineDevActivity extends TitlebarBaseActivity<SearchOnlineDevPresenter> implements SearchOnlineDevContract.View {

    private XRefreshView mXRefreshView;
    public ListView mListView;
    private OnlineListAdapter mOnlineAdapter;
    /**
     * The adapter is built on this list, and later updates replace its data through setData.
     */
    private List<DeviceLanSearchInfo> mOnlineList = new ArrayList<>();
    private LinearLayout ll_nothing;

    @Override
    public SearchOnlineDevPresenter createPresenter() {
        return new SearchOnlineDevPresenter(new SearchOnlineDevModel(), this);
    }

    @Override
    public void initView(Bundle state) {
        setTitlebar(getString(R.string.key_device_lan_search));
        setRightBackBtn();
    }

    @Override
    public void setListener() {
        ll_nothing = findViewById(R.id.ll_nothing);
        mXRefreshView = findViewById(R.id.xrefreshview);
        mListView = findViewById(R.id.devlist_online_search);
        mOnlineAdapter = new OnlineListAdapter(mOnlineList, this);
        mOnlineAdapter.setOnItemClickListener(this::jumpToDeviceDetailActivity);
        mListView.setAdapter(mOnlineAdapter);

        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getP().searchLanOnlineDevice();
            }
        });
        // ListView的滚动事件
        mXRefreshView.setOnTopRefreshTime(() -> {
            // Pull-down refresh is allowed only when the list is at its top. With items, the first
            // row must be visible with its bottom within 5 px of its height: for a 120 px row,
            // bottom 116 passes (116 >= 115) and bottom 114 fails. An empty list counts as at the
            // top.
            if (mListView.getChildCount() > 0) {
                if (mListView.getFirstVisiblePosition() == 0) {
                    View view = mListView.getChildAt(0);
                    return view.getBottom() >= view.getHeight() - 5;
                }
            } else if (mListView.getChildCount() == 0) {
                return mListView.getFirstVisiblePosition() == 0;
            }
            return false;
        });
    }

    @Override
    public void processLogic() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_search_online;
    }


    /**
     * The Device reaches the detail screen through DeviceAddVariate, not the intent. Config info
     * is attached only for non-VSU devices, and only when it is not null.
     */
    private void jumpToDeviceDetailActivity(DeviceLanSearchInfo lanSearchInfo) {
        Device device = lanSearchInfo.getDevice();
        Intent intent = new Intent(this, SearchOnlineDeviceDetailActivity.class);
        DeviceAddVariate.setDevice(device);
        intent.putExtra("device_type", lanSearchInfo.isVsuDevice());
        if (lanSearchInfo.isVsuDevice() == false) {
            DeviceConfigInfo info = lanSearchInfo.getDeviceConfigInfo();
            if (info != null) {
                intent.putExtra("device_config_info", info);
            }
        }

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the view's queue so the refresh starts after resume finishes, which re-runs
        // the search each time the screen is shown again.
        mXRefreshView.post(() -> mXRefreshView.startRefresh());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100: {
                // Only request code 100 with result code 100 and non-null data is passed back to
                // the caller, after which this screen closes.
                if (data == null) break;

                if (resultCode == 100) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void hideLoading() {
        // Also stops the refresh header, so it does not keep spinning after the presenter
        // finishes.
        super.hideLoading();
        mXRefreshView.stopRefresh();
    }

    @Override
    public void showLanOnlineDeviceListView(List<DeviceLanSearchInfo> lanSearchInfos) {
        // Results replace the adapter's data and are not added to the current list.
        mOnlineAdapter.setData(lanSearchInfos);
    }

    @Override
    public void showNothing(boolean isShowNothing) {
        if (isShowNothing) {
            ll_nothing.setVisibility(View.VISIBLE);
        } else {
            ll_nothing.setVisibility(View.GONE);
        }
    }


}

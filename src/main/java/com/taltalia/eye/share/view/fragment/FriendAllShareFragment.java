/*
 * Lists device shares in one of two modes chosen by the isManager argument: shares made to other
 * users, or shares received from them. Lists are requested through getShareList on getP() on
 * resume, on swipe or through refresh(), and they arrive in showShareList. That method refills the
 * adapter's backing list and toggles the empty view. Depending on the mode and the device state,
 * taps and long presses open an option dialog (edit remark name or cancel share),
 * DeviceShareConfigActivity or FriendAcceptShareActivity. The remark dialog sends edits through
 * modifyRemark.
 */
package com.taltalia.eye.share.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.BaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.widget.dialog.ItemsDialog;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.share.adapter.FriendAllShareAdapter;
import com.taltalia.eye.share.contract.FriendsAllShareContract;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.eye.share.model.FriendsAllShareModel;
import com.taltalia.eye.share.presenter.FriendsAllSharePresenter;
import com.taltalia.eye.share.view.DeviceShareConfigActivity;
import com.taltalia.eye.share.view.FriendAcceptShareActivity;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  文件描述：好友分享的设备界面
 */
public class FriendAllShareFragment extends BaseFragment<FriendsAllShareContract.Presenter> implements FriendsAllShareContract.View {
    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.srl_main) SwipeRefreshLayout srlMain;
    @BindView(R.id.ll_nothing) LinearLayout ll_nothing;

    private FriendAllShareAdapter allShareAdapter;

    /**
     * Read from the fragment arguments in initView.
     */
    private boolean isManager; //true=isShareTo tab false=isFromToMe tab
    /**
     * 设备数据列表
     */
    private List<ShareInfo> shareInfoList = new ArrayList<>();

    /**
     * Stores the flag under "isManager", the key initView reads back. initView needs these
     * arguments, so create the fragment through this factory.
     */
    public static FriendAllShareFragment newInstance(boolean isShareTo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isManager", isShareTo);
        FriendAllShareFragment fragment = new FriendAllShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FriendsAllShareContract.Presenter createPresenter() {
        return new FriendsAllSharePresenter(new FriendsAllShareModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_all_share;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isManager = getArguments().getBoolean("isManager");
        // The adapter receives the same list object that showShareList later refills in place.
        allShareAdapter = new FriendAllShareAdapter(mContext, shareInfoList, isManager);
        rvList.setAdapter(allShareAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void setListener() {
        allShareAdapter.setOnClickListener(this::showOption);
        // Long press is wired only in manager mode, and it opens the option dialog only for
        // devices where isHsCloudDevice is false. A plain tap on those devices opens the
        // configuration screen instead (see showOption).
        if (isManager) allShareAdapter.setOnLongClickListener(new FriendAllShareAdapter.OnLongClickListener() {
            @Override
            public void onItemLongClick(ShareInfo shareInfo) {
                if (!shareInfo.getDevice().isHsCloudDevice()){
                    showOperateSharedDeviceDialog(shareInfo);
                }
            }
        });
        // A swipe requests the list; showRefresh is where the spinner state gets set.
        srlMain.setOnRefreshListener(() -> getP().getShareList());
    }

    public void refresh(){
        getP().getShareList();
    }

    @Override
    public void processLogic() {
        // Passes the tab mode to the presenter so that its list requests match this page.
        getP().setMode(isManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages skip loading; onHiddenChanged calls this method again when the page is
        // shown.
        if(isHidden()){
            return;
        }
        LogUtil.d("TAG51 FriendAllShareFragment ONRESUME");
        // Clears the global change flag on every visible resume, even when no request follows.
        AppVariate.isShareInfoChange = false;
        // Requests only for a logged-in, non-no-login session, and not while a swipe refresh is
        // already running, which avoids a second concurrent request.
        if (AppVariate.isLoginSuccess() && !AppVariate.isNoLoginMode() && !srlMain.isRefreshing())
            getP().getShareList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Routes hide and show into onPause and onResume, so showing the page goes through the
            // resume checks above.
            onPause();
        }else {
            onResume();
            LogUtil.d("TAG51 FriendAllShareFragment visible222 ");
        }
    }

    @Override
    public void showShareList(List<ShareInfo> shareLists) {
        LogUtil.i("showShareList size = " + shareLists.size());
        // Refilled in place rather than replaced, so the adapter's reference stays valid. For
        // example, an empty result clears the list and shows ll_nothing.
        shareInfoList.clear();
        shareInfoList.addAll(shareLists);
        if(shareInfoList == null || shareInfoList.size() == 0){
            showNothing(true);
        }else {
            showNothing(false);
        }
        allShareAdapter.notifyDataSetChanged();
    }

    private void showNothing(boolean show) {
        if(show){
            ll_nothing.setVisibility(View.VISIBLE);
        }else {
            ll_nothing.setVisibility(View.GONE);
        }
    }


    @Override
    public void showOperateSharedDeviceDialog(ShareInfo shareInfo) {
        // Two fixed entries: index 0 edits the user's remark name, and index 1 cancels the share
        // through removeShare. The dialog closes after either choice.
        String[] item = new String[2];
        item[0] = getString(R.string.share_modify_remark_name);
        item[1] = getString(R.string.share_cancel_share);
        ItemsDialog iDialog = new ItemsDialog(mContext, item);
        iDialog.setListener(index -> {
            switch (index) {
                case 0:
                    showRemarkModifyDialog(shareInfo.getUser());
                    break;
                case 1:
                    getP().removeShare(shareInfo);
                    break;
            }

            iDialog.dismiss();
        });
        iDialog.show();
    }

    @Override
    public void showRemarkModifySuccess() {
        showMessage(R.string.general_modify_success);
    }

    @Override
    public void showRefresh(Boolean isRefresh) {
        srlMain.setRefreshing(isRefresh);
    }


    private void showOption(ShareInfo shareInfo) {
        User user = shareInfo.getUser();
        // In manager mode a tap on a cloud device (isHsCloudDevice) opens the option dialog. Other
        // devices open DeviceShareConfigActivity for this user with mode 2.
        if (isManager) {
            if (shareInfo.getDevice().isHsCloudDevice()){
                showOperateSharedDeviceDialog(shareInfo);
            } else {
                Intent intent = new Intent(getActivity(), DeviceShareConfigActivity.class);
                intent.putExtra("dev_uId", shareInfo.getDevice().getCid());
                intent.putExtra("user", shareInfo.getUser());
                intent.putExtra("mode", 2);
                startActivity(intent);
            }
        } else {
            if (shareInfo.getDevice().isAcceptShare()){
                //已经接受分享的设备需要提供修改备注  取消分享等功能入口
                String[] item = new String[2];
                item[0] = getString(R.string.share_modify_remark_name);
                item[1] = getString(R.string.share_cancel_share);
                ItemsDialog iDialog = new ItemsDialog(mContext, item);
                iDialog.setListener(index -> {
                    switch (index) {
                        case 0:
                            // Uses the user captured at the top of the method, the same object as
                            // shareInfo.getUser().
                            showRemarkModifyDialog(user);
                            break;
                        case 1:
                            getP().removeShare(shareInfo);
                            break;
                    }

                    iDialog.dismiss();
                });
                iDialog.show();
            } else {
                // The pending share is handed over through the static AppVariate.shareInfo rather
                // than an Intent extra, so it must be set before the activity starts.
                AppVariate.shareInfo = shareInfo;
                startActivity(new Intent(getActivity(), FriendAcceptShareActivity.class));
            }
        }
    }

    /**
     * 显示备注修改dialog
     */
    private void showRemarkModifyDialog(User user) {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.share_modify_remark_name);
        dialog.setEditHintText(R.string.share_remark_name);
        // Pre-fills the current memo name. The dialog is also given a limit of 60 and the pattern
        // [<>] for its input.
        dialog.setEtMessage(user.getMemoName());
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            // Input that is empty or only whitespace shows a message and leaves the dialog open.
            // Otherwise the untrimmed text is sent, so " Bob " goes to modifyRemark with its
            // spaces.
            if(TextUtils.isEmpty(dialog.getEditText().trim())) {
                showMessage(R.string.general_input_empty);
                return;
            }
            dialog.dismiss();
            getP().modifyRemark(user, dialog.getEditText());
        });
        dialog.setNegativeClickListener(R.string.cancel, () -> {
            dialog.dismiss();
        });
        dialog.show();
    }

}

/*
 * Lists the users a device is shared with and lets the owner add a user, rename a share, or cancel
 * it. The device id comes from the "dev_uId" intent extra and is resolved through DeviceManager;
 * if no device is found, the screen finishes. The presenter fills the list through showShareList,
 * and pull-to-refresh or a RESULT_OK return for request code 0 loads it again. Item taps branch on
 * isHsCloudDevice. Cloud devices get a dialog for editing the remark or cancelling the share,
 * while other devices open DeviceShareConfigActivity or an alias dialog.
 */
package com.taltalia.eye.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.ItemsDialog;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.share.adapter.SharedUserListAdapter;
import com.taltalia.eye.share.contract.DeviceShareManageContract;
import com.taltalia.eye.share.model.DeviceShareManageModel;
import com.taltalia.eye.share.presenter.DeviceShareManagePresenter;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareManageActivity extends TitlebarBaseActivity<DeviceShareManageContract.Presenter> implements DeviceShareManageContract.View {

    @BindView(R.id.share_rv_shared_user_list)
    RecyclerView rvList;
    @BindView(R.id.share_srl_main)
    SwipeRefreshLayout srlMain;

    /**
     * This list is handed to the adapter. showShareList clears and refills it in place rather than
     * replacing it, and then tells the adapter to redraw.
     */
    private SharedUserListAdapter adapter;
    private List<User> mUserList = new ArrayList<>();
    private DeviceCard mDeviceCard;
    private Device device;
    /**
     * The device id taken from the "dev_uId" extra. It is passed to every presenter call and to
     * the screens started from here.
     */
    private String uId;

    @Override
    public DeviceShareManagePresenter createPresenter() {
        return new DeviceShareManagePresenter(new DeviceShareManageModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_activity_device_share_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // When no device card can be built, initDeviceData has already called finish. Returning
        // here skips setting a title that would need mDeviceCard.
        if (!initDeviceData()) return;
        setTitlebar(String.format(getString(R.string.share_device_x), mDeviceCard.getDevName()));
    }

    private boolean initDeviceData() {
        // uId is assigned inside the condition. For example, if the extra is missing, uId stays
        // null, isEmpty is true, and mDeviceCard stays null, which leads to finish below.
        if (getIntent() != null && !TextUtils.isEmpty(uId = getIntent().getStringExtra("dev_uId"))) {
            device = DeviceManager.getDevice(uId);
            if (device != null) {
                this.mDeviceCard = new DeviceCard(device);
            }
        }
        if (mDeviceCard == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void setListener() {
        adapter = new SharedUserListAdapter(this, mUserList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        // Pull-to-refresh reloads the list for the same uId that processLogic uses for the first
        // load.
        srlMain.setOnRefreshListener(() -> getP().getShareList(uId));

        adapter.setListener(new SharedUserListAdapter.OnClickListener() {
            @Override
            public void onItemDelete(User user) {
            }

            @Override
            public void onItemEdit(User user) {
                // Cloud devices edit the share's remark through the presenter's modifyRemark.
                // Other devices set an alias through setAlias.
                if (device.isHsCloudDevice()) {
                    showRemarkModifyDialog(user);
                } else {
                    showNameModify(user);
                }
            }

            @Override
            public void onClick(User user) {
                if (device.isHsCloudDevice()) {
                    showOperateSharedDeviceDialog(user);
                } else {
                    // Mode 2 and the user are passed to the config screen. Its result uses request
                    // code 0, so a RESULT_OK return reloads the list in onActivityResult.
                    startActivityForResult(DeviceShareConfigActivity.class, 0, intent -> {
                        intent.putExtra("dev_uId", uId);
                        intent.putExtra("user", user);
                        intent.putExtra("mode", 2);
                    });
                }
            }
        });
    }

    @Override
    public void processLogic() {
        getP().getShareList(uId);
    }

    @Override
    public void showShareList(List<User> list) {
        // The whole list is replaced on each load. Passing a null list would throw in addAll after
        // the old entries were already cleared.
        mUserList.clear();
        mUserList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showShareINfo(User user) {
        // Only redraws the whole list. The passed user is not read here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRemarkModifySuccess() {
        showMessage(R.string.general_modify_success);
    }

    @Override
    public void showRefresh(Boolean state) {
        srlMain.setRefreshing(state);
    }

    @OnClick(R.id.share_bt_add)
    public void onViewClicked(View view) {
        // When ClickFilter.filter returns true for this id, the click is ignored.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        if (view.getId() == R.id.share_bt_add) {
            // 共享设备
            Intent intent = new Intent(mContext, FriendsDeviceShareSearchActivity.class);
            intent.putExtra("dev_uId", uId);
            // The search screen shares request code 0 with the config screen, so either one
            // returning RESULT_OK triggers a reload.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getP().getShareList(mDeviceCard.getuId());
        }
    }

    public void showOperateSharedDeviceDialog(User user) {
        // The order of these labels sets the index handled below: 0 edits the remark and 1 cancels
        // the share.
        String[] items = {getString(R.string.share_modify_remark_name), getString(R.string.share_cancel_share)};
        ItemsDialog iDialog = new ItemsDialog(mContext, items);
        iDialog.setListener(i -> {
            switch (i) {
                case 0:
                    showRemarkModifyDialog(user);
                    break;
                case 1:
                    getP().removeShare(uId, user);
                    break;
                default:
                    break;
            }
            // The dialog closes after any choice, including an index outside 0 and 1.
            iDialog.dismiss();
        });
        iDialog.show();
    }

    private void showRemarkModifyDialog(User user) {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.share_modify_remark_name);
        dialog.setEditHintText(R.string.share_remark_name);
        dialog.setEtMessage(user.getMemoName());
        // Input is capped at 60 bytes, and the regex "[<>]" is passed as the dialog's input
        // filter. showNameModify uses the same settings.
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            // Only whitespace is rejected as empty, but the untrimmed text is sent. For example, "
            // Bob " reaches modifyRemark as "  Bob ".
            if (TextUtils.isEmpty(dialog.getEditText().trim())) {
                showMessage(R.string.general_input_empty);
            } else {
                dialog.dismiss();
                getP().modifyRemark(uId, user, dialog.getEditText());
            }
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    private void showNameModify(User user) {
        // A null user is logged and ignored, so no dialog opens.
        if (user == null) {
            LogUtil.e( "user is null");
            return;
        }
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.share_modify_remark_name);
        dialog.setEditHintText(R.string.share_remark_name);
        dialog.setEtMessage(user.getMemoName());
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            if (TextUtils.isEmpty(dialog.getEditText().trim())) {
                showMessage(R.string.general_input_empty);
            } else {
                dialog.dismiss();
                // Same dialog as the remark editor, but it calls the presenter's setAlias, which
                // takes no device id.
                getP().setAlias(user, dialog.getEditText());
            }
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showModifyAliasSuccess() {
        showMessage(R.string.general_modify_success);
        // Besides the toast, this sets RESULT_OK as the result the caller receives when this
        // screen closes.
        setResult(RESULT_OK);
    }
}

/*
 * Shows the user's device list with pull-to-refresh and routes each device action to another
 * screen or popup. Row taps, long presses, the per-device menu and refreshes go to the presenter
 * from getP(). The presenter calls back into the View methods here to update the list, open the
 * operation popup or navigate. Adding a device starts from a QR scan, manual entry or an online
 * search, and scan results are split in onActivityResult into bind info or share info.
 * mIsHasLoadData, set in processLogic and reset in onResume, lets the first resume skip an extra
 * refresh, while later resumes start one.
 */
package com.taltalia.eye.device.manage.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.view.AddDeviceActivity;
import com.taltalia.eye.device.add.view.AddDeviceByUidActivity;
import com.taltalia.eye.device.add.view.DevImportLoginActivity;
import com.taltalia.eye.device.add.view.QrCodeScanActivity;
import com.taltalia.eye.device.add.view.SearchOnlineDevActivity;
import com.taltalia.eye.device.manage.adapter.DeviceListAdapter;
import com.taltalia.eye.device.manage.adapter.DeviceOperationAdapter;
import com.taltalia.eye.device.manage.contract.DeviceManageContract;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.device.manage.model.DeviceManageModel;
import com.taltalia.eye.device.manage.presenter.DeviceManagePresenter;
import com.taltalia.eye.device.manage.view.DeviceConfigActivity;
import com.taltalia.eye.device.manage.view.DeviceConfigVActivity;
import com.taltalia.eye.device.manage.view.DeviceInfoActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.dslv.DragSortListView;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.view.DeviceShareManageActivity;
import com.taltalia.eye.share.view.ShareAcceptActivity;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageFragment extends TitlebarBaseFragment<DeviceManagePresenter> implements DeviceManageContract.View, View.OnClickListener {

    /**
     * Request codes matched in onActivityResult. The add-device screens are started with request
     * code 100 instead.
     */
    private static final int REQUEST_CODE_QR_SCAN = 1;
    private static final int REQUEST_CODE_DEVICE_INFO = 2;

    private Dialog alertDialog;
    private DragSortListView dragLv;
    private XRefreshView mXRefreshView;
    private DeviceListAdapter mAdapter;

    private LinearLayout llQrScan;
    private LinearLayout llManualAdd;
    private LinearLayout llOnlineDev;
    private ImageView ivImportDev;

    private BaseBottomPopupWindow pwMoreOperation;

    /**
     * True between processLogic and the next onResume, so that resume does not start a second
     * refresh.
     */
    private boolean mIsHasLoadData = false;
    private boolean mIsToPreview = false;

    public static List<String> devNameList = new ArrayList<>();
    /**
     * Cached in setListener. The cast assumes the host is MainActivity, and jumpToPreview fetches
     * it again if it is still null.
     */
    private MainActivity activity;

    @Override
    public DeviceManagePresenter createPresenter() {
        return new DeviceManagePresenter(new DeviceManageModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dragLv = (DragSortListView) rootView.findViewById(R.id.devlist);
        mXRefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshview);
        // The menu icon toggles the drawer only when the host is MainActivity.
        setTitlebar(getString(R.string.devmmanager_menu), R.drawable.selector_title_menu, view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).toggleDrawer();
            }
        });
        setTitlebarRightCustomView();
    }

    private void setTitlebarRightCustomView() {
        // Without a title bar, neither the import icon nor the add icon is set up.
        if (mTitlebar == null) return;
        View view = mTitlebar.getRightCustomView();
        ivImportDev = (ImageView) view.findViewById(R.id.titlebar_iv_right_first);
        ImageView ivAddDev = (ImageView) view.findViewById(R.id.titlebar_iv_right_second);
        ivImportDev.setImageResource(R.drawable.device_selector_import_dev);
        ivAddDev.setImageResource(R.drawable.selector_add_dev);
        ivImportDev.setOnClickListener(view12 -> jumpToImportHsDev());
        ivAddDev.setOnClickListener(view1 -> jumpToQrScanView());
    }

    @Override
    public void setListener() {
        activity = (MainActivity) getActivity();
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getP().queryDeviceList(true);
            }
        });
        mXRefreshView.setAutoRefresh(true);
        // The adapter starts with DeviceManager's current list, and refreshData replaces it after
        // later queries.
        mAdapter = new DeviceListAdapter(DeviceManager.getDeviceList(), getActivity());
        mAdapter.setOnClickListener(device -> getP().moreDeviceOperationSwitch(device));
        dragLv.setAdapter(mAdapter);
        // A row tap passes the device and a fixed operation code to the presenter, which decides
        // what to open.
        dragLv.setOnItemClickListener((parent, view, position, id) -> getP().dealDeviceOperationLogic(
                mAdapter.getItem(position),
                3
        ));
        // A long press asks for confirmation before deleting. Returning true keeps the item click
        // from firing as well.
        dragLv.setOnItemLongClickListener((parent, view, position, id) -> {
            showDeleteDeviceDialog(mAdapter.getItem(position).getCid());
            return true;
        });
    }

    public void refresh() {
        mXRefreshView.startRefresh();
    }

    @Override
    public void processLogic() {
        mIsHasLoadData = true;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        mXRefreshView.stopRefresh();
    }

    @Override
    public void showAddDeviceDialog() {
        LinearLayout layout = (LinearLayout) getInflater().inflate(R.layout.add_device_dialog, null);
        llQrScan = (LinearLayout) layout.findViewById(R.id.device_ll_qr_scan);
        llQrScan.setOnClickListener(this);
        llManualAdd = (LinearLayout) layout.findViewById(R.id.ll_manual_add);
        llManualAdd.setOnClickListener(this);
        llOnlineDev = (LinearLayout) layout.findViewById(R.id.ll_online_dev);
        llOnlineDev.setOnClickListener(this);
        alertDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        alertDialog.setContentView(layout);
        Window window = alertDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int hightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Offsets and width are percentages of the screen, mirrored for right-to-left layouts. For
        // a 1080x1920 screen, x is 226 (or -226 in RTL), y is -614 and width is 594, with each
        // value truncated by integer division.
        wlp.x = ScreenUtils.isRTL() ? -21 * widthPixels / 100 : 21 * widthPixels / 100;
        wlp.y = -32 * hightPixels / 100;
        wlp.width = 55 * widthPixels / 100;
        window.setAttributes(wlp);
        alertDialog.show();
    }

    @Override
    public void showQueryDeviceListSucceedView(List<Device> list) {
        LogUtil.i("show device list:" + list.size());
        // While hidden, the list is not refreshed.
        if (isHidden()) return;
        mAdapter.refreshData(list);
        mXRefreshView.stopRefresh();
    }

    @Override
    public void showQueryDeviceListFailView() {
        mXRefreshView.stopRefresh();
    }

    @Override
    public void showUpdateDeviceListView(List<Device> list) {
        LogUtil.i("show device list:" + list.size());
        mAdapter.refreshData(list);
    }

    @Override
    public void jumpToImportHsDev() {
        startActivity(new Intent(getActivity(), DevImportLoginActivity.class));
    }

    @Override
    public void showDeviceOperationPopWindow(final Device device, final List<DeviceOperationItem> list) {
        // The popup builds its content through onCreateContentView. Each call creates a new popup
        // and replaces the stored reference.
        pwMoreOperation = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return createDeviceOperationView(device, list);
            }
        };
        pwMoreOperation.show();
    }

    private View createDeviceOperationView(final Device device, List<DeviceOperationItem> list) {
        View view = getLayoutInflater().inflate(R.layout.device_popwindow_more_operation, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.device_tv_title);
        ListView lvData = (ListView) view.findViewById(R.id.device_lv_data);

        tvTitle.setText(device.getDeviceName());
        DeviceOperationAdapter adapter = new DeviceOperationAdapter(mContext, list,
                item -> getP().dealDeviceOperationLogic(device, item.getOperation()));
        lvData.setAdapter(adapter);
        return view;
    }

    @Override
    public void hideDeviceOperationPopWindow() {
        // The guard lets every jump method call this even when no popup was ever shown.
        if (pwMoreOperation != null && pwMoreOperation.isShowing()) {
            pwMoreOperation.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_devmanagement;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip all resume work.
        if (isHidden()) return;
        if (!mIsHasLoadData) {
            mXRefreshView.startRefresh();
        }
        // Both flags reset here, so every resume after the first one refreshes the list.
        mIsToPreview = false;
        mIsHasLoadData = false;
        // The import icon shows only when login succeeded and the app is in user login mode.
        ivImportDev.setVisibility(!AppVariate.isLoginSuccess() || !AppVariate.isUserLoginMode() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show are treated as pause and resume, so the refresh logic runs again when the
        // fragment reappears.
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the add-device dialog rows. A filtered click returns before the dialog is
        // dismissed, so the dialog stays open.
        if (ClickFilter.filter(v.getId())) return;
        switch (v.getId()) {
            case R.id.device_ll_qr_scan:
                jumpToQrScanView();
                break;
            case R.id.ll_manual_add:
                jumpToManualAddDeviceView();
                break;
            case R.id.ll_online_dev:
                jumpToSearchOnlineDevView();
            default:
                break;
        }
        alertDialog.dismiss();
    }

    @Override
    public void jumpToQrScanView() {
        QvPermissionUtils.launchCamera(getActivity(), () -> {
            Intent intent = new Intent(getActivity(), QrCodeScanActivity.class);
            intent.putExtra("support_qr_type", 65535);
            startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
        });
    }

    private void jumpToManualAddDeviceView() {
        Intent intent = new Intent(getActivity(), AddDeviceByUidActivity.class);
        startActivityForResult(intent, 100);
    }

    private void jumpToSearchOnlineDevView() {
        Intent intent = new Intent(getActivity(), SearchOnlineDevActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_QR_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    // Type 1 carries device bind info and type 2 carries share info. Any other
                    // type, including the -1 default, is ignored.
                    int qrType = data.getIntExtra("qr_type", -1);
                    switch (qrType){
                        case 1:
                            DeviceAddInfo info = data.getParcelableExtra("deviceBindQrCodeInfo");
                            if (info != null) {
                                jumpToManualAddDeviceView(info);
                            }
                            break;
                        case 2:
                            DeviceShareInfo deviceShareInfo = data.getParcelableExtra("device_share_info");
                            if (deviceShareInfo != null) {
                                dealWithDeviceShareInfo(getActivity(), deviceShareInfo);
                            }
                            break;
                    }

                }
                break;
            case REQUEST_CODE_DEVICE_INFO:
                // The detail screen asks for a preview by returning result code 100 together with
                // the device uid.
                if (data == null || resultCode != 100) return;
                mIsToPreview = true;
                jumpToPreview((String) data.getSerializableExtra("dev_uId"));
                break;
        }
    }

    @Override
    public void jumpToPreview(String uId) {
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        hideDeviceOperationPopWindow();
        List<Channel> channels = DeviceManager.getChannelList(uId);
        // Preview is capped at 64 channels. A device with 80 channels shows the toast and passes
        // only its first 64 as cards.
        if (channels.size() > 64) {
            Toast.makeText(getActivity(), getString(R.string.max_preview_channel_num), Toast.LENGTH_SHORT).show();
        }
        int count = Math.min(channels.size(), 64);
        ArrayList<ChannelCard> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new ChannelCard(channels.get(i)));
        }
        Fragment fragment = new PreviewFragmentQv();
        Bundle args = new Bundle();
        args.putParcelableArrayList("devicelist", list);
        fragment.setArguments(args);
        AppVariate.isFromAlarmOrDeviceFrg = true;
        activity.switchPreviewFragment(fragment);
    }

    @Override
    public void jumpToDeviceShareView(String uId) {
        hideDeviceOperationPopWindow();
        startActivity(DeviceShareManageActivity.class, intent -> intent.putExtra("dev_uId", uId));
    }

    @Override
    public void jumpToDeviceConfigurationView(String did, boolean configV) {
        hideDeviceOperationPopWindow();
        startActivity(configV ? DeviceConfigVActivity.class : DeviceConfigActivity.class,
                intent -> intent.putExtra("intent_device_uid", did));
    }

    @Override
    public void jumpToDeviceDetailView(String uId) {
        hideDeviceOperationPopWindow();
        startActivityForResult(DeviceInfoActivity.class, REQUEST_CODE_DEVICE_INFO,
                intent -> intent.putExtra("dev_uId", uId));
    }

    @Override
    public void showDeleteDeviceDialog(String did) {
        // Confirming dismisses the dialog, closes any operation popup and asks the presenter to
        // delete the device looked up by did.
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(R.string.resure_delete);
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            dialog.dismiss();
            hideDeviceOperationPopWindow();
            getP().deleteDevice(DeviceManager.getDevice(did));
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    private void jumpToManualAddDeviceView(DeviceAddInfo bindDeviceQrCode) {
        Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
        intent.putExtra("deviceBindQrCodeInfo", bindDeviceQrCode);
        startActivityForResult(intent, 100);
    }

    public void dealWithDeviceShareInfo(Context context, DeviceShareInfo shareInfo) {
        LogUtil.i("dealWithDeviceShareInfo: " + shareInfo.toString());
        // A share is accepted only when its type matches the current login mode.
        if (SDKConfig.getLoginMode() != shareInfo.getType()) {
            QvToastUtil.showL(R.string.key_share_not_support_hint);
            LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + shareInfo.getType());
            return;
        }
        String userAccount = AppVariate.getUser().getAccount();
        // A share whose owner is the logged-in account is rejected.
        if (!TextUtils.isEmpty(userAccount) && userAccount.equals(shareInfo.getOwnerId())) {
            QvToastUtil.showL(R.string.key_share_device_failed_hint1);
            return;
        }
        // The accept screen opens only when a share code is present. Otherwise nothing further
        // happens.
        if (!TextUtils.isEmpty(shareInfo.getShareCode())) {
            Intent intent = new Intent(context, ShareAcceptActivity.class);
            intent.putExtra("device_share_info", shareInfo);
            context.startActivity(intent);
        }
    }

}

/*
 * Lists nearby Wi-Fi networks supplied by DeviceWifiListPresenter and reacts to taps according to
 * the mode extra. The presenter drives this view through the contract callbacks. Some callbacks
 * swap between the list and a warning, some start or stop the swipe spinner, and some show
 * password or failure dialogs whose input flows back into connectTargetWifi. In
 * MODE_SWITCH_PHONE_WIFI a tap asks the presenter to connect the phone. In MODE_GET_TARGET_WIFI a
 * tap returns the chosen SSID inside deviceAddInfo. With MODE_DEFAULT a tap does nothing. The list
 * loads in processLogic, on pull-to-refresh and after request 0x0a returns OK, and
 * checkCurrentWifi runs on every resume.
 */
package com.taltalia.eye.device.add.view;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.adapter.WifiListAdapter;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.contract.DeviceWifiListContract;
import com.taltalia.eye.device.add.model.DeviceWifiListModel;
import com.taltalia.eye.device.add.presenter.DeviceWifiListPresenter;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiListActivity extends BaseDeviceAddActivity<DeviceWifiListContract.Presenter> implements DeviceWifiListContract.View {
    /**
     * Extra key holding one of the MODE_ values below; despite its text, the same key carries all
     * three modes.
     */
    public static final String INTENT_MODE = "switch_phone_wifi";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SWITCH_PHONE_WIFI = 1;
    public static final int MODE_GET_TARGET_WIFI = 2;
    @BindView(R.id.lv_devices)
    ListView lvDevices;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.iv_warning)
    ImageView ivWarning;
    private WifiListAdapter wifiListAdapter;
    /**
     * This one list instance is shared with the adapter, so showWifiList refills it in place, and
     * tap positions index into it.
     */
    private List<ScanResult> wifiList = new ArrayList<>();
    /**
     * uid and setType are read from the Intent in processLogic and, in this class, only logged.
     */
    private String uid;
    private int setType;
    private int mode;

    @Override
    public DeviceWifiListContract.Presenter createPresenter() {
        return new DeviceWifiListPresenter(new DeviceWifiListModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_wifi_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup));
        // When the extra is absent the mode is MODE_DEFAULT, which matches no case in the item
        // click switch, so taps are ignored.
        mode = getIntent().getIntExtra(INTENT_MODE, MODE_DEFAULT);
    }

    @Override
    public void setListener() {
        super.setListener();
        srlMain.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull asks the presenter to reload; the spinner stops only when the presenter calls
        // hideRefresh.
        srlMain.setOnRefreshListener(() -> getP().getWifiList());
        lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            switch (mode) {
                case MODE_SWITCH_PHONE_WIFI:
                    getP().connectTargetWifi(wifiList.get(position));
                    break;
                case MODE_GET_TARGET_WIFI:
                    // The raw SSID goes through QvWifiUtil.GetRealSsid before it is stored as the
                    // target name on the deviceAddInfo inherited from the base class.
                    deviceAddInfo.setTargetName(QvWifiUtil.GetRealSsid(wifiList.get(position).SSID));
                    Intent intent = new Intent();
                    intent.putExtra("device_add_info", deviceAddInfo);
                    // The chosen network returns with RESULT_CANCELED, so the caller must read
                    // device_add_info without relying on RESULT_OK.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
            }
        });

    }

    @Override
    public void processLogic() {
        super.processLogic();
        // When the extra is missing, setType defaults to 1.
        setType = getIntent().getIntExtra("intent_wifi_set_type", 1);
        uid = getIntent().getStringExtra("intent_device_uid");
        LogUtil.i("setType: " + setType + " uid: " + uid);


        // The adapter is attached before the first getWifiList call, so showWifiList always has an
        // adapter to notify.
        wifiListAdapter = new WifiListAdapter(this, wifiList);
        lvDevices.setAdapter(wifiListAdapter);
        getP().getWifiList();
    }


    @Override
    public void showWifiList(List<ScanResult> wifiList) {
        // Reverses showGetWifiListFail by showing the list and hiding both warning views before
        // refilling the data.
        lvDevices.setVisibility(View.VISIBLE);
        tvWarning.setVisibility(View.GONE);
        ivWarning.setVisibility(View.GONE);
        this.wifiList.clear();
        this.wifiList.addAll(wifiList);
        wifiListAdapter.notifyData();
    }

    @Override
    public void showRefresh() {
        srlMain.setRefreshing(true);
    }

    @Override
    public void hideRefresh() {
        srlMain.setRefreshing(false);
    }

    @Override
    public void showGetWifiListFail(String warning) {
        // Hides the list and shows the warning icon and text; a later successful load restores the
        // list.
        lvDevices.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        ivWarning.setVisibility(View.VISIBLE);
        tvWarning.setText(warning);
    }

    @Override
    public void showInputPasswordDialog(ScanResult scanResult) {
        final MyDialog2 dialog = new MyDialog2(DeviceWifiListActivity.this);
        dialog.setTitle(getString(R.string.key_input_router_password_hint));
        dialog.setEditHintText("");
        dialog.setPositiveClickListener(getString(R.string.key_yes), () -> {
            dialog.dismiss();
            // The text is read after dismissing the dialog, and the two-argument connectTargetWifi
            // receives it, so an empty entry is passed on as an empty string.
            String password = dialog.getEditText();
            getP().connectTargetWifi(scanResult, password);
        });
        dialog.setShowOrHideEdit(true);
        // Cancelling only closes the dialog and makes no connection attempt.
        dialog.setNegativeClickListener(getString(R.string.key_no), dialog::dismiss);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showConnectWifiFailDialog(boolean isPasswordError, String msg) {
        final MyDialog2 dialog = new MyDialog2(DeviceWifiListActivity.this);
        // A password error gets a single confirm button; any other failure appends msg on a new
        // line and offers to open the system Wi-Fi settings.
        if (isPasswordError) {
            dialog.setMessage(getString(R.string.key_router_password_hint));
            dialog.setPositiveClickListener(getString(R.string.key_yes), dialog::dismiss);
        } else {
            dialog.setMessage(getString(R.string.key_router_connect_fail_hint) + "\n" + msg);
            dialog.setPositiveClickListener(getString(R.string.key_yes), () -> {
                dialog.dismiss();
                // startActivity throws if no app handles ACTION_WIFI_SETTINGS; the exception is
                // logged and the dialog stays closed.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            });
            dialog.setNegativeClickListener(getString(R.string.key_no), dialog::dismiss);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showConnectWifiSuccess() {
        LogUtil.i("showConnectWifiSuccess");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system Wi-Fi settings opened by the
        // failure dialog.
        getP().checkCurrentWifi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 0x0a with RESULT_OK reloads the list; other results are ignored.
            case 0x0a:
                if (resultCode == RESULT_OK) {
                    getP().getWifiList();
                }
                break;
        }
    }
}

/*
 * Collects the Wi-Fi name and password the device should join, and passes them to the presenter.
 * The current phone network is read through the presenter on resume and on window focus. A click
 * filter keeps repeated triggers close together from reaching it twice. The presenter replies
 * through showCurrentWifiInfo, which fills the fields, or through the show* callbacks, which
 * report errors or open the next step. The save-password checkbox reads from and writes to the
 * presenter's setting.
 */
package com.taltalia.eye.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.contract.DeviceAddRouterInfoContract;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.model.DeviceAddRouterInfoModel;
import com.taltalia.eye.device.add.presenter.DeviceAddRouterInfoPresenter;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvToastUtil;

/**
 * activity for filling Wi-Fi information
 */
public class DeviceAddRouterInfoActivity extends BaseDeviceAddActivity<DeviceAddRouterInfoContract.Presenter> implements DeviceAddRouterInfoContract.View {

    @BindView(R.id.cb_save_password)
    CheckBox cbSavePassword;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;
    @BindView(R.id.iv_icon)
    LottieAnimationView ivIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_ssid)
    MyCheckEditView etSsid;
    @BindView(R.id.et_password)
    MyPasswordEditView etPassword;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;

    /**
     * Passed to the filter's constructor; a true result from filter() makes getCurrentWifi skip
     * the presenter call.
     */
    private QvClickFilter filter = new QvClickFilter(500);


    @Override
    public DeviceAddRouterInfoContract.Presenter createPresenter() {
        return new DeviceAddRouterInfoPresenter(new DeviceAddRouterInfoModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void setListener() {
        super.setListener();
        setTopMoveView(tbMain);
        // The checkbox starts from the presenter's stored value before its listener is attached,
        // so setting it here does not write back.
        cbSavePassword.setChecked(getP().isAppIsSavePassword());
        cbSavePassword.setOnCheckedChangeListener((buttonView, isChecked) -> getP().setAppIsSavePassword(isChecked));
        etSsid.setEndClickListener(v -> switchWifi());
    }

    @Override
    public void processLogic() {
        super.processLogic();
        hideSoftInput();
    }

    @OnClick({R.id.bt_next, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // The entered name and password go to the presenter as typed; length and network
                // checks report back through showPasswordTooShort and showNetworkUnavailable.
                getP().setWifi(etSsid.getInputText(), etPassword.getInputText());
                break;
            case R.id.cl_background:
                hideSoftInput();
                break;
        }
    }

    @Override
    public void showCurrentWifiInfo(String wifi, String pwd) {
        LogUtil.i("showCurrentWifiInfo");
        String old = etSsid.getInputText();
        // A change needs a different, non-empty name. Example: old "home" and wifi "cafe" give
        // true, while wifi "" gives false and the old name stays.
        boolean isChanged = !old.equals(wifi) && !"".equals(wifi);
        if (!TextUtils.isEmpty(wifi)) {
            etSsid.setEditText(wifi);
        }
        // With no password, the field is cleared only when the network changed and then focused
        // for typing. A known password is filled in only when the network changed, and the
        // keyboard is hidden.
        if (TextUtils.isEmpty(pwd)) {
            if (isChanged) {
                etPassword.setEditText("");
            }
            etPassword.requestFocus();
        } else {
            if (isChanged) {
                etPassword.setEnabled(false);
                etPassword.setEditText(pwd);
                etPassword.setEnabled(true);
            }
            clBackground.requestFocus();
            hideSoftInput();
        }
    }

    @Override
    public void showNetworkUnavailable() {
        showMessage(R.string.key_network_unavailable);
    }

    @Override
    public void showVoiceWifiSet() {
        startActivity(DeviceAddVoiceWifiSetActivity.class);
    }

    @Override
    public void showPasswordTooShort() {
        showMessage(R.string.key_password_too_short_hint);
    }

    @Override
    public void showApWifiSet(boolean isSwitchModel) {
        QvToastUtil.showS("Currently,Ap configuration is not supported");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onResume and gaining focus request the Wi-Fi info, for instance after returning
        // from the Wi-Fi settings. The filter in getCurrentWifi drops the second request when the
        // two come close together.
        getCurrentWifi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getCurrentWifi();
        }
    }


    /**
     * 获取当前WIFI
     */
    private void getCurrentWifi() {
        if (filter.filter()) {
            return;
        }

        getP().getCurrentWifiInfo();
    }


    /**
     * 切换WIFI界面
     */
    private void switchWifi() {
        // On Android Q and later the system Wi-Fi settings are opened instead of the in-app list;
        // a failure to start them is only logged.
        if (QvSystemUtil.IsAndroidQ()) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            // The extra "switch_phone_wifi" = 1 is passed to the in-app Wi-Fi list.
            startActivity(DeviceWifiListActivity.class, (Intent intent) -> intent.putExtra("switch_phone_wifi", 1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with data updates the target name and refreshes the Wi-Fi info. Any result
        // without data, including a plain cancel, closes this screen.
        if (data != null) {
            DeviceAddInfo deviceAddInfo = data.getParcelableExtra("device_add_info");
            if (deviceAddInfo != null) {
                this.deviceAddInfo.setTargetName(deviceAddInfo.getTargetName());
                getP().getCurrentWifiInfo();
            }
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_router_info;
    }
}

/*
 * Shows the advanced settings of the current device as option rows and sends each tap to the
 * presenter or to another screen. Each resume asks the presenter for the device's current state.
 * The presenter answers through showOrHideView, showTalkMode and showWifiConfig, which set row
 * visibility, set the talk switch and open the Wi-Fi setup. The talkMode field holds the last mode
 * the presenter reported, so a tap on the talk row can ask for the other mode.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.view.DeviceAddTypeSelectActivity;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceAdvanceConfigContract;
import com.taltalia.eye.device.manage.model.DeviceAdvanceConfigModel;
import com.taltalia.eye.device.manage.presenter.DeviceAdvanceConfigPresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.qvlib.util.ClickFilter;

/**
 * Description : 高级配置
 * Device password, Wi-Fi (switch networks, or run the Wi-Fi setup again), talk mode and time
 * sync. The presenter decides which rows are shown; the rows it leaves alone stay hidden.
 * Opened from DeviceConfigActivity.
 */
public class DeviceAdvanceConfigActivity extends BaseDeviceActivity<DeviceAdvanceConfigContract.Presenter>
        implements DeviceAdvanceConfigContract.View, View.OnClickListener {

    /**
     * Add type of the Wi-Fi setup screens that only configures Wi-Fi (BaseDeviceAddActivity).
     */
    private static final int ADD_TYPE_ONLY_CONFIG_WIFI = 2;

    private MyOptionView ovModifyPassword;
    private MyOptionView ovWifiSwitch;
    private MyOptionView ovWifiConfig;
    private MyOptionView ovTalkMode;
    private MyOptionView ovTimeSync;

    /**
     * Push-to-talk until the presenter reports a mode; only showTalkMode writes this field
     * afterwards.
     */
    private int talkMode = Device.MODE_TALK_PUSH;

    @Override
    public DeviceAdvanceConfigContract.Presenter createPresenter() {
        return new DeviceAdvanceConfigPresenter(new DeviceAdvanceConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_advance_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_config_advance_settings));
        ovModifyPassword = findViewById(R.id.ov_modify_password);
        ovWifiSwitch = findViewById(R.id.ov_wifi_switch);
        ovWifiConfig = findViewById(R.id.ov_wifi_config);
        ovTalkMode = findViewById(R.id.ov_talk_mode);
        ovTimeSync = findViewById(R.id.ov_time_sync);
    }

    @Override
    public void setListener() {
        super.setListener();
        ovModifyPassword.setOnClickListener(this);
        ovWifiSwitch.setOnClickListener(this);
        ovWifiConfig.setOnClickListener(this);
        ovTalkMode.setOnClickListener(this);
        ovTimeSync.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a device there is nothing to query. The query runs on every resume, including
        // the return from the screens this one opens.
        if (device == null) {
            return;
        }
        getP().queryCurrentState();
    }

    /**
     * Type codes are DeviceAdvanceConfigContract.TYPE_*. The Wi-Fi code shows both Wi-Fi rows;
     * codes without a row here are ignored.
     */
    @Override
    public void showOrHideView(int type, boolean toShow) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the list.
        int visible = toShow ? View.VISIBLE : View.GONE;
        switch (type) {
            case DeviceAdvanceConfigContract.TYPE_PASSWORD_MODIFY:
                ovModifyPassword.setVisibility(visible);
                break;
            case DeviceAdvanceConfigContract.TYPE_WIFI_CONFIG:
                ovWifiSwitch.setVisibility(visible);
                ovWifiConfig.setVisibility(visible);
                break;
            case DeviceAdvanceConfigContract.TYPE_TALK_MODE:
                ovTalkMode.setVisibility(visible);
                break;
            case DeviceAdvanceConfigContract.TYPE_TIME_SYC:
                ovTimeSync.setVisibility(visible);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the Wi-Fi setup screens for this device in their Wi-Fi-only mode.
     */
    @Override
    public void showWifiConfig(DeviceAddInfo addInfo) {
        // Three extras go to the setup screens: the presenter's add info, the Wi-Fi-only add type,
        // and the device uid taken from that same add info.
        startActivity(DeviceAddTypeSelectActivity.class, intent -> {
            intent.putExtra("device_add_info", addInfo);
            intent.putExtra("intent_device_add_type", ADD_TYPE_ONLY_CONFIG_WIFI);
            intent.putExtra("intent_device_uid", addInfo.getUid());
        });
    }

    /**
     * The switch is on for full duplex talk, off for push-to-talk.
     */
    @Override
    public void showTalkMode(int talkMode) {
        // Stored so the next tap on the row can ask for the other mode.
        this.talkMode = talkMode;
        ovTalkMode.setSwitchStatus(talkMode == Device.MODE_TALK_FULL_DUPLEX);
    }

    @Override
    public void onClick(View view) {
        // When ClickFilter.filter returns true for this view id, the tap is dropped before any
        // action.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ov_modify_password:
                startActivity(DeviceVerificationCodeModifyActivity.class,
                        intent -> intent.putExtra("intent_modify_type", 0));
                break;
            case R.id.ov_wifi_switch:
                startActivity(DeviceConfigWifiActivity.class);
                break;
            case R.id.ov_wifi_config:
                getP().wifiConfig();
                break;
            case R.id.ov_talk_mode:
                // Asks for the opposite of the last reported mode without touching the field or
                // the switch here, so the switch only moves once the presenter calls showTalkMode.
                // With talkMode at full duplex the request is push-to-talk; any other value, push
                // included, requests full duplex.
                getP().setTalkMode(talkMode == Device.MODE_TALK_FULL_DUPLEX
                        ? Device.MODE_TALK_PUSH : Device.MODE_TALK_FULL_DUPLEX);
                break;
            case R.id.ov_time_sync:
                getP().timeSync();
                break;
            default:
                break;
        }
    }
}

/*
 * Lists device details (uid, model, IP address, firmware version and battery) in option rows that
 * a presenter fills. The presenter queries state once after setup and is asked on each resume to
 * show it. It also decides which rows are visible and whether the IP and version rows take taps;
 * tapping them opens the static IP and upgrade screens.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceDetailContract;
import com.taltalia.eye.device.manage.model.DeviceDetailModel;
import com.taltalia.eye.device.manage.presenter.DeviceDetailPresenter;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Locale;

public class DeviceDetailActivity extends BaseDeviceActivity<DeviceDetailContract.Presenter>
        implements DeviceDetailContract.View {

    @BindView(R.id.ov_uid)
    MyOptionView ovUid;
    @BindView(R.id.ov_device_model)
    MyOptionView ovDeviceModel;
    @BindView(R.id.ov_ip_address)
    MyOptionView ovIpAddress;
    @BindView(R.id.ov_version)
    MyOptionView ovVersion;
    @BindView(R.id.ov_batter)
    MyOptionView ovBatter;

    @Override
    public DeviceDetailContract.Presenter createPresenter() {
        return new DeviceDetailPresenter(new DeviceDetailModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_device_detail));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryCurrentState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getP().showDeviceInfo();
    }

    @Override
    public void showOrHideView(int type, boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        switch (type) {
            case 0:
                ovDeviceModel.setVisibility(visible);
                break;
            case 1:
                ovIpAddress.setVisibility(visible);
                break;
            case 2:
                ovVersion.setVisibility(visible);
                break;
            case 3:
                ovBatter.setVisibility(visible);
                break;
            default:
                break;
        }
    }

    @Override
    public void showUid(String uid) {
        ovUid.setSubName(uid);
    }

    @Override
    public void showModelInfo(String name) {
        ovDeviceModel.setSubName(name);
    }

    @Override
    public void showIpAddressInfo(boolean show, String ip) {
        ovIpAddress.setClickable(show);
        ovIpAddress.setSubName(ip);
        ovIpAddress.setShowArrow(show);
    }

    @Override
    public void showVersionInfo(int type, boolean show, String version) {
        LogUtil.i("showDeviceVersion status = " + type);
        ovVersion.setSubName(version);
        ovVersion.setClickable(show);
        // Status 4 shows the new-version icon with no end text, 2 and 7 show the upgrading text
        // with no icon, and any other value clears both, so no earlier badge or text is left
        // behind.
        switch (type) {
            case 4:
                ovVersion.setEndIcon(R.drawable.publico_icon_new_version);
                ovVersion.setNameEnd(null);
                break;
            case 2:
            case 7:
                ovVersion.setNameEnd(getString(R.string.key_upgrading));
                ovVersion.setEndIcon(null);
                break;
            default:
                ovVersion.setEndIcon(null);
                ovVersion.setNameEnd(null);
        }
    }

    @Override
    public void showBatterInfo(int icon, int quantity) {
        // The English locale keeps ASCII digits whatever the device language; the doubled percent
        // sign is a literal, so 85 becomes "85%".
        String text = String.format(Locale.ENGLISH, "%d%%", quantity);
        ovBatter.setEndIcon(icon);
        ovBatter.setSubName(text);
    }

    @OnClick({R.id.ov_ip_address, R.id.ov_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_ip_address:
                startActivity(DeviceSetStaticIpActivity.class);
                break;
            case R.id.ov_version:
                startActivity(DeviceUpgradeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }
}

/*
 * Screen for a device's remote configuration that, besides setting its title, offers one action:
 * opening the verification code change screen. It builds its presenter from DeviceConfigVModel and
 * itself, and its click handling is wired through the matching view binding class.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceConfigVContract;
import com.taltalia.eye.device.manage.model.DeviceConfigVModel;
import com.taltalia.eye.device.manage.presenter.DeviceConfigVPresenter;

/**
 * Description : 设备配置界面
 */
public class DeviceConfigVActivity extends BaseDeviceActivity<DeviceConfigVContract.Presenter>
        implements DeviceConfigVContract.View {

    /**
     * Creates the presenter, giving it a new model and this activity as its view.
     */
    @Override
    public DeviceConfigVContract.Presenter createPresenter() {
        return new DeviceConfigVPresenter(new DeviceConfigVModel(),this);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_device_config_v;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initView(Bundle savedInstanceState) {
        // The only setup is the title; the layout provides the rest.
        setTitlebar(getString(R.string.device_remote_configuration));
    }

    /**
     * Handles clicks for ov_modify_password only. The lambda puts intent_modify_type set to 0 onto
     * the launch intent for DeviceVerificationCodeModifyActivity. Any other id falls through to
     * default and does nothing.
     */
    @OnClick({R.id.ov_modify_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_modify_password:
                startActivity(DeviceVerificationCodeModifyActivity.class, intent -> {
                    intent.putExtra("intent_modify_type", 0);
                });
                break;
            default:
                break;
        }
    }
}

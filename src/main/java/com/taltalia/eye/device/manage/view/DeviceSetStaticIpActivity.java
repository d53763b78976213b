/*
 * Screen for a device's IP settings, either automatic or a manual IP, subnet mask and gateway.
 * processLogic asks the presenter for the current settings, which come back through
 * showNetworkSettingStatus and fill the radio buttons and text fields. The radio group enables the
 * text fields only in manual mode. Save sends the chosen mode and the three field values to the
 * presenter, and showConfigSuccess closes the screen.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceSetStaticIpContract;
import com.taltalia.eye.device.manage.model.DeviceSetStaticIpModel;
import com.taltalia.eye.device.manage.presenter.DeviceSetStaticIpPresenter;

/**
 * 修改设备IP
 */
public class DeviceSetStaticIpActivity extends BaseDeviceActivity<DeviceSetStaticIpContract.Presenter> implements DeviceSetStaticIpContract.View {
    @BindView(R.id.rb_auto_set)
    RadioButton rbAutoSet;
    @BindView(R.id.rb_manual_set)
    RadioButton rbManualSet;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_sub_mask)
    TextView tvSubMask;
    @BindView(R.id.tv_gateway)
    TextView tvGateway;
    @BindView(R.id.et_ip)
    EditText etIp;
    @BindView(R.id.et_sub_mask)
    EditText etSubMask;
    @BindView(R.id.et_gateway)
    EditText etGateway;

    @Override
    public DeviceSetStaticIpContract.Presenter createPresenter() {
        return new DeviceSetStaticIpPresenter(new DeviceSetStaticIpModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_set_static_ip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_manager_ip_config));
    }

    @Override
    public void setListener() {
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            // Automatic mode locks the three fields but keeps their text.
            if (checkedId == R.id.rb_auto_set) {
                etIp.setEnabled(false);
                etSubMask.setEnabled(false);
                etGateway.setEnabled(false);
            } else if (checkedId == R.id.rb_manual_set) {
                etIp.setEnabled(true);
                etSubMask.setEnabled(true);
                etGateway.setEnabled(true);
                // In manual mode the cursor is put at the end of the IP text and focus moved
                // there, ready for editing.
                etIp.setSelection(etIp.getText().length());
                etIp.requestFocus();
            }
        });
    }

    @Override
    public void processLogic() {
        getP().getDeviceNetWorkSetting();
    }

    @Override
    public void showNetworkSettingStatus(boolean autoSet, String ip, String gateway, String subMask) {
        // Checking a button here also runs the group's change listener if setListener has
        // registered it, so the fields' enabled state follows the loaded mode.
        rbAutoSet.setChecked(autoSet);
        rbManualSet.setChecked(!autoSet);
        etIp.setText(ip);
        etGateway.setText(gateway);
        etSubMask.setText(subMask);
    }

    @Override
    public void showConfigSuccess() {
        showMessage(R.string.operation_success);
        finish();
    }

    @OnClick({R.id.bt_save, R.id.ll_background, R.id.sv_window})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // Mode is read from the group, and the three field texts are sent in both modes,
                // even when automatic mode has them disabled; nothing is checked here before the
                // presenter gets them.
                int checkedRadioButtonId = rgType.getCheckedRadioButtonId();
                boolean autoSet = checkedRadioButtonId == R.id.rb_auto_set;
                getP().setDeviceNetworkSetting(autoSet, etIp.getText().toString(), etGateway.getText().toString(), etSubMask.getText().toString());
                break;
            // Tapping the background only hides the keyboard; sv_window clicks are bound to this
            // method too but match no case and do nothing.
            case R.id.ll_background:
                hideSoftInput();
                break;
        }
    }
}

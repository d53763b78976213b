/*
 * Lets the user name a newly added device. The save button stays disabled until the name field has
 * text, the room buttons copy their own label into the field, and save sends the trimmed name to
 * the presenter's modifyDeviceName. The presenter's outcome comes back as showConfigCompleted,
 * which returns to main, or as showConfigPassword, which only finishes. The back press and the
 * title bar's cancel button both return to main.
 */
package com.taltalia.eye.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.contract.DeviceAddConfigContract;
import com.taltalia.eye.device.add.model.DeviceAddConfigModel;
import com.taltalia.eye.device.add.presenter.DeviceAddConfigPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.widget.MyClearEditView;

public class DeviceAddConfigActivity extends BaseDeviceActivity<DeviceAddConfigContract.Presenter> implements DeviceAddConfigContract.View {
    @BindView(R.id.bt_save)
    Button btSave;

    @BindView(R.id.et_name)
    MyClearEditView etName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config;
    }

    @Override
    protected boolean isInitNeedChannel() {
        return false;
    }

    @Override
    public DeviceAddConfigContract.Presenter createPresenter() {
        return new DeviceAddConfigPresenter(new DeviceAddConfigModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        // The cancel button returns to main, the same as the back press, rather than just
        // finishing.
        setRightBtn(R.drawable.publico_selector_btn_cancel, v -> backToMain());

        // Save starts disabled; the input watcher in setListener enables it once at least one
        // character is present.
        btSave.setEnabled(false);
    }

    @Override
    public void setListener() {
        etName.setOnInputChangeListener(input -> btSave.setEnabled(input.length() > 0));
        // The name filter is set on the inner EditText of MyClearEditView.
        InputCheckHelper.setDeviceNameInputFilter(etName.getEtInput());
    }

    @Override
    public void showConfigCompleted() {
        backToMain();
    }

    @Override
    public void showConfigPassword() {
        finish();
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    @OnClick({R.id.bt_save, R.id.bt_living, R.id.bt_bed, R.id.bt_front, R.id.bt_garden
        , R.id.bt_back, R.id.bt_office, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_living:
            case R.id.bt_bed:
            case R.id.bt_front:
            case R.id.bt_garden:
            case R.id.bt_back:
            case R.id.bt_office:
                // The room buttons share one case, since each passes its visible label into the
                // name field.
                etName.setEditText(((Button) view).getText().toString());
                break;
            case R.id.bt_save:
                // The name is trimmed before sending, so a name made only of spaces reaches
                // modifyDeviceName as "".
                String deviceName = etName.getInputText().trim();
                getP().modifyDeviceName(deviceName);
                break;
            case R.id.cl_background:
                // A tap on the background hides the keyboard and then falls through to default,
                // which only breaks.
                hideSoftInput();
            default:
                break;
        }
    }
}

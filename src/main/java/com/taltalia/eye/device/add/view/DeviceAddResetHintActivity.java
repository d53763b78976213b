/*
 * Shows reset instructions with a single confirm button. Pressing it returns RESULT_OK to the
 * caller and closes the screen. The reset prompt uses that result to replay its Next click.
 */
package com.taltalia.eye.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.contract.DeviceAddResetHintContract;
import com.taltalia.eye.device.add.model.DeviceAddResetHintModel;
import com.taltalia.eye.device.add.presenter.DeviceAddResetHintPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;

public class DeviceAddResetHintActivity extends TitlebarBaseActivity<DeviceAddResetHintContract.Presenter> implements DeviceAddResetHintContract.View {
    @BindView(R.id.bt_reset_success)
    Button btResetSuccess;

    @OnClick(R.id.bt_reset_success)
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reset_success) {
            // Only this path sets RESULT_OK. Leaving any other way, such as back, gives the caller
            // a different result, so the Next click is not replayed.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public DeviceAddResetHintContract.Presenter createPresenter() {
        return new DeviceAddResetHintPresenter(new DeviceAddResetHintModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_add_device_reset));
    }

    @Override
    public void setListener() {
        setRightBackBtn();
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset_hint;
    }
}

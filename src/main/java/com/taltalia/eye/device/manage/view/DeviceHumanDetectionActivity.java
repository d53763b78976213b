/*
 * Shows two switch rows, one for human detection and one for human tracing. The presenter pushes
 * switch states and the tracing row's visibility into this view through the show methods. Clicks
 * on either row are passed back to the presenter's matching switch method.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceHumanDetectionContract;
import com.taltalia.eye.device.manage.model.DeviceHumanDetectionModel;
import com.taltalia.eye.device.manage.presenter.DeviceHumanDetectionPresenter;
import com.taltalia.eye.publico.util.SystemUtil;

public class DeviceHumanDetectionActivity extends BaseDeviceActivity<DeviceHumanDetectionContract.Presenter> implements DeviceHumanDetectionContract.View {
    @BindView(R.id.tv_human_detection)
    TextView tvHumanDetection;
    @BindView(R.id.tv_human_trace)
    TextView tvHumanTrace;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The screen title comes from the humanoid alarm type string, not from a device name.
        setTitlebar(getString(R.string.alarm_type_humanoid));
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public DeviceHumanDetectionContract.Presenter createPresenter() {
        // Each presenter gets a fresh model and this activity as its view, so the show callbacks
        // below land on this instance.
        return new DeviceHumanDetectionPresenter(new DeviceHumanDetectionModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_human_detection;
    }

    @Override
    public void showHumanDetectionState(boolean isOn) {
        SystemUtil.setTextViewSwitchState(tvHumanDetection, isOn);
    }

    @Override
    public void showHumanTraceState(boolean isOn) {
        SystemUtil.setTextViewSwitchState(tvHumanTrace, isOn);
    }

    @Override
    public void showOrHideHumanTrace(boolean isHave) {
        // GONE rather than INVISIBLE, so a device without tracing shows no empty gap where the row
        // would be.
        tvHumanTrace.setVisibility(isHave ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_human_detection, R.id.tv_human_trace})
    public void onViewClicked(View view) {
        // Both rows share one handler. The view id picks the presenter call, and any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.tv_human_detection:
                getP().humanDetectionSwitch();
                break;
            case R.id.tv_human_trace:
                getP().humanTraceSwitch();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a device's cry detection toggle and a sensitivity bar, with a presenter built from a model
 * and this view doing the work. Taps on the toggle and touches on the bar go to the presenter,
 * which reports back through showCryDetectionState.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceCryDetectionContract;
import com.taltalia.eye.device.manage.model.DeviceCryDetectionModel;
import com.taltalia.eye.device.manage.presenter.DeviceCryDetectionPresenter;
import com.taltalia.eye.publico.util.SystemUtil;
import com.taltalia.eye.publico.widget.MotionDetectionSensitivitySeekbar;

import java.util.ArrayList;

public class DeviceCryDetectionActivity extends BaseDeviceActivity<DeviceCryDetectionContract.Presenter>
        implements DeviceCryDetectionContract.View {
    @BindView(R.id.tv_cry_detection)
    TextView tvCryDetection;
    @BindView(R.id.tv_cry_detection_sensitivity)
    TextView tvCryDetectionSensitivity;
    @BindView(R.id.sb_sensitivity)
    MotionDetectionSensitivitySeekbar sbSensitivity;

    @Override
    public DeviceCryDetectionContract.Presenter createPresenter() {
        return new DeviceCryDetectionPresenter(new DeviceCryDetectionModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_cry_detection));
        // The bar gets six labels, "1" to "6", so its positions run from 0 to 5.
        ArrayList<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        sbSensitivity.initData(list);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the sensitivity value is passed on; the total reported by the bar is ignored.
        sbSensitivity.setResponseOnTouch((sensitivity, total) -> getP().setSensitivity(sensitivity));
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @OnClick({R.id.tv_cry_detection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cry_detection:
                getP().cryDetectionSwitch();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_cry_detection;
    }

    @Override
    public void showCryDetectionState(boolean state, int currentSensitivity) {
        SystemUtil.setTextViewSwitchState(tvCryDetection, state);
        tvCryDetectionSensitivity.setVisibility(state ? View.VISIBLE : View.GONE);
        sbSensitivity.setVisibility(state ? View.VISIBLE : View.GONE);
        sbSensitivity.setProgress(currentSensitivity - 1);
    }
}

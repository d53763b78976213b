/*
 * Lists the alarm detections of the current device and opens the matching detail screen when one
 * is tapped. Once the view is set up, processLogic asks the presenter for the device status. The
 * presenter then shows or hides each row through showOrHideView, and taps are routed by view id in
 * onClick.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceAlarmConfigContract;
import com.taltalia.eye.device.manage.model.DeviceAlarmConfigModel;
import com.taltalia.eye.device.manage.presenter.DeviceAlarmConfigPresenter;
import com.taltalia.qvlib.util.ClickFilter;

/**
 * Description : 报警设置
 * One row per detection the device supports (motion, cry, human, PIR); each opens its own screen
 * for the same device and channel. Opened from DeviceConfigActivity.
 */
public class DeviceAlarmConfigActivity extends BaseDeviceActivity<DeviceAlarmConfigContract.Presenter>
        implements DeviceAlarmConfigContract.View, View.OnClickListener {

    private TextView tvMotion;
    private TextView tvCry;
    private TextView tvHuman;
    private TextView tvPir;

    @Override
    public DeviceAlarmConfigContract.Presenter createPresenter() {
        return new DeviceAlarmConfigPresenter(new DeviceAlarmConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_alarm_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.alarm_settings));
        tvMotion = findViewById(R.id.tv_alarm_motion);
        tvCry = findViewById(R.id.tv_alarm_cry);
        tvHuman = findViewById(R.id.tv_alarm_human);
        tvPir = findViewById(R.id.tv_alarm_pir);
    }

    @Override
    public void setListener() {
        super.setListener();
        tvMotion.setOnClickListener(this);
        tvCry.setOnClickListener(this);
        tvHuman.setOnClickListener(this);
        tvPir.setOnClickListener(this);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Without a device the screen is finishing (BaseDeviceActivity).
        if (device == null) {
            return;
        }
        // Rows keep their layout visibility until the presenter answers this query.
        getP().queryStatus();
    }

    /**
     * Type codes are DeviceAlarmConfigContract.TYPE_*; any other code is ignored.
     */
    @Override
    public void showOrHideView(int type, boolean toShow) {
        // GONE, so a hidden detection leaves no gap between the remaining rows.
        int visible = toShow ? View.VISIBLE : View.GONE;
        switch (type) {
            case DeviceAlarmConfigContract.TYPE_MOTION:
                tvMotion.setVisibility(visible);
                break;
            case DeviceAlarmConfigContract.TYPE_CRY:
                tvCry.setVisibility(visible);
                break;
            case DeviceAlarmConfigContract.TYPE_HUMAN:
                tvHuman.setVisibility(visible);
                break;
            case DeviceAlarmConfigContract.TYPE_PIR:
                tvPir.setVisibility(visible);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A true result from ClickFilter.filter for this view id drops the tap.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_alarm_motion:
                // Each detail screen is started by class alone; no extras are added here.
                startActivity(DeviceMotionAlarmConfigActivity.class);
                break;
            case R.id.tv_alarm_cry:
                startActivity(DeviceCryDetectionActivity.class);
                break;
            case R.id.tv_alarm_human:
                startActivity(DeviceHumanDetectionActivity.class);
                break;
            case R.id.tv_alarm_pir:
                startActivity(DevicePIRAlarmConfigActivity.class);
                break;
            default:
                break;
        }
    }
}

/*
 * Screen for a device's infrared alarm, with an on/off switch, a six-stop sensitivity bar and a
 * list of alarm time schedules, all driven through the presenter. On start processLogic asks the
 * presenter for the device state, and the presenter answers through showPIREnable, showSensitivity
 * and showSchedule. User actions go back out through switchPIRDetection, setDetectionSensitivity
 * and setPIRScheduleConfig. The list delivered by showSchedule is held in configInfo, and the
 * click handler and the time dialog do nothing until it has arrived. The dialog edits a Schedule
 * in place, then asks the presenter to save and redraws the list.
 */
package com.taltalia.eye.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.adapter.PIRAlarmProgramAdapter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DevicePIRAlarmConfigContract;
import com.taltalia.eye.device.manage.model.DevicePIRAlarmConfigModel;
import com.taltalia.eye.device.manage.presenter.DevicePIRAlarmConfigPresenter;
import com.taltalia.eye.publico.util.SystemUtil;
import com.taltalia.eye.publico.widget.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 红外报警设置
 */

public class DevicePIRAlarmConfigActivity extends BaseDeviceActivity<DevicePIRAlarmConfigContract.Presenter> implements DevicePIRAlarmConfigContract.View {

    @BindView(R.id.iv_motion_detection)
    ImageView ivMotionDetection;
    @BindView(R.id.ll_motion_detection)
    LinearLayout llMotionDetection;
    @BindView(R.id.ll_motion_detection_sensitivity)
    LinearLayout llMotionDetectionSensitivity;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_motion_detection_alarm_program)
    LinearLayout llMotionDetectionAlarmProgram;
    @BindView(R.id.sensitivitySeekbar)
    MotionDetectionSensitivitySeekbar customSeekBar;

    @BindView(R.id.tv_timing_alarm)
    TextView tvTimingAlarm;          // 定时报警

    /**
     * Created only on the first showSchedule call and null before it; later calls reuse it and
     * only redraw.
     */
    private PIRAlarmProgramAdapter adapter;// 设置节目
    /**
     * Schedule list last delivered by showSchedule; null means the device state has not loaded
     * yet, and onClick and showTimePickView then ignore the input.
     */
    private List<QvDevicePIRConfigInfo.Schedule> configInfo;
    /**
     * Working copy of the times in the time dialog, filled from the chosen Schedule when it opens
     * and updated by the pickers' listeners, so Confirm reads the latest picker values; these four
     * fields are shared by every dialog opened from this screen.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    @OnClick({R.id.iv_motion_detection, R.id.tv_timing_alarm})
    public void onClick(View v) {
        if (configInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_motion_detection://是否启用侦测开关

                // The switch image and panels are not changed here; they follow only from
                // showPIREnable.
                getP().switchPIRDetection();
                break;

            case R.id.tv_timing_alarm://展开/收起定时报警列表
                // The list's visibility and the arrow icon are flipped together, so the arrow
                // points right while the list is collapsed and down while it is expanded.
                if (rvList.isShown()) {
                    SystemUtil.setTextViewEndIcon(tvTimingAlarm, R.drawable.icon_arrowlistright);
                    rvList.setVisibility(View.GONE);
                } else {
                    SystemUtil.setTextViewEndIcon(tvTimingAlarm, R.drawable.icon_arrowlistdown);
                    rvList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
	public DevicePIRAlarmConfigContract.Presenter createPresenter() {
		return new DevicePIRAlarmConfigPresenter(new DevicePIRAlarmConfigModel(), this);
	}

	@Override
    public int getLayoutId() {
        return R.layout.activity_device_pir_alarm_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_pir_alarm));
        // Six labels, one per stop: only the two ends are named, and the four inner stops get
        // blank labels.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.key_low));
        for (int i = 0; i < 4; i++) {
            titles.add("");
        }
        titles.add(getString(R.string.key_high));
        customSeekBar.initData(titles);
        customSeekBar.setResponseOnTouch((thumbIndex, seekBar) -> {
            int progress = 0;
            // thumbIndex is shifted down by one before it is mapped to a percentage, so thumbIndex
            // 3 hits case 2 and sends 40; a shifted value outside 1 to 5 leaves progress at 0.
            switch (thumbIndex - 1) {
                case 1:
                    progress = 20;
                    break;
                case 2:
                    progress = 40;
                    break;
                case 3:
                    progress = 60;
                    break;
                case 4:
                    progress = 80;
                    break;
                case 5:
                    progress = 100;
                    break;
            }
            getP().setDetectionSensitivity(progress);
        });
    }

    @Override
    public void processLogic() {
        // Base setup runs first, then the device state is requested.
        super.processLogic();
        getP().queryDeviceState();
    }

    public void showTimePickView(QvDevicePIRConfigInfo.Schedule schedule) {
        if (configInfo == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout rlLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_video_program, null);

        // 对话框
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(rlLayout);

        // Start and End are split on ':' and the first two parts parsed, so "08:30:00" gives hour
        // 8 and minute 30; a value with no ':' or with non-numeric parts throws.
        String start = schedule.getStart();
        startHour = Integer.parseInt(start.split(":")[0]);
        startMinute = Integer.parseInt(start.split(":")[1]);

        String end = schedule.getEnd();
        endHour = Integer.parseInt(end.split(":")[0]);
        endMinute = Integer.parseInt(end.split(":")[1]);

        // 开始时间
        TimePicker tpStart = (TimePicker) rlLayout.findViewById(R.id.tp_start);
        // Values are set before the listener is attached, so this initial fill does not run it.
        tpStart.setCurrentHour(startHour);
        tpStart.setCurrentMinute(startMinute);
        tpStart.setIs24HourView(true);
        tpStart.setOnTimeChangedListener((view12, hourOfDay, minute) -> {
            startHour = hourOfDay;
            startMinute = minute;
        });

        // 结束时间
        TimePicker tpEnd = (TimePicker) rlLayout.findViewById(R.id.tp_end);
        tpEnd.setCurrentHour(endHour);
        tpEnd.setCurrentMinute(endMinute);
        tpEnd.setIs24HourView(true);
        tpEnd.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            endHour = hourOfDay;
            endMinute = minute;
        });

        TextView tvClear = (TextView) rlLayout.findViewById(R.id.tv_clear);
        TextView tvConfirm = (TextView) rlLayout.findViewById(R.id.tv_confirm);

        // Clear resets the entry to 00:00:00 to 00:00:00, keeps it enabled, saves at once and
        // closes the dialog without the time-order check.
        tvClear.setOnClickListener(v -> {
            schedule.setEnable(true);
            schedule.setStart("00:00:00");
            schedule.setEnd("00:00:00");

            getP().setPIRScheduleConfig();
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });

        tvConfirm.setOnClickListener(v -> {
            // End may equal start but not precede it: 09:10 to 09:10 passes, while 09:10 to 09:05
            // shows the tip and keeps the dialog open.
            if (endHour < startHour) {
                showMessage(R.string.key_video_schedule_time_tip);
                return;
            }
            if (endHour == startHour) {
                if (endMinute < startMinute) {
                    showMessage(R.string.key_video_schedule_time_tip);
                    return;
                }
            }
            dialog.dismiss();
            schedule.setEnable(true);
            // Locale.ENGLISH keeps ASCII digits whatever the device language; hour 7 and minute 5
            // become "07:05:00".
            String startTime = String.format(Locale.ENGLISH, "%02d", (startHour)) + ":"
                    + String.format(Locale.ENGLISH, "%02d", (startMinute)) + ":00";
            schedule.setStart(startTime);

            String endTime = String.format(Locale.ENGLISH, "%02d", (endHour)) + ":"
                    + String.format(Locale.ENGLISH, "%02d", (endMinute)) + ":00";
            // An end of 23:59 is stretched to 23:59:59 so the range covers the whole last minute;
            // every other time keeps seconds at 00.
            if(TextUtils.equals("23:59:00",endTime)) {
                endTime = "23:59:59";
            }
            schedule.setEnd(endTime);

            // The edited Schedule is saved through the presenter and the list redrawn to show the
            // new range.
            getP().setPIRScheduleConfig();
            adapter.notifyDataSetChanged();
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Runs after show(), and stretches the dialog to the full display width.
        setDialogWidth(dialog);
    }

    //设置动画对话框的宽度
    public void setDialogWidth(Dialog dialog) {
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();  // 宽度填充父窗口
        dialog.getWindow().setAttributes(p);
    }

    @Override
    public void showPIREnable(boolean enable) {
        // Enabling shows both the schedule and sensitivity panels; disabling hides both.
        if (enable) {
            ivMotionDetection.setImageResource(R.drawable.alarmmangement_btn_on);
            llMotionDetectionAlarmProgram.setVisibility(View.VISIBLE);
            llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
        } else {
            ivMotionDetection.setImageResource(R.drawable.alarmmangement_btn_off);
            llMotionDetectionAlarmProgram.setVisibility(View.GONE);
            llMotionDetectionSensitivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSensitivity(int sensitivity) {
        // Maps a 0 to 100 percentage to a bar stop by thresholds of 20: 55 falls in the >= 40 band
        // and gives 2, 100 or more gives 5, and anything under 20, including negatives, gives 0.
        int sensitivityDeal;
        if (sensitivity >= 100) {
            sensitivityDeal = 5;
        } else if (sensitivity >= 80) {
            sensitivityDeal = 4;
        } else if (sensitivity >= 60) {
            sensitivityDeal = 3;
        } else if (sensitivity >= 40) {
            sensitivityDeal = 2;
        } else sensitivityDeal = (sensitivity >= 20) ? 1 : 0;
        customSeekBar.setProgress(sensitivityDeal);
    }

    @Override
    public void showSchedule(List<QvDevicePIRConfigInfo.Schedule> list) {
        // configInfo is replaced on every call, but the adapter is built only from the first list;
        // later calls just redraw it.
        configInfo = list;
        if (adapter == null) {
            adapter = new PIRAlarmProgramAdapter(this, list);
            rvList.setAdapter(adapter);
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            adapter.setItemClickListener(this::showTimePickView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSaveSuccess() {
        showMessage(R.string.operation_success);
    }
}

/*
 * Edits the recording schedule of the current device: a mode chosen in a radio group, and a list
 * of daily time periods shown by VideoProgramAdapter. processLogic asks the presenter for the
 * schedule, which arrives through showVideoType and showTimeSelectView. Tapping a row opens a
 * bottom dialog with two 24-hour pickers that edits that entry of timeList in place. Save converts
 * the list with toWireList and passes it to the presenter together with the current mode.
 */
package com.taltalia.eye.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.adapter.VideoProgramAdapter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceVideoProgramContract;
import com.taltalia.eye.device.manage.model.DeviceVideoProgramModel;
import com.taltalia.eye.device.manage.presenter.DeviceVideoProgramPresenter;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description : 录像计划
 * Recording mode (0 off, 1 on alarm, 2 always) and, for the recording modes, one time period per
 * day of the week. Save sends both; the presenter closes the screen on success.
 * Opened from DeviceConfigActivity.
 */
public class DeviceVideoProgramActivity extends BaseDeviceActivity<DeviceVideoProgramContract.Presenter>
        implements DeviceVideoProgramContract.View {

    /**
     * These match the scheduleMode values showVideoType receives and the mode passed to
     * setVideoProgramType.
     */
    private static final int MODE_OFF = 0;
    private static final int MODE_ALARM = 1;
    private static final int MODE_ALWAYS = 2;

    private RadioGroup rgMode;
    private View llTime;
    private RecyclerView rvList;

    private VideoProgramAdapter adapter;
    /**
     * The device's own schedule list (see the presenter), edited in place, times as "HH:mm:ss".
     */
    private List<QvDeviceVideoProgramInfo> timeList = new ArrayList<>();
    /**
     * Written only by the radio group listener; this is the mode Save sends.
     */
    private int mode = MODE_OFF;
    /**
     * Picker values of the open dialog. They are fields because the picker and confirm lambdas
     * share and update them, and each new dialog reloads them from its own entry.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    @Override
    public DeviceVideoProgramContract.Presenter createPresenter() {
        return new DeviceVideoProgramPresenter(new DeviceVideoProgramModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_video_program;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_config_record_schedule));
        rgMode = findViewById(R.id.rg_record_mode);
        llTime = findViewById(R.id.ll_record_time);
        rvList = findViewById(R.id.rv_list);
        // The adapter gets this same list object, so later updates must change the list in place
        // rather than replace it.
        adapter = new VideoProgramAdapter(mContext, timeList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_record_alarm) {
                mode = MODE_ALARM;
            } else if (checkedId == R.id.rb_record_always) {
                mode = MODE_ALWAYS;
            } else {
                mode = MODE_OFF;
            }
            // While recording is off the periods are only hidden; they stay in timeList and are
            // still sent on save.
            llTime.setVisibility(mode == MODE_OFF ? View.GONE : View.VISIBLE);
        });
        adapter.setItemClickListener(this::showTimePickView);
        // Save sends a converted copy, so timeList keeps its "HH:mm:ss" times whatever the
        // outcome.
        findViewById(R.id.bt_save).setOnClickListener(v -> getP().setVideoProgramType(mode, toWireList()));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Without a device the screen is finishing (BaseDeviceActivity).
        if (device == null) {
            return;
        }
        getP().getVideoProgram();
    }

    /**
     * An unknown mode (the device's -1 before its info has loaded) shows as off.
     */
    @Override
    public void showVideoType(int scheduleMode) {
        if (scheduleMode == MODE_ALARM) {
            // When the checked button changes, check fires the group's listener, which sets mode
            // and the time panel.
            rgMode.check(R.id.rb_record_alarm);
        } else if (scheduleMode == MODE_ALWAYS) {
            rgMode.check(R.id.rb_record_always);
        } else {
            rgMode.check(R.id.rb_record_off);
        }
    }

    @Override
    public void hideTimeSelectView() {
        llTime.setVisibility(View.GONE);
    }

    @Override
    public void showTimeSelectView(List<QvDeviceVideoProgramInfo> timeList) {
        // clear and addAll keep the list object the adapter holds; assigning a new list would
        // leave the adapter showing the old one.
        this.timeList.clear();
        this.timeList.addAll(timeList);
        adapter.notifyDataSetChanged();
        // Uses the mode already set; if the mode arrives afterwards, its listener sets the panel
        // again.
        llTime.setVisibility(mode == MODE_OFF ? View.GONE : View.VISIBLE);
    }

    /**
     * The device API takes "HH:mm" and adds the seconds itself.
     */
    private List<QvDeviceVideoProgramInfo> toWireList() {
        List<QvDeviceVideoProgramInfo> list = new ArrayList<>();
        // Each entry is copied into a new object, leaving the edited list untouched.
        for (QvDeviceVideoProgramInfo info : timeList) {
            QvDeviceVideoProgramInfo wire = new QvDeviceVideoProgramInfo();
            wire.setDay(info.getDay());
            wire.setType(info.getType());
            // The first five characters drop the seconds, so "08:30:00" becomes "08:30".
            wire.setStartTime(info.getStartTime().substring(0, 5));
            wire.setEndTime(info.getEndTime().substring(0, 5));
            list.add(wire);
        }
        return list;
    }

    /**
     * Time period of one day; the adapter reports the row, which is the list index.
     */
    private void showTimePickView(int position) {
        // A position at or past the list size opens no dialog.
        if (position >= timeList.size()) {
            return;
        }
        final QvDeviceVideoProgramInfo info = timeList.get(position);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);
        // Times are "HH:mm:ss"; the seconds are not shown.
        startHour = Integer.parseInt(info.getStartTime().split(":")[0]);
        startMinute = Integer.parseInt(info.getStartTime().split(":")[1]);
        endHour = Integer.parseInt(info.getEndTime().split(":")[0]);
        endMinute = Integer.parseInt(info.getEndTime().split(":")[1]);

        TimePicker tpStart = layout.findViewById(R.id.tp_start);
        tpStart.setIs24HourView(true);
        tpStart.setCurrentHour(startHour);
        tpStart.setCurrentMinute(startMinute);
        // The listeners record every change, so confirm reads the values last shown. If a picker
        // is never touched, the loaded time stands.
        tpStart.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            startHour = hourOfDay;
            startMinute = minute;
        });
        TimePicker tpEnd = layout.findViewById(R.id.tp_end);
        tpEnd.setIs24HourView(true);
        tpEnd.setCurrentHour(endHour);
        tpEnd.setCurrentMinute(endMinute);
        tpEnd.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            endHour = hourOfDay;
            endMinute = minute;
        });
        TextView tvClear = layout.findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(v -> {
            // Clearing sets an empty period of 00:00 to 00:00, which confirm would itself reject.
            info.setStartTime("00:00:00");
            info.setEndTime("00:00:00");
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        TextView tvConfirm = layout.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> {
            // The end must come strictly after the start, compared in minutes from midnight. For
            // 08:30 to 17:00, 1020 > 510, so it is saved as "08:30:00" and "17:00:00". Equal
            // times, or an end before the start, show a tip and leave the dialog open.
            if (endHour * 60 + endMinute <= startHour * 60 + startMinute) {
                showMessage(R.string.key_video_schedule_time_tip);
                return;
            }
            // Seconds are always written as 00, and Locale.ENGLISH keeps the digits ASCII.
            info.setStartTime(String.format(Locale.ENGLISH, "%02d:%02d:00", startHour, startMinute));
            info.setEndTime(String.format(Locale.ENGLISH, "%02d:%02d:00", endHour, endMinute));
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // The width is set after show, so the bottom dialog spans the full screen width.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}

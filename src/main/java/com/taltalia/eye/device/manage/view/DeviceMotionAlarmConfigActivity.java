/*
 * A screen that shows and edits a device's motion-detection settings through the presenter made in
 * createPresenter. processLogic asks the presenter for the device state and the alarm schedule.
 * The presenter answers through the show methods, which swap switch icons and hide or reveal the
 * sensitivity row, the move-detection row and the schedule list. User actions go back to the
 * presenter: the two switch icons, the sensitivity seek bar index, and a bottom time-picker dialog
 * opened from a schedule entry. The dialog's Clear and Confirm buttons rewrite that entry and send
 * the whole list.
 */
package com.taltalia.eye.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.taltalia.eye.device.manage.adapter.AlarmProgramAdapter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceMotionAlarmConfigContract;
import com.taltalia.eye.device.manage.model.DeviceMotionAlarmConfigModel;
import com.taltalia.eye.device.manage.presenter.DeviceMotionAlarmConfigPresenter;
import com.taltalia.eye.publico.widget.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceMotionAlarmConfigActivity extends BaseDeviceActivity<DeviceMotionAlarmConfigContract.Presenter>
		implements DeviceMotionAlarmConfigContract.View, MotionDetectionSensitivitySeekbar.ResponseOnTouch {
	@BindView(R.id.iv_motion_detection)
	ImageView ivMotionDetection;
	@BindView(R.id.ll_motion_detection)
	LinearLayout llMotionDetection;
	@BindView(R.id.ll_motion_detection_sensitivity)
	LinearLayout llMotionDetectionSensitivity;
	@BindView(R.id.rv_list)
	RecyclerView rvList;
	@BindView(R.id.iv_motion_detection_alarm_program)
	ImageView ivMotionDetectionAlarmProgram;
	@BindView(R.id.ll_motion_detection_alarm_program)
	LinearLayout llMotionDetectionAlarmProgram;
	@BindView(R.id.iv_move_detection)
	ImageView ivMoveDetection;
	@BindView(R.id.ll_move_detection)
	LinearLayout llMoveDetection;
	/**
	 * Found with findViewById in initView rather than bound, so it is null until initView has run.
	 */
	private MotionDetectionSensitivitySeekbar customSeekBar;
	private AlarmProgramAdapter adapter;
	/**
	 * The list last given to showAlarmProgramView. Both dialog buttons send this list to the
	 * presenter.
	 */
	private List<QvDeviceAlarmProgramInfo> infoList;
	/**
	 * These four fields carry picker values between showTimePickView, the picker listeners and
	 * Confirm. They start at 0 (00:00) and keep their last values after a dialog closes.
	 */
	private int startHour = 0;
	private int startMinute = 0;
	private int endHour = 0;
	private int endMinute = 0;

	@Override
	public void setListener() {

	}

	@OnClick({R.id.iv_motion_detection, R.id.iv_move_detection, R.id.ll_motion_detection_alarm_program})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_motion_detection:
				getP().switchMotionDetectionSwitchState();
				break;
			case R.id.iv_move_detection:
				getP().switchMoveDetection();
				break;
			case R.id.ll_motion_detection_alarm_program:
				// isShown is true only when the list and all its ancestors are visible. A visible
				// list collapses with a right arrow, and a hidden one expands with a down arrow.
				if (rvList.isShown()) {
					ivMotionDetectionAlarmProgram.setImageResource(R.drawable.icon_arrowlistright);
					rvList.setVisibility(View.GONE);
				} else {
					ivMotionDetectionAlarmProgram.setImageResource(R.drawable.icon_arrowlistdown);
					rvList.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public DeviceMotionAlarmConfigContract.Presenter createPresenter() {
		// Each presenter gets a fresh model and this activity as its view.
		return new DeviceMotionAlarmConfigPresenter(new DeviceMotionAlarmConfigModel(), this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitlebar(getString(R.string.key_motion_detection));

		customSeekBar = (MotionDetectionSensitivitySeekbar) findViewById(R.id.sensitivitySeekbar);

		// Six labels with text only at the two ends. The four blank middle entries give the bar
		// its in-between positions without captions.
		ArrayList<String> labels = new ArrayList<>();
		labels.add(getString(R.string.key_low));
		labels.add("");
		labels.add("");
		labels.add("");
		labels.add("");
		labels.add(getString(R.string.key_high));

		customSeekBar.initData(labels);
		// Touches on the bar reach onTouchResponse.
		customSeekBar.setResponseOnTouch(this);
	}

	@Override
	public void processLogic() {
		getP().queryDeviceState();
		LogUtil.i("device.getMotionDetectionSensitivity():" + device.getMotionDetectionSensitivity());
		// The device's stored value is shifted down by one before it is shown, so a stored
		// sensitivity of 3 sets progress 2.
		customSeekBar.setProgress(device.getMotionDetectionSensitivity() - 1);

		getP().getAlarmMotionDetectionProgramSchedule();
	}

	@Override
	public void showMotionDetectionSwitchState(boolean isOn) {
		// Switching detection off also hides the schedule row, so no schedule can be edited while
		// it is off.
		if (isOn) {
			ivMotionDetection.setImageResource(R.drawable.alarmmangement_btn_on);
			llMotionDetectionAlarmProgram.setVisibility(View.VISIBLE);
		} else {
			ivMotionDetection.setImageResource(R.drawable.alarmmangement_btn_off);
			llMotionDetectionAlarmProgram.setVisibility(View.GONE);
		}
		// In either state the schedule list is collapsed and its arrow reset, so each state update
		// starts from a closed list.
		ivMotionDetectionAlarmProgram.setImageResource(R.drawable.icon_arrowlistright);
		rvList.setVisibility(View.GONE);
	}

	@Override
	public void showOrHideMotionDetectionAlarm(boolean isShow) {
		// The sensitivity row is visible only when isShow is true and the device supports
		// sensitivity. The other three combinations hide it.
		if (isShow) {
			if (device.getDeviceAbility().isSupportMotionDetectionSensitivity()) {
				llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
			} else {
				llMotionDetectionSensitivity.setVisibility(View.GONE);
			}
		} else {
			llMotionDetectionSensitivity.setVisibility(View.GONE);
		}
	}

	@Override
	public void showOrHideMoveDetection(boolean isShow) {
		llMoveDetection.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showMoveDetectionState(boolean isOn) {
		ivMoveDetection.setImageResource(isOn ? R.drawable.alarmmangement_btn_on : R.drawable.alarmmangement_btn_off);
	}

	@Override
	public void showAlarmProgramView(List<QvDeviceAlarmProgramInfo> infoList) {
		this.infoList = infoList;
		// The first call creates the adapter, attaches it with a vertical linear layout and routes
		// item clicks to showTimePickView. Later calls store the new list and only ask the adapter
		// to redraw.
		if (adapter == null) {
			adapter = new AlarmProgramAdapter(this, infoList);
			rvList.setAdapter(adapter);
			rvList.setLayoutManager(new LinearLayoutManager(mContext));
			adapter.setItemClickListener(this::showTimePickView);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTouchResponse(int index, DeviceMotionAlarmConfigPresenter.Listener listener) {
		// The index is passed on unchanged, together with the seek bar's listener, so the
		// presenter can report back to the bar.
		getP().setMotionDetectionSensitivity(index, listener);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_motion_alarm_config;
	}

	/**
	 * Opens a bottom dialog with start and end pickers preloaded from info. Clear resets the entry
	 * and Confirm writes the picked times; each then sends infoList to the presenter, redraws the
	 * list and closes the dialog.
	 */
	public void showTimePickView(QvDeviceAlarmProgramInfo info) {
		RelativeLayout select_time_period = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_video_program, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(select_time_period);
		// Times are read as colon-separated fields, and any seconds field is ignored: "08:30:00"
		// gives hour 8, minute 30. With a null info the pickers open on the previous values.
		if (info != null) {
			String startTime = info.getStartTime();
			startHour = Integer.parseInt(startTime.split(":")[0]);
			startMinute = Integer.parseInt(startTime.split(":")[1]);
			String endTime = info.getEndTime();
			endHour = Integer.parseInt(endTime.split(":")[0]);
			endMinute = Integer.parseInt(endTime.split(":")[1]);
		}
		TimePicker startTimePicker = (TimePicker) select_time_period
				.findViewById(R.id.tp_start);
		startTimePicker.setCurrentHour(startHour);
		startTimePicker.setCurrentMinute(startMinute);
		startTimePicker.setIs24HourView(true);
		// The fields follow every change the user makes, so Confirm reads the last shown time
		// without querying the pickers.
		startTimePicker
				.setOnTimeChangedListener((view, hourOfDay, minute) -> {
					startHour = hourOfDay;
					startMinute = minute;
				});

		TimePicker endTimePicker = (TimePicker) select_time_period
				.findViewById(R.id.tp_end);
		endTimePicker.setCurrentHour(endHour);
		endTimePicker.setCurrentMinute(endMinute);
		endTimePicker.setIs24HourView(true);
		endTimePicker
				.setOnTimeChangedListener((view, hourOfDay, minute) -> {
					endHour = hourOfDay;
					endMinute = minute;
				});
		TextView tvClear = select_time_period.findViewById(R.id.tv_clear);
		// Clear marks the entry enabled with both times "00:00:00" and sends the list. With a null
		// info it only redraws and closes.
		tvClear.setOnClickListener(v -> {
			if (info != null) {
				info.setEnabled(true);
				info.setStartTime("00:00:00");
				info.setEndTime("00:00:00");
				getP().setAlarmMotionDetectionProgramSchedule(infoList);
			}
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		});

		TextView tvConfirm = select_time_period.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(v -> {
			info.setEnabled(true);
			// Zero-padded to two digits with seconds fixed at zero: hour 8 and minute 5 give
			// "08:05:00".
			info.setStartTime(String.format("%02d", startHour) + ":" + String.format("%02d", startMinute) + ":00");
			String endTimeStr = String.format("%02d", endHour) + ":" + String.format("%02d", endMinute) + ":00";
			// An end of 23:59 is stored as "23:59:59", so a period ending at the picker's last
			// minute reaches the end of the day.
			info.setEndTime(endTimeStr.equals("23:59:00") ? "23:59:59" : endTimeStr);

			getP().setAlarmMotionDetectionProgramSchedule(infoList);
			dialog.dismiss();
			adapter.notifyDataSetChanged();
		});
		Window window = dialog.getWindow();
		// Anchors the dialog to the bottom of the screen with the bottom-dialog animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.BottomDialog_Animation);
		dialog.show();
		// The width is widened after show(), on the window of the dialog now shown.
		setDialogWidth(dialog);
	}

	/**
	 * Widens the dialog to the display width, and only the width; the other window attributes are
	 * written back as read.
	 */
	public void setDialogWidth(Dialog dialog) {
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(p);
	}

}

/*
 * Binds the infrared alarm screen's views. The constructor looks up each view by id in the source
 * view, casts it and stores it in the activity's fields, and routes clicks on the switch image and
 * the timing-alarm label to the activity's onClick. The one-argument constructor uses the activity
 * window's decor view as that source. unbind reverses this, clearing the fields and detaching the
 * click listeners, and it may run only once.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.MotionDetectionSensitivitySeekbar;

public class DevicePIRAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	/**
	 * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
	 */
	private DevicePIRAlarmConfigActivity target;

	/**
	 * Kept only so unbind can remove the click listeners from these two views.
	 */
	private View ivMotionDetectionView;
	private View tvTimingAlarmView;

	public DevicePIRAlarmConfigActivity_ViewBinding(DevicePIRAlarmConfigActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public DevicePIRAlarmConfigActivity_ViewBinding(DevicePIRAlarmConfigActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView throws, naming the field and method, if the layout lacks this id, so
		// the layout must contain every bound id.
		view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
		target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
		ivMotionDetectionView = view;
		// DebouncingOnClickListener drops a click that arrives right after another, so a quick
		// double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.llMotionDetection = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
		target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.llMotionDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram'", LinearLayout.class);
		target.customSeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivitySeekbar, "field 'customSeekBar'", MotionDetectionSensitivitySeekbar.class);
		view = Utils.findRequiredView(source, R.id.tv_timing_alarm, "field 'tvTimingAlarm' and method 'onClick'");
		target.tvTimingAlarm = Utils.castView(view, R.id.tv_timing_alarm, "field 'tvTimingAlarm'", TextView.class);
		tvTimingAlarmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DevicePIRAlarmConfigActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivMotionDetection = null;
		target.llMotionDetection = null;
		target.llMotionDetectionSensitivity = null;
		target.rvList = null;
		target.llMotionDetectionAlarmProgram = null;
		target.customSeekBar = null;
		target.tvTimingAlarm = null;

		ivMotionDetectionView.setOnClickListener(null);
		ivMotionDetectionView = null;
		tvTimingAlarmView.setOnClickListener(null);
		tvTimingAlarmView = null;

		// The base binding is cleared last, after this screen's own fields and listeners.
		super.unbind();
	}
}

/*
 * Connects DeviceMotionAlarmConfigActivity's view fields and its onClick handler to a laid-out
 * view tree, after the parent binding has run. The constructor looks up each required view,
 * type-checks it and stores it in the activity. Three views also get a debouncing listener that
 * forwards to target.onClick: the two switch icons and the schedule header row. Their handles are
 * kept so unbind can detach the listeners. unbind nulls the fields, removes the listeners and then
 * clears the parent; a second call throws.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceMotionAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	/**
	 * Non-null from construction until unbind, and a null value tells unbind that clearing already
	 * happened.
	 */
	private DeviceMotionAlarmConfigActivity target;

	/**
	 * Handles of the three clickable views, kept only so unbind can remove their listeners.
	 */
	private View view7f080339;
	private View view7f08033b;
	private View view7f080346;

	public DeviceMotionAlarmConfigActivity_ViewBinding(DeviceMotionAlarmConfigActivity target) {
		// Binds against the window's decor view, so every view in the activity's window is
		// reachable.
		this(target, target.getWindow().getDecorView());
	}

	public DeviceMotionAlarmConfigActivity_ViewBinding(final DeviceMotionAlarmConfigActivity target,
													   View source) {
		super(target, source);

		this.target = target;

		View view;
		// A missing id throws with this description in its message, and a view of another type is
		// reported by castView, so a layout mismatch stops binding at once.
		view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
		target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
		view7f080339 = view;
		// Repeated taps are ignored until the click being handled has finished, and all three
		// listeners call the same onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// Views with no click handler are only looked up and type-checked; no handle is kept for
		// them.
		target.llMotionDetection = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
		target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.ivMotionDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.iv_motion_detection_alarm_program, "field 'ivMotionDetectionAlarmProgram'", ImageView.class);

		view = Utils.findRequiredView(source, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram' and method 'onClick'");
		target.llMotionDetectionAlarmProgram = Utils.castView(view, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram'", LinearLayout.class);
		view7f080346 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});

		view = Utils.findRequiredView(source, R.id.iv_move_detection, "field 'ivMoveDetection' and method 'onClick'");
		target.ivMoveDetection = Utils.castView(view, R.id.iv_move_detection, "field 'ivMoveDetection'", ImageView.class);
		view7f08033b = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.llMoveDetection = Utils.findRequiredViewAsType(source, R.id.ll_move_detection, "field 'llMoveDetection'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		DeviceMotionAlarmConfigActivity target = this.target;
		// Calling unbind a second time throws here, because target was nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Activity code that uses these fields after unbind sees null.
		target.ivMotionDetection = null;
		target.llMotionDetection = null;
		target.llMotionDetectionSensitivity = null;
		target.rvList = null;
		target.ivMotionDetectionAlarmProgram = null;
		target.llMotionDetectionAlarmProgram = null;
		target.ivMoveDetection = null;
		target.llMoveDetection = null;

		// Detaches the activity's handler so the views can no longer call back into it.
		view7f080339.setOnClickListener(null);
		view7f080339 = null;
		view7f080346.setOnClickListener(null);
		view7f080346 = null;
		view7f08033b.setOnClickListener(null);
		view7f08033b = null;

		// The parent is cleared last, the reverse of the constructor's order.
		super.unbind();
	}
}

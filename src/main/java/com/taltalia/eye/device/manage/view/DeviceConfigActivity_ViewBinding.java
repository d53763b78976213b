/*
 * Binds the device configuration screen's widgets to DeviceConfigActivity fields and routes nine
 * of them to the activity's single onViewClicked handler, using ButterKnife's Utils lookups and
 * DebouncingOnClickListener. The constructor looks up every view in the given root, assigns it to
 * the matching field and, for each clickable one, remembers the view so its listener can be
 * removed later. unbind reverses this: it clears the activity's fields, detaches and forgets each
 * stored listener view, then lets the title bar base binding clear its own views. unbind may run
 * only once per binding.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	/**
	 * Activity whose fields are filled; set to null by unbind, and that null is how a second
	 * unbind is detected.
	 */
	private DeviceConfigActivity target;
	/**
	 * Each of these nine fields keeps one clickable view only so that unbind can call
	 * setOnClickListener(null) on it.
	 */
	private View view2131296492;
	private View view2131296534;
	private View view2131296520;
	private View view2131296644;
	private View view2131296559;
	private View view2131296610;
	private View view2131296490;
	private View view2131296601;
	private View view2131296458;

	/**
	 * Binds against the activity's window decor view, so every id below is searched in the whole
	 * window content.
	 */
	public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * The base class binds first, so the title bar views already exist when this class's fields
	 * are assigned.
	 */
	public DeviceConfigActivity_ViewBinding(final DeviceConfigActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// A required lookup fails with an exception when the id is absent or the view has another
		// type; the quoted text only goes into that error message.
		target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
		// Clickable views are fetched untyped first, so the same View can be both cast into its
		// field and stored for the listener cleanup in unbind.
		view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'llDeviceName' and method 'onViewClicked'");
		target.llDeviceName = Utils.castView(view, R.id.ll_device_name, "field 'llDeviceName'", LinearLayout.class);
		view2131296534 = view;
		// Each of the nine listeners forwards to the same target.onViewClicked, so the activity
		// tells the sources apart by view id. The debouncing base class filters out rapid repeat
		// clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		view = Utils.findRequiredView(source, R.id.tv_control, "field 'tvControl' and method 'onViewClicked'");
		target.tvControl = Utils.castView(view, R.id.tv_control, "field 'tvControl'", TextView.class);
		view2131296601 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
		target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
		view2131296610 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		view = Utils.findRequiredView(source, R.id.tv_push_settings, "field 'tvPushSettings' and method 'onViewClicked'");
		target.tvPushSettings = Utils.castView(view, R.id.tv_push_settings, "field 'tvPushSettings'", TextView.class);
		view2131296644 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		view = Utils.findRequiredView(source, R.id.tv_alarm_settings, "field 'tvAlarmSettings' and method 'onViewClicked'");
		target.tvAlarmSettings = Utils.castView(view, R.id.tv_alarm_settings, "field 'tvAlarmSettings'", TextView.class);
		view2131296520 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		view = Utils.findRequiredView(source, R.id.tv_record_schedule, "field 'tvRecordSchedule' and method 'onViewClicked'");
		target.tvRecordSchedule = Utils.castView(view, R.id.tv_record_schedule, "field 'tvRecordSchedule'", TextView.class);
		view2131296559 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		view = Utils.findRequiredView(source, R.id.tv_advance_settings, "field 'tvAdvanceSettings' and method 'onViewClicked'");
		target.tvAdvanceSettings = Utils.castView(view, R.id.tv_advance_settings, "field 'tvAdvanceSettings'", TextView.class);
		view2131296490 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
		target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
		view2131296492 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		// Unlike the other clickable views, bt_delete is cast to Button, so a different widget
		// type under that id fails here.
		view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
		target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
		view2131296458 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
		// From here on the views are bound without click handling, so unbind only nulls their
		// fields and has no listener to remove.
		target.ivNameArrow = Utils.findRequiredViewAsType(source, R.id.iv_name_arrow, "field 'ivNameArrow'", ImageView.class);
        // Bound as plain View with no cast, so any widget type under this id is accepted.
        target.vDetail = Utils.findRequiredView(source, R.id.v_detail, "field 'vDetail'");
        target.vShare = Utils.findRequiredView(source, R.id.v_share, "field 'vShare'");
        target.vAlarmSettings = Utils.findRequiredView(source, R.id.v_alarm_settings, "field 'vAlarmSettings'");
        target.vRecordSchedule = Utils.findRequiredView(source, R.id.v_record_schedule, "field 'vRecordSchedule'");
        target.vAdvanceSettings = Utils.findRequiredView(source, R.id.v_advance_settings, "field 'vAdvanceSettings'");
        target.vBatter = Utils.findRequiredView(source, R.id.v_batter, "field 'vBatter'");
        target.ivBatter = Utils.findRequiredViewAsType(source, R.id.iv_batter, "field 'ivBatter'", ImageView.class);
        target.tvBatter = Utils.findRequiredViewAsType(source, R.id.tv_batter, "field 'tvBatter'", TextView.class);
        target.llBatter = Utils.findRequiredViewAsType(source, R.id.ll_batter, "field 'llBatter'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		DeviceConfigActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to the view tree, so any later use of
		// these fields in the activity gets null.
		target.tvDeviceName = null;
		target.llDeviceName = null;
		target.tvControl = null;
		target.tvShare = null;
		target.tvPushSettings = null;
		target.tvAlarmSettings = null;
		target.tvRecordSchedule = null;
		target.tvAdvanceSettings = null;
		target.tvDetail = null;
		target.btDelete = null;
		target.ivNameArrow = null;
        target.vDetail = null;
        target.vShare = null;
        target.vAlarmSettings = null;
        target.vRecordSchedule = null;
        target.vAdvanceSettings = null;
        target.vBatter = null;
        target.ivBatter = null;
        target.tvBatter = null;
        target.llBatter = null;

        // The anonymous listeners capture target, so they are detached here as well as forgotten,
        // and the views stop holding a path back to the activity.
        view2131296534.setOnClickListener(null);
		view2131296534 = null;
		view2131296601.setOnClickListener(null);
		view2131296601 = null;
		view2131296610.setOnClickListener(null);
		view2131296610 = null;
		view2131296644.setOnClickListener(null);
		view2131296644 = null;
		view2131296520.setOnClickListener(null);
		view2131296520 = null;
		view2131296559.setOnClickListener(null);
		view2131296559 = null;
		view2131296490.setOnClickListener(null);
		view2131296490 = null;
        view2131296492.setOnClickListener(null);
        view2131296492 = null;
		view2131296458.setOnClickListener(null);
		view2131296458 = null;

		// The base binding is cleared last, after this subclass's own fields and listeners.
		super.unbind();
	}
}

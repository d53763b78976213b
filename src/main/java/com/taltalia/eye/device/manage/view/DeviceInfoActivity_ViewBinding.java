/*
 * Connects DeviceInfoActivity's view fields and its click handler to a laid-out view tree. The
 * two-argument constructor runs the parent binding first. It then looks up each required view in
 * the source tree and stores it in the matching activity field. Clickable views also get a
 * debouncing listener that forwards to target.onViewClicked, and their handles are kept here.
 * unbind uses those handles to detach the listeners, nulls the activity's fields and ends with the
 * parent's unbind. It may run only once.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	/**
	 * Set in the constructor and nulled by unbind, so a null value means the bindings were already
	 * cleared.
	 */
	private DeviceInfoActivity target;

	/**
	 * Fields of this kind keep the clickable views found in the constructor, so unbind can remove
	 * their listeners without looking them up again.
	 */
	private View view7f08031e;
	private View view7f080362;
	private View view7f080363;
	private View view7f080345;
	private View view7f09022f;
	private View view7f090227;
	private View view7f0801ed;
	private View view7f0801e9;
	private View view7f0801e7;
	private View view7f0801eb;
	private View view7f0801ef;

	public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
		// Uses the window's decor view as the root, so any view in the activity's window can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
		// The parent binds its own views from the same source before this class binds any of its
		// fields.
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView throws with this description in its message when the id is absent from
		// the layout, so binding stops at once instead of leaving a null field.
		view = Utils.findRequiredView(source, R.id.device_ll_dev_name, "field 'llDevName' and method 'onViewClicked'");
		// castView checks that the found view really is a RelativeLayout and reports a wrong type
		// here, not at a later use of the field.
		target.llDevName = Utils.castView(view, R.id.device_ll_dev_name, "field 'llDevName'", RelativeLayout.class);
		view7f08031e = view;
		// The debouncing listener ignores further clicks until the current one has been handled,
		// so a quick double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Every clickable view in this binding shares this one handler and passes itself
				// in, so the activity tells the rows apart by the view's id.
				target.onViewClicked(p0);
			}
		});
		// These views are display-only: they are type-checked and stored but get no listener, so
		// no handle is kept and unbind only nulls the field.
		target.llPreviewStream = Utils.findRequiredViewAsType(source, R.id.device_ll_preview_stream, "field 'llPreviewStream'", LinearLayout.class);
		target.llPlaybackStream = Utils.findRequiredViewAsType(source, R.id.device_ll_playback_stream, "field 'llPlaybackStream'", LinearLayout.class);
		target.tvUid = Utils.findRequiredViewAsType(source, R.id.device_tv_uid, "field 'tvUid'", TextView.class);
		target.tvDevName = Utils.findRequiredViewAsType(source, R.id.device_tv_dev_name, "field 'tvDevName'", TextView.class);
		target.tvChannelNum = Utils.findRequiredViewAsType(source, R.id.device_tv_channel_name, "field 'tvChannelNum'", TextView.class);

		// This text view is both a bound field and a click target, so it gets a stored field, a
		// kept handle and a listener.
		view = Utils.findRequiredView(source, R.id.device_tv_preview_stream, "field 'tvPreviewStream' and method 'onViewClicked'");
		target.tvPreviewStream = Utils.castView(view, R.id.device_tv_preview_stream, "field 'tvPreviewStream'", TextView.class);
		view7f080362 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.device_tv_playback_stream, "field 'tvPlaybackStream' and method 'onViewClicked'");
		target.tvPlaybackStream = Utils.castView(view, R.id.device_tv_playback_stream, "field 'tvPlaybackStream'", TextView.class);
		view7f080363 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.device_bt_jump_to_preview, "field 'btJumpToPreview' and method 'onViewClicked'");
		target.btJumpToPreview = Utils.castView(view, R.id.device_bt_jump_to_preview, "field 'btJumpToPreview'", Button.class);
		view7f080345 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llUserAndPwd = Utils.findRequiredViewAsType(source, R.id.device_ll_user_and_pwd, "field 'llUserAndPwd'", LinearLayout.class);
		target.tvUsername = Utils.findRequiredViewAsType(source, R.id.device_tv_username, "field 'tvUsername'", TextView.class);
		target.tvPassword = Utils.findRequiredViewAsType(source, R.id.device_tv_password, "field 'tvPassword'", TextView.class);
		target.llIpDevice = Utils.findRequiredViewAsType(source, R.id.ll_ip_device, "field 'llIpDevice'", LinearLayout.class);
		target.tvDeviceIp = Utils.findRequiredViewAsType(source, R.id.tv_device_ip, "field 'tvDeviceIp'", TextView.class);
		target.tvDevicePort = Utils.findRequiredViewAsType(source, R.id.tv_device_port, "field 'tvDevicePort'", TextView.class);
		target.llDeviceUid = Utils.findRequiredViewAsType(source, R.id.device_ll_uid, "field 'llDeviceUid'", LinearLayout.class);
		target.tvDeviceHttpPort = Utils.findRequiredViewAsType(source, R.id.tv_device_http_port, "field 'tvDeviceHttpPort'", TextView.class);
		target.tvDeviceHttpsPort = Utils.findRequiredViewAsType(source, R.id.tv_device_https_port, "field 'tvDeviceHttpsPort'", TextView.class);

		// These rows are click targets only and have no field in the activity. The handle kept
		// here is the only reference unbind has to them.
		view = Utils.findRequiredView(source, R.id.device_ll_username, "method 'onViewClicked'");
		view7f09022f = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.device_ll_password, "method 'onViewClicked'");
		view7f090227 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_device_ip, "method 'onViewClicked'");
		view7f0801e9 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_device_port, "method 'onViewClicked'");
		view7f0801eb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_device_http_port, "method 'onViewClicked'");
		view7f0801ed = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_device_https_port, "method 'onViewClicked'");
		view7f0801ef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DeviceInfoActivity target = this.target;
		// A second call finds target already null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this the activity's view fields are null, so activity code that touches them after
		// unbind gets a NullPointerException.
		target.llDevName = null;
		target.llPreviewStream = null;
		target.llPlaybackStream = null;
		target.tvUid = null;
		target.tvDevName = null;
		target.tvChannelNum = null;
		target.tvPreviewStream = null;
		target.tvPlaybackStream = null;
		target.btJumpToPreview = null;
		target.llUserAndPwd = null;
		target.tvUsername = null;
		target.tvPassword = null;
		target.llIpDevice = null;
		target.tvDeviceIp = null;
		target.tvDevicePort = null;
		target.llDeviceUid = null;
		target.tvDeviceHttpPort = null;
		target.tvDeviceHttpsPort = null;

		// Removing each listener stops the view from calling back into the activity, and dropping
		// the handle releases the view.
		view7f08031e.setOnClickListener(null);
		view7f08031e = null;
		view7f080362.setOnClickListener(null);
		view7f080362 = null;
		view7f080363.setOnClickListener(null);
		view7f080363 = null;
		view7f080345.setOnClickListener(null);
		view7f080345 = null;
		view7f09022f.setOnClickListener(null);
		view7f09022f = null;
		view7f090227.setOnClickListener(null);
		view7f090227 = null;
		view7f0801e9.setOnClickListener(null);
		view7f0801e9 = null;
		view7f0801eb.setOnClickListener(null);
		view7f0801eb = null;
		view7f0801ed.setOnClickListener(null);
		view7f0801ed = null;
		view7f0801ef.setOnClickListener(null);
		view7f0801ef = null;

		// The parent is cleared last, the reverse of the constructor, where it was bound first.
		super.unbind();
	}
}

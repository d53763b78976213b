/*
 * Binds the static IP screen. The constructor finds each of the nine views by id in the source
 * view, casts it to its field type and stores it in the activity. It then attaches debounced click
 * listeners to the save button, the background layout and sv_window, all calling onViewClicked.
 * unbind clears those fields, removes the three listeners and throws if the binding was already
 * cleared.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceSetStaticIpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	/**
	 * Activity being bound; null after unbind, which makes a repeated unbind throw.
	 */
	private DeviceSetStaticIpActivity target;

	/**
	 * The three clickable views are kept only so unbind can detach their listeners; none has a
	 * field in the activity.
	 */
	private View btSaveView;
	private View llBackgroundView;
	private View svWindowView;

	public DeviceSetStaticIpActivity_ViewBinding(DeviceSetStaticIpActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public DeviceSetStaticIpActivity_ViewBinding(DeviceSetStaticIpActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.rbAutoSet = Utils.findRequiredViewAsType(source, R.id.rb_auto_set, "field 'rbAutoSet'", RadioButton.class);
		target.rbManualSet = Utils.findRequiredViewAsType(source, R.id.rb_manual_set, "field 'rbManualSet'", RadioButton.class);
		target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
		target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
		target.tvSubMask = Utils.findRequiredViewAsType(source, R.id.tv_sub_mask, "field 'tvSubMask'", TextView.class);
		target.tvGateway = Utils.findRequiredViewAsType(source, R.id.tv_gateway, "field 'tvGateway'", TextView.class);
		target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIp'", EditText.class);
		target.etSubMask = Utils.findRequiredViewAsType(source, R.id.et_sub_mask, "field 'etSubMask'", EditText.class);
		target.etGateway = Utils.findRequiredViewAsType(source, R.id.et_gateway, "field 'etGateway'", EditText.class);
		// This view is looked up only to check it exists and attach the listener; the description
		// names the method for the exception raised if the id is missing.
		view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
		btSaveView = view;
		// Debounced, so rapid repeated taps on save reach onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_background, "method 'onViewClicked'");
		llBackgroundView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_window, "method 'onViewClicked'");
		svWindowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DeviceSetStaticIpActivity target = this.target;
		// Guard against running unbind twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rbAutoSet = null;
		target.rbManualSet = null;
		target.rgType = null;
		target.tvIp = null;
		target.tvSubMask = null;
		target.tvGateway = null;
		target.etIp = null;
		target.etSubMask = null;
		target.etGateway = null;

		// Listeners are removed from the views themselves so they no longer hold the activity
		// after unbinding.
		btSaveView.setOnClickListener(null);
		btSaveView = null;
		llBackgroundView.setOnClickListener(null);
		llBackgroundView = null;
		svWindowView.setOnClickListener(null);
		svWindowView = null;

		super.unbind();
	}
}

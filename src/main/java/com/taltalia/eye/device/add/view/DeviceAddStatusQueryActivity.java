/*
 * Shows the outcome of checking whether a device can be added, and lets the user bind it from
 * there. After the base setup, processLogic asks the presenter to query the status. The presenter
 * answers through one of the show* callbacks. Each callback switches the same bound views
 * (querying text, hint, bottom button, reset hint, Lottie view, status badge, type icon) into one
 * screen state and points the bottom button at the next presenter action. deviceAddInfo from the
 * base class supplies the search animation and the config info whose category picks the icon. Bind
 * success, soft-AP offline and direct add each open another activity and finish this one.
 */
package com.taltalia.eye.device.add.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.device.add.model.DeviceAddStatusQueryModel;
import com.taltalia.eye.device.add.presenter.DeviceAddStatusQueryPresenter;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvToastUtil;

public class DeviceAddStatusQueryActivity extends BaseDeviceAddActivity<DeviceAddStatusQueryContract.Presenter>
		implements DeviceAddStatusQueryContract.View {
	@BindView(R.id.iv_status) LottieAnimationView ivStatus;
	@BindView(R.id.tv_querying) TextView tvQuerying;
	@BindView(R.id.tv_hint) TextView tvHint;
	@BindView(R.id.bt_bottom) Button btBottom;
	@BindView(R.id.tv_reset_hint) TextView tvResetHint;
	@BindView(R.id.iv_status_status) ImageView ivStatusStatus;
	@BindView(R.id.iv_device_type_icon) ImageView ivDeviceTypeIcon;

	@Override
	public DeviceAddStatusQueryContract.Presenter createPresenter() {
		// getP() returns this presenter; the activity passes itself as the view that receives the
		// status callbacks.
		return new DeviceAddStatusQueryPresenter(new DeviceAddStatusQueryModel(), this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTransparentTitleBar();
	}

	@Override
	public void processLogic() {
		super.processLogic();
		// Starts the query; the result comes back through one of the View callbacks below, not as
		// a return value.
		getP().queryStatus();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_add_status_query;
	}

	@Override
	public void showQuerying() {
		tvQuerying.setVisibility(View.VISIBLE);
		tvHint.setVisibility(View.GONE);
		btBottom.setVisibility(View.GONE);
		tvResetHint.setVisibility(View.GONE);
		// The search animation loops until a later state hides ivStatus or cancels it in
		// showCannotAddView.
		ivStatus.setAnimation(deviceAddInfo.getLottieSearchRes());
		ivStatus.setRepeatCount(ValueAnimator.INFINITE);
		ivStatus.playAnimation();
		showDeviceType(false);
	}

	@Override
	public void showDeviceBound() {
		tvHint.setText(R.string.sdk_device_bind_by_others);
		showCannotAddView();
	}

	@Override
	public void showDeviceAdded() {
		tvHint.setText(R.string.device_exist);
		showCannotAddView();
	}

	@Override
	public void showDeviceOnline(boolean isSoftAp) {
		Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		tvHint.setText(R.string.key_add_device_online);
		// Passing null binds without a user password; showPasswordError later calls bindDevice
		// again with the typed one.
		btBottom.setOnClickListener(v -> getP().bindDevice(null));
		btBottom.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.key_add);
		// The reset hint is offered only for soft-AP devices; tapping it asks the presenter to
		// re-check the add type with true.
		tvResetHint.setVisibility(isSoftAp ? View.VISIBLE : View.GONE);
		tvResetHint.setOnClickListener(v -> getP().checkDeviceAddType(true));
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
	}

	/**
	 * Toggles three views together: true makes ivStatus INVISIBLE, so its space is kept, and shows
	 * the type icon and badge; false shows ivStatus and makes the icon and badge GONE.
	 */
	private void showDeviceType(boolean show) {
		ivStatus.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		ivDeviceTypeIcon.setVisibility(show ? View.VISIBLE : View.GONE);
		ivStatusStatus.setVisibility(!show ? View.GONE : View.VISIBLE);
	}

	/**
	 * Maps the config category to a type drawable; for example category 7 gives the ipc drawable.
	 * A null config, or a category not listed such as 2, falls through to the generic online
	 * drawable.
	 */
	public int getDeviceAddTypeIcon(DeviceConfigInfo deviceConfigInfo) {
		if (deviceConfigInfo != null) {
			switch (deviceConfigInfo.getCategory()) {
				case 0:
				case 1:
				case 3:
				case 4:
					return R.drawable.device_add_status_type_iot;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					return R.drawable.device_add_status_type_ipc;
				case 5:
				case 11:
					return R.drawable.device_add_status_type_xvr;
			}
		} else {
			LogUtil.i("device category is null");
		}
		return R.drawable.device_add_status_online;
	}

	@Override
	public void showDeviceOffline(boolean isSoftAp) {
		Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
		// An offline soft-AP device skips the hint and goes straight to the reset screen, which
		// replaces this one.
		if (isSoftAp) {
			startActivity(DeviceAddResetActivity.class);
			finish();
		} else {
			tvQuerying.setVisibility(View.GONE);
			tvHint.setVisibility(View.VISIBLE);

			// Separates a device that is offline from a phone that has no network, so the hint
			// names the right cause.
			int resId = QvNetUtil.isNetworkConnected(getContext()) ?
					R.string.sdk_device_offline : R.string.networkerro;

			tvHint.setText(resId);

			btBottom.setText(R.string.general_confirm);
			btBottom.setOnClickListener(v -> finish());
			btBottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showBindSuccess(boolean isQueryStatus) {
		// A bind started from the status query continues to device configuration; otherwise the
		// flow returns to the main screen.
		if (isQueryStatus) {
			startActivity(DeviceAddConfigActivity.class);
			finish();
		} else {
			backToMain();
		}
	}

	@Override
	public void showPasswordError() {
		showMessage(R.string.PASS_ERROR);
		MyDialog2 dialog = new MyDialog2(mContext);
		dialog.setTitle(R.string.key_enter_password);
		// Input is capped at 16 characters, matching the password length hint shown in the field.
		dialog.setEtInputMaxLength(16);
		dialog.setShowOrHideEdit(true);
		dialog.setEditHintText(R.string.key_password_length_hint);
		dialog.setPositiveClickListener(R.string.general_confirm, () -> {
			String deviceDefaultPassword = dialog.getEditText();
			// An empty entry leaves the dialog open and sends nothing; only non-empty text
			// dismisses it and retries the bind.
			if (TextUtils.isEmpty(deviceDefaultPassword)) {
				return;
			}
			dialog.dismiss();
			getP().bindDevice(deviceDefaultPassword);
		});
		dialog.show();
	}

	@Override
	public void showQueryFail() {
		tvHint.setText(R.string.key_ret_connect_service_fail);
		tvHint.setVisibility(View.VISIBLE);
		tvQuerying.setVisibility(View.GONE);
		Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
		btBottom.setText(R.string.key_retry);
		// Retry runs the full status query again.
		btBottom.setOnClickListener(v -> getP().queryStatus());
		btBottom.setVisibility(View.VISIBLE);
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
	}

	@Override
	public void showDeviceAddAble() {
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
		tvHint.setText(R.string.key_add_device_add_directly);
		btBottom.setOnClickListener(v -> getP().bindDevice(null));
		btBottom.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.key_add);
		tvResetHint.setVisibility(View.GONE);
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
	}

	@Override
	public void showChooseConfigWay() {
		QvToastUtil.showS("Currently,Ap configuration is not supported");
	}

	@Override
	public void showDeviceNeverOnline() {
		MyDialog2.Builder.GenerateInfoDialog(this, R.string.key_sdk_device_never_online).show();
	}

	@Override
	public void showDirectAdd() {
		QvRxJavaUtils.Wait(2, () -> {
			// views are unbound once the activity is destroyed
			if (btBottom != null) {
				// Hands the whole deviceAddInfo on under "deviceBindQrCodeInfo" so the next screen
				// continues with the same device.
				startActivity(AddDeviceActivity.class, intent -> intent
						.putExtra("deviceBindQrCodeInfo", deviceAddInfo));
				finish();
			}
		});
	}

	/**
	 * Shared end state for a device bound by others or already added. Unlike the other states, the
	 * type icon is drawn into ivStatus itself, and the badge stays hidden.
	 */
	private void showCannotAddView() {
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.general_confirm);
		btBottom.setOnClickListener(v -> finish());
		btBottom.setVisibility(View.VISIBLE);
		showDeviceType(false);
		// The looping search animation is stopped first so it cannot keep drawing over the icon
		// loaded next.
		ivStatus.cancelAnimation();
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivStatus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 0, any result other than RESULT_CANCELED closes this screen. A cancelled
		// result that carries "type_add" (default 0) sets the default config way and has the
		// presenter apply the add type again.
		if (requestCode == 0) {
			if (resultCode != Activity.RESULT_CANCELED) {
				finish();
				return;
			}
			if (data == null) {
				LogUtil.e("data is null!");
				return;
			}
			int wayType = data.getIntExtra("type_add", 0);
			deviceAddInfo.getDeviceConfigInfo().setConfigDefault(wayType);
			getP().setAddType();
		}
	}
}

/*
 * Lets the user move a device to another Wi-Fi network. The presenter loads the list of networks
 * on first display and on pull-to-refresh. It pushes results back through showWifiList,
 * showRefresh and showCurrentStatus. Tapping a listed network opens a password or confirmation
 * dialog, and the bt_manual button opens a dialog for typing an SSID and password. Both paths end
 * in the presenter's setWifi, and a successful set closes the screen via showSetWifiSuccess. The
 * adapter and showWifiList share one list instance, which is filled in place.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.adapter.DeviceWifiListAdapter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceConfigWifiContract;
import com.taltalia.eye.device.manage.model.DeviceConfigWifiModel;
import com.taltalia.eye.device.manage.presenter.DeviceConfigWifiPresenter;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigWifiActivity extends BaseDeviceActivity<DeviceConfigWifiContract.Presenter>
		implements DeviceConfigWifiContract.View {

	@BindView(R.id.tv_current) TextView tvCurrent;
	@BindView(R.id.rv_list) RecyclerView rvList;
	@BindView(R.id.srl_main) SwipeRefreshLayout srlMain;
	@BindView(R.id.ll_current) LinearLayout llCurrent;
	@BindView(R.id.iv_sign) ImageView ivSign;
	@BindView(R.id.iv_lock) ImageView ivLock;

	private DeviceWifiListAdapter adapter;
	/**
	 * The same list object is handed to the adapter in initView, so it must be changed in place
	 * and never reassigned, or the adapter would keep showing the old list.
	 */
	private List<QvDeviceWifiInfo> list = new ArrayList<>();

	@Override
	public DeviceConfigWifiContract.Presenter createPresenter() {
		return new DeviceConfigWifiPresenter(new DeviceConfigWifiModel(), this);
	}

	@Override public int getLayoutId() {
		return R.layout.activity_device_config_wifi;
	}

	@Override public void initView(Bundle savedInstanceState) {
		setTitlebar(getString(R.string.key_wifi_switch));
		adapter = new DeviceWifiListAdapter(mContext, list);
		rvList.setAdapter(adapter);
		// The adapter is created here, and setListener dereferences it, so initView has to run
		// before setListener.
		rvList.setLayoutManager(new LinearLayoutManager(mContext));
	}

	@Override public void setListener() {
		super.setListener();
		// Pull-to-refresh reloads the list through the presenter, and the spinner is stopped by
		// the presenter calling showRefresh(false).
		srlMain.setOnRefreshListener(() -> getP().getWifiList());
		adapter.setOnItemClickListener(info -> {
			LogUtil.i("info: " + info.toString());
			showChangeWifi(info);
		});
	}

	/**
	 * Starts the first list load once the view and listeners are set up.
	 */
	@Override public void processLogic() {
		super.processLogic();
		getP().getWifiList();
	}

	/**
	 * 显示WIFI列表
	 */
	@Override public void showWifiList(List<QvDeviceWifiInfo> wifiList) {
		// Clear then addAll keeps the adapter's list reference valid. An empty result leaves an
		// empty list.
		list.clear();
		list.addAll(wifiList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示设置成功
	 */
	@Override public void showSetWifiSuccess() {
		showMessage(R.string.key_config_success);
		// The screen closes right after reporting success, so no further list refresh is shown.
		finish();
	}

	@Override public void showRefresh(boolean refresh) {
		srlMain.setRefreshing(refresh);
	}

	/**
	 * An empty or null SSID hides the current-network row with INVISIBLE, which keeps its space in
	 * the layout. A null isEncrypt counts as encrypted, so the lock icon shows unless the value is
	 * explicitly false.
	 */
	@Override public void showCurrentStatus(String wifiSSID, int signStrength, Boolean isEncrypt) {
		if (TextUtils.isEmpty(wifiSSID)) {
			llCurrent.setVisibility(View.INVISIBLE);
		} else {
			llCurrent.setVisibility(View.VISIBLE);
			tvCurrent.setText(wifiSSID);
			DeviceHelper.getInstance().showDeviceSign(signStrength, ivSign);
			ivLock.setVisibility(isEncrypt == null || isEncrypt ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The network's SSID is formatted into the title. Encrypted networks get a dialog with a
	 * password field, and open ones get a plain confirm dialog that passes an empty password.
	 */
	private void showChangeWifi(QvDeviceWifiInfo info) {
		String title = String.format(getString(R.string.key_switch_device_network),info.getSsid());
		if (info.isEncrypt()) {
			MyDialog2 myDialog = new MyDialog2(mContext);
			myDialog.setTitle(title);
			myDialog.setEditHintText(R.string.key_enter_password);
			myDialog.setShowOrHideEdit(true);
			myDialog.setPositiveClickListener(R.string.general_confirm, () -> {
				// An empty password leaves the dialog open and sends nothing; only a non-empty one
				// dismisses it and calls setWifi.
				if (myDialog.getEditText().length()<1){
					return;
				}
				myDialog.dismiss();
				getP().setWifi(info.getSsid(), myDialog.getEditText());
			});
			myDialog.show();
		} else {
			MyDialog2.Builder.GenerateCommonDialog(mContext, title, () -> {
				getP().setWifi(info.getSsid(), "");
			}).show();
		}

	}

	/**
	 * Builds the manual entry dialog in code from two stacked EditTexts, with the password field
	 * masked. Confirm sends nothing when either field is empty and shows general_input_empty
	 * instead, so an open network cannot be entered here with a blank password.
	 */
	private void showInputWifiInfo() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText etSsid = new EditText(mContext);
		etSsid.setTextColor(getResources().getColor(R.color.public_text));
		etSsid.setHintTextColor(getResources().getColor(R.color.public_text_hint));
		etSsid.setHint(R.string.key_ssid);
		EditText etPsw = new EditText(mContext);
		etPsw.setTextColor(getResources().getColor(R.color.public_text));
		etPsw.setHintTextColor(getResources().getColor(R.color.public_text_hint));
		etPsw.setHint(R.string.pwd_register);
		etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		layout.addView(etSsid);
		layout.addView(etPsw);
		new AlertDialog.Builder(mContext)
				.setView(layout)
				.setPositiveButton(R.string.general_confirm, (dialog, which) -> {
					String ssid = etSsid.getText().toString();
					String psw = etPsw.getText().toString();
					if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(psw)) {
						showMessage(R.string.general_input_empty);
					} else {
						getP().setWifi(ssid, psw);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	@OnClick({
			R.id.bt_manual,
	})
	public void onViewClicked(View view) {
		// Only bt_manual is handled; other ids do nothing.
		switch (view.getId()) {
			case R.id.bt_manual:
				showInputWifiInfo();
				break;

			default:
				break;
		}
	}
}

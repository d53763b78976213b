/*
 * Drives the device reset step from the shared add-device info. init shows a hint for the device
 * category. For add type 2, it asks the user to choose a configuration way unless the default way
 * is already 1 or 2. next logs any default way other than 1 or 2 and then always reports the check
 * as successful.
 */
package com.taltalia.eye.device.add.presenter;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.contract.DeviceAddResetContract;
import com.taltalia.qvlib.util.LogUtil;

public class DeviceAddResetPresenter extends BaseDeviceAddPresenter<DeviceAddResetContract.Model, DeviceAddResetContract.View>
	implements DeviceAddResetContract.Presenter {
	public DeviceAddResetPresenter(DeviceAddResetContract.Model model, DeviceAddResetContract.View view) {
		super(model, view);
	}

	@Override
	public void init() {
		if (getDeviceAddInfo().getDeviceConfigInfo() != null) {
			getV().showHint(getDeviceAddInfo().getDeviceConfigInfo().getCategory());
		}

		// Only add type 2 can open the choose-way dialog; other types never reach it.
		if (getAddType() == 2) {
			if (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault() == 1
				|| getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault() == 2) { //配置方式不是 1 或 2 时才弹出选择框
			} else {
				getV().showChooseConfigWay();
			}
		}
	}

	@Override
	public void next() {
		int addType = getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
		// Values 1 and 2 pass silently; anything else, for example 0, is only logged, and the view
		// still moves on through showCheckSuccess.
		if (addType == 1 || addType == 2) {
		} else {
			LogUtil.e("unknown add type: " + getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
		}
		getV().showCheckSuccess();
	}


}

/*
 * Presenter for the reset-hint step of adding a device; it has no logic of its own and only passes
 * its model and view to the base presenter.
 */
package com.taltalia.eye.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.add.contract.DeviceAddResetHintContract;

public class DeviceAddResetHintPresenter extends BasePresenter<DeviceAddResetHintContract.Model, DeviceAddResetHintContract.View>
	implements DeviceAddResetHintContract.Presenter {

	public DeviceAddResetHintPresenter(DeviceAddResetHintContract.Model model, DeviceAddResetHintContract.View view) {
		super(model, view);
	}
}

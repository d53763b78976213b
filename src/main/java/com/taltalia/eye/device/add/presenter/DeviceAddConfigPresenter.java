/*
 * Renames the device being added and finishes its configuration step. The model reports an error
 * code through a callback. On 0, the name is saved locally, a time sync runs if the device needs
 * one, a device-change event is posted and the view shows completion. Any other code is shown as a
 * result.
 */
package com.taltalia.eye.device.add.presenter;

import com.taltalia.eye.device.add.contract.DeviceAddConfigContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;

import org.greenrobot.eventbus.EventBus;

public class DeviceAddConfigPresenter
	extends BaseDevicePresenter<DeviceAddConfigContract.Model, DeviceAddConfigContract.View>
    implements DeviceAddConfigContract.Presenter {
	public DeviceAddConfigPresenter(DeviceAddConfigContract.Model model, DeviceAddConfigContract.View view) {
		super(model, view);
	}

    @Override
    public void modifyDeviceName(final String newDeviceName) {
        // An empty name returns without a loading view or a message.
        if(newDeviceName.length() == 0) return;
        getV().showLoading();
        final Device device = getDevice();
        getM().modifyDeviceName(newDeviceName, errcode -> {
            // The local device is renamed and updated before the view check, so the new name is
            // saved even if the screen has gone.
            if (errcode == 0) {
                device.setDeviceName(newDeviceName);
                device.update();
            }

            if (!isViewAttached()) return;

            getV().hideLoading();
            if (errcode == 0) {
                if (device.isNeedTimeSync()) {
                    DeviceHelper.getInstance().timeSync(device);
                }
                // Subscribers learn that the device with this cid changed, with false as the
                // event's second argument.
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid(), false));
                getV().showConfigCompleted();
            } else {
                // A non-zero code is passed to the view as is.
                getV().showResult(errcode);
            }
        });

    }


}

/*
 * Adds a device from a filled-in card after validating its fields against the local device list.
 * The add runs as one reactive chain: the model checks the bind state, may check the online state,
 * adds the device, and then refreshes the server device list. Any step can end the chain by
 * emitting an error. The last Boolean reaches the observer on the main thread. On success,
 * DeviceManager, the same static store used for the duplicate check, gives the card its stream
 * settings and channel count before the view is told.
 */
package com.taltalia.eye.device.add.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.contract.AddDeviceContract;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.exception.UnsupportDeviceException;
import com.taltalia.eye.publico.manager.DeviceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddDevicePresenter extends BasePresenter<AddDeviceContract.Model, AddDeviceContract.View>
    implements AddDeviceContract.Presenter {

    public AddDevicePresenter(AddDeviceContract.Model model, AddDeviceContract.View view) {
        super(model, view);
    }

    @Override
    public void addDevice(final DeviceCard device) {
        // A failed check has already shown its message, so the method just stops.
        if (!checkDeviceAddInput(device)) return;

        getM()
            .queryDevBindState(device.getuId(), device.isHsCloudDevice(), device.isIpAdd())
            .flatMap(state -> {
                // Bind states 0 and 2 both let the add go on; any other value, for example 1,
                // becomes an error carrying the "bound by others" text and skips the remaining
                // steps.
                if (state == 0 || state == 2) {
                    // 只有非IP添加的云设备才查询在线状态，其余直接视为在线
                    if (device.isQvCloudDevice() && !device.isIpAdd()) {
                        return getM().queryDevOnlineState(device.getuId());
                    } else {
                        // Emitting 1 makes the next step treat the device as online, because that
                        // step only proceeds on state 1.
                        return Observable.just(1);
                    }
                }
                String msg = getContext().getString(R.string.sdk_device_bind_by_others);
                return Observable.error(new Exception(msg));
            })
            .flatMap(state -> {
                // Only 1 reaches addDevice; any other online state becomes the offline error,
                // which goes straight to onCustomError.
                if (state == 1) {
                    return getM().addDevice(device);
                }
                String msg = App.getInstance().getString(R.string.sdk_device_offline);
                return Observable.error(new Exception(msg));
            })
            .flatMap(b -> getM().queryServerDeviceList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomObserver<Boolean>(this,
                    App.getInstance().getString(R.string.device_add_device_success)) {
                @Override
                public void onCustomNext(Boolean aBoolean) {
                    super.onCustomNext(aBoolean);
                    // Preview and playback streams are stored for the uid only when the refresh
                    // reports true, but the success view is still shown when it reports false.
                    if (aBoolean) {
                        DeviceManager.modifyDevPreviewStream(device.getuId(), device.getPreviewStream());
                        DeviceManager.modifyDevPlaybackStream(device.getuId(), device.getPlaybackStream());
                    }

                    // The channel count is copied from the stored device with this uid, when one
                    // exists, so the success view gets the card with that count filled in.
                    Device device1 = DeviceManager.getDevice(device.getuId());
                    if (device1 != null) {
                        device.setChannelNum(device1.getChannelNum());
                    }

                    if (isViewAttached())  getV().showAddDeviceSucceedView(device);
                }

                @Override
                public void onCustomError(Throwable error) {
                    super.onCustomError(error);
                    if (!isViewAttached()) return;
                    // Only an unsupported-device error gets its own view here; other errors are
                    // left to the base observer's handling.
                    if (error instanceof UnsupportDeviceException) {
                        getV().showAddUnsupportedDeviceView();
                    }
                }
            });
    }

    /**
     * Returns false after showing the message for the first check that fails. Cloud devices need
     * an auth code, other devices need a username and a password, and a uid equal to an existing
     * device's cid is rejected as a duplicate.
     */
    private boolean checkDeviceAddInput(DeviceCard deviceCard){
        String name = deviceCard.getDevName();
        if (TextUtils.isEmpty(name)) {
            getV().showMessage(R.string.input_device_name);
            return false;
        }

        String uid = deviceCard.getuId();
        if (TextUtils.isEmpty(uid)) {
            getV().showMessage(R.string.device_input_cloud_id);
            return false;
        }

        if (deviceCard.isQvCloudDevice()) {
            if (TextUtils.isEmpty(deviceCard.getOutAuthCode())) {
                getV().showMessage(R.string.device_input_auth_code);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(deviceCard.getUsername())) {
                getV().showMessage(R.string.input_username);
                return false;
            }

            if (TextUtils.isEmpty(deviceCard.getPassword())) {
                getV().showMessage(R.string.input_pwd);
                return false;
            }
        }

        // The uid is known to be non-empty at this point, so equals is called on a real string and
        // is compared with each stored device's cid.
        for (Device device : DeviceManager.getDeviceList()) {
            if (deviceCard.getuId().equals(device.getCid())){
                getV().showMessage(R.string.device_exist);
                return false;
            }
        }
        return true;
    }

}

/*
 * Drives the device settings screen: it shows the device name, sets the visibility of the settings
 * entries from the device's bind, share and model state, and handles deleting and renaming the
 * device. queryCurrentState draws the entries once from the current device, then asks DeviceHelper
 * to check the bind state and draws them again when that check calls back. Renaming writes the new
 * name into the device and each of its channels before the view is touched.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceConfigContract;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.share.helper.ShareHelper;
import com.taltalia.qvlib.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class DeviceConfigPresenter extends BaseDevicePresenter<DeviceConfigContract.Model, DeviceConfigContract.View> implements DeviceConfigContract.Presenter {

    public DeviceConfigPresenter(DeviceConfigContract.Model model, DeviceConfigContract.View view) {
        super(model, view);
    }

    /**
     * 查询当前设置状态
     */
    @Override
    public void queryCurrentState() {
        getV().showName(getDevice().getDeviceName());
        showAllInfo();
        // The view's activity is cast to BaseActivity, so the view must be hosted by one.
        DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), getDevice(), () -> {
            LogUtil.i("check");
            // The callback can run after the screen is detached; redrawing is skipped then.
            if(!isViewAttached()) {
            	return;
            }
            showAllInfo();
        });
    }

    @Override
    public void deleteDevice() {
        getV().showLoading();
        getM().deleteDevice(getSimpleLoadListener(errorCode -> {
            // Zero means success; any other code is shown as an error with the delete-failed
            // message.
            if (errorCode == 0) {
                getV().showDeleteSuccess();
            } else {
                getV().showError(errorCode, R.string.delete_failed);
            }
        }));
    }

    @Override
    public void modifyDeviceName(final String name) {
        // An empty name stops here without calling the model; name must not be null.
        if (name.length() == 0){
            showInputEmpty();
            return;
        }
        getV().showLoading();
        final Device device = getDevice();
        // This callback does not go through getSimpleLoadListener, so it checks attachment and
        // hides the loading itself.
        getM().modifyDeviceName(name, resultCode -> {
            // The device and channel updates happen before the attachment check, so a successful
            // rename is stored even when the screen is gone.
            if (resultCode == 0) {
                device.setDeviceName(name);
                device.update();
                if (device.isHaveMultiChannel()) {
                    // Channel names are numbered from 1: renaming to "Cam" with two channels gives
                    // "Cam:1" and "Cam:2".
                    for (int i = 1; i <= device.getChannelList().size(); i++) {
                        Channel channel = device.getChannelList().get(i - 1);
                        channel.setChanName(name + ":" + i);
                        channel.update();
                    }
                } else {
                    // A single-channel device gets the plain name with no suffix.
                    Channel channel = device.getOnlyChannel();
                    channel.setChanName(name);
                    channel.update();
                }
            }
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (resultCode == 0) {
                // The change event and the new name on screen go out only on success; any other
                // code is shown through showResult.
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid(),false));
                getV().showName(device.getDeviceName());
            } else {
                getV().showResult(resultCode);
            }
        });
    }

    /**
     * 展示所有信息
     */
    private void showAllInfo() {
        setControlStatus();//视频设置
        setAlarmStatus();//移动侦测
        setRecordStatus();//录像列表
        setAdvanceStatus();//高级设置
        setDetailStatus();//设备详情
    }

    /**
     * 设备名称
     */
    private void setNameStatus() {
        // The name is editable only for a bound device that is not in local mode.
        if (getDevice().isBindDevice() && !getDevice().isLocalMode()) {
            getV().showNameStatus(true);
        } else {
            getV().showNameStatus(false);
        }
    }

    /**
     * 控制
     */
    private void setControlStatus() {
        Device device = getDevice();
        // Slot 1 is hidden for any model other than 2 before share and bind are looked at; for
        // model 2 it needs a bound, unshared device.
        if (getDevice().getDeviceModel() != 2) {
            getV().showOrHideView(1, false);
            return;
        }
        if (!device.isShareDevice() && device.isBindDevice()) {
            getV().showOrHideView(1, true);
        } else {
            getV().showOrHideView(1, false);
        }
    }

    /**
     * 分享
     */
    private void setShareStatus() {
        Device device = getDevice();
        // Visibility follows ShareHelper.isCanShare for this device.
        getV().showOrHideView(2, ShareHelper.isCanShare(device));
    }

    private void setPushStatus() {
        Device device = getDevice();
        // The permission check runs first, so a shared device without alarm permission stays
        // hidden; otherwise slot 3 needs a bound device, not in local mode, with an add type other
        // than 4.
        if (device.isShareDevice() && !device.getDevicePermissionInfo().allowAlarm()) {
            getV().showOrHideView(3, false);
        } else if (device.isBindDevice() && !device.isLocalMode() && device.getAddType() != 4) {
            getV().showOrHideView(3, true);
        } else {
            getV().showOrHideView(3, false);
        }
    }

    private void setAlarmStatus() {
        Device device = getDevice();
        // Slot 4 needs a bound, unshared device of model 2.
        if (device.isShareDevice() || !device.isBindDevice()) {
            getV().showOrHideView(4, false);
        } else if (device.getDeviceModel() != 2){
            getV().showOrHideView(4, false);
        } else {
            getV().showOrHideView(4, true);
        }
    }


    private void setRecordStatus() {
        Device device = getDevice();
        // Slot 5 has the same conditions as slot 4 and is also hidden when the ability reports
        // alarm-only recording.
        if (device.isShareDevice() || !device.isBindDevice() || device.getDeviceModel() != 2||device.getDeviceAbility().isOnlyAlarmRecord()) {
            getV().showOrHideView(5, false);
        } else {
            getV().showOrHideView(5, true);
        }
    }

    /**
     * 高级设置
     */
    private void setAdvanceStatus(){
        // Slots 6 and 7 follow the bind flag alone.
        if(!getDevice().isBindDevice()){
            getV().showOrHideView(6,false);
        }else{
            getV().showOrHideView(6,true);
        }
    }

    private void setDetailStatus(){
        if(!getDevice().isBindDevice()){
            getV().showOrHideView(7,false);
        }else{
            getV().showOrHideView(7,true);
        }
    }

    private void setDeleteStatus() {
        // Slot 8 is hidden in local mode and shown otherwise.
        if (getDevice().isLocalMode()) {
            getV().showOrHideView(8, false);
        } else {
            getV().showOrHideView(8, true);
        }
    }

    private void setBatterStatus() {
        Device device = getDevice();
        // Slot 9 is hidden whatever the device state.
        getV().showOrHideView(9, false);
    }



}

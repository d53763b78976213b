/*
 * Decides which rows of the advanced settings screen are visible from the current device's share,
 * bind, model and ability flags, and handles the actions those rows start: talk mode changes, time
 * sync and Wi-Fi reconfiguration. Each visibility check reads getDevice() afresh and passes a slot
 * index and a boolean to the view's showOrHideView, so the view owns the mapping from index to
 * row. queryCurrentState refreshes slots 0, 2 and 4 in that order.
 */
package com.taltalia.eye.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceAdvanceConfigContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.util.DeviceTypeUtil;

import org.greenrobot.eventbus.EventBus;

public class DeviceAdvanceConfigPresenter extends BaseDevicePresenter<DeviceAdvanceConfigContract.Model, DeviceAdvanceConfigContract.View> implements DeviceAdvanceConfigContract.Presenter {

    public DeviceAdvanceConfigPresenter(DeviceAdvanceConfigContract.Model model, DeviceAdvanceConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void queryCurrentState() {
        setModifyStatus();//修改设备密码
        setWifiConfigStatus();
        setTimeSynStatus();
    }

    private void setDeviceThumbnail() {
        // Slot 6 is shown only when the device does not report multiple channels.
        getV().showOrHideView(6, !getDevice().isHaveMultiChannel());
    }

    @Override
    public void setTalkMode(int mode) {
        // The model call comes first, and the view is then given the talk mode read back from the
        // device, so the screen shows the device object's value rather than the mode argument; the
        // change event carries the device cid and false and goes to any EventBus subscribers.
        getM().setTalkMode(mode);
        //设置talkmode
        getV().showTalkMode(getDevice().getTalkMode());
        EventBus.getDefault().post(new MessageDeviceChangeEvent(getDevice().getCid(),false));
    }

    @Override
    public void timeSync() {
        getV().showLoading();
        // The listener passes every error code to showResult, zero included.
        getM().timeSync(getSimpleLoadListener(errorCode -> getV().showResult(errorCode)));
    }

    @Override
    public void wifiConfig() {
        Device device = getDevice();
        // Config info is looked up by device type first; only when the type is empty or has no
        // entry does the lookup fall back to the device category, and in that case the alias is
        // overwritten with the device's name, which then becomes the add-info type below.
        DeviceConfigInfo deviceConfigInfo = null;
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        if (!TextUtils.isEmpty(device.getDeviceType())) {
            deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(device.getDeviceType());
        }
        if (deviceConfigInfo == null) {
            deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(device.getDeviceCategory());
            deviceConfigInfo.setAlias(device.getDeviceName());
        }
        // The cid serves as both the AP password and the uid of the add info.
        deviceAddInfo.setApPassword(device.getCid());
        deviceAddInfo.setUid(device.getCid());
        deviceAddInfo.setAuthCode(device.getDefaultOutAuthCode());
        deviceAddInfo.setType(deviceConfigInfo.getAlias());
        deviceAddInfo.setDeviceConfigInfo(deviceConfigInfo);
        getV().showWifiConfig(deviceAddInfo);

    }

    private void setModifyStatus(){
        Device device = getDevice();
        // Slot 0 is shown only for a device that is bound and not shared; a shared or unbound
        // device hides it.
        if(!device.isShareDevice()&&device.isBindDevice()){
            getV().showOrHideView(0,true);
        }else{
            getV().showOrHideView(0,false);
        }
    }

    private void setUnlockStatus(){
        // Slot 1 needs both unlock support in the device ability and a bound device.
        getV().showOrHideView(1, getDevice().getDeviceAbility().isSupportUnlock()&&getDevice().isBindDevice());
    }

    private void setWifiConfigStatus(){
        Device device = getDevice();
        // Slot 2 has the same bind and share rule as slot 0 and also needs the ability to report
        // Wi-Fi info support.
        if(!device.isShareDevice()&&device.isBindDevice()&&device.getDeviceAbility().isSupportWifiInfo()){
            getV().showOrHideView(2,true);
        }else{
            getV().showOrHideView(2,false);
        }
    }

    private void setTalkStatus(){
        // When slot 3 is shown the current talk mode is pushed along with it; when hidden, no talk
        // mode is sent.
        if(getDevice().getDeviceAbility().isSupportTwoWayTalk()&&getDevice().isBindDevice()){
            getV().showOrHideView(3,true);
            getV().showTalkMode(getDevice().getTalkMode());
        }else{
            getV().showOrHideView(3,false);
        }
    }

    private void setTimeSynStatus(){
        Device device = getDevice();
        // Slot 4 is hidden for device model 3 as well as for shared or unbound devices.
        if(!device.isShareDevice()&&device.isBindDevice()&&device.getDeviceModel()!= 3) {
            getV().showOrHideView(4, true);
        }else{
            getV().showOrHideView(4, false);
        }
    }

    private void setShortcutSetting(){}
}

/*
 * Supplies the add-device flow with Observables for bind state, online state, abilities and
 * channel count, adding a device, and a server device-list check. Each call is delegated to the
 * SdkDeviceCoreHelper singleton. Only queryDevBindState and queryServerDeviceList add logic of
 * their own: one returns a fixed value in some cases, and the other maps the result to a boolean.
 */
package com.taltalia.eye.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.contract.AddDeviceContract;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class AddDeviceModel extends BaseModel implements AddDeviceContract.Model {
    @Override
    public Observable<Integer> queryDevBindState(String uid,boolean isLanDev, boolean isCheckBound) {
        // When isCheckBound is true or the app is in no-login mode, no SDK call is made and the
        // stream emits the fixed value 2. Otherwise the helper supplies the bind state, with the
        // LAN flag passed through unchanged.
        if (isCheckBound || AppVariate.isNoLoginMode())//不需要判断是否绑定以及新手用户
            return Observable.just(2);
        return SdkDeviceCoreHelper.getInstance().queryDevBindState(uid,isLanDev);
    }

    @Override
    public Observable<Integer> queryDevOnlineState(String uid) {
        return SdkDeviceCoreHelper.getInstance().queryDevOnlineState(uid);
    }

    @Override
    public Observable<DeviceCard> queryDevAbilityAndChannelNum( DeviceCard device) {
        return SdkDeviceCoreHelper.getInstance().queryDevAbilityAndChannelNum(device);
    }

    @Override
    public Observable<Boolean> addDevice(DeviceCard device) {
        return SdkDeviceCoreHelper.getInstance().addDevice(device);
    }

    @Override
    public Observable<Boolean> queryServerDeviceList() {
        // Both query flags are passed as false. The device list itself is discarded, and the
        // Observable emits true only when the result's local return code equals 200010, and false
        // for any other code.
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).map(new Function<AppComResult<List<Device>>, Boolean>() {
            @Override
            public Boolean apply(AppComResult<List<Device>> result) throws Exception {
                int ret = result.getLocalRet();
                return ret == 200010;
            }
        });
    }

}

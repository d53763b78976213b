/*
 * Delegates bind-state queries and device adds to SdkDeviceCoreHelper, returning each result as an
 * Observable.
 */
package com.taltalia.eye.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.contract.SelectImportDeviceContract;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import io.reactivex.Observable;

public class SelectImportDeviceModel extends BaseModel implements SelectImportDeviceContract.Model {

    @Override
    public Observable<Integer> queryDevBindState(String uid, boolean isLanDev, boolean isCheckBound) {
        // Unlike AddDeviceModel, no-login mode does not short-circuit here. Only an isCheckBound
        // of true yields the fixed value 2 without an SDK call; otherwise the uid and LAN flag go
        // to the helper.
        if (isCheckBound) {//不需要判断是否绑定
            return Observable.just(2);
        }
        return SdkDeviceCoreHelper.getInstance().queryDevBindState(uid, isLanDev);
    }

    @Override
    public Observable<Boolean> addDevice(DeviceCard device) {
        return SdkDeviceCoreHelper.getInstance().addDevice(device);
    }

}

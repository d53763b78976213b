/*
 * Loads the device list for a channel-selection screen through the SDK helper and moves delivery
 * to the Android main thread, the same query the device management model makes.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceListModel;
import com.taltalia.eye.device.manage.contract.SelectChannelContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SelectChannelModel extends BaseDeviceListModel implements SelectChannelContract.Model {

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean isFirst) {
        // isFirst is passed through unchanged.
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(isFirst)
                .observeOn(AndroidSchedulers.mainThread());
    }

}

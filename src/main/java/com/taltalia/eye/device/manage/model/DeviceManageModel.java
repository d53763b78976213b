/*
 * Supplies the data for a device management list: it loads the device list through the SDK helper
 * with results delivered on the Android main thread, deletes a device through the device helper,
 * and builds the operation menu for one device, whose entries depend on login mode and the
 * device's share, cloud and IP-add flags.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceListModel;
import com.taltalia.eye.device.manage.contract.DeviceManageContract;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageModel extends BaseDeviceListModel implements DeviceManageContract.Model {
    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean isFirst) {
        // observeOn moves delivery to the main thread, so subscribers can touch views directly;
        // isFirst is passed through unchanged.
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(isFirst)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<AppComResult> deleteDevice(Device device) {
        return DeviceHelper.deleteDevice(device);
    }

    @Override
    public List<DeviceOperationItem> getDeviceOperationItemList(Device device) {
        // Each action keeps a fixed id from 0 to 4, so a skipped entry leaves a gap: for a shared
        // device the list holds ids 0, 3 and 4.
        List<DeviceOperationItem> itemList = new ArrayList<>();

        itemList.add(new DeviceOperationItem(0,
                R.drawable.device_icon_operation_preview, R.string.real_preview_menu));

        // Sharing appears only when not in no-login mode, for a device that is not itself shared,
        // and when the add type is not 5.
        if (!AppVariate.isNoLoginMode() && !device.isShareDevice() && device.getAddType() != 5) {
            itemList.add(new DeviceOperationItem(1,
                    R.drawable.device_icon_operation_share, R.string.device_share));
        }
        // Remote configuration is hidden for shared devices, cloud devices and devices added by
        // IP.
        if (!device.isShareDevice() && !device.isHsCloudDevice()  && !device.isIpAdd()) {
            itemList.add(new DeviceOperationItem(2,
                    R.drawable.device_icon_operation_remote_configuration, R.string.device_remote_configuration));
        }
        itemList.add(new DeviceOperationItem(3,
                R.drawable.device_icon_operation_device_detail, R.string.device_info));
        itemList.add(new DeviceOperationItem(4,
                R.drawable.device_icon_operation_delete_device, R.string.device_delete));

        return itemList;
    }
}

/*
 * Model side of the add flow; initData hands it the add info and add type.
 */
package com.taltalia.eye.device.add.common;

import com.velvelix.mvpart.mvp.IModel;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

public interface IDeviceAddModel extends IModel {
    void initData(DeviceAddInfo deviceAddInfo, int addType);
}

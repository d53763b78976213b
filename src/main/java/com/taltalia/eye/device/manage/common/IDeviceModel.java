/*
 * Lets a presenter hand a model the device, channel and connect mode it works on.
 */
package com.taltalia.eye.device.manage.common;

import com.velvelix.mvpart.mvp.IModel;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;

public interface IDeviceModel extends IModel {
    void initData(Device device, Channel channel, int deviceConnectMode);
}

/*
 * Exposes the device, channel and connect mode that a device presenter reads when it is
 * constructed.
 */
package com.taltalia.eye.device.manage.common;

import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;

public interface IDeviceView extends IView {
    Device getDevice();
    Channel getChannel();
    int getDeviceConnectMode();
}

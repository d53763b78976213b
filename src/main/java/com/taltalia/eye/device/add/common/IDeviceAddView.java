/*
 * View side of the add flow. It supplies the add info and add type that presenters read during
 * construction.
 */
package com.taltalia.eye.device.add.common;

import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

public interface IDeviceAddView extends IView {
    DeviceAddInfo getDeviceAddInfo();
    int getAddType();
}

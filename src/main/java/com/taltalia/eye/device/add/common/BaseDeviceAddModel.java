/*
 * Holds the add info and add type that a presenter hands over through initData, with getters and
 * setters for subclasses. These fields are this model's own references, so calling a setter here
 * does not change the presenter's copy, and the reverse is also true.
 */
package com.taltalia.eye.device.add.common;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

public abstract class BaseDeviceAddModel extends BaseModel implements IDeviceAddModel {
    private DeviceAddInfo deviceAddInfo;
    private int addType;

    @Override
    public void initData(DeviceAddInfo deviceAddInfo, int addType) {
        this.deviceAddInfo = deviceAddInfo;
        this.addType = addType;
    }

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    public void setDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
        this.deviceAddInfo = deviceAddInfo;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}

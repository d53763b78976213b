/*
 * Base presenter for the device-add flow. During construction it copies the add info and add type
 * from its view into its own fields and passes the same values to the model through
 * IDeviceAddModel.initData. After that the presenter and model each keep their own fields, and the
 * presenter's setters change only its own copy.
 */
package com.taltalia.eye.device.add.common;

import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;

public abstract class BaseDeviceAddPresenter<M extends IDeviceAddModel, V extends IDeviceAddView>
        extends QvBasePresenter<M, V> implements IDeviceAddPresenter {

    private DeviceAddInfo deviceAddInfo;
    private int addType;

    public BaseDeviceAddPresenter(M m, V v) {
        super(m, v);
        // This runs inside the constructor, so getV() must already return a view whose
        // getDeviceAddInfo and getAddType hold the flow's values.
        initData(getV().getDeviceAddInfo(), getV().getAddType());
    }

    private void initData(DeviceAddInfo deviceAddInfo, int addType) {
        this.deviceAddInfo = deviceAddInfo;
        this.addType = addType;
        // This is the only place where the model receives the values from the presenter; later
        // calls to setDeviceAddInfo or setAddType on the presenter are not passed on.
        getM().initData(deviceAddInfo, addType);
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

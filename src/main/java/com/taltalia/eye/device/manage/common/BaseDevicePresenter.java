/*
 * Base presenter for device screens. At construction it copies the device, channel and connect
 * mode from its view and hands the same values to its model, so presenter, model and view share
 * one target.
 */
package com.taltalia.eye.device.manage.common;

import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;

public abstract class BaseDevicePresenter<M extends IDeviceModel, V extends IDeviceView> extends QvBasePresenter<M, V> implements IDevicePresenter {
    private Device device;
    private Channel channel;
    private int deviceConnectMode;

    public BaseDevicePresenter(M model, V view) {
        super(model, view);
        // Runs after super, so the view and model are already set; with BaseDeviceModel, initData
        // reads the device's cid, so the device must not be null.
        initData(getV().getDevice(),getV().getChannel(),getV().getDeviceConnectMode());
    }

    private void initData(Device device, Channel channel, int deviceConnectMode) {
        this.device = device;
        this.channel = channel;
        this.deviceConnectMode = deviceConnectMode;
        getM().initData(device,channel,deviceConnectMode);
    }

    public Device getDevice() {
        return device;
    }

    public Channel getChannel() {
        return channel;
    }

    public int getDeviceConnectMode() {
        return deviceConnectMode;
    }
}

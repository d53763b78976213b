/*
 * Declares how a device card becomes add-device parameters and how add or list-query error codes
 * become text. SdkDeviceCoreDispatcher forwards its calls to an implementation of this interface.
 */
package com.taltalia.eye.sdk.base.processor;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.sdk.base.entity.param.DeviceAddParam;

/**
 * 设备核心处理器
 */
public interface IDeviceCoreProcessor {

    DeviceAddParam getDeviceAddParam(DeviceCard deviceCard);

    /**
     * 返回添加设备失败信息
     */
    String getRespAddDeviceErrorMsg(int errorCode);

    /**
     * 返回查询设备列表失败信息
     */
    String getRespQueryDeviceListErrorMsg(int errorCode);
}

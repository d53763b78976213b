/*
 * Entry point for device work. It turns a device card into add parameters and a failed list query
 * into text, handing both to a device processor. The nested holder class builds the one instance
 * when getInstance is first called, and the private constructor stops any other instance.
 */
package com.taltalia.eye.sdk.core.dispatcher;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.sdk.base.entity.param.DeviceAddParam;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.processor.IDeviceCoreProcessor;
import com.taltalia.eye.sdk.core.common.SdkConst.SdkProtocol;
import com.taltalia.eye.sdk.qv.processor.QvDeviceCoreProcessor;

/**
 * 设备核心分发器
 */
public class SdkDeviceCoreDispatcher {

    private static class SingletonInstance {
        private static final SdkDeviceCoreDispatcher INSTANCE = new SdkDeviceCoreDispatcher();
    }

    private SdkDeviceCoreDispatcher() {}

    public static SdkDeviceCoreDispatcher getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public DeviceAddParam getDeviceAddParam(DeviceCard deviceCard){
        return getProcessor().getDeviceAddParam(deviceCard);
    }

    public String getRespQueryDeviceListFailMsg(SdkErrorResp sdkErrorResp) {
        // Both the protocol and the return code are read from the error response, so the response
        // must not be null.
        return getProcessorByProtocol(sdkErrorResp.getSdkProtocol()).getRespQueryDeviceListErrorMsg(sdkErrorResp.getRetCode());
    }

    private IDeviceCoreProcessor getProcessor() {
        // Passes 0, the QV protocol value.
        return getProcessorByProtocol(0);
    }

    private IDeviceCoreProcessor getProcessorByProtocol(@SdkProtocol int protocol) {
        // The protocol is not read; any value gives the QV device processor singleton.
        return QvDeviceCoreProcessor.getInstance();
    }
}

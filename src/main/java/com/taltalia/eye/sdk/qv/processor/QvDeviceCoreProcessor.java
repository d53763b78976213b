/*
 * Adapts device data and SDK result codes for the device-management layer: it turns a DeviceCard
 * into add-device parameters and turns error codes into localized messages. Add-device errors go
 * through the shared SDK code table first, while query-list errors always use a generic message
 * with the code appended. Strings are resolved from the application context supplied by
 * SdkBaseUtil.
 */
package com.taltalia.eye.sdk.qv.processor;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.sdk.base.entity.param.DeviceAddParam;
import com.taltalia.eye.sdk.base.processor.IDeviceCoreProcessor;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;

public class QvDeviceCoreProcessor implements IDeviceCoreProcessor {

    private QvDeviceCoreProcessor(){}

    private static class SingletonInstance {
        private static final QvDeviceCoreProcessor INSTANCE = new QvDeviceCoreProcessor();
    }

    public static QvDeviceCoreProcessor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    @Override
    public DeviceAddParam getDeviceAddParam(DeviceCard card) {
        DeviceAddParam param;
        // Cloud devices carry full credentials (username, password, channel count, transparent
        // data); other devices are added with only the external auth code.
        if (card.isHsCloudDevice()) {
            param = new DeviceAddParam(
                    card.getDevName(),
                    card.getuId(),
                    card.getUsername(),
                    card.getPassword(),
                    card.getChannelNum(),
                    card.getTransparentData(),
                    card.getAddType()
            );
        } else {
            param = new DeviceAddParam(
                    card.getDevName(),
                    card.getuId(),
                    card.getOutAuthCode(),
                    card.getAddType()
            );
        }
        return  param;
    }

    @Override
    public String getRespAddDeviceErrorMsg(int code) {
        String retMsgByErrorCode = QvSdkProcessor.getInstance().getRespErrorMsg(code);
        // Used only if the code table yields null or empty text; the result then looks like "<add
        // failure text>(7)" for code 7.
        if (TextUtils.isEmpty(retMsgByErrorCode)) {
            retMsgByErrorCode = getAppContext().getString(R.string.device_add_device_failure) + "(" + code + ")";
        }
        return retMsgByErrorCode;
    }

    @Override
    public String getRespQueryDeviceListErrorMsg(int code) {
        return getAppContext().getString(R.string.device_query_device_list_fail) + " ( " + code + " )";
    }

    private Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }

}

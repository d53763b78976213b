/*
 * Builds JSON-command request bodies for sub-device listing, sub-device visibility and device
 * binding. Each builder fills a content bean, wraps it in an Envelope whose Header carries the
 * command name, FLAG, VERSION and the client and session values from SDKVariates, and passes the
 * Envelope to QvRequestBody with 1. The public getRequestBody(Envelope, int) overload rewrites the
 * session and sequence on an existing envelope.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.json.request.BindDeviceV2Content;
import com.taltalia.qvweb.userauth.bean.json.request.GetSubDeviceListReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.SetSubDeviceVisibilityReqContent;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.Header;

import java.util.ArrayList;
import java.util.List;

public class UserAuthJsonRequestHelper {
    public static final String FLAG = "tdkcloud";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    /**
     * Read each time a header is built, so assigning it changes only requests built afterwards.
     */
    public static String VERSION = "";
    private static final String COMMAND_GET_SUB_DEVICE = "get-subdev-list";
    private static final String COMMAND_SET_SUB_DEVICE_VISIBILITY = "set-subdev-visibility";
    private static final String COMMAND_BIND_DEVICE_V2 = "device-bind-v2";
    /**
     * Shared serializer used by getJsonString.
     */
    private static Gson gson = new Gson();

    public static QvRequestBody getSubDeviceList(List<String> deviceIds) {
        GetSubDeviceListReqContent content = new GetSubDeviceListReqContent();
        content.setDeviceid(deviceIds);
        return getRequestBody(new Envelope<>(initHeader(COMMAND_GET_SUB_DEVICE), content));
    }

    public static QvRequestBody setSubDeviceVisibility(String deviceId, List<QvDeviceAttachmentInfo.SubDevice> subDeviceList) {
        SetSubDeviceVisibilityReqContent content = new SetSubDeviceVisibilityReqContent();
        content.setDuid(deviceId);
        List<SetSubDeviceVisibilityReqContent.ItemsBean> itemsList = new ArrayList<>();
        for (QvDeviceAttachmentInfo.SubDevice subDevice : subDeviceList) {
            SetSubDeviceVisibilityReqContent.ItemsBean itemsBean = new SetSubDeviceVisibilityReqContent.ItemsBean();
            // A null visibility is sent as 0, the same as false.
            itemsBean.setVisible(subDevice.getVisibility() != null && subDevice.getVisibility() ? 1 : 0);
            itemsBean.setParentsubcode(subDevice.getParentCode());
            itemsBean.setSubcode(subDevice.getCode());
            itemsList.add(itemsBean);
        }
        content.setItems(itemsList);
        return getRequestBody(new Envelope<>(initHeader(COMMAND_SET_SUB_DEVICE_VISIBILITY), content));
    }

    public static QvRequestBody bindDeviceV2(QvDevice device, String pin) {
        BindDeviceV2Content content = new BindDeviceV2Content();
        // Encryption type 1 is sent as "sha2-256"; any other value as "plain".
        content.setEncway(device.getTypeOfPwdEncrypted() == 1 ? "sha2-256" : "plain");
        content.setDuid(device.getUmid());
        content.setDevicename(device.getDevName());
        content.setAuthcode(device.getAuthCode());
        // Bind type and reset code are set only for a non-empty pin; otherwise they keep the
        // bean's defaults.
        if (!TextUtils.isEmpty(pin)) {
            content.setBindtype(1);
            content.setResetcode(pin);
        }
        return getRequestBody(new Envelope<>(initHeader(COMMAND_BIND_DEVICE_V2), content));
    }

    private static QvRequestBody getSimpleRequest(String command) {
        // Builds a header-only request whose content is null.
        Envelope<?> request = new Envelope<>(initHeader(command), null);
        return getRequestBody(request);
    }

    private static Header initHeader(String command) {
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID, SDKVariates.APP_ID);
        // SESSION_ID is copied when the header is built, with sequence 0 in the header.
        return new Header(FLAG, VERSION, command, 0, SDKVariates.SESSION_ID, "", client);
    }

    private static QvRequestBody getRequestBody(Envelope<?> request) {
        return new QvRequestBody(request, 1);
    }

    /**
     * Mutates and returns the same envelope. It refreshes the session from SDKVariates and sets
     * the given sequence, so a stored request can be resent with current values.
     */
    public static Envelope getRequestBody(Envelope<?> request, int seq) {
        request.getHeader().setSession(SDKVariates.SESSION_ID);
        request.getHeader().setSeq(seq);
        return request;
    }

    private static String getJsonString(Object object) {
        return gson.toJson(object);
    }

}

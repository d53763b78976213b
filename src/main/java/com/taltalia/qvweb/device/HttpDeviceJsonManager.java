package com.taltalia.qvweb.device;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The JSON CGI commands of battery cameras, door stations and smart-home devices (hardware state,
 * PIR alarm, unlock QR codes, elevator, rooms, lights and switches). They travel exactly like
 * HttpDeviceManager's: one JSON envelope POSTed to the device's own address, set commands
 * emitting the device's error code, queries their content or the error code as an error.
 */
public class HttpDeviceJsonManager {

    private HttpDeviceJsonManager() {
    }

    private static class SingletonHolder {
        private static final HttpDeviceJsonManager instance = new HttpDeviceJsonManager();
    }

    public static HttpDeviceJsonManager getInstance() {
        return SingletonHolder.instance;
    }

    private static HttpDeviceManager http() {
        return HttpDeviceManager.getInstance();
    }

    private static JsonObject params(Object... nameValues) {
        return DeviceRequestHelp.params(nameValues);
    }

    /**
     * get-hardware-info: reply content {"batQuality", "chargeSource", "chargeStatus",
     * "voltmeterTemp"}.
     */
    public Observable<QvDeviceHardwareInfo> getHardwareInfo(QvDevice device) {
        return http().query(device, DeviceRequestHelp.CMD_GET_HARDWARE_INFO, null, QvDeviceHardwareInfo.class);
    }

    /**
     * get-pir-config: reply content {"enable", "sensitivity", "scheduleList": [{"enable", "week",
     * "start", "end"}]}.
     */
    public Observable<QvDevicePIRConfigInfo> getPIRConfig(QvDevice device) {
        return http().query(device, DeviceRequestHelp.CMD_GET_PIR_CONFIG, null, QvDevicePIRConfigInfo.class);
    }

    /**
     * set-pir-config: content as the query's.
     */
    public Observable<Integer> setPIRConfig(QvDevice device, QvDevicePIRConfigInfo info) {
        return http().command(device, DeviceRequestHelp.CMD_SET_PIR_CONFIG, info);
    }

    /**
     * get-unlock-qrcode: reply content {"url", "qrCodeList": [{"qrCodeName", "startTime", "times",
     * "validTime", "qrCodeInfo", "channelList": [{"channelNum", "channelName", "lockList":
     * [{"lockNum", "lockDescribe", "numbers"}]}]}]}.
     */
    public Observable<QvDeviceUnlockQrCodeInfo> getUnlockQrCodeInfo(QvDevice device) {
        return http().query(device, DeviceRequestHelp.CMD_GET_UNLOCK_QRCODE, null, new HttpDeviceManager.ContentReader<QvDeviceUnlockQrCodeInfo>() {
            @Override
            public QvDeviceUnlockQrCodeInfo read(JsonObject content) {
                QvDeviceUnlockQrCodeInfo info = HttpDeviceManager.gson().fromJson(content, QvDeviceUnlockQrCodeInfo.class);
                // gson leaves a list that the reply lacks null; callers expect one
                if (info.getQrCodeList() == null) {
                    info.setQrCodeList(new java.util.ArrayList<QvDeviceUnlockQrCodeInfo.QrCode>());
                }
                return info;
            }
        });
    }

    /**
     * create-unlock-qrcode {"qrCodeName", "startTime", "times", "validTime", "channelList":
     * [{"channelNum", "lockList": [n...]}]}: reply content {"id", "qrCodeInfo"}.
     */
    public Observable<QvDeviceCreateUnlockQrCodeInfoResp> createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info) {
        return http().query(device, DeviceRequestHelp.CMD_CREATE_UNLOCK_QRCODE, info, QvDeviceCreateUnlockQrCodeInfoResp.class);
    }

    /**
     * modify-unlock-qrcode-name {"id", "name"}.
     */
    public Observable<Integer> modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName name) {
        return http().command(device, DeviceRequestHelp.CMD_MODIFY_UNLOCK_QRCODE_NAME, name);
    }

    /**
     * delete-unlock-qrcode {"idList": [...]}.
     */
    public Observable<Integer> deleteUnlockQrCodes(QvDevice device, List<String> ids) {
        return http().command(device, DeviceRequestHelp.CMD_DELETE_UNLOCK_QRCODE,
                params("idList", ids == null ? Collections.<String>emptyList() : ids));
    }

    /**
     * call-elevator {"floor"}.
     */
    public Observable<Integer> callElevator(QvDevice device, int floor) {
        return http().command(device, DeviceRequestHelp.CMD_CALL_ELEVATOR, params("floor", floor));
    }

    /**
     * set-light-status {"status"}: 1 on, 0 off.
     */
    public Observable<Integer> setLightStatus(QvDevice device, int status) {
        return http().command(device, DeviceRequestHelp.CMD_SET_LIGHT_STATUS, params("status", status));
    }

    /**
     * set-alarm-status {"status", "password"}: arms (1) or disarms (0) the alarm; password is the
     * device password (encoded by the caller where the device wants it).
     */
    public Observable<Integer> setAlarmStatus(QvDevice device, int status, String password) {
        return http().command(device, DeviceRequestHelp.CMD_SET_ALARM_STATUS, params("status", status, "password", password));
    }

    /**
     * get-light-info: reply content {"infraredLight", "roomList": [{"id", "name", "lightList":
     * [{"id", "name", "status"}]}]}.
     */
    public Observable<QvDeviceLightInfo> getDeviceLightInfo(QvDevice device) {
        return http().query(device, DeviceRequestHelp.CMD_GET_LIGHT_INFO, null, QvDeviceLightInfo.class);
    }

    /**
     * modify-room-name {"roomList": [{"roomId", "name"}]}.
     */
    public Observable<Integer> modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> list) {
        return http().command(device, DeviceRequestHelp.CMD_MODIFY_ROOM_NAME,
                params("roomList", list == null ? Collections.<QvDeviceModifyRoomName>emptyList() : list));
    }

    /**
     * modify-room-light-name {"lightList": [{"roomId", "lightId", "name"}]}.
     */
    public Observable<Integer> modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> list) {
        return http().command(device, DeviceRequestHelp.CMD_MODIFY_ROOM_LIGHT_NAME,
                params("lightList", list == null ? Collections.<QvDeviceModifyRoomLightName>emptyList() : list));
    }

    /**
     * set-infrared-light {"mode"}: 0 on, 1 off, 2 auto (QvDeviceSDK.INFRARED_LIGHT_MODE_*).
     */
    public Observable<Integer> setInfraredLight(QvDevice device, int light) {
        return http().command(device, DeviceRequestHelp.CMD_SET_INFRARED_LIGHT, params("mode", light));
    }

    /**
     * get-smart-switch: reply content {"switchList": [{"id", "name", "room", "keyList": [{"num",
     * "name", "status"}]}]}.
     */
    public Observable<QvDeviceSmartSwitchInfo> getDeviceSmartSwitchInfo(QvDevice device) {
        return http().query(device, DeviceRequestHelp.CMD_GET_SMART_SWITCH, null, QvDeviceSmartSwitchInfo.class);
    }

    /**
     * modify-smart-switch-name {"id", "num", "name"}.
     */
    public Observable<Integer> modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName name) {
        return http().command(device, DeviceRequestHelp.CMD_MODIFY_SMART_SWITCH_NAME, name);
    }

    /**
     * smart-switch-control {"id", "num", "status"}; error -104 means the switch is offline.
     */
    public Observable<Integer> smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control) {
        return http().command(device, DeviceRequestHelp.CMD_SMART_SWITCH_CONTROL, control);
    }

    /**
     * add-smart-switch {"num"}: a panel with num keys.
     */
    public Observable<Integer> addSmartSwitch(QvDevice device, int num) {
        return http().command(device, DeviceRequestHelp.CMD_ADD_SMART_SWITCH, params("num", num));
    }

    /**
     * delete-smart-switch {"id", "num"}.
     */
    public Observable<Integer> deleteSmartSwitch(QvDevice device, int id, int num) {
        return http().command(device, DeviceRequestHelp.CMD_DELETE_SMART_SWITCH, params("id", id, "num", num));
    }

    /**
     * set-room {"add", "name", "id"}: adds a room named name, or deletes room id.
     */
    public Observable<Integer> addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int id) {
        return http().command(device, DeviceRequestHelp.CMD_ADD_OR_DELETE_ROOM, params("add", isAdd, "name", name, "id", id));
    }

    /**
     * set-subdevice-name {"id", "name"}; error -103 means the name is taken.
     */
    public Observable<Integer> setSubDeviceName(QvDevice device, String id, String name) {
        return http().command(device, DeviceRequestHelp.CMD_SET_SUB_DEVICE_NAME, params("id", id, "name", name));
    }

    /**
     * get-smart-light-list: reply content {"lightList": [{"id", "name", "mode", "delay",
     * "status"}]}.
     */
    public Observable<List<QvSmartLightInfo>> getSmartLightInfo(QvDevice device) {
        return http().queryList(device, DeviceRequestHelp.CMD_GET_SMART_LIGHT_LIST, null, "lightList",
                new TypeToken<List<QvSmartLightInfo>>() {
                }.getType());
    }

    /**
     * set-smart-light-list {"lightList": [...]} (same items as the query).
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> list) {
        return http().command(device, DeviceRequestHelp.CMD_SET_SMART_LIGHT_LIST,
                params("lightList", list == null ? Collections.<QvSmartLightInfo>emptyList() : list));
    }

    /**
     * get-reset-code: the content is read by gson into QvResetInfo (its field names are the wire
     * names).
     */
    public Observable<QvResetInfo> getResetCode(QvDevice device) {
        return http().query(device, DeviceRequestHelp.CMD_GET_RESET_CODE, null, QvResetInfo.class);
    }
}

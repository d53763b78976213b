/*
 * Gathers per-device commands and queries: channels, Wi-Fi setup, PTZ presets, lighting and
 * switches, alarms, recording search, storage formatting and upgrades. Most methods take a
 * QvDevice and return void, giving plain success through SimpleLoadListener or a typed result
 * through LoadListener. The exceptions are checkDeviceConnectable, scanDevices and configWifiByAp,
 * which take no QvDevice, and getStorageFormatProcess and the one-argument getUpgradeProcess,
 * which return an int directly and may throw the checked IOException. Several names are
 * overloaded: setTimeZone, getSmartLightInfo, setSmartLightInfo, setScreenFlipState,
 * getUpgradeProcess and getAlarmEventList.
 */
package com.taltalia.openapi.api;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.io.IOException;
import java.util.List;

/**
 * @function 设备操作接口
 */
public interface QvDeviceInterface {
    //获取所有设备的通道类型
    void getAllChannelType(QvDevice device, LoadListener<List<QvDevice.Channel>> l);

    /**
     * The single-channel counterpart of getAllChannelType; the type for the given channel arrives
     * as an Integer.
     */
    void getChannelType(QvDevice device, int channel, LoadListener<Integer> l);

    void getChannelNum(QvDevice device, LoadListener<Integer> l);

    /**
     * The target is addressed by ip and port instead of a QvDevice, so it can be checked before
     * any device object exists.
     */
    void checkDeviceConnectable(String ip, int port, String user, SimpleLoadListener l);

    void deviceUnlock(QvDevice device, int controlID, int operation, String user, SimpleLoadListener l);

    //新版摄像机配网流程获取Wiffi列表
    void getWifiList(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> l);

    // 获取设备能力集
    void getDeviceAbilityInfo(QvDevice device, LoadListener<QvDeviceAbilityInfo> l);

    //门锁自制指令
    void modifyAuthCode(QvDevice device, String oldCode, String type, String newCode, SimpleLoadListener l);

    void callElevator(QvDevice device, int floor, SimpleLoadListener l);

    /**
     * The isAdd flag picks between adding and deleting, and the same roomName and channelId are
     * passed either way.
     */
    void addOrDeleteRoom(QvDevice device, boolean isAdd, String roomName, int channelId, SimpleLoadListener l);

    void getAttachmentInfo(QvDevice device, LoadListener<QvDeviceAttachmentInfo> l);

    //设置摄像机时区,如果时区包含夏令时
    void setTimeZone(QvDevice device, String timeZone, SimpleLoadListener l);

    //设置摄像机时区,在一些设备中部分时区包含夏令时
    void setTimeZone(QvDevice device, String timeZone, String useDst, SimpleLoadListener l);

    void setSummerTime(QvDevice device, boolean enable, SimpleLoadListener l);

    void setFps(QvDevice device, QvDeviceFpsInfo qvDeviceFpsInfo, int channelId, SimpleLoadListener l);

    /**
     * The PTZ preset methods name presets by String ids, and deletePTZPreset takes a list so that
     * several can be removed in one call.
     */
    void addPTZPreset(QvDevice device, String presetId, SimpleLoadListener l);

    void setPTZPreset(QvDevice device, String presetId, SimpleLoadListener l);

    void getPTZPreset(QvDevice device, LoadListener<List<QvPTZPresetInfo>> l);

    void deletePTZPreset(QvDevice device, List<String> presetId, SimpleLoadListener l);

    void deviceReboot(QvDevice device, SimpleLoadListener l);

    /**
     * This listener form reports progress as an Integer; the overload at
     * getUpgradeProcess(QvDevice) returns an int and throws IOException instead.
     */
    void getUpgradeProcess(QvDevice device, LoadListener<Integer> l);

    /**
     * Takes no device, and the found devices come back as a list of QvDevice.
     */
    void scanDevices(LoadListener<List<QvDevice>> l);

    /**
     * Takes an enable flag and an int limit, while setCryDetection below takes onOff with a level.
     */
    void setCryingDetection(QvDevice device, boolean enable, int onceTimeMaxSeconds, SimpleLoadListener l);

    /**
     * Sends a request object and gets a separate response type,
     * QvDeviceCreateUnlockQrCodeInfoResp, back.
     */
    void createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> l);

    void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName name, SimpleLoadListener l);

    void getDeviceLightInfo(QvDevice device, LoadListener<QvDeviceLightInfo> l);

    void getUnlockQrCodeInfo(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> l);

    /**
     * QR codes are removed by a list of name strings.
     */
    void deleteUnlockQrCodes(QvDevice device, List<String> name, SimpleLoadListener l);

    /**
     * With a channel, this overload yields one QvDeviceSmartLightInfo; the overload without a
     * channel yields a list of QvSmartLightInfo.
     */
    void getSmartLightInfo(QvDevice device, int channel, LoadListener<QvDeviceSmartLightInfo> l);

    void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> l);

    void deviceSetLedState(QvDevice device, boolean status, SimpleLoadListener l);

    /**
     * The list form sets several lights at once; the overload below passes one light's fields
     * separately, including a long updateTime.
     */
    void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> smartLightInfoList, SimpleLoadListener l);

    void setSmartLightInfo(QvDevice device, String name, int brightness, int effectCount, long updateTime, SimpleLoadListener l);

    void setSmartLightMode(QvDevice device, int channel, int mode, int modeValue, SimpleLoadListener l);

    void getNetworkConfig(QvDevice device, LoadListener<QvNetworkConfigInfo> l);

    /**
     * Uses the same QvNetworkConfigInfo type that getNetworkConfig returns.
     */
    void setNetworkConfig(QvDevice device, QvNetworkConfigInfo qvNetworkConfigInfo, SimpleLoadListener l);

    void setScreenFlipState(QvDevice device, int channelID, int state, SimpleLoadListener l);

    //获取Osd信息
    void getDeviceTimeTitle(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> l);

    /**
     * Overload of setScreenFlipState without a channelID.
     */
    void setScreenFlipState(QvDevice device, int state, SimpleLoadListener l);

    void getDeviceSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> l);

    void addSmartSwitch(QvDevice device, int state, SimpleLoadListener l);

    void modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName name, SimpleLoadListener l);

    void smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl qvDeviceSmartSwitchControl, SimpleLoadListener l);

    /**
     * Removal needs both a channelID and a controlChannelID.
     */
    void deleteSmartSwitch(QvDevice device, int channelID, int controlChannelID, SimpleLoadListener l);

    void modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> qvDeviceModifyRoomNameList, SimpleLoadListener l);

    void modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> qvDeviceModifyRoomLightNameList, SimpleLoadListener l);

    void setMoveDetectionInfo(QvDevice device, boolean onOff, SimpleLoadListener l);

    /**
     * Reports the same QvDeviceTimeTitleInfo list type as getDeviceTimeTitle.
     */
    void getFishEyeDeviceOsdInfo(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> l);

    /**
     * The alarm kind is chosen by a String type rather than an int.
     */
    void setAlarmStatus(QvDevice device, int channelId,String type, SimpleLoadListener l);

    void setVideoSwitchState(QvDevice device, int channelId, SimpleLoadListener l);

    void setCryDetection(QvDevice device, boolean onOff, int level, SimpleLoadListener l);

    void getResetInfo(QvDevice device, LoadListener<QvResetInfo> l);

    void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> l);

    /**
     * getUpgradeStatus only reads state into QvDeviceUpgradeStatusInfo; startUpgrade takes no
     * parameters beyond the device and listener.
     */
    void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> l);

    void startUpgrade(QvDevice device, SimpleLoadListener l);

    void setPIRConfig(QvDevice device, QvDevicePIRConfigInfo qvDevicePIRConfigInfo, SimpleLoadListener l);

    /**
     * Reads the same QvDevicePIRConfigInfo type that setPIRConfig writes.
     */
    void getPIRConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> l);

    void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> l);

    /**
     * Takes no QvDevice; the final modifier on the listener parameter is not part of the
     * signature, so implementations need not repeat it.
     */
    void configWifiByAp(String SSID, String K, String type, String accessId,
                        final LoadListener<QvSetWifiRetInfo> l);

    void setWifiInfo(QvDevice device, String ssid, String password, SimpleLoadListener l);

    /**
     * The getter returns a list of QvAlarmOut, but the setter takes one QvAlarmOut per call.
     */
    void getAlarmOutConfig(QvDevice device, LoadListener<List<QvAlarmOut>> l);

    void setAlarmOutConfig(QvDevice device, QvAlarmOut qvAlarmOut, SimpleLoadListener l);

    void getAlarmEventList(QvDevice device, int alarmType, LoadListener<List<QvAlarmEvent>> l);
    /**
     * Same as the overload above, with an extra isAlarmOutID flag.
     */
    void getAlarmEventList(QvDevice device, int alarmType, boolean isAlarmOutID, LoadListener<List<QvAlarmEvent>> l);

    /**
     * Writes a whole list of QvAlarmEvent entries under one int alarmType.
     */
    void setAlarmEventList(QvDevice device, int alarmType, List<QvAlarmEvent> qvAlarmEventList, SimpleLoadListener l);

    //获取录像搜索的Session
    void getRecordSearch(QvDevice device, long timestamp, int channelMask, int streamMask, int fileTypeMask,
                         LoadListener<String> l);
    //录像查询
    void getRecord(QvDevice device, QvSearchParam param, LoadListener<QvSearchMedia> l);

    //个分类录像查询
    void getAlarmRecord(QvDevice device, QvSearchParam param, LoadListener<QvSearchMedia> l);

    /**
     * These preset methods take an int channelMask and an int preset, unlike the PTZ preset
     * methods that use String ids.
     */
    void addPreset(QvDevice device, int channelMask, int preset, SimpleLoadListener l);

    void deletePreset(QvDevice device, int channelMask, int preset, SimpleLoadListener l);

    void checkUnlockPassword(QvDevice device, String password, SimpleLoadListener l);

    void modifyUnlockPassword(QvDevice device, String oldPassword, String newPassword, SimpleLoadListener l);

    void getAlarmProgram(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> l);

    /**
     * The storeId passed here is the same parameter that getStorageFormatProcess takes.
     */
    void formatDeviceStorage(QvDevice device, int storeId, SimpleLoadListener l);

    /**
     * Returns the progress as an int on the calling thread, and callers must handle the checked
     * IOException.
     */
    int getStorageFormatProcess(QvDevice device, int storeId) throws IOException;

    void setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> qvPorgramInfo, SimpleLoadListener l);

    /**
     * Video programs are set per channelId, while setAlarmProgram takes only the device and the
     * list.
     */
    void setVideoProgram(QvDevice device, int channelId, List<QvDeviceVideoProgramInfo> qvVideoInfo, SimpleLoadListener l);

    void setLightStatus(QvDevice device, int status, SimpleLoadListener l);

    void setInfraredLight(QvDevice device, int channelMask, SimpleLoadListener l);

    void setHumanTrace(QvDevice device, boolean onOff, SimpleLoadListener l);

    /**
     * A blocking counterpart of the listener overload; the checked IOException forces callers to
     * catch or declare it.
     */
    int getUpgradeProcess(QvDevice device) throws IOException;

    /**
     * The sub-device is picked by its attachmentID string.
     */
    void setSubDeviceName(QvDevice device, String attachmentID, String name, SimpleLoadListener l);

    void setHumanDetection(QvDevice device, QvAlarmConfig qvHumanDetectionInfo, SimpleLoadListener l);

    /**
     * Takes the same QvAlarmConfig type as setHumanDetection.
     */
    void setMotionDetection(QvDevice device, QvAlarmConfig qvMotionDetectionInfo, SimpleLoadListener l);
}

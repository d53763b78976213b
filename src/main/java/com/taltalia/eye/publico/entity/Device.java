/*
 * Holds one device entry for the app: its identity (cid plus add type), credentials, ports,
 * sharing and permission data, settings, and its channels. An instance is built from a QvDevice,
 * copied from another Device, or filled through setters, and parseQvDevice maps the main
 * connection fields back into a QvDevice. The lookup key is rebuilt by initKey whenever cid,
 * userId or addType change through their setters. Boolean settings are packed as bits in three
 * long fields (property, config and switch state) through the DataUtil and QvDataUtil helpers.
 * Ability, permission and battery objects are created lazily and cached until reset, and save and
 * deleteChannelList also act on every Channel in the list.
 */
package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class Device extends PlayNode {
    // property state
    private static final int PROPERTY_IS_FROM_SHARE = 0;
    /**
     * Bit offsets inside devicePropertyStatus, read and written through getProperty and
     * setProperty; PROPERTY_IS_FROM_SHARE above is bit 0.
     */
    private static final int PROPERTY_IS_BIND_TO_SERVICE = 1;
    private static final int PROPERTY_IS_LAN_MODE = 2;
    //config state
    private static final int CONFIG_ENABLE_MOTION_DETECTION = 0;
    /**
     * Bit offsets inside deviceConfigState, used by the boolean config getters and setters; motion
     * detection above is bit 0.
     */
    private static final int CONFIG_ENABLE_MOVE_DETECTION = 1;
    private static final int CONFIG_ENABLE_VIDEO_SWITCH = 2;
    private static final int CONFIG_ENABLE_SUMMERTIME = 3;
    private static final int CONFIG_ENABLE_SCREEN_FLIP = 4;
    private static final int CONFIG_ENABLE_CRY_DETECTION = 5;
    private static final int CONFIG_ENABLE_HUMAN_DETECTION = 6;
    private static final int CONFIG_ENABLE_HUMAN_TRACE = 7;
    private static final int CONFIG_ENABLE_LED_LIGHT = 8;
    private static final int CONFIG_ENABLE_NEED_TIME_SYNC = 9;

    /**
     * Values of deviceModel; UNKNOWN makes the QvDevice constructor ask QvDeviceHelper to fill in
     * the model.
     */
    public static final int DEVICE_MODEL_UNKNOWN = 0;
    public static final int DEVICE_MODEL_VDP = 1;
    public static final int DEVICE_MODEL_IOT = 2;
    public static final int DEVICE_MODEL_VSU = 3;

    public static final String PERMISSION_INIT = "init";

    //本地设备
    public static final int DEVICE_ADD_TYPE_LAN = 3;
    /**
     * Add-type codes: isLocalMode checks LAN (3), isLanAddType checks LAN_ADD (4) and isIpAdd
     * checks IP_ADD (5). The code also becomes the first part of the key built by initKey.
     */
    public static final int DEVICE_ADD_TYPE_LAN_ADD = 4;
    public static final int DEVICE_ADD_TYPE_LOGIN = 0;
    public static final int DEVICE_ADD_TYPE_NO_LOGIN = 1;
    public static final int DEVICE_ADD_TYPE_IP_ADD = 5;
    public static final int DEVICE_ADD_TYPE_UNKNOWN = -1;
    public static final int DEV_SOURCE_FROM_BIND = 0;//自己绑定
    public static final int DEV_SOURCE_FROM_SHARE = 1;//分享
    /**
     * Values returned by getTalkMode and accepted by setTalkMode, mapped onto bit 2 of
     * deviceSwitchState.
     */
    public static final int MODE_TALK_PUSH = 0;
    public static final int MODE_TALK_FULL_DUPLEX = 1;

    /**
     * Bit offsets inside deviceSwitchState. The preview stream field is two bits wide (offsets 3
     * and 4), which is why the playback stream bit sits at offset 5.
     */
    private static final int DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE = 0;//设备显示类型：0-en50221可显示，1-en50221可不显示
    private static final int DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE = 1;//回放文件列表显示类型：0-0位置显示，1-1位置显示
    private static final int DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX = 2;//对讲模式：0-一键通话，1-全双工
    private static final int DEVICE_SWITCH_STATE_PREVIEW_STREAM = 3;//预览码流首选：00-1码流，01-2码流，10-3码流，11-4码流
    private static final int DEVICE_SWITCH_STATE_PLAYBACK_STREAM = 5;//回放码流首选：0-1码流，1-2码流
    private static final int DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK = 30;//无密码解锁：0-否，1-是
    private static final int DEVICE_SWITCH_STATE_BIOLOGICAL_UNLOCK = 31;//生物识别解锁：0-否，1-是

    public static final String DEV_TYPE_IPC = "IPC";
    public static final String DEV_TYPE_NVR = "NVR";
    public static final String DEV_TYPE_XVR = "XVR";
    public static final String DEV_TYPE_UVR = "UVR";
    public static final String DEVICE_USER_NAME_OF_IP_ADD = "admin";

    /**
     * Composite identifier such as "0_abc", rebuilt by initKey from addType, cid and sometimes
     * userId; setKey overwrites it without that rule.
     */
    private String key;
    protected String cid;
    protected String devPassword;
    /**
     * -1 means no state received yet: updateDevOnlineState accepts any value while it is -1, and
     * isShowOnline counts -1 as online.
     */
    protected int devOnlineState = -1;

    /**
     * Starts at -1, so a device created with the no-arg constructor keys as "-1_..." until
     * setAddType is called.
     */
    protected int addType = DEVICE_ADD_TYPE_UNKNOWN;
    /**
     * Default login name; the QvDevice constructor replaces it only for hs devices.
     */
    protected String devUserName = "adminapp";
    /**
     * Returned by getIp except for IP-added devices with a non-empty cid, where the cid is
     * returned instead.
     */
    private String ip = "127.0.0.1";
    protected int streamPort;
    /**
     * cgi 端口，hs 设备未定义
     */
    protected int cgiPort;
    /**
     * 是否加密,主要针对于ip添加
     */
    protected boolean isEncryptData = true;

    /**
     * 1 by default; a value of 2 makes isHsCloudDevice true, which changes isIotDevice,
     * isQvSingleChannelDevice and isSupportAlarm.
     */
    protected int cloudType = 1;

    protected int deviceModel = DEVICE_MODEL_UNKNOWN;

    private String deviceName;
    private String deviceType;
    private int channelNum;
    private String transparentBaseData;
    private String defaultOutAuthCode;
    /**
     * -1 marks these share values as not received from a QvDevice; isAcceptShare counts a
     * shareStatus of -1 as accepted.
     */
    private int isDefaultOutAuthCode = -1;
    private int shareNum = -1;
    private int shareLimits = -1;
    private String accountId;
    private String memoName;
    private int shareStatus = -1;
    private List<Channel> channelList;
    private String permission;
    private String weekdays;
    private String periods;
    private String authCode;
    /**
     * Built lazily by getDeviceAbility from cid and transparentBaseData, and cleared by
     * resetAbilityInfo so the next read parses again.
     */
    private DeviceAbility deviceAbility;
    /**
     * Built lazily by getDevicePermissionInfo and cached until resetDevicePermissionInfo or
     * setDevicePermissionInfo.
     */
    private DevicePermissionInfo devicePermissionInfo;
    private QvDeviceOnlineStatus status;
    /**
     * Last non-negative value passed in through setStatus, or a value set directly; 0 until then.
     */
    private int showStatus = 0;
    private String userId;
    private String type;
    /**
     * Nullable bit set for the PROPERTY_ flags; null reads as all flags clear and is turned into 0
     * on the first write.
     */
    private Long devicePropertyStatus;
    /**
     * Primitive bit set for the CONFIG_ flags, so unlike the other two states it never needs a
     * null check.
     */
    private long deviceConfigState = 0;
    /**
     * Nullable bit set for the DEVICE_SWITCH_STATE_ offsets; null reads as 0 or false and becomes
     * 0 on the first write.
     */
    private Long deviceSwitchState;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private int crySensitivity;
    private String mac;
    private String currentVersion;
    private String currentVersionReleaseTime;
    private String latestVersion;
    private String latestVersionReleaseTime;
    private String timeZone = "";
    private int upgradeStatus;
    private String sdCardState;
    private int tfCardId;
    private int videoProgram = -1;
    private List<QvDeviceVideoProgramInfo> videoProgramInfo;
    private List<QvDeviceAlarmProgramInfo> alarmProgramInfo;
    private String ssid;
    private int rssi;
    private QvNetworkConfigInfo networkConfigInfo;
    private int infraredLightMode = -1;
    private boolean isConnectInner;
    private DeviceBatterInfo batterInfo;
    private QvDeviceSmartSwitchInfo smartSwitchInfo;
    private String mask;
    private String gateWay;
    private String lanModeId;
    private Integer deviceCategory;

    /**
     * http port，hs 设备未定义
     */
    private int httpPort;
    /**
     * https port，hs 设备未定义
     */
    private int httpsPort;

    public @interface DevSource {
    }

    public Device() {

    }

    /**
     * Copies the identity, credentials, model, permission, category and port fields of another
     * device, then rebuilds the key. It copies neither the channel list, the share counters,
     * cloudType, ip, cgiPort nor deviceSwitchState, so those keep their defaults. The source
     * getters turn null strings into "" in the copy. initKey must run last because the key depends
     * on the copied cid, addType and userId.
     */
    public Device(Device device) {
        this.cid = device.getCid();
        this.devPassword = device.getDevPassword();
        this.addType = device.getAddType();
        this.devUserName = device.getDevUserName();
        this.streamPort = device.getStreamPort();
        this.deviceModel = device.getDeviceModel();
        this.deviceName = device.getDeviceName();
        this.transparentBaseData = device.getTransparentBaseData();
        this.defaultOutAuthCode = device.getDefaultOutAuthCode();
        this.accountId = device.getAccountId();
        this.permission = device.getPermission();
        this.weekdays = device.getWeekdays();
        this.periods = device.getPeriods();
        this.authCode = device.getAuthCode();
        this.userId = device.getUserId();
        this.devicePropertyStatus = device.getDevicePropertyStatus();
        this.deviceConfigState = device.getDeviceConfigState();
        this.deviceCategory = device.getDeviceCategory();
        this.httpPort = device.getHttpPort();
        this.httpsPort = device.getHttpsPort();

        initKey();
    }

    /**
     * Maps a QvDevice into this model. A null argument returns at once, leaving every default in
     * place and key null, which getKey reports as "". Local-mode devices become IP_ADD and take
     * their stream and CGI ports; all others take the add type from AppVariate.getAuthMode.
     */
    public Device(QvDevice qvDevice) {
        if (qvDevice == null) {
            return;
        }
        this.cid = qvDevice.getUmid();
        this.deviceName = qvDevice.getDevName();
        this.devPassword = qvDevice.getPassword();
        this.authCode = qvDevice.getAuthCode();
        this.transparentBaseData = qvDevice.getTransparentBasedata();
        this.defaultOutAuthCode = qvDevice.getDefaultOutAuthcode();
        this.isDefaultOutAuthCode = qvDevice.getIsDefaultOutAuthcode();
        this.shareNum = qvDevice.getShareNum();
        this.shareLimits = qvDevice.getShareLimits();
        this.accountId = qvDevice.getAccountId();
        this.memoName = qvDevice.getMemoName();
        this.shareStatus = qvDevice.getShareState();
        this.permission = qvDevice.getPowers();
        this.periods = qvDevice.getPeriods();
        this.weekdays = qvDevice.getWeekdays();

        this.deviceModel = qvDevice.getDeviceModel();
        this.deviceType = qvDevice.getModel();
        // Forces at least one channel, so a reported count of 0 becomes 1 and the fallback loop
        // below still creates channel 1.
        this.channelNum = Math.max(qvDevice.getChannelNum(), 1);
        this.cloudType = qvDevice.getCloudType();
        if (qvDevice.isHsDevice()) {
            this.devUserName = qvDevice.getUsername();
        }
        this.deviceCategory = qvDevice.getDeviceCategory();

        if (qvDevice.isLocalMode()) {
            this.addType = DEVICE_ADD_TYPE_IP_ADD;
            this.streamPort = qvDevice.getPort();
            this.cgiPort = qvDevice.getCgiPort();
        } else {
            this.addType = AppVariate.getAuthMode();
        }

        this.httpPort = qvDevice.getHttpPort();
        this.httpsPort = qvDevice.getHttpsPort();

        // The key is built before the property bits and channels, after cid and addType are final.
        initKey();
        // A QvDevice counts as bound to the service when it carries a non-empty password;
        // fromShare == 1 sets the share bit.
        setProperty(PROPERTY_IS_FROM_SHARE, qvDevice.getFromShare() == 1);
        setProperty(PROPERTY_IS_BIND_TO_SERVICE, !TextUtils.isEmpty(qvDevice.getPassword()));
        // When no model was reported, the helper fills the model into the QvDevice and the value
        // is read again; it may still be UNKNOWN afterward.
        if (this.deviceModel == DEVICE_MODEL_UNKNOWN) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
            this.deviceModel = qvDevice.getDeviceModel();
        }

        // Channels come from the QvDevice list when it has entries. Otherwise numbered channels
        // are created from channelNum, for example channelNum 4 gives channels 1, 2, 3 and 4. Both
        // branches append to any list already present.
        if (qvDevice.getChannelList() != null && qvDevice.getChannelList().size() > 0) {
            for (QvDevice.Channel channel : qvDevice.getChannelList()) {
                Channel device1 = new Channel(qvDevice, channel);
                // Channels built from QvDevice data are linked back to this device by hand; the
                // numbered constructor below receives this directly.
                device1.setDevice(this);
                getChannelList().add(device1);
            }
        } else {
            for (int i = 1; i <= channelNum; i++) {
                Channel channel = new Channel(this, i);
                getChannelList().add(channel);
            }
        }
    }

    /**
     * Builds the key from the raw fields. With addType 4, cid "abc" and userId "u1" it gives
     * "4_abc_u1". Any other add type, or an empty userId, gives "4_abc" or "0_abc". A cid that has
     * not been set appears as the text null.
     */
    public void initKey() {
        if (!TextUtils.isEmpty(userId) && addType == DEVICE_ADD_TYPE_LAN_ADD) {
            this.key = addType + "_" + cid + "_" + userId;
        } else {
            this.key = addType + "_" + cid;
        }
        LogUtil.i("initKey: " + key);
    }

    public void setCid(String cid) {
        this.cid = cid;
        initKey();
    }

    public void setTransparentBaseData(String data) {
        transparentBaseData = data;
    }

    /**
     * Like most string getters here, it replaces a null field with "" and stores that, so later
     * reads and toString see "".
     */
    public String getDeviceType() {
        if (deviceType == null) deviceType = "";
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    /**
     * Only stores the count; the channel list is not rebuilt, so isSingleChannelDevice and
     * isHaveMultiChannel may see a count and a list that disagree.
     */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getDeviceName() {
        return deviceName == null ? "" : deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getTransparentBaseData() {
        if (transparentBaseData == null) transparentBaseData = "";
        return transparentBaseData;
    }

    public String getDefaultOutAuthCode() {
        if (defaultOutAuthCode == null) defaultOutAuthCode = "";
        return defaultOutAuthCode;
    }

    public int getIsDefaultOutAuthCode() {
        return isDefaultOutAuthCode;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public String getAccountId() {
        if (accountId == null) accountId = "";
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        if (memoName == null) memoName = "";
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public String getAuthCode() {
        if (authCode == null) authCode = "";
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public List<Channel> getChannelList() {
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        return channelList;
    }

    /**
     * When the current list is non-empty and its size differs from the new one, every old channel
     * is deleted through Channel.delete before the swap. When the sizes match, the old records are
     * left alone. A null argument throws NullPointerException at size().
     */
    public void setChannelList(List<Channel> channelList) {
        int oldSize = getChannelList().size();
        int newSize = channelList.size();
        if (oldSize > 0 && oldSize != newSize) {
            deleteChannelList();
        }
        this.channelList = channelList;
    }

    public String getPermission() {
        if (permission == null) permission = "";
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getWeekdays() {
        if (weekdays == null) weekdays = "";
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        if (periods == null) periods = "";
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    /**
     * Parses abilities on first use from the raw transparentBaseData field. If parsing throws, it
     * logs and falls back to empty base data, so a usable object is still returned.
     */
    public DeviceAbility getDeviceAbility() {
        if (deviceAbility == null) {
            QvDeviceAbility da;
            try {
                da = new QvDeviceAbility(cid, transparentBaseData);
            } catch (Exception e) {
                LogUtil.e("getDevAbility e = " + e.getMessage());
                da = new QvDeviceAbility(cid, "");
            }
            deviceAbility = new DeviceAbility(da);
        }
        return deviceAbility;
    }

    public void setDeviceAbility(DeviceAbility ability) {
        this.deviceAbility = ability;
    }

    /**
     * setTransparentBaseData does not clear the cached ability, so call this after changing base
     * data for the next getDeviceAbility to see it.
     */
    public void resetAbilityInfo() {
        deviceAbility = null;
    }

    /**
     * Shared devices use the stored permission field, which may still be null; every other device
     * gets the fixed string "9999". The result is cached, so a later share or permission change
     * needs resetDevicePermissionInfo.
     */
    public DevicePermissionInfo getDevicePermissionInfo() {
        if (devicePermissionInfo == null) {
            devicePermissionInfo = new DevicePermissionInfo(isShareDevice() ? permission : "9999");
        }
        return devicePermissionInfo;
    }

    public void resetDevicePermissionInfo() {
        devicePermissionInfo = null;
    }

    public QvDeviceOnlineStatus getStatus() {
        return status;
    }

    /**
     * status must not be null. showStatus follows it only for values of 0 or more, so a status of
     * -1 keeps the previous showStatus.
     */
    public void setStatus(QvDeviceOnlineStatus status) {
        this.status = status;
        if (status.getStatus() >= 0) {
            showStatus = status.getStatus();
        }
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getUserId() {
        if (userId == null) userId = "";
        return userId;
    }

    /**
     * Rebuilds the key, which only includes userId when addType is LAN_ADD.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        initKey();
    }

    public String getKey() {
        if (key == null) key = "";
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        if (type == null) type = "";
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads property bit 1, which the QvDevice constructor sets when a password is present.
     */
    public boolean isBingToSever() {
        return getProperty(PROPERTY_IS_BIND_TO_SERVICE);
    }

    public void setBingToSever(boolean bingToSever) {
        this.setProperty(PROPERTY_IS_BIND_TO_SERVICE, bingToSever);
    }

    /**
     * The config accessors from here on each map one boolean to a CONFIG_ bit of
     * deviceConfigState.
     */
    public boolean isVideoSwitch() {
        return getConfigState(CONFIG_ENABLE_VIDEO_SWITCH);
    }

    public void setVideoSwitch(boolean videoSwitch) {
        setConfigState(CONFIG_ENABLE_VIDEO_SWITCH, videoSwitch);
    }

    public boolean isSummerTime() {
        return getConfigState(CONFIG_ENABLE_SUMMERTIME);
    }

    public void setSummerTime(boolean summerTime) {
        setConfigState(CONFIG_ENABLE_SUMMERTIME, summerTime);
    }

    public boolean isScreenFlip() {
        return getConfigState(CONFIG_ENABLE_SCREEN_FLIP);
    }

    public void setScreenFlip(boolean screenFlip) {
        setConfigState(CONFIG_ENABLE_SCREEN_FLIP, screenFlip);
    }

    public boolean isMotionDetection() {
        return getConfigState(CONFIG_ENABLE_MOTION_DETECTION);
    }

    public void setMotionDetection(boolean motionDetection) {
        setConfigState(CONFIG_ENABLE_MOTION_DETECTION, motionDetection);
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public boolean isMoveDetection() {
        return getConfigState(CONFIG_ENABLE_MOVE_DETECTION);
    }

    public void setMoveDetection(boolean moveDetection) {
        setConfigState(CONFIG_ENABLE_MOVE_DETECTION, moveDetection);
    }

    public boolean isCryDetection() {
        return getConfigState(CONFIG_ENABLE_CRY_DETECTION);
    }

    public void setCryDetection(boolean cryDetection) {
        setConfigState(CONFIG_ENABLE_CRY_DETECTION, cryDetection);
    }

    public int getCrySensitivity() {
        return crySensitivity;
    }

    public void setCrySensitivity(int crySensitivity) {
        this.crySensitivity = crySensitivity;
    }

    public boolean isHumanDetection() {
        return getConfigState(CONFIG_ENABLE_HUMAN_DETECTION);
    }

    public void setHumanDetection(boolean humanDetection) {
        setConfigState(CONFIG_ENABLE_HUMAN_DETECTION, humanDetection);
    }

    public boolean isHumanTrace() {
        return getConfigState(CONFIG_ENABLE_HUMAN_TRACE);
    }

    public void setHumanTrace(boolean humanTrace) {
        setConfigState(CONFIG_ENABLE_HUMAN_TRACE, humanTrace);
    }

    public boolean isLedLightEnable() {
        return getConfigState(CONFIG_ENABLE_LED_LIGHT);
    }

    public void setLedLightEnable(boolean ledLightEnable) {
        setConfigState(CONFIG_ENABLE_LED_LIGHT, ledLightEnable);
    }

    public boolean isNeedTimeSync() {
        return getConfigState(CONFIG_ENABLE_NEED_TIME_SYNC);
    }

    public void setNeedTimeSync(boolean needTimeSync) {
        setConfigState(CONFIG_ENABLE_NEED_TIME_SYNC, needTimeSync);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersionReleaseTime() {
        return currentVersionReleaseTime;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setDevicePermissionInfo(DevicePermissionInfo devicePermissionInfo) {
        this.devicePermissionInfo = devicePermissionInfo;
    }

    public Long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public String getSdCardState() {
        if (sdCardState == null) sdCardState = "";
        return sdCardState;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfo() {
        return videoProgramInfo;
    }

    public void setVideoProgramInfo(List<QvDeviceVideoProgramInfo> videoProgramInfo) {
        this.videoProgramInfo = videoProgramInfo;
    }

    public List<QvDeviceAlarmProgramInfo> getAlarmProgramInfo() {
        if (alarmProgramInfo == null) {
            alarmProgramInfo = new ArrayList<>();
        }
        return alarmProgramInfo;
    }

    public void setAlarmProgramInfo(List<QvDeviceAlarmProgramInfo> alarmProgramInfo) {
        this.alarmProgramInfo = alarmProgramInfo;
    }

    public String getSsid() {
        if (ssid == null) ssid = "";
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public boolean isConnectInner() {
        return isConnectInner;
    }

    public void setConnectInner(boolean connectIner) {
        isConnectInner = connectIner;
    }

    public void setBatterInfo(DeviceBatterInfo batterInfo) {
        this.batterInfo = batterInfo;
    }

    public QvDeviceSmartSwitchInfo getSmartSwitchInfo() {
        return smartSwitchInfo;
    }

    public void setSmartSwitchInfo(QvDeviceSmartSwitchInfo smartSwitchInfo) {
        this.smartSwitchInfo = smartSwitchInfo;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateWay() {
        return gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    /**
     * Builds and caches the ability on first call if needed.
     */
    public boolean isBatterDevice() {
        return getDeviceAbility().isSupportBatter();
    }

    /**
     * Loads battery data for this cid from AppDatabase the first time. If none is stored, it
     * creates an empty record tagged with the cid without saving it. The result is cached
     * afterward.
     */
    public DeviceBatterInfo getBatterInfo() {
        if (batterInfo == null) {
            batterInfo = AppDatabase.getBatterInfo(cid);
            if (batterInfo == null) {
                batterInfo = new DeviceBatterInfo();
                batterInfo.setUid(cid);
            }
        }
        return batterInfo;
    }

    /**
     * Replaces the cache with whatever the database holds now, possibly null. A null is reloaded
     * or recreated on the next getBatterInfo.
     */
    public void resetBatterInfo() {
        batterInfo = AppDatabase.getBatterInfo(cid);
    }

    public String getLanModeId() {
        return lanModeId;
    }

    public void setLanModeId(String lanModeId) {
        this.lanModeId = lanModeId;
    }

    public Integer getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(Integer deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    /**
     * Bit 2 set means full duplex, clear or unset state means push-to-talk.
     */
    public int getTalkMode() {
        return getSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX) ? MODE_TALK_FULL_DUPLEX : MODE_TALK_PUSH;
    }

    public void setTalkMode(int mode) {
        setSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX, mode == MODE_TALK_FULL_DUPLEX);
    }

    /**
     * Reads the two-bit field at offset 3. A 0 result, including the null-state case, is reported
     * as 2; values 1 to 3 are returned as stored.
     */
    public int getPreviewStream() {
        int result = getSwitchState(DEVICE_SWITCH_STATE_PREVIEW_STREAM, 2);
        return result != 0 ? result : 2;
    }

    /**
     * Writes the value into the two-bit field at offset 3. Storing 0 reads back as 2 through
     * getPreviewStream.
     */
    public void setPreviewStream(int stream) {
        setSwitchState(DEVICE_SWITCH_STATE_PREVIEW_STREAM, 2, stream);
    }

    /**
     * Bit 5 set gives stream 2, clear gives stream 1.
     */
    public int getPlaybackStream() {
        return getSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_STREAM) ? 2 : 1;
    }

    /**
     * Any value other than 1 sets bit 5, so passing 3 reads back as 2.
     */
    public void setPlaybackStream(int stream) {
        setSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_STREAM, stream != 1);
    }

    /**
     * Creates the state as 0 on first write so the helper never receives null.
     */
    private void setSwitchState(int key, boolean state) {
        if (deviceSwitchState == null) {
            deviceSwitchState = 0L;
        }
        deviceSwitchState = DataUtil.setLongState(deviceSwitchState, key, state);
    }

    /**
     * A null state reads every switch as off without allocating.
     */
    private boolean getSwitchState(int key) {
        if (deviceSwitchState == null) {
            return false;
        }
        return DataUtil.getLongState(deviceSwitchState, key);
    }

    private int getSwitchState(int key, int len) {
        if (deviceSwitchState == null) {
            return 0;
        }
        return QvDataUtil.getLongState(deviceSwitchState, key, len);
    }

    private void setSwitchState(int key, int len, int value) {
        if (deviceSwitchState == null) {
            deviceSwitchState = 0L;
        }
        deviceSwitchState = QvDataUtil.setLongState(deviceSwitchState, key, len, value);
    }

    public String getDevUserName() {
        if (devUserName == null) devUserName = "";
        return devUserName;
    }

    public void setDevUserName(String devUserName) {
        this.devUserName = devUserName;
    }

    /**
     * For IP-added devices the cid holds the address, so it takes priority over the ip field when
     * non-empty.
     */
    public String getIp() {
        if (isIpAdd() && !TextUtils.isEmpty(getCid())) {
            return getCid();
        }
        if (ip == null) ip = "";
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public boolean isEncryptData() {
        return isEncryptData;
    }

    public void setEncryptData(boolean encryptData) {
        this.isEncryptData = encryptData;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public Long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(Long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    /**
     * States 1, -1 (nothing received yet) and -2 are shown as online; 0 and any other value are
     * not.
     */
    public boolean isShowOnline() {
        return devOnlineState == 1 || devOnlineState == -1 || devOnlineState == -2;
    }

    public boolean isHsCloudDevice() {
        return cloudType == 2;
    }

    public int getAddType() {
        return addType;
    }

    public boolean isLocalMode() {
        return addType == DEVICE_ADD_TYPE_LAN;
    }

    public boolean isLanAddType() {
        return addType == DEVICE_ADD_TYPE_LAN_ADD;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Needs the IOT model and a cloudType other than 2.
     */
    public boolean isIotDevice() {
        return deviceModel == DEVICE_MODEL_IOT && !isHsCloudDevice();
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    /**
     * Two devices match on cid, addType and name only, so LAN_ADD entries that differ only in
     * userId compare equal even though their keys differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Device) {
            Device device = (Device) obj;
            return getCid().equals(device.getCid()) &&
                    addType == device.getAddType() &&
                    getDeviceName().equals(device.getDeviceName());
        }
        return false;
    }

    /**
     * Creates a numbered Channel bound to this device without adding it to the channel list.
     */
    public Channel convertChannel(int index) {
        return new Channel(this, index);
    }

    /**
     * Maps connection fields back into a new QvDevice. Name, cid, ip and auth code come from the
     * raw fields and may be null. Username, password, model and base data go through getters that
     * give "". The ip field is used rather than getIp, and local mode is set only for IP_ADD
     * devices. Share, permission and schedule data are not carried over.
     */
    public QvDevice parseQvDevice() {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setDevName(deviceName);
        qvDevice.setUmid(cid);
        qvDevice.setUsername(getDevUserName());
        qvDevice.setPassword(getDevPassword());
        qvDevice.setIp(ip);
        qvDevice.setPort(streamPort);
        qvDevice.setCgiPort(cgiPort);
        qvDevice.setAuthCode(authCode);
        qvDevice.setLocalMode(isIpAdd());
        qvDevice.setCloudType(cloudType);
        qvDevice.setChannelNum(channelNum);
        qvDevice.setModel(getDeviceType());
        qvDevice.setTransparentBasedata(getTransparentBaseData());
        qvDevice.setHttpPort(httpPort);
        qvDevice.setHttpsPort(httpsPort);
        return qvDevice;
    }

    public boolean isShareDevice() {
        return isFromShare();
    }

    /**
     * A shareStatus of -1 (never set) or 1 counts as accepted.
     */
    public boolean isAcceptShare() {
        return getShareStatus() == -1 || getShareStatus() == 1;
    }

    /**
     * True for devices not from a share, and for shared devices whose share is accepted.
     */
    public boolean isBindOrAcceptShare() {
        return !isFromShare() || isAcceptShare();
    }

    public boolean isFromShare() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    public void setFromShare(boolean fromShare) {
        setProperty(PROPERTY_IS_FROM_SHARE, fromShare);
    }

    /**
     * Rebuilds the key because the add type is its prefix.
     */
    public void setAddType(int addType) {
        this.addType = addType;
        initKey();
    }

    /**
     * Prints the raw fields, so values never read through a normalizing getter appear as null
     * rather than "".
     */
    @Override
    public String toString() {
        return  "Device{" +
                "key='" + key + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", channelNum=" + channelNum +
                ", transparentBaseData='" + transparentBaseData + '\'' +
                ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                ", isDefaultOutAuthCode=" + isDefaultOutAuthCode +
                ", shareNum=" + shareNum +
                ", shareLimits=" + shareLimits +
                ", accountId='" + accountId + '\'' +
                ", memoName='" + memoName + '\'' +
                ", shareStatus=" + shareStatus +
                ", channelList=" + channelList +
                ", permission='" + permission + '\'' +
                ", weekdays='" + weekdays + '\'' +
                ", periods='" + periods + '\'' +
                ", authCode='" + authCode + '\'' +
                ", deviceAbility=" + deviceAbility +
                ", devicePermissionInfo=" + devicePermissionInfo +
                ", status=" + status +
                ", showStatus=" + showStatus +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", devicePropertyStatus=" + devicePropertyStatus +
                ", deviceConfigState=" + deviceConfigState +
                ", deviceSwitchState=" + deviceSwitchState +
                ", motionDetectionSensitivity=" + motionDetectionSensitivity +
                ", motionDetectionRange='" + motionDetectionRange + '\'' +
                ", crySensitivity=" + crySensitivity +
                ", mac='" + mac + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", currentVersionReleaseTime='" + currentVersionReleaseTime + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestVersionReleaseTime='" + latestVersionReleaseTime + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", timeZone='" + timeZone + '\'' +
                ", sdCardState='" + sdCardState + '\'' +
                ", tfCardId=" + tfCardId +
                ", videoProgram=" + videoProgram +
                ", videoProgramInfo=" + videoProgramInfo +
                ", alarmProgramInfo=" + alarmProgramInfo +
                ", ssid='" + ssid + '\'' +
                ", rssi=" + rssi +
                ", networkConfigInfo=" + networkConfigInfo +
                ", infraredLightMode=" + infraredLightMode +
                ", isConnectInner=" + isConnectInner +
                ", batterInfo=" + batterInfo +
                ", smartSwitchInfo=" + smartSwitchInfo +
                ", lanModeId='" + lanModeId + '\'' +
                ", mask='" + mask + '\'' +
                ", gateWay='" + gateWay + '\'' +
                ", deviceCategory=" + deviceCategory +
                ", cid='" + cid + '\'' +
                ", devPassword='" + devPassword + '\'' +
                ", devOnlineState=" + devOnlineState +
                ", addType=" + addType +
                ", devUserName='" + devUserName + '\'' +
                ", ip='" + ip + '\'' +
                ", streamPort=" + streamPort +
                ", cgiPort=" + cgiPort +
                ", isEncryptData=" + isEncryptData +
                ", cloudType=" + cloudType +
                ", deviceModel=" + deviceModel +
                '}';
    }

    // ============ getProperty and setProperty ================
    private void setProperty(int key, boolean state) {
        // The nullable property state is created as 0 before the first bit is written.
        if (devicePropertyStatus == null) {
            devicePropertyStatus = 0L;
        }
        devicePropertyStatus = DataUtil.setLongState(devicePropertyStatus, key, state);
    }

    /**
     * A null property state reads every flag as false.
     */
    private boolean getProperty(int key) {
        if (devicePropertyStatus == null) {
            return false;
        }
        return DataUtil.getLongState(devicePropertyStatus, key);
    }


    /**
     * deviceConfigState starts at 0, so these helpers need no null check.
     */
    private void setConfigState(int key, boolean state) {
        deviceConfigState = DataUtil.setLongState(deviceConfigState, key, state);
    }

    private boolean getConfigState(int key) {
        return DataUtil.getLongState(deviceConfigState, key);
    }

    /**
     * Either the built list or the declared count can make a device multi-channel.
     */
    public boolean isHaveMultiChannel() {
        return (getChannelList().size() > 1) || (getChannelNum() > 1);
    }

    /**
     * Returns null when no channel exists; otherwise the first channel in the list.
     */
    public Channel getOnlyChannel() {
        if (getChannelList().size() <= 0) {
            return null;
        }
        return getChannelList().get(0);
    }

    /**
     * True for LAN, LAN_ADD and IP_ADD entries, and for any device whose bind-to-service bit is
     * set.
     */
    public boolean isBindDevice() {
        return isLocalMode() || isBingToSever() || isLanAddType() || isIpAdd();
    }

    /**
     * Both codes must be non-empty, otherwise false. Each is encoded with
     * QvEncrypt.EncodeDevicePassword, and the result is true when the encoded auth code is a
     * suffix of the encoded default code, which includes two equal inputs.
     */
    public boolean isDefaultAuthCode() {
        if (TextUtils.isEmpty(defaultOutAuthCode) || TextUtils.isEmpty(authCode)) {
            return false;
        }
        String md5DefaultPwd = QvEncrypt.EncodeDevicePassword(defaultOutAuthCode);
        String md5AuthCodePwd = QvEncrypt.EncodeDevicePassword(authCode);
        return md5DefaultPwd.endsWith(md5AuthCodePwd);
    }

    public String getCid() {
        if (cid == null) cid = "";
        return cid;
    }

    public String getDevPassword() {
        if (devPassword == null) devPassword = "";
        return devPassword;
    }

    public void setDevPassword(String devPassword) {
        this.devPassword = devPassword;
    }

    public int getDevOnlineState() {
        return devOnlineState;
    }

    public void setDevOnlineState(int devOnlineState) {
        this.devOnlineState = devOnlineState;
    }

    /**
     * While the state is still -1, any value is taken, including -2. After that, only 0 and 1
     * replace it. So a device at 1 ignores an update of -2, and a device that took -2 first
     * accepts only 0 or 1 from then on.
     */
    public void updateDevOnlineState(int devOnlineState) {
        if (this.devOnlineState == -1) {
            setDevOnlineState(devOnlineState);
        } else if (devOnlineState == 0 || devOnlineState == 1) {
            setDevOnlineState(devOnlineState);
        }
    }

    /**
     * Hs cloud devices never count; others do when they are IOT or have one channel.
     */
    public boolean isQvSingleChannelDevice() {
        return !isHsCloudDevice() && (deviceModel == DEVICE_MODEL_IOT || isSingleChannelDevice());
    }

    /**
     * Either a declared count of 1 or a list holding exactly one channel is enough.
     */
    public boolean isSingleChannelDevice() {
        return channelNum == 1 || (getChannelList().size() == 1);
    }

    public boolean isIpAdd() {
        return addType == DEVICE_ADD_TYPE_IP_ADD;
    }

    /**
     * Hs cloud devices lose alarm support in no-login mode, and IP-added devices never have it.
     */
    public boolean isSupportAlarm() {
        if (AppVariate.isNoLoginMode() && isHsCloudDevice()) {
            return false;
        }
        return !isIpAdd();
    }

    /**
     * Saves this record through the superclass, then each channel only if that worked. The result
     * is the last channel's save result, so an earlier channel failure is masked by a later
     * success.
     */
    @Override
    public boolean save() {
        boolean saveSelf = super.save();
        if (saveSelf && getChannelList().size() > 0) {
            for (Channel channel : getChannelList()) {
                saveSelf = channel.save();
            }
        }

        return saveSelf;
    }

    /**
     * An empty list counts as success. Otherwise every channel is deleted, the result is that of
     * the last delete, and the list is cleared whatever the outcomes.
     */
    public boolean deleteChannelList() {
        int size = getChannelList().size();
        if (size <= 0) return true;
        boolean deleteChild = false;
        for (Channel channel : getChannelList()) {
            boolean is = channel.delete();
            deleteChild = is;
        }
        getChannelList().clear();
        return deleteChild;
    }
}

package com.taltalia.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera as the SDK knows it: identity and credentials, how it is reached (cloud, p2p or a local
 * ip address with its stream and CGI ports), what the cloud says about it (sharing, owner,
 * permissions) and its channels.
 *
 * Number fields that a merge may skip start at -1 (or 0 where callers test 0), so that
 * QvVariates.updateDevice can tell "not reported" from a real value.
 */
public class QvDevice {
    /** cloudType of devices on the first cloud service. */
    public static final int CLOUD_TYPE_QV = 1;
    /** cloudType of devices on the compat (HS) cloud service. */
    public static final int CLOUD_TYPE_HS = 2;

    /** Device uid, the key that every list and cache looks devices up by. */
    private String umid;
    private String devName;
    private String username;
    private String password;
    private String authCode;
    private String ip;
    /** Stream port. */
    private int port;
    private int cgiPort;
    private int httpPort;
    private int httpsPort;
    /** CGI scheme: -1 not detected yet, 0 http, any other value https. */
    private int cgiScheme = -1;
    /** CGI request type: 0 not detected yet, 1 or 2 once the device has accepted one. */
    private int cgiType = 0;
    /** -1 when unknown, so that merges keep the stored count. */
    private int channelNum = -1;
    /** 0 unknown, CLOUD_TYPE_QV or CLOUD_TYPE_HS. */
    private int cloudType = 0;
    private String dataEncodeKey;
    private String defaultOutAuthcode;
    private int isDefaultOutAuthcode = -1;
    private int deviceCategory = -1;
    /** 0 when unknown. */
    private int deviceModel = 0;
    /** -1 when unknown. */
    private int protocolType = -1;
    /** 1 for a device shared to this account, 0 for an own device, -1 unknown. */
    private int fromShare = -1;
    /** Owner's account id (for an invitation: the inviting account). */
    private String accountId;
    private String memoName;
    /** Share permissions. */
    private String powers;
    /** Share time periods. */
    private String periods;
    /** Share week days. */
    private String weekdays;
    private int isRead = -1;
    private int shareNum = -1;
    private int shareLimits = -1;
    private int shareState = -1;
    private String model;
    private String type;
    private String pwdExpiredTime;
    /** Base64 ability data, read by QvDeviceAbility. */
    private String transparentBasedata;
    private int typeOfPwdEncrypted;
    private int passwordSHA256;
    /** Added by ip address on the local network rather than through the cloud. */
    private boolean localMode;
    private boolean lanConnect;
    private boolean dhcp;
    /** New address for a network configuration (see getIpAddress). */
    private String ipAddress;
    private String gateway;
    private String submask;
    private String oemid;
    private String version;
    private int state;
    private String inviteCode;
    private String invitePage;
    private String expireMinutes;

    /** Channels the device reported; null when it reported none. */
    private List<Channel> channelList;
    /** Sub devices and channels of a direct device, as the cloud lists them. */
    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;
    private transient QvDeviceAbility qvDeviceAbility;
    private transient String qvDeviceAbilityData;

    public QvDevice() {
    }

    /**
     * A device that carries only what a CGI request needs to sign itself: cloud type, credentials
     * and the CGI request type to use.
     */
    public QvDevice(int cloudType, String username, String password, int cgiType) {
        this.cloudType = cloudType;
        this.username = username;
        this.password = password;
        this.cgiType = cgiType;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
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

    public int getCgiScheme() {
        return cgiScheme;
    }

    public void setCgiScheme(int cgiScheme) {
        this.cgiScheme = cgiScheme;
    }

    public int getCgiType() {
        return cgiType;
    }

    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isLanConnect() {
        return lanConnect;
    }

    public void setLanConnect(boolean lanConnect) {
        this.lanConnect = lanConnect;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    /**
     * The address a network configuration gives the device; the device is still reached at getIp
     * until the new settings take effect.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void clearChannelList() {
        if (channelList != null) {
            channelList.clear();
        }
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    public boolean isHsDevice() {
        return cloudType == CLOUD_TYPE_HS;
    }

    public boolean isShareDevice() {
        return fromShare == 1;
    }

    /**
     * The device-info flag that requests to the compat (HS) cloud carry: 1 for its devices, null
     * (left out of the request) for others.
     */
    public Integer getHsDeviceInfo() {
        return isHsDevice() ? 1 : null;
    }

    /**
     * The ability parsed from transparentBasedata; parsed again when that data has changed. Never
     * null: data that is missing or can't be decoded gives an ability that supports nothing.
     */
    public QvDeviceAbility getQvDeviceAbility() {
        String data = transparentBasedata == null ? "" : transparentBasedata;
        if (qvDeviceAbility == null || !data.equals(qvDeviceAbilityData)) {
            QvDeviceAbility ability;
            try {
                ability = new QvDeviceAbility(umid, data);
            } catch (Exception e) {
                ability = new QvDeviceAbility(umid, "");
            }
            qvDeviceAbility = ability;
            qvDeviceAbilityData = data;
        }
        return qvDeviceAbility;
    }

    /**
     * A copy, so that changed settings can be sent without touching this device until they are
     * accepted. The channel list is copied too; its channels are shared.
     */
    public QvDevice getNewInstance() {
        QvDevice device = new QvDevice();
        device.umid = umid;
        device.devName = devName;
        device.username = username;
        device.password = password;
        device.authCode = authCode;
        device.ip = ip;
        device.port = port;
        device.cgiPort = cgiPort;
        device.httpPort = httpPort;
        device.httpsPort = httpsPort;
        device.cgiScheme = cgiScheme;
        device.cgiType = cgiType;
        device.channelNum = channelNum;
        device.cloudType = cloudType;
        device.dataEncodeKey = dataEncodeKey;
        device.defaultOutAuthcode = defaultOutAuthcode;
        device.isDefaultOutAuthcode = isDefaultOutAuthcode;
        device.deviceCategory = deviceCategory;
        device.deviceModel = deviceModel;
        device.protocolType = protocolType;
        device.fromShare = fromShare;
        device.accountId = accountId;
        device.memoName = memoName;
        device.powers = powers;
        device.periods = periods;
        device.weekdays = weekdays;
        device.isRead = isRead;
        device.shareNum = shareNum;
        device.shareLimits = shareLimits;
        device.shareState = shareState;
        device.model = model;
        device.type = type;
        device.pwdExpiredTime = pwdExpiredTime;
        device.transparentBasedata = transparentBasedata;
        device.typeOfPwdEncrypted = typeOfPwdEncrypted;
        device.passwordSHA256 = passwordSHA256;
        device.localMode = localMode;
        device.lanConnect = lanConnect;
        device.dhcp = dhcp;
        device.ipAddress = ipAddress;
        device.gateway = gateway;
        device.submask = submask;
        device.oemid = oemid;
        device.version = version;
        device.state = state;
        device.inviteCode = inviteCode;
        device.invitePage = invitePage;
        device.expireMinutes = expireMinutes;
        device.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
        device.channelList = channelList == null ? null : new ArrayList<>(channelList);
        return device;
    }

    @Override
    public String toString() {
        return "QvDevice{umid='" + umid + '\'' + ", devName='" + devName + '\''
                + ", ip='" + ip + '\'' + ", port=" + port + ", cgiPort=" + cgiPort
                + ", cloudType=" + cloudType + ", channelNum=" + channelNum
                + ", localMode=" + localMode + '}';
    }

    /**
     * One channel of a device: its number, name and type.
     */
    public static class Channel {
        private int channel;
        private String name;
        private int channelType;

        public Channel() {
        }

        public Channel(int channel, String name) {
            this.channel = channel;
            this.name = name;
        }

        public Channel(int channel, String name, int channelType) {
            this.channel = channel;
            this.name = name;
            this.channelType = channelType;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        @Override
        public String toString() {
            return "Channel{channel=" + channel + ", name='" + name + '\'' + ", channelType=" + channelType + '}';
        }
    }
}

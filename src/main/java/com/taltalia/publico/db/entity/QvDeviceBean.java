/*
 * Maps a QvDevice to one row of the device table and back, and hooks that row into the save and
 * delete flow of QvBaseDBBean. The QvDevice constructor copies the fields that are stored and
 * picks the add type once, from the device's local flag and the no-login mode; toQvDevice rebuilds
 * a device from those fields. The row id is the shared state of the four overridden hooks: each
 * one that needs it resolves it with QvDeviceBean_Table.isExist(uid, addType), so a bean made from
 * a device, which has no id, still reaches its own row. The same uid can have one row per add
 * type.
 */
package com.taltalia.publico.db.entity;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.db.QvBaseDBBean;
import com.taltalia.publico.db.QvDBService;
import com.taltalia.publico.entity.QvDevice;

/**
 * A device kept on this phone (table tb_qv_device, see QvDeviceBean_Table): devices added by ip
 * address, and devices of the compat (HS) cloud in no-login mode. A row is found again by uid and
 * add type.
 */
public class QvDeviceBean extends QvBaseDBBean {
    /** Added through the cloud account. */
    public static final int ADD_TYPE_CLOUD = 0;
    /** Added in no-login mode. */
    public static final int ADD_TYPE_NO_LOGIN = 1;
    /** Added by ip address; the ip is the uid. */
    public static final int ADD_TYPE_LOCAL = 5;

    /**
     * Null until a hook finds the row or reads it back after an insert; once set, isExist and the
     * update and delete hooks skip the lookup.
     */
    private Long id;
    /**
     * With addType this is the key that rows are found by; for a device added by ip it holds the
     * ip, which toQvDevice copies back into setIp.
     */
    private String uid;
    private String name;
    private String userName;
    private String password;
    /** Stream port. */
    private int streamPort;
    private int cgiPort;
    private String dataEncodeKey;
    /** When the dynamic password expires. */
    private String passwordExpired;
    /** Transparent base data (Base64 abilities). */
    private String abilityInfo;
    private String authCode;
    private int channelNum;
    private int protocolType;
    private int deviceModel;
    private String model;
    private int deviceCategory;
    private int cloudType;
    /** How the device was added: ADD_TYPE_CLOUD, ADD_TYPE_NO_LOGIN or ADD_TYPE_LOCAL. */
    private int addType;
    /**
     * Neither this field nor devicePropertyStatus is filled by the QvDevice constructor or read by
     * toQvDevice; only their setters change them.
     */
    private long deviceConfigState;
    private long devicePropertyStatus;
    /** HTTP port. */
    private int intValue1;
    /** HTTPS port. */
    private int intValue2;
    /**
     * Like intValue4, intValue5 and the stringValue fields, this is set only through its setter
     * and is not carried to or from QvDevice.
     */
    private int intValue3;
    private int intValue4;
    private int intValue5;
    private String stringValue1;
    private String stringValue2;
    private String stringValue3;
    private String stringValue4;
    private String stringValue5;

    public QvDeviceBean() {
    }

    /**
     * A bean holding the device's stored fields, with the add type of the device's mode: local
     * (5) for devices added by ip, no-login (1) in no-login mode, cloud (0) otherwise.
     */
    public QvDeviceBean(QvDevice device) {
        // The device's umid becomes the uid used in every lookup of this row.
        this.uid = device.getUmid();
        this.name = device.getDevName();
        this.userName = device.getUsername();
        this.password = device.getPassword();
        this.streamPort = device.getPort();
        this.cgiPort = device.getCgiPort();
        this.dataEncodeKey = device.getDataEncodeKey();
        this.passwordExpired = device.getPwdExpiredTime();
        this.abilityInfo = device.getTransparentBasedata();
        this.authCode = device.getAuthCode();
        this.channelNum = device.getChannelNum();
        this.protocolType = device.getProtocolType();
        this.deviceModel = device.getDeviceModel();
        this.model = device.getModel();
        this.deviceCategory = device.getDeviceCategory();
        this.cloudType = device.getCloudType();
        // The local check comes first, so a device added by ip while in no-login mode still gets
        // 5; a device that is not local gets 1 in no-login mode and 0 otherwise.
        this.addType = device.isLocalMode() ? ADD_TYPE_LOCAL
                : SDKConfig.isNoLoginMode() ? ADD_TYPE_NO_LOGIN : ADD_TYPE_CLOUD;
        // The HTTP and HTTPS ports go into the first two spare int slots; toQvDevice reads them
        // back from the same slots.
        this.intValue1 = device.getHttpPort();
        this.intValue2 = device.getHttpsPort();
    }

    /**
     * The device this row stands for. A device added by ip (add type 5) is in local mode and its
     * ip is its uid.
     */
    public QvDevice toQvDevice() {
        // Fields that are not stored keep the QvDevice defaults, for example cgiScheme -1, cgiType
        // 0, fromShare -1 and a null channel list.
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setDevName(name);
        device.setUsername(userName);
        device.setPassword(password);
        device.setPort(streamPort);
        device.setCgiPort(cgiPort);
        device.setHttpPort(intValue1);
        device.setHttpsPort(intValue2);
        device.setDataEncodeKey(dataEncodeKey);
        device.setPwdExpiredTime(passwordExpired);
        device.setTransparentBasedata(abilityInfo);
        device.setAuthCode(authCode);
        device.setChannelNum(channelNum);
        device.setProtocolType(protocolType);
        device.setDeviceModel(deviceModel);
        device.setModel(model);
        device.setDeviceCategory(deviceCategory);
        device.setCloudType(cloudType);
        // Only add type 5 restores local mode; rows of type 0 or 1 come back with localMode false
        // and no ip.
        if (addType == ADD_TYPE_LOCAL) {
            device.setLocalMode(true);
            device.setIp(uid);
        }
        return device;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    public void setDevicePropertyStatus(long devicePropertyStatus) {
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public int getIntValue1() {
        return intValue1;
    }

    public void setIntValue1(int intValue1) {
        this.intValue1 = intValue1;
    }

    public int getIntValue2() {
        return intValue2;
    }

    public void setIntValue2(int intValue2) {
        this.intValue2 = intValue2;
    }

    public int getIntValue3() {
        return intValue3;
    }

    public void setIntValue3(int intValue3) {
        this.intValue3 = intValue3;
    }

    public int getIntValue4() {
        return intValue4;
    }

    public void setIntValue4(int intValue4) {
        this.intValue4 = intValue4;
    }

    public int getIntValue5() {
        return intValue5;
    }

    public void setIntValue5(int intValue5) {
        this.intValue5 = intValue5;
    }

    public String getStringValue1() {
        return stringValue1;
    }

    public void setStringValue1(String stringValue1) {
        this.stringValue1 = stringValue1;
    }

    public String getStringValue2() {
        return stringValue2;
    }

    public void setStringValue2(String stringValue2) {
        this.stringValue2 = stringValue2;
    }

    public String getStringValue3() {
        return stringValue3;
    }

    public void setStringValue3(String stringValue3) {
        this.stringValue3 = stringValue3;
    }

    public String getStringValue4() {
        return stringValue4;
    }

    public void setStringValue4(String stringValue4) {
        this.stringValue4 = stringValue4;
    }

    public String getStringValue5() {
        return stringValue5;
    }

    public void setStringValue5(String stringValue5) {
        this.stringValue5 = stringValue5;
    }

    /**
     * Looks the row up by uid and add type; a match gives this bean its id, so that save updates
     * that row instead of adding another.
     */
    @Override
    protected boolean isExist(QvDBService service) {
        // A bean that already carries an id counts as existing without asking the table.
        if (id != null) {
            return true;
        }
        // The table lookup gives the id of the row with this uid and add type, or null.
        Long existId = QvDeviceBean_Table.isExist(uid, addType);
        if (existId != null) {
            // Keeping the found id makes the save that follows update this row rather than insert
            // a second one.
            id = existId;
            return true;
        }
        return false;
    }

    /** Inserts the row, then reads back the id SQLite gave it. */
    @Override
    protected void onInsert(QvDBService service) {
        QvDeviceBean_Table.insert(service, this);
        // Reading the id back right after the insert lets a later update or delete of this bean go
        // straight to the new row.
        id = QvDeviceBean_Table.isExist(uid, addType);
    }

    /** A bean without id is looked up by uid and add type first. */
    @Override
    protected void onUpdate(QvDBService service) {
        // A bean built from a QvDevice has no id, so the row is looked up first; the table call
        // then runs with whatever id the lookup gave.
        if (id == null) {
            id = QvDeviceBean_Table.isExist(uid, addType);
        }
        QvDeviceBean_Table.update(service, this);
    }

    @Override
    protected void onDelete(QvDBService service) {
        // Same id lookup as in onUpdate, so deleting a bean made from a device removes the row
        // with its uid and add type.
        if (id == null) {
            id = QvDeviceBean_Table.isExist(uid, addType);
        }
        QvDeviceBean_Table.delete(service, this);
    }

    @Override
    public String toString() {
        // Only the id, uid, name, add type, cloud type and channel count are printed; credentials,
        // keys and ports are left out.
        return "QvDeviceBean{id=" + id + ", uid='" + uid + "', name='" + name + "', addType="
                + addType + ", cloudType=" + cloudType + ", channelNum=" + channelNum + '}';
    }
}

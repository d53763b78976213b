/*
 * Represents one device offered for import, built from a QvDevice and writable to an Android
 * Parcel. The constructor decides whether the entry can be imported. LAN-connected devices take
 * their IP as uId and start in the disabled-IP state, while the others take the umid and start
 * selected. isAbleImport turns the state code into a yes or no, and two converters copy the entry
 * back into a QvDevice or a DeviceCard.
 */
package com.taltalia.eye.device.add.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.publico.entity.QvDevice;

public class ImportDeviceInfo implements Parcelable {
    public static final int IMPORT_DEV_STATE_DISABLE_IP = -1; //IP形式
    public static final int IMPORT_DEV_STATE_DISABLE_REPEAT = -2; //本次列表中存在重复
    public static final int IMPORT_DEV_STATE_DISABLE_EXIST = -3; //本地库存在
    public static final int IMPORT_DEV_STATE_UNSELECT = 0;
    public static final int IMPORT_DEV_STATE_SELECTED = 1;

    /**
     * Starts at IMPORT_DEV_STATE_SELECTED, and only the LAN branch of the constructor lowers it;
     * the repeat and exist codes must be set by callers through setImportDevState.
     */
    private int importDevState = 1;//0:未选中,1:可选导入,<0:不可导入
    private String devName;
    private String uId;
    private String ip;//ip形式才有
    private String devUsername;
    private String devPassword;
    private int channelNum;
    private boolean isIpConnMode;
    private int port;

    public ImportDeviceInfo(QvDevice device) {
        this.devName = device.getDevName();
        isIpConnMode = device.isLanConnect();
        // For LAN devices both uId and ip hold the IP and port is kept. For the others, ip stays
        // null and port stays 0.
        if (isIpConnMode) {
            this.uId = device.getIp();
            this.ip = device.getIp();
            this.port = device.getPort();
            importDevState = IMPORT_DEV_STATE_DISABLE_IP;
        } else {
            this.uId = device.getUmid();
        }
        this.devUsername = device.getUsername();
        this.devPassword = device.getPassword();
        this.channelNum = device.getChannelNum();
    }

    /**
     * Field order must mirror writeToParcel exactly, and the boolean travels as one byte with
     * non-zero meaning true.
     */
    protected ImportDeviceInfo(Parcel in) {
        importDevState = in.readInt();
        devName = in.readString();
        uId = in.readString();
        ip = in.readString();
        devUsername = in.readString();
        devPassword = in.readString();
        channelNum = in.readInt();
        isIpConnMode = in.readByte() != 0;
        port = in.readInt();
    }

    public static final Creator<ImportDeviceInfo> CREATOR = new Creator<ImportDeviceInfo>() {
        @Override
        public ImportDeviceInfo createFromParcel(Parcel in) {
            return new ImportDeviceInfo(in);
        }

        @Override
        public ImportDeviceInfo[] newArray(int size) {
            return new ImportDeviceInfo[size];
        }
    };

    public int getImportDevState() {
        return importDevState;
    }

    public void setImportDevState(int importDevState) {
        this.importDevState = importDevState;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDevUsername() {
        return devUsername;
    }

    public void setDevUsername(String devUsername) {
        this.devUsername = devUsername;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public void setDevPassword(String devPassword) {
        this.devPassword = devPassword;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public boolean isIpConnMode() {
        return isIpConnMode;
    }

    public void setIpConnMode(boolean ipConnMode) {
        isIpConnMode = ipConnMode;
    }

    /**
     * True for 0 and 1 and false for the three negative codes. For example, a LAN device built
     * with state -1 returns false until its state is set to 0 or 1.
     */
    public boolean isAbleImport() {
        return importDevState >= 0;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Sets cloudType to the fixed value 2 and copies uId into umid, so a LAN entry carries its IP
     * there. ip, port and the connection mode are not copied.
     */
    public QvDevice convertToQvDevice() {
        QvDevice device = new QvDevice();
        device.setDevName(devName);
        device.setUmid(uId);
        device.setUsername(devUsername);
        device.setPassword(devPassword);
        device.setChannelNum(channelNum);
        device.setCloudType(2);
        return device;
    }

    /**
     * Passes the fixed values 2 and 1 to the DeviceCard constructor and then sets channelNum; ip
     * and port are not carried over.
     */
    public DeviceCard covnertDeviceCard() {
        DeviceCard card = new DeviceCard(devName, uId, devUsername, devPassword, 2, 1);
        card.setChannelNum(channelNum);
        return card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(importDevState);
        dest.writeString(devName);
        dest.writeString(uId);
        dest.writeString(ip);
        dest.writeString(devUsername);
        dest.writeString(devPassword);
        dest.writeInt(channelNum);
        dest.writeByte((byte) (isIpConnMode ? 1 : 0));
        dest.writeInt(port);
    }
}

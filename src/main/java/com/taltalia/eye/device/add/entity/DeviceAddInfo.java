/*
 * Carries the state gathered while adding a device, such as access-point credentials, uid, auth
 * code, protocol and cloud codes, two flags and a DeviceConfigInfo, and can be written to an
 * Android Parcel. The constructors pick defaults from the QR-code protocol: the HS protocol
 * switches cloudType to 2, sets the VSU flag and presets the config, which isHsDevice later
 * reports. String getters lazily replace null with an empty string, and the config's category
 * picks the Lottie animation resources. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.taltalia.eye.device.add.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;

public class DeviceAddInfo implements Parcelable {
    public static final String NAME = "device_add_info";
    public static final String TYPE_ADD = "type_add";

    public static final int TYPE_ADD_AP = 1;
    public static final int TYPE_ADD_VOICE = 2;

    /**
     * Only QR_CODE_PROTOCOL_HS changes defaults in the int constructor; both QV values take its
     * else branch.
     */
    public static final int QR_CODE_PROTOCOL_HS = 0;
    public static final int QR_CODE_PROTOCOL_QV_V1 = 1;
    public static final int QR_CODE_PROTOCOL_QV_V2 = 2;

    public static final Creator<DeviceAddInfo> CREATOR = new Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel in) {
            return new DeviceAddInfo(in);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };

    private String apName;
    private String apPassword;
    private String uid;
    private String authCode;
    private String type;
    /**
     * These defaults hold for the no-argument and three-string constructors: cloudType 1 and
     * protocol QV_V2, so isHsDevice is false.
     */
    private int cloudType = 1;
    private int qrCodeProtocol = QR_CODE_PROTOCOL_QV_V2;
    private boolean isVsuDevice = false;
    private boolean isIotDevice = false;

    /**
     * Gives getDeviceConfigInfo and the Lottie getters an object to read before a real config is
     * set.
     */
    private DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo(-1, -1, "", "", "", 0);
    private String targetName;
    private String targetPassword;
    private String name;
    private String username;

    public DeviceAddInfo() {

    }

    /**
     * For QR_CODE_PROTOCOL_HS, as in new DeviceAddInfo(0), this sets cloudType 2 (so isHsDevice is
     * true), isVsuDevice true and category 5, so getLottieQueryRes picks the XVR animation. Any
     * other value only sets cloudType to 1.
     */
    public DeviceAddInfo(int qrCodeProtocol) {
        this.qrCodeProtocol = qrCodeProtocol;
        if (qrCodeProtocol == QR_CODE_PROTOCOL_HS) {
            cloudType = 2;
            isVsuDevice = true;
            deviceConfigInfo.setConfigDefault(-1);
            deviceConfigInfo.setModel(3);
            deviceConfigInfo.setCategory(5);
        } else {
            cloudType = 1;
        }
    }

    /**
     * Fills only the three given strings and leaves protocol, cloud type and config at their field
     * defaults.
     */
    public DeviceAddInfo(String uid, String authCode, String name) {
        this.uid = uid;
        this.authCode = authCode;
        this.name = name;
    }

    /**
     * Runs the protocol-based defaults first, then stores the uid.
     */
    public DeviceAddInfo(int qrCodeProtocol, String uid) {
        this(qrCodeProtocol);
        this.uid = uid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each boolean comes back
     * from a single byte where non-zero means true. Reordering either side corrupts every field
     * after the change.
     */
    protected DeviceAddInfo(Parcel in) {
        apName = in.readString();
        apPassword = in.readString();
        uid = in.readString();
        authCode = in.readString();
        type = in.readString();
        cloudType = in.readInt();
        qrCodeProtocol = in.readInt();
        isVsuDevice = in.readByte() != 0;
        isIotDevice = in.readByte() != 0;
        targetName = in.readString();
        targetPassword = in.readString();
        name = in.readString();
        username = in.readString();
        // Unlike setDeviceConfigInfo, this assignment has no null check, so whatever the parcel
        // holds is stored as-is.
        deviceConfigInfo = in.readParcelable(DeviceConfigInfo.class.getClassLoader());
    }

    public String getApName() {
        // Swaps null for an empty string and stores it, so after the first call the field itself
        // is no longer null. The other string getters work the same way.
        if (apName == null) {
            apName = "";
        }
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApPassword() {
        if (apPassword == null) {
            apPassword = "";
        }
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public String getUid() {
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthCode() {
        if (authCode == null) {
            authCode = "";
        }
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getType() {
        if (type == null) {
            type = "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getQrCodeProtocol() {
        return qrCodeProtocol;
    }

    public void setQrCodeProtocol(int qrCodeProtocol) {
        this.qrCodeProtocol = qrCodeProtocol;
    }

    public boolean isVsuDevice() {
        return isVsuDevice;
    }

    public void setVsuDevice(boolean vsuDevice) {
        isVsuDevice = vsuDevice;
    }

    public boolean isIotDevice() {
        return isIotDevice;
    }

    public void setIotDevice(boolean iotDevice) {
        isIotDevice = iotDevice;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    /**
     * Ignores null and keeps the previous config, so this setter never leaves the field null.
     */
    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        if (deviceConfigInfo != null) {
            this.deviceConfigInfo = deviceConfigInfo;
        }
    }

    public String getTargetName() {
        if (targetName == null) {
            targetName = "";
        }
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetPassword() {
        if (targetPassword == null) {
            targetPassword = "";
        }
        return targetPassword;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        if (username == null) {
            username = "";
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Depends only on cloudType, not on qrCodeProtocol or isVsuDevice, so calling setCloudType
     * after construction changes the answer.
     */
    public boolean isHsDevice() {
        return cloudType == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the getters, so a string never read through its getter
        // is parceled as null.
        dest.writeString(apName);
        dest.writeString(apPassword);
        dest.writeString(uid);
        dest.writeString(authCode);
        dest.writeString(type);
        dest.writeInt(cloudType);
        dest.writeInt(qrCodeProtocol);
        dest.writeByte((byte) (isVsuDevice ? 1 : 0));
        dest.writeByte((byte) (isIotDevice ? 1 : 0));
        dest.writeString(targetName);
        dest.writeString(targetPassword);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeParcelable(deviceConfigInfo, flags);
    }

    /**
     * Maps category 5 or 11 to the XVR query animation and 6 to 10 to the IPC one. Any other
     * category falls back to the IoT query animation.
     */
    public int getLottieQueryRes() {
        switch (getDeviceConfigInfo().getCategory()) {
            case 5:
            case 11:
                return R.raw.lottie_device_query_xvr;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return R.raw.lottie_device_query_ipc;
            default:
                return R.raw.lottie_device_query_iot;
        }
    }

    /**
     * Returns the same IoT binding animation whatever the category.
     */
    public int getLottieBindingRes() {
        return R.raw.lottie_device_iot_binding;  //该资源名称存在
    }

    /**
     * Uses the same category buckets as getLottieQueryRes; only the fallback differs, using the
     * IoT search animation instead of the query one.
     */
    public int getLottieSearchRes() {
        switch (getDeviceConfigInfo().getCategory()) {
            case 5:
            case 11:
                return R.raw.lottie_device_query_xvr;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return R.raw.lottie_device_query_ipc;
            default:
                return R.raw.lottie_device_search_iot;
        }
    }
}

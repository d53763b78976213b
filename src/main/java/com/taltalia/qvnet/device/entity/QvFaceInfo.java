/*
 * Holds the profile of one enrolled face: numeric ids, gender, certificate type and modeling state
 * coded by the constants below, text details and a birthday. It travels as an Android Parcelable.
 * The string getters and getBirthday replace a null field with an empty string or a new
 * QvFaceSystemTime and keep it, so a caller can write into the returned birthday directly.
 * writeToParcel and the Parcel constructor handle five ints, five strings and the birthday in one
 * fixed order, which both must keep. The ERR_ constants are negative codes that this class never
 * sets or checks.
 */
package com.taltalia.qvnet.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvFaceInfo implements Parcelable {
    private int id;
    private int picId;
    private int gender;
    private int certificateType;
    private int modelingState;
    private String name;
    private String contact;
    private String province;
    private String city;
    private String licenseNo;
    /**
     * Null until getBirthday is called or a Parcel supplies a value; writeParcelable and
     * readParcelable both carry null through unchanged.
     */
    private QvFaceSystemTime birthday;

    /**
     * 性别类型-未知
     */
    public static final int GENDER_TYPE_UMKNOW = 0;

    /**
     * 性别类型-男
     */
    public static final int GENDER_TYPE_MAN = 1;

    /**
     * 性别类型-女
     */
    public static final int GENDER_TYPE_WOMAN = 2;

    /**
     * 证件类型-未知
     */
    public static final int CERTIFICATE_TYPE_UNKNOW = 0;

    /**
     * 证件类型-军官证
     */
    public static final int CERTIFICATE_TYPE_OFFICERS = 1;

    /**
     * 证件类型-身份证
     */
    public static final int CERTIFICATE_TYPE_IDENTITY = 2;

    /**
     * 证件类型-护照
     */
    public static final int CERTIFICATE_TYPE_PASSPORT = 3;

    /**
     * 证件类型-Other
     */
    public static final int CERTIFICATE_TYPE_OTHER	= 4;

    /**
     * 建模状态-未知
     */
    public static final int MODELING_STATE_UNKNOW = 0;

    /**
     * 建模状态-成功
     */
    public static final int MODELING_STATE_SUCCEED = 1;

    /**
     * 建模状态-失败
     */
    public static final int MODELING_STATE_FAIL	= 2;

    /**
     * Negative error codes for face enrollment, as their comments describe; no method in this
     * class uses them.
     */
    public static final int ERR_OTHER = -1;      /**< 其它错误*/
    public static final int ERR_RESOLUTION = -2; /**< 图片分辨率不符合要求*/
    public static final int ERR_DECODE = -3;     /**< 无法解码的图片格式*/
    public static final int ERR_PIC_LARGE = -4;  /**< 图片过大*/
    public static final int ERR_NO_FACE = -5;    /**< 图片无法检测人脸*/
    public static final int ERR_NO_MENORY = -7;  /**< 内存不足*/
    public static final int ERR_STORAGE = -8;    /**< 持久化存储失败*/
    public static final int ERR_PICNAME = -9;    /**< 图片名重复*/

    /**
     * Leaves every int at 0, which equals the UNKNOW constant for gender, certificate type and
     * modeling state, and leaves every reference null.
     */
    public QvFaceInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Any int is stored; nothing checks it against the GENDER_TYPE_ constants.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public int getModelingState() {
        return modelingState;
    }

    public void setModelingState(int modelingState) {
        this.modelingState = modelingState;
    }

    public String getName() {
        if (name == null){
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        if (contact == null){
            contact = "";
        }
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getProvince() {
        if (province == null){
            province = "";
        }
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        if (city == null) {
            city = "";
        }
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLicenseNo() {
        if (licenseNo == null){
            licenseNo = "";
        }
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    /**
     * Creates and keeps a default QvFaceSystemTime on the first call, so a later writeToParcel
     * sends that object instead of null.
     */
    public QvFaceSystemTime getBirthday() {
        if (birthday == null){
            birthday = new QvFaceSystemTime();
        }
        return birthday;
    }

    public void setBirthday(QvFaceSystemTime birthday) {
        this.birthday = birthday;
    }

    /**
     * An unset birthday and unset strings print as "null".
     */
    @Override
    public String toString() {
        return "QvFaceInfo{" +
                "id=" + id +
                ", picId=" + picId +
                ", gender=" + gender +
                ", certificateType=" + certificateType +
                ", modelingState=" + modelingState +
                ", name='" + name + '\'' +
                ", contact='" + contact + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", licenseNo='" + licenseNo + '\'' +
                ", birthday=" + birthday +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These eleven writes must keep the same order and types as the reads in the Parcel
        // constructor, since the Parcel is read back purely by position.
        dest.writeInt(this.id);
        dest.writeInt(this.picId);
        dest.writeInt(this.gender);
        dest.writeInt(this.certificateType);
        dest.writeInt(this.modelingState);
        dest.writeString(this.name);
        dest.writeString(this.contact);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.licenseNo);
        // Writes the birthday's class name followed by its contents, or a null marker; the flags
        // are passed on unchanged.
        dest.writeParcelable(this.birthday, flags);
    }

    protected QvFaceInfo(Parcel in) {
        this.id = in.readInt();
        this.picId = in.readInt();
        this.gender = in.readInt();
        this.certificateType = in.readInt();
        this.modelingState = in.readInt();
        this.name = in.readString();
        this.contact = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.licenseNo = in.readString();
        // Passing QvFaceSystemTime's class loader lets the stored class name resolve to that type;
        // a birthday written as null comes back null.
        this.birthday = in.readParcelable(QvFaceSystemTime.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to make typed arrays;
     * both simply delegate.
     */
    public static final Parcelable.Creator<QvFaceInfo> CREATOR = new Parcelable.Creator<QvFaceInfo>() {
        @Override
        public QvFaceInfo createFromParcel(Parcel source) {
            return new QvFaceInfo(source);
        }

        @Override
        public QvFaceInfo[] newArray(int size) {
            return new QvFaceInfo[size];
        }
    };
}

/*
 * Describes one device model's configuration (model, category, type, alias, url, a default config
 * value and a long mask of supported features) and can be passed between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must change together. Feature flags are set and read by an index i through QvDataUtil
 * helpers that work on configSupport.
 */
package com.taltalia.eye.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.qvlib.util.QvDataUtil;

@SuppressWarnings("unused")
public class DeviceConfigInfo implements Parcelable {

    public static final String NAME = "device_config_info";

    /**
     * Add-type codes; -1 is kept apart from 0 so that "no value" differs from "method not
     * defined".
     */
    public static final int ADD_TYPE_NULL = -1; // NULL
    public static final int ADD_TYPE_UNKNOWN = 0; // 未定义
    public static final int ADD_TYPE_AP = 1; // 通过AP添加
    public static final int ADD_TYPE_VOICE = 2; // 通过声波添加

    public static final int DEVICE_CATEGORY_VDP = -1; // VDP设备

    private int model;
    private int category;
    private String type;
    private String alias;
    private String url;
    /**
     * No flags are stored at first; only setSupport and setConfigSupport change it.
     */
    private long configSupport = 0;
    private int configDefault = 0;

    public DeviceConfigInfo() {
        // do nothing
    }

    /**
     * Leaves configSupport at 0, so callers add feature flags afterwards with setSupport or
     * setConfigSupport.
     */
    public DeviceConfigInfo(int model, int category, String type, String alias, String url, int configDefault) {
        this.model = model;
        this.category = category;
        this.type = type;
        this.alias = alias;
        this.url = url;
        this.configDefault = configDefault;
    }

    protected DeviceConfigInfo(Parcel in) {
        // Reads int, int, three strings, long, int, matching writeToParcel; reordering either side
        // shifts every later field and corrupts the result.
        model = in.readInt();
        category = in.readInt();
        type = in.readString();
        alias = in.readString();
        url = in.readString();
        configSupport = in.readLong();
        configDefault = in.readInt();
    }

    /**
     * Needed by Parcelable so Android can rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<DeviceConfigInfo> CREATOR = new Creator<DeviceConfigInfo>() {
        @Override
        public DeviceConfigInfo createFromParcel(Parcel in) {
            return new DeviceConfigInfo(in);
        }

        @Override
        public DeviceConfigInfo[] newArray(int size) {
            return new DeviceConfigInfo[size];
        }
    };

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getConfigSupport() {
        return configSupport;
    }

    public void setConfigSupport(long configSupport) {
        this.configSupport = configSupport;
    }

    public int getConfigDefault() {
        return configDefault;
    }

    public void setConfigDefault(int configDefault) {
        this.configDefault = configDefault;
    }

    public void setSupport(int i, boolean support) {
        // Replaces configSupport with what QvDataUtil.setLongState returns for index i, so the
        // change lives only in this instance's mask.
        configSupport = QvDataUtil.setLongState(configSupport, i, support);
    }

    public boolean getSupport(int i) {
        // Reads entry i of configSupport through QvDataUtil.getLongState without changing it.
        return QvDataUtil.getLongState(configSupport, i);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(model);
        dest.writeInt(category);
        dest.writeString(type);
        dest.writeString(alias);
        dest.writeString(url);
        dest.writeLong(configSupport);
        dest.writeInt(configDefault);
    }

    @Override
    public String toString() {
        return "DeviceConfigInfo{" +
                "model=" + model +
                ", category=" + category +
                ", type='" + type + '\'' +
                ", alias='" + alias + '\'' +
                ", url='" + url + '\'' +
                ", configSupport=" + configSupport +
                ", configDefault=" + configDefault +
                '}';
    }
}

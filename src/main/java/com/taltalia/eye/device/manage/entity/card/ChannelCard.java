/*
 * Carries a channel's name, cid, number and type between screens, both as a Parcelable and as
 * Serializable, and rebuilds a full Channel on demand. A card can be built from its four fields,
 * from an existing Channel, or from a Parcel. convertToChannel reverses the Channel constructor
 * and also attaches the device that DeviceManager finds by cid.
 */
package com.taltalia.eye.device.manage.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.io.Serializable;

public class ChannelCard implements Parcelable, Serializable {
    private static final long serialVersionUID = 4395946269371733633L;

    private String chanName;
    private String cid;
    private int channelNo;
    private int channelType;

    public ChannelCard(String chanName, String cid, int channelNo, int channelType) {
        this.chanName = chanName;
        this.cid = cid;
        this.channelNo = channelNo;
        this.channelType = channelType;
    }

    /**
     * A null channel leaves every field at its default: null strings, which the getters read back
     * as empty, and zero ints.
     */
    public ChannelCard(Channel channel) {
        if (channel == null) return;
        this.setCid(channel.getCid());
        this.setChannelNo(channel.getChannelNo());
        this.setChanName(channel.getChanName());
        this.setChannelType(channel.getChanType());
    }

    public String getChanName() {
        // Null is replaced by an empty string in the field itself, so after the first call the
        // stored value is no longer null.
        if (chanName == null) chanName = "";
        return chanName;
    }

    public void setChanName(String chanName) {
        this.chanName = chanName;
    }

    public String getCid() {
        if (cid == null) cid = "";
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public Channel convertToChannel() {
        Channel channel = new Channel();
        // Reads the raw fields rather than the getters, so a null cid or name is handed to the
        // Channel as null.
        channel.setCid(cid);
        channel.setChanName(chanName);
        channel.setChannelNo(channelNo);
        channel.setChanType(channelType);
        // The device is looked up by cid at conversion time, so the Channel gets whatever
        // DeviceManager holds at that moment.
        channel.setDevice(DeviceManager.getDevice(cid));
        return channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: name, cid, channel
        // number, then type.
        dest.writeString(this.chanName);
        dest.writeString(this.cid);
        dest.writeInt(this.channelNo);
        dest.writeInt(this.channelType);
    }

    protected ChannelCard(Parcel in) {
        this.chanName = in.readString();
        this.cid = in.readString();
        this.channelNo = in.readInt();
        this.channelType = in.readInt();
    }

    public static final Parcelable.Creator<ChannelCard> CREATOR = new Parcelable.Creator<ChannelCard>() {
        @Override
        public ChannelCard createFromParcel(Parcel source) {
            return new ChannelCard(source);
        }

        @Override
        public ChannelCard[] newArray(int size) {
            return new ChannelCard[size];
        }
    };
}

package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.DataUtil;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.QvDataUtil;

import java.io.Serializable;

/**
 * One video channel of a device, stored in tb_channel_3 through Channel_Table (id, cid,
 * chanName, channelNo, addType, switchState, thumbnail, ability). The device it belongs to, its
 * type and its play state live only in memory; lists of channels travel between screens as
 * Serializable extras, without the device, which is found again by cid.
 */
public class Channel extends PlayNode implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** A normal video channel. */
    public static final int CHAN_TYPE_NORMAL = 0;
    /** The zero channel: every channel of a recorder in one picture, channel number 0. */
    public static final int CHAN_TYPE_ZERO = 4;
    /** A recorder's alarm inputs, shown as one pseudo channel in the alarm settings. */
    public static final int CHAN_TYPE_ALARM_IN = 5;

    // switchState bits, laid out like Device's: preview stream in two bits from 3, playback
    // stream in bit 5.
    private static final int SWITCH_STATE_PREVIEW_STREAM = 3;
    private static final int SWITCH_STATE_PLAYBACK_STREAM = 5;

    private Long id;
    private String cid;
    private String chanName;
    private int channelNo;
    private int addType;
    private Long switchState;
    private String thumbnail;
    private String ability;

    private int chanType = CHAN_TYPE_NORMAL;
    private boolean isStop = false;
    private ChanAbility chanAbility;
    private transient Device device;
    private transient QvChannelAbility channelAbility;

    public Channel() {
    }

    /**
     * A channel of the device without a number of its own (0), e.g. the alarm input channel; the
     * caller names it.
     */
    public Channel(Device device) {
        this(device, 0);
    }

    /**
     * Channel channelNo of the device. A device with one channel lends it its name; the channels
     * of a recorder are named "device name:number". The streams start as the device's.
     */
    public Channel(Device device, int channelNo) {
        this.channelNo = channelNo;
        if (device != null) {
            this.device = device;
            this.cid = device.getCid();
            this.addType = device.getAddType();
            String deviceName = device.getDeviceName() == null ? "" : device.getDeviceName();
            this.chanName = device.getChannelNum() > 1 ? deviceName + ":" + channelNo : deviceName;
            setPreviewStream(device.getPreviewStream());
            setPlaybackStream(device.getPlaybackStream());
        }
    }

    /**
     * A channel that the cloud or the device listed by number, name and type. A device in local
     * mode counts as added by IP; otherwise the channel belongs to the current auth mode.
     */
    public Channel(QvDevice qvDevice, QvDevice.Channel channel) {
        this.cid = qvDevice.getUmid();
        this.channelNo = channel.getChannel();
        this.chanType = channel.getChannelType();
        this.chanName = TextUtils.isEmpty(channel.getName()) ? qvDevice.getDevName() : channel.getName();
        this.addType = qvDevice.isLocalMode() ? Device.DEVICE_ADD_TYPE_IP_ADD : AppVariate.getAuthMode();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getChanName() {
        return chanName;
    }

    public void setChanName(String chanName) {
        this.chanName = chanName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public Long getSwitchState() {
        return switchState;
    }

    public void setSwitchState(Long switchState) {
        this.switchState = switchState;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The channel's ability data as the device last reported it; "" or null before that.
     */
    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
        this.channelAbility = null;
    }

    /**
     * The ability parsed from getAbility(); null while the device has reported none.
     */
    public QvChannelAbility getChannelAbility() {
        if (channelAbility == null && !TextUtils.isEmpty(ability)) {
            channelAbility = new QvChannelAbility(ability);
        }
        return channelAbility;
    }

    public void setChannelAbility(QvChannelAbility channelAbility) {
        this.channelAbility = channelAbility;
        if (channelAbility != null) {
            this.ability = channelAbility.getStringData();
        }
    }

    /**
     * What the app learned about this channel while playing it; never null.
     */
    public ChanAbility getChanAbility() {
        if (chanAbility == null) {
            chanAbility = new ChanAbility();
        }
        return chanAbility;
    }

    public int getChanType() {
        return chanType;
    }

    public void setChanType(int chanType) {
        this.chanType = chanType;
    }

    public boolean isZeroChannel() {
        return chanType == CHAN_TYPE_ZERO;
    }

    /**
     * True while the user has stopped this channel's window, so it is not played again by itself.
     */
    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    /**
     * Preferred preview stream, 1 to 4; 2 (the sub stream) until one is chosen.
     */
    public int getPreviewStream() {
        if (switchState == null) {
            return 2;
        }
        int result = QvDataUtil.getLongState(switchState, SWITCH_STATE_PREVIEW_STREAM, 2);
        return result != 0 ? result : 2;
    }

    public void setPreviewStream(int stream) {
        long state = switchState == null ? 0L : switchState;
        switchState = QvDataUtil.setLongState(state, SWITCH_STATE_PREVIEW_STREAM, 2, stream);
    }

    /**
     * Preferred playback stream: 1 (main) unless 2 was chosen.
     */
    public int getPlaybackStream() {
        if (switchState == null) {
            return 1;
        }
        return DataUtil.getLongState(switchState, SWITCH_STATE_PLAYBACK_STREAM) ? 2 : 1;
    }

    public void setPlaybackStream(int stream) {
        long state = switchState == null ? 0L : switchState;
        switchState = DataUtil.setLongState(state, SWITCH_STATE_PLAYBACK_STREAM, stream != 1);
    }

    /**
     * The device of this channel; looked up by cid among the loaded devices when the channel was
     * read from the database or passed between screens. Null when no such device is loaded.
     */
    public Device getDevice() {
        if (device == null) {
            device = DeviceManager.getDevice(cid);
        }
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Binds the channel to the device again, taking the device's id and add type; a zero channel
     * also takes the device's current name.
     */
    public void setDeviceInfo(Device device) {
        if (device == null) {
            return;
        }
        this.device = device;
        this.cid = device.getCid();
        this.addType = device.getAddType();
        if (isZeroChannel()) {
            this.chanName = device.getDeviceName() + ":" + "zero";
        }
    }

    /**
     * Takes what the server side knows from the same channel of the device list (name, add type,
     * ability, device), keeping this channel's play state and stream choices.
     */
    public void refreshServerParamInfo(Channel channel) {
        if (channel == null) {
            return;
        }
        this.cid = channel.getCid();
        this.channelNo = channel.getChannelNo();
        if (!TextUtils.isEmpty(channel.getChanName())) {
            this.chanName = channel.getChanName();
        }
        this.addType = channel.getAddType();
        if (!TextUtils.isEmpty(channel.getAbility())) {
            setAbility(channel.getAbility());
        }
        this.device = channel.getDevice();
    }

    /**
     * True when the player core is already set up for this channel: same device and channel.
     */
    public boolean isEqualConnParams(QvPlayerCore pc) {
        if (pc == null || cid == null) {
            return false;
        }
        return cid.equals(pc.getCid()) && channelNo == pc.getChannelNo();
    }

    public boolean isHsCloudDevice() {
        Device d = getDevice();
        return d != null && d.isHsCloudDevice();
    }

    public boolean isIotDevice() {
        Device d = getDevice();
        return d != null && d.isIotDevice();
    }

    public boolean isLocalMode() {
        Device d = getDevice();
        return d != null ? d.isLocalMode() : addType == Device.DEVICE_ADD_TYPE_LAN;
    }

    public boolean isShowOnline() {
        Device d = getDevice();
        return d != null && d.isShowOnline();
    }

    /**
     * The device's connection parameters for the SDK; null when the device is not loaded.
     */
    public QvDevice parseQvDevice() {
        Device d = getDevice();
        return d == null ? null : d.parseQvDevice();
    }

    public ChannelCard convertChannelCard() {
        return new ChannelCard(this);
    }

    @Override
    public String toString() {
        return "Channel{cid='" + cid + "', channelNo=" + channelNo + ", chanName='" + chanName
                + "', chanType=" + chanType + ", addType=" + addType + "}";
    }

    /**
     * Abilities found out while playing: -1 not known yet, 0 not supported, 1 supported.
     */
    public static class ChanAbility implements Serializable {

        private static final long serialVersionUID = 1L;

        private int smartLight = -1;

        public int getSmartLight() {
            return smartLight;
        }

        public void setSmartLight(int smartLight) {
            this.smartLight = smartLight;
        }

        public boolean isSupportSmartLight() {
            return smartLight == 1;
        }
    }

    /** A shallow copy: the same device, abilities and play state. */
    @Override
    public Channel clone() {
        try {
            return (Channel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

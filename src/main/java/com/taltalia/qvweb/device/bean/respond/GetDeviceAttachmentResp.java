/*
 * Models a get-attachment-info reply as a tree of plain mutable holders. The outer object wraps a
 * Body, whose Content groups four separate sections. The channel section in turn holds a list of
 * Channel entries, each with its own list of Lock entries. No class here checks or converts
 * anything: each setter stores the value it is given and each getter returns it unchanged, so
 * unset object fields read as null and unset int fields as 0. The toString methods nest, so
 * printing the outer object walks the whole tree down to the locks.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;

/**
 * Reply to get-attachment-info: the channels (with their locks), elevators, alarm and smart
 * switch of a device with attached sub-devices.
 */
public class GetDeviceAttachmentResp {
    /**
     * Null until setBody is called. Every read into the reply starts here, so a caller reading
     * getBody().getContent() must allow for either level being absent.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Delegates to Body.toString, which delegates further down. A reply with error 0 and no
     * content prints as GetDeviceAttachmentResp{body=Body{error=0, content=null}}.
     */
    @Override
    public String toString() {
        return "GetDeviceAttachmentResp{" +
                "body=" + body +
                '}';
    }

    /**
     * Pairs the reply's error code with its payload. error is a primitive, so a Body that never
     * had it set reads 0, the same as an explicit 0, and its content stays null.
     */
    public static class Body {
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "error=" + error +
                    ", content=" + content +
                    '}';
        }
    }

    /**
     * Each of the four sections is a separate reference that may be null, and none is required.
     * Code reading the alarm section, for instance, must check getAlarm() for null on its own,
     * whether or not channelInfo is present.
     */
    public static class Content {
        private ChannelInfo channelInfo;
        private ElevatorInfo elevatorInfo;
        private Alarm alarm;
        private SmartSwitch smartSwitch;

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public void setChannelInfo(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }

        public ElevatorInfo getElevatorInfo() {
            return elevatorInfo;
        }

        public void setElevatorInfo(ElevatorInfo elevatorInfo) {
            this.elevatorInfo = elevatorInfo;
        }

        public Alarm getAlarm() {
            return alarm;
        }

        public void setAlarm(Alarm alarm) {
            this.alarm = alarm;
        }

        public SmartSwitch getSmartSwitch() {
            return smartSwitch;
        }

        public void setSmartSwitch(SmartSwitch smartSwitch) {
            this.smartSwitch = smartSwitch;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "channelInfo=" + channelInfo +
                    ", elevatorInfo=" + elevatorInfo +
                    ", alarm=" + alarm +
                    ", smartSwitch=" + smartSwitch +
                    '}';
        }
    }

    /**
     * The counts and the channel list sit side by side but are not linked. No code here sums
     * camNum, cctvNum, ipgNum and managenum into totalNum or compares any count with channelList's
     * size, so a reply with totalNum 4 and three channels is stored exactly as it is.
     */
    public static class ChannelInfo {
        private Ability ability;
        private int totalNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int managenum;
        /**
         * The list reference is stored as given, not copied, and getChannelList hands back that
         * same list, so adding to or removing from it changes this object. It is null, not empty,
         * when never set.
         */
        private List<Channel> channelList;

        public Ability getAbility() {
            return ability;
        }

        public void setAbility(Ability ability) {
            this.ability = ability;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getCamNum() {
            return camNum;
        }

        public void setCamNum(int camNum) {
            this.camNum = camNum;
        }

        public int getCctvNum() {
            return cctvNum;
        }

        public void setCctvNum(int cctvNum) {
            this.cctvNum = cctvNum;
        }

        public int getIpgNum() {
            return ipgNum;
        }

        public void setIpgNum(int ipgNum) {
            this.ipgNum = ipgNum;
        }

        public int getManagenum() {
            return managenum;
        }

        public void setManagenum(int managenum) {
            this.managenum = managenum;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }

        /**
         * The list prints through its own toString, so two channels show as
         * channelList=[Channel{...}, Channel{...}] and an unset list as channelList=null.
         */
        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "ability=" + ability +
                    ", totalNum=" + totalNum +
                    ", camNum=" + camNum +
                    ", cctvNum=" + cctvNum +
                    ", ipgNum=" + ipgNum +
                    ", managenum=" + managenum +
                    ", channelList=" + channelList +
                    '}';
        }
    }

    /**
     * Holds a single int flag for the channel section; left unset, it reads 0.
     */
    public static class Ability {
        private int switchDirectly;

        public int getSwitchDirectly() {
            return switchDirectly;
        }

        public void setSwitchDirectly(int switchDirectly) {
            this.switchDirectly = switchDirectly;
        }

        @Override
        public String toString() {
            return "Ability{" +
                    "switchDirectly=" + switchDirectly +
                    '}';
        }
    }

    /**
     * type: cam, cctv, ipg, manage, ep, iot or telephone.
     */
    public static class Channel {
        /**
         * Kept as a plain String. Nothing here checks it against the values listed above, so an
         * unexpected type is stored and printed unchanged.
         */
        private String type;
        private int num;
        private String name;
        /**
         * enable and monEnable are boxed Integers, unlike talkEnable and cctvType, so they can be
         * null. A channel whose enable was never set returns null from getEnable() while
         * getTalkEnable() returns 0, and unboxing a null one into an int throws
         * NullPointerException.
         */
        private Integer enable;
        private int talkEnable;
        private int cctvType;
        private Integer monEnable;
        /**
         * Each channel owns its own lock list. Like channelList, it is stored and returned by
         * reference and is null when unset.
         */
        private List<Lock> lockList;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getEnable() {
            return enable;
        }

        public void setEnable(Integer enable) {
            this.enable = enable;
        }

        public int getTalkEnable() {
            return talkEnable;
        }

        public void setTalkEnable(int talkEnable) {
            this.talkEnable = talkEnable;
        }

        public int getCctvType() {
            return cctvType;
        }

        public void setCctvType(int cctvType) {
            this.cctvType = cctvType;
        }

        public Integer getMonEnable() {
            return monEnable;
        }

        public void setMonEnable(Integer monEnable) {
            this.monEnable = monEnable;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        @Override
        public String toString() {
            // type and name print without quotes, and any field that was never set prints as null.
            return "Channel{" +
                    "type=" + type +
                    ", num=" + num +
                    ", name=" + name +
                    ", enable=" + enable +
                    ", talkEnable=" + talkEnable +
                    ", cctvType=" + cctvType +
                    ", monEnable=" + monEnable +
                    ", lockList=" + lockList +
                    '}';
        }
    }

    /**
     * A lock under a channel. Its enable is a primitive int, so unlike Channel.enable it cannot be
     * null and reads 0 when unset.
     */
    public static class Lock {
        private int num;
        private String name;
        private int enable;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "Lock{" +
                    "num=" + num +
                    ", name=" + name +
                    ", enable=" + enable +
                    '}';
        }
    }

    public static class ElevatorInfo {
        /**
         * The lowercase "list" in the name carries into the accessors getElevatorlist and
         * setElevatorlist, so the field and both accessors change together.
         */
        private List<Elevator> elevatorlist;

        public List<Elevator> getElevatorlist() {
            return elevatorlist;
        }

        public void setElevatorlist(List<Elevator> elevatorlist) {
            this.elevatorlist = elevatorlist;
        }

        @Override
        public String toString() {
            return "ElevatorInfo{" +
                    "elevatorlist=" + elevatorlist +
                    '}';
        }
    }

    /**
     * Pairs an elevator number with an int enable value; both read 0 when unset.
     */
    public static class Elevator {
        private int number;
        private int enable;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "Elevator{" +
                    "number=" + number +
                    ", enable=" + enable +
                    '}';
        }
    }

    /**
     * The reply's alarm section: three ints stored as given, with no range check on mode or
     * numbers.
     */
    public static class Alarm {
        private int enable;
        private int mode;
        private int numbers;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        @Override
        public String toString() {
            return "Alarm{" +
                    "enable=" + enable +
                    ", mode=" + mode +
                    ", numbers=" + numbers +
                    '}';
        }
    }

    /**
     * The smart-switch section: enable, room and switchNum are plain ints, each 0 until set.
     */
    public static class SmartSwitch {
        private int enable;
        private int room;
        private int switchNum;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public int getSwitchNum() {
            return switchNum;
        }

        public void setSwitchNum(int switchNum) {
            this.switchNum = switchNum;
        }

        @Override
        public String toString() {
            return "SmartSwitch{" +
                    "enable=" + enable +
                    ", room=" + room +
                    ", switchNum=" + switchNum +
                    '}';
        }
    }
}

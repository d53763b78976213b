/*
 * Holds one device's sub-devices in typed lists whose element types all extend SubDevice. That
 * shared base is what lets one generic helper order any of the lists by id. The direct flag is
 * fixed by the only constructor, while every other field is set afterwards through setters. The
 * usual order is to fill profile and lists, then call sortList, which reorders the lists in place,
 * including each channel's own lock and light lists. Lists are kept by reference, so a list handed
 * in must be modifiable for sorting, and its owner sees the new order.
 */
package com.taltalia.qvweb.device.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The sub-devices attached to one device (a door station, a smart-home hub): its channels with
 * their locks and lights, and the elevators, alarms, smart switches, locks and lights that hang
 * off no channel. It is filled from the device's own reply (get-attachment-info) or from the
 * cloud's sub-device list; direct says which.
 */
public class QvDeviceAttachmentInfo {
    /**
     * True when the lists come from the cloud's sub-device list rather than from the device.
     */
    private final boolean direct;
    /**
     * Plain text; toString wraps it in single quotes.
     */
    private String uid;
    /**
     * Independent of the final direct flag and changeable at any time; nothing here links the two.
     */
    private boolean switchDirect;
    /**
     * The counts are not checked against the sizes of the lists below.
     */
    private Profile profile;
    private List<Channel> channelList;
    private List<Elevator> elevatorList;
    private List<AlarmInfo> alarmInfoList;
    private List<SmartSwitch> smartSwitchList;
    private List<Lock> lockList;
    private List<SmartLight> smartLightList;

    public QvDeviceAttachmentInfo(boolean direct) {
        this.direct = direct;
    }

    public boolean isDirect() {
        return direct;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSwitchDirect() {
        return switchDirect;
    }

    public void setSwitchDirect(boolean switchDirect) {
        this.switchDirect = switchDirect;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public List<Elevator> getElevatorList() {
        return elevatorList;
    }

    public void setElevatorList(List<Elevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public List<SmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    public void setSmartSwitchList(List<SmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    public List<Lock> getLockList() {
        return lockList;
    }

    public void setLockList(List<Lock> lockList) {
        this.lockList = lockList;
    }

    public List<SmartLight> getSmartLightList() {
        return smartLightList;
    }

    public void setSmartLightList(List<SmartLight> smartLightList) {
        this.smartLightList = smartLightList;
    }

    /**
     * Sorts every list, and the locks and lights of each channel, by id in ascending order. Null
     * lists stay null.
     */
    public void sortList() {
        // Each top-level list is sorted on its own; null lists and lists with fewer than two
        // entries are skipped inside sortById.
        sortById(channelList);
        sortById(elevatorList);
        sortById(alarmInfoList);
        sortById(smartSwitchList);
        sortById(lockList);
        sortById(smartLightList);
        // This guard is needed because sortById tolerates null but the loop below would throw
        // NullPointerException on a null channelList.
        if (channelList != null) {
            for (Channel channel : channelList) {
                // A null element in channelList throws NullPointerException here.
                sortById(channel.getLockList());
                sortById(channel.getLightList());
            }
        }
    }

    /**
     * Bounding T to SubDevice gives access to getId, so this one helper serves all six list types
     * and both per-channel lists.
     */
    private static <T extends SubDevice> void sortById(List<T> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        // Collections.sort is stable and sorts in place: equal ids keep their order, e.g. ids [3a,
        // 1, 3b] become [1, 3a, 3b]. An unmodifiable list with two or more entries throws
        // UnsupportedOperationException.
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // Uses Integer.compare rather than subtraction. For ids Integer.MIN_VALUE and 1,
                // MIN_VALUE − 1 overflows to MAX_VALUE, which would put the smaller id last.
                return Integer.compare(o1.getId(), o2.getId());
            }
        });
    }

    @Override
    public String toString() {
        // Only uid is quoted; nested objects and lists print through their own toString.
        return "QvDeviceAttachmentInfo{" +
                "direct=" + direct +
                ", uid='" + uid + '\'' +
                ", switchDirect=" + switchDirect +
                ", profile=" + profile +
                ", channelList=" + channelList +
                ", elevatorList=" + elevatorList +
                ", alarmInfoList=" + alarmInfoList +
                ", smartSwitchList=" + smartSwitchList +
                ", lockList=" + lockList +
                ", smartLightList=" + smartLightList +
                '}';
    }

    /**
     * Channel counts by kind.
     */
    public static class Profile {
        /**
         * Kept apart from the per-kind counts; nothing checks that it equals their sum.
         */
        private int totalChannelNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int manageNum;
        private int epNum;

        public int getTotalChannelNum() {
            return totalChannelNum;
        }

        public void setTotalChannelNum(int totalChannelNum) {
            this.totalChannelNum = totalChannelNum;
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

        public int getManageNum() {
            return manageNum;
        }

        public void setManageNum(int manageNum) {
            this.manageNum = manageNum;
        }

        public int getEpNum() {
            return epNum;
        }

        public void setEpNum(int epNum) {
            this.epNum = epNum;
        }

        @Override
        public String toString() {
            return "Profile{" +
                    "totalChannelNum=" + totalChannelNum +
                    ", camNum=" + camNum +
                    ", cctvNum=" + cctvNum +
                    ", ipgNum=" + ipgNum +
                    ", manageNum=" + manageNum +
                    ", epNum=" + epNum +
                    '}';
        }
    }

    /**
     * What every attached device has. visibility is null when the source said nothing about it.
     */
    public static class SubDevice {
        /**
         * The sort key for sortList; defaults to 0 when never set.
         */
        private int id;
        private String code;
        private String name;
        private boolean enable;
        /**
         * A boxed Boolean with three states. Unboxing null into a boolean throws
         * NullPointerException, so test it with Boolean.TRUE.equals(getVisibility()).
         */
        private Boolean visibility;
        private String parentCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public Boolean getVisibility() {
            return visibility;
        }

        public void setVisibility(Boolean visibility) {
            this.visibility = visibility;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        @Override
        public String toString() {
            // getClass().getSimpleName() makes subclasses print their own name without overriding,
            // e.g. Lock{id=2, code='..', ...}.
            return getClass().getSimpleName() + "{" +
                    "id=" + id +
                    ", code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", enable=" + enable +
                    ", visibility=" + visibility +
                    ", parentCode='" + parentCode + '\'' +
                    '}';
        }
    }

    /**
     * A video channel. subType: 0 cam, 1 cctv, 2 ipg, 3 manage, 4 ep, 5 iot, 6 telephone.
     * childrenVisibilityMap maps the code of each lock or light under this channel to its
     * visibility as the cloud sent it.
     */
    public static class Channel extends SubDevice {
        /**
         * Its value scale is separate from SmartLight.subType.
         */
        private int subType;
        private boolean talkEnable;
        private int cctvType;
        private boolean video;
        /**
         * Either list may be null; sortList orders both by id when they are present.
         */
        private List<Lock> lockList;
        private List<SmartLight> lightList;
        /**
         * Values are Integer, unlike the Boolean visibility on SubDevice, and keys are codes
         * rather than ids.
         */
        private Map<String, Integer> childrenVisibilityMap;

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public boolean isTalkEnable() {
            return talkEnable;
        }

        public void setTalkEnable(boolean talkEnable) {
            this.talkEnable = talkEnable;
        }

        public int getCctvType() {
            return cctvType;
        }

        public void setCctvType(int cctvType) {
            this.cctvType = cctvType;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        public List<SmartLight> getLightList() {
            return lightList;
        }

        public void setLightList(List<SmartLight> lightList) {
            this.lightList = lightList;
        }

        public Map<String, Integer> getChildrenVisibilityMap() {
            return childrenVisibilityMap;
        }

        public void setChildrenVisibilityMap(Map<String, Integer> childrenVisibilityMap) {
            this.childrenVisibilityMap = childrenVisibilityMap;
        }

        @Override
        public String toString() {
            // Appends a second brace pair after the SubDevice part, e.g. Channel{id=1, code='..',
            // ...}{subType=0, talkEnable=true, ...}.
            return super.toString() + "{subType=" + subType + ", talkEnable=" + talkEnable
                    + ", cctvType=" + cctvType + ", video=" + video + ", lockList=" + lockList
                    + ", lightList=" + lightList + '}';
        }
    }

    /**
     * Adds no fields; as a separate type it keeps lockList typed and makes toString print "Lock".
     */
    public static class Lock extends SubDevice {
    }

    /**
     * Adds no fields; as a separate type it keeps elevatorList typed and makes toString print
     * "Elevator".
     */
    public static class Elevator extends SubDevice {
    }

    /**
     * An alarm input: its mode and how many areas it has.
     */
    public static class AlarmInfo extends SubDevice {
        /**
         * Both values are plain ints with no range check.
         */
        private int mode;
        private int numbers;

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
    }

    /**
     * A smart switch panel: the room it belongs to and how many keys it has.
     */
    public static class SmartSwitch extends SubDevice {
        /**
         * room and total are plain ints with no checks.
         */
        private int room;
        private int total;

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * A light. subType: 0 top light, 1 back light, 2 channel light, 3 public light.
     */
    public static class SmartLight extends SubDevice {
        /**
         * Uses its own scale: 2 here is a channel light, while 2 in Channel.subType is ipg.
         */
        private int subType;

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }
    }
}

/*
 * Request holder for a new unlock QR code. channelList starts as an empty ArrayList, so
 * getChannelList().add(...) works at once, though setChannelList can replace it with null. The
 * nested Channel pairs one channel number with the lock ids to open on it.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What a new unlock QR code opens: name, first valid time ("yyyy-MM-dd HH:mm:ss"), how many
 * uses it allows, how long it stays valid (seconds) and the locks of each channel.
 */
public class QvDeviceCreateUnlockQrCodeInfo {
    private String qrCodeName;
    /**
     * Kept as text; nothing here parses it or checks the format.
     */
    private String startTime;
    /**
     * No check; 0 or negative values are kept as given.
     */
    private int times;
    /**
     * A long count of seconds, e.g. one day is 86400.
     */
    private long validTime;
    private List<Channel> channelList = new ArrayList<>();

    public String getQrCodeName() {
        return qrCodeName;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeName = qrCodeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    @Override
    public String toString() {
        return "QvDeviceCreateUnlockQrCodeInfo{" +
                "qrCodeName=" + qrCodeName +
                ", startTime=" + startTime +
                ", times=" + times +
                ", validTime=" + validTime +
                ", channelList=" + channelList +
                '}';
    }

    public static class Channel {
        private int channelNum;
        /**
         * Starts empty so an entry built with the no-arg constructor has a usable list; elements
         * are boxed, so a null id can be stored.
         */
        private List<Integer> lockList = new ArrayList<>();

        /**
         * Leaves channelNum at 0 and lockList as the empty list.
         */
        public Channel() {
        }

        public Channel(int channelNum, List<Integer> lockList) {
            this.channelNum = channelNum;
            // Stores the given list itself, possibly null, in place of the default empty one.
            this.lockList = lockList;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public List<Integer> getLockList() {
            return lockList;
        }

        public void setLockList(List<Integer> lockList) {
            this.lockList = lockList;
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "channelNum=" + channelNum +
                    ", lockList=" + lockList +
                    '}';
        }
    }
}

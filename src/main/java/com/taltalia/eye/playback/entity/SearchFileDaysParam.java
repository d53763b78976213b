/*
 * Gathers the inputs for a search of which days hold recordings: device id, stream type, channel
 * mask, file and record types, and a date. setCurrentDate parses a date string and fills year,
 * month, day, hour, minute and the month's day count. updateCurrentDate changes only year, month
 * and that day count. The class implements Serializable.
 */
package com.taltalia.eye.playback.entity;

import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.util.CalendarUtils;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchFileDaysParam implements Serializable {
    private String devUid;
    @Deprecated
    private Channel channel;
    private int streamType;
    @Deprecated// 改用【channelMask】字段传递通道信息
    private long[] chanMask = new long[2];// 通道掩码：每位表示一个通道，第一个long表示0～63通道，第二个表示64～127通道
    /**
     * In the setChannelMask overloads that take channel numbers, channel n sets bit n-1, so
     * channels count from 1. A value of 0 means no channel is selected.
     */
    private long channelMask = 0;
    @Deprecated
    private int lastAbilityState;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * There is no setter, so this stays 1. The bitwise parse in SearchFileDaysResult maps bit 0 to
     * this day.
     */
    private int startDay = 1;// 开始日期
    private int dayNum;// 月份当中天数个数
    private int fileType;
    private int recordType;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public long[] getChanMask() {
        return chanMask;
    }

    /**
     * Each channel sets bit channels[i] with no offset, unlike setChannelMask, so channel 0 sets
     * bit 0. Index 0 selects chanMask[0] and any other index selects chanMask[1]. Bits are only
     * added, never cleared.
     */
    @Deprecated
    public void setChanMask(int index, int... channels) {
        if (index == 0) {
            for (int i = 0; i < channels.length; i++) {
                this.chanMask[0] |= ((long) 1 << channels[i]);
            }
        } else {
            for (int i = 0; i < channels.length; i++) {
                this.chanMask[1] |= ((long) 1 << channels[i]);
            }
        }
    }

    public long getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(long channelMask) {
        this.channelMask = channelMask;
    }

    /**
     * Subtraction binds tighter than <<, so channel n sets bit n-1: channels 1 and 3 give binary
     * 101 = 5. Bits are ORed into the existing mask, so earlier channels stay set;
     * setChannelMask(long) replaces the mask instead.
     */
    public void setChannelMask(int... channels) {
        for (int channel : channels) {
            this.channelMask |= ((long) 1 << channel - 1);
        }
    }

    /**
     * Follows the same 1-based rule as the varargs form. Unboxing a null element throws
     * NullPointerException.
     */
    public void setChannelMask(List<Integer> channels) {
        for (int channel : channels) {
            this.channelMask |= ((long) 1 << channel - 1);
        }
    }

    public int getLastAbilityState() {
        return lastAbilityState;
    }

    public void setLastAbilityState(int lastAbilityState) {
        this.lastAbilityState = lastAbilityState;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getDayNum() {
        return dayNum;
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added and a March date yields month 3. dayNum comes
     * from CalendarUtils.getMonthDaysCount with that 1-based month.
     */
    public void setCurrentDate(String date, String dateFormat) {
        Date d = QvTimeUtils.string2Date(date, dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dayNum = CalendarUtils.getMonthDaysCount(year, month);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Expects a 1-based month, the same form setCurrentDate stores. Day, hour and minute keep
     * their old values, and dayNum is recomputed for the new year and month.
     */
    public void updateCurrentDate(int year, int month) {
        this.year = year;
        this.month = month;
        dayNum = CalendarUtils.getMonthDaysCount(year, month);
    }
}

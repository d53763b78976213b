/*
 * Holds the record type and time range for a playback recording search, as Serializable string
 * fields. Start and end are formatted date-time text. The searchDateTime constructor and
 * getDefaultInstance build both from a date, and getSearchDate falls back to the current minute
 * when no search date was set.
 */
package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Description: 用于回放搜索录像的参数封装
 */
public class SearchParam implements Serializable {
    private int recordType;
    private String startTime, endTime, searchDate;

    public SearchParam(int recordType) {
        this.recordType = recordType;
    }

    public SearchParam(int recordType, String startTime, String endTime) {
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public SearchParam(int recordType, String startTime, String endTime, String searchDate) {
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.searchDate = searchDate;
    }

    /**
     * Expects a date, a space, then HH:mm. Seconds are appended for the start, and the part before
     * the first space is joined with 23:59:59 for the end. For example, D 08:30 gives D 08:30:00
     * to D 23:59:59. A null argument throws.
     */
    public SearchParam(int recordType, String searchDateTime) {
        this.recordType = recordType;
        this.searchDate = searchDateTime;
        this.startTime = searchDateTime + ":00";
        this.endTime = searchDateTime.split(" ")[0] + " 23:59:59";
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSearchDate() {
        // A null or empty date is replaced by the current time as yyyy-MM-dd HH:mm and stored, so
        // later calls return that same value.
        if(TextUtils.isEmpty(searchDate)){
            searchDate = QvTimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm");
        }
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }


    /**
     * Covers the whole current day, from 00:00:00 to 23:59:59, with record type 255 and search
     * date at 00:00.
     */
    public static SearchParam getDefaultInstance() {
        String date = QvTimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        String searchDate = date + " 00:00";
        String startTime = date + " 00:00:00";
        String endTime = date + " 23:59:59";
        return new SearchParam(255, startTime, endTime, searchDate);
    }
}

/*
 * Holds the outcome of a recording-days search: a state code, raw result bytes, and a map of
 * library Calendar objects for the days that have recordings. Each map key is the Calendar's
 * toString(). The days come either from a comma-separated day list, parsed by the two-argument
 * constructor, or from a bitmask in resultData. In both cases, year and month are taken from a
 * SearchFileDaysParam.
 */
package com.taltalia.eye.playback.entity;

import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.qvlib.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchFileDaysResult {
    /**
     * searchResultState holds this value, 0, until it is set.
     */
    public static final int RESULT_STATE_NOT_YET_SEARCH = 0;
    public static final int RESULT_STATE_SEARCH_SUCCEED = 1;
    public static final int RESULT_STATE_SEARCH_FAILED = 2;
    public static final int RESULT_STATE_NO_SUPPORT_FAILED = 3;

    private int searchResultState;
    @Deprecated// 改用【searchResultState】字段作为标志位
    private int devAbilityState;// 录像月历能力状态
    private byte[] resultData;
    private Map<String, Calendar> schemeCalendarMap = new HashMap<>();

    public SearchFileDaysResult() {

    }

    public SearchFileDaysResult(int deviceAbilityState) {

    }

    public SearchFileDaysResult(SearchFileDaysParam searchFileDaysParam, String result) {
        parseAndSaveSchemeCalendarMap(searchFileDaysParam, result);
    }

    public int getDevAbilityState() {
        return devAbilityState;
    }

    public void setDevAbilityState(int devAbilityState) {
        this.devAbilityState = devAbilityState;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public void setResultData(byte[] resultData) {
        this.resultData = resultData;
    }

    public int getSearchResultState() {
        return searchResultState;
    }

    public void setSearchResultState(int searchResultState) {
        this.searchResultState = searchResultState;
    }

    public Map<String, Calendar> getSchemeCalendarMap() {
        if (schemeCalendarMap == null) {
            schemeCalendarMap = new HashMap<String, Calendar>();
        }
        return schemeCalendarMap;
    }

    public void setSchemeCalendarMap(Map<String, Calendar> schemeCalendarMap) {
        this.schemeCalendarMap = schemeCalendarMap;
    }

    /**
     * 按位解析 resultData：第 i 位为 1 表示 startDay + i 当天有录像
     */
    @Deprecated
    public void parseAndSaveSchemeCalendarMap(SearchFileDaysParam searchFileDaysParam) {
        // If either input is null, the method returns and the old map stays.
        if (resultData == null || searchFileDaysParam == null) {
            return;
        }
        int iRetData = ConvertUtils.bytes2int(resultData);
        LogUtil.d("iRetData = " + iRetData);

        int year = searchFileDaysParam.getYear();
        int month = searchFileDaysParam.getMonth();
        int day = searchFileDaysParam.getStartDay();
        Map<String, Calendar> schemeCalendarMap = new HashMap<String, Calendar>();
        // Bit i marks day startDay + i. With startDay 1 and iRetData 5 (binary 101), days 1 and 3
        // get entries. The loop runs dayNum times, so bits beyond the month's length are ignored.
        for (int i = 0; i < searchFileDaysParam.getDayNum(); i++) {
            boolean isRecordExist = ((iRetData & (1 << i)) != 0);
            if (isRecordExist) {
                Calendar calendar = createSchemeCalendar(year, month, day);
                schemeCalendarMap.put(calendar.toString(), calendar);
            }
            day++;
        }
        // The map is replaced, not merged, so days from an earlier parse are dropped.
        this.schemeCalendarMap = schemeCalendarMap;
    }

    /**
     * 解析逗号分隔的日期列表，如 1,2,3,4
     */
    public void parseAndSaveSchemeCalendarMap(SearchFileDaysParam searchFileDaysParam, String result) {
        // A null or empty string returns early and leaves the current map unchanged.
        if (searchFileDaysParam == null || TextUtils.isEmpty(result)) {
            return;
        }

        int year = searchFileDaysParam.getYear();
        int month = searchFileDaysParam.getMonth();
        String[] days = result.split(",");
        Map<String, Calendar> schemeCalendarMap = new HashMap<String, Calendar>();
        for (String day : days) {
            try {
                // Integer.parseInt rejects padded or non-numeric parts, so for "1, 2,x" only day 1
                // is added; each rejected part is logged and skipped. Day numbers are not checked
                // against the month's length.
                Calendar calendar = createSchemeCalendar(year, month, Integer.parseInt(day));
                schemeCalendarMap.put(calendar.toString(), calendar);
            } catch (Exception e) {
                LogUtil.e("e = " + e.getMessage());
            }
        }
        this.schemeCalendarMap = schemeCalendarMap;
    }

    /**
     * Sets only year, month and day. The month is passed in whatever form the SearchFileDaysParam
     * holds it.
     */
    private Calendar createSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }
}

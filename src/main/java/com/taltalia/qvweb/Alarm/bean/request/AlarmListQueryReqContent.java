package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of "client-query-recordlist": one page of the account's alarm records, newest first.
 * maxId is the largest record id the caller already holds ("0" or empty for none): with it the
 * pages stay stable while new alarms arrive. pageIndex counts from 1, size is the page length.
 */
@Root(name = "content", strict = false)
public class AlarmListQueryReqContent {
    @Element(name = "maxid", required = false)
    private String maxId;
    @Element(name = "pageindex", required = false)
    private int pageIndex;
    @Element(name = "pagesize", required = false)
    private int size;
    @Element(name = "filter", required = false)
    private AlarmListFilter filter;

    public AlarmListQueryReqContent() {
    }

    public AlarmListQueryReqContent(String maxId, int pageIndex, int size, AlarmListFilter filter) {
        this.maxId = maxId;
        this.pageIndex = pageIndex;
        this.size = size;
        this.filter = filter;
    }

    public String getMaxId() {
        return maxId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getSize() {
        return size;
    }

    public AlarmListFilter getFilter() {
        return filter;
    }
}

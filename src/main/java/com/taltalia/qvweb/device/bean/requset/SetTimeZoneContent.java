/*
 * Holds the set-time-zone values as a mutable bean: a time-zone string plus an optional nested
 * daylight-saving block. Values are written and read only through the setters and getters, with no
 * parsing or checking. toString prints the whole tree, nesting the block's own toString.
 */
package com.taltalia.qvweb.device.bean.requset;

/**
 * Content of set-time-zone.
 */
public class SetTimeZoneContent {
    private String timezone;
    /**
     * Left null when no daylight-saving block is set; toString then shows dstset=null.
     */
    private Dstset dstset;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Dstset getDstset() {
        return dstset;
    }

    public void setDstset(Dstset dstset) {
        this.dstset = dstset;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as null rather than throwing.
        return "SetTimeZoneContent{" +
                "timezone=" + timezone +
                ", dstset=" + dstset +
                '}';
    }

    /**
     * Daylight saving: enable "on"/"off", offset in minutes, start and end as the device writes them.
     */
    public static class Dstset {
        /**
         * All four fields are plain Strings passed through as set, so the offset is not checked as
         * a number here.
         */
        private String enable;
        private String offset;
        private String start;
        private String end;

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getOffset() {
            return offset;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        @Override
        public String toString() {
            return "Dstset{" +
                    "enable=" + enable +
                    ", offset=" + offset +
                    ", start=" + start +
                    ", end=" + end +
                    '}';
        }
    }
}

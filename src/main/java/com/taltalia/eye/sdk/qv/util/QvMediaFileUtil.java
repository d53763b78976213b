/*
 * Converts SDK media file records into time-axis region items and start calendars, delegating date
 * conversion to QvDateTimeUtil.
 */
package com.taltalia.eye.sdk.qv.util;

import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.Calendar;

public class QvMediaFileUtil {

    public static TimeShaftRegionItem convertTimeShaftRegionItem(QvMediaFile qvMediaFile) {
        if (qvMediaFile == null) {
            return new TimeShaftRegionItem();
        }
        // A null start or end time becomes a null Calendar in the item, since convertCalendar
        // preserves null.
        Calendar beginTime = QvDateTimeUtil.convertCalendar(qvMediaFile.getStartTime());
        Calendar endTime = QvDateTimeUtil.convertCalendar(qvMediaFile.getEndTime());
        return new TimeShaftRegionItem(beginTime, endTime, qvMediaFile.getRecordType());
    }

    public static Calendar getFileBeginTime(QvMediaFile qvMediaFile) {
        if (qvMediaFile == null) {
            // Unlike the region conversion, a null file gives null here, not an empty object.
            return null;
        }
        return QvDateTimeUtil.convertCalendar(qvMediaFile.getStartTime());
    }

}

/*
 * Converts SDK date-time values and recorded video file bounds into java.util.Calendar objects and
 * time-axis region items. Each conversion starts from Calendar.getInstance(), so the default time
 * zone applies, then overwrites every field from year down to millisecond. Months in the sources
 * are 1-based and are shifted to Calendar's 0-based months.
 */
package com.taltalia.eye.sdk.qv.util;

import com.Player.Source.TVideoFile;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.util.Calendar;

/**
 * 日期时间工具类
 *
 */
public class QvDateTimeUtil {

    /**
     * 转换时间
     * @param qvDateTime
     * @return
     */
    public static Calendar convertCalendar(QvDateTime qvDateTime) {
        // 保留转换后为空数据
        if (qvDateTime == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, qvDateTime.getYear());
        // Example: month 3 becomes 2, which is Calendar.MARCH.
        calendar.set(Calendar.MONTH, qvDateTime.getMonth() - 1);
        calendar.set(Calendar.DATE, qvDateTime.getDay());

        calendar.set(Calendar.HOUR_OF_DAY, qvDateTime.getHour());
        calendar.set(Calendar.MINUTE, qvDateTime.getMinute());
        calendar.set(Calendar.SECOND, qvDateTime.getSecond());
        calendar.set(Calendar.MILLISECOND, qvDateTime.getMillisecond());

        return calendar;
    }

    /**
     * 计算时间间隔
     * @param startDateTime
     * @param endDateTime
     * @return
     */
    public static long calculateIntervalTime(QvDateTime startDateTime, QvDateTime endDateTime) {
        // Both arguments must be non-null, since convertCalendar returns null for null and
        // getTimeInMillis would then throw.
        long millis1 = convertCalendar(startDateTime).getTimeInMillis();
        long millis2 = convertCalendar(endDateTime).getTimeInMillis();
        // Result is end minus start in milliseconds, negative when end is earlier; e.g.
        // 10:00:00.000 to 10:00:05.500 gives 5500.
        return millis2 - millis1;
    }

    public static TimeShaftRegionItem convertTimeShaftRegionItem(TVideoFile videoFile) {
        if (videoFile == null) {
            // A null file yields an empty region item rather than null.
            return new TimeShaftRegionItem();
        }

        Calendar beginTime = getFileBeginTime(videoFile);
        Calendar endTime = getFileEndTime(videoFile);
        // The file's iCreateMode is passed as the region's third value, the position
        // QvMediaFileUtil fills with the record type.
        return new TimeShaftRegionItem(beginTime, endTime, videoFile.iCreateMode);
    }

    public static Calendar getFileBeginTime(TVideoFile videoFile) {
        // Milliseconds are cleared so the time is exact to the second.
        Calendar beginTime = Calendar.getInstance();
        beginTime.set(Calendar.YEAR, videoFile.syear);
        beginTime.set(Calendar.MONTH, videoFile.smonth - 1);
        beginTime.set(Calendar.DATE, videoFile.sday);
        beginTime.set(Calendar.HOUR_OF_DAY, videoFile.shour);
        beginTime.set(Calendar.MINUTE, videoFile.sminute);
        beginTime.set(Calendar.SECOND, videoFile.ssecond);
        beginTime.set(Calendar.MILLISECOND, 0);
        return beginTime;
    }

    /**
     * Mirrors getFileBeginTime using the e-prefixed end fields; with both millisecond fields
     * zeroed, end minus begin is a whole number of seconds. The file must be non-null.
     */
    public static Calendar getFileEndTime(TVideoFile videoFile) {
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.YEAR, videoFile.eyear);
        endTime.set(Calendar.MONTH, videoFile.emonth - 1);
        endTime.set(Calendar.DATE, videoFile.eday);
        endTime.set(Calendar.HOUR_OF_DAY, videoFile.ehour);
        endTime.set(Calendar.MINUTE, videoFile.eminute);
        endTime.set(Calendar.SECOND, videoFile.esecond);
        endTime.set(Calendar.MILLISECOND, 0);
        return endTime;
    }

}

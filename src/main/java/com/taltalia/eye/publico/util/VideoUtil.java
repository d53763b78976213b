/*
 * Helpers for video playback. They map a player status or error code to a localized string, and
 * turn a TVideoFile's separate start and end date fields into Calendar values and a length in
 * milliseconds.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;

import com.Player.Source.TVideoFile;
import com.taltalia.eye.R;

import java.util.Calendar;

public class VideoUtil {
    /**
     * Codes that are not listed keep the connect_fail text. -101 and -102 give the same
     * user/password error text.
     */
    public static String GetDescription(Context context, int message) {
        String strDescription = context.getString(R.string.connect_fail);
        switch (message) {
            case -101:
                strDescription = context.getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
                break;
            case -102:
                strDescription = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
                break;
            case 0:
                strDescription = context.getString(R.string.ready);
                break;
            case 1:
                strDescription = context.getString(R.string.connecting);
                break;
            case 2:
                strDescription = context.getString(R.string.playing);
                break;
            case 3:
                strDescription = context.getString(R.string.connect_fail);
                break;
            case 4:
                strDescription = context.getString(R.string.stop);
                break;
            case 111:
                strDescription = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
                break;
        }
        return strDescription;
    }

    /**
     * Returns -1 for null. Otherwise the span is rounded to whole seconds and scaled back to
     * milliseconds, e.g. 10:00:00 to 10:01:30 gives 90 and then 90000. The rounding drops the
     * millisecond field that each Calendar.getInstance call takes from the current time.
     */
    public static int GetLen(TVideoFile file)
    {
        if (file == null)
            return -1;

        int len = (int) Math.round((getFileEndTime(file).getTimeInMillis() - getFileStartTime(file).getTimeInMillis()) / 1000.0);
        return len * 1000;
    }

    public static Calendar getFileStartTime(TVideoFile file)
    {
        // Starts from the current time, so fields not set here (milliseconds and time zone) come
        // from now and from the default zone.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, file.syear);
        // Calendar months are zero-based, so a stored 1 becomes January.
        start.set(Calendar.MONTH, file.smonth - 1);
        start.set(Calendar.DATE, file.sday);
        start.set(Calendar.HOUR_OF_DAY, file.shour);
        start.set(Calendar.MINUTE, file.sminute);
        start.set(Calendar.SECOND, file.ssecond);
        return start;
    }

    public static Calendar getFileEndTime(TVideoFile file)
    {
        // Built the same way as the start time, so GetLen can subtract the two.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.YEAR, file.eyear);
        end.set(Calendar.MONTH, file.emonth - 1);
        end.set(Calendar.DATE, file.eday);
        end.set(Calendar.HOUR_OF_DAY, file.ehour);
        end.set(Calendar.MINUTE, file.eminute);
        end.set(Calendar.SECOND, file.esecond);
        return end;
    }
}

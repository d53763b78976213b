/*
 * Maps numeric alarm event codes to localized display names from string resources, and joins a
 * list of codes into one comma-separated label. A single shared instance is created lazily through
 * a holder class. getAlarmListInfo calls getAlarmEventName for each code, so both use the same
 * mapping and fallback text.
 */
package com.taltalia.eye.publico.helper;

import android.content.Context;

import com.taltalia.eye.R;

import java.util.List;

public class AlarmHelper {
    private AlarmHelper(){}

    public static AlarmHelper getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this nested class, and thus the instance, only on the first getInstance
     * call, with no explicit locking needed.
     */
    private static class SingletonHolder{
        private static final AlarmHelper instance = new AlarmHelper();
    }

    /**
     * Looks up one code in the switch below; codes not listed fall through to a generic label that
     * keeps the number, so no code maps to null. The context must be able to resolve the app's
     * string resources.
     */
    public String getAlarmEventName(Context context, int event){
        String ret ;
        switch (event)
        {
            case 4:
                ret = context.getString(R.string.ALARM_TYPE_VIDEO_LOSS);
                break;
            case 3:
                ret = context.getString(R.string.ALARM_TYPE_VIDEO_BLIND);
                break;
            case 2:
                ret = context.getString(R.string.key_motion_detection);
                break;
            case 6:
                ret = context.getString(R.string.key_pir_alarm);
                break;
            case 10:
                ret = context.getString(R.string.ALARM_TYPE_VIDEO_CROSS);
                break;
            case 11:
                ret = context.getString(R.string.ALARM_TYPE_VIDEO_AREA);
                break;
            case 12:
                ret = context.getString(R.string.alarm_type_in);
                break;
            case 13:
                ret = context.getString(R.string.alarm_type_out);
                break;
            case 14:
                ret = context.getString(R.string.alarm_type_foget);
                break;
            case 15:
                ret = context.getString(R.string.alarm_type_pickup);
                break;
            case 21:
                ret = context.getString(R.string.key_cry_detection);
                break;
            case 22:
                ret = context.getString(R.string.key_mobile_tracking);
                break;
            case 20:
                ret = context.getString(R.string.key_call_answered);
                break;
            case 23:
                ret = context.getString(R.string.alarm_type_humanoid);
                break;
            case 24:
                ret = context.getString(R.string.alarm_type_move);
                break;
            case 25:
                ret = context.getString(R.string.alarm_type_face);
                break;
            case 26:
                ret = context.getString(R.string.alarm_type_loitering);
                break;
            case 27:
                ret = context.getString(R.string.alarm_type_forbidden_parking);
                break;
            case 28:
                ret = context.getString(R.string.alarm_type_gathering);
                break;
            case 29:
                ret = context.getString(R.string.alarm_type_virtual_focus);
                break;
            case 30:
                ret = context.getString(R.string.alarm_type_scene_change);
                break;
            case 31:
                ret = context.getString(R.string.alarm_type_audio_input_abnormal);
                break;
            case 32:
                ret = context.getString(R.string.alarm_type_sound_intensity_rise);
                break;
            case 33:
                ret = context.getString(R.string.alarm_type_sound_intensity_reduce);
                break;
            case 49:
                ret = context.getString(R.string.alarm_type_vehicle);
                break;
            case 50:
                ret = context.getString(R.string.alarm_type_license_plate);
                break;
            case 40:
                // Code 40 takes its label from a channel-type resource.
                ret = context.getString(R.string.channel_type4);
                break;
            default:
                // Example: an unlisted code such as 99 gives the unknown-alarm text, a space, then
                // 99.
                ret = context.getString(R.string.key_unknown_alarm) + " " + event;
                break;
        }
        return ret;
    }

    /**
     * A null or empty list is shown as the "all" label; otherwise names are joined in list order
     * with bare commas, so codes 2 and 6 give the motion-detection name, a comma, then the PIR
     * name.
     */
    public String getAlarmListInfo(Context context, List<Integer> list){
        if (list==null || list.isEmpty()){
            return context.getString(R.string.str_all);
        }else{
            StringBuilder alarmStr = new StringBuilder();
            // The first name is appended before the loop so commas go only between entries, never
            // leading or trailing.
            alarmStr.append(getAlarmEventName(context, list.get(0)));
            for (int i = 1; i < list.size(); i++) {
                alarmStr.append(",");
                alarmStr.append(getAlarmEventName(context, list.get(i)));
            }
            return alarmStr.toString();
        }
    }
}

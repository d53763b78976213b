/*
 * Static helpers for the HS compat layer. getLanguage reads the context's locale, and
 * getHSPushSupportLocale turns that language into a numeric language code from HsConst.
 * AlarmTypeQvToHs and AlarmTypeHsToQv translate alarm types between Qv numbers (the case labels)
 * and HS numbers (the ALARM_TYPE constants) using independent switch tables with no shared state.
 * The two numberings overlap numerically, so the meaning of a value depends on its side. For
 * example, Qv 24 maps to HS 16, while HS 24 is the audio input exception.
 */
package com.taltalia.compaths;

import android.content.Context;

import com.taltalia.publico.utils.LogUtil;

import java.util.Locale;

public class HsCompatHelper {

    /**
     * 推送支持的语言类型
     */
    public static int getHSPushSupportLocale(Context context) {
        // The switch compares the lowercase language code with equals, so country is ignored:
        // zh_CN and zh_TW both give 2. Codes with no case here, such as "de" or "fr", fall to
        // default and get the English value 1, the same as "en".
        switch (HsCompatHelper.getLanguage(context)) {
            case HsConst.LANG_TYPE_ZH: //中文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_ZH;
            case HsConst.LANG_TYPE_PORTUGUESE: //葡萄牙文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_PORTUGUESE;
            case HsConst.LANG_TYPE_RUSSIAN: //俄文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_RUSSIAN;
            case HsConst.LANG_TYPE_ITALIAN: //意大利文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_ITALIAN;
            case HsConst.LANG_TYPE_TURKISH: //土耳其文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_TURKISH;
            case HsConst.LANG_TYPE_POLISH: //波兰文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_POLISH;
            case HsConst.LANG_TYPE_ARABIC: //阿拉伯文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_ARABIC;
            case HsConst.LANG_TYPE_FARSI: //波斯文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_FARSI;
            case HsConst.LANG_TYPE_CZECH: //捷克文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_CZECH;
            case HsConst.LANG_TYPE_KOREAN: //韩文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_KOREAN;
            case HsConst.LANG_TYPE_THAI: //泰文
                return HsConst.UM_WEB_API_WS_LANG_TYPE_Thai;
            case HsConst.LANG_TYPE_EN: //英文
            default:
                return HsConst.UM_WEB_API_WS_LANG_TYPE_EN;
        }
    }

    public static String getLanguage(Context context) {
        // Configuration.locale is the primary locale of the given Context's resources.
        Locale locale = context.getResources().getConfiguration().locale;
        // The language-country string, e.g. "zh-CN", only feeds the log line below.
        String country = locale.getLanguage() + "-" + locale.getCountry();
        LogUtil.i("lang------->" + country);
        // Returns just the language part in lower case, e.g. "pt" for a pt_BR locale, which
        // matches the form of the HsConst LANG_TYPE keys.
        return locale.getLanguage().toLowerCase();
    }

    /**
     * HS-side alarm type codes, returned by AlarmTypeQvToHs and accepted by AlarmTypeHsToQv. PROBE
     * (5) and SOUND_INTENSITY_MUTATION (25) are never returned by AlarmTypeQvToHs.
     */
    public static final int ALARM_TYPE_MOTION = 2;//动态监测
    public static final int ALARM_TYPE_BLIND = 3;//视频遮挡
    public static final int ALARM_TYPE_LOSS = 4;//视频丢失
    public static final int ALARM_TYPE_PROBE = 5;//硬盘错误
    public static final int ALARM_TYPE_RING = 7;//门锁告警
    public static final int ALARM_TYPE_CROSS = 10;//越界告警
    public static final int ALARM_TYPE_AREA = 11;//区域告警
    public static final int ALARM_TYPE_IN = 12;//进入区域
    public static final int ALARM_TYPE_OUT = 13;//离开区域
    public static final int ALARM_TYPE_FORGET = 14;//物品遗留
    public static final int ALARM_TYPE_PICKUP = 15;//物品被拿取
    public static final int ALARM_TYPE_MOVE = 16;//运动
    public static final int ALARM_TYPE_FACE = 17;//人脸
    public static final int ALARM_TYPE_ALREADY_ACCEPTED = 18;//已经接收
    public static final int ALARM_TYPE_LOITERING = 19;//徘徊
    public static final int ALARM_TYPE_PARKING = 20;//停车
    public static final int ALARM_TYPE_GATHERING = 21;//人员聚集
    public static final int ALARM_TYPE_DEFOCUS = 22;//离焦告警
    public static final int ALARM_TYPE_SUDDENSCENE_CHANGE = 23;//场景突变告警
    public static final int ALARM_TYPE_AUDIO_INPUT_EXCEPTION = 24;//音频输入异常告警
    public static final int ALARM_TYPE_SOUND_INTENSITY_MUTATION = 25;//声强突变告警
    public static final int ALARM_TYPE_SOUND_INTENSITY_STEEP_RISE = 26;//声强陡升告警
    public static final int ALARM_TYPE_SOUND_INTENSITY_STEEP_FALL = 27;//声强陡降告警
    public static final int ALARM_TYPE_ALARM_IN = 33;//传感告警
    public static final int ALARM_TYPE_HUMANOID = 34;//人形检测
    public static final int ALARM_TYPE_LICENSE_PLATE = 35;//车牌检测
    public static final int ALARM_TYPE_VEHICLE = 36;//车辆检测


    /**
     * Some Qv codes keep their number (2, 3, 4 and 10 to 15), while others move: 19 gives RING 7,
     * 24 gives MOVE 16 and 49 gives VEHICLE 36. Any code without a case, such as 5 or 16, returns
     * -1.
     */
    public static int AlarmTypeQvToHs(int type) {
        switch (type) {
            case 2:
                return ALARM_TYPE_MOTION;
            case 3:
                return ALARM_TYPE_BLIND;
            case 4:
                return ALARM_TYPE_LOSS;
            case 49:
                return ALARM_TYPE_VEHICLE;
            case 50:
                return ALARM_TYPE_LICENSE_PLATE;
            case 10:
                return ALARM_TYPE_CROSS;
            case 11:
                return ALARM_TYPE_AREA;
            case 12:
                return ALARM_TYPE_IN;
            case 13:
                return ALARM_TYPE_OUT;
            case 14:
                return ALARM_TYPE_FORGET;
            case 15:
                return ALARM_TYPE_PICKUP;
            case 19:
                return ALARM_TYPE_RING;
            case 23:
                return ALARM_TYPE_HUMANOID;
            case 24:
                return ALARM_TYPE_MOVE;
            case 25:
                return ALARM_TYPE_FACE;
            case 26:
                return ALARM_TYPE_LOITERING;
            case 27:
                return ALARM_TYPE_PARKING;
            case 28://人员聚集
                return ALARM_TYPE_GATHERING;
            case 29://离焦告警
                return ALARM_TYPE_DEFOCUS;
            case 30://场景突变告警
                return ALARM_TYPE_SUDDENSCENE_CHANGE;
            case 31://音频输入异常
                return ALARM_TYPE_AUDIO_INPUT_EXCEPTION;
            case 32:
                return ALARM_TYPE_SOUND_INTENSITY_STEEP_RISE;
            case 33:
                return ALARM_TYPE_SOUND_INTENSITY_STEEP_FALL;
            case 20:
                return ALARM_TYPE_ALREADY_ACCEPTED;
            case 40:
                return ALARM_TYPE_ALARM_IN;
            default:
                return -1;
        }
    }

    /**
     * Reverses AlarmTypeQvToHs for the codes both tables share, e.g. MOVE 16 gives 24 and 24 gives
     * back 16. PROBE 5 and ALARM_IN 33 both give 40, and 40 maps back to 33, so 5 does not return
     * to 5 after a round trip. SOUND_INTENSITY_MUTATION 25 and every other unlisted code return
     * -1.
     */
    public static int AlarmTypeHsToQv(int type) {
        switch (type) {
            case ALARM_TYPE_MOTION:
                return ALARM_TYPE_MOTION;
            case ALARM_TYPE_BLIND:
                return ALARM_TYPE_BLIND;
            case ALARM_TYPE_LOSS:
                return ALARM_TYPE_LOSS;
            case ALARM_TYPE_PROBE:
                return 40;
            case ALARM_TYPE_RING:
                return 19;
            case ALARM_TYPE_CROSS:
                return ALARM_TYPE_CROSS;
            case ALARM_TYPE_AREA:
                return ALARM_TYPE_AREA;
            case ALARM_TYPE_IN:
                return ALARM_TYPE_IN;
            case ALARM_TYPE_OUT:
                return ALARM_TYPE_OUT;
            case ALARM_TYPE_FORGET:
                return ALARM_TYPE_FORGET;
            case ALARM_TYPE_PICKUP:
                return ALARM_TYPE_PICKUP;
            case ALARM_TYPE_MOVE:
                return 24;
            case ALARM_TYPE_FACE:
                return 25;
            case ALARM_TYPE_ALREADY_ACCEPTED:
                return 20;
            case ALARM_TYPE_LOITERING:
                return 26;
            case ALARM_TYPE_PARKING:
                return 27;
            case ALARM_TYPE_GATHERING:
                return 28;
            case ALARM_TYPE_DEFOCUS:
                return 29;
            case ALARM_TYPE_SUDDENSCENE_CHANGE:
                return 30;
            case ALARM_TYPE_AUDIO_INPUT_EXCEPTION:
                return 31;
            case ALARM_TYPE_SOUND_INTENSITY_STEEP_RISE:
                return 32;
            case ALARM_TYPE_SOUND_INTENSITY_STEEP_FALL:
                return 33;
            case ALARM_TYPE_ALARM_IN:
                return 40;
            case ALARM_TYPE_HUMANOID:
                return 23;
            case ALARM_TYPE_LICENSE_PLATE:
                return 50;
            case ALARM_TYPE_VEHICLE:
                return 49;
            default:
                return -1;
        }
    }
}

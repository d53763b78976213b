package com.taltalia.compaths;

/**
 * Package-private, so only classes in com.taltalia.compaths can read these constants.
 */
class HsConst {
    /**
     * Lowercase language codes in the form Locale.getLanguage returns; getHSPushSupportLocale
     * switches on them.
     */
    public static final String LANG_TYPE_ZH = "zh";//中文
    public static final String LANG_TYPE_EN = "en";//英文
    public static final String LANG_TYPE_GERMAN = "de";//德文
    public static final String LANG_TYPE_FRENCH = "fr";//法文
    public static final String LANG_TYPE_PORTUGUESE = "pt";//葡萄牙文
    public static final String LANG_TYPE_RUSSIAN = "ru";//俄文
    public static final String LANG_TYPE_ITALIAN = "it";//意大利文
    public static final String LANG_TYPE_TURKISH = "tr";//土耳其文
    public static final String LANG_TYPE_POLISH = "pl";//波兰文
    public static final String LANG_TYPE_ARABIC = "ar";//阿拉伯文
    public static final String LANG_TYPE_FARSI = "fa";//波斯文
    public static final String LANG_TYPE_CZECH = "cs";//捷克文
    public static final String LANG_TYPE_KOREAN = "ko";//韩文
    public static final String LANG_TYPE_THAI = "th";//泰文

    /**
     * 语言类型
     */
    public static final int UM_WEB_API_WS_LANG_TYPE_EN = 1; //english
    /**
     * Push language ids. EN (1) is also the fallback for any unmatched locale. The ids are not
     * contiguous (14 to 23 are absent, then Korean is 24 and Thai is 25), so never derive them by
     * position.
     */
    public static final int UM_WEB_API_WS_LANG_TYPE_ZH = 2; //chinese
    public static final int UM_WEB_API_WS_LANG_TYPE_ZH_HK = 3; //chinese
    public static final int UM_WEB_API_WS_LANG_TYPE_GERMAN = 4;
    public static final int UM_WEB_API_WS_LANG_TYPE_FRENCH = 5; //french
    public static final int UM_WEB_API_WS_LANG_TYPE_PORTUGUESE = 6; //portuguese
    public static final int UM_WEB_API_WS_LANG_TYPE_RUSSIAN = 7; //russian
    public static final int UM_WEB_API_WS_LANG_TYPE_ITALIAN = 8; //italian
    public static final int UM_WEB_API_WS_LANG_TYPE_TURKISH = 9; //TURKISH
    public static final int UM_WEB_API_WS_LANG_TYPE_POLISH = 10; //POLISH
    public static final int UM_WEB_API_WS_LANG_TYPE_ARABIC = 11; //阿拉伯
    public static final int UM_WEB_API_WS_LANG_TYPE_FARSI = 12; //波斯
    public static final int UM_WEB_API_WS_LANG_TYPE_CZECH = 13; //捷克
    public static final int UM_WEB_API_WS_LANG_TYPE_KOREAN = 24; //韩文
    public static final int UM_WEB_API_WS_LANG_TYPE_Thai = 25; //泰文


}

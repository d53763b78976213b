package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import java.io.IOException;
import java.util.Locale;

/**
 * 描述: 语言
 */
public class LanguageUtil {
    /**
     * The language used when the agreement texts have none in the user's language.
     */
    public static final String DEFAULT_PROTOCOL_LANGUAGE = "en";
    private static final String PROTOCOL_ASSETS_DIR = "text";

    private LanguageUtil() {
    }

    /**
     * The user's language as an ISO 639 code, e.g. "en", "ru", "zh".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The language folder of the agreement texts (assets/text/&lt;language&gt;/) to read: the
     * user's language when that folder has files, else DEFAULT_PROTOCOL_LANGUAGE.
     */
    public static String getAssetsProtocolSupportLanguage() {
        String language = getLanguage();
        try {
            String[] files = QvBaseApp.getInstance().getAssets().list(PROTOCOL_ASSETS_DIR + "/" + language);
            if (files != null && files.length > 0) {
                return language;
            }
        } catch (IOException e) {
            LogUtil.e("getAssetsProtocolSupportLanguage: " + e.getMessage());
        }
        return DEFAULT_PROTOCOL_LANGUAGE;
    }
}

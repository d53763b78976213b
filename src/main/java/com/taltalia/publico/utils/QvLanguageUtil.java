package com.taltalia.publico.utils;

import java.util.Locale;

/**
 * The language the alarm push service writes its notifications in, named as the service expects.
 */
public class QvLanguageUtil {

    private QvLanguageUtil() {
    }

    /**
     * Picks the notification language from the default locale: English for any language the
     * service does not know. Example: a German locale gives "Deutsch".
     */
    public static String initMsgNotifyLang() {
        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
        String notifyLanguage;
        switch (language) {
            case "zh":
                notifyLanguage = "SimpChinese";
                break;
            case "de":
                notifyLanguage = "Deutsch";
                break;
            case "el":
                notifyLanguage = "Greek";
                break;
            case "es":
                notifyLanguage = "Spanish";
                break;
            case "fr":
                notifyLanguage = "French";
                break;
            case "in":
            case "id":
                notifyLanguage = "Indonesian";
                break;
            case "it":
                notifyLanguage = "Italian";
                break;
            case "nl":
                notifyLanguage = "Nederlands";
                break;
            case "pt":
                notifyLanguage = "Portuguese";
                break;
            case "en":
            default:
                notifyLanguage = "English";
                break;
        }
        return notifyLanguage;
    }
}

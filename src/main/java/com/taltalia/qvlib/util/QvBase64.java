package com.taltalia.qvlib.util;

import android.util.Base64;

/**
 * Standard Base64 (with padding, no line breaks).
 */
public class QvBase64 {

    private QvBase64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.NO_WRAP);
    }
}

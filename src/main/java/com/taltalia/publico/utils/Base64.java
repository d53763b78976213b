package com.taltalia.publico.utils;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks).
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes text made by encode; null or empty text gives an empty array.
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}

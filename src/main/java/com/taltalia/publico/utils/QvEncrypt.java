package com.taltalia.publico.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digests for what the SDK must not send in clear: account passwords and names go as
 * SHA-256, device passwords as MD5; both as lowercase hex of the UTF-8 text.
 */
public class QvEncrypt {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private QvEncrypt() {
    }

    /**
     * SHA-256 of the text as 64 lowercase hex digits; null is taken as "".
     */
    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    /**
     * The form a device expects its password in: MD5 of the text as 32 lowercase hex digits;
     * null is taken as "".
     */
    public static String EncodeDevicePassword(String password) {
        return digest("MD5", password);
    }

    static String digest(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest((text == null ? "" : text).getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " not available", e);
        }
    }
}

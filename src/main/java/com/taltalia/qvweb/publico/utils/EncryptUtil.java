package com.taltalia.qvweb.publico.utils;

import android.util.Base64;

import com.taltalia.publico.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for values kept on disk (the device table). The key is the one the app gives through
 * QvCore.setAesKey. The same text always encodes to the same output (AES/ECB, PKCS5 padding,
 * Base64 without line breaks), so encoded values can be looked up in the database. Until a key
 * is set, values pass through unchanged.
 */
public class EncryptUtil {

    private static volatile SecretKeySpec aesKey;

    /** A key of 16, 24 or 32 bytes is used as is; any other length is hashed to 32 bytes. */
    public static void initAesKey(byte[] key) {
        if (key == null || key.length == 0) return;
        byte[] k = key;
        if (k.length != 16 && k.length != 24 && k.length != 32) {
            try {
                k = MessageDigest.getInstance("SHA-256").digest(key);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return;
            }
        }
        aesKey = new SecretKeySpec(k, "AES");
    }

    public static boolean hasAesKey() {
        return aesKey != null;
    }

    /** Null and "" are returned unchanged; so is everything while no key is set. */
    public static String encodeWithAes(String text) {
        SecretKeySpec key = aesKey;
        if (text == null || text.isEmpty() || key == null) return text;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return text;
        }
    }

    /** The reverse of encodeWithAes. Text that does not decode is returned unchanged. */
    public static String decodeWithAes(String text) {
        SecretKeySpec key = aesKey;
        if (text == null || text.isEmpty() || key == null) return text;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] out = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }
}

package com.taltalia.qvlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.taltalia.qvlib.QvLibCore;
import com.taltalia.qvlib.base.QvBaseApp;

import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's data key: 16 random bytes made once, kept in the app's preferences wrapped by a key
 * of the Android key store (AES-GCM) where the phone has one; where it has none (a test host),
 * the key is kept unwrapped. get() hands the raw key to the SDK's native layer, and encodeWithAes /
 * decodeWithAes encrypt short texts with it.
 *
 * encodeWithAes is deterministic (AES-CBC with an IV derived from the key), so the same text always
 * gives the same result and can name a folder; the result is URL-safe Base64 without line breaks.
 */
public class QvEncryptKeyStoreUtil {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String SP_NAME = "qv_key_store";
    private static final String KEY_WRAPPED = "wrapped_key";
    private static final String KEY_PLAIN = "plain_key";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static byte[] dataKey;

    private QvEncryptKeyStoreUtil() {
    }

    /**
     * Loads the data key, making it on first use. Needs QvBaseApp to be created.
     */
    public static synchronized void initKeyStore() {
        if (dataKey != null) {
            return;
        }
        Context context = QvBaseApp.getInstance();
        if (context == null) {
            throw new IllegalStateException("QvBaseApp is not created");
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SecretKey wrapKey = getWrapKey();
        if (wrapKey != null) {
            String wrapped = sp.getString(KEY_WRAPPED, null);
            if (wrapped != null) {
                try {
                    dataKey = unwrap(wrapKey, Base64.decode(wrapped, Base64.NO_WRAP));
                    return;
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
            byte[] key = newKey();
            try {
                sp.edit().putString(KEY_WRAPPED, Base64.encodeToString(wrap(wrapKey, key), Base64.NO_WRAP)).commit();
                dataKey = key;
                return;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        String plain = sp.getString(KEY_PLAIN, null);
        if (plain != null) {
            dataKey = Base64.decode(plain, Base64.NO_WRAP);
        } else {
            dataKey = newKey();
            sp.edit().putString(KEY_PLAIN, Base64.encodeToString(dataKey, Base64.NO_WRAP)).commit();
        }
    }

    /**
     * A copy of the raw data key (16 bytes).
     */
    public static byte[] get() {
        return Arrays.copyOf(key(), 16);
    }

    /**
     * Encrypts the text; null or "" gives "".
     */
    public static String encodeWithAes(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv()));
            byte[] out = cipher.doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * Decrypts what encodeWithAes made; null, "" or text that does not decrypt gives "".
     */
    public static String decodeWithAes(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv()));
            return new String(cipher.doFinal(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            LogUtil.e("decodeWithAes failed: " + e);
            return "";
        }
    }

    private static byte[] key() {
        if (dataKey == null) {
            initKeyStore();
        }
        return dataKey;
    }

    private static byte[] iv() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key());
        return Arrays.copyOf(digest, 16);
    }

    private static byte[] newKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    private static String alias() {
        return "qv_data_key_" + QvLibCore.getInstance().getApplicationId();
    }

    /**
     * The key store's wrapping key, made on first use; null where there is no Android key store.
     */
    private static SecretKey getWrapKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            String alias = alias();
            if (!keyStore.containsAlias(alias)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                generator.init(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                return generator.generateKey();
            }
            return (SecretKey) keyStore.getKey(alias, null);
        } catch (Exception e) {
            LogUtil.i("no android key store: " + e);
            return null;
        }
    }

    private static byte[] wrap(SecretKey wrapKey, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, wrapKey);
        byte[] iv = cipher.getIV();
        byte[] body = cipher.doFinal(key);
        byte[] out = new byte[1 + iv.length + body.length];
        out[0] = (byte) iv.length;
        System.arraycopy(iv, 0, out, 1, iv.length);
        System.arraycopy(body, 0, out, 1 + iv.length, body.length);
        return out;
    }

    private static byte[] unwrap(SecretKey wrapKey, byte[] data) throws Exception {
        int ivLen = data[0];
        byte[] iv = Arrays.copyOfRange(data, 1, 1 + ivLen);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, wrapKey, new GCMParameterSpec(128, iv));
        return cipher.doFinal(Arrays.copyOfRange(data, 1 + ivLen, data.length));
    }
}

package com.taltalia.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class DataUtils {

    private static final String SP_NAME = "qv_sdk_data";
    private static final String KEY_UNIQUE_ID = "unique_id";

    private DataUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String getInputStream2String(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            inputStream.close();
        }
    }

    /**
     * An id for this installation: made once at random (32 hex digits) and kept in the app's
     * preferences, so it stays the same until the app's data is cleared. No hardware id is read.
     */
    public static synchronized String getUniqueId(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}

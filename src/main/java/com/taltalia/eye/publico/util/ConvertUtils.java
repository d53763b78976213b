package com.taltalia.eye.publico.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 描述: 单位与数据转换
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp to px, rounded: 10 dp at density 3 gives 30 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp to px with the user's font scale, rounded.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Encodes the bitmap at full quality; null for a null bitmap.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /**
     * The first four bytes as a little-endian int, the device SDK's byte order: {0x01, 0x00,
     * 0x00, 0x00} gives 1. Shorter arrays use the bytes there are; null gives 0.
     */
    public static int bytes2int(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        int result = 0;
        int len = Math.min(4, bytes.length);
        for (int i = len - 1; i >= 0; i--) {
            result <<= 8;
            result |= (bytes[i] & 0xFF);
        }
        return result;
    }
}

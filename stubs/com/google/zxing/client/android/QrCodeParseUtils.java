/*
 * Stand-in for com.google.zxing.client.android.QrCodeParseUtils, the picture decoder of the QR
 * scanning library the app was built with, which no registry serves. It reads a code from a
 * picture with zxing core's own decoder (com.google.zxing:core).
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the text of a QR code (or another 2D or 1D code) from a picture. The calls block; run
 * them off the main thread.
 */
public class QrCodeParseUtils {

    /**
     * Pictures are scaled down to at most this many pixels on the longer side before reading.
     */
    private static final int MAX_DECODE_SIZE = 1600;

    private static volatile LogCallBack logCallBack;

    private QrCodeParseUtils() {
    }

    public interface LogCallBack {
        void onLog(String msg);
    }

    /**
     * Receives the decoder's progress messages; null stops them.
     */
    public static void setLogCallBack(LogCallBack callBack) {
        logCallBack = callBack;
    }

    /**
     * Reads the code in the picture at uri (a content or file uri).
     *
     * @return the code's text, or null when the picture cannot be opened or holds no code
     */
    public static String syncDecodeQRCode(Context context, Uri uri) {
        if (context == null || uri == null) {
            log("decode: no picture");
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = loadBitmap(context, uri);
        } catch (IOException | SecurityException e) {
            log("decode: cannot open " + uri + ": " + e.getMessage());
            return null;
        }
        if (bitmap == null) {
            log("decode: not a picture: " + uri);
            return null;
        }
        return syncDecodeQRCode(bitmap);
    }

    /**
     * Reads the code in the bitmap.
     *
     * @return the code's text, or null when it holds none
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(decodeHints());
        Result result = decode(reader, new BinaryBitmap(new HybridBinarizer(source)));
        if (result == null) {
            // The global binarizer does better on evenly lit, low-contrast pictures.
            result = decode(reader, new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        }
        if (result == null) {
            log("decode: no code found in " + width + "x" + height + " picture");
            return null;
        }
        log("decode: " + result.getBarcodeFormat() + " found");
        return result.getText();
    }

    private static Result decode(MultiFormatReader reader, BinaryBitmap binaryBitmap) {
        try {
            return reader.decodeWithState(binaryBitmap);
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Map<DecodeHintType, Object> decodeHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.AZTEC);
        formats.add(BarcodeFormat.PDF_417);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.UPC_A);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    private static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        int longer = Math.max(options.outWidth, options.outHeight);
        while (longer / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static void log(String msg) {
        LogCallBack callBack = logCallBack;
        if (callBack != null) {
            callBack.onLog(msg);
        }
    }
}

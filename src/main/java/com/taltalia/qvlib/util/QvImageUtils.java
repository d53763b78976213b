package com.taltalia.qvlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture decoding for display and upload.
 */
public class QvImageUtils {

    /** Longest side of a compressed copy made by amendRotatePhoto. */
    public static final int COMPRESS_MAX_SIDE = 1280;

    private QvImageUtils() {
    }

    /**
     * Decodes the picture at full size; null when the path is empty or not a picture.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the picture scaled down (by powers of two) to about the given size, so a thumbnail
     * does not load a full-size picture; a size of 0 or less decodes at full size.
     */
    public static Bitmap getBitmap(File file, int maxWidth, int maxHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    static int calculateInSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        if (maxWidth <= 0 || maxHeight <= 0 || width <= 0 || height <= 0) {
            return 1;
        }
        while ((width / (inSampleSize * 2)) >= maxWidth && (height / (inSampleSize * 2)) >= maxHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Turns a photo upright by its EXIF orientation and saves it as JPEG.
     *
     * @param path     the photo
     * @param compress true scales the copy down to COMPRESS_MAX_SIDE on its longest side, at
     *                 quality 80; false keeps the size, at quality 100
     * @param outPath  a folder (the copy keeps the photo's name, as .jpg) or a file path ending in
     *                 .jpg/.jpeg/.png
     * @return the copy's path, or "" when the photo could not be read or written
     */
    public static String amendRotatePhoto(String path, boolean compress, String outPath) {
        if (path == null || path.isEmpty() || outPath == null || outPath.isEmpty()) {
            return "";
        }
        File src = new File(path);
        if (!src.exists()) {
            return "";
        }
        Bitmap bitmap;
        if (compress) {
            bitmap = getBitmap(src, COMPRESS_MAX_SIDE, COMPRESS_MAX_SIDE);
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            return "";
        }
        if (compress) {
            bitmap = scaleToMaxSide(bitmap, COMPRESS_MAX_SIDE);
        }
        int degree = readPictureDegree(path);
        if (degree != 0) {
            bitmap = rotate(bitmap, degree);
        }
        File out = outputFile(src, outPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, os);
            os.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return "";
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The clockwise rotation (0, 90, 180, 270) the photo's EXIF data asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static Bitmap scaleToMaxSide(Bitmap bitmap, int maxSide) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longest = Math.max(w, h);
        if (longest <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longest;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static File outputFile(File src, String outPath) {
        String lower = outPath.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            return new File(outPath);
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(outPath, name + ".jpg");
    }
}

package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.taltalia.qvlib.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述: 杂项工具(回放时间文本、文件类型、分享、图片效果、网络类型)
 */
public class Utils {
    /**
     * The form of the playback search times shown and passed around, e.g. "2020-03-05 08:30".
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final int FADE_IN_MS = 200;

    private Utils() {
    }

    /**
     * Formats a time as DATE_TIME_FORMAT.
     */
    public static String date2Str(Date date) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * Parses text that starts with a DATE_TIME_FORMAT time; trailing text such as seconds
     * (":00") is ignored. Text that does not parse gives the current time, logged.
     */
    public static Date strToDate(String text) {
        if (text != null) {
            try {
                return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(text.trim());
            } catch (ParseException e) {
                LogUtil.e("strToDate: " + text + " " + e.getMessage());
            }
        }
        return new Date();
    }

    /**
     * The height of the status bar in px; 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * True when some installed app can handle the intent.
     */
    public static boolean hasApplication(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        return intent.resolveActivity(pm) != null
                || !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * The MIME type from the file's extension, e.g. "image/jpeg", "video/mp4"; for an unknown
     * extension "video/*" or "image/*" by FileUtil's suffix lists, else the any-type wildcard.
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension == null || extension.isEmpty()) {
            int dot = path == null ? -1 : path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        if (type != null) {
            return type;
        }
        if (FileUtil.isVideoFile(path)) {
            return "video/*";
        }
        if (FileUtil.isImageFile(path)) {
            return "image/*";
        }
        return "*/*";
    }

    /**
     * True when the path names a video file (by its suffix).
     */
    public static boolean isVideoFileUri(String path) {
        return FileUtil.isVideoFile(path);
    }

    /**
     * Sets the bitmap, fading it in over the previous picture when fadeIn is set.
     */
    public static void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean fadeIn) {
        if (imageView == null) {
            return;
        }
        if (!fadeIn || bitmap == null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        Drawable previous = imageView.getDrawable();
        if (previous == null) {
            previous = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                previous, new BitmapDrawable(imageView.getResources(), bitmap)});
        transition.setCrossFadeEnabled(true);
        imageView.setImageDrawable(transition);
        transition.startTransition(FADE_IN_MS);
    }

    /**
     * A colour matrix that scales red, green and blue by (1 + contrast) and keeps alpha: -0.5
     * halves every channel, which dims a picture.
     */
    public static ColorMatrix setContrastScaleOnly(float contrast) {
        float scale = contrast + 1f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{
                scale, 0, 0, 0, 0,
                0, scale, 0, 0, 0,
                0, 0, scale, 0, 0,
                0, 0, 0, 1, 0});
        return cm;
    }

    /**
     * True when the array holds the value; a null array holds nothing.
     */
    public static boolean isContains(Integer[] array, int value) {
        if (array == null) {
            return false;
        }
        for (Integer item : array) {
            if (item != null && item == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static boolean isMobileAvailable(Context context) {
        return NetworkUtils.isMobileConnected(context);
    }
}

package com.taltalia.eye.publico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltalia.eye.R;
import com.taltalia.qvlib.util.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述: 系统相关的杂项(版本号、视频缩略图、缓存键、开关样式)
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * The installed version code; 1 if it cannot be read, so that a disk cache opened with it
     * always gets a valid version.
     */
    public static int getAppVersionCode(Context context) {
        int code = AppUtils.getAppVersionCode(context);
        return code > 0 ? code : 1;
    }

    /**
     * The first frame of a video file; null when the file cannot be read.
     */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            LogUtil.e("getVideoThumbnail " + path + ": " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing left to free.
            }
        }
    }

    /**
     * A file-name-safe key for a url or path: its MD5 as 32 lower-case hex digits (or its hash
     * code when MD5 is missing).
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * Shows a switch row's state as the on or off switch picture at the text's end.
     */
    public static void setTextViewSwitchState(TextView textView, boolean isOn) {
        setTextViewEndIcon(textView, isOn ? R.drawable.alarmmangement_btn_on : R.drawable.alarmmangement_btn_off);
    }

    /**
     * Puts the drawable at the text's end (right, or left in right-to-left layouts); the other
     * compound drawables stay.
     */
    public static void setTextViewEndIcon(TextView textView, int drawableRes) {
        if (textView == null) {
            return;
        }
        Drawable end = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (end != null) {
            end.setBounds(0, 0, end.getIntrinsicWidth(), end.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        textView.setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }
}

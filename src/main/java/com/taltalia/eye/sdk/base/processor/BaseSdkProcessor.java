/*
 * Builds the folders where pictures, video and thumbnails are saved, choosing the storage place by
 * Android version; every path returned ends with a separator. The app context comes from
 * SdkBaseUtil. Subclasses supply the language and error-message methods of the interface.
 */
package com.taltalia.eye.sdk.base.processor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.taltalia.eye.R;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.io.File;

/**
 * 共用Sdk 处理器
 */
public abstract class BaseSdkProcessor implements IBaseSdkProcessor {

    @Override
    public String getAlbumPath() {
        // 本地相册路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android 10, the album goes under the SD card path, in a folder named after the
            // app's display name with an image subfolder.
            String phone= QvSystemUtil.getSdCardPath();
            return phone + getAppContext().getString(R.string.app_name) + "/image/";
        }

        // Android 10 alone uses the app's own external pictures folder. Android 11 and later fall
        // through to an image folder under the internal file path.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
        }

        return QvSystemUtil.getInternalFilePath(getAppContext()) + "image" + File.separator;
    }

    @Override
    public String getVideoPath() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String phone= QvSystemUtil.getSdCardPath();
            return phone + getAppContext().getString(R.string.app_name) + "/video/";
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator;
        }

        return QvSystemUtil.getInternalFilePath(getAppContext()) + "video" + File.separator;
    }

    /**
     * There is no SD card branch here. Every version except Android 10 gets the internal
     * .thumbnail folder.
     */
    @Override
    public String getThumbnailPath() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.thumbnail/";
        }
        return QvSystemUtil.getInternalFilePath(getAppContext()) + ".thumbnail" + File.separator;
    }

    protected Context getAppContext(){
        return SdkBaseUtil.getAppContext();
    }
}

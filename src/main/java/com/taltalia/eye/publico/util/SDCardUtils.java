package com.taltalia.eye.publico.util;

import android.content.Context;

import java.io.File;

/**
 * 描述: 应用私有存储路径
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * The app's cache folder, ending with a separator: the external one when mounted, else the
     * internal one, e.g. ".../cache/".
     */
    public static String getInternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}

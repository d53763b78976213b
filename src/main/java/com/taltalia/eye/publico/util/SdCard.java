package com.taltalia.eye.publico.util;

import android.os.Environment;

/**
 * 描述: 外部存储(SD卡)状态与路径
 */
public class SdCard {

    private SdCard() {
    }

    private static class SingletonHolder {
        private static final SdCard INSTANCE = new SdCard();
    }

    public static SdCard getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True when the shared storage is mounted and writable.
     */
    public boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The shared storage's root without a trailing separator, e.g. "/storage/emulated/0".
     */
    public String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

package com.taltalia.eye.publico.util;

import android.text.TextUtils;

import com.taltalia.qvlib.util.QvSpUtil;

/**
 * 描述: 设备列表缓存(SharedPreferences "eye_device_sp")
 * <p>
 * The ids of the account's devices from the last list, so that a device can be recognised as
 * the user's own before the list has loaded again.
 */
public class SpDeviceUtil extends QvSpUtil {
    private static final String SP_NAME = "eye_device_sp";
    private static final String KEY_DEVICE_LIST = "device_list";
    /**
     * Device ids never hold a line break, so one joins them.
     */
    private static final String SEPARATOR = "\n";

    private SpDeviceUtil() {
    }

    private static class SingletonHolder {
        private static final SpDeviceUtil INSTANCE = new SpDeviceUtil();
    }

    public static SpDeviceUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getSharePreferencesName() {
        return SP_NAME;
    }

    /**
     * Replaces the cached ids; null or empty entries are left out, a null array clears them.
     */
    public void setDeviceList(String[] deviceIds) {
        if (deviceIds == null) {
            remove(KEY_DEVICE_LIST);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : deviceIds) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(id);
        }
        setValue(KEY_DEVICE_LIST, builder.toString());
    }

    /**
     * The cached ids in the order stored; null when nothing was cached yet.
     */
    public String[] getDeviceList() {
        if (!getSP().contains(KEY_DEVICE_LIST)) {
            return null;
        }
        String value = getValue(KEY_DEVICE_LIST);
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        return value.split(SEPARATOR);
    }
}

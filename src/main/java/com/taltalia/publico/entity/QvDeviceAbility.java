package com.taltalia.publico.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.taltalia.publico.utils.LogUtil;

/**
 * A device's ability set, read from its transparent base data: a Base64 string of ability bytes.
 *
 * Ability index i is bit (i + 16): byte (i + 16) / 8, bit (i + 16) % 8 counted from the lowest bit.
 * The first two bytes carry no ability flags. This matches how
 * QvDeviceCgiCtrlCore.convertToTransparentAbility writes the abilities of CGI devices (zero channel
 * 37 in byte 6 bit 5, alarm out 39 in byte 6 bit 7, redundant record 40 in byte 7 bit 0, backward
 * 43 in byte 7 bit 3, encrypted CGI 69 in byte 10 bit 5, https 72 in byte 11 bit 0).
 */
public class QvDeviceAbility {
    /** Number of leading bits before ability index 0. */
    private static final int BIT_OFFSET = 16;
    /** Index of the data rate (bit rate) setting ability. */
    public static final int ABILITY_DATA_RATE = 44;
    /** Index of the "CGI over https" ability. */
    public static final int ABILITY_HTTPS = 72;

    private final String uid;
    private final String data;
    private final byte[] bytes;

    /**
     * @param uid  the device uid, for logs
     * @param data Base64 ability data; null, empty or undecodable data gives an ability that
     *             supports nothing (getData still returns it)
     */
    public QvDeviceAbility(String uid, String data) {
        this.uid = uid;
        this.data = data == null ? "" : data;
        byte[] decoded = new byte[0];
        if (!TextUtils.isEmpty(this.data)) {
            try {
                decoded = Base64.decode(this.data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                LogUtil.e("device " + uid + " ability is not Base64: " + this.data);
            }
        }
        bytes = decoded;
    }

    public String getUid() {
        return uid;
    }

    /** The Base64 data this ability was read from, "" when there was none. */
    public String getData() {
        return data;
    }

    /** True when the device reports the ability with this index. */
    public boolean getSupportStatus(int index) {
        if (index < 0) {
            return false;
        }
        int bit = index + BIT_OFFSET;
        int byteIndex = bit / 8;
        if (byteIndex >= bytes.length) {
            return false;
        }
        return (bytes[byteIndex] & (1 << (bit % 8))) != 0;
    }

    public boolean isSupportDataRate() {
        return getSupportStatus(ABILITY_DATA_RATE);
    }

    /** True when the device takes its CGI requests over https. */
    public boolean isOpenHttpsEnable() {
        return getSupportStatus(ABILITY_HTTPS);
    }

    /** Logs the indices of every ability the device reports. */
    public void showInfo() {
        StringBuilder sb = new StringBuilder();
        int count = bytes.length * 8 - BIT_OFFSET;
        for (int i = 0; i < count; i++) {
            if (getSupportStatus(i)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(i);
            }
        }
        LogUtil.i("device " + uid + " ability: " + data + " supports [" + sb + "]");
    }

    @Override
    public String toString() {
        return "QvDeviceAbility{uid='" + uid + "', data='" + data + "'}";
    }
}

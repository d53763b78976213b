package com.taltalia.publico.entity;

import android.util.Base64;

/**
 * The ability set of one channel as the device reports it while playing: a row of flags, one bit
 * each, counted from the lowest bit of the first byte. Index 0, 1 and 2 tell whether the main,
 * sub and third stream are supported (a stream type t is looked up at t - 1).
 */
public class QvChannelAbility {
    private final byte[] data;

    public QvChannelAbility(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    /** Reads the form that getStringData gives back. */
    public QvChannelAbility(String stringData) {
        this(stringData == null || stringData.isEmpty() ? null
                : Base64.decode(stringData, Base64.NO_WRAP));
    }

    public byte[] getData() {
        return data.clone();
    }

    /** The flags as Base64 text, for storing and comparing. */
    public String getStringData() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public boolean getSupportStatus(int index) {
        if (index < 0 || index / 8 >= data.length) {
            return false;
        }
        return (data[index / 8] & (1 << (index % 8))) != 0;
    }

    @Override
    public String toString() {
        return "QvChannelAbility{" + getStringData() + "}";
    }
}

package com.taltalia.publico.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.taltalia.qvweb.publico.utils.EncryptUtil;

/**
 * A Cursor that reads columns by name and gives a default when the column is missing or its value
 * is NULL, so that rows written by an older table layout still load.
 */
public class FlowCursor extends CursorWrapper {
    private final Cursor cursor;

    private FlowCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    /** Wraps a cursor; a FlowCursor is returned as it is. */
    public static FlowCursor from(Cursor cursor) {
        if (cursor instanceof FlowCursor) {
            return (FlowCursor) cursor;
        }
        return new FlowCursor(cursor);
    }

    public Cursor getWrappedCursor() {
        return cursor;
    }

    /** Index of the column, or -1 when the column is missing or the value is NULL. */
    private int valueIndex(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index == -1 || cursor.isNull(index)) {
            return -1;
        }
        return index;
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(columnName, null);
    }

    public String getStringOrDefault(String columnName, String defValue) {
        int index = valueIndex(columnName);
        return index == -1 ? defValue : cursor.getString(index);
    }

    /** A column stored through EncryptUtil.encodeWithAes, decoded; null when missing. */
    public String getEncryptStringOrDefault(String columnName) {
        return EncryptUtil.decodeWithAes(getStringOrDefault(columnName, null));
    }

    public int getIntOrDefault(String columnName) {
        return getIntOrDefault(columnName, 0);
    }

    public int getIntOrDefault(String columnName, int defValue) {
        int index = valueIndex(columnName);
        return index == -1 ? defValue : cursor.getInt(index);
    }

    public long getLongOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index == -1 ? 0L : cursor.getLong(index);
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        int index = valueIndex(columnName);
        return index == -1 ? defValue : Long.valueOf(cursor.getLong(index));
    }

    public boolean getBooleanOrDefault(String columnName) {
        return getIntOrDefault(columnName, 0) != 0;
    }
}

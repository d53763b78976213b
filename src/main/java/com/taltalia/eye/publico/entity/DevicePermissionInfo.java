/*
 * Wraps a permission string in a QvDevicePermission and answers which of four actions, preview,
 * playback, alarm and unlock, it grants, each by asking for one fixed code. getPermissionInfo
 * rebuilds a comma-separated list from only those four codes, and equality compares the raw data
 * strings.
 */
package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevicePermission;

public class DevicePermissionInfo {

    public static final String ALL = "9999";
    public static final String ALL_PERMISSION = "0,1,2,3,4,5,9999";

    private QvDevicePermission qvDevicePermission;

    public DevicePermissionInfo(String data) {
        // Builds the QvDevicePermission from data at construction.
        if (qvDevicePermission == null) {
            qvDevicePermission = new QvDevicePermission(data);
        } else {
            qvDevicePermission.setData(data);
        }
    }

    public boolean allowPreview() {
        return getValue("1");
    }

    public boolean allowAlarm() {
        return getValue("4");
    }

    public boolean allowUnlock() {
        return getValue("1001");
    }

    public boolean allowPlayback() {
        return getValue("3");
    }

    private boolean getValue(String name) {
        // False when there is no wrapper, otherwise the wrapper's answer for that code.
        return qvDevicePermission != null && qvDevicePermission.getPermission(name);
    }

    public String getData() {
        return qvDevicePermission != null ? qvDevicePermission.getData() : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DevicePermissionInfo)) {
            return false;
        }

        DevicePermissionInfo devicePermissionInfo = (DevicePermissionInfo) obj;
        // An empty or null other side is never equal, so two instances built from "" compare
        // unequal even to themselves.
        if (TextUtils.isEmpty(devicePermissionInfo.getData())) {
            return false;
        }

        return devicePermissionInfo.getData().equals(this.getData());
    }

    public String getPermissionInfo() {
        // Lists granted codes in the fixed order 1, 3, 4, 1001, adding a comma only when something
        // is already written; preview and alarm granted gives "1,4", none gives "". Codes outside
        // these four, such as those in ALL_PERMISSION, never appear.
        StringBuilder sb = new StringBuilder();
        if (allowPreview()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("1");
        }

        if (allowPlayback()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("3");
        }

        if (allowAlarm()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("4");
        }

        if (allowUnlock()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("1001");
        }

        return sb.toString();
    }

}

package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions of a shared device, kept as the cloud sends them: a comma list of permission names
 * ("1" preview, "3" playback, "4" alarm, "1001" unlock, ...). "9999" grants everything.
 */
public class QvDevicePermission {
    public static final String ALL = "9999";

    private final List<String> permissions = new ArrayList<>();

    public QvDevicePermission(String data) {
        setData(data);
    }

    /** Replaces the permissions with those of a comma list; null or empty means none. */
    public void setData(String data) {
        permissions.clear();
        if (data == null) {
            return;
        }
        for (String item : data.split(",")) {
            String name = item.trim();
            if (!name.isEmpty() && !permissions.contains(name)) {
                permissions.add(name);
            }
        }
    }

    /** The permissions as a comma list, in the order they were given. */
    public String getData() {
        return getPermissionInfo();
    }

    public boolean getPermission(String name) {
        return permissions.contains(ALL) || permissions.contains(name);
    }

    /**
     * Grants or takes one permission. Taking one also takes "9999", since not everything is
     * granted any more.
     */
    public void setPermission(String name, boolean allow) {
        if (allow) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        } else {
            permissions.remove(name);
            permissions.remove(ALL);
        }
    }

    public String getPermissionInfo() {
        StringBuilder sb = new StringBuilder();
        for (String name : permissions) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "QvDevicePermission{" + getPermissionInfo() + '}';
    }
}

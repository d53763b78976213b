/*
 * Stand-in for com.tbruyelle.rxpermissions2 (RxPermissions), which the registry does not serve
 * under com.github.tbruyelle:rxpermissions or com.tbruyelle.rxpermissions2:rxpermissions. Only
 * what the app calls is here.
 */
package com.tbruyelle.rxpermissions2;

/**
 * The answer for one permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /**
     * For a refused permission: true when the system would still show its prompt again, false when
     * the user chose not to be asked again.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}

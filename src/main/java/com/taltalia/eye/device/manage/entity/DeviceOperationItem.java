/*
 * Pairs one device operation code with two int ids, as a plain mutable holder for one entry in a
 * list of device operations.
 */
package com.taltalia.eye.device.manage.entity;

public class DeviceOperationItem {
    /**
     * Operation codes run from 0 to 4, but the constructor and setOperation store any int given,
     * so no range check happens here.
     */
    public static final int DEVICE_OPERATION_PREVIEW = 0;
    public static final int DEVICE_OPERATION_SHARE = 1;
    public static final int DEVICE_OPERATION_CONFIGURATION = 2;
    public static final int DEVICE_OPERATION_DETAIL = 3;
    public static final int DEVICE_OPERATION_DELETE = 4;

    private int operation;
    /**
     * resId and strId are stored and returned exactly as given; resolving them is left to callers.
     */
    private int resId;
    private int strId;

    public DeviceOperationItem(int operation, int resId, int strId) {
        this.operation = operation;
        this.resId = resId;
        this.strId = strId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getStrId() {
        return strId;
    }

    public void setStrId(int strId) {
        this.strId = strId;
    }
}

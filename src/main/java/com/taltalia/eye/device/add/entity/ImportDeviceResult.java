package com.taltalia.eye.device.add.entity;

/**
 * The outcome of importing one device: its position in the import run and its ret (0 success,
 * any other value failure).
 */
public class ImportDeviceResult {
    private int index;
    private int ret;

    public ImportDeviceResult(int index, int ret) {
        this.index = index;
        this.ret = ret;
    }

    public int getIndex() {
        return index;
    }

    public int getRet() {
        return ret;
    }
}

package com.taltalia.publico.common;

/**
 * Fixed sizes shared with the device SDK.
 */
public class SDKConst {

    /**
     * Number of alarm event types a device reports: the ability and enable arrays hold one byte per
     * type, indexed by type.
     */
    public static final int QV_MAX_ALARM_ABILITY = 64;

    private SDKConst() {
    }
}

/*
 * Integer command identifiers for the SDK; only one is defined, for pan-tilt control.
 */
package com.taltalia.eye.sdk.qv.common;

public class QvSdkCommand {
    public static final int CMD_PTZ_CTRL           = 0;      // 发送云台控制命令
}

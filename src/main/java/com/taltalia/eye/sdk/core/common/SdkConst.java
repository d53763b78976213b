/*
 * Shared integer codes for result, protocol and SDK mode. The source-only annotations mark int
 * parameters that expect a protocol or mode value, as SdkBaseUtil and the dispatchers use them.
 */
package com.taltalia.eye.sdk.core.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * sdk 常量
 */
public class SdkConst {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = -1;

    // HS 协议（1）、QV 协议（0）
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkProtocol {}
    public static final int SDK_PROTOCOL_QV = 0;
    public static final int SDK_PROTOCOL_HS = 1;

    // HS 模式（1）、QV 模式（0）、全部模式（100）
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkMode {}
    public static final int SDK_MODE_QV = 0;
    public static final int SDK_MODE_HS = 1;
    public static final int SDK_MODE_ALL = 100;
}

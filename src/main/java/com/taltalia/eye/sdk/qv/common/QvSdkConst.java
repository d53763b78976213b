/*
 * Shared numeric constants: a face database size limit and two client-type codes.
 */
package com.taltalia.eye.sdk.qv.common;

public class QvSdkConst {
    public static final int FACE_DATABASE_MAX_NUM = 4;
    public static final int CLIENT_TYPE_ANDROID = 3;
    public static final int CLIENT_TYPE_ANDROID_PAD = 5;
}

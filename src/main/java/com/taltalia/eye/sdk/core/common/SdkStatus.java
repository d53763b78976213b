/*
 * Integer codes for stream, recording, download, file, login, enable, online and bind states. Each
 * group is tagged by an empty marker annotation declared just above it. In the enable, online and
 * bind groups, -1 means not yet queried. In the enable and online groups, -2 means the query
 * failed.
 */
package com.taltalia.eye.sdk.core.common;

/**
 * sdk 逻辑状态
 */
public class SdkStatus {

    /**
     * These markers declare no retention policy, so Java keeps them at class retention, unlike the
     * source-only ones in SdkConst.
     */
    public @interface StreamType {}
    public static final int STREAM_TYPE_MAIN = 1; // 主码流
    public static final int STREAM_TYPE_SUB = 2; // 子码流
    public static final int STREAM_TYPE_THIRD = 3;//第三码流

    public @interface RecordType {}
    public static final int REC_TYPE_COMMON = 0; // 普通录像
    public static final int REC_TYPE_MANUAL = 1; // 手动录像
    public static final int REC_TYPE_EVENT  = 2; // 事件录像
    /**
     * 0xFF is 255, kept apart from the single types 0 to 2 so it can stand for all of them.
     */
    public static final int REC_TYPE_ALL = 0xFF; // 所有录像类型

    public @interface DownloadState {}
    public static final int DOWNLOAD_STATE_INIT = 0;
    public static final int DOWNLOAD_STATE_SUCCESS = 1;
    public static final int DOWNLOAD_STATE_FAIL = 2;

    // 文件类型
    public @interface FileType {}
    public static final int FILE_TYPE_MEDIA = 1;/* 视频文件 */
    public static final int FILE_TYPE_PIC = 2;/* 图片文件 */

    public @interface AuthMode{}
    public static final int AUTH_MODE_USER_LOGIN = 0;// 使用用户登录模式
    public static final int AUTH_MODE_LOCAL_LOGIN = 1;// 本地登录
    public static final int AUTH_MODE_THIRD_LOGIN = 2;// 第三方用户登录模式

    public static final int ALARM_TYPE_ALL = 0;

    public static final int TALK_DEV_TYPE_IPC = 0;
    public static final int TALK_DEV_TYPE_XVR = 1;

    public @interface EnableState {}
    public static final int ENABLE_STATE_OPEN = 1;
    public static final int ENABLE_STATE_CLOSE = 0;
    public static final int ENABLE_STATE_NO_YET_QUERY = -1;
    public static final int ENABLE_STATE_QUERY_FAIL = -2;

    // 设备在线状态
    public @interface DevOnlineState{}
    public static final int DEV_ONLINE_STATE_ONLINE  = 1;
    public static final int DEV_ONLINE_STATE_OFFLINE = 0;
    public static final int DEV_ONLINE_STATE_NOT_YET_QUERY = -1;
    public static final int DEV_ONLINE_STATE_QUERY_FAIL = -2;

    // 绑定设备的状态
    public @interface DevBindState {}
    public static final int DEV_BIND_STATE_BOUND = 1; // 已绑定状态
    public static final int DEV_BIND_STATE_UNBOUND = 0; // 未绑定状态
    /**
     * 2 is a third bind state meaning no limit, next to bound and unbound.
     */
    public static final int DEV_BIND_STATE_NO_LIMIT = 2; // 未限制
    public static final int DEV_BIND_STATE_NOT_YET_QUERY = -1;
}

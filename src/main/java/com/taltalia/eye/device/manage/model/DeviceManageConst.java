/*
 * Shared constants for device management: a string key for the motion-detection alarm state, a
 * progress ceiling of 100, and nine integer codes for device upgrade status. The status codes run
 * 0 to 8, from the initial state through querying and downloading to the result states.
 */
package com.taltalia.eye.device.manage.model;

public class DeviceManageConst {
    public static final String DEVICE_MOTION_DETECTION_ALARM_STATE = "device_motion_detection";
    public static final int MAX_PROGRESS = 100;
    // 更新状态：初始状态
    public static final int DEVICE_UPGRADE_STATUS_INIT = 0;
    // 更新状态：查询中
    public static final int DEVICE_UPGRADE_STATUS_QUERYING = 1;
    // 更新状态：下载中
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOADING = 2;
    // 更新状态：网络异常
    public static final int DEVICE_UPGRADE_STATUS_NETWORK_ABNORMAL = 3;
    // 更新状态：发现新版本
    public static final int DEVICE_UPGRADE_STATUS_NEW_VERSION = 4;
    // 更新状态：当前为最新版本
    public static final int DEVICE_UPGRADE_STATUS_ALREADY_IS_NEW_VERSION = 5;
    // 更新状态：查询其他异常
    public static final int DEVICE_UPGRADE_STATUS_OTHER_ERRORS = 6;
    // 更新状态：已下载
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOADED = 7;
    // 更新状态：下载失败
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOAD_FAILED = 8;

}

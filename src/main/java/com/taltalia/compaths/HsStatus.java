/*
 * Integer constants for the HS layer: status codes, where 200 equals the RESPONSE_OK value
 * HsSdkResponseHandler compares against, and the two device connection modes, IP 0 and P2P 2.
 */
package com.taltalia.compaths;

public class HsStatus {

    /**
     * 执行成功
     */
    public final static int RET_SUCCESS = 200;

    /**
     * 管理员密码或用户密码错误
     */
    public final static int RESPONSE_USER_OR_PWD_ERROR = 406;

    /**
     * 平台账号未激活
     */
    public final static int ERROR_ACCOUNT_NO_ACTIVATED = 508;

    /**
     * 设备密码错误
     */
    public final static int ERROR_PASSWORD = 512;

    /**
     * 查询错误，请稍后重试
     */
    public final static int RESPONSE_LUNCH_FAILED = 500;


    /**
     * IP直连模式
     */
    public final static int DEVICE_CONN_MODE_IP = 0;


    /**
     * P2P模式
     */
    public final static int DEVICE_CONN_MODE_P2P = 2;
}

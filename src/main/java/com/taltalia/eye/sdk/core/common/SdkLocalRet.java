package com.taltalia.eye.sdk.core.common;

/**
 * sdk 本地返回值
 */
public class SdkLocalRet {

    public static final int RESULT_OK = 0;

    /**
     * Magnitudes group by area: 100000 for SDK parameters, 2000xx for device operations.
     */
    public static final int ERR_SDK_PARAM_MISS = -100000;

    /**
     * Success and failure of one operation share a magnitude and differ in sign. For example,
     * adding a device gives 200000 on success and -200000 on failure.
     */
    public static final int ERR_DEV_ADD_DEV_F = -200000;
    public static final int RET_DEV_ADD_DEV_S = 200000;

    public static final int RET_DEV_GET_DEV_LIST_S = 200010;

    public static final int ERR_DEV_GET_DEV_LIST_F = -200010;

    public static final int ERR_DEV_MOD_DEV_NAME_F = -200020;
    public static final int RET_DEV_MOD_DEV_NAME_S = 200020;

    public static final int RET_DEV_MOD_DEV_CGI_PORT_S = 200021;
    public static final int RET_DEV_MOD_DEV_CGI_PORT_F = -200021;

    public static final int RET_DEV_MOD_DEV_PORT_S = 200022;

    public static final int RET_DEV_MOD_DEV_IP_S = 200023;
    public static final int RET_DEV_MOD_DEV_IP_F = -200023;

    // return success data for get local dev list
    public final static int RET_DEV_LOCAL_DEV_LIST_HAS_DATA = 200011;

    // return fail data for get local dev list
    public final static int ERR_DEV_LOCAL_DEV_LIST_NO_DATA= -200011;

    // return success data for get device state
    public final static int RET_DEV_GET_DEVS_STATE_S  = 200012;

    public static final int ERR_DEV_DEL_DEV_F = -200100;
    public static final int RET_DEV_DEL_DEV_S = 200100;
}

/*
 * Player error codes, with a check for the no-idle-resource case that compares the player core's
 * state code directly.
 */
package com.taltalia.eye.sdk.qv.common;

import com.taltalia.core.QvPlayerCore;

public class QvSdkError {
    //-27	资源不足 播放
    public static final int ERROR_RESOURCE_NO_IDLE = -27;

    //-28	网络异常
    public static final int ERROR_NETWORK = -28;

    //-29	密码错误
    public static final int ERROR_PASSWORD_ERROR = -29;

    //-37	相机已关闭
    public static final int ERROR_CAMERA_CLOSE = -37;

    /**
     * A null player counts as not being in that state.
     */
    public static boolean isResourceNoIdle(QvPlayerCore pc){
        if (pc == null) {
            return false;
        }
        return pc.getPlayerState() == ERROR_RESOURCE_NO_IDLE;
    }

}

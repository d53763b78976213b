/*
 * Player and push state codes; QvPlayerCoreBasePresenter compares PLAYING, STOP and PAUSE with
 * getPlayerState().
 */
package com.taltalia.eye.sdk.qv.common;

public class QvSdkStatus {
    public static final int PLAYER_STATE_READY         = 0;
    public static final int PLAYER_STATE_CONNECTING    = 2;
    public static final int PLAYER_STATE_CONNECT_FAIL  = 3;
    public static final int PLAYER_STATE_PLAYING       = 4;
    public static final int PLAYER_STATE_STOP          = 5;
    public static final int PLAYER_STATE_PAUSE         = 6;
    public static final int PLAYER_STATE_BUFFERING     = 19;

    /**
     * The push states are a separate on/off pair whose values 0 and 1 overlap player codes, so the
     * two sets must not be mixed.
     */
    public static final int PUSH_STATE_CLOSE = 0;
    public static final int PUSH_STATE_OPEN  = 1;
}

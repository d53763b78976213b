/*
 * Value object passed to report playback status. The code field says which kind of update it is,
 * and the other fields carry details. Each constructor fills only some fields, so fields a
 * constructor leaves out stay 0 or false. The two-int-plus-bitrate constructor leaves frameRate at
 * 0, while the five-argument one sets it. The (code, isAllStop) constructor pairs with
 * CODE_SHOW_ALL_STOP, and the detailed constructors carry play state, global position and rates.
 * Setters let a receiver change an instance after construction.
 */
package com.taltalia.eye.play.entity;

public class PlayStateResponse {
    public static final int pcPrepared = 564;
    public static final int startPlay = 837;
    public static final int showPic = 1110;
    /**
     * 回放 SearchEnd
     */
    public static final int searchEnd = 1383;

    public PlayStateResponse() {

    }

    public PlayStateResponse(int code) {
        this.code = code;
    }

    /**
     * Leaves frameRate at 0; use the five-argument constructor when the frame rate is known.
     */
    public PlayStateResponse(int code, int playState, int globalPos, int frameBitRate) {
        this.code = code;
        this.playState = playState;
        this.globalPos = globalPos;
        this.frameBitRate = frameBitRate;
    }

    public PlayStateResponse(int code, int playState, int globalPos, int frameRate, int frameBitRate) {
        this.code = code;
        this.playState = playState;
        this.globalPos = globalPos;
        this.frameRate = frameRate;
        this.frameBitRate = frameBitRate;
    }

    /**
     * Sets only code and the all-stop flag; the play state, position and rate fields stay 0.
     */
    public PlayStateResponse(int code, boolean isAllStop) {
        this.code = code;
        this.isAllStop = isAllStop;

    }


    /**
     * 显示播放状态
     */
    public static final int CODE_SHOW_PLAY_STATE = 0;

    /**
     * 显示全部停止
     */
    public static final int CODE_SHOW_ALL_STOP = 1;

    /**
     * 回放 返回普通播放界面模式
     */
    public static final int CODE_BACK_NORMAL_PLAY_MODE = 3;

    /**
     * Holds either one of the CODE_* values or one of the constants at the top of the class,
     * depending on who builds the response.
     */
    private int code;
    private int playState;
    private int globalPos;
    private int frameRate;
    private int frameBitRate;
    private boolean isAllStop;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getGlobalPos() {
        return globalPos;
    }

    public void setGlobalPos(int globalPos) {
        this.globalPos = globalPos;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameBitRate() {
        return frameBitRate;
    }

    public void setFrameBitRate(int frameBitRate) {
        this.frameBitRate = frameBitRate;
    }

    public boolean isAllStop() {
        return isAllStop;
    }

    public void setAllStop(boolean allStop) {
        isAllStop = allStop;
    }
}

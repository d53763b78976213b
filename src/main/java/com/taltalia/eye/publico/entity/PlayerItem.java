/*
 * Per-player settings: whether audio is needed, off by default, and a thumbnail countdown that
 * starts at 6 and that callers read and overwrite.
 */
package com.taltalia.eye.publico.entity;

public class PlayerItem {
    private boolean isNeedAudio = false;
    private int thumbnailCountDown = 6;

    public PlayerItem(boolean isNeedAudio) {
        this.isNeedAudio = isNeedAudio;
    }

    public PlayerItem() {
        // The no-argument form means no audio.
        this(false);
    }

    public boolean isNeedAudio() {
        return isNeedAudio;
    }

    public void setNeedAudio(boolean needAudio) {
        isNeedAudio = needAudio;
    }

    public int getThumbnailCountDown() {
        return thumbnailCountDown;
    }

    public void setThumbnailCountDown(int thumbnailCountDown) {
        this.thumbnailCountDown = thumbnailCountDown;
    }
}

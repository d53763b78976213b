/*
 * Carries two flags, given at construction and changeable later, for whether forward-speed and
 * rewind-speed choices are enabled. The class only stores them and does no checks.
 */
package com.taltalia.eye.playback.entity;

public class PlaybackMenuEnable {
    private boolean forwardSpeedEnable;
    private boolean rewindSpeedEnable;

    public PlaybackMenuEnable(boolean forwardEnable, boolean rewindEnable) {
        forwardSpeedEnable = forwardEnable;
        rewindSpeedEnable = rewindEnable;
    }

    public boolean isForwardSpeedEnable() {
        return forwardSpeedEnable;
    }

    public void setForwardSpeedEnable(boolean forwardSpeedEnable) {
        this.forwardSpeedEnable = forwardSpeedEnable;
    }

    public boolean isRewindSpeedEnable() {
        return rewindSpeedEnable;
    }

    public void setRewindSpeedEnable(boolean rewindSpeedEnable) {
        this.rewindSpeedEnable = rewindSpeedEnable;
    }


}

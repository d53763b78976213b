/*
 * Answers playback-state questions for the local video player by comparing a core's reported
 * player state with fixed codes. A null core counts as neither playing nor paused.
 */
package com.taltalia.eye.file.model;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.file.contract.PlayLocalVideoContractQv;
import com.taltalia.eye.sdk.qv.model.QvPlayerCoreBaseModel;

public class PlayLocalVideoModelQv extends QvPlayerCoreBaseModel implements PlayLocalVideoContractQv.Model {

    @Override
    public boolean isPlaying(QvPlayerCore core) {
        // 4: playing state
        return core != null && core.getPlayerState() == 4;
    }

    @Override
    public boolean isPause(QvPlayerCore core) {
        // 6: paused state
        return core != null && core.getPlayerState() == 6;
    }
}

/*
 * Extends the shared player-core contract for playing a local video file. The presenter starts
 * playback by file name on a core bound to a GL surface. It also drives seek bar, pause and audio
 * toggles in the view, and offers calls to pause a core while marking it for replay and to resume
 * it. The model only answers state questions about a given core.
 */
package com.taltalia.eye.file.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public interface PlayLocalVideoContractQv {
    interface View extends QvPlayerCoreBaseContract.View {
        /**
         * Seek bar values arrive as an int together with a preformatted time string for display.
         */
        void showPlaySeekBarView(int timelength, String timestr);

        void updatePlaySeekBarView(int timevalue, String timestr);

        void showPlaySwitchView(boolean isPause);

        void showAudioSwitchView(boolean isOpen);

        void showPlayCompletedView();
    }

    interface Presenter extends QvPlayerCoreBaseContract.Presenter {
        void listenPlayTimeUpdate();

        void switchPlay();

        void switchAudio();

        void setReSeekTime(int reSeekTime);

        void reSeekTimePlay();

        void startPlay(String fileName);

        void pausePlayerCoreAndSetRePlay(QvPlayerCore playerCore);

        void judgeRePlayAndResumePlayerCore(QvPlayerCore qvPlayerCore);

        void initPlayerCore(MyGLSurfaceView surfaceView);
    }

    interface Model extends QvPlayerCoreBaseContract.Model {
        boolean isPlaying(QvPlayerCore qvPlayerCore);

        boolean isPause(QvPlayerCore qvPlayerCore);
    }
}

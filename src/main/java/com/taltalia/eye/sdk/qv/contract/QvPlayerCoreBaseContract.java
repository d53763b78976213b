/*
 * MVP contract for presenters that drive a QvPlayerCore: the presenter tracks a current player and
 * handles stop, pause, resume, snapshots and recording, while the model switches audio through an
 * Observable.
 */
package com.taltalia.eye.sdk.qv.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;

import io.reactivex.Observable;

public interface QvPlayerCoreBaseContract {
    interface View extends IView {
    }

    interface Model extends IModel {
        Observable<Integer> switchAudio(QvPlayerCore pc, boolean audioOpen);
    }

    interface Presenter extends IPresenter {
        /**
         * The current player is the one that the currentPcIs* queries and snapshotSwitch act on.
         */
        QvPlayerCore getCurrentPc();

        void setCurrentPc(QvPlayerCore playerCore);

        void stopPlayerCore(QvPlayerCore pc);

        void stopPlayerCore(QvPlayerCore pc, boolean calledFromServer);

        void pausePlayerCore(QvPlayerCore pc);

        void resumePlayerCore(QvPlayerCore pc);

        boolean currentPcIsPlaying();

        boolean currentPcIsStop();

        boolean currentPcIsPause();

        void snapshotSwitch();

        void stopPcRecord(QvPlayerCore pc);
    }
}

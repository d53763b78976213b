package com.taltalia.eye.sdk.qv.model;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;

/**
 * Player calls shared by the models of the play windows, local clips and face captures.
 */
public class QvPlayerCoreBaseModel extends BaseModel implements QvPlayerCoreBaseContract.Model {

    /**
     * Turns the player's sound on or off and emits 0 once it is switched.
     */
    @Override
    public Observable<Integer> switchAudio(QvPlayerCore pc, boolean audioOpen) {
        return Observable.fromCallable(() -> {
            if (audioOpen) {
                pc.startListen();
            } else {
                pc.stopListen();
            }
            return 0;
        });
    }
}

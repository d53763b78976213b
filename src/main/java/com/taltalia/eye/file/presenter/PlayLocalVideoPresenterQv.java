/*
 * Plays a recorded video file through one player core and keeps the view's seek bar, play/pause
 * switch and audio switch in step with it. initPlayerCore must run before startPlay, which reads
 * the clip's length and start timestamp. listenPlayTimeUpdate then polls the position every 500 ms
 * until the core reports it has finished. A seek chosen with setReSeekTime holds back seek-bar
 * updates until reSeekTimePlay applies it, and the pause/resume pair restarts only a video that
 * was playing when it was paused.
 */
package com.taltalia.eye.file.presenter;

import android.text.TextUtils;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.file.contract.PlayLocalVideoContractQv;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.presenter.QvPlayerCoreBasePresenter;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PlayLocalVideoPresenterQv extends QvPlayerCoreBasePresenter<PlayLocalVideoContractQv.Model, PlayLocalVideoContractQv.View>
        implements PlayLocalVideoContractQv.Presenter {
    /**
     * Start time of the clip in seconds as read from the core; reSeekTimePlay adds the seek offset
     * to it and scales it to milliseconds to build an absolute time.
     */
    private long mStartTimestamp;
    private int totalSecond;
    private Disposable mDisposable;
    private int playSecond;
    /**
     * While true, polling still reads the position but stops pushing it to the seek bar, so the
     * position the user chose is not overwritten before the seek is applied.
     */
    private boolean isNeedReSeek = false;
    private int reSeekSecond = 0;
    /**
     * Set only when pausePlayerCoreAndSetRePlay paused a running video, so
     * judgeRePlayAndResumePlayerCore leaves a video the user had paused as it was.
     */
    private boolean isNeedRePlay = false;

    public PlayLocalVideoPresenterQv(PlayLocalVideoContractQv.Model m, PlayLocalVideoContractQv.View v) {
        super(m, v);
    }

    public boolean isPlaying() {
        return getM().isPlaying(mCurrentPc);
    }

    @Override
    public void initPlayerCore(MyGLSurfaceView myGLSurfaceView) {
        mCurrentPc = new QvPlayerCore();
        mCurrentPc.setPlayView(myGLSurfaceView, QvPlayParams.PLAYTYPEOFCOMMON);
    }

    @Override
    public void startPlay(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        // Playback starts only after external-storage permission is granted; the callback uses
        // mCurrentPc without a null check, so initPlayerCore must already have run.
        QvPermissionUtils.externalStorage(getV().getActivity(), () -> {

            mCurrentPc.setPreConnectTalkConnect(false);
            mCurrentPc.setIsWatchPlayState(false);

            mCurrentPc.startPlayLocalVideo(filePath);

            // Total length and start timestamp are read right after starting, because the seek bar
            // range and the seek base depend on them.
            totalSecond = mCurrentPc.getLocalVideoTotalTime();
            mStartTimestamp = mCurrentPc.getLocalVideoStartTime();
            String totalTime = QvTimeUtils.secondDuration2time(totalSecond);

            if (isViewAttached()) {
                getV().showPlaySeekBarView(totalSecond, totalTime);
                getV().showPlaySwitchView(true);
            }
        });

    }

    @Override
    public void listenPlayTimeUpdate() {
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding it to the base presenter's disposable set clears it along with
                        // the presenter; the separate reference lets the subscription stop itself
                        // when playback ends.
                        getDisposable().add(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        if (mCurrentPc == null) return;

                        QvDateTime time = mCurrentPc.getCurrentPlayTime();
                        if (time == null) return;

                        int hour = time.getHour();
                        int mins = time.getMinute();
                        int second = time.getSecond();
                        // Converts the hour/minute/second position into seconds, e.g. 1:02:05
                        // gives 3600 + 120 + 5 = 3725.
                        playSecond = hour * 3600 + mins * 60 + second;
                        String playTime = QvTimeUtils.secondDuration2time(playSecond);
                        if (!isNeedReSeek && playSecond >= 0 && isViewAttached()) {
                            getV().updatePlaySeekBarView(playSecond, playTime);
                        }

                        // player state 5: playback finished
                        if (mCurrentPc.getPlayerState() == 5) {
                            // Polling is cancelled and the core stopped before the completed view
                            // is shown, so no later tick reads the finished core.
                            cancelDisposable(mDisposable);
                            stopPlayerCore(mCurrentPc);

                            if (isViewAttached()) getV().showPlayCompletedView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void switchPlay() {
        if (mCurrentPc == null) return;
        if (getM().isPlaying(mCurrentPc)) {
            mCurrentPc.pausePlaybackVideo();
            getV().showPlaySwitchView(false);
        } else {
            mCurrentPc.resumePlaybackVideo();
            getV().showPlaySwitchView(true);
        }
    }

    @Override
    public void switchAudio() {
        if (mCurrentPc == null) return;
        if (!mCurrentPc.isListening()) {
            mCurrentPc.startListen();
            getV().showAudioSwitchView(true);
        } else {
            mCurrentPc.stopListen();
            getV().showAudioSwitchView(false);
        }
    }

    @Override
    public void setReSeekTime(int second) {
        isNeedReSeek = true;
        reSeekSecond = second;
    }

    @Override
    public void reSeekTimePlay() {
        if (mCurrentPc == null) return;
        if (!isNeedReSeek) return;
        // A paused core is resumed first so the seek acts on a running video and the switch shows
        // it as playing.
        if (mCurrentPc.isPausing()) {
            mCurrentPc.resumePlaybackVideo();
            if (isViewAttached()) getV().showPlaySwitchView(true);
        }
        // Absolute seek target in milliseconds, e.g. a start of 1000 s plus a 30 s offset gives
        // 1030000 ms; it is formatted to text, then parsed into the core's date-time type.
        String startTime = QvTimeUtils.milliseconds2String((mStartTimestamp + reSeekSecond) * 1000L);
        QvDateTime dataTime = new QvDateTime(startTime);
        QvDateTime dateTime = new QvDateTime(dataTime.parseXml());
        mCurrentPc.seekPlayTime(dateTime);
        // Clearing the flag lets the next polling tick update the seek bar again.
        isNeedReSeek = false;
    }

    @Override
    public void pausePlayerCoreAndSetRePlay(QvPlayerCore pc) {
        if (pc == null) return;
        if (QvPlayerCoreApi.isPlaying(pc)) {
            isNeedRePlay = true;
            pausePlayerCore(pc);
            if (isViewAttached()) getV().showPlaySwitchView(false);
        } else {
            isNeedRePlay = false;
        }
    }

    @Override
    public void judgeRePlayAndResumePlayerCore(QvPlayerCore pc) {
        if (pc == null) return;

        if (QvPlayerCoreApi.isPause(pc) && isNeedRePlay) {
            resumePlayerCore(mCurrentPc);
            isNeedRePlay = false;
            if (isViewAttached()) getV().showPlaySwitchView(true);
        }
    }
}

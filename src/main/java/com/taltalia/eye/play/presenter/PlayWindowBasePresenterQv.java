/*
 * Drives a grid of video windows that the preview and playback presenters share. The PlayWindow
 * holds the paged grid layout and the VideoPlayer maps each global window position to its player
 * core, channel and player item. A 500 ms polling task reads the player state of the focused
 * window or of every visible window. It wraps each reading in a PlayStateResponse, and
 * dealPlayStateResponse dispatches it to the zoom, audio, bottom-menu and all-stop-icon
 * corrections. Separately, updatePlayWindowByState turns one window's state or error code into a
 * tip string and a matching set of add, progress and refresh views. onStart builds both helpers,
 * and the getters rebuild them lazily if they are still null.
 */
package com.taltalia.eye.play.presenter;

import android.os.Handler;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.play.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.playback.presenter.PlaybackPresenterQv;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.presenter.PreviewPresenterQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.entity.VideoPlayer;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.presenter.QvPlayerCoreBasePresenter;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Description: 播放窗口的基presenter类
 */
public abstract class PlayWindowBasePresenterQv<M extends PlayWindowBaseContractQv.Model, V extends PlayWindowBaseContractQv.View> extends QvPlayerCoreBasePresenter<M, V> implements PlayWindowBaseContractQv.Presenter, PlayWindow.OnWindowNumChangeListener {
    /**
     * Created only while a view is attached, so getPlayWindow can still return null when it is
     * called before attachment.
     */
    private PlayWindow mPlayWindow;
    private VideoPlayer mVideoPlayer;
    /**
     * Last logged player state per global position, so showPlayStatus logs a window only when its
     * state changes; the shown code only adds entries and never removes them.
     */
    private Map<Integer, Integer> playStatusMap = new HashMap<>();
    /**
     * True while a phone call is in progress; correctAudioPlay and audioSwitch refuse to start
     * listening while it is set.
     */
    protected boolean telephoneStatus;
    protected boolean isPlayStateTaskRun = false;

    /**
     * Defaults to MULTIPLE until setDevChoiceMode replaces it.
     */
    private ChoiceMode mDevChoiceMode = ChoiceMode.MULTIPLE;
    protected boolean isChangeScreen = false;
    protected Handler mHandler = new Handler();
    /**
     * Holds the polling subscription; clear() disposes it but keeps the container usable, so the
     * task can be started again later, and each start call adds one more interval.
     */
    protected CompositeDisposable mWatchPlayStateDisposable = new CompositeDisposable();

    public PlayWindowBasePresenterQv(M model, V view) {
        super(model, view);
    }

    /**
     * The parent starts first, then the window is built before the player, which matches how the
     * getters expect both to exist.
     */
    @Override public void onStart() {
        super.onStart();
        initPlayWindow();
        initVideoPlayer();
    }

    /**
     * Preview presenters handle window-count changes themselves; any other subclass casts its view
     * to PlaybackFragmentQv, which throws ClassCastException if the view is of another type.
     */
    private void initPlayWindow() {
        if (isViewAttached()) {
            mPlayWindow = new PlayWindow(getV().getPagedGrid());
            if (this instanceof PreviewPresenterQv) {
                mPlayWindow.setOnWindowNumChangeListener(this);
            } else {
                mPlayWindow.setOnWindowNumChangeListener((PlaybackFragmentQv) getV());
            }
        }
    }

    private void initVideoPlayer() {
        mVideoPlayer = new VideoPlayer();
    }

    @Override public PlayWindow getPlayWindow() {
        if (mPlayWindow == null) {
            initPlayWindow();
        }
        return mPlayWindow;
    }

    @Override public VideoPlayer getVideoPlayer() {
        if (mVideoPlayer == null) {
            initVideoPlayer();
        }
        return mVideoPlayer;
    }

    @Override public boolean getIsChangeScreen() {
        return isChangeScreen;
    }

    @Override public void setIsChangeScreen(boolean changeScreen) {
        isChangeScreen = changeScreen;
    }

    public ChoiceMode getDevChoiceMode() {
        return mDevChoiceMode;
    }

    @Override public void setDevChoiceMode(ChoiceMode devChoiceMode) {
        mDevChoiceMode = devChoiceMode;
    }

    /**
     * Finds the window by the core's address and returns silently if there are no players, the
     * core is null or the address is not found (negative position). The model turns the hang-up
     * type into a play-state error code, which then takes the same path as any other state update.
     */
    @Override public void dealDeviceHangUp(QvPlayerCore pc, int type) {
        if (getVideoPlayer().getQvPcMap().size() <= 0 || pc == null) return;
        int pos = getVideoPlayer().getPcPosByPCamera(pc.getAddr());
        if (pos < 0) return;

        LogUtil.d(" hangUp type = " + type);
        updatePlayWindowByState(pos, getM().convertHangUpTypeToPlayStateError(type));
    }

    @Override public void startWatchPcPlayStateBackTask() {
        // The interval runs on the io scheduler but each tick is observed on the main thread, so
        // dealWatchPlayState can touch the view directly; errors and completion are ignored.
        Observable.interval(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override public void onSubscribe(Disposable d) {
                mWatchPlayStateDisposable.add(d);
            }

            @Override public void onNext(Long aLong) {
                dealWatchPlayState();
            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onComplete() {

            }
        });
    }

    /**
     * There are two branches: a single-focus branch when in PTZ mode, digital-zoom mode or a
     * one-window layout, and a per-page branch in normal mode. If neither applies, a tick sends
     * nothing.
     */
    private void dealWatchPlayState() {
        //正在切换窗口时不进行处理
        if (getPlayWindow().isChangeWindow() || getVideoPlayer().getQvPcMap().size() <= 0) return;

        //获取当前要做处理的状态
        int currentPagePosition = getPlayWindow().getCurrentPosition();
        // Window count per page and the page index together define the band of global positions
        // that is currently visible.
        int windowNum = getPlayWindow().getWindowNum();
        int currentPage = getPlayWindow().getCurrentPage();
        QvPlayerCore currentPc = getCurrentPc();
        // In PTZ mode, an absent or non-playing, non-paused focused player sends code 3, which
        // calls switchPlayMode(2). Without a player the tick ends there; otherwise it still
        // reports the state.
        if (getPlayWindow().isPtzMode() || getPlayWindow().isDigitalZoomMode() || windowNum == 1) {
            if (currentPc == null || (!QvPlayerCoreApi.isPlaying(currentPc) && !QvPlayerCoreApi.isPause(currentPc))) {
                if (getPlayWindow().isPtzMode()) {
                    dealPlayStateResponse(new PlayStateResponse(3));
                }
                if (currentPc == null) {
                    return;
                }
            }
            int playerState = currentPc.getPlayerState();
            int streamBitRate = 0;
            // Bit rate is reported only for state 4, the state updatePlayWindowByState labels as
            // playing. The cast applies before the division, so a rate of 1999.9 becomes 1999 and
            // then 1.
            if (playerState == 4) {
                streamBitRate = (int) currentPc.getPlayerStreamBitRate() / 1000;
            }
            showPlayStatus(currentPagePosition, playerState);
            dealPlayStateResponse(new PlayStateResponse(0, playerState, getPlayWindow().getCurrentPosition(), streamBitRate));
            // In this branch the all-stop icon is on only when the focused player is in state 5,
            // the stop state, and at least one channel is assigned.
            if (playerState == 5 && !getVideoPlayer().getChannelMap().isEmpty()) {
                dealPlayStateResponse(new PlayStateResponse(1, true));
            } else {
                dealPlayStateResponse(new PlayStateResponse(1, false));
            }
        } else if (getPlayWindow().isNormalMode()) {
            // Starts true and is cleared by any visible player that is not idle; with no visible
            // non-null player the icon is shown.
            boolean isAllStop = true;
            for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
                int position = entry.getKey();
                QvPlayerCore pc = entry.getValue();

                //多窗口情况下，翻页时不处理不显示页面内的窗口
                if (pc == null || position < windowNum * currentPage || position >= windowNum * (currentPage + 1)) {
                    continue;
                }

                int playerState = pc.getPlayerState();
                showPlayStatus(position, playerState);

                int streamBitRate = 0;
                // Only the focused window gets a bit rate; the others report 0.
                if (position == currentPagePosition && playerState == 4) {
                    streamBitRate = (int) pc.getPlayerStreamBitRate() / 1000;
                }
                dealPlayStateResponse(new PlayStateResponse(0, playerState, position, streamBitRate));

                // An empty channel map forces the flag false for any visible player, so the icon
                // is never shown when no channels are assigned.
                if (!QvPlayerCoreApi.isIdle(pc) || getVideoPlayer().getChannelMap().isEmpty()) {
                    isAllStop = false;
                }
            }
            dealPlayStateResponse(new PlayStateResponse(1, isAllStop));
        }
    }

    /**
     * playStateRecord is unboxed for the comparison, so equal states are compared by value and not
     * by reference.
     */
    private void showPlayStatus(int pos, int playState) {
        Integer playStateRecord = playStatusMap.get(pos);
        if (playStateRecord != null && playStateRecord == playState) {
            return;
        }
        playStatusMap.put(pos, playState);
        LogUtil.i("play status===> pos: " + pos + " , status: " + playState);
    }

    /**
     * Code 0 carries a player state, code 1 the all-stop flag and code 3 a PTZ mode exit; any
     * other code is ignored.
     */
    private void dealPlayStateResponse(PlayStateResponse response) {
        if (response == null) {
            return;
        }

        switch (response.getCode()) {
            case 1:
                if (isViewAttached()) {
                    getV().showAllStopIconView(response.isAllStop());
                }
                break;
            case 0:
                dealPlayStateChange(response);
                break;
            case 3:
                switchPlayMode(2);
                break;
        }
    }

    /**
     * Runs once for every code-0 response, which in normal mode means once per visible window per
     * tick. The zoom, audio and menu corrections are therefore applied repeatedly, and the last
     * run in a tick wins.
     */
    protected void dealPlayStateChange(PlayStateResponse result) {
        //做窗口切换不处理状态切换,切换窗口和视频中间有延迟了，造成状态判断错乱
        if (getPlayWindow().isChangeWindow()) {
            return;
        }

        //处理数码放大情况
        correctSingleWindowDigitalZoom(result);

        // Audio and menu are aligned to the focused window, not to the window the response came
        // from.
        int currentPosition = getPlayWindow().getCurrentPosition();
        //处理当前播放状态和是否播放语音
        correctAudioPlay(currentPosition);

        //处理底部菜单按钮的播放状态和语音播放切换状态
        correctBottomMenuStatus(currentPosition);
    }

    /**
     * hPlayer is used as the global window position key into the VideoPlayer maps. Non-negative
     * codes are player states, negative codes are errors, and the tip stays PASS_ERROR only where
     * no branch replaces it.
     */
    @Override public void updatePlayWindowByState(int hPlayer, int errCode) {
        // 默认显示文本
        int tips = R.string.PASS_ERROR;
        switch (errCode) {
            case 0: {
                // Playback passes -1 instead of a string id for the ready state; preview shows the
                // ready text.
                if (this instanceof PreviewPresenterQv) {
                    tips = R.string.ready;
                } else {
                    tips = -1;
                }
                dealReadyState(hPlayer);
                break;
            }
            case 2: {
                dealConnectingState(hPlayer);
                tips = R.string.connecting;
                break;
            }
            case 19: {
                tips = R.string.buffering;
                dealBufferState(hPlayer);
                break;
            }
            case 4: {
                tips = R.string.playing;
                dealPlayState(hPlayer);
                break;
            }
            case 5: {
                if (this instanceof PreviewPresenterQv) {
                    tips = R.string.stop;
                } else {
                    // In playback, a stop that is only waiting for a search or a channel rebind is
                    // shown as connecting rather than with no text.
                    if (!isWaitToPlay(hPlayer)) {
                        tips = -1;
                    } else {
                        tips = R.string.connecting;
                    }
                }
                dealStopState(hPlayer);
                break;
            }
            case 6: {
                tips = R.string.pause;
                break;
            }
            case -2: {
                tips = R.string.sdk_err_tiemout;
                dealPlayFailState(hPlayer, true);
                break;
            }
            case -16:
            case -36: {
                tips = R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS;
                dealPlayFailState(hPlayer, false);
                break;
            }
            case -37: {
                tips = R.string.key_preview_status_camera_close;
                dealPlayFailState(hPlayer, false);
                break;
            }
            case -27: {
                tips = R.string.Device_connect_limit;
                dealPlayFailState(hPlayer, true);
                break;
            }
            case -28: {
                tips = R.string.networkerro;
                dealPlayFailState(hPlayer, true);
                break;
            }
            // The stream type is 1-based while the ability index is 0-based, so preview stream 2
            // checks index 1. A supported stream gives connect_fail, stream 3 gives
            // notSupportStream and any other stream gives the generic no-support text. Reconnect
            // is flagged only when the ability is known, and a cloud device keeps the PASS_ERROR
            // tip without reconnect.
            case -29: {
                Channel channel = getVideoPlayer().getChannel(hPlayer);
                boolean isNeedReconn = false;
                if (channel != null) {
                    if (!channel.isHsCloudDevice()) {
                        QvChannelAbility ability = channel.getChannelAbility();
                        if (ability != null) {
                            int streamType = channel.getPreviewStream();
                            if (ability.getSupportStatus(streamType - 1)) {
                                tips = R.string.connect_fail;
                            } else if (streamType == 3) {
                                tips = R.string.notSupportStream;
                            } else {
                                tips = R.string.sdk_err_no_support_stream;
                            }
                            isNeedReconn = true;
                        } else {
                            tips = R.string.connect_fail;
                        }
                    }
                } else {
                    tips = R.string.connect_fail;
                }
                dealPlayFailState(hPlayer, isNeedReconn);
                break;
            }
            case -40: {
                tips = R.string.sdk_err_no_support_stream;
                dealPlayFailState(hPlayer, true);
                break;
            }
            case -41: {
                tips = R.string.sdk_err_channel;
                dealPlayFailState(hPlayer, false);
                break;
            }
            case -42:
                tips = R.string.notSupportStream;
                dealPlayFailState(hPlayer, true);
                break;
            case -43: {
                tips = R.string.sdk_err_video_encode;
                dealPlayFailState(hPlayer, true);
                break;
            }
            case -44: {
                tips = R.string.sdk_err_zero_chn_no_config;
                dealPlayFailState(hPlayer, true);
                break;
            }
            case -45:// 分享链接，限制访问
            {
                tips = R.string.sdk_err_share_no_permission;
                dealPlayFailState(hPlayer, true);
                break;
            }
            case -46: {
                tips = R.string.sdk_err_share_no_period;
                dealPlayFailState(hPlayer, true);
                break;
            }
            case -47: {
                tips = R.string.connect_fail;
                dealPlayFailState(hPlayer, false);
                break;
            }
            case -122:
                tips = R.string.sdk_err_digital_channel_no_connect;
                dealPlayFailState(hPlayer, true);
                break;
            case -121:
                tips = R.string.sdk_err_digital_channel_connecting;
                dealPlayFailState(hPlayer, true);
                break;
            case -120:
                tips = R.string.sdk_err_digital_channel_authen;
                dealPlayFailState(hPlayer, true);
                break;
            case -123:
                tips = R.string.sdk_err_digital_channel_upgrading;
                dealPlayFailState(hPlayer, true);
                break;
            case -124:
                tips = R.string.sdk_err_digital_channel_resource_lack;
                dealPlayFailState(hPlayer, true);
                break;
            // An unbound device keeps the default PASS_ERROR tip and no reconnect flag; every
            // other unknown code is shown as connect_fail with reconnect.
            default: {
                Channel channel = getVideoPlayer().getChannel(hPlayer);
                //是否绑定设备
                if (channel != null && channel.getDevice() != null && !channel.getDevice().isBindDevice()) {
                    dealPlayFailState(hPlayer, false);
                } else {
                    tips = R.string.connect_fail;
                    dealPlayFailState(hPlayer, true);
                }
                break;
            }
        }

        // The state bar is updated after the per-state handler has set the buttons, and it also
        // receives the raw code along with the chosen tip.
        if (isViewAttached()) {
            getV().showPlayWindowStateBar(hPlayer, tips, errCode);
        }
    }

    /**
     * The ready state shows only the add button and clears the last frame so a stale image does
     * not remain in an empty window.
     */
    protected void dealReadyState(int hPlayer) {
        dealHideRecordIcon(hPlayer);
        if (isViewAttached()) {
            getV().clearPlayView(hPlayer);//清除上次播放的画面
            getV().showPlayWindowAddBtnView(hPlayer, true);
            getV().showPlayWindowProgressBarView(hPlayer, false);
            getV().showPlayWindowRefreshBtnView(hPlayer, false);
        }
    }

    /**
     * Only a window whose player is recording has its record icon hidden; the recording itself is
     * left as it is.
     */
    private void dealHideRecordIcon(int hPlayer) {
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(hPlayer);
        if (QvPlayerCoreApi.isRecording(pc)) {
            if (isViewAttached()) {
                getV().showPlayWindowRecordIconView(hPlayer, false);
            }
        }
    }

    public void dealConnectingState(int hPlayer) {
        if (isViewAttached()) {
            getV().showPlayWindowAddBtnView(hPlayer, false);
            getV().showPlayWindowProgressBarView(hPlayer, true);
            getV().showPlayWindowRefreshBtnView(hPlayer, false);
        }
    }

    /**
     * Reaching the playing state removes the window from the reconnect list, so it is no longer
     * treated as pending reconnection.
     */
    protected void dealPlayState(int hPlayer) {
        getVideoPlayer().getReconnectList().delete(hPlayer);
        if (isViewAttached()) {
            getV().showPlayWindowAddBtnView(hPlayer, false);
            getV().showPlayWindowProgressBarView(hPlayer, false);
            getV().showPlayWindowRefreshBtnView(hPlayer, false);
        }
    }

    /**
     * Flags the core with setIsCleanLastView(true); dealStopState reads that flag later and shows
     * the add button after a failed attempt.
     */
    protected void dealPlayFailState(int hPlayer, boolean isNeedReconn) {
        dealHideRecordIcon(hPlayer);

        if (isViewAttached()) {
            getV().clearPlayView(hPlayer);//清除上次播放的画面
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(hPlayer);
            if (pc != null) {
                pc.setIsCleanLastView(true);
            }
            getV().showPlayWindowAddBtnView(hPlayer, false);
            getV().showPlayWindowProgressBarView(hPlayer, false);
            getV().showPlayWindowRefreshBtnView(hPlayer, true);
        }
    }

    /**
     * The record icon is hidden before the wait check, so it is hidden even when the rest of the
     * view is left unchanged.
     */
    public void dealStopState(int hPlayer) {
        dealHideRecordIcon(hPlayer);

        QvPlayerCore pc = getVideoPlayer().getQvPc(hPlayer);
        Channel channel = getVideoPlayer().getChannel(hPlayer);
        //等待播放不刷新界面
        if (isWaitToPlay(hPlayer)) return;

        if (isViewAttached()) {
            if (pc != null) {
                getPlayWindow().isAllStop();
            }
            // The add button is shown if the whole grid is stopped, no core or channel exists, the
            // core was marked by a failure, the channel is stopped, or, in playback, the window
            // has no recorded data or a count of zero.
            boolean isDisplay = getPlayWindow().isAllStop() || pc == null || pc.isCleanLastView() || channel == null || channel.isStop() || ((this instanceof PlaybackPresenterQv) && (getVideoPlayer().getVideo(hPlayer).getQvData() == null || getVideoPlayer().getVideo(hPlayer).getQvData().getCount() <= 0));
            getV().showPlayWindowAddBtnView(hPlayer, isDisplay);
            getV().showPlayWindowProgressBarView(hPlayer, false);
            getV().showPlayWindowRefreshBtnView(hPlayer, false);
        }
    }

    /**
     * Always false for preview. In playback it is true while a search runs, or when a search
     * result exists but the core is still bound to a different cid or channel number than the
     * window's channel.
     */
    private boolean isWaitToPlay(int hPlayer) {
        QvPlayerCore pc = getVideoPlayer().getQvPc(hPlayer);
        Channel channel = getVideoPlayer().getChannel(hPlayer);
        if (this instanceof PlaybackPresenterQv) {
            boolean isSearching = getVideoPlayer().getIsSearchingArray().get(hPlayer);
            boolean isSearchingResult = getVideoPlayer().getSearchResultFlagArray().get(hPlayer);
            boolean shouldWait = isSearching || (isSearchingResult && pc != null && channel != null && (!channel.getCid().equals(pc.getCid()) || channel.getChannelNo() != pc.getChannelNo()));
            if (shouldWait) return true;
        }
        return false;
    }

    public void dealBufferState(int hPlayer) {
        if (isViewAttached()) {
            getV().showPlayWindowAddBtnView(hPlayer, false);
            getV().showPlayWindowProgressBarView(hPlayer, true);
            getV().showPlayWindowRefreshBtnView(hPlayer, false);
        }
    }

    /**
     * 数码放大更新, 只有一屏播放的时候切换数码放大
     */
    @Override
    public void correctSingleWindowDigitalZoom(PlayStateResponse state) {
        // With one window, a playing (4) or paused (6) state enters mode 0 at that position when
        // in normal mode or when zoomed on a different position; if already zoomed on the same
        // position nothing changes. Any other state, or more than one window, calls
        // switchPlayMode(2).
        if (getPlayWindow().getWindowNum() == 1) {
            if (state.getPlayState() == 4 || state.getPlayState() == 6) {
                if (getPlayWindow().isNormalMode() || (getPlayWindow().isDigitalZoomMode() && state.getGlobalPos() != getPlayWindow().getZoomPosition())) {
                    switchPlayMode(0, state.getGlobalPos());
                }
            } else {
                switchPlayMode(2);
            }
        } else {
            switchPlayMode(2);
        }
    }

    /**
     * 处理播放语音
     */
    private void correctAudioPlay(int currentPosition) {
        // Only playing or paused players are considered. Every non-focused player stops listening,
        // and the focused one starts listening only if its item wants audio and it is neither
        // listening, talking nor blocked by a call, so at most one window has audio.
        QvPlayerCore audioPc = null;
        for (Integer pos : getVideoPlayer().getQvPcMap().keySet()) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
            if (QvPlayerCoreApi.isPlaying(pc) || QvPlayerCoreApi.isPause(pc)) {
                boolean needPlayAudio = getVideoPlayer().getPlayerItem(pos).isNeedAudio();
                if (pos == currentPosition) {
                    if (needPlayAudio) {
                        if (!pc.isListening() && !pc.isTalking() && !telephoneStatus) {
                            audioPc = pc;
                        }
                    } else {
                        // A focused player whose item no longer wants audio stops listening,
                        // unless it is talking.
                        if (pc.isListening() && !pc.isTalking()) {
                            pc.stopListen();
                        }
                    }
                } else {
                    if (pc.isListening()) {
                        pc.stopListen();
                    }
                }
            }
        }
        if (audioPc != null && !audioPc.isListening() && !audioPc.isTalking() && !telephoneStatus) {
            audioPc.startListen();
        }
    }

    /**
     * 校正底部菜单按钮播放切换语音是否需要打开or关闭
     */
    protected void correctBottomMenuStatus(int currentPosition) {
        // The audio switch is lit only while listening without talking, and the record switch
        // mirrors the core's recording flag; with nothing playing or paused both are turned off.
        if (currentPcIsPlaying() || currentPcIsPause()) {
            if (getCurrentPc().isListening() && !getCurrentPc().isTalking()) {
                //语音播放
                if (isViewAttached()) {
                    getV().showAudioSwitchView(true);
                }
            } else {
                if (isViewAttached()) {
                    getV().showAudioSwitchView(false);
                }
            }

            if (getCurrentPc().isRecording()) {
                if (isViewAttached()) {
                    getV().showRecordSwitchView(currentPosition, true);
                }
            } else {
                if (isViewAttached()) {
                    getV().showRecordSwitchView(currentPosition, false);
                }
            }
        } else {
            if (isViewAttached()) {
                getV().showAudioSwitchView(false);
                getV().showRecordSwitchView(getPlayWindow().getCurrentPosition(), false);
            }
        }
    }

    @Override public void stopWatchPcPlayStateBackTask() {
        mWatchPlayStateDisposable.clear();
    }

    /**
     * -1 is passed as the position when the caller has none.
     */
    @Override public boolean switchPlayMode(int playMode) {
        return switchPlayMode(playMode, -1);
    }

    @Override
    public boolean isDigitalZoomMode() {
        return PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
    }

    @Override public boolean isPtzMode() {
        return PlayWindowHelper.isPtzMode(getPlayWindow());
    }

    /**
     * Does nothing unless the focused player is playing or paused; the toggle itself runs inside
     * the external-storage permission callback.
     */
    @Override public void recordSwitch() {
        if (!(currentPcIsPlaying() || currentPcIsPause())) return;

        QvPermissionUtils.externalStorage(getV().getActivity(), () -> {
            if (!getCurrentPc().isRecording()) {
                // Playback that is not normal playback refuses to record and shows a message
                // instead.
                if ((this instanceof PlaybackPresenterQv) && !getVideoPlayer().isNormalPlayback(getPlayWindow().getCurrentPosition())) {
                    getV().showMessage(R.string.key_not_support_playback_record);
                    return;
                }
                String videoPath = AppVariate.getVideoPath();
                String videoFileName = QvPlayerCoreApi.getVideoFileName();
                int ret = getCurrentPc().startRecordVideo(videoPath, videoFileName);
                // A non-zero start result triggers stopRecordVideo to undo any partial start, and
                // the code is appended to the failure text.
                if (ret != 0) {
                    getCurrentPc().stopRecordVideo();
                    if (isViewAttached()) {
                        String tips = getString(R.string.sdk_err_default_fail) + " (" + ret + ")";
                        getV().showMessage(tips);
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showRecordSwitchView(getPlayWindow().getCurrentPosition(), true);
                    }
                }
            } else {
                int ret = getCurrentPc().stopRecordVideo();
                if (isViewAttached()) {
                    getV().showRecordSwitchView(getPlayWindow().getCurrentPosition(), false);
                    String tips;
                    // -1000 from stopRecordVideo gets its own message; any other non-zero result
                    // shows a generic failure with the code.
                    if (ret == -1000) {
                        tips = getString(R.string.play_record_fail_valid);
                    } else if (ret != 0) {
                        tips = getString(R.string.operation_fail) + " (" + ret + ")";
                    } else {
                        tips = getString(R.string.end_record);
                    }
                    getV().showMessage(tips);
                }
            }
        });
    }

    @Override public void audioSwitch() {
        if (!(currentPcIsPlaying() || currentPcIsPause())) return;

        // Position and direction are captured before the asynchronous call, so the result is
        // stored for the window that was focused when the user tapped.
        int currentPosition = getPlayWindow().getCurrentPosition();
        boolean isNeedOpen = !getCurrentPc().isListening();
        //打开语音，正在通话时不能打开语音监听
        if (isNeedOpen && telephoneStatus) {
            getV().showMessage(R.string.key_is_phone_calling);
            return;
        }
        //开启或关闭语音监听
        getM().switchAudio(getCurrentPc(), isNeedOpen).subscribe(new CustomObserver<Integer>(this) {
            @Override public void onCustomNext(Integer result) {
                super.onCustomNext(result);
                //数据存入播放列表中
                getVideoPlayer().getPlayerItem(currentPosition).setNeedAudio(isNeedOpen);
                if (isViewAttached()) {
                    getV().showAudioSwitchView(isNeedOpen);
                }
            }
        });
    }

    /**
     * Stops each recording on the io thread and emits that window's position; the record switch
     * for each position is then turned off on the main thread.
     */
    @Override public void stopAllRecord() {
        if (getVideoPlayer().getQvPcMap().size() <= 0) return;

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
                if (QvPlayerCoreApi.isRecording(entry.getValue())) {
                    entry.getValue().stopRecordVideo();
                    emitter.onNext(entry.getKey());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Integer>() {
            @Override public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getV().showRecordSwitchView(integer, false);
                }
            }
        });
    }

    /**
     * Starting a call stops listening on the focused player right away. Ending a call restarts
     * nothing here; correctAudioPlay restarts audio on a later polling tick if the item still
     * wants it.
     */
    @Override public void setTelephoneStatus(boolean status) {
        telephoneStatus = status;
        //通话时停止播放语音
        if (status && getCurrentPc() != null && getCurrentPc().isListening()) {
            getCurrentPc().stopListen();
        }
    }

}

/*
 * Plays back the recorded video around a face-capture event and keeps a time bar in step with it.
 * Captures are listed, a capture picture is fetched, and recordings are searched in a window
 * around the capture time and played in one player core. searchAndPlayVideoFile stores the search
 * result in mVideo and the bar bounds in mBeginTimeMillis and mEndTimeMillis, which the seek,
 * progress and restart paths later read. A loop started by startWatchPcPlayStateBackTask polls the
 * current core on an io thread and hands each state on the main thread to updatePlayWindowByState
 * and updatePlaybackTime, which drive the UI, retries after failure, pending seeks and the stop at
 * the recording's end. Seeks are deferred: callers set flags on mVideo, and the next poll in state
 * 4 sends the command.
 */
package com.taltalia.eye.face.presenter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.FaceCapturePlaybackContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.presenter.QvPlayerCoreBasePresenter;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FaceCapturePlaybackPresenter extends QvPlayerCoreBasePresenter<FaceCapturePlaybackContract.Model,FaceCapturePlaybackContract.View>
                                    implements FaceCapturePlaybackContract.Presenter{
    /**
     * Set only after a search returns at least one file; startPlay, updatePlaybackTime and the
     * seek methods all read its media list and seek flags.
     */
    private Video mVideo;
    /**
     * Channel of the last searched capture, reused by every restart path (retry, stopped-state
     * replay, seek after stop).
     */
    private Channel mChannel;
    /**
     * Retry counter: -1 means no retry is in progress, and 0 to 9 counts failures while retrying
     * (see isRetrying and dealPlayFailState); the playing state resets it to -1.
     */
    private int mReconnectCount = -1;
    /**
     * Volatile because the main thread clears it in stopWatchPcPlayStateBackTask while the
     * io-thread loop in watchPcPlayState reads it.
     */
    private volatile boolean isPlayStateTaskRun = false;
    /**
     * Records whether audio was last switched on; it is only written in this class.
     */
    private boolean mNeedAudio = false;

    //时间轴
    private long mBeginTimeMillis = 0;
    /**
     * Epoch milliseconds of the first file's start and the last file's end; 0 when the search
     * found nothing. Time-bar progress is measured from mBeginTimeMillis.
     */
    private long mEndTimeMillis = 0;
    /**
     * Set by setSeekTime; this class only writes it.
     */
    private boolean mIsNeedSeek = false;
    /**
     * Milliseconds from mBeginTimeMillis picked on the time bar, applied by notifyToSeekPlay.
     */
    private int mSeekProgress = 0;

    public FaceCapturePlaybackPresenter(FaceCapturePlaybackContract.Model mModel, FaceCapturePlaybackContract.View mView) {
        super(mModel, mView);
    }

    @Override
    public void getAllFaceCaptureList() {
        // The second CustomObserver argument is false here, unlike the searches below that use the
        // one-argument form.
        getM().getAllFaceCaptureList().subscribe(new CustomObserver<QvResult<List<QvFaceSearchPictureInfoEx>>>(this,false){
            @Override
            public void onCustomNext(QvResult<List<QvFaceSearchPictureInfoEx>> result) {
                super.onCustomNext(result);
                if(isViewAttached()){
                    // Passes the list straight from the result; the code is not checked before the
                    // view receives it.
                    getV().showAllFaceCaptureListView(result.getResult());
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
            }
        });
    }

    @Override
    public void queryFaceCapturePicture(Device device, QvFaceSearchPictureInfoEx faceInfoEx,LoadListener<byte[],Integer> listener) {
        // The device is converted to its SDK form before the model call.
        getM().queryFaceCapturePicture(device.parseQvDevice(),faceInfoEx)
                .subscribe(new CustomObserver<QvResult<byte[]>>(this,false){
            @Override
            public void onCustomNext(QvResult<byte[]> result) {
                super.onCustomNext(result);
                // A result code of 0 gives the picture bytes to the listener; any other code is
                // passed to onFail as-is.
                if(result.getCode() == 0){
                    if(listener != null){
                        listener.onSuccess(result.getResult());
                    }
                }else{
                    if(listener != null){
                        listener.onFail(result.getCode());
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                if(listener != null){
                    // A thrown error has no result code, so -1 is reported instead.
                    listener.onFail(-1);
                }
            }
        });
    }

    @Override
    public void searchAndPlayVideoFile(Device device,final QvFaceSearchPictureInfoEx faceInfoEx) {
        //先停止当前的播放
        if(mCurrentPc != null){
            // Stops the previous playback and shows the stop state first, so the old video is not
            // left running while the new search is in flight.
            QvPlayerCoreApi.stopPlayerCore(mCurrentPc,true);
            if(isViewAttached()){
                updatePlayWindowByState(5);
            }
        }

        // Builds a search window around the capture timestamp; see getFaceSearchParam.
        SearchParam param = getFaceSearchParam(faceInfoEx.getSzTime());
        final Video video = new Video(param);

        // mChannel is replaced before the search finishes, so the restart paths use the new
        // channel even if this search fails.
        mChannel = device.convertChannel(faceInfoEx.getChNo());

        // Results are observed on the main thread because the success path touches the view and
        // starts the player.
        getM().searchVideoFileList(mChannel,video,faceInfoEx.getSzPicInfo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<QvResult<QvSearchMedia>>(this){
                    @Override
                    public void onCustomNext(QvResult<QvSearchMedia> result) {
                        super.onCustomNext(result);
                        if(!isViewAttached() || result== null){
                            return;
                        }
                        if(result.getCode() == 0){
                            LogUtil.d("searchAndPlayVideoFile","search succeed count = "+result.getResult().getCount());
                            // Only a non-empty result replaces mVideo; on empty or failed searches
                            // the previous mVideo stays and the time bar is reset to zero.
                            if(result.getResult() != null && result.getResult().getCount() > 0){
                                video.setQvData(result.getResult());
                                mVideo = video;
                                // Caches the media list keyed by the capture's picture info in a
                                // map owned by FaceDatabaseManager.
                                FaceDatabaseManager.getFaceCaptureVideoMap().put(faceInfoEx.getSzPicInfo(),result.getResult());
                                if(isViewAttached()){
                                    // The time bar is set up before startPlay so mBeginTimeMillis
                                    // is ready when progress updates begin.
                                    initTimeBarInfo(result.getResult());
                                    startPlay(mChannel,mVideo);
                                }
                            }else {
                                if(isViewAttached()){
                                    getV().showMessage(R.string.face_no_video);
                                    initTimeBarInfo(null);
                                }
                            }
                        }else {
                            LogUtil.d("searchAndPlayVideoFile","search ret = "+result.getCode());
                            if(isViewAttached()){
                                getV().showMessage(R.string.face_no_video);
                                initTimeBarInfo(null);
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        LogUtil.d("searchAndPlayVideoFile","search fail = "+e.getMessage());

                        if(isViewAttached()){
                            getV().showMessage(R.string.general_query_fail);
                            // Clearing the time bar zeroes mBeginTimeMillis and mEndTimeMillis, so
                            // later progress is measured from epoch zero until the next successful
                            // search.
                            initTimeBarInfo(null);
                        }
                    }
                });
    }

    /**
     * Parses a timestamp in the form yyyyMMdd'T'HHmmss'Z' and returns a range from 5 s before to 5
     * s after it. Example: a capture at 11:24:21 gives a start of 11:24:16 and an end of 11:24:26.
     */
    private SearchParam getFaceSearchParam(String szTime){
        // When AppConfig.DEBUG_FACE is set, a fixed timestamp replaces the capture time.
        if(AppConfig.DEBUG_FACE){
            szTime = "20190919T112421Z";
        }
        Date date = QvTimeUtils.string2Date(szTime,"yyyyMMdd'T'HHmmss'Z'");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND,-5);
        String startTime = QvTimeUtils.date2String(calendar.getTime());
        // Adds 10 s because the calendar already sits 5 s before the capture.
        calendar.add(Calendar.SECOND,10);
        String endTime = QvTimeUtils.date2String(calendar.getTime());
        SearchParam mSearchParam = new SearchParam(255);
        mSearchParam.setStartTime(startTime);
        mSearchParam.setEndTime(endTime);
        return mSearchParam;
    }

    /**
     * Sets the time-bar bounds from the search result, using the first file's start and the last
     * file's end, so the files are taken to be in time order. Duration is in milliseconds: files
     * from 11:24:16 to 11:24:26 give 10000.
     */
    @Override
    public void initTimeBarInfo(QvSearchMedia mSearchMedia) {
        String timeStart;
        String timeEnd;
        //获取开始和结束时间 更新时间轴的开始和结束时间
        int duration = 0;
        // An empty or missing result gives two zero-length labels and a duration of 0.
        if (mSearchMedia == null || mSearchMedia.getCount() <= 0) {
            mBeginTimeMillis = 0;
            mEndTimeMillis = 0;
            timeStart = QvTimeUtils.secondDuration2time(0L);
            timeEnd = timeStart;
        } else {
            List<QvMediaFile> mediaFiles = mSearchMedia.getFileList();
            int count = mediaFiles.size();
            Date beginTime = mediaFiles.get(0).getStartTime().toCalendar().getTime();
            Date endTime = mediaFiles.get(count - 1).getEndTime().toCalendar().getTime();
            timeStart = QvTimeUtils.date2String(beginTime, "HH:mm:ss");
            timeEnd = QvTimeUtils.date2String(endTime, "HH:mm:ss");
            mBeginTimeMillis = beginTime.getTime();
            mEndTimeMillis = endTime.getTime();
            // Cast to int, matching the int progress values used elsewhere for the bar.
            duration = (int) (mEndTimeMillis - mBeginTimeMillis);
        }
        if (isViewAttached()) {
            getV().initTimeSeekBar(timeStart, timeEnd, duration);
        }
    }

    /**
     * Gets or creates the current core, applies channel settings, stops it and then starts
     * playback asynchronously. The stream port is read on an io thread and written into every
     * media file before startPlaybackVideo. It is also called from retries, so it must tolerate
     * being called while a core is already set up.
     */
    @Override
    public void startPlay(final Channel channel, final Video video) {
        //1获取presenterCore
        QvPlayerCore pc = getCurrentPc();
        if(pc == null){
            // initPlayerCore both configures the core and registers it as current, so getCurrentPc
            // is read again below.
            initPlayerCore(channel);
        }else{
            //2、设置参数
            setPlayerCoreParam(pc,channel);
        }
        pc = getCurrentPc();
        //更新按钮UI
        if(isViewAttached()){
            getV().adjustButtonState(pc);
        }
        //3、停止视频
        stopPlayerCore(pc);

        //更新四个视图的显示
        if(!isRetrying()){
            //重试的话由重试控制状态，
            updatePlayWindowByState(2);
        }
        // Playback is not restarted when the core reports state 4, the state the UI treats as
        // playing.
        if (pc != null && pc.getPlayerState() != 4) {
            if (!QvPlayerCoreApi.isIdle(pc)){
                stopPlayerCore(pc);
            }

            //下载视频并且播放
            QvSearchMedia searchMedia = mVideo.getQvData();
            if(searchMedia == null){
                LogUtil.d("TAG21","searchMedia == null");
                return;
            }

            final QvPlayerCore finalPc = pc;
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    // Reading the stream port runs on Schedulers.io() and is delivered on the main
                    // thread, where the media list is patched and playback starts.
                    int port = finalPc.getDevStreamPort();
                    e.onNext(port);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer integer) {
                    //更新文件信息
                    QvSearchMedia media = updateSearchMediaPort(integer);
                    finalPc.startPlaybackVideo(media);
                    // Keeps the last frame on the surface; dealPlayFailState sets this back to
                    // true on failure.
                    finalPc.setIsCleanLastView(false);
                }
            });
        }

        //屏幕常亮
        if(isViewAttached()){
            // Keeps the screen on while playing; this class never clears the flag.
            getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Creates a core with the channel settings and attaches the view's surface if a view is
     * present, then makes it the current core.
     */
    private void initPlayerCore(Channel channel){
        QvPlayerCore pc = new QvPlayerCore();
        setPlayerCoreParam(pc,channel);
        if(pc.getPlayView() == null && isViewAttached()){
            pc.setPlayView(getV().getSurfaceView(),QvPlayParams.PLAYTYPEOFCOMMON);
        }
        //将pc添加到正在播放的集合中
        setCurrentPc(pc);
    }

    /**
     * Pushes the channel's cid, channel number and playback stream into the core through
     * QvOpenSDK. Pre-connecting talk and the core's own state watching are turned off, since state
     * here is read by the polling loop.
     */
    private void setPlayerCoreParam(QvPlayerCore pc, Channel channel){
        QvOpenSDK.getInstance().updatePlayCore(pc, channel.getCid(), channel.getChannelNo(), channel.getPlaybackStream());
        pc.setPreConnectTalkConnect(false);
        pc.setIsWatchPlayState(false);
    }

    /**
     * True for counts 0 to 9; startPlay then leaves the window state alone so the retry path keeps
     * control of it.
     */
    private boolean isRetrying(){
        return mReconnectCount >= 0 && mReconnectCount < 10;
    }


    /**
     * Returns mVideo's media list with every file's port set to the given port; the files are
     * rewritten only when the first file's port differs. Returns null when mVideo has no media.
     */
    private QvSearchMedia updateSearchMediaPort(int port){
        //更新文件信息
        QvSearchMedia searchMedia = mVideo.getQvData();
        if(searchMedia == null){
            LogUtil.d("TAG21","searchMedia == null");
            return null;
        }
        List<QvMediaFile> fileList = searchMedia.getFileList();
        //QvPlayerCore初始化会连续调用几次广播，这里首先判断下文件列表是否不为空
        if(fileList != null && fileList.size() > 0){
            int portInFile = fileList.get(0).getPort();
            if(portInFile != port){
                for(int i = 0 ; i < searchMedia.getFileList().size();i++){
                    searchMedia.getFileList().get(i).setPort(port);
                }
            }
        }
        return searchMedia;
    }

    //TODO 需要观察这个seek 和QvPlayerCore里的seek内部的关系
    @Override
    public void seek(QvPlayerCore pc , Video mVideo, Calendar calendar) {
        if (!QvPlayerCoreApi.isPlaying(pc)) {
            return;
        }
        mVideo.setNeedSendSeekCmd(false);
        QvDateTime time = new QvDateTime(calendar);
        pc.seekPlayTime(time);
    }

    /**
     * Maps a core state to a tip string and the matching UI handler. States 5 and 0 show no tip
     * (-1), and state 6 only shows the pause tip. States -28, -27, 3 and any unknown code all go
     * through dealPlayFailState with retry.
     */
    @Override
    public void updatePlayWindowByState(int state) {
        int tipResId = -1;
        switch (state) {
            case 5:
                dealStopState();
                break;
            case 0:
                dealReadyState();
                break;
            case 2:
                tipResId = R.string.connecting;
                dealConnectingState();
                break;
            case 4:
                tipResId = R.string.publico_blank;
                dealPlayingState();
                break;
            case 19:
                tipResId = R.string.buffering;
                dealBufferState();
                break;
            case -28:
                tipResId = R.string.networkerro;
                dealPlayFailState(true);
                break;
            case -27:
                tipResId = R.string.Device_connect_limit;
                dealPlayFailState(true);
                break;
            case 6:
                tipResId = R.string.pause;
                break;

            case 3:
            default:
                tipResId = R.string.connect_fail;
                dealPlayFailState(true);
                break;
        }
        if (isViewAttached()) {
            getV().showPlayWindowPlayState(tipResId, state);
        }
    }

    /**
     * Hides the progress bar and refresh button when the core is ready.
     */
    private void dealReadyState(){
        if(isViewAttached()){
            getV().showPlayWindowProgressBarView(false);
            getV().showPlayWindowRefreshBtnView(false);
        }
    }

    private void dealConnectingState(){

        if(isViewAttached()){
            getV().showPlayWindowProgressBarView(true);
            getV().showPlayWindowRefreshBtnView(false);
            getV().showPlayWindowPauseBtnView(false);
        }
    }

    private void dealBufferState(){
        if(isViewAttached()){
            getV().showPlayWindowProgressBarView(true);
            getV().showPlayWindowRefreshBtnView(false);
            getV().showPlayWindowPauseBtnView(false);
        }
    }

    /**
     * Reaching playing resets the retry counter, so the next failure starts a fresh retry cycle.
     */
    private void dealPlayingState(){
        this.mReconnectCount = -1;
        if(isViewAttached()){
            getV().showPlayWindowProgressBarView(false);
            getV().showPlayWindowRefreshBtnView(false);
            getV().showPlaySwitchView(true);
        }
    }

    /**
     * Clears the surface, shows the refresh button and marks mVideo to seek back to its last
     * recorded play time once playback resumes. With retry, the counter runs as follows: the first
     * failure moves -1 to 0 without restarting (-1 % 3 is -1 in Java), then failures at counts 0,
     * 3, 6 and 9 call startPlay. From 10 on nothing restarts, but the counter keeps rising.
     */
    private void dealPlayFailState(boolean isRetry){
        //不需要判断是我pc的状态
        if(isViewAttached()){
            QvPlayerCore pc = getCurrentPc();
            if(pc != null){
                pc.setIsCleanLastView(true);
            }
            getV().showPlayWindowProgressBarView(false);
            getV().showPlayWindowRefreshBtnView(true);
        }
        Video video = mVideo;
        if(video != null){
            //状态不对时处理不知道这两个变量什么时候设置为true，这里无论如何都设置为true
            video.setNeedSendSeekCmd(true);
            video.setNeedSeekToStart(true);
            // Resume point is the time last stored by updatePlaybackTime in the playing branch.
            video.setSeekCalendar(video.getCurrentPlayCalendar());
        }
        if(isRetry){
            int retryCount = this.mReconnectCount;
            QvPlayerCore currentPc = getCurrentPc();
            LogUtil.d("dealPlayFailState retryCount="+retryCount);
            if(mChannel != null){
                // Retries only when the channel is not stopped and a core exists; otherwise the
                // counter is left unchanged.
                if(!mChannel.isStop() && currentPc != null){
                    //按规则启动
                    //0  3  6
                    if(retryCount % 3 == 0 && retryCount < 10){
                        startPlay(mChannel, mVideo);
                    }
                    mReconnectCount ++;
                }
            }
        }
    }

    /**
     * Stopped state hides the progress, refresh, play-switch and audio-switch views.
     */
    private void dealStopState(){
        //不需要判断是我pc的状态
        if(isViewAttached()){
            getV().showPlayWindowProgressBarView(false);
            getV().showPlayWindowRefreshBtnView(false);
            getV().showPlaySwitchView(false);
            //音频按钮
            getV().showAudioSwitchView(false);
        }
    }

    ////////////////////   定时任务   ////////////////////////
    @Override
    public void startWatchPcPlayStateBackTask() {
        // Each call starts another polling loop; all loops share isPlayStateTaskRun, so one
        // stopWatchPcPlayStateBackTask call ends every one of them.
        Observable.create(new ObservableOnSubscribe<PlayStateResponse>() {
            @Override
            public void subscribe(ObservableEmitter<PlayStateResponse> e) throws Exception {
                watchPcPlayState(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<PlayStateResponse>() {
            @Override
            public void onNext(PlayStateResponse psp) {
                dealPlayStateChange(psp);
            }
        });
    }

    /**
     * Blocking loop on an io thread. About every 500 ms it emits the current core's state and its
     * bit rate divided by 1000, for as long as isPlayStateTaskRun stays true.
     */
    private void watchPcPlayState(ObservableEmitter<PlayStateResponse> e) {
        isPlayStateTaskRun = true;
        while (isPlayStateTaskRun) {
            if (getCurrentPc() == null) {
                continue;
            }
            SystemClock.sleep(500);
            // The condition comes down to a current core existing, so states are emitted whether
            // or not the core is playing.
            if(getCurrentPc() != null && (currentPcIsPlaying() || currentPcIsPause()) || getCurrentPc() != null){
                int state = getCurrentPc().getPlayerState();
                LogUtil.d("FaceCapturePlayback playState ="+state);
                e.onNext(new PlayStateResponse(0, state, 0, (int) getCurrentPc().getPlayerStreamBitRate() / 1000));
            }
        }
        LogUtil.e("playStateThread stop");
    }

    /**
     * Runs on the main thread for each polled state: UI state first, then time-bar progress and
     * seek handling.
     */
    private void dealPlayStateChange(PlayStateResponse psp){
        updatePlayWindowByState(psp.getPlayState());
        //更新时间轴
        updatePlaybackTime();
    }

    @Override
    public void stopWatchPcPlayStateBackTask() {
        isPlayStateTaskRun = false;
    }

    /**
     * Called on every poll; only acts in states 4, 19 and 6. The bar follows the play time unless
     * a seek is pending. In state 4 it sends a pending seek once, clears the pending flag once
     * playback passes the target, and otherwise records the resume time. When playback reaches
     * mVideo's end calendar, it stops and moves the bar back to the start.
     */
    @Override
    public void updatePlaybackTime() {
        QvPlayerCore pc = getCurrentPc();
        if (mVideo == null || pc == null) {
            return;
        }
        if (pc.getPlayerState() != 4
                && pc.getPlayerState() != 19
                && pc.getPlayerState() != 6) {
            return;
        }

        QvDateTime currentPlayTime = pc.getCurrentPlayTime();
        if(currentPlayTime == null){
            return;
        }
        Calendar currentTime = currentPlayTime.toCalendar();
        LogUtil.d("TAG22",QvTimeUtils.date2String(currentTime.getTime(),"HH:mm:ss"));

        //更新时间轴
        if(!mVideo.isNeedSeekToStart()){
            //需要根据录像来
            dealTimeSeekBarProgress(currentTime);
        }

        if(pc.getPlayerState() == 4){
            if(mVideo.isNeedSeekToStart()){
                Calendar seekCalendar = mVideo.getSeekCalendar();
                if(mVideo.isNeedSendSeekCmd()){
                    //更新时间轴回调
                    seek(pc, mVideo, mVideo.getSeekCalendar());
                    //需要根据选择的时间来
                    dealTimeSeekBarProgress(currentTime);
                }

                // needSeekToStart stays true, freezing the bar updates above, until the reported
                // time is later than the seek target.
                if(currentTime.after(seekCalendar)){
                    mVideo.setNeedSeekToStart(false);
                }
            }else {
                //上次一直的时间，继续播放
                mVideo.setCurrentPlayCalendar(currentTime);
            }

            Calendar endTime = mVideo.getPlayEndCalendar();
            // Reaching or passing the end stops the core and rewinds the bar and resume time to
            // mBeginTimeMillis, so a later play starts from the beginning.
            if(currentTime.equals(endTime) || currentTime.after(endTime)){
                stopPlayerCore(pc,false);
                mVideo.setNeedSeekToStart(false);
                currentTime.setTime(new Date(mBeginTimeMillis));
                mVideo.setCurrentPlayCalendar(currentTime);
                dealTimeSeekBarProgress(currentTime);
            }
        }
    }

    //处理时间轴
    private void dealTimeSeekBarProgress(Calendar calendar){
        String timeStr = QvTimeUtils.date2String(calendar.getTime(),"HH:mm:ss");
        int progress = (int) (calendar.getTimeInMillis() - mBeginTimeMillis);
        if(isViewAttached()){
            getV().showTimeSeekBarProgress(timeStr,progress);
        }
    }

    @Override
    public void setSeekTime(int progress) {
        mIsNeedSeek = true;
        mSeekProgress = progress;
    }

    @Override
    public void notifyToSeekPlay() {
        QvPlayerCore pc = getCurrentPc();
        if(pc != null && !TextUtils.isEmpty(pc.getCid())){
            //如果暂停状态则回复播放状态
            if(pc.isPausing()){
                // A paused core is resumed first so the playing branch below can queue the seek.
                pc.resumePlaybackVideo();
                getV().showPlaySwitchView(true);
            }

            long seekStartTime = mBeginTimeMillis + mSeekProgress;
            Calendar seekCalendar = Calendar.getInstance();
            seekCalendar.setTime(QvTimeUtils.milliseconds2Date(seekStartTime));

            if(QvPlayerCoreApi.isPlaying(pc)){
                mVideo.setSeekCalendar(seekCalendar);
                mVideo.setNeedSeekToStart(true);
                mVideo.setNeedSendSeekCmd(true);
            }else if(QvPlayerCoreApi.isStop(pc)){
                //重新播放
                startPlay(mChannel, mVideo);

                //设置seek时间表
                mVideo.setSeekCalendar(seekCalendar);
                mVideo.setNeedSeekToStart(true);
                mVideo.setNeedSendSeekCmd(true);
            }

        }
    }

    @Override
    public void pauseOrResumePlaySwitch() {
        final QvPlayerCore pc = getCurrentPc();

        if (pc == null) {
            return;
        }

        int playerState = pc.getPlayerState();

        if(playerState == 4){
            pc.pausePlaybackVideo();
            getV().showPlaySwitchView(false);
        }else if(playerState == 6){
            pc.resumePlaybackVideo();
            getV().showPlaySwitchView(true);
        }else if(playerState == 5){
            startPlay(mChannel,mVideo);

            //设置当前时间表，存储为播放开始时间
            Calendar seekCalendar = Calendar.getInstance();
            // Restart begins at mBeginTimeMillis, so the bar is moved there at once without
            // waiting for the first poll.
            seekCalendar.setTime(QvTimeUtils.milliseconds2Date(mBeginTimeMillis));

            dealTimeSeekBarProgress(seekCalendar);
            getV().showPlaySwitchView(true);

            dealConnectingState();
        }
    }

    @Override
    public void audioSwitch()
    {
        // Audio is only switched while the core is playing or paused; the core's listening flag
        // decides whether it is turned on or off.
        if(currentPcIsPlaying() || currentPcIsPause()) {
            if (!getCurrentPc().isListening()) {
                getM().switchAudio(getCurrentPc(), true).subscribe(new CustomObserver<Integer>(this) {

                    @Override
                    public void onCustomNext(Integer result) {
                        super.onCustomNext(result);
                        // The flag and the audio button change only after the model reports
                        // success.
                        mNeedAudio = true;
                        if(isViewAttached()){
                            getV().showAudioSwitchView(true);
                        }
                    }
                });
            } else {
                getM().switchAudio(getCurrentPc(), false).subscribe(new CustomObserver<Integer>(this) {

                    @Override
                    public void onCustomNext(Integer result) {
                        super.onCustomNext(result);
                        mNeedAudio = false;
                        if(isViewAttached()) {
                            getV().showAudioSwitchView(false);
                        }
                    }
                });
            }
        }
    }
}

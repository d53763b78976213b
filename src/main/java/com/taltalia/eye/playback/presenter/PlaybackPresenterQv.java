/*
 * Drives playback of recorded video or pictures in play windows keyed by global position;
 * mIsPictureMode picks the path. For video, searchVideoFileList stores the found files on a Video,
 * setPlayParams binds the player core to the window's surface, and play starts the stream once the
 * device port is fetched on an I/O thread; dealPlayStateChange then drives the time shaft, seeks
 * and end-of-range stops, and dealPlayFailState schedules reconnects. For pictures, downloads are
 * posted one per second on mPictureHandler while a pool thread waits for each file and messages
 * that handler to show it. Per-window state lives in the player, picture player and play window
 * objects.
 */
package com.taltalia.eye.playback.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.presenter.PlayWindowBasePresenterQv;
import com.taltalia.eye.playback.contract.PlaybackContractQv;
import com.taltalia.eye.playback.entity.PicturePlayer;
import com.taltalia.eye.playback.entity.PlaybackMenuEnable;
import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Picture;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.util.QvDateTimeUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlaybackPresenterQv extends PlayWindowBasePresenterQv<PlaybackContractQv.Model, PlaybackContractQv.View> implements PlaybackContractQv.Presenter {
    /**
     * Message code that notifyShowPicture sends from the pool thread and mPictureHandler matches
     * to show a downloaded picture.
     */
    private static final int FLAG_SHOW_PICTURE = 0;

    /**
     * Chooses between the picture path and the video path in most methods below; setIsPictureMode
     * also toggles window swapping, so mode changes should go through it rather than this field.
     */
    public boolean mIsPictureMode;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the presenter. Pool-thread picture results are funnelled through it, and the delayed
     * download runnables from dealSearchPictureListSucceed are queued on it, which is why
     * disposeDownloadPicRunnableList can cancel them with removeCallbacks.
     */
    private Handler mPictureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_SHOW_PICTURE:
                    // A message queued before the user left picture mode is dropped here instead
                    // of drawing a picture over the video window.
                    if (mIsPictureMode) {
                        dealShowPicture(msg.getData());
                    }
                    break;
            }
        }
    };
    /**
     * Kept so stopAll and allStopSwitch can hand the stop-everything action to the fragment.
     */
    private PlaybackFragmentQv playbackFragment;
    public PlaybackPresenterQv(PlaybackContractQv.Model m, PlaybackContractQv.View v, PlaybackFragmentQv playbackFragment) {
        super(m, v);
        this.playbackFragment = playbackFragment;
    }

    /**
     * Unpacks the four bundle keys written by notifyShowPicture; the timestamp is taken as epoch
     * milliseconds and wrapped in a Calendar so updatePlaybackPicture can move the time shaft.
     */
    private void dealShowPicture(Bundle bundle) {
        if(bundle == null ) return ;
        int globalPos = bundle.getInt("windowPos");
        int picIndex = bundle.getInt("picIndex");
        String picturePath = bundle.getString("filePath");
        long timeStamp = bundle.getLong("timestamp");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        updatePlaybackPicture(globalPos, picIndex, picturePath, calendar);
    }

    /**
     * Restarts the stream of one window from scratch. Nothing happens when the window has no
     * channel, its channel is marked stopped (see setDeviceStop), or it has no player core, so a
     * window that finished playing is not restarted by this call.
     */
    @Override
    public void refreshPlay(final int globalPos) {
        LogUtil.d("refreshPlay globalPos=" + globalPos);
        final Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        final QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        if (channel == null || channel.isStop() || pc == null) {
            return;
        }
        //如果当前正在录像，刷新回放播放窗口将中断录像
        if (pc.isRecording()) {
            pc.stopRecordVideo();
            if (isViewAttached()) {
                getV().showRecordSwitchView(globalPos, false);
            }
        }
        // reConnectThread stops the core and re-runs setPlayParams, which in turn calls play with
        // the Video data already stored for this position.
        reConnectThread(globalPos, mHandler, pc, channel);
    }

    @Override
    public PicturePlayer getPicturePlayer() {
        // Null when no model is attached; callers in the picture path dereference the result
        // without checking.
        return getM() != null ? getM().getPicturePlayer() : null;
    }

    public PlaybackFragmentQv getPlaybackFragment() {
        return this.playbackFragment;
    }

    @Override
    public boolean isPictureMode() {
        return mIsPictureMode;
    }

    @Override
    public void setIsPictureMode(boolean isPictureMode) {
        mIsPictureMode = isPictureMode;
        // Drag-and-drop swapping of windows is off in picture mode, where per-window download
        // tasks are keyed by position.
        getPlayWindow().getPagedDragDropGrid().setEnableSwap(!isPictureMode);
    }

    @Override
    public void startPlay() {

    }

    @Override
    public void preparePcList(int globalPos) {

    }

    @Override
    public void swapWindow(int fromSpaceId, int toSpaceId) {

    }

    @Override
    public void onWindowNumChange(int windowNum, int spaceId, int idx, boolean timeShaftEnable, boolean isChccPc, int playMode) {

    }

    /**
     * Starts a video file search for one window. The new Video built from the search parameters
     * replaces any earlier one at this position, and the searching flag plus state 2 put the
     * window into its loading look. On success the file list is stored on the Video and the view
     * is asked to play without changing windows, which leads back into setPlayParams and play;
     * every failure goes to dealSearchPlaybackFileFail.
     */
    @Override
    public void searchVideoFileList(final int globalPos, final Channel channel, SearchParam searchParam) {
        if (channel == null || searchParam == null) {
            return;
        }
        final Video video = new Video(searchParam);
        getVideoPlayer().getVideoArray().put(globalPos, video);
        //转圈
        getVideoPlayer().getIsSearchingArray().put(globalPos, true);
        //需要先刷新下窗口，不然显示不出加载中状态
        PlayWindowHelper.refreshPlayContainerList(getPlayWindow());
        // Passed after the container refresh so the loading state is drawn on the refreshed cells.
        updatePlayWindowByState(globalPos, 2);
        getM().searchVideoFileList(channel, video)
                .subscribe(new SimpleObserver<QvResult<QvSearchMedia>>() {
                    @Override
                    public void onNext(QvResult<QvSearchMedia> result) {
                        // A missing result or a detached view ends here with no message and no
                        // state change.
                        if (!isViewAttached() || result == null) {
                            return;
                        }
                        LogUtil.i("搜索完成 position " + globalPos);
                        //停止转圈
                        getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                        int ret = result.getCode();
                        QvSearchMedia qvSearchMedia = result.getResult();
                        if (ret == 0 && qvSearchMedia != null) {
                            List<QvMediaFile> fileList = qvSearchMedia.getFileList();
                            // A success code with no files still counts as a failure; with ret 0
                            // it reaches the default branch of dealSearchPlaybackFileFail, so the
                            // user sees no_result for a bound device or PASS_ERROR otherwise.
                            if(fileList == null || fileList.size() <= 0){
                                dealSearchPlaybackFileFail(globalPos, channel, ret);
                                return;
                            }
                            //搜索完成标志
                            getVideoPlayer().searchResultFlagArray.put(globalPos, true);
                            video.setQvData(qvSearchMedia);
                            if (isViewAttached()) {
                                getV().playWithNoWindowChange(globalPos);
                            }
                        } else {
                            dealSearchPlaybackFileFail(globalPos, channel, ret);
                        }
                    }
                    // Errors are reported with ret -1, which dealSearchPlaybackFileFail maps to
                    // playback_connect_dev_fail.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("searchVideoFileList fail e = " + e.getMessage());
                        getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                        dealSearchPlaybackFileFail(globalPos, channel, -1);
                    }
                });
    }

    /**
     * Shared failure path for video and picture searches. It clears the search flag, picks a
     * message by return code, inserts the channel name, puts the window in state 5 and empties the
     * time shaft. Example: ret -2 gives playback_query_file_timeout; ret 0 from an empty list
     * falls through to the device check. Codes -10007 and -1 share one message.
     */
    private void dealSearchPlaybackFileFail(int globalPos, Channel channel, int ret) {
        getVideoPlayer().searchResultFlagArray.put(globalPos, false);
        int resId;
        if (ret == -10007) {
            resId = R.string.playback_connect_dev_fail;
        } else if (ret == -46) {
            resId = R.string.sdk_err_share_no_period;
        } else if (ret == -45) {
            resId = R.string.sdk_err_share_no_permission;
        } else if (ret == -2) {
            resId = R.string.playback_query_file_timeout;
        } else if (ret == -1) {
            resId = R.string.playback_connect_dev_fail;
        } else {
            if (channel.getDevice().isBindDevice()) {
                resId = R.string.no_result;
            } else {
                resId = R.string.PASS_ERROR;
            }
        }
        // String.format ignores the channel name when the chosen string has no placeholder, so
        // every resource here can be passed the same argument.
        String tips = String.format(getString(resId), channel.getChanName());
        getV().showMessage(tips);
        updatePlayWindowByState(globalPos, 5);
        getV().showTimeShaftView(null, null);
    }

    /**
     * Binds a player core to a window before play. The SDK call points the core at the channel's
     * id, channel number and playback stream; pre-connect talk and watching of play state are then
     * switched off, a hang-up callback is set, and the cell is given the core's surface. Returns
     * early on a null channel or a missing cell, in which case play is not reached.
     */
    @Override
    public void setPlayParams(final int globalPos, final QvPlayerCore pc, final Channel channel) {
        if (channel == null) {
            return;
        }
        QvOpenSDK.getInstance().updatePlayCore(pc, channel.getCid(), channel.getChannelNo(), channel.getPlaybackStream());
        //注意屏蔽掉预连接通话;播放窗口不处理看门狗命令
        pc.setPreConnectTalkConnect(false);
        pc.setIsWatchPlayState(false);
        getM().setDeviceCallback(pc, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onDeviceHangUp(int mode) {
                if (!isViewAttached()) return;
                dealDeviceHangUp(pc, mode);
            }
        });
        // The grid is re-read from the view on each call, so the play window follows the grid the
        // view currently holds.
        getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());

        boolean isOperationSuccess = false;
        MyGLSurfaceView myGLSurfaceView;
        // A core keeps the surface it is given, so a new MyGLSurfaceView is built only the first
        // time; later calls reuse it through getPlayView.
        if (pc.getPlayView() == null) {
            //pc还没有显示窗口，新建一个
            myGLSurfaceView = new MyGLSurfaceView(getV().getActivity());
            myGLSurfaceView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
                @Override
                public void onDown() {
                }

                @Override
                public void onDoubleTap() {
                    // Double tap calls the base class switchPlayMode overload with mode 2 and then
                    // asks the view for a four-window layout.
                    switchPlayMode(2);
                    if (isViewAttached()) {
                        //修改显示布局
                        getV().changeWindowNum(4);
                    }
                }
            });
            pc.setPlayView(myGLSurfaceView, QvPlayParams.PLAYTYPEOFCOMMON);
        } else {
            myGLSurfaceView = (MyGLSurfaceView) pc.getPlayView();
        }
        // Without a cell there is nowhere to attach the surface, so the method stops before play.
        PlayCellLayout playCellLayout = getPlayWindow().getPlayCellLayout(globalPos);
        if (playCellLayout == null) {
            LogUtil.e("PlayCellLayout 回放播放窗口初始化异常 pos = " + globalPos);
            return;
        }
        //真正被添加上去的surfaceView
        MyGLSurfaceView existedSurfaceView = playCellLayout.getSurfaceView();
        if (existedSurfaceView == null) {
            //SurfaceView都没有被添加，直接添加
            playCellLayout.addSurfaceView(myGLSurfaceView);
            isOperationSuccess = true;
        } else {
            // Only a different surface is swapped in; when the cell already holds this core's
            // surface nothing is re-added and the loading bar is left as is.
            if (!myGLSurfaceView.equals(existedSurfaceView)) {
                //SurfaceView被修改了，需要先移除，再添加新的SurfaceView
                playCellLayout.removeSurfaceView();
                playCellLayout.addSurfaceView(myGLSurfaceView);
                isOperationSuccess = true;
            }
        }
        //重新添加了窗口，需要重新加上loading(加载中)状态
        if (isOperationSuccess) {
            getPlayWindow().removeProgressBar(globalPos);
            getV().showPlayWindowProgressBarView(globalPos, true);
        }
        // play runs whether or not the surface changed, so a reconnect always restarts the stream.
        play(pc, globalPos);
    }

    /**
     * Starts or restarts the stream for one window. During a retry the state 2 update is skipped,
     * so the window keeps its retry look. A core already in state 4 is left alone; otherwise a
     * non-idle core is stopped, the stored search data is required, and the device stream port is
     * read on an I/O thread. Back on the main thread the port is written into the file list and
     * playback starts. The screen is kept on in every case when the view is attached.
     */
    @Override
    public void play(QvPlayerCore pc, final int globalPos) {
        boolean isRetrying = isRetrying(globalPos);
        if (!isRetrying) {
            updatePlayWindowByState(globalPos, 2);
        }
        pc.setWaitToPlay(true);
        if (pc != null && pc.getPlayerState() != 4) {
            if (!QvPlayerCoreApi.isIdle(pc)) {
                stopPlayerCore(pc);
            }
            // getVideo is dereferenced directly, so a Video must already exist at this position,
            // as searchVideoFileList ensures.
            final QvSearchMedia searchMedia = getVideoPlayer().getVideo(globalPos).getQvData();
            if (searchMedia == null) {
                LogUtil.d("TAG21", "searchMedia == null");
                return;
            }
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    pc.setWaitToPlay(true);
                    e.onNext(pc.getDevStreamPort());
                    e.onComplete();
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer port) {
                    // Only the selected window drives the bottom menu, so a background window
                    // finishing setup does not change it.
                    if (globalPos == getPlayWindow().getCurrentPosition()) {
                        getV().showBottomMenuEnableState(getBottomMenuEnableState());
                    }
                    // The stored file entries are rewritten in place with the port just read, so
                    // startPlaybackVideo connects on the current port.
                    QvSearchMedia newSearchMedia = updateSearchMediaPort(globalPos, port);
                    pc.startPlaybackVideo(newSearchMedia);
                    pc.setIsCleanLastView(false);
                }
            });
        }

        if (isViewAttached()) {
            getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Rewrites the port of every file entry when the first entry differs from the new port,
     * changing the stored QvSearchMedia in place and returning that same object. Example: entries
     * holding port 80 and a new port 9000 leave all entries at 9000; a list already at 9000 is not
     * touched. Returns null when the Video has no search data.
     */
    private QvSearchMedia updateSearchMediaPort(int globalPos, int newPort) {
        Video video = getVideoPlayer().getVideo(globalPos);
        QvSearchMedia searchMedia = video.getQvData();
        if (searchMedia == null) {
            LogUtil.d("TAG21", "searchMedia == null");
            return null;
        }
        List<QvMediaFile> fileList = searchMedia.getFileList();
        if (fileList != null && fileList.size() > 0) {
            int oldPort = fileList.get(0).getPort();
            if (oldPort != newPort) {
                for (int i = 0; i < searchMedia.getFileList().size(); i++) {
                    searchMedia.getFileList().get(i).setPort(newPort);
                }
            }
        }
        return searchMedia;
    }

    /**
     * 判断当前位置的窗口是否处于重连状态
     * @param globalPos
     * @return
     */
    private boolean isRetrying(int globalPos) {
        // The reconnect count defaults to -1 for a position with no entry, so a window that never
        // failed is not retrying. Counts 0 through 9 are retrying; 10 or more are not, matching
        // the limit dealPlayFailState uses to stop reconnecting. Example: a count of 3 returns
        // true.
        int retryTimes = getVideoPlayer().getReconnectList().get(globalPos,-1);
        if (retryTimes >=0 && retryTimes < 10) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void seek(final QvPlayerCore pc, final Video video, final Calendar calendar) {
        // A seek is only sent while the core reports playing; otherwise needSendSeekCmd stays set
        // and dealPlayStateChange tries again on a later state 4 report.
        if(!QvPlayerCoreApi.isPlaying(pc)) {
            return ;
        }
        // Cleared before the command so dealPlayStateChange does not send the same seek again on
        // the next state report.
        video.setNeedSendSeekCmd(false);
        pc.seekPlayTime(new QvDateTime(calendar));
    }

    /**
     * The core is stopped on the calling thread; the pool task only posts setPlayParams to the
     * given handler, so the rebind runs on that handler's thread after the current call has
     * returned.
     */
    @Override
    public void reConnectThread(final int globalPos, final Handler handler, final QvPlayerCore pc, final Channel channel) {
        stopPlayerCore(pc);
        ThreadPool.getInstance().getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayParams(globalPos, pc, channel);
                    }
                });
            }
        });
    }

    @Override
    public void startReConnectThread(int position, QvPlayerCore pc, Channel chan) {

    }

    //-----------------------------------------回放图片 start---------------------------------------------

    /**
     * 回放图片
     * @param globalPos
     * @param isRefresh
     * @param startPicIndex
     * @param isManualSinglePlay
     */
    @Override
    public void playbackPicture(final int globalPos, final Channel channel, final SearchParam sp, boolean isRefresh, final int startPicIndex, final boolean isManualSinglePlay) {
        // A null channel ends the call before any state is written for this window.
        if (channel == null) {
            return;
        }
        // Stored first so a running executeShowPictureTask loop that was started with a different
        // index sees isSameTask false and stops, leaving only the newest sequence showing
        // pictures.
        getPicturePlayer().getStartPicIndexArray().put(globalPos, startPicIndex);
        // Picture mode draws into an ImageView in the cell; one is created only when missing, and
        // not while the window layout is changing, when the cell may not be ready.
        if (getPlayWindow().getIvPlayView(globalPos) == null) {
            if (getPlayWindow().isChangeWindow()) {
                LogUtil.e("playbackPicture getIvPlayView == null ,current playWindow is changing");
                if (isViewAttached()) {
                    getV().showMessage(R.string.general_param_error);
                }
                return;
            }
            // The view builds the ImageView for single-window use when only one window is shown
            // and it is the selected one.
            boolean isSingleWindows = getPlayWindow().getWindowNum() == 1 && globalPos == getPlayWindow().getCurrentPosition();
            ImageView ivPlayView = getV().createPlayWindowIvPlayView(isSingleWindows);
            PlayCellLayout playCellLayout = getPlayWindow().getPlayCellLayout(globalPos);
            if (playCellLayout == null) {
                LogUtil.e("PlayCellLayout 播放窗口初始化异常 pos = " + globalPos);
                if (isViewAttached()) {
                    getV().showMessage(R.string.general_param_error);
                }
                return;
            }
            playCellLayout.addIvPlayView(ivPlayView);
        }

        // The picture list is searched again on refresh or when nothing was cached for this
        // window; otherwise the cached list is reused with the new start index.
        if (isRefresh || getPicturePlayer().getPictures(globalPos) == null ||
                getPicturePlayer().getPictures(globalPos).getQvData() == null) {
            // The new Picture is stored before searching so dealSearchPictureListSucceed finds it
            // through getPictures and fills in the result.
            Picture pictures = new Picture(sp);
            getPicturePlayer().setPictures(globalPos, pictures);
            getM().searchPictureFileList(channel, pictures)
                .subscribe(new CustomObserver<QvResult<QvSearchMedia>>(this, false) {
                @Override
                public void onCustomNext(QvResult<QvSearchMedia> result) {
                    LogUtil.i("searchPlaybackPictureFileList onCustomNext.  globalPos = " + globalPos);
                    if (!isViewAttached() || result == null) {
                        return;
                    }
                    QvSearchMedia qvSearchMedia = result.getResult();
                    if (result.getCode() == 0 && qvSearchMedia != null) {
                        List<QvMediaFile> fileList = qvSearchMedia.getFileList();
                        if (fileList != null && fileList.size() > 0) {
                            dealSearchPictureListSucceed(globalPos, channel, qvSearchMedia, startPicIndex, isManualSinglePlay);
                        } else {
                            dealSearchPlaybackFileFail(globalPos, channel, result.getCode());
                        }
                    } else {
                        dealSearchPlaybackFileFail(globalPos, channel, result.getCode());
                    }
                }

                // Errors clear the searching flag and go through the failure path with ret -1.
                @Override
                public void onCustomError(Throwable e) {
                    getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                    dealSearchPlaybackFileFail(globalPos, channel, -1);
                }
            });
        } else {
            Picture pictures = getPicturePlayer().getPictures(globalPos);
            if (pictures != null) {
                dealSearchPictureListSucceed(globalPos, channel, pictures.getQvData(), startPicIndex, isManualSinglePlay);
            }
        }
    }

    /**
     * 處理搜索回放图片列表成功
     * @param globalPos
     * @param channel
     * @param searchMedia
     * @param startIdx
     * @param isManualSinglePlay
     */
    private void dealSearchPictureListSucceed(final int globalPos, final Channel channel,
                                              final QvSearchMedia searchMedia,
                                              final int startIdx, final boolean isManualSinglePlay) {
        // Leaving picture mode before the search returns discards the result, as does an empty
        // list. On success the count and playing flag are set, the all-stop flag is cleared, and
        // the list is stored on the cached Picture. Downloads are then scheduled and the show task
        // started from startIdx; in manual single play only that one picture is fetched, and at
        // once.
        if (!isPictureMode() || searchMedia == null || searchMedia.getFileList() == null || searchMedia.getFileList().size() <= 0) {
            return;
        }
        //搜索图片回放成功
        getPicturePlayer().setPicCount(globalPos, searchMedia.getCount());
        getPicturePlayer().setPicIsPlaybacking(globalPos, true);
        getPlayWindow().setAllStop(false);
        final Picture pictures = getPicturePlayer().getPictures(globalPos);
        if (pictures == null) {
            return;
        }
        pictures.setQvData(searchMedia);
        //设置显示该画面
        getPlayWindow().refreshAndAdapterIvPlayView(globalPos);
        // Only the selected window shows the time shaft, starting at the first file's start time.
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            //搜索结果第一段的时间
            Calendar searchBeginCalendar = QvDateTimeUtil.convertCalendar(searchMedia.getFileList().get(0).getStartTime());
            if (isViewAttached()) {
                getV().showTimeShaftView(pictures.getTimeShaftData(), searchBeginCalendar);
            }
        }
        // Clearing the drag flag here lets the downloads and the show task below run;
        // updateDeviceInfo relies on this when it resumes playback.
        getPicturePlayer().setIsDraggingTimeShaft(globalPos, false);
        //下载图片
        int delaySeconds = 0;
        if (!isManualSinglePlay) {
            // Each later picture is downloaded one second after the previous. Example: startIdx 3
            // with a count of 6 posts index 3 at 0 ms, 4 at 1000 ms and 5 at 2000 ms. Each
            // runnable is recorded so disposeDownloadPicRunnableList can remove those not yet run.
            for (int i = startIdx; i < searchMedia.getCount(); i++) {
                final int idx = i;
                Runnable runnable = () -> dealDownloadPicture(globalPos, channel, searchMedia, idx, false);
                mPictureHandler.postDelayed(runnable, delaySeconds * 1000);
                getPicturePlayer().getDownloadRunnableList(globalPos).add(runnable);
                delaySeconds++;
            }
        } else {
            dealDownloadPicture(globalPos, channel, searchMedia, startIdx, true);
        }
        //判断图片是否下载完成以显示图片
        executeShowPictureTask(globalPos, channel, searchMedia, startIdx, isManualSinglePlay);
    }

    /**
     * 连接设备下载回放图片
     * @param globalPos
     * @param channel
     * @param searchMedia
     * @param idx
     */
    private void dealDownloadPicture(final int globalPos, final Channel channel, final QvSearchMedia searchMedia, final int idx, boolean isManualSinglePlay) {
        // Runs one picture download and records its progress in the picture player as state 0 at
        // start, 1 on success and 2 on failure or skip; executeShowPictureTask waits for state 1.
        // Nothing is downloaded while paused (unless in manual single play), while the time shaft
        // is dragged, or when all windows are stopped.
        boolean picIsPause = getPicturePlayer().getPicIsPause(globalPos);
        boolean isManualPlay = getPicturePlayer().getIsManualSinglePlay(globalPos);
        boolean isDraggingTimeShaft = getPicturePlayer().getIsDraggingTimeShaft(globalPos);
        boolean isAllStop = getPlayWindow().isAllStop();
        if ((picIsPause && !isManualPlay) || isDraggingTimeShaft || isAllStop) {
            return;
        }
        getPicturePlayer().setDownloadState(globalPos, idx, 0);
        int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
        // In automatic play, indexes behind the picture already shown are marked 2 without
        // downloading, except index 0. Example: with picture 5 shown, index 3 is skipped while
        // index 0 is still fetched.
        if (!isManualSinglePlay && idx != 0 && idx < currShowPicIndex) {
            getPicturePlayer().setDownloadState(globalPos, idx, 2);
        } else {
            getM().downloadPicture(globalPos, channel, searchMedia.getFileList().get(idx), idx, isManualSinglePlay, new LoadListenerImpl(){
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    getPicturePlayer().setDownloadState(globalPos, idx, 1);
                }

                @Override
                public void onFail(Object data) {
                    super.onFail(data);
                    getPicturePlayer().setDownloadState(globalPos, idx, 2);
                }
            });
        }
    }

    /**
     * 开启新线程以判断图片是否下载完成，若下载完成让主线程去刷新UI
     * @param globalPos
     * @param channel
     * @param picData
     * @param startPicIndex
     */
    private void executeShowPictureTask(final int globalPos, final Channel channel, final QvSearchMedia picData, final int startPicIndex, final boolean isManualSinglePlay) {
        // Runs on a pool thread so waiting on files does not block the main thread. In automatic
        // play it walks from startPicIndex up to the picture count, re-reading the stop flags
        // before each picture; a file already on disk is shown at once, otherwise it polls the
        // download state every 100 ms for up to 6000 ms. Each picture is followed by a 1500 ms
        // pause. Manual single play handles only startPicIndex.
        ThreadPool.getInstance().getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!isManualSinglePlay ) {
                    for (int i = startPicIndex; i < picData.getCount(); i++) {
                        boolean isDraggingTimeShaft = getPicturePlayer().getIsDraggingTimeShaft(globalPos);
                        boolean isPause = getPicturePlayer().getPicIsPause(globalPos);
                        boolean isAllStop = getPlayWindow().isAllStop();
                        boolean isSameTask = startPicIndex == getPicturePlayer().getStartPicIndex(globalPos);
                        // Read fresh each pass, so turning on manual single play ends the
                        // automatic sequence.
                        boolean isManualSinglePlay = getPicturePlayer().getIsManualSinglePlay(globalPos);
                        if (isDraggingTimeShaft || isPause || isAllStop || !isSameTask || isManualSinglePlay) {
                            break;
                        }
                        QvMediaFile mediaFile = picData.getFileList().get(i);
                        if (mediaFile == null){
                            continue;
                        }
                        String imageSavePath = AppVariate.getDownloadPicPath(channel.getCid()) + mediaFile.getSaveFileName();
                        File lastModifiedFile = new File(imageSavePath);
                        // A non-empty file from an earlier download is shown without waiting for
                        // the download state.
                        if (lastModifiedFile.exists() && lastModifiedFile.length() > 0) {
                            notifyShowPicture(globalPos, i, lastModifiedFile, imageSavePath, mediaFile);
                        } else {
                            long start = System.currentTimeMillis();
                            //等待图片下载完成
                            while (true) {
                                if (getPicturePlayer().getDownloadState(globalPos, i) == 1) {
                                    break;
                                }
                                SystemClock.sleep(100);
                                isManualSinglePlay = getPicturePlayer().getIsManualSinglePlay(globalPos);
                                // The wait gives up 6000 ms after it began, that is after about 60
                                // polls of 100 ms.
                                boolean isTimeOut = System.currentTimeMillis() - start > 6000;
                                isDraggingTimeShaft = getPicturePlayer().getIsDraggingTimeShaft(globalPos);
                                isPause = getPicturePlayer().getPicIsPause(globalPos);
                                isAllStop = getPlayWindow().isAllStop();
                                if (isTimeOut || isDraggingTimeShaft || isPause || isManualSinglePlay || isAllStop) {
                                    break;
                                }
                            }

                            boolean isManualPlay = getPicturePlayer().getIsManualSinglePlay(globalPos);
                            isDraggingTimeShaft = getPicturePlayer().getIsDraggingTimeShaft(globalPos);
                            isPause = getPicturePlayer().getPicIsPause(globalPos);
                            isAllStop = getPlayWindow().isAllStop();
                            // Any stop flag ends the whole task with return rather than moving to
                            // the next index; a plain timeout falls through and still tries to
                            // show the file.
                            if (isDraggingTimeShaft || isPause || isManualPlay || isAllStop) {
                                return;
                            }
                            notifyShowPicture(globalPos, i, lastModifiedFile, imageSavePath, mediaFile);
                        }
                        // Sets the pace of automatic play: about 1.5 s per picture plus any wait,
                        // while downloads are posted one second apart, so they tend to run ahead
                        // of the display.
                        SystemClock.sleep(1500);
                    }
                }else{
                    // Manual single play shows one picture; it waits until the download state is
                    // 1, 6000 ms pass, the time shaft is dragged, manual play ends or all windows
                    // stop, and then notifies in every case.
                    QvMediaFile mediaFile = picData.getFileList().get(startPicIndex);
                    if (mediaFile == null){
                        return;
                    }
                    String imageSavePath = AppVariate.getDownloadPicPath(channel.getCid()) + mediaFile.getSaveFileName();
                    File lastModifiedFile = new File(imageSavePath);
                    if (lastModifiedFile.exists() && lastModifiedFile.length() > 0) {
                        notifyShowPicture(globalPos, startPicIndex, lastModifiedFile, imageSavePath, mediaFile);
                    } else {
                        long start = System.currentTimeMillis();
                        //等待图片下载完成
                        while (true) {
                            if (getPicturePlayer().getDownloadState(globalPos, startPicIndex) == 1) {
                                break;
                            }
                            SystemClock.sleep(100);
                            boolean isTimeOut = System.currentTimeMillis() - start > 6000;
                            boolean isDraggingTimeShaft = getPicturePlayer().getIsDraggingTimeShaft(globalPos);
                            boolean isManualSinglePlay = getPicturePlayer().getIsManualSinglePlay(globalPos);
                            boolean isAllStop = getPlayWindow().isAllStop();
                            if (isTimeOut || isDraggingTimeShaft || !isManualSinglePlay || isAllStop) {
                                break;
                            }
                        }
                        notifyShowPicture(globalPos, startPicIndex, lastModifiedFile, imageSavePath, mediaFile);
                    }
                }
            }
        });
    }

    /**
     * 开始显示图片，显示图片
     * @param globalPos
     * @param idx
     * @param lastModifiedFile
     * @param picturePath
     * @param mediaFile
     */
    private void notifyShowPicture(int globalPos, int idx, File lastModifiedFile, String picturePath, QvMediaFile mediaFile) {
        // Called on the pool thread. It first waits until the file stops growing: the length is
        // read, 50 ms pass, and the loop repeats while the file is now longer. Example: 10240
        // bytes then 12288 loops again; 12288 then 12288 exits. It then sends the window, index,
        // path and start time to mPictureHandler, whose dealShowPicture passes them to
        // updatePlaybackPicture on the handler's thread.
        long fileLength = 0;
        //等待文件大小不再变化
        do {
            fileLength = lastModifiedFile.length();
            SystemClock.sleep(50);
        } while (fileLength < lastModifiedFile.length());
        // dealShowPicture turns this value into a Date, so it is used as epoch milliseconds.
        long timestamp = mediaFile.getStartTime().parseTime();
        Message msg = Message.obtain();
        msg.what = FLAG_SHOW_PICTURE;
        Bundle bundle = new Bundle();
        //窗口号
        bundle.putInt("windowPos", globalPos);
        //图片索引
        bundle.putInt("picIndex", idx);
        //回放图片路径
        bundle.putString("filePath", picturePath);
        //图片开始时间
        bundle.putLong("timestamp", timestamp);
        msg.setData(bundle);
        mPictureHandler.sendMessage(msg);
    }

    /**
     * 搜索回放图片fail后调用
     * @param globalPos
     * @param channel
     */
    private void dealSearchPictureListFail(int globalPos, Channel channel) {
        // Reports a failed picture search with the fixed no_result message, unlike
        // dealSearchPlaybackFileFail, which picks the message by return code; the window is set to
        // state 5 and the time shaft cleared.
        if (!isViewAttached()) {
            return;
        }
        String tips = String.format(getString(R.string.no_result), channel.getChanName());
        getV().showMessage(tips);
        updatePlayWindowByState(globalPos, 5);
        getV().showTimeShaftView(null, null);
    }

    /**
     * 更新回放图片
     * @param globalPos
     * @param idx
     * @param picturePath
     * @param calendar
     */
    @Override
    public void updatePlaybackPicture(int globalPos, int idx, String picturePath, Calendar calendar) {
        //    调用回放图片接口(切换回播放视频时不要显示图片)
        if (!isViewAttached() || !mIsPictureMode || getPlayWindow().isAllStop()) {
            return;
        }
        // A paused window ignores incoming pictures unless it is in manual single play, where a
        // stepped picture must appear while paused.
        boolean isPause = getPicturePlayer().getPicIsPause(globalPos);
        boolean isManualPlay = getPicturePlayer().getIsManualSinglePlay(globalPos);
        if (isPause && !isManualPlay) {
            return;
        }
        // Only the selected window moves the time shaft to this picture's time.
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            getV().updateTimeShaftCurrTime(calendar);
        }
        // The shown index is read by dealDownloadPicture to skip older indexes, by copyPic for
        // snapshots and by updateDeviceInfo to resume from this picture.
        getPicturePlayer().setCurrShowPicIndex(globalPos, idx);
        //播放画面
        getV().showPlayWindowProgressBarView(globalPos, false);
        getV().showPlayWindowAddBtnView(globalPos, false);
        getV().showPlayWindowProgressBarView(globalPos, false);
        getV().showPlayWindowPicture(globalPos, idx, picturePath);
        // The state bar shows pause with state 6 or playing with state 4, depending on the pause
        // flag read after drawing.
        if (getPicturePlayer().getPicIsPause(globalPos)) {
            getV().showPlayWindowStateBar(globalPos, R.string.pause, 6);
        } else {
            getV().showPlayWindowStateBar(globalPos, R.string.playing, 4);
        }
    }

    /**
     * 取消所有下载图片回调
     * @param globalPos
     */
    @Override
    public void disposeDownloadPicRunnableList(int globalPos) {
        // Removes download runnables still waiting in mPictureHandler; a download already started
        // and a running show task are not affected by this. The list is emptied so the next
        // scheduling starts with only its own runnables.
        List<Runnable> runnableList = getPicturePlayer().getDownloadRunnableList(globalPos);
        if (runnableList == null) {
            return;
        }
        //取消所有下载图片回调
        for (int i = 0; i < runnableList.size(); i++) {
            mPictureHandler.removeCallbacks(runnableList.get(i));
        }
        runnableList.clear();
    }

    /**
     * 取消所有窗口下载图片任务
     */
    @Override
    public void disposeAllDownloadPicRunnables() {
        // Covers global positions 0 through 3.
        for (int i = 0; i < 4; i++) {
            disposeDownloadPicRunnableList(i);
        }
    }

    //-----------------------------------回放图片 end-------------------------------------------

    @Override
    protected void dealPlayStateChange(PlayStateResponse response) {
        // The base class handles the report first; nothing more happens while the window layout is
        // changing, and window state is only drawn in video mode because picture windows draw
        // their own state.
        super.dealPlayStateChange(response);
        if (getPlayWindow().isChangeWindow()) {
            return;
        }
        if (!mIsPictureMode) {
            updatePlayWindowByState(response.getGlobalPos(), response.getPlayState());
        }

        // A static flag set outside this class is handled once here: all windows stop unless
        // already stopped, then the flag is reset.
        if (Constants.isClickedCancel) {
            if (!getPlayWindow().isAllStop()) {
                stopAll(false, true);
            }
            Constants.isClickedCancel = false;
        }

        int globalPos = response.getGlobalPos();
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        final QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        final SpeedCtrl speedCtrl = getVideoPlayer().getSpeedCtrl(globalPos);
        if (video == null || pc == null) {
            return;
        }
        // States 4, 19 and 6 report a current play time. It moves the time shaft of the selected
        // window unless a seek is still pending or all windows are stopped. Only state 4 sends
        // pending seeks, records the play position and checks for the end of the range.
        int playState = pc.getPlayerState();
        if (playState == 4
                || playState == 19
                || playState == 6) {
            QvDateTime dateTime = pc.getCurrentPlayTime();
            if (dateTime == null) {
                return;
            }
            final Calendar currentCalendar = dateTime.toCalendar();
            boolean needSeekToStart = video.isNeedSeekToStart();
            int currentPosition = getPlayWindow().getCurrentPosition();
            if (globalPos == currentPosition && !needSeekToStart && !getPlayWindow().isAllStop()) {
                if (isViewAttached()) {
                    getV().showTimeShaftView(video.getTimeShaftData(), currentCalendar);
                }
            }
            // With a pending seek the command is sent once, then the pending flag clears when the
            // reported time passes the seek point: later than it for speed control type 1, earlier
            // for any other type. Without a pending seek the current time is stored, which
            // dealPlayFailState uses as a resume point.
            if (playState == 4) {
                if (video.isNeedSeekToStart()) {
                    Calendar seekCalendar = video.getSeekCalendar();
                    if (seekCalendar != null && video.isNeedSendSeekCmd()) {
                        seek(pc, video, video.getSeekCalendar());
                        if (globalPos == currentPosition && isViewAttached()) {
                            getV().showTimeShaftView(video.getTimeShaftData(), video.getSeekCalendar(), true);
                        }
                    }
                    if (speedCtrl.getCtrlType() == 1) {
                        if (seekCalendar == null || currentCalendar.after(seekCalendar)) {
                            video.setNeedSeekToStart(false);
                        }
                    } else {
                        if (seekCalendar == null || currentCalendar.before(seekCalendar)) {
                            video.setNeedSeekToStart(false);
                        }
                    }
                } else {
                    video.setCurrentPlayCalendar(currentCalendar);
                }
                long currentMillis = currentCalendar.getTimeInMillis();
                long endMillis = video.getPlayEndCalendar().getTimeInMillis();
                //播放到了结束时间
                if (speedCtrl.getCtrlType() == 1) {
                    if (currentMillis >= endMillis - 1000) {
                        if (isViewAttached()) {
                            getV().updateTimeShaftCurrTime(video.getPlayEndCalendar());
                        }
                        dealPlayComplete(globalPos, pc, video);
                    }
                } else {
                    if (currentMillis <= video.getPlayBeginCalendar().getTimeInMillis() + 1500) {
                        if (isViewAttached()) {
                            getV().updateTimeShaftCurrTime(video.getPlayBeginCalendar());

                        }
                        dealPlayComplete(globalPos, pc, video);
                    }
                }
            }
        } else if (playState == 5) {
            if (!pc.isStop()) {
                LogUtil.d("回放底层播放状态强制变成 stop状态，上层主动执行stopPlay");
                dealPlayComplete(globalPos, pc, video);
            }
        }
    }

    /**
     * A stopped channel is skipped by refreshPlay and by the reconnects in dealPlayFailState, so a
     * finished window stays finished.
     */
    private void setDeviceStop(int globalPos, boolean isStop) {
        Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (channel != null) {
            channel.setStop(isStop);
        }
    }

    /**
     * Ends playback of a window that reached the end of its range or was forced into state 5: the
     * core is stopped, the channel marked stopped, the pending seek cleared and the speed setting
     * removed, and the view shows the speed control the player holds after removal.
     */
    private void dealPlayComplete(int globalPos, QvPlayerCore pc, Video video) {
        stopPlayerCore(pc, true);
        setDeviceStop(globalPos, true);
        //如果pb到最后或者pb到最前结束，重置状态，下次可以重新播放
        video.setNeedSeekToStart(false);
        //停止点结束，移除倍速等
        getVideoPlayer().removeSpeedCtrl(globalPos);
        if (isViewAttached()) {
            getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
        }
    }

    /**
     * On a failure in the selected window, the last play time becomes the seek point with both
     * seek flags set, so the next successful play resumes there through dealPlayStateChange. Speed
     * settings are dropped for every failed window. Only failures while loading are counted for
     * reconnects.
     */
    @Override
    protected void dealPlayFailState(int globalPos, boolean isLoading) {
        super.dealPlayFailState(globalPos, isLoading);
        //当前选中的分屏
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            Video video = getVideoPlayer().getVideoArray().get(globalPos);
            if (video != null && video.getCurrentPlayCalendar() != null) {
                video.setSeekCalendar(video.getCurrentPlayCalendar());
                video.setNeedSeekToStart(true);
                video.setNeedSendSeekCmd(true);
            }
            if (isViewAttached()) {
                getV().showTimeShaftView(null, null);
            }
        }
        //移除倍速等
        getVideoPlayer().removeSpeedCtrl(globalPos);
        if (globalPos == getPlayWindow().getCurrentPosition() && isViewAttached()) {
            getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
        }
        if (!isLoading) {
            return;
        }
        // A missing count reads as 0, so the first counted failure reconnects at once.
        int currentRetCount = getVideoPlayer().getReconnectList().get(globalPos, 0);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        LogUtil.d("globalPos=" + globalPos + ";retryCount=" + currentRetCount);
        Channel chan = getVideoPlayer().getChannelMap().get(globalPos);
        if (chan == null || chan.isStop() || pc == null) {
            return;
        }
        //每失败3次重连一次
        if ((currentRetCount % 3 == 0) && (currentRetCount < 10)) {
            Video video = getVideoPlayer().getVideoArray().get(globalPos);
            if (pc.isRecording()) {
                pc.stopRecordVideo();
                if (isViewAttached()) {
                    getV().showRecordSwitchView(globalPos, false);
                }
            }
            stopPlayerCore(pc, true);
            reConnectThread(globalPos, mHandler, pc, chan);
        }
        getVideoPlayer().getReconnectList().put(globalPos, currentRetCount + 1);
    }

    /**
     * After the base stop handling, the play switch is set to off only for the selected window.
     */
    @Override
    public void dealStopState(int globalPos) {
        super.dealStopState(globalPos);
        //处于当前播放窗口
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            if (isViewAttached()) {
                getV().showPlaySwitchView(false);
            }
        }
    }

    @Override
    public void correctSingleWindowDigitalZoom(PlayStateResponse response) {
        // Digital zoom correction applies to the video surface only, so it is skipped in picture
        // mode.
        if (mIsPictureMode) {
            return;
        }
        super.correctSingleWindowDigitalZoom(response);
    }

    /**
     * 切换播放模式
     * @param zoomMode
     * @param zoomPosition
     * @return true 表示正常切换， false 表示无需切换或切换失败
     */
    @Override
    public boolean switchPlayMode(final int zoomMode, int zoomPosition) {
        // Nothing is changed when the requested mode equals the current one, and the zoom position
        // is then ignored. Example: current mode 2 and request 2 return false with no view call.
        final int curMode = getPlayWindow().getPlayMode();
        boolean modeChanged = false;
        if (curMode != zoomMode) {
            getPlayWindow().setPlayMode(zoomMode);
            getPlayWindow().setZoomPosition(zoomPosition);
            if (isViewAttached()) {
                getV().showPlayModeSwitchView(curMode, zoomMode);
            }
            modeChanged = true;
        }
        return modeChanged;
    }

    /**
     * Closes one window. In video mode recording is switched off, the core stopped, and the
     * channel, video, item, ability and speed entries for the position removed; the screen-on flag
     * is cleared only when the core map is empty. The stopped look is applied at once and again
     * 500 ms later through mHandler. In picture mode only a window that is playing pictures is
     * closed, by cancelling downloads and setting pause, which also ends the show task loops.
     */
    @Override
    public void deleteWindow(int globalPos) {
        LogUtil.i("deleteWindow: " + globalPos);
        if (!isPictureMode()) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
            if (pc != null && pc.isRecording()) {
                recordSwitch();
            }
            stopPlayerCore(pc, true);
            //移除那些回调判断
            getVideoPlayer().getChannelMap().remove(globalPos);
            getVideoPlayer().getVideoArray().remove(globalPos);
            getVideoPlayer().getPlayerItemMap().remove(globalPos);
            getVideoPlayer().removeDevAbility(globalPos);
            getVideoPlayer().removeSpeedCtrl(globalPos);
            getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
            setCurrentPc(null);
            dealStopState(globalPos);
            getV().showPlayWindowStateBar(globalPos, -1, 5);
            getV().showTimeShaftView(null, null);
            if (getVideoPlayer().getQvPcMap().size() == 0) {
                getV().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealStopState(globalPos);
                    getV().showPlayWindowStateBar(globalPos, -1, 5);
                    getV().showTimeShaftView(null, null);
                }
            }, 500);
        } else {
            boolean appCurrentShow = getPicturePlayer().getPicIsPlaybacking(globalPos);
            if (!appCurrentShow) {
                return;
            }
            disposeDownloadPicRunnableList(globalPos);
            getPicturePlayer().setPicIsPlaybacking(globalPos, false);
            //画面置停
            getPicturePlayer().setPicIsPause(globalPos, true);
            ImageView imageView = getPlayWindow().getIvPlayView(globalPos);
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
            disposeDownloadPicRunnableList(globalPos);
            getVideoPlayer().getChannelMap().remove(globalPos);
            getPicturePlayer().setCurrShowPicIndex(globalPos, 0);
            getV().showTimeShaftView(null, null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealStopState(globalPos);
                    getV().showPlayWindowStateBar(globalPos, -1, 5);
                }
            }, 500);
        }
    }

    /**
     * Shows the search parameters for a window; a default set is created and stored only when the
     * window has no channel and the saved set is not wanted, otherwise the stored entry is shown
     * as it is, which may be null.
     */
    @Override
    public void refreshSearchParam(int globalPos, boolean useSaved) {
        if (!isViewAttached()) {
            return;
        }
        Channel channel = getVideoPlayer().getChannel(globalPos);
        SearchParam searchParam;
        if (!mIsPictureMode) {
            if (channel == null && !useSaved) {
                searchParam = SearchParam.getDefaultInstance();
                getVideoPlayer().getSearchParamList().put(globalPos, searchParam);
            } else {
                searchParam = getVideoPlayer().getSearchParamList().get(globalPos);
            }
        } else {
            if (channel == null && !useSaved) {
                searchParam = SearchParam.getDefaultInstance();
                getVideoPlayer().getSearchParamList().put(globalPos, searchParam);
            } else {
                searchParam = getVideoPlayer().getSearchParamList().get(globalPos);
            }
        }
        if (isViewAttached()) {
            getV().showSearchParamView(searchParam);
        }
    }

    /**
     * Video mode uses the base snapshot; picture mode saves the picture currently shown by copying
     * its file into the album once storage permission is granted, reporting pic_saved for a 0
     * result and operation_fail for anything else or a thrown exception.
     */
    @Override
    public void snapshotSwitch() {
        if (!isPictureMode()) {
            super.snapshotSwitch();
        } else {
            boolean appCurrentShow = getPicturePlayer().getPicIsPlaybacking(getPlayWindow().getCurrentPosition());
            if (!appCurrentShow) return;
            QvPermissionUtils.externalStorage(getV().getActivity(), () -> {
                try {
                    int result = copyPic();
                    if (!isViewAttached()) return;
                    if (result == 0) {
                        getV().showMessage(R.string.pic_saved);
                    } else {
                        getV().showMessage(R.string.operation_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isViewAttached()) {
                        getV().showMessage(R.string.operation_fail);
                    }
                }
            });
        }
    }

    /**
     * Returns -1 when no channel, cached picture list, file entry or file name exists for the
     * selected window, and 0 after copying. The source is the picture's file under the internal
     * cache download folder for this channel, and the target gets a fresh name from
     * getImageFileName in the album folder. Stream errors are thrown to snapshotSwitch; all four
     * streams close through try-with-resources.
     */
    private int copyPic() throws Exception {
        int currentPosition = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannel(currentPosition);
        if (channel == null) return -1;

        Picture picture = getPicturePlayer().getPictures(currentPosition);
        if (picture == null) {
            return -1;
        }

        QvMediaFile mediaFile = picture.getQvMediaFile(getPicturePlayer().getCurrShowPicIndex(currentPosition));
        if (mediaFile == null) {
            return -1;
        }

        String saveFileName = mediaFile.getSaveFileName();
        if (TextUtils.isEmpty(saveFileName)) {
            return -1;
        }

        String downloadPath = QvSystemUtil.getInternalCachePath(App.getInstance()) + ".downloadPic/" + channel.getCid() + File.separator;
        String destImagePath = downloadPath + saveFileName;

        String saveAlbumPath = AppVariate.getAlbumPath() + QvPlayerCoreApi.getImageFileName();

        try (FileInputStream fis = new FileInputStream(destImagePath);
             BufferedInputStream bis = new BufferedInputStream(fis);
             FileOutputStream fos = new FileOutputStream(saveAlbumPath);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            // Copies in 4096-byte chunks; read returns -1 at the end of the file, which ends the
            // loop.
            byte[] buffer = new byte[4096];
            int number;
            while ((number = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, number);
            }
        }
        return 0;
    }
    /**
     * Only runs while a view is attached, since the fragment's stopAll works on the UI.
     */
    @Override
    public void stopAll(boolean b, boolean b1) {
        if (isViewAttached()) {
            playbackFragment.stopAll(b, b1);
        }
    }

    @Override
    public void updateDeviceInfo(final MessageDeviceChangeEvent event) {
        Device device = DeviceManager.getDevice(event.getUid());
        if(device == null) return;
        //用户名密码改变，需重新重新搜索
        if (event.isHaveChangePassword() ) {
            for (int key : getVideoPlayer().getChannelMap().keySet()) {
                final Channel channel = getVideoPlayer().getChannelMap().get(key);
                if (channel != null && channel.getCid().equals(device.getCid())) {
                    if (!isPictureMode()) {
                        Video video = getVideoPlayer().getVideo(key);
                        if (video == null || video.getQvData() == null || video.getQvData().getCount() <= 0 ||channel.isHsCloudDevice()) {
                            continue;
                        }
                        video.updateQvSearchMedia(device.getDevUserName(), device.getDevPassword());
                        final QvPlayerCore pc = getVideoPlayer().getQvPc(key);
                        if (pc == null) {
                            continue;
                        }
                        int state = pc.getPlayerState();
                        if (state == 2
                                || state == 19
                                || state == 4
                                || state == 6
                        ) {
                            stopPlayerCore(pc, true);
                            refreshPlay(key);
                        }
                    } else {
                        Picture picture = getPicturePlayer().getPictures(key);
                        if (picture == null || picture.getQvData() == null || picture.getQvData().getCount() <= 0) {
                            continue;
                        }
                        picture.updateQvSearchMedia(device.getDevUserName(), device.getDevPassword());
                        boolean isPlaybacking = getPicturePlayer().getPicIsPlaybacking(key);
                        boolean isPause = getPicturePlayer().getPicIsPause(key);
                        final int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(key);
                        if (isPlaybacking && !isPause) {
                            disposeDownloadPicRunnableList(key);
                            // dealSearchPictureListSucceed clears this flag again when the resumed
                            // playback starts, letting new downloads run.
                            getPicturePlayer().setIsDraggingTimeShaft(key, true);
                            getV().showPlayWindowProgressBar(key);
                            final int globalPos = key;
                            RxJavaUtils.Wait(1000L, () -> {
                                LogUtil.d("TAG41 onDeviceInfoUpdateEvent resume playback pic ");
                                playbackPicture(globalPos, channel, getVideoPlayer().getSearchParamList().get(globalPos), false, currShowPicIndex, false);
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void shareCancel(String deviceId) {
        for (int pos : getVideoPlayer().getChannelMap().keySet()) {
            Channel channel = getVideoPlayer().getChannelMap().get(pos);
            if (channel != null && channel.getCid().equals(deviceId)) {
                deleteWindow(pos);
            }
        }
    }

    /**
     * Same action as stopAll: the fragment stops all windows while a view is attached.
     */
    @Override
    public void allStopSwitch(boolean b, boolean b1) {
        if (isViewAttached()) {
            playbackFragment.stopAll(b, b1);
        }
    }

    /**
     * Opens the forward speed list only for the selected window in video mode while it is playing
     * or paused. Devices supporting skip or speed control get the list, as do cloud devices;
     * anything else gets a not-supported message. The list is built by the model and shown with
     * the window's current speed selected.
     */
    @Override
    public void forwardSpeedMenuSwitch() {
        if (isPlaybackPhotoMode() || (!currentPcIsPlaying() && !currentPcIsPause())) return;
        int globalPos = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (channel == null) return;
        Device device = DeviceManager.getDevice(channel.getCid());
        if (device == null) return;
        boolean playbackSkip = device.getDeviceAbility().isSupportPlaybackSkip();
        boolean playbackSpeed = device.getDeviceAbility().isSupportPlaybackSpeed();
        if(playbackSkip){
            //支持skip,直接操作，不用走流程
            SpeedCtrl[] speedCtrlArr = getM().getForwardSpeedCtrlArr();
            getV().showForwardSpeedSelectPopView(speedCtrlArr, getVideoPlayer().getSpeedCtrl(globalPos));
        }else {
            if(playbackSpeed){//支持speed 操作
                SpeedCtrl[] speedCtrlArr = getM().getForwardSpeedCtrlArr();
                getV().showForwardSpeedSelectPopView(speedCtrlArr, getVideoPlayer().getSpeedCtrl(globalPos));
            }else{
                if(device.isHsCloudDevice()){
                    //芯云也开放快放倍速
                    SpeedCtrl[] speedCtrlArr = getM().getForwardSpeedCtrlArr();
                    getV().showForwardSpeedSelectPopView(speedCtrlArr, getVideoPlayer().getSpeedCtrl(globalPos));
                }else{
                    getV().showMessage(R.string.playback_no_support_speed_ctrl);
                }
            }
        }
    }

    /**
     * Opens the rewind speed list under the same guards as forwardSpeedMenuSwitch, but only
     * devices that report backward playback get it.
     */
    @Override
    public void rewindSpeedMenuSwitch() {
        if (isPlaybackPhotoMode() || (!currentPcIsPlaying() && !currentPcIsPause())) return;
        int globalPos = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (channel == null) return;
        Device device = DeviceManager.getDevice(channel.getCid());
        if (device == null) return;
        boolean playbackward = device.getDeviceAbility().isSupportPlaybackward();
        if(playbackward){
            SpeedCtrl[] speedCtrlArr = getM().getRewindSpeedCtrlArr(App.getInstance());
            getV().showRewindSpeedSelectPopView(speedCtrlArr, getVideoPlayer().getSpeedCtrl(globalPos));
        }else{
            getV().showMessage(R.string.playback_no_support_speed_ctrl);
        }
    }

    /**
     * When playback was opened from preview, the flag is cleared and the activity switches back to
     * the preview fragment by name. Otherwise the selected window's channel is wrapped as a single
     * ChannelCard under the "devicelist" argument of a new PreviewFragmentQv, both navigation
     * flags are set, and the drawer swipe is turned off.
     */
    @Override
    public void playbackJumpPreviewSwitch() {
        if (AppVariate.isPreviewJumpPlayback) {
            AppVariate.isPreviewJumpPlayback = false;
            if (isViewAttached() &&
                    getV().getActivity() instanceof MainActivity) {
                ((MainActivity)getV().getActivity()).switchFragment("PreviewFragmentQv");
                ((MainActivity)getV().getActivity()).notifyMenuRefresh("PreviewFragmentQv");
                ((MainActivity)getV().getActivity()).setDrawerGestureSwipeEnable(true);
            }

        }else{
            int currentPosition = getPlayWindow().getCurrentPosition();
            Channel channel = getVideoPlayer().getChannel(currentPosition);
            if (channel != null) {
                AppVariate.isPlaybackJumpPreview = true;
                ArrayList<ChannelCard> channelList = new ArrayList<>(1);
                ChannelCard channelCard = new ChannelCard(channel);
                channelList.add(channelCard);
                channel.clone();
                //跳转至新的预览界面
                Fragment previewFragmentQv = new PreviewFragmentQv();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("devicelist",channelList);
                previewFragmentQv.setArguments(bundle);
                AppVariate.isFromAlarmOrDeviceFrg = true;
                if (isViewAttached() &&
                        getV().getActivity() instanceof MainActivity) {
                    ((MainActivity)getV().getActivity()).switchPreviewFragment(previewFragmentQv);
                    ((MainActivity)getV().getActivity()).setDrawerGestureSwipeEnable(false);
                }
            }

        }
    }

    /**
     * Both speed menus default to enabled and stay so for cloud devices or devices not found;
     * otherwise each follows the device ability. Example: a device with speed support but no
     * backward playback gives forward enabled and rewind disabled.
     */
    @Override
    public PlaybackMenuEnable getBottomMenuEnableState() {
        PlaybackMenuEnable menu = new PlaybackMenuEnable(true, true);
        int currentPosition = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannel(currentPosition);
        if(channel != null){
            if ( channel.isHsCloudDevice() ) {
                return menu;
            }
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return menu;
            }
            boolean playBackSpeed = device.getDeviceAbility().isSupportPlaybackSpeed();
            boolean playBackward = device.getDeviceAbility().isSupportPlaybackward();
            menu.setForwardSpeedEnable(playBackSpeed);
            menu.setRewindSpeedEnable(playBackward);
        }
        return menu;
    }

    /**
     * A missing core or speed is reported as a setup failure. Picking the speed already stored for
     * the selected window sends nothing and shows no message. Otherwise loading is shown, a paused
     * core tells the view playback is running, and the model sends the speed command, whose result
     * is handled on the main thread.
     */
    @Override
    public void forwardSpeedCtrl(final SpeedCtrl speedCtrl) {
        final QvPlayerCore pc = getCurrentPc();
        if (pc == null || speedCtrl == null) {
            if (isViewAttached()) {
                getV().showMessage(R.string.general_setup_fail);
                getV().hideForwardSpeedSelectPopView();
            }
            return;
        }
        //如果重新选中的值和当前播放值一样，不再发送命令
        if (speedCtrl.equals(getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition()))) {
            return;
        }

        if (isViewAttached()) {
            getV().showLoading();
        }
        if (getCurrentPc().isPausing()) {
            //处于暂停状态
            getV().showIsPlayBacking(true);
        }
        getM().ctrlPlaybackSpeed(pc, speedCtrl.getCtrlType(), speedCtrl.getSpeedTimes())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer ret) {
                        dealForwardSpeedCtrlRet(ret, speedCtrl);
                    }
                });
    }

    /**
     * The speed is stored for the window selected when the result arrives. A speed other than
     * normal forward switches recording off when the current core is recording. Failures show the
     * returned code and close the list.
     */
    private void dealForwardSpeedCtrlRet(Integer ret, SpeedCtrl speedCtrl) {
        if (ret == 0) {
            int currentPosition = getPlayWindow().getCurrentPosition();
            getVideoPlayer().putSpeedCtrl(currentPosition, speedCtrl);
            if (!speedCtrl.isNormalForward() && getCurrentPc().isRecording()) {
                recordSwitch();
            }
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showMessage(R.string.general_setup_succeed);
                getV().showSetForwardSpeedSucceedView(speedCtrl);
            }
        } else {
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showError(ret, R.string.general_setup_fail);
                getV().hideForwardSpeedSelectPopView();
            }
        }

    }

    /**
     * Same flow as forwardSpeedCtrl, with the rewind list closed on failure.
     */
    @Override
    public void rewindSpeedCtrl(final SpeedCtrl speedCtrl) {
        final QvPlayerCore pc = getCurrentPc();
        if (pc == null || speedCtrl == null) {
            if (isViewAttached()) {
                getV().showMessage(R.string.general_setup_fail);
                getV().hideRewindSpeedSelectPopView();
            }
            return;
        }
        //如果重新选中的值和当前播放值一样，不再发送命令
        if (speedCtrl.equals(getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition()))) {
            return;
        }

        if (isViewAttached()) {
            getV().showLoading();
        }
        if (getCurrentPc().isPausing()) {
            //处于暂停状态
            getV().showIsPlayBacking(true);
        }
        getM().ctrlPlaybackSpeed(pc, speedCtrl.getCtrlType(), speedCtrl.getSpeedTimes())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer ret) {
                        dealRewindSpeedCtrlRet(ret, speedCtrl);
                    }
                });
    }

    /**
     * Same handling as dealForwardSpeedCtrlRet, with the rewind success view shown.
     */
    private void dealRewindSpeedCtrlRet(Integer ret, SpeedCtrl speedCtrl) {
        if (ret == 0) {
            int currentPosition = getPlayWindow().getCurrentPosition();
            getVideoPlayer().putSpeedCtrl(currentPosition, speedCtrl);
            if (!speedCtrl.isNormalForward() && getCurrentPc().isRecording()) {
                recordSwitch();
            }
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showMessage(R.string.general_setup_succeed);
                getV().showSetRewindSpeedSucceedView(speedCtrl);
            }
        } else {
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showError(ret, R.string.general_setup_fail);
                getV().hideRewindSpeedSelectPopView();
            }
        }
    }

    /**
     * Mirrors mIsPictureMode; the speed menu guards use it so speed lists never open in picture
     * mode.
     */
    private boolean isPlaybackPhotoMode() {
        return mIsPictureMode;
    }

    private boolean isPlaybackVideoMode() {
        return !mIsPictureMode;
    }

}

/*
 * Serves the playback screen with device file searches, picture downloads, speed option lists and
 * playback speed changes. Video and picture searches come from QvDeviceCoreApi and are observed on
 * the Android main thread. Picture downloads run on executors taken from one PicturePlayer per
 * model. Each blocking download keeps polling that player's per-window flags (paused, dragging the
 * time shaft, manual single play, current shown index) and stops early when they change. onStart
 * creates the PicturePlayer, and getPicturePlayer recreates it if it is still null.
 */
package com.taltalia.eye.playback.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.play.model.PlayWindowBaseModelQv;
import com.taltalia.eye.playback.contract.PlaybackContractQv;
import com.taltalia.eye.playback.entity.PicturePlayer;
import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Picture;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.publico.handler.LoadHandler;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.QvFileCore;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PlaybackModelQv  extends PlayWindowBaseModelQv implements PlaybackContractQv.Model{

    /**
     * Holds the per-window download executors and state flags that the download loops below read
     * from worker threads.
     */
    private PicturePlayer mPicturePlayer;

    @Override
    public void onStart() {
        super.onStart();
        initPicturePlayer();
    }

    private void initPicturePlayer() {
        mPicturePlayer = new PicturePlayer();
    }

    @Override
    public PicturePlayer getPicturePlayer() {
        // Lazy fallback so a caller reaching this before onStart still gets a player rather than
        // null.
        if (mPicturePlayer == null) {
            initPicturePlayer();
        }
        return mPicturePlayer;
    }

    @Override
    public Observable<QvResult<QvSearchMedia>> searchVideoFileList(Channel channel, Video video) {
        // Only observeOn is applied here, so emissions reach the caller on the main thread
        // whatever thread the search runs on.
        return QvDeviceCoreApi.getInstance().searchVideoFileList(channel, video)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QvResult<QvSearchMedia>> searchPictureFileList(Channel channel, Picture picture) {
        return QvDeviceCoreApi.getInstance().searchPictureFileList(channel, picture)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void downloadPicture(final int windowPos, final Channel channel, final QvMediaFile mediaFile
            , final int picIndex, final boolean manual, final LoadListener listener) {

        // Wraps the listener so results posted from worker threads reach it through a Handler.
        final Handler handler = new LoadHandler(listener);
        if (!manual) {
            // Automatic downloads are queued per window, so windows do not wait on each other's
            // pictures.
            getPicturePlayer()
                    .getDownloadExecutor(windowPos)
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the task runs, not when it is queued, so pictures the
                            // window has already passed are dropped; with current shown index 5, a
                            // task for index 3 is skipped, while index 0 always runs. A skipped
                            // task sends no message to the handler.
                            if (picIndex == 0 || picIndex >= getPicturePlayer().getCurrShowPicIndex(windowPos)) {
                                syncDownloadPicture(windowPos, channel, mediaFile, picIndex, false, handler);
                            }
                        }
                    });
        } else {
            // Manual downloads share one executor across all windows.
            getPicturePlayer()
                    .getManualSingleDownloadExecutor()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            syncDownloadPicture(windowPos, channel, mediaFile, picIndex, true, handler);
                        }
                    });
        }

    }

    private void syncDownloadPicture(int windowPos, Channel channel, QvMediaFile mediaFile, int picIndex, boolean manual, Handler handler) {
        // A paused window still downloads when it is in manual single play; returning here sends
        // no message, so the listener gets no result for this picture.
        if ((getPicturePlayer().getPicIsPause(windowPos) && !getPicturePlayer().getIsManualSinglePlay(windowPos)) //是否跳过当前不能下载
                || getPicturePlayer().getIsDraggingTimeShaft(windowPos)) { //正则拖动时间轴
            return;
        }

        String saveFilePath = AppVariate.getDownloadPicPath(channel.getCid());
        String saveFullFilePath = saveFilePath + mediaFile.getSaveFileName();
        File file = new File(saveFullFilePath);
        // A non-empty cached file counts as success without touching the device, while a
        // zero-length file is downloaded again.
        if (file.exists() && file.length() > 0) { //已经存在
            //send msg
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
            return;
        }

        QvFileCore fileCore = new QvFileCore(channel.getCid(), mediaFile, saveFilePath);
        // If the start call returns non-zero, the waiting is skipped and the completion check
        // below decides the result.
        if (fileCore.syncStartDownloadFile() == 0) {

            if (!manual) {
                //循环判定是否需要停止下载
                while (!fileCore.isDownloadCompleted()
                        && !getPicturePlayer().getIsDraggingTimeShaft(windowPos) //正则拖动时间轴
                        && !getPicturePlayer().getPicIsPause(windowPos) //暂停
                        && (picIndex == 0 || picIndex >= getPicturePlayer().getCurrShowPicIndex(windowPos))  //跳过当前图片
                        ) {
                    // Polls every 300 ms until the file completes or the window is dragged, paused
                    // or moves past this picture.
                    SystemClock.sleep(300);
                }

            } else {
                //手动播放，不存在跳过当前下载
                long time = System.currentTimeMillis();
                boolean timeOut = false;
                while (!fileCore.isDownloadCompleted()
                        && !getPicturePlayer().getIsDraggingTimeShaft(windowPos) //正则拖动时间轴
                        && getPicturePlayer().getIsManualSinglePlay(windowPos) //手动播放
                        && !timeOut
                        ) {
                    // The flag is set before the sleep, so the loop exits one 300 ms sleep after
                    // the first check that sees more than 6000 ms elapsed, about 6.3 to 6.6
                    // seconds after start.
                    timeOut = (System.currentTimeMillis() - time) > 6000; //超过6秒就直接超时
                    SystemClock.sleep(300);
                }
            }
        }

        // Completion is read before stop so an early exit reports failure; stop runs on every path
        // once the file core exists.
        boolean isCompleted = fileCore.isDownloadCompleted();
        fileCore.stop();

        //send msg
        Message msg = Message.obtain();
        if (isCompleted) {
            msg.what = 1;
        } else {
            msg.what = -1;
        }
        handler.sendMessage(msg);
    }

    @Override
    public Observable<QvResult<String>> checkDeviceDynamicPassword(QvDevice qvDevice) {
        return null;
    }

    // direction 1 plays forward, -1 rewinds
    @Override
    public SpeedCtrl[] getForwardSpeedCtrlArr() {
        // A new array is built on each call, so callers may change it without affecting other
        // callers; the forward list goes up to x16.
        return new SpeedCtrl[]{
                new SpeedCtrl(1, 1, "x1"),
                new SpeedCtrl(1, 2, "x2"),
                new SpeedCtrl(1, 4, "x4"),
                new SpeedCtrl(1, 8, "x8"),
                new SpeedCtrl(1, 16, "x16")
        };
    }

    @Override
    public SpeedCtrl[] getForwardSpeedCtrlNoSkipArr() {
        // Same forward steps with x16 left out.
        return new SpeedCtrl[]{
                new SpeedCtrl(1, 1, "x1"),
                new SpeedCtrl(1, 2, "x2"),
                new SpeedCtrl(1, 4, "x4"),
                new SpeedCtrl(1, 8, "x8")
        };
    }

    @Override
    public SpeedCtrl[] getRewindSpeedCtrlArr(Context context) {
        // The first entry is forward x1 labelled with the resume-normal string, so choosing it
        // returns from rewind to normal playback; the rest rewind at x1 to x16.
        return new SpeedCtrl[]{new SpeedCtrl(1, 1, context.getString(R.string.playback_resume_normal)),
                new SpeedCtrl(-1, 1, "x1"),
                new SpeedCtrl(-1, 2, "x2"),
                new SpeedCtrl(-1, 4, "x4"),
                new SpeedCtrl(-1, 8, "x8"),
                new SpeedCtrl(-1, 16, "x16")
        };
    }

    @Override
    public Observable<Integer> ctrlPlaybackSpeed(QvPlayerCore playerCore, int ctrlType, int speedTimes) {
        // Deferred: setPlaybackSpeed runs on an io thread once per subscription and emits its
        // result code once without calling onComplete. An exception it throws reaches the
        // subscriber as onError.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = playerCore.setPlaybackSpeed(ctrlType, speedTimes);
                LogUtil.i("setPlaybackSpeed ctrlType = " + ctrlType + ", speed = " + speedTimes + "result == " + result);
                emitter.onNext(result);
            }
        })
                .subscribeOn(Schedulers.io());
    }
}

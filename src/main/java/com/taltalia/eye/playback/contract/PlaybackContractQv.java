/*
 * Declares the model, presenter and view contracts for playback, each extending the matching
 * play-window base contract. The Model also extends the device info check contract. It supplies
 * speed option arrays, applies speed changes to a given QvPlayerCore, returns RxJava Observables
 * for video and picture file searches and downloads pictures with results reported through a
 * LoadListener. The Presenter takes commands such as search, play, seek, speed change, reconnect
 * and window swap, many of them for a window index. The View receives the results as speed popups,
 * time shaft regions, search parameter displays and per-window play views.
 */
package com.taltalia.eye.playback.contract;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.playback.entity.PicturePlayer;
import com.taltalia.eye.playback.entity.PlaybackMenuEnable;
import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Picture;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.eye.sdk.qv.contract.QvDeviceInfoCheckContract;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.List;

public interface PlaybackContractQv {
    interface Model extends QvDeviceInfoCheckContract.Model, PlayWindowBaseContractQv.Model {
        PicturePlayer getPicturePlayer();

        SpeedCtrl[] getForwardSpeedCtrlArr();

        SpeedCtrl[] getForwardSpeedCtrlNoSkipArr();

        /**
         * Unlike the two forward arrays, the rewind array needs a Context.
         */
        SpeedCtrl[] getRewindSpeedCtrlArr(Context context);

        /**
         * The speed change goes to the QvPlayerCore passed in, so the caller picks which player
         * changes; the Observable emits an Integer result.
         */
        Observable<Integer> ctrlPlaybackSpeed(QvPlayerCore qvPlayerCore, int playSpeedCode, int ninuteStep);

        /**
         * Both searches wrap a QvSearchMedia in a QvResult and differ only in taking a Video or a
         * Picture parameter.
         */
        Observable<QvResult<QvSearchMedia>> searchVideoFileList(Channel channel, Video video);

        Observable<QvResult<QvSearchMedia>> searchPictureFileList(Channel channel, Picture picture);

        /**
         * Returns nothing; results reach the caller only through the LoadListener.
         */
        void downloadPicture(int sessionId, Channel channel, QvMediaFile qvMediaFile1, int clickedTimeShaftRegionItemIndex, boolean isShowProgressWithIndex, LoadListener loadListener);
    }

    interface Presenter extends PlayWindowBaseContractQv.Presenter {
        boolean isPictureMode();
        void setIsPictureMode(boolean isPictureMode);

        PlaybackMenuEnable getBottomMenuEnableState();
        PicturePlayer getPicturePlayer();

        void seek(QvPlayerCore qvPlayerCore, Video video, Calendar calendar);

        void play(QvPlayerCore qvPlayerCore, int sessionId);

        void playbackJumpPreviewSwitch();

        void searchVideoFileList(int nCtxIndex, Channel channel, SearchParam searchParam);

        void playbackPicture(int nCtxIndex, Channel channel, SearchParam searchParam, boolean isPlayPicture, int currSelectedPicPosition, boolean isFromPlayBtnClick);

        void updatePlaybackPicture(int nCtxIndex, int menu, String picturePath, Calendar calendar);

        void deleteWindow(int nCtxIndex);

        void refreshSearchParam(int nCtxIndex, boolean isVideoParamChange);

        /**
         * allStopSwitch and stopAll take the same pair of flags.
         */
        void allStopSwitch(boolean isPlayAllCurrent, boolean isSwitchStop);

        void preparePcList(int windowIndex);

        void stopAll(boolean isPlayAllCurrent, boolean isSwitchStop);

        /**
         * The View pairs these switches with show and hide methods for forward and rewind speed
         * popups, which take the option array and the current entry.
         */
        void forwardSpeedMenuSwitch();

        void rewindSpeedMenuSwitch();

        void setPlayParams(int nCtxIndex, QvPlayerCore qvPlayerCore, Channel channel);

        void startPlay();

        /**
         * Takes a Handler on top of the arguments that startReConnectThread takes.
         */
        void reConnectThread(int nCtxIndex, Handler handler, QvPlayerCore qvPlayerCore, Channel channel);

        void disposeAllDownloadPicRunnables();

        void shareCancel(String mediaPath);

        void swapWindow(int originWindow, int destWindow);

        void startReConnectThread(int windowIndex, QvPlayerCore qvPlayerCore, Channel channel);

        void disposeDownloadPicRunnableList(int nCtxIndex);

        void updateDeviceInfo(MessageDeviceChangeEvent messageDeviceChangeEvent);

        /**
         * The chosen SpeedCtrl can be passed back to the View through
         * showSetRewindSpeedSucceedView or showSetForwardSpeedSucceedView.
         */
        void rewindSpeedCtrl(SpeedCtrl speedCtrl);

        void forwardSpeedCtrl(SpeedCtrl speedCtrl);
    }

    interface View extends PlayWindowBaseContractQv.View {
        void showForwardSpeedSelectPopView(SpeedCtrl[] forwardSpeedCtrlArr, SpeedCtrl currPcForwardSpeedCtrl);

        void hideForwardSpeedSelectPopView();

        void showRewindSpeedSelectPopView(SpeedCtrl[] rewindSpeedCtrlArr, SpeedCtrl currPcRewindSpeedCtrl);

        void hideRewindSpeedSelectPopView();

        void showBottomMenuEnableState(PlaybackMenuEnable playbackMenuEnable);

        void showTimeShaftView(List<TimeShaftRegionItem> searchedTimeShaftRegionItemList, Calendar defaultScrollTime);

        /**
         * Same as the overload above, plus an isPlayPicture flag.
         */
        void showTimeShaftView(List<TimeShaftRegionItem> searchedTimeShaftRegionItemList, Calendar defaultScrollTime, boolean isPlayPicture);

        void updateTimeShaftCurrTime(Calendar currCalendar);

        void showSearchParamView(SearchParam searchParam);

        void showIsPlayBacking(boolean isPlayBacking);

        void playWithNoWindowChange(int nCtxIndex);

        void changeWindowNum(int windowNum);

        void showSetRewindSpeedSucceedView(SpeedCtrl speedCtrl);

        void showSetForwardSpeedSucceedView(SpeedCtrl speedCtrl);

        /**
         * Both this method and setPlayViewLayout return an ImageView, the second for a given
         * window index.
         */
        ImageView createPlayWindowIvPlayView(boolean show);

        ImageView setPlayViewLayout(int nCtxIndex);

        void showPlaySwitchView(boolean isVisible);

        void showAllStopSwitchView(boolean isAllPlayCurrent);

        void showSpeedCtrlSwitchView(SpeedCtrl currPcSpeedCtrl);

        void showZoomSwitchView(int i, boolean b);

        void showSearchParamLeftIconView(boolean showPicture);

        void showPlayWindowProgressBar(int windowIndex);

        void showPlayWindowPicture(int nCtxIndex, int windowIndex, String cutPicturePath);
    }
}

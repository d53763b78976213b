/*
 * Declares the model, view and presenter roles for the play-window screen, each extending the
 * matching role of the player-core base contract. The model binds device callbacks to a player
 * core and maps hang-up codes to play-state errors. The view shows or hides per-window controls,
 * state bars and paged-grid pages. The presenter drives play mode, recording, audio, device
 * hang-ups and the background watch on player-core play state.
 */
package com.taltalia.eye.play.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.entity.VideoPlayer;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;

public interface PlayWindowBaseContractQv {

    interface Model extends QvPlayerCoreBaseContract.Model {
        //设置设备回调
        void setDeviceCallback(QvPlayerCore qvPlayerCore, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);
        /**
         * Maps a device hang-up type code to the error code used when reporting a window's play
         * state.
         */
        int convertHangUpTypeToPlayStateError(int hangUpType);
    }

    interface View extends QvPlayerCoreBaseContract.View {
        //隐藏或者显示所有的SurfaceView
        void showOrHideAllSvPlayView(boolean isShow);

        //显示所有窗口的停止按钮
        void showAllStopIconView(boolean isShow);

        //根据play模式和当前窗口的位置显示模式切换按钮
        void showPlayModeSwitchView(int resId, int position);

        //显示单个窗口的录像图标
        void showPlayWindowRecordIconView(int position, boolean isShow);

        //显示视频播放窗口状态信息
        void showPlayWindowStateBar(int position, int type, int details);

        //根据状态选择显示视频播放窗口中的动态刷新按钮
        void showPlayWindowRefreshBtnView(int position, boolean isShow);

        //显示视频播放窗口中的添加按钮
        void showPlayWindowAddBtnView(int position, boolean isShow);

        //显示录像开关状态
        void showRecordSwitchView(int position, boolean isShow);

        //显示音频开关状态
        void showAudioSwitchView(boolean isShow);

        //根据状态选择显示视频播放窗口中的动态加载等待动画
        void showPlayWindowProgressBarView(int position, boolean isShow);

        //设置播放选择窗口背景色
        void changeSelectWindowBgColor(int oldPos, int newPos);

        //清除播放窗口
        void clearPlayView(int position);

        PagedDragDropGrid getPagedGrid();

        /**
         * Rebuilds the grid for a new window count; the page count argument travels with it.
         */
        void refreshPagedGridView(int playWindowNum, int lastPageSize);

        void showPagedGridCurrentPage(int currentItem);

        //设置页面是否可滑动
        void setPagedGridSlip(boolean mIsSlip);

        void unbindAllDigitalZoomView();

        void updatePlayAdapterParam(boolean mIsSlip, int lastPageSize);

        void removePhotoViewAttacher();
    }

    interface Presenter extends QvPlayerCoreBaseContract.Presenter {

        void audioSwitch();

        //获取播放窗口
        PlayWindow getPlayWindow();

        /**
         * Switches the whole screen to the given multi-window mode; the two-argument overload
         * instead acts on a single window.
         */
        boolean switchPlayMode(int multiMode);

        //切换当前窗口的播放模式，true：切换成功，false：切换失败
        boolean switchPlayMode(int playMode, int position);

        void stopAllRecord();

        //显示当前状态
        void updatePlayWindowByState(int position, int state);

        /**
         * Starts the background task that watches player-core play state;
         * stopWatchPcPlayStateBackTask ends it.
         */
        void startWatchPcPlayStateBackTask();

        void stopWatchPcPlayStateBackTask();

        void refreshPlay(int oldPos);

        void correctSingleWindowDigitalZoom(PlayStateResponse resp);

        void setIsChangeScreen(boolean isChangeScreen);

        boolean getIsChangeScreen();

        /**
         * Handles a device hang-up on the given core, using the detailed hang-up type.
         */
        void dealDeviceHangUp(QvPlayerCore qvPlayerCore, int hangUpDetailType);

        void setTelephoneStatus(boolean isInTelephone);

        boolean isDigitalZoomMode();

        void recordSwitch();

        boolean isPtzMode();

        void setDevChoiceMode(ChoiceMode sinMode);

        VideoPlayer getVideoPlayer();

    }

}

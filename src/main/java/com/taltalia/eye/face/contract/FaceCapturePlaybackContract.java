/*
 * Contract for playing recorded video around a selected face capture, built on top of the shared
 * player core contract. The model lists every capture, fetches capture pictures and searches video
 * files for a channel, video and date string. The view shows the capture strip, the play window
 * state, play and audio toggles, and a time seek bar. The presenter runs search-and-play for a
 * chosen capture, seeking, pause and resume, timeline updates, and a background task that watches
 * play state, started and stopped through paired methods.
 */
package com.taltalia.eye.face.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.List;

/**
 * 类的描述:人脸抓拍回放契约类
 */
public interface FaceCapturePlaybackContract {

    /**
     * Adds three device queries to the base player model; each query emits its result wrapped in
     * QvResult.
     */
    interface Model extends QvPlayerCoreBaseContract.Model {
        /**
         * 获取所有人脸抓拍图片信息
         */
        Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> getAllFaceCaptureList();

        /**
         * 查询人脸抓拍图片
         */
        Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice device, QvFaceSearchPictureInfoEx faceSearchPictureInfo);

        /**
         * 搜索视频文件列表
         */
        Observable<QvResult<QvSearchMedia>> searchVideoFileList(Channel channel, Video video, String date);
    }

    /**
     * queryFaceCapturePicture has the same signature that the horizontal capture adapter calls on
     * its playback host activity.
     */
    interface View extends QvPlayerCoreBaseContract.View {
        /**
         * 显示所有人脸抓拍视图
         * @param picList
         */
        void showAllFaceCaptureListView(List<QvFaceSearchPictureInfoEx> picList);

        /**
         * 初始化人脸抓拍图片适配器
         *
         * @param picList
         */
        void initFaceCaptureAdapter(List<QvFaceSearchPictureInfoEx> picList);

        /**
         * 搜索人脸抓拍图片
         *
         * @param info
         * @param loadListener
         */
        void queryFaceCapturePicture(QvFaceSearchPictureInfoEx info, LoadListener<byte[], Integer> loadListener);

        /**
         * 显示播放窗口播放状态
         */
        void showPlayWindowPlayState(int playResult, int errorState);

        /**
         * 根据播放的视频是否有音频信息决定显示
         */
        void showAudioSwitchView(boolean show);

        /**
         * 显示播放按钮视图
         * @param show 判断显示播放或者暂停按钮
         */
        void showPlaySwitchView(boolean show);

        /**
         * 显示播放窗口刷新按钮
         */
        void showPlayWindowRefreshBtnView(boolean show);

        /**
         * 显示播放窗口暂停按钮
         */
        void showPlayWindowPauseBtnView(boolean show);

        /**
         * 显示播放窗口加载数据进度条
         */
        void showPlayWindowProgressBarView(boolean show);

        /**
         * 调整播放窗口声音等按钮状态
         */
        void adjustButtonState(QvPlayerCore player);

        /**
         * 初始化时间轴控件信息
         */
        void initTimeSeekBar(String time, String duration, int progress);

        /**
         * 获取播放的SurfaceView
         */
        MyGLSurfaceView getSurfaceView();

        /**
         * 显示时间轴控件的进度信息
         */
        void showTimeSeekBarProgress(String time, int durationInSeconds);

        /**
         * 显示人脸样本图片查看界面
         */
        void showFaceSamplePicView();

        /**
         * Takes similarity as an int, while the capture list formats getSimilarity with two
         * decimals, so any rounding happens in the caller.
         */
        void showSelectPicSimilarity(int similarity);
    }

    /**
     * There are two seek entry points: seek takes a player, a video and a Calendar target, while
     * setSeekTime stores an int that notifyToSeekPlay can act on later.
     */
    interface Presenter extends QvPlayerCoreBaseContract.Presenter {

        /**
         * 获取所有人脸抓拍图片信息
         */
        void getAllFaceCaptureList();

        /**
         * 查询人脸抓拍图片
         */
        void queryFaceCapturePicture(Device device, QvFaceSearchPictureInfoEx pictureInfo, LoadListener<byte[], Integer> loadListener);

        /**
         * 搜索并播放视频文件
         */
        void searchAndPlayVideoFile(Device device, QvFaceSearchPictureInfoEx pictureInfo);

        /**
         * 启动回放
         */
        void startPlay(Channel channel, Video video);

        /**
         * 跳转播放
         */
        void seek(QvPlayerCore player, Video video, Calendar calendar);

        /**
         * 根据状态更新播放窗口
         */
        void updatePlayWindowByState(int containerSize);

        /**
         * 播放/暂停切换
         */
        void pauseOrResumePlaySwitch();

        /**
         * 初始化时间轴控件
         */
        void initTimeBarInfo(QvSearchMedia searchMedia);

        /**
         * 设置时间轴播放
         */
        void updatePlaybackTime();

        /**
         * 逻辑判断查看是否需跳转播放
         */
        void notifyToSeekPlay();

        /**
         * 启动Pc播放状态监听后台任务
         */
        void startWatchPcPlayStateBackTask();

        /**
         * 音频开关切换
         */
        void audioSwitch();

        /**
         * 停止Pc播放状态监听后台任务
         */
        void stopWatchPcPlayStateBackTask();

        /**
         * 设置跳转播放时间
         */
        void setSeekTime(int seek);
    }
}

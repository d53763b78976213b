/*
 * Drives the live-preview screen, where a paged grid of windows shows one device channel per
 * global position. The video player holds two maps keyed by global position, one of Channel and
 * one of QvPlayerCore. preparePcList creates cores for the windows about to show, and startPlay
 * sends each one through setPlayParams and then play. State updates arrive through
 * dealPlayStateChange and the deal*State hooks, which refresh icons and menus and retry failed
 * windows on a backoff schedule. Menu actions (talk, audio, PTZ, stream, smart light, alarm
 * output, presets) act on the current core at the current position. A shared Timer runs one
 * thumbnail-snapshot task per position, and the layout is saved to and restored from SpUtil.
 */
package com.taltalia.eye.preview.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.presenter.PlayWindowBasePresenterQv;
import com.taltalia.eye.play.thread.RemovePlayerCoreRunnable;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.contract.PreviewContractQv;
import com.taltalia.eye.preview.entity.ChannelRecordInfo;
import com.taltalia.eye.preview.entity.PreviewMenuEnable;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.PlayerItem;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View>
        implements PreviewContractQv.Presenter {
    /**
     * Static, so every presenter instance shares the open second menu. 0 is the reset value
     * written by restoreWindowNumSwitchMenu, 1 is set when streamMenuSwitch opens the stream menu,
     * and 3 is set when a smart-light query succeeds in smartLightMenuSwitch.
     */
    private static int mSecondMenuType;
    /**
     * Set inside stopAll when any core was still recording. The completion handler reads it to
     * show the end-of-record message once and then clears it.
     */
    private boolean hasRecord;
    /**
     * Keyed by global position and holding the TimerTask scheduled for that window. A present key
     * stops setChannelImage from scheduling a second task. swapWindow swaps the entries,
     * deleteWindow cancels an entry's task, and stopAll clears the whole map.
     */
    private LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList;
    /**
     * Created on first use by setChannelImage and shared by all thumbnail tasks. stopAll cancels
     * it and sets it to null, so the next scheduled task builds a new Timer.
     */
    private Timer snapThumbnailTimer;

    /**
     * The task map starts empty and no recording is pending. The timer is left null until the
     * first thumbnail task needs it.
     */
    public PreviewPresenterQv(PreviewContractQv.Model m, PreviewContractQv.View v) {
        super(m, v);
        snapThumbnailTaskList = new LinkedHashMap<>();
        hasRecord = false;
    }

    public LinkedHashMap<Integer, TimerTask> getSnapThumbnailTaskList() {
        return snapThumbnailTaskList;
    }

    /**
     * Replaces the map as a whole; tasks held only by the old map keep running on the timer.
     */
    public void setSnapThumbnailTaskList(LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList) {
        this.snapThumbnailTaskList = snapThumbnailTaskList;
    }

    //刷新播放器
    @Override
    public void refreshPlay(final int position) {
        // Restarts one window. It does nothing when the position has no channel, the channel is
        // flagged stopped, or no core exists. Otherwise setPlayParams runs with isRefreshPlay
        // true, so the window keeps its audio flag.
        LogUtil.d("refreshPlay globalPos=" + position);
        Channel channel = getVideoPlayer().getChannelMap().get(position);
        final QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
        if (channel == null || channel.isStop() || pc == null) {
            return;
        }

        // setPlayParams stops the core only when the connection parameters differ, so this forced
        // stop makes a reconnect happen even when they match.
        stopPlayerCore(pc, true);
        setPlayParams(position, pc, channel, true);
    }

    @Override
    public int getSecondMenuType() {
        return mSecondMenuType;
    }

    @Override
    public void setSecondMenuType(int secondMenuType) {
        mSecondMenuType = secondMenuType;
    }

    @Override
    public void restoreLastPreviewStateMessage() {
        // Turns the saved ChannelCards back into live Channels by looking each one up by cid and
        // channel number in DeviceManager. A card whose channel no longer resolves is dropped, and
        // its window comes back empty.
        LogUtil.i("restoreLastPreviewStateMessage");
        HashMap<Integer, ChannelCard> previewChannelMap = SpUtil.getInstance().getPreviewChannelMap();
        if (previewChannelMap != null) {
            ConcurrentHashMap<Integer, Channel> channelHashMap = new ConcurrentHashMap<>();
            for (int globalPos : previewChannelMap.keySet()) {
                ChannelCard channelCard = previewChannelMap.get(globalPos);
                if (channelCard == null) {
                    continue;
                }
                Channel channel = DeviceManager.getChannel(channelCard.getCid(), channelCard.getChannelNo());
                if (channel != null) {
                    channelHashMap.put(globalPos, channel);
                }
            }
            // The player's channel map is replaced only when at least one card resolved; if none
            // did, whatever map the player already holds is kept.
            if (channelHashMap.size() > 0) {
                getVideoPlayer().setChannelMap(channelHashMap);
            }
        }
        // Per-position audio flags go back into the player items before the window count is
        // applied on the next line.
        HashMap<Integer, Boolean> needAudioMap = SpUtil.getInstance().getNeedAudioMap();
        if (needAudioMap != null) {
            getVideoPlayer().initPlayerItemMap(needAudioMap);
        }
        getPlayWindow().setAllStop(SpUtil.getInstance().getIsStopAll());
        // The window count is applied last, after channels and audio flags are in place, and the
        // selection stays at the current position.
        getPlayWindow().setWindowNum(SpUtil.getInstance().getCurrentWindowNum(), getPlayWindow().getCurrentPosition(), false, false, -1);
    }

    @Override
    public void saveCurrPreviewStateMessage() {
        // Mirror of restoreLastPreviewStateMessage. Each Channel is stored as a ChannelCard under
        // its global position, with the audio flags, window count and stop-all flag saved beside
        // it, so a restore rebuilds the same layout.
        ConcurrentHashMap<Integer, Channel> map = getVideoPlayer().getChannelMap();
        HashMap<Integer, ChannelCard> cardHashMap = new HashMap<>();
        for (int globalPos : map.keySet()) {
            ChannelCard channelCard = new ChannelCard(map.get(globalPos));
            cardHashMap.put(globalPos, channelCard);
        }
        SpUtil.getInstance().setPreviewChannelMap(cardHashMap);
        SpUtil.getInstance().setNeedAudioMap(getVideoPlayer().convertNeedAudioMap());
        SpUtil.getInstance().setCurrentWindowNum(getPlayWindow().getWindowNum());
        SpUtil.getInstance().setIsStopAll(getPlayWindow().isAllStop());
    }

    @Override
    public void preConnect() {
        // On an io thread, collects the cid of every device DeviceManager knows and hands the list
        // to QvCore.addQueryList, then emits a single value only so that completion is logged on
        // the main thread. No device list means an empty query list.
        LogUtil.i("preConnect start");
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            List<Device> deviceList = DeviceManager.getDeviceList();
            List<String> uids = new ArrayList<>(deviceList.size());
            for (Device device : deviceList) {
                LogUtil.i("preConnect addQuery: " + device.getCid());
                uids.add(device.getCid());
            }
            QvCore.getInstance().addQueryList(uids);
            emitter.onNext(0);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("preConnect complete");
                    }
                });
    }

    @Override
    public void setPlayParams(final int position, final QvPlayerCore pc, final Channel channel, boolean isRefreshPlay) {
        // Binds a channel to a core and starts preview. It rebinds the connection, installs the
        // device callbacks, makes sure the grid cell has a surface view, marks the window waiting
        // (state 2) and calls play, held back when the core stopped very recently. It then
        // schedules thumbnails. A null channel returns before anything changes. When isRefreshPlay
        // is false, the window's audio flag is reset.
        if (channel == null) {
            return;
        }
        // Stops the core only when its current connection does not match this channel. A core
        // reused for the same connection is not torn down here.
        if (!channel.isEqualConnParams(pc)) {
            stopPlayerCore(pc, true);
        }

        LogUtil.d("initPlayParam uId = " + channel.getCid() + ", stream = " + channel.getPreviewStream());
        // Points the core at the channel's cid, channel number and preview stream before any
        // callback or view is attached.
        QvOpenSDK.getInstance().updatePlayCore(pc, channel.getCid(), channel.getChannelNo(), channel.getPreviewStream());

        // Pre-connecting talk is enabled only for an IoT channel that is not in local mode and
        // whose device has a single channel.
        pc.setPreConnectTalkConnect(channel.isIotDevice() && !channel.isLocalMode() && !channel.getDevice().isHaveMultiChannel());

        pc.setIsWatchPlayState(false);
        // New callbacks are built on every call, and each one captures this core and channel.
        // Record-info and hang-up events are dropped once the view detaches. Ability updates are
        // written to the channel even when no view is attached.
        QvPlayerCore.DeviceCallBackImp deviceCallBack = new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onGetRecordInfo(QvDeviceRecordInfo info) {
                if (!isViewAttached()) {
                    return;
                }
                ChannelRecordInfo channelRecordInfo = new ChannelRecordInfo(info);
                updateDevRecordState(channelRecordInfo);
            }

            @Override
            public void onDeviceHangUp(int cmdCallId) {
                if (!isViewAttached()) {
                    return;
                }
                dealDeviceHangUp(pc, cmdCallId);
            }

            @Override
            public void onGetChannelAbility(QvChannelAbility ability) {
                String abilityStr = ability.getStringData();
                // The channel's ability string and object are written only when the stored string
                // is empty or differs, so repeated identical reports change nothing.
                if (TextUtils.isEmpty(channel.getAbility()) || !channel.getAbility().equals(abilityStr)) {
                    LogUtil.i("update channel ability: " + channel.getChanName() + " : " + abilityStr);
                    channel.setAbility(abilityStr);
                    channel.setChannelAbility(ability);
                }
            }
        };
        getM().setDeviceCallback(pc, deviceCallBack);

        LogUtil.i("setPlayParams ==> uId = " + pc.getCid());

        // The view's grid is handed to the play window before the cell lookup, because
        // PlayWindowHelper finds surfaces and cells through it.
        getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());
        // An existing surface in the cell is reused. A new surface view is made and added only
        // when the cell has none.
        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(position, getPlayWindow());
        if (svPlayView == null) {
            svPlayView = new MyGLSurfaceView(getV().getActivity());
            svPlayView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
                @Override
                public void onDown() {
                }

                @Override
                public void onDoubleTap() {
                    // Double tap leaves the current play mode for mode 2, then asks the view to
                    // restore its previous window state.
                    switchPlayMode(2);
                    if (isViewAttached()) {
                        getV().backToLastWindowState();
                    }
                }
            });

            PlayCellLayout cellLayout = PlayWindowHelper.getPlayCell(position, getPlayWindow());
            // With no cell at this position, the method returns before the play view, the wait
            // flag or play are set, so the window stays idle.
            if (cellLayout == null) {
                LogUtil.e("PlayCellLayout 预览播放窗口初始化异常 pos = " + position);
                return;
            }

            cellLayout.addSurfaceView(svPlayView);
        }
        // A view already attached to the core is kept; only a core with no view is given this
        // surface.
        if (pc.getPlayView() == null) {
            pc.setPlayView(svPlayView, QvPlayParams.PLAYTYPEOFCOMMON);
        }
        // A fresh play clears the window's audio flag. A refresh (isRefreshPlay true) leaves it as
        // it was.
        if (!isRefreshPlay) {
            getVideoPlayer().getPlayerItem(position).setNeedAudio(false);
        }

        // Zero channels are always set to preview stream 1 here.
        if (channel.isZeroChannel()) {
            channel.setPreviewStream(1);
        }

        // The window is marked as waiting (state 2) first, so it shows that state even while play
        // is held back.
        pc.setWaitToPlay(true);
        updatePlayWindowByState(position, 2);
        // Waits out 600 ms after the core's last stop. Example: stopped at uptime 10 000 ms and
        // called at 10 250 ms, the gap is 250, so play runs at 10 850 ms. A gap over 600 plays at
        // once.
        if (SystemClock.uptimeMillis() - pc.getLastStopPlayTimestamp() > 600L) {
            play(position, pc);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play(position, pc);
                }
            }, 600);
        }
        // Thumbnails are scheduled even when play was deferred; setChannelImage ignores the call
        // if this position already has a task.
        setChannelImage(pc, position, channel);
    }

    private void play(int position, QvPlayerCore pc) {
        // Runs on the main thread, either directly or through the 600 ms post. The keep-screen-on
        // flag and the bottom-menu refresh are applied before the core checks, so they happen even
        // when the core is skipped.
        if (!isViewAttached()) {
            return;
        }
        getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (position == getPlayWindow().getCurrentPosition()) {
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        // A missing core, or a core already in state 4, is left untouched.
        if (pc == null || pc.getPlayerState() == 4) {
            return;
        }
        // A core that is not idle is stopped first, so startPreviewPlay always begins from a
        // stopped core.
        if (!QvPlayerCoreApi.isIdle(pc)) {
            stopPlayerCore(pc);
        }
        LogUtil.d("exec start preview play");
        pc.startPreviewPlay();
        pc.setIsCleanLastView(false);
    }

    @Override
    public void preparePcList(int windowNum) {
        // Makes sure a core exists for every window that will show a channel. The change-window
        // flag is raised for the duration, and dealPlayStateChange skips its UI updates while it
        // is set.
        if (!isViewAttached()) {
            return;
        }
        getPlayWindow().setChangeWindow(true);
        int channelSize = getVideoPlayer().getChannelMap().size();
        int pcSize = getVideoPlayer().getQvPcMap().size();
        // Counts every position from page 0 to the end of the current page. Example: page 1 with 4
        // windows gives 8, so the loop below covers positions 0 to 7.
        int windows = (getPlayWindow().getCurrentPage() + 1) * windowNum;
        LogUtil.i("channelSize = " + channelSize + "，pcSize = " + pcSize + ",windows=" + windows);
        if (getDevChoiceMode() == ChoiceMode.SINGLE) { //单选
            //只有选择1窗口时才需要获取上一次所选位置 ，其他位置所选位置控制
            int pos = windowNum == 1 ? getPlayWindow().getLastGlobalPos() : getPlayWindow().getCurrentPosition();
            if (getVideoPlayer().getChannelMap().get(pos) != null) {
                if (getVideoPlayer().getQvPcMap().get(pos) == null) {
                    getVideoPlayer().getQvPcMap().put(pos, new QvPlayerCore(""));
                }
            }
        } else {
            // A sorted snapshot of the positions that already have a core. Map entries added
            // during the loop below do not change it.
            Integer[] channelIndex = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
            getVideoPlayer().getQvPcMap().keySet().toArray(channelIndex);
            Arrays.sort(channelIndex);
            int pos;
            for (int index = 0; index < windows; index++) {
                pos = -1;
                if (Utils.isContains(channelIndex, index)) {
                    pos = index;
                }
                LogUtil.i("key =" + pos + ";index=" + index);
                // A position already in the snapshot is filled in if its value is null. A position
                // not in the snapshot gets a core only when it has a channel.
                if (pos >= 0) {
                    if (getVideoPlayer().getQvPcMap().get(index) == null) {
                        getVideoPlayer().getQvPcMap().put(index, new QvPlayerCore());
                    }
                } else {
                    if (getVideoPlayer().getChannelMap().get(index) != null) {
                        if (getVideoPlayer().getQvPcMap().get(index) == null) {
                            getVideoPlayer().getQvPcMap().put(index, new QvPlayerCore());
                        }
                        LogUtil.i("playcore add position=" + index);
                    }
                }
            }
            //clear of other window
            clearMore(windowNum, getPlayWindow().getCurrentPage(), getPlayWindow().getLastSlidePage());
        }
        LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
        getPlayWindow().setChangeWindow(false);
    }

    private void clearMore(int windowNum, int currentPage, int lastPage) {
        // Does nothing when more than 64 cores exist. Otherwise it stops the cores on the page the
        // user slid away from, as set by the two page comparisons below.
        if (getVideoPlayer().getQvPcMap().size() > 64) {
            return;
        }
        // End of the current page in global positions, the lower bound for the backward case.
        int start = (getPlayWindow().getCurrentPage() + 1) * windowNum;
        int length = getVideoPlayer().getQvPcMap().keySet().size();
        Integer[] channelIndex = new Integer[length];
        getVideoPlayer().getQvPcMap().keySet().toArray(channelIndex);
        for (int i = 0; i < length; i++) {
            int index = channelIndex[i];
            //大于的情况，例如当停留在第四页时，需要清除第一页
            if (getPlayWindow().getCurrentPage() > lastPage) {
                // Forward case: stops positions in [windowNum*lastPage, currentPage*windowNum).
                // Example: 4 windows, last page 0, current page 3 stops positions 0 to 11.
                if (index < getPlayWindow().getCurrentPage() * windowNum && index >= windowNum * lastPage) {
                    stopPlayerCore(getVideoPlayer().getQvPcMap().get(index), false);
                }
            } else { //小于的情况，例如当停留在第一页时，需要清除第4页
                // Backward case: stops positions in [start, (lastPage+1)*windowNum). Example: 4
                // windows, current page 0, last page 3 gives start 4 and end 16, so positions 4 to
                // 15 are stopped.
                if (index < start || index >= (lastPage + 1) * windowNum) {
                    continue;
                }
                stopPlayerCore(getVideoPlayer().getQvPcMap().get(index), false);
                LogUtil.i("clear playerCore at =" + index);
            }

        }
    }

    @Override
    public void startPlay() {
        // In single mode, the current window is started. If it has no channel, the mode is set to
        // MULTIPLE and nothing plays. In multiple mode, each core on the current page is either
        // left alone, stopped, reconnected after a delay, or started through setPlayParams. Every
        // path leaves the choice mode at MULTIPLE.
        LogUtil.i("startPlay mChoiceMode=" + getDevChoiceMode());
        if (!isViewAttached()) {
            return;
        }
        int globalPos = getPlayWindow().getCurrentPosition();
        if (getDevChoiceMode() == ChoiceMode.SINGLE) {
            Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
            if (channel == null) {//当前窗口channel为空
                setDevChoiceMode(ChoiceMode.MULTIPLE);
                return;
            }
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
            // A core is created when the current window has a channel but no core yet.
            // setCurrentPc then reads it back from the map.
            if (pc == null) { //新增通道判断
                pc = new QvPlayerCore("");
                getVideoPlayer().getQvPcMap().put(globalPos, pc);
            }
            setCurrentPc(getVideoPlayer().getQvPcMap().get(globalPos));
            setPlayParams(globalPos, pc, channel, false);
        } else {
            int windowNum = getPlayWindow().getWindowNum();
            int currentPage = getPlayWindow().getCurrentPage();
            int last = (currentPage + 1) * windowNum;
            setCurrentPc(getVideoPlayer().getQvPcMap().get(globalPos));

            // Only positions that have a core are visited. A channel without a core on this page
            // is not started here.
            for (int pos : getVideoPlayer().getQvPcMap().keySet()) {
                Channel channel = getVideoPlayer().getChannelMap().get(pos);
                final QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
                // Keeps the current page only: positions in [currentPage*windowNum,
                // (currentPage+1)*windowNum).
                if (pc == null || pos >= last || pos < currentPage * windowNum) {
                    continue;
                }
                // Grouping: (channel present and stopped) OR (core already bound to a cid). Only
                // an unbound core whose channel is not stopped falls through to setPlayParams.
                if (channel != null && channel.isStop() || !TextUtils.isEmpty(pc.getCid())) {
                    // Grouping: (playing AND channel present AND same connection) OR
                    // isChangeScreen. While isChangeScreen is set, every bound or stopped window
                    // on the page is left alone.
                    if (QvPlayerCoreApi.isPlaying(pc) && channel != null && channel.isEqualConnParams(pc)
                            || isChangeScreen) {
                        LogUtil.i("pc is playing,pos = " + pos + " ,do nothing");
                        continue;
                    }
                    // A stopped channel keeps its core stopped and does not reconnect.
                    if (channel != null && channel.isStop()) { //停止状态
                        stopPlayerCore(pc, true);
                        continue;
                    }
                    if (!TextUtils.isEmpty(pc.getCid())) {
                        if (currentPage < getPlayWindow().getLastSlidePage()) {
                            last = getPlayWindow().getLastSlidePage() * windowNum;
                        }
                        if (pos >= currentPage * windowNum && pos < last) {
                            // A bound core that is not playing on the same connection is
                            // reconnected through the delayed path rather than at once.
                            startReConnectThread(pos, pc, channel);
                        }
                    }
                    continue;
                }
                setPlayParams(pos, pc, channel, false);
            }
            // isChangeScreen is cleared after the loop, so it spares windows for one startPlay
            // pass only.
            isChangeScreen = false;
        }
        setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    @Override
    public void startReConnectThread(final int position, final QvPlayerCore pc, final Channel channel) {
        // A null channel stops the core and ends there. Otherwise the window is marked waiting
        // (state 2), and a task on the preview executor waits 500 ms before asking setPlayParams
        // to refresh it.
        if (channel == null) {
            stopPlayerCore(pc, true);
            return;
        }
        if (!isViewAttached() || pc == null) {
            return;
        }
        updatePlayWindowByState(position, 2);
        pc.setWaitToPlay(true);
        ThreadPool.getInstance().getPreviewExecutor().execute(
                new RemovePlayerCoreRunnable(getPlayWindow().getCurrentPage(), getPlayWindow().getWindowNum()) {
                    @Override
                    public void run() {
                        // The wait is ten sleeps of 50 ms. The page and window count captured when
                        // the task was made are checked before each sleep, so paging or a layout
                        // change abandons the reconnect.
                        for (int i = 0; i < 500; i += 50) {
                            if (pageNo != getPlayWindow().getCurrentPage() || windowNum != getPlayWindow().getWindowNum()) {
                                return;
                            }
                            SystemClock.sleep(50);
                        }
                        if (pageNo == getPlayWindow().getCurrentPage() && windowNum == getPlayWindow().getWindowNum()) {
                            // The core is read from the map again when the post runs, so a window
                            // swapped in the meantime uses the core now at this position.
                            // setPlayParams runs on the main handler with isRefreshPlay true.
                            mHandler.post(() -> setPlayParams(position, getVideoPlayer().getQvPcMap().get(position), channel, true));
                        }
                    }
                });
    }

    private void setChannelImage(final QvPlayerCore pc, final int position, final Channel channel) {
        // Allows one task per position. The first run is 5 s after scheduling, and later runs come
        // every 300 s. Each run sleeps 50 ms on the timer thread, stops if the view has detached,
        // and posts snapThumbnail to the main handler. The pc and channel are captured when the
        // task is scheduled.
        if (getSnapThumbnailTaskList().get(position) != null) {
            return;
        }
        TimerTask snapThumbnailTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isViewAttached()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getM().snapThumbnail(channel, pc);
                    }
                });
            }
        };
        // The timer is created lazily because stopAll sets it to null after cancelling it.
        if (snapThumbnailTimer == null) {
            snapThumbnailTimer = new Timer();
        }
        snapThumbnailTimer.scheduleAtFixedRate(snapThumbnailTask, 5 * 1000L, 300 * 1000L);
        getSnapThumbnailTaskList().put(position, snapThumbnailTask);
    }

    @Override
    protected void dealReadyState(int position) {
        super.dealReadyState(position);
    }

    @Override
    protected void dealPlayState(final int position) {
        // The base handling runs first, then the thumbnail countdown for this window.
        super.dealPlayState(position);
        dealThumbnailCountDown(position);
    }

    private void dealThumbnailCountDown(int position) {
        // Each play-state event takes one from a positive countdown, and the snapshot is taken on
        // the event that reaches 0. Example: a countdown of 3 gives 2, 1, 0, with the snapshot on
        // the third event. A countdown of 0 or less does nothing.
        PlayerItem playerItem = getVideoPlayer().getPlayerItem(position);
        int thumbnailCountDown = playerItem.getThumbnailCountDown();
        if (thumbnailCountDown > 0) {
            thumbnailCountDown--;
            // 只要开始播放了，thumbnailCountDown最多就只减到0
            playerItem.setThumbnailCountDown(thumbnailCountDown);
            if (playerItem.getThumbnailCountDown() == 0) {
                getM().snapThumbnail(getVideoPlayer().getChannel(position), getVideoPlayer().getQvPc(position));
            }
        }
    }

    @Override
    protected void dealPlayFailState(int position, boolean isRefreshFail) {
        super.dealPlayFailState(position, isRefreshFail);
        if (!isRefreshFail) {
            return;
        }
        int reconnectCount = getVideoPlayer().getReconnectList().get(position, 0);
        final QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
        final Channel channel = getVideoPlayer().getChannelMap().get(position);
        if (channel == null || channel.isStop()) {
            return;
        }
        if (pc != null && (reconnectCount == 0 || reconnectCount == 10 || reconnectCount == 40 || reconnectCount == 120)) {
            stopPlayerCore(pc, true);
            setPlayParams(position, pc, channel, true);
        }
        reconnectCount++;
        getVideoPlayer().getReconnectList().put(position, reconnectCount);
    }

    @Override
    public void dealStopState(int position) {
        super.dealStopState(position);
    }

    @Override
    public void dealBufferState(int position) {
        super.dealBufferState(position);
    }

    @Override
    protected void dealPlayStateChange(PlayStateResponse response) {
        // The current position is read before the base class runs. Any talk left open on another
        // playing window is closed first.
        int currentPos = getPlayWindow().getCurrentPosition();
        correctTalkPlay(currentPos);

        super.dealPlayStateChange(response);

        // While preparePcList is rebuilding cores, the icon, menu and frame-rate updates are
        // skipped, but the base handling above has already run.
        if (getPlayWindow().isChangeWindow()) {
            return;
        }
        updatePlayWindowByState(response.getGlobalPos(), response.getPlayState());
        correctDevRecordStatus(response.getGlobalPos());
        correctWindowMenuState(response);
        // The frame rate is shown only while the watch subscription is live and the update is for
        // the selected window. States 0 and 5 show 0.
        if (!mWatchPlayStateDisposable.isDisposed() && getPlayWindow().getCurrentPosition() == response.getGlobalPos()) {
            if ((response.getPlayState() == 0
                    || response.getPlayState() == 5)) {
                if (isViewAttached()) {
                    getV().showFrameRateView(0);
                }
            } else {
                getV().showFrameRateView(response.getFrameBitRate());
            }
        }

        // The smart-light check happens once, when the selected window reaches state 4 after
        // clickPlayWindow or swapWindow set the need-check flag.
        if (response.getPlayState() == 4
                && response.getGlobalPos() == currentPos && getVideoPlayer().isNeedCheckSmartLight()) {
            smartLightPositionChange();
            getVideoPlayer().setNeedCheckSmartLight(false);
        }

        // A cancel recorded in the global Constants flag stops all windows, unless all are already
        // stopped, and the flag is then cleared.
        if (Constants.isClickedCancel) {
            if (!getPlayWindow().isAllStop()) {
                allStopSwitch(true, false);
            }
            Constants.isClickedCancel = false;
        }

        // A continue recorded for preview resumes all windows, but only once stop-all is active
        // and some window reports state 4. The preview flag is then cleared, while
        // isClickedContinue stays as it is.
        if (Constants.isClickedContinue && Constants.isClickedContinueInPreview) {
            if (getPlayWindow().isAllStop() && response.getPlayState() == 4) {
                allPlaySwitch();
                Constants.isClickedContinueInPreview = false;
            }
        }
    }

    @Override
    protected void correctBottomMenuStatus(int position) {
        super.correctBottomMenuStatus(position);
        // The talk button shows talking only when the current core is playing or paused. Any other
        // state forces it off.
        if (!currentPcIsPlaying() && !currentPcIsPause()) {
            if (isViewAttached()) {
                getV().showTalkSwitchView(false);
            }
        } else {
            if (getCurrentPc().isTalking()) {
                if (isViewAttached()) {
                    getV().showTalkSwitchView(true);
                }
            } else {
                if (isViewAttached()) {
                    getV().showTalkSwitchView(false);
                }
            }
        }
    }

    // 播放pc，实时关闭上一次打开的喊话
    private void correctTalkPlay(int currentPos) {
        // Talk stays open only on the selected window. Every other playing core that is still
        // talking has its send stopped and its talk connection broken.
        for (int pos : getVideoPlayer().getQvPcMap().keySet()) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
            boolean playing = QvPlayerCoreApi.isPlaying(pc);
            if (playing && pos != currentPos && pc.isTalking()) {
                pc.stopSendTalkData(false);
                pc.breakTalkConnection();
            }
        }
    }

    private void correctDevRecordStatus(int position) {
        // recordType -1 means no record icon, the value updateDevRecordState stores when a device
        // is not recording. A known type is drawn only while the core is playing and the channel
        // still exists.
        int recordType = getVideoPlayer().getChannelRecordType(position);
        if (recordType != -1) {
            if (!QvPlayerCoreApi.isPlaying(getVideoPlayer().getQvPc(position))
                    || getVideoPlayer().getChannel(position) == null) {
                if (isViewAttached()) {
                    getPlayWindow().updateDevRecordIcon(getContext(), position, -1);
                }
            } else {
                if (isViewAttached()) {
                    getPlayWindow().updateDevRecordIcon(getContext(), position, recordType);
                }
            }
        } else {
            if (isViewAttached()) {
                getPlayWindow().updateDevRecordIcon(getContext(), position, -1);
            }
        }
    }

    private void correctWindowMenuState(PlayStateResponse response) {
        // The window menu is shown only in the one-window layout, with a playing core and a
        // channel whose type is not 4 (the type currentIsZeroChannel tests). In every other case
        // it is hidden.
        int globalPos = response.getGlobalPos();
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (getPlayWindow().getWindowNum() == 1
                && QvPlayerCoreApi.isPlaying(pc)
                && channel != null
                && channel.getChanType() != 4) {
            if (isViewAttached()) {
                getV().showWindowMenuView(true);
            }
        } else {
            if (isViewAttached()) {
                getV().showWindowMenuView(false);
            }
        }
    }

    @Override
    public void smartLightSwitch(final int lightMode) {
        // When the current core is playing, the mode is sent to the device, and the result is
        // stored and shown. A result of -10 also marks the channel as lacking smart light. When
        // not playing, the call toggles the smart-light menu instead.
        if (currentPcIsPlaying()) {
            if (isViewAttached()) getV().showLoading();
            final int globalPos = getPlayWindow().getCurrentPosition();
            final Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
            if (channel == null) {
                return;
            }
            getM().modifySmartLightMode(getCurrentPc(), channel.getChannelNo(), lightMode)
                    .subscribe(new SimpleObserver<Integer>() {
                        @Override
                        public void onNext(Integer value) {
                            if (isViewAttached()) getV().hideLoading();
                            // Code 0 stores the new mode under this window's position, so
                            // correctSubMenuState can redraw it when the window is selected again.
                            if (value == 0) {
                                getVideoPlayer().getSmartList().put(globalPos, lightMode);
                                if (isViewAttached()) getV().showSmartLightSwitchView(lightMode);
                            } else {
                                int msgId;
                                switch (value) {
                                    case -10:
                                        msgId = R.string.preview_no_support_smart_light;
                                        channel.getChanAbility().setSmartLight(0);
                                        break;
                                    case -2:
                                        msgId = R.string.general_query_timeout;
                                        break;
                                    default:
                                        msgId = R.string.general_query_fail;
                                        break;
                                }
                                if (isViewAttached()) {
                                    getV().showMessage(msgId);
                                }
                            }
                        }
                    });
        } else {
            smartLightMenuSwitch();
        }
    }

    private void smartLightPositionChange() {
        // Resets the smart-light view to 0 when there is no channel, the core is not playing, or
        // the channel lacks the ability. Otherwise the device mode is queried in the background.
        int currentPosition = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannelMap().get(currentPosition);
        if (channel == null || !currentPcIsPlaying() || !channel.getChanAbility().isSupportSmartLight()) {
            if (isViewAttached()) {
                getV().showSmartLightSwitchView(0);
            }
        } else {
            correctSmartLightBackground();
        }
    }

    /**
     * [更新录像状态]
     *
     * @param channelRecordInfo 设备录像状态
     */
    @Override
    public void updateDevRecordState(ChannelRecordInfo channelRecordInfo) {
        // Finds the window from the record info's camera. A record state of 0 stores -1 and clears
        // the icon at once. Any other state stores the type, but the icon is drawn only if the
        // core is in state 4. Example: state 1, type 2 with the core in state 2 stores 2, and the
        // icon appears on a later state change through correctDevRecordStatus.
        if (getVideoPlayer().getQvPcMap().size() <= 0) {
            return;
        }
        int position = getVideoPlayer().getPcPosByPCamera(channelRecordInfo.getpCamera());
        if (position < 0) {
            return;
        }
        int recordType = channelRecordInfo.getRecordType();
        boolean isLocalRecord = channelRecordInfo.getRecordState() != 0;
        if (!isLocalRecord) {
            recordType = -1;
        }
        getVideoPlayer().setChannelRecordType(position, recordType);
        if (isLocalRecord) {
            QvPlayerCore pc = getVideoPlayer().getQvPc(position);
            if (pc != null && pc.getPlayerState() == 4) {
                if (isViewAttached()) {
                    getPlayWindow().updateDevRecordIcon(getContext(), position, recordType);
                }
            }
        } else {
            if (isViewAttached()) {
                getPlayWindow().updateDevRecordIcon(getContext(), position, recordType);
            }
        }
    }

    @Override
    public void clickPlayWindow(int page, int localGlobalPos, int globalPos) {
        // Selecting a window updates the current core and whether the drag-delete area can pop up.
        // Only when the selection actually changes are the background colours, sub-menus and
        // record, audio and talk buttons redrawn. The smart-light check is always armed for the
        // next state-4 event.
        LogUtil.d("clickPlayWindow position = " + globalPos);
        if (!isViewAttached()) {
            return;
        }
        getPlayWindow().setCurrentIndex(localGlobalPos);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        if (pc == null) {
            setCurrentPc(null);
            getV().showFrameRateView(0);
        } else {
            setCurrentPc(pc);
        }

        PagedDragDropGrid pagedGrid = getPlayWindow().getPagedDragDropGrid();

        // A window with no core, a stopped current core or a core with no cid cannot be dragged to
        // delete.
        if (pc == null || currentPcIsStop() || TextUtils.isEmpty(pc.getCid())) {
            if (pagedGrid != null) {
                pagedGrid.setIsPopDeleteView(false);
            }
        } else {
            if (pagedGrid != null) {
                pagedGrid.setIsPopDeleteView(true);
            }
        }

        if (getPlayWindow().isChangeSelectWindow(page, localGlobalPos, globalPos)) {
            int lastPosition = getPlayWindow().getLastGlobalPos();
            getPlayWindow().setLastItemPosition(page, localGlobalPos, globalPos);
            getV().changeSelectWindowBgColor(lastPosition, globalPos);

            correctSubMenuState(true);
            Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
            // Toggles mirror the core only when its channel is present and not stopped. Otherwise
            // every toggle shows off.
            if (pc != null && channel != null && !channel.isStop()) {
                getV().showRecordSwitchView(globalPos, pc.isRecording());
                getV().showAudioSwitchView(pc.isListening());
                getV().showTalkSwitchView(pc.isTalking());
            } else {
                getV().showRecordSwitchView(globalPos, false);
                getV().showAudioSwitchView(false);
                getV().showTalkSwitchView(false);
            }
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        getVideoPlayer().setNeedCheckSmartLight(true);
    }

    @Override
    public void deleteWindow(int position) {
        // Tears down one window in order: cancel its thumbnail task, end recording, stop the core,
        // run the stop-state handling, then remove the channel, the player item and the
        // smart-light entries. Its core stays in the core map.
        TimerTask timerTask = getSnapThumbnailTaskList().get(position);
        if (timerTask != null) {
            timerTask.cancel();
        }
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
        if (pc != null && pc.isRecording()) {
            recordSwitch();
        }
        stopPlayerCore(pc, true);

        dealStopState(position);
        getVideoPlayer().getChannelMap().remove(position);
        getVideoPlayer().removePlayerItem(position);

        getVideoPlayer().getSmartList().delete(position);
        getVideoPlayer().getSmartLightAbility().delete(position);
        if (isViewAttached()) {
            getV().showSmartLightSwitchView(0);
        }
        if (isViewAttached()) {
            getV().showFrameRateView(0);
            restoreWindowNumSwitchMenu();
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        // Keep-screen-on is cleared only when the core map is empty.
        if (getVideoPlayer().getQvPcMap().size() == 0) {
            getV().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void swapWindow(int fromPos, int toPos) {
        // Every per-position store is swapped together: channel, core, player item, smart-light
        // ability and mode, layout, thumbnail task, window background state and record type. Any
        // new per-position data must be swapped here as well, or it stays with the old position.
        LogUtil.i("dragPos=" + fromPos + ",targetPos = " + toPos);
        int index = getPlayWindow().getIndex(toPos);
        getPlayWindow().setCurrentIndex(index);
        getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), index, toPos);

        getVideoPlayer().swapChannel(fromPos, toPos);
        getVideoPlayer().swapQvPlayer(fromPos, toPos);
        getVideoPlayer().swapPlayerItem(fromPos, toPos);

        //智能回光需要数据交换能力值
        int smartFromAbility = getVideoPlayer().getSmartLightAbility().get(fromPos, 0);
        int smartToAbility = getVideoPlayer().getSmartLightAbility().get(toPos, 0);
        getVideoPlayer().getSmartLightAbility().put(fromPos, smartToAbility);
        getVideoPlayer().getSmartLightAbility().put(toPos, smartFromAbility);

        //智能回光需要数据交换
        int smartFrom = getVideoPlayer().getSmartList().get(fromPos, 0);
        int smartTo = getVideoPlayer().getSmartList().get(toPos, 0);
        getVideoPlayer().getSmartList().put(fromPos, smartTo);
        getVideoPlayer().getSmartList().put(toPos, smartFrom);

        getPlayWindow().swapLayout(fromPos, toPos);
        swapTimeList(fromPos, toPos);

        int upState = getPlayWindow().getWindowBgState(fromPos);
        int downState = getPlayWindow().getWindowBgState(toPos);
        getPlayWindow().putWindowBgState(fromPos, downState);
        getPlayWindow().putWindowBgState(toPos, upState);
        getVideoPlayer().swapChannelRecordType(fromPos, toPos);

        getVideoPlayer().setNeedCheckSmartLight(true);
    }

    private void swapTimeList(int from, int end) {
        // A missing task is moved as a null value. The position that receives it then has no task,
        // so setChannelImage can schedule a new one there.
        TimerTask fromTask = getSnapThumbnailTaskList().get(from);
        TimerTask endTask = getSnapThumbnailTaskList().get(end);
        getSnapThumbnailTaskList().put(from, endTask);
        getSnapThumbnailTaskList().put(end, fromTask);
    }

    @Override
    public boolean switchPlayMode(int playMode, int longPressPosition) {
        // Returns false and changes nothing when the mode is unchanged. The exception is mode 0
        // with a different long-press position, which moves the zoom target. Example: mode 0
        // zoomed on position 2 and a long press on 5 returns true and zooms on 5. Entering mode 1
        // attaches the PTZ view; any other mode detaches it.
        int oldPlayMode = getPlayWindow().getPlayMode();

        if (oldPlayMode == playMode && (playMode != 0 || longPressPosition == getPlayWindow().getZoomPosition())) {
            return false;
        }

        getPlayWindow().setPlayMode(playMode);
        getPlayWindow().setZoomPosition(longPressPosition);
        getPlayWindow().setAttachPtzView(playMode == 1);
        if (isViewAttached()) {
            getV().showPlayModeSwitchView(oldPlayMode, playMode);
        }

        return true;
    }

    @Override
    public void ptzModeSwitch() {
        // In PTZ mode, the call leaves it: to mode 0 on the current window when playing, or to
        // mode 2 otherwise. Entering PTZ needs a playing core, a channel and its device. An IoT
        // channel without PTZ ability only shows a message.
        if (getPlayWindow().isPtzMode()) {
            if (currentPcIsPlaying()) {
                switchPlayMode(0, getPlayWindow().getCurrentPosition());
            } else {
                switchPlayMode(2);
            }
            return;
        }
        if (!currentPcIsPlaying()) {
            return;
        }
        int globalPos = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannel(globalPos);
        if (channel == null) {
            return;
        }
        Device device = DeviceManager.getDevice(channel.getCid());
        if (device == null) {
            return;
        }
        if (channel.isIotDevice() && !device.getDeviceAbility().isSupportPtz()) {
            getV().showMessage(R.string.key_unsupport_ptz);
            return;
        }

        final QvPlayerCore pc = getCurrentPc();
        int cloudType = pc.getCloudType();
        // The protocol is 3 unless cloud type is 1, in which case it is 1 for IoT channels and 2
        // for the rest.
        int ptzProtocol = 3;
        if (cloudType == 1) {
            ptzProtocol = channel.isIotDevice() ? 1 : 2;
        }
        pc.setPtzProtocol(ptzProtocol);

        // Cloud type 1 enters PTZ mode at once. Any other type opens the device first and enters
        // PTZ mode on any response code.
        if (cloudType == 1) {
            switchPlayMode(1);
        } else {
            if (isViewAttached()) {
                getV().showLoading();
            }
            pc.deviceOpen(getSimpleLoadListener(new SimpleLoadListener() {
                @Override
                public void onResult(int responseCode) {
                    switchPlayMode(1);
                }
            }));
        }
    }

    @Override
    public void streamMenuSwitch() {
        // Toggles the stream menu (type 1). A zero channel whose core is not stopped gets the
        // not-supported view. Opening first leaves PTZ mode. When stream switching is not enabled
        // for the current core, nothing happens.
        if (mSecondMenuType == 1) { //关闭多码流
            restoreWindowNumSwitchMenu();
        } else {
            boolean isZeroChannel = currentIsZeroChannel();
            if (getCurrentPc() != null && !currentPcIsStop() && isZeroChannel) {
                if (isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                }
                return;
            }
            if (!isZeroChannel && QvPlayerCoreApi.isEnableStreamSwitch(getCurrentPc())) { //多码流
                if (getPlayWindow().isPtzMode()) {
                    ptzModeSwitch();
                }
                mSecondMenuType = 1;
                if (isViewAttached()) {
                    getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                }
            }
        }
    }

    @Override
    public void restoreWindowNumSwitchMenu() {
        // Only redraws when a second menu is open, and resets the type to 0.
        if (mSecondMenuType != 0) {
            mSecondMenuType = 0;
            getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
        }
    }

    @Override
    public void talkSwitch() {
        // Acts only while the current core is playing. Opening talk is refused for a zero channel
        // or during a phone call, and otherwise waits for the record-audio permission before
        // dealTalkStrategy. Closing goes straight to the model.
        if (currentPcIsPlaying()) {
            if (!getCurrentPc().isTalking()) {// 打开喊话
                boolean isZeroChannel = currentIsZeroChannel();
                if (isZeroChannel && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                if (telephoneStatus) {
                    LogUtil.i("手机正在通话中，不能打开对讲");
                    if (isViewAttached()) getV().showMessage(R.string.key_is_phone_calling);
                    return;
                }
                QvPermissionUtils.recordAudio(getV().getActivity(), () -> dealTalkStrategy());
            } else { // 关闭喊话
                getM().closeTalkSwitch(getCurrentPc());
                if (isViewAttached()) getV().showTalkSwitchView(false);
            }
        }
    }

    private void dealTalkStrategy() {
        // Chooses how to open talk. Devices with at most one channel open directly, passing their
        // IoT flag and talk number 1. Category 11 or an "NVR" device type shows the
        // target-selection popup. Other multi-channel devices ask the device for the channel type:
        // 2 shows the popup, 1 opens non-IoT talk, and anything else shows a failure message.
        int pos = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannel(pos);
        if (channel == null) {
            return;
        }
        Device device = DeviceManager.getDevice(channel.getCid());
        if (device == null) {
            return;
        }
        int channelCount = device.getChannelNum();
        if (channelCount <= 1) {
            openTalk(device.isIotDevice(), 1);
        } else {
            String deviceType = device.getDeviceType();
            if (device.getDeviceCategory() == 11 || deviceType.contains("NVR")) { // 多通道设备
                if (isViewAttached()) {
                    getV().showTalkDevTypeSelectPopView();
                }
            } else { // localCamera或者混合通道设备
                if (isViewAttached()) {
                    getV().showLoading();
                }
                getM().queryChannelType(getCurrentPc(), channel)
                        .subscribe(new SimpleObserver<Integer>() {
                            @Override
                            public void onNext(Integer channelType) {
                                if (isViewAttached()) {
                                    getV().hideLoading();
                                }
                                if (channelType == 2) {
                                    if (isViewAttached()) {
                                        getV().showTalkDevTypeSelectPopView();
                                    }
                                } else if (channelType == 1) {
                                    openTalk(1);
                                } else {
                                    if (isViewAttached()) {
                                        getV().showMessage(R.string.preview_query_channel_type_fail_tip);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isViewAttached()) {
                                    getV().hideLoading();
                                }
                                LogUtil.e("queryChannelType", e.toString());
                            }
                        });
            }
        }
    }

    @Override
    public void openTalk(int talkNum) {
        // Short form for non-IoT talk.
        openTalk(false, talkNum);
    }

    @Override
    public void openTalk(boolean isIot, int talkNum) {
        // Non-IoT talk stops listening first. On success, listening restarts along with the talk,
        // and the talk button turns on. Codes -125 and -27 have their own messages, and any other
        // code shows a generic connect failure.
        if (!isViewAttached()) {
            return;
        }
        getV().showLoading();
        QvPlayerCore pc = getCurrentPc();
        if (!isIot && pc.isListening()) {
            pc.stopListen();
            getV().showAudioSwitchView(false);
        }
        getM().openTalkSwitch(pc, talkNum, isIot, errCode -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            switch (errCode) {
                case 0:
                    pc.startListen();
                    getV().showTalkSwitchView(true);
                    break;
                case -125:
                    getV().showMessage(R.string.digital_channel_protocol_support_talk);
                    break;
                case -27:
                    getV().showMessage(R.string.preview_talk_busy);
                    break;
                default:
                    getV().showMessage(R.string.preview_talk_connect_fail_tip);
                    break;
            }
        });
    }

    @Override
    public void audioSwitch() {
        // Audio is refused when no view is attached, the core is not playing, the channel is a
        // zero channel, or talk is active. Only then does the base toggle run.
        if (!isViewAttached()) {
            return;
        }

        if (!currentPcIsPlaying()) {
            return;
        }
        boolean isZeroChannel = currentIsZeroChannel();
        if (isZeroChannel) {
            getV().showNoSupportZeroChannelView();
            return;
        }
        if (getCurrentPc().isTalking()) {
            getV().showMessage(R.string.preview_audio_stop);
            return;
        }
        super.audioSwitch();
    }

    @Override
    public void collectSwitch() {
        int globalPos = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (getCurrentPc() != null && channel != null && isViewAttached()) {
            getV().showCollectDialog(channel);
        }
    }

    @Override
    public void smartLightMenuSwitch() {
        // Toggles the smart-light menu (type 3). An ability of 0, or an HS cloud device with more
        // than one channel, is unsupported. An ability of -1 is resolved once from the device
        // ability and saved on the channel. The mode query then decides the result; the menu opens
        // only if the same window is still selected.
        if (mSecondMenuType == 3) {
            restoreWindowNumSwitchMenu();
        } else {
            if (currentPcIsPlaying()) {
                if (currentIsZeroChannel() && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                final int globalPos = getPlayWindow().getCurrentPosition();
                final QvPlayerCore currentPc = getCurrentPc();
                final Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
                if (channel == null) {
                    return;
                }
                Device device = DeviceManager.getDevice(channel.getCid());
                if (device == null) {
                    return;
                }
                int supportSmartLight = channel.getChanAbility().getSmartLight();
                //不支持智能回光功能
                if (supportSmartLight == 0 || (device.isHsCloudDevice() && device.getChannelNum() > 1)) {
                    getV().showMessage(R.string.preview_no_support_smart_light);
                    return;
                } else if (supportSmartLight == -1) {
                    supportSmartLight = device.getDeviceAbility().isSupportSmartLight() ? 1 : 0;
                    channel.getChanAbility().setSmartLight(supportSmartLight);
                    if (supportSmartLight == 0) {
                        getV().showMessage(R.string.preview_no_support_smart_light);
                        return;
                    }
                }
                getM().querySmartLightMode(currentPc, channel.getChannelNo())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CustomObserver<Integer>(this) {
                            @Override
                            public void onCustomNext(Integer mode) {
                                super.onCustomNext(mode);
                                // A negative mode is a failure. -10 saves the channel as
                                // unsupported, -2 is a timeout, and the rest are generic. The
                                // message appears only if the user has not moved to another
                                // window.
                                if (mode < 0) {//查询失败
                                    int msgId;
                                    if (mode == -10) {
                                        msgId = R.string.preview_no_support_smart_light;
                                        channel.getChanAbility().setSmartLight(0);
                                    } else if (mode == -2) {
                                        msgId = R.string.general_query_timeout;
                                    } else {
                                        msgId = R.string.general_query_fail;
                                    }
                                    if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                        getV().showMessage(msgId);
                                    }
                                } else {            //查询成功
                                    // On success the mode is saved under the window that was
                                    // queried, even if another window is now selected. Example:
                                    // switching windows during the query stores the mode, but the
                                    // menu does not open.
                                    getVideoPlayer().getSmartList().put(globalPos, mode);
                                    channel.getChanAbility().setSmartLight(1);
                                    if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                        getV().showSmartLightSwitchView(mode);
                                        mSecondMenuType = 3;
                                        getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                                    }
                                }
                            }

                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                            }
                        });
            }
        }
    }

    @Override
    public void alarmOutputSwitch() {
        // Needs a playing core, a channel and its device, and either the alarm-out ability or an
        // HS cloud device. The device's alarm outputs are fetched, and the config dialog opens
        // only when a non-empty list comes back.
        if (currentPcIsPlaying()) {
            int globalPos = getPlayWindow().getCurrentPosition();
            Channel channel = getVideoPlayer().getChannel(globalPos);
            if (channel == null) {
                return;
            }
            final Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }
            if (!device.getDeviceAbility().isSupportAlarmOut() && !device.isHsCloudDevice()) {
                getV().showMessage(R.string.preview_no_support_alarm_output);
                return;
            }
            getV().showLoading();
            getM().getAlarmOutConfig(channel.getCid(), new LoadListener<List<QvAlarmOut>>() {
                @Override
                public void onResult(QvResult<List<QvAlarmOut>> result) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getV().hideLoading();
                    // A failure code or an empty non-null list is reported as unsupported for HS
                    // cloud devices and as a query failure for others. A success with a null list
                    // falls through to the unsupported message below.
                    if (result.getCode() != 0
                            || (result.getResult() != null && result.getResult().size() <= 0)) {
                        if (device.isHsCloudDevice()) {
                            getV().showMessage(R.string.preview_no_support_alarm_output);
                        } else {
                            getV().showMessage(R.string.general_query_fail);
                        }
                    } else {
                        if (result.getResult() == null || result.getResult().size() <= 0) {
                            getV().showMessage(R.string.preview_no_support_alarm_output);
                        } else {
                            List<QvAlarmOut> list = correctAlarmOutList(getContext(), result.getResult());
                            getV().showAlarmOutConfigDialog(list);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills in names in place and returns the same list. Each unnamed entry gets the localized
     * alarm-output label plus its 1-based index, so an unnamed third entry gets label + 3. With no
     * context the list comes back unchanged.
     */
    private List<QvAlarmOut> correctAlarmOutList(Context context, List<QvAlarmOut> list) {
        if (context != null) {
            for (int i = 0; i < list.size(); i++) {
                QvAlarmOut alarmOut = list.get(i);
                if (alarmOut != null && TextUtils.isEmpty(alarmOut.getName())) {
                    alarmOut.setName(context.getString(R.string.alarm_output) + (i + 1));
                }
            }
        }
        return list;
    }

    @Override
    public void setAlarmOutConfig(QvAlarmOut alarmOut) {
        // Writes the config for the device of the current window's channel. Code 0 reports
        // success, and any other code reports a failure.
        int currentPosition = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannel(currentPosition);
        if (channel == null) {
            return;
        }
        getV().showLoading();
        getM().setAlarmOutConfig(channel.getCid(), alarmOut, code -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (code == 0) {
                getV().showMessage(R.string.general_modify_success);
            } else {
                getV().showMessage(R.string.alarm_output_setting_fail);
            }
        });
    }

    @Override
    public void corridorModeSwitch() {
        int newPlayViewMode;
        // Toggles between tile and equal proportion. The value sent to every core is 1 for equal
        // proportion and 0 for tile. Any other mode keeps its view mode but still sends 0 to the
        // cores.
        switch (getPlayWindow().getPlayViewMode()) {
            case TILE_MODE: // 从平铺切换到等比
                getPlayWindow().setPlayViewMode(PlayViewMode.EQUAL_PROPORTION_MODE);
                newPlayViewMode = 1;
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(true);
                }
                break;

            case EQUAL_PROPORTION_MODE: // 从等比切换到平铺
                getPlayWindow().setPlayViewMode(PlayViewMode.TILE_MODE);
                newPlayViewMode = 0;
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(false);
                }
                break;
            default:
                newPlayViewMode = 0;
                break;
        }
        getM().updatePlayViewMode(getVideoPlayer().getQvPcMap(), newPlayViewMode);
    }

    @Override
    public void previewJumpPlaybackSwitch() {
        // The playback-permission check runs only when both channel and device exist, and PTZ mode
        // is left before either jump.
        Channel channel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (channel != null) {
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device != null && !device.getDevicePermissionInfo().allowPlayback() && isViewAttached()) {
                getV().showMessage(R.string.sdk_err_share_no_permission);
                return;
            }
        }

        if (getPlayWindow().isPtzMode()) {
            ptzModeSwitch();
        }

        // Coming from playback: the flag is cleared, the current channel is marked stopped, and
        // MainActivity switches back to the playback fragment.
        if (AppVariate.isPlaybackJumpPreview) {  // 回放界面跳转到预览
            AppVariate.isPlaybackJumpPreview = false;
            if (channel != null) {
                channel.setStop(true);
            }
            if (isViewAttached()) {
                if (getV().getActivity() instanceof MainActivity) {
                    ((MainActivity) getV().getActivity()).switchFragment("PlaybackFragmentQv");
                    ((MainActivity) getV().getActivity()).notifyMenuRefresh("PlaybackFragmentQv");
                    ((MainActivity) getV().getActivity()).setDrawerGestureSwipeEnable(true);
                }
            }
        } else { // 预览跳转到回放
            if (channel == null) {
                return;
            }
            if (currentIsZeroChannel() && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            // Set before the fragment is made. The new fragment receives this one channel as a
            // ChannelCard list under "devicelist" and the default search under "searchParam".
            AppVariate.isPreviewJumpPlayback = true;

            ArrayList<ChannelCard> list = new ArrayList<>(1);
            list.add(new ChannelCard(channel));
            Fragment fragment = new PlaybackFragmentQv();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("devicelist", list);
            bundle.putSerializable("searchParam", SearchParam.getDefaultInstance());
            fragment.setArguments(bundle);
            if (isViewAttached()) {
                if (getV().getActivity() instanceof MainActivity) {
                    ((MainActivity) getV().getActivity()).switchPlaybackFragment(fragment);
                    ((MainActivity) getV().getActivity()).setDrawerGestureSwipeEnable(false);
                }
            }
        }
    }

    @Override
    public void faceMenuSwitch() {
        // Needs a playing, non-zero channel with a known device. The face menu opens only when the
        // device supports face compare.
        if (currentPcIsPlaying()) {
            if (currentIsZeroChannel() && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            int globalPos = getPlayWindow().getCurrentPosition();
            Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
            if (channel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }

            if (device.getDeviceAbility().isSupportFaceCompare()) {
                getV().showFaceMenuPopView();
            } else {
                getV().showMessage(R.string.face_no_support_face_func);
            }
        }
    }

    private boolean currentIsZeroChannel() {
        // Channel type 4 counts as a zero channel, and an empty window is not one.
        int globalPos = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        return channel != null && channel.getChanType() == 4;
    }

    @Override
    public PreviewMenuEnable getBottomMenuEnableState() {
        // Both items start enabled. A missing channel, an HS cloud channel or an unknown device
        // keeps that default, and otherwise the device ability decides.
        PreviewMenuEnable previewMenuEnable = new PreviewMenuEnable(true, true);
        int position = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannel(position);
        if (channel == null || channel.isHsCloudDevice()) {
            return previewMenuEnable;
        }
        Device device = DeviceManager.getDevice(channel.getCid());
        if (device == null) {
            return previewMenuEnable;
        }
        boolean smartLightEnable = device.getDeviceAbility().isSupportSmartLight();
        boolean alarmOutputEnable = device.getDeviceAbility().isSupportAlarmOut();
        previewMenuEnable.setSmartLightEnable(smartLightEnable);
        previewMenuEnable.setAlarmOutEnable(alarmOutputEnable);
        return previewMenuEnable;
    }

    @Override
    public void windowNumChangeSwitch(final int newWindowNum) {
        // In PTZ or digital-zoom mode, the count changes at once without stopping any core, and
        // digital zoom is left only when moving to more than one window. Otherwise every non-idle
        // core except the current window is stopped, with recordings ended and icons cleared, and
        // the new count is applied 300 ms later.
        final int currentGlobalPos = getPlayWindow().getCurrentPosition();
        if (getPlayWindow().isPtzMode() || getPlayWindow().isDigitalZoomMode()) {
            if (getPlayWindow().isDigitalZoomMode() && newWindowNum != 1 && isViewAttached()) {
                switchPlayMode(2);
            }
            getPlayWindow().setWindowNum(newWindowNum, currentGlobalPos, false, true, -1);
            return;
        }
        for (int pos : getVideoPlayer().getQvPcMap().keySet()) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
            if (pc == null || QvPlayerCoreApi.isIdle(pc) || pos == currentGlobalPos) {
                continue;
            }
            if (pc.isRecording()) {
                pc.stopRecordVideo();
                if (isViewAttached()) {
                    getV().showPlayWindowRecordIconView(pos, false);
                }
            }
            stopPlayerCore(pc);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayWindow().setWindowNum(newWindowNum, currentGlobalPos, false, true, -1);
            }
        }, 300);
    }

    @Override
    public void allStopSwitch(boolean isNeedChangeData, boolean isClickButton) {
        // The stop-all flag is set before stopAll, so it is already set when stopAll runs.
        getPlayWindow().setAllStop(true);
        stopAll(isNeedChangeData, isClickButton);
    }

    @Override
    public void allPlaySwitch() {
        // Clears the stop flag on every channel, on all pages. Only non-playing cores with a
        // channel on the current page are restarted.
        getPlayWindow().setAllStop(false);
        if (getVideoPlayer().getQvPcMap() == null) {
            return;
        }
        for (int pos : getVideoPlayer().getChannelMap().keySet()) {
            Channel channel = getVideoPlayer().getChannelMap().get(pos);
            if (channel != null) {
                channel.setStop(false);
            }
        }
        int windowNum = getPlayWindow().getWindowNum();
        int maxPos = (getPlayWindow().getCurrentPage() + 1) * windowNum;
        int minPos = getPlayWindow().getCurrentPage() * windowNum;
        setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));

        for (int pos : getVideoPlayer().getQvPcMap().keySet()) {
            if (pos >= maxPos || pos < minPos) {
                continue;
            }
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
            if (pc == null || QvPlayerCoreApi.isPlaying(pc)) {
                continue;
            }
            Channel channel = getVideoPlayer().getChannelMap().get(pos);
            if (channel == null) {
                continue;
            }
            // Both branches call setPlayParams with isRefreshPlay false, which already resets the
            // audio flag. Bound cores set it to false a second time.
            if (!TextUtils.isEmpty(pc.getCid())) {
                setPlayParams(pos, pc, channel, false);
                getVideoPlayer().getPlayerItem(pos).setNeedAudio(false);
            } else {
                setPlayParams(pos, pc, channel, false);
            }
        }
    }

    @Override
    public void streamSwitch(final int newStream) {
        // Does nothing without a channel and core, or when the stream is unchanged. Ability slots
        // are indexed by stream minus one, so stream 3 checks slot 2. Refusing stream 3 shows its
        // own message.
        int pos = getPlayWindow().getCurrentPosition();
        final Channel channel = getVideoPlayer().getChannelMap().get(pos);
        final QvPlayerCore core = getVideoPlayer().getQvPcMap().get(pos);
        if (channel == null || core == null) {
            return;
        }
        final int oldStream = channel.getPreviewStream();
        if (oldStream == newStream) {
            return;
        }

        QvChannelAbility chanAbility = channel.getChannelAbility();
        if (chanAbility != null && !chanAbility.getSupportStatus(newStream - 1)) {
            int messageId = newStream == 3 ? R.string.notSupportStream : R.string.sdk_err_no_support_stream;
            getV().showStreamSwitchView(oldStream);
            getV().showMessage(messageId);
            return;
        }

        if (isViewAttached()) {
            getV().showLoading();
        }

        // A running recording is ended before the stream changes.
        if (core.isRecording()) {
            recordSwitch();//停止录像
        }

        // The stream is set on the channel before the request. A failure restores oldStream and
        // redraws it.
        channel.setPreviewStream(newStream);
        getM().modifyStream(core, newStream)
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer errCode) {
                        if (isViewAttached()) {
                            getV().hideLoading();
                        }
                        if (errCode == 0) {
                            channel.setPreviewStream(newStream);
                            if (isViewAttached()) {
                                getV().showStreamSwitchView(newStream);
                            }
                        } else {
                            channel.setPreviewStream(oldStream);
                            if (isViewAttached()) {
                                getV().showMessage(R.string.sdk_err_default_fail);
                                getV().showStreamSwitchView(oldStream);
                            }
                        }
                    }
                });
    }

    @Override
    public void correctSubMenuState(boolean isClickSelectWindow) {
        // Redraws the stream and smart-light views for the selected window. Without a channel or
        // core, stream 2 is shown unless a channel gives its own value, smart light shows 0, and
        // the second menu closes.
        if (!isViewAttached()) {
            return;
        }
        int globalPos = getPlayWindow().getCurrentPosition();
        Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        if (channel == null || pc == null) {
            getV().showStreamSwitchView(channel != null ? channel.getPreviewStream() : 2);
            getV().showSmartLightSwitchView(0);
            restoreWindowNumSwitchMenu();
            return;
        }
        getV().showStreamSwitchView(channel.getPreviewStream());
        // A smart-light ability of 0 shows the switch off. If the smart-light menu is open, it is
        // closed through smartLightMenuSwitch, which restores the menu when type 3 is set.
        if (channel.getChanAbility().getSmartLight() == 0) {
            getV().showSmartLightSwitchView(0);
            if (getSecondMenuType() == 3) {
                if (isClickSelectWindow) {
                    getV().showMessage(R.string.preview_no_support_smart_light);
                }
                smartLightMenuSwitch();
            }
        } else {
            getV().showSmartLightSwitchView(getVideoPlayer().getSmartList().get(globalPos, 0));
        }

        // An open stream or smart-light menu closes for zero channels and for cores in state 5, 2
        // or 19. The zero-channel message appears only on a user click.
        if (getSecondMenuType() == 1 || getSecondMenuType() == 3) {
            int playerState = pc.getPlayerState();
            if (channel.isZeroChannel() || playerState == 5 ||
                    playerState == 2 || playerState == 19) {
                restoreWindowNumSwitchMenu();
            }
            if (isClickSelectWindow && channel.isZeroChannel() && !currentPcIsStop()) {
                getV().showMessage(R.string.device_zero_channel_not_support);
            }
        }
    }

    @Override
    public void correctSmartLightBackground() {
        // Background query that refreshes the cached smart-light mode; HS cloud channels are
        // skipped. Only -10 is acted on among failures: it marks the channel unsupported and
        // closes the open menu when the same window is still selected.
        final int globalPos = getPlayWindow().getCurrentPosition();
        final QvPlayerCore currentPc = getCurrentPc();
        final Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (channel == null) {
            return;
        }
        if (channel.isHsCloudDevice()) {
            return;
        }
        getM().querySmartLightMode(currentPc, channel.getChannelNo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<Integer>(this, false) {
                    @Override
                    public void onCustomNext(Integer mode) {
                        super.onCustomNext(mode);
                        if (mode < 0) {//查询失败
                            if (mode == -10) {
                                channel.getChanAbility().setSmartLight(0);
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached() && getSecondMenuType() == 3) {
                                    getV().showMessage(R.string.preview_no_support_smart_light);
                                    smartLightMenuSwitch();
                                }
                            }
                        } else {            //查询成功
                            getVideoPlayer().getSmartList().put(globalPos, mode);
                            channel.getChanAbility().setSmartLight(1);
                            if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                getV().showSmartLightSwitchView(mode);
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                    }
                });
    }

    @Override
    public void ptzControl(QvPlayerCore pc, int ptzCommand) {
        getM().ptzControl(pc, ptzCommand);
    }

    @Override
    public void getPresetList(final QvPlayerCore pc) {
        // The PTZ loading indicator stays up until the model answers. Code 0 shows the list, and
        // any other code is passed to showResult.
        if (pc == null) {
            return;
        }
        getV().showPTZControlLoading(true);
        getM().getPresetList(pc, result -> {
            if (!isViewAttached()) {
                return;
            }
            getV().showPTZControlLoading(false);
            if (result.getCode() == 0) {
                getV().showPresetList(pc, result.getResult());
            } else {
                getV().showResult(result.getCode());
            }
        });
    }

    @Override
    public void addPreset(final QvPlayerCore pc, final PTZPresetBean preset) {
        // Code -1 is checked further by fetching the preset list. At 32 or more presets the
        // maximum-count hint is shown; below that, -1 is shown as a plain result. Every path hides
        // the loading indicator inside its callback.
        if (pc == null) {
            return;
        }
        getV().showLoading();
        getM().addPreset(pc, preset, code -> {
            if (!isViewAttached()) {
                return;
            }

            if (code == 0) {
                getV().hideLoading();
                getV().showMessage(R.string.operation_success);
            } else if (code == -1) {
                // 查询预置点列表，判断是否已达上限
                getM().getPresetList(pc, result -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    getV().hideLoading();
                    if (!result.retSuccess()) {
                        getV().showResult(result.getCode());
                    } else {
                        int count = result.getResult().size();
                        if (count >= 32) {
                            getV().showMessage(R.string.key_preset_count_max_hint);
                        } else {
                            getV().showResult(-1);
                        }
                    }
                });
            } else {
                getV().hideLoading();
                getV().showResult(code);
            }
        });
    }

    @Override
    public void setPreset(final QvPlayerCore pc, PTZPresetBean presetBean) {
        // Only runs for a core in state 4, and only failure codes are shown to the user.
        if (!checkDevicePreview(pc)) {
            return;
        }
        getV().showPTZControlLoading(true);
        getM().setPreset(pc, presetBean, code -> {
            if (!isViewAttached()) {
                return;
            }

            getV().showPTZControlLoading(false);
            if (code != 0) {
                getV().showResult(code);
            }
        });
    }

    @Override
    public void deletePreset(final QvPlayerCore pc, List<PTZPresetBean> presetList) {
        // On success the view is given the exact list sent, so it can remove those presets.
        if (pc == null) {
            return;
        }

        getV().showPTZControlLoading(true);
        getM().deletePreset(pc, presetList, code -> {
            if (!isViewAttached()) {
                return;
            }
            getV().showPTZControlLoading(false);
            if (code != 0) {
                getV().showResult(code);
            } else {
                getV().showPresetDelete(pc, presetList);
            }
        });
    }

    @Override
    public File getPresetPhoto(final QvPlayerCore pc) {
        // Always uses the fixed name "temp", so each call goes to the same preset photo name.
        return getM().getPresetPhoto(pc, "temp");
    }

    @Override
    public void updatePresetThumbnail(final QvPlayerCore pc, PTZPresetBean preset) {
        // Needs a core in state 4. The view is told of a change only when a photo file comes back.
        if (!checkDevicePreview(pc)) {
            return;
        }
        File presetSrc = getM().getPresetPhoto(pc, preset.getPresetName());
        if (presetSrc != null) {
            getV().showPresetDataChange();
        }
    }

    @Override
    public void stopAll(boolean isNeedChangeData, boolean isClickButton) {
        // Thumbnail scheduling is torn down first, even when there is no core map. The stop loop
        // is created and observed on the main thread, so icon updates and completion follow it
        // there.
        if (snapThumbnailTimer != null) {
            snapThumbnailTimer.cancel();
            snapThumbnailTimer = null;
            getSnapThumbnailTaskList().clear();
        }
        if (getVideoPlayer().getQvPcMap() == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Channel channel = null;
                // Only positions in the channel map are visited. Unless the user pressed the
                // button, each channel is flagged stopped, which startPlay and refreshPlay then
                // respect. Recording cores end their recording and emit their position so the icon
                // is cleared.
                for (Map.Entry<Integer, Channel> entry : getVideoPlayer().getChannelMap().entrySet()) {
                    int position = entry.getKey();
                    channel = getVideoPlayer().getChannel(position);
                    if (!isClickButton && channel != null) {
                        channel.setStop(true);
                    }
                    QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
                    if (pc == null) continue;
                    if (pc.isRecording()) {
                        hasRecord = true;
                        pc.stopRecordVideo();
                        emitter.onNext(position);
                    }
                    stopPlayerCore(pc, true);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer position) {
                        if (isViewAttached()) {
                            getV().showPlayWindowRecordIconView(position, false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // On completion, all layouts are cleared, and the channel map is emptied
                        // unless isNeedChangeData is true.
                        getPlayWindow().clearAllLayout();
                        if (!isNeedChangeData) {
                            getVideoPlayer().getChannelMap().clear();
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().showAllStopSwitchView(isClickButton);
                        // The end-record message appears once per stopAll, and the flag is then
                        // reset.
                        if (hasRecord) {
                            getV().showMessage(R.string.end_record);
                            hasRecord = false;
                        }
                    }
                });
    }

    @Override
    public void onWindowNumChange(int oldWindowNum, int newWindowNum, int currentNum,
                                  boolean isNotifyData, boolean isIgnoreCount, int childCount) {
        // The layout is recomputed only when asked to or when the count changes, and the grid is
        // always redrawn at the end. childCount below zero means it must be derived. maxPos starts
        // at 0 and is the highest position holding a channel.
        if (isNotifyData || oldWindowNum != newWindowNum) {
            getPlayWindow().getLastStateDesList().clear();
            int maxPos = 0;
            if (newWindowNum == 1) {
                for (int pos : getVideoPlayer().getChannelMap().keySet()) {
                    if (pos > maxPos) {
                        maxPos = pos;
                    }
                }
                // Entering one window: each page holds one window, so the page equals currentNum.
                // A derived childCount is capped at 64.
                int itemsSize = maxPos + 1;
                if (oldWindowNum != newWindowNum) { //第一次拖到全屏
                    // An old count of 0 is treated as 4. childCount is rounded up to a multiple of
                    // the old count, or to the end of the current page if that is larger. Example:
                    // channels up to position 9, old count 4, page 0 gives itemsSize 10 > 4, so
                    // childCount is 12.
                    int tempOldNum = oldWindowNum == 0 ? 4 : oldWindowNum;
                    getPlayWindow().setLastGlobalPos(currentNum);
                    int last = (getPlayWindow().getCurrentPage() + 1) * tempOldNum;
                    if (childCount < 0) {
                        if (itemsSize > last) {
                            if (itemsSize % tempOldNum != 0) {
                                childCount = (itemsSize / tempOldNum + 1) * tempOldNum;
                            } else {
                                childCount = (itemsSize / tempOldNum) * tempOldNum;
                            }
                        } else {
                            childCount = last;
                        }
                    }
                    getPlayWindow().setCurrentIndex(0);
                } else {
                    getPlayWindow().setLastGlobalPos(currentNum);
                    if (childCount < 0) {
                        // Already at one window: rounds itemsSize up to a multiple of the last
                        // count. Example: itemsSize 9 with last count 4 gives 12; an exact
                        // multiple stays as it is.
                        childCount = itemsSize % getPlayWindow().getLastWindowNum() != 0 ?
                                (itemsSize / getPlayWindow().getLastWindowNum() + 1) * getPlayWindow().getLastWindowNum() : itemsSize;
                    }
                }
                getPlayWindow().setCurrentPage(currentNum);
                if (childCount > 64) {
                    childCount = 64;
                }
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectWindowBgColor(getPlayWindow().getLastGlobalPos(), currentNum);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), currentNum);
            }

            if (oldWindowNum != 1 && newWindowNum != 1) {
                for (int pos : getVideoPlayer().getChannelMap().keySet()) {
                    if (pos > maxPos) {
                        maxPos = pos;
                    }
                }
                // Between two multi-window layouts, page and index come from currentNum. A
                // position past the last channel is pulled back to the last channel's slot.
                // Example: 4 windows, currentNum 13, maxPos 6 gives page 3 > 1, so page 1 and
                // index 2. childCount is passed on unchanged.
                int pageNum = currentNum / newWindowNum;
                int mod = currentNum % newWindowNum;
                if (currentNum > maxPos) { //当前位置大于最大值时,取目前拥有channel的位置
                    int changePageNum = maxPos / newWindowNum;
                    if (pageNum > changePageNum) {
                        mod = maxPos % newWindowNum;
                        pageNum = changePageNum;
                    }
                }
                getPlayWindow().setCurrentIndex(mod);
                getPlayWindow().setCurrentPage(pageNum);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectWindowBgColor(getPlayWindow().getLastGlobalPos(), currentNum);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), getPlayWindow().getCurrentPosition());
            }

            // Leaving one window: the last global position is reset to -1. The old count is 1, so
            // last is page + 1. itemsSize is the larger of currentNum and maxPos.
            if (oldWindowNum == 1 && newWindowNum != 1) {
                getPlayWindow().setCurrentIndex(currentNum % newWindowNum);
                getPlayWindow().setCurrentPage(currentNum / newWindowNum);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectWindowBgColor(getPlayWindow().getLastGlobalPos(), currentNum);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), currentNum);
                getPlayWindow().setLastGlobalPos(-1);
                int last = oldWindowNum * (getPlayWindow().getCurrentPage() + 1);
                for (int pos : getVideoPlayer().getChannelMap().keySet()) {
                    if (pos > maxPos) maxPos = pos;
                }
                int itemsSize = currentNum > maxPos ? currentNum : maxPos;
                if (childCount < 0) {
                    if (itemsSize + 1 > last) {
                        childCount = itemsSize + 1;
                    } else {
                        childCount = last;
                    }
                }
                // Here childCount ends up divided by the new count, rounded up. Example: 4
                // windows, currentNum 5, maxPos 9 gives last 2 and childCount 10, then 3.
                if (childCount % newWindowNum != 0) {
                    childCount = childCount / newWindowNum + 1;
                } else {
                    childCount /= newWindowNum;
                }

            }

            LogUtil.i("onWindowNumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage=" + getPlayWindow().getCurrentPage() +
                    "position=" + getPlayWindow().getCurrentPosition());
            if (isViewAttached()) {
                getV().updatePlayAdapterParam(isIgnoreCount, childCount);
            }

        }
        if (isViewAttached())
            getV().refreshPagedGridView(getPlayWindow().getPlayMode(), currentNum);
    }

    @Override
    public void setDeviceShareStatus(String cid, final boolean isApproved) {
        // A failure shows the SDK message for the code. Success refreshes the device list so the
        // next waiting share can be offered.
        getV().showLoading();
        getM().setDeviceShareStatus(cid, isApproved, code -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (code != 0) {
                String msg = QvSdkErrorUtil.getMsgByErrorCode(code);
                getV().showMessage(msg);
                return;
            }
            refreshDevListAndCheckNewShare();
        });
    }


    @Override
    public void refreshDevListAndCheckNewShare() {
        // Re-queries devices without cache flags. After that, a dialog is shown for the first
        // waiting-share device with status 0 only; the rest wait for a later refresh.
        if (!isViewAttached()) {
            return;
        }
        getV().showLoading();
        SdkDeviceCoreHelper.getInstance()
                .queryDeviceList(false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().hideLoading();
                        if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) {
                            return;
                        }
                        for (Device dev : DeviceManager.getWaitAcceptShareDevList()) {
                            if (dev.getShareStatus() == 0) {
                                getV().showWaitAcceptShareDialog(getContext(), dev);
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void updateDeviceInfo(MessageDeviceChangeEvent messageDeviceChangeEvent) {
        // A password change on a non-HS-cloud device restarts every window of that device whose
        // core is in state 2, 19 or 4, so they reconnect.
        Device device = DeviceManager.getDevice(messageDeviceChangeEvent.getUid());
        if (device == null) {
            return;
        }
        if (!device.isHsCloudDevice() && messageDeviceChangeEvent.isHaveChangePassword()) {
            for (int pos : getVideoPlayer().getChannelMap().keySet()) {
                Channel channel = getVideoPlayer().getChannelMap().get(pos);
                if (channel == null || !channel.getCid().equals(device.getCid())) {
                    continue;
                }
                QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
                if (pc == null) {
                    continue;
                }
                int playerState = pc.getPlayerState();
                if (playerState == 2 || playerState == 19
                        || playerState == 4) {
                    stopPlayerCore(pc, true);
                    setPlayParams(pos, pc, channel, true);
                }
            }
        }
    }

    @Override
    public void shareCancel(String uid) {
        // Removes every window of the cancelled device. The channel map is a ConcurrentHashMap, so
        // deleteWindow may remove keys while this loop walks them.
        for (int pos : getVideoPlayer().getChannelMap().keySet()) {
            Channel channel = getVideoPlayer().getChannelMap().get(pos);
            if (channel != null && channel.getCid().equals(uid)) {
                deleteWindow(pos);
            }
        }
    }

    @Override
    public void setTelephoneStatus(boolean isOpen) {
        // Once a call starts, any active talk on the current core is closed through talkSwitch,
        // which acts only while that core is playing.
        super.setTelephoneStatus(isOpen);
        if (telephoneStatus && getCurrentPc() != null && getCurrentPc().isTalking()) {
            talkSwitch();
        }
    }

    @Override
    public void queryDeviceList() {
        // The top-list loading is shown only when no devices are cached. Success and failure each
        // update the view if it is still attached.
        if (DeviceManager.getDeviceList().isEmpty()) {
            getV().showTopDeviceListLoading();
        }
        getM().queryDeviceList()
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this, false) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().showGetTopDeviceListSucceed(result.getRespData());
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().showGetTopDeviceListFailed();
                    }
                });
    }

    private boolean checkDevicePreview(QvPlayerCore pc) {
        // True only for a non-null core in state 4; other cores are logged and rejected.
        boolean isPlaying = pc != null && pc.getPlayerState() == 4;
        if (!isPlaying) {
            LogUtil.e("checkDevicePreview fail!");
        }
        return isPlaying;
    }
}

/*
 * Drives recorded-video and picture playback across a paged grid of up to four play windows, each
 * addressed by a global position. Per-position state (channels, players, videos, search params,
 * speed controls, picture progress) lives in maps reached through getVideoPlayer() and
 * getPicturePlayer(), while the presenter from getP() holds the video/picture mode, searches files
 * and connects players. Lifecycle callbacks, the device-selection activity result, grid gestures
 * and time-shaft drags all rewrite that shared state and then redraw window state bars. Playback
 * start is sequenced through mHandler: stopAll posts 291 to finish a stop, onStartLoadPagedGrid
 * posts 564, which polls until onCompleteLoadPagedGrid sets isCompleted, and then 837 starts the
 * players.
 */
package com.taltalia.eye.playback.view.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.play.adapter.PlayAdapter;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.playback.adapter.SpeedAdapter;
import com.taltalia.eye.playback.adapter.SpeedTimesAdapter;
import com.taltalia.eye.playback.contract.PlaybackContractQv;
import com.taltalia.eye.playback.entity.PicturePlayer;
import com.taltalia.eye.playback.entity.PlaybackMenuEnable;
import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.playback.model.PlaybackModelQv;
import com.taltalia.eye.playback.presenter.PlaybackPresenterQv;
import com.taltalia.eye.playback.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.MessageInfo;
import com.taltalia.eye.publico.entity.Picture;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.Video;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.FileUtil;
import com.taltalia.eye.publico.util.SdCard;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.util.VideoUtil;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.publico.widget.playwindow.OnItemClickListener;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeScaleShaft;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvImageUtils;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view contract and also as the click listener for the scale button, the
 * listener for window-count changes and paged-grid loads, and the listener for time-shaft drags.
 */
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlaybackPresenterQv>
        implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
        OnPagedGridLayoutLoadListener, TimeScaleShaft.OnValueChangeListener {
    @BindView(R.id.playback_rg_navigation)
    RadioGroup rgNavigation;
    @BindView(R.id.playback_rb_record)
    RadioButton rbRecord;
    @BindView(R.id.playback_rb_photo)
    RadioButton rbPhoto;
    @BindView(R.id.playback_layout_top_interval_bar)
    View layoutTopIntervalBar;
    @BindView(R.id.playback_tv_type)
    TextView tvType;
    @BindView(R.id.playback_tv_search_date)
    TextView tvSearchDate;
    @BindView(R.id.playback_tv_search_time)
    TextView tvSearchTime;
    @BindView(R.id.playback_ll_playback_params)
    LinearLayout llPlaybackParams;
    @BindView(R.id.playback_fl_timer_shaft)
    FrameLayout flTimerShaft;
    @BindView(R.id.playback_tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.playback_tv_end_time)
    TextView tvEndTime;
    /**
     * Image view of each play window, keyed by global position and filled by refreshRlList from
     * each cell's preview image. showPicture and showDownFailImage read it directly, so
     * refreshRlList must have run for a position before a picture is shown there.
     */
    public HashMap<Integer, ImageView> imgViewList = new HashMap<>();
    /**
     * Search start time per position, written only in picture mode by onActivityResult.
     * initPlaybackPicParam resets the entry to null rather than removing it.
     */
    public HashMap<Integer, String> searchStartTimeList = new HashMap<>();
    /**
     * Search end time per position, kept in step with searchStartTimeList: the same writes in
     * picture mode and the same null reset.
     */
    public HashMap<Integer, String> searchEndTimeList = new HashMap<>();
    /**
     * Start time of each picture file by file index. onValueChangeEnd clears and refills it on
     * every picture-mode drag.
     */
    public HashMap<Integer, Calendar> calendarList = new HashMap<>();
    private Button scaleAdjustBtn;
    private GestureDetector gestureScanner;
    private TimeScaleShaft timeScaleShaft;
    protected ViewGroup bottomLayout;
    /**
     * showPlayWindowStateBar marks a position true when the window has no channel or gets a
     * negative state resource. A new multi-channel selection clears it.
     */
    protected SparseBooleanArray stateArray = new SparseBooleanArray();
    public PlaybackBottomMenuPanel bottomMenu;
    /**
     * Set true in onResume and false in onPause and onDestroyView.
     */
    private boolean isRun = true;
    /**
     * A new popup is built on every show call. The fields let cancel buttons, hide methods and
     * onConfigurationChanged reach the one currently open.
     */
    private BaseBottomPopupWindow pwForwardSpeed, pwRewindSpeed;
    /**
     * Last speed list and selected speed handed to a speed popup, kept so onConfigurationChanged
     * can rebuild that popup with the same content.
     */
    private SpeedCtrl selectedCtrl;
    private SpeedCtrl[] speedCtrlArr;
    /**
     * Set right after the selection activity is launched. The onPause that follows only clears
     * this flag instead of resetting timeScaleShaft.isPicMode, so picture mode on the shaft
     * survives the trip to the selection screen.
     */
    private boolean isSelectingDev = false;
    long start;
    long end;
    /**
     * Copied from the replay flag given to onCompleteLoadPagedGrid and reset to false each time
     * message 837 is handled.
     */
    private boolean isPlay = false;
    /**
     * Record type used to build new SearchParam objects. 255 is also the default for the
     * "fileType" extra, and showSearchParamView labels any value other than 0, 1 or 2 with the
     * "all" string.
     */
    private int recordType = 255;
    /**
     * Container id for the bottom menu child fragment. initView also looks it up as bottomLayout.
     */
    private int contentId = R.id.menu_layout_container;
    /**
     * Handler created without a looper, so it runs on the looper of the thread that builds the
     * fragment. Its three message codes form the stop, wait-for-grid and start chain. onPause
     * removes every pending message and callback from it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // all players stopped
                case 291:
                    // These flags come from stopAll: "needReplay" is its needPlay argument and
                    // "stopAll" is its stopAll argument.
                    Bundle data = msg.getData();
                    boolean needReplay = data.getBoolean("needReplay");
                    boolean stopAll = data.getBoolean("stopAll");
                    // When no replay is wanted, the stop is final: every player is stopped, the
                    // channel map is emptied and all window layouts are cleared.
                    if (!needReplay) {
                        stopAllPc();
                        getVideoPlayer().getChannelMap().clear();
                        getPlayWindow().clearAllLayout();
                    }
                    LogUtil.i("mHandler StopAllCompleted");
                    // isAdded guards against the message arriving after the fragment is detached.
                    // The grid returns to four windows and each of positions 0 to 3 is set to
                    // state 5.
                    if (stopAll && isAdded()) {
                        getPlayWindow().setWindowNum(4, getPlayWindow().getLastGlobalPos(), true, false, -1);
                        for (int i = 0; i < 4; i++) {
                            getP().updatePlayWindowByState(i, 5);
                        }
                    }
                    // Drops any pending grid-wait poll, so a grid load that started before the
                    // stop cannot go on to start players afterwards.
                    mHandler.removeMessages(564);
                    break;
                // wait until the paged grid has finished loading
                case 564:
                    // The poll re-posts 564 with no delay until onCompleteLoadPagedGrid sets
                    // isCompleted. The flag is reset when it is consumed, so the next grid load
                    // waits again.
                    if (getPlayWindow().isCompleted) {
                        mHandler.sendEmptyMessage(837);
                        getPlayWindow().isCompleted = false;
                    } else {
                        mHandler.sendEmptyMessage(564);
                    }
                    break;
                // start playing
                case 837:
                    // In video mode this starts every position that has a player in qvPcMap. In
                    // picture mode it only clears isPlay.
                    if (!getP().isPictureMode()) {
                        startPlay();
                    }
                    isPlay = false;
                    break;
            }
        }
    };
    /**
     * Switches between picture and record modes. Each branch returns early when the fragment is
     * already in the chosen mode, which also skips the search-param refresh at the end.
     * refreshTopNavigationBar detaches this listener while it checks a button from code.
     */
    public RadioGroup.OnCheckedChangeListener navigationChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.playback_rb_photo:
                    if (getP().isPictureMode()) {
                        return;
                    }
                    getPlayWindow().setZoomPosition(-1);
                    timeScaleShaft.isPicMode = true;
                    // stopAll runs before setIsPictureMode(true), so it still takes the video
                    // branch and stops the video players and clears their channels.
                    stopAll(false, true);
                    getP().setIsPictureMode(true);
                    // Posted 300 ms later, after message 291 from stopAll (sent without delay) has
                    // set every window to state 5, so this reset to state 0 is the one that stays.
                    mHandler.postDelayed(() -> {
                        for (int i = 0; i < 4; i++) {
                            getP().updatePlayWindowByState(i, 0);
                        }
                    }, 300);
                    bottomMenu.switchToPictureMode();
                    // Pinch zoom on a picture is only set up in single-window layout. With more
                    // windows any existing attacher is released.
                    if (getPlayWindow().getWindowNum() == 1) {
                        ImageView ivPlayView = getPlayWindow().getIvPlayView(getPlayWindow().getCurrentPosition());
                        if (ivPlayView != null) {
                            mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                            mZoomAttacher.setPlaybackFragmentQv(PlaybackFragmentQv.this);
                        }
                    } else if (mZoomAttacher != null) {
                        mZoomAttacher.cleanup();
                        mZoomAttacher = null;
                    }
                    showOrHideAllSvPlayView(false);
                    break;
                case R.id.playback_rb_record:
                    if (!getP().isPictureMode()) {
                        return;
                    }
                    getPlayWindow().setZoomPosition(-1);
                    timeScaleShaft.isPicMode = false;
                    // This runs while picture mode is still set, so stopAll takes the picture
                    // branch: it cancels downloads and clears picture params, channels and images.
                    // The player map, GL views and channels are then cleared before video mode is
                    // set.
                    stopAll(false, true);
                    getVideoPlayer().getQvPcMap().clear();
                    removeAllSvPlayView();
                    getVideoPlayer().getChannelMap().clear();
                    getP().setIsPictureMode(false);
                    bottomMenu.switchToVideoMode();
                    if (mZoomAttacher != null) {
                        mZoomAttacher.cleanup();
                        mZoomAttacher = null;
                    }
                    showOrHideAllSvPlayView(true);
                    break;
                default:
                    break;
            }
            // Only reached when the mode actually changed or for an unknown id. It updates the
            // type label and the search params for the selected window.
            showSearchParamLeftIconView(getP().isPictureMode());
            getP().refreshSearchParam(getPlayWindow().getCurrentPosition(), false);
        }
    };
    @Deprecated
    private boolean isChangeWindow = false;

    @Override
    public PlaybackPresenterQv createPresenter() {
        return new PlaybackPresenterQv(new PlaybackModelQv(), this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        setTitlebarLeftBtn(R.drawable.selector_title_menu, view -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.toggleDrawer();
            }
        });
        setTitlebarRightBtn(R.drawable.selector_add_chanel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from ClickFilter.filter for this view id ends the click before the
                // selection screen opens.
                if (ClickFilter.filter(v.getId())) return;
                // Opens selection in multiple mode and passes the current channel cards as the
                // "selectDevs" extra.
                selectDevice(ChoiceMode.MULTIPLE, getVideoPlayer().getChannelCardList());
            }
        });
        AppVariate.isInPreviewOrPlaybackModule = true;
        getPicturePlayer().clearAllParamValue();
        // The download directory is set only inside the permission callback and only when the SD
        // card is available. Otherwise a message is shown and Constants.downloadDir keeps its
        // previous value.
        QvPermissionUtils.externalStorage(getActivity(), () -> {
            if (SdCard.getInstance().isAvailable()) {
                Constants.downloadDir = SdCard.getInstance().getSdCardPath() + "/" + getString(R.string.app_name) + "/load_pic/";
                FileUtil.mkdir(Constants.downloadDir);
            } else {
                showMessage(R.string.no_sdcard);
            }
        });
        initView();
        // Every start begins in four-window layout with position 0 selected.
        getPlayWindow().setWindowNum(4, 0, false, true, -1);
        bottomMenu = new PlaybackBottomMenuPanel();
        // The bottom menu is a child fragment placed in contentId. Later code calls
        // bottomMenu.switchToPictureMode and switchToVideoMode on it.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.add(contentId, bottomMenu);
        beginTransaction.commit();
    }

    @Override
    public void setListener() {
        rgNavigation.setOnCheckedChangeListener(navigationChangeListener);
        llPlaybackParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.filter(v.getId())) return;
                // Tapping the search-parameter bar edits the search for the selected window only,
                // through single-device selection.
                int globalPos = getPlayWindow().getCurrentPosition();
                selectSingleDevice(globalPos);
            }
        });
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    private void initScalePanel() {
        scaleAdjustBtn = rootView.findViewById(R.id.scaleAdjustBtn);
        scaleAdjustBtn.setOnClickListener(this);
        // SCALE_NUM is a shared constant read by the time shaft. The label is 60 / SCALE_NUM
        // minutes: 1 gives 60, 2 gives 30 and 12 gives 5. onClick cycles through exactly these
        // three values.
        Constants.SCALE_NUM = 1;
        scaleAdjustBtn.setText(60 + getString(R.string.minute));
    }

    private void initView() {
        initScalePanel();
        bottomLayout = rootView.findViewById(contentId);
        // timeScaleShaft reports drag ends to onValueChangeEnd. itemClick, onPause, stopAll and
        // the presenter callbacks write its data and current time.
        timeScaleShaft = rootView.findViewById(R.id.scalePanel);
        timeScaleShaft.setValueChangeListener(this);
        // One adapter serves both modes. The grid's gestures go to PlayWindowGestureListener for
        // double taps and flings.
        mPlayAdapter = new PlayAdapter(getActivity(), this, getPlayWindow(), getVideoPlayer(), this, true, 1);
        mPagedDragDropGrid.setAdapter(mPlayAdapter);
        gestureScanner = new GestureDetector(getActivity(), new PlayWindowGestureListener());
        mPagedDragDropGrid.setGestureScanner(gestureScanner);
        mPagedDragDropGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, int currentPage, int position, int globalPos) {
                if (getPlayWindow().getWindowNum() > 1) {
                    if (globalPos == getPlayWindow().getCurrentPosition()) {
                        mPagedDragDropGrid.getHideOrShowListener().showOrHide();
                    } else {
                        mPagedDragDropGrid.getHideOrShowListener().showOrHide(true);
                    }
                }
                itemClick(currentPage, position, globalPos);
            }
        });
        mPagedDragDropGrid.setOnGestureDetectorListener(new DragDropGrid.OnGestureDetectorListener() {

            // Deletion goes to the presenter. A swap only happens in video mode, and drag start
            // and end bracket the move with setChangeWindow.
            @Override
            public void onDeleted(int position) {
                deleteWindow(position);
            }

            @Override
            public void onSwapPosition(int dragged, int target) {
                if (!getP().isPictureMode()) {
                    swapWindow(dragged, target);
                }
            }

            @Override
            public void onDraggedStart() {
                getPlayWindow().setChangeWindow(true);
            }

            @Override
            public void onDraggedEnd() {
                getPlayWindow().setChangeWindow(false);
            }

            @Override
            public void up() {
            }
        });
        //设置onTouch事件,阻止点击窗口时同时响应下方控件
        mPagedDragDropGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Selects a window and syncs the bottom-menu icons and the time shaft to what that window is
     * doing. It works from picture-player flags in picture mode and from the window's QvPlayerCore
     * in video mode. It ends by refreshing the search-param bar for the window, unless the picture
     * branch returns early.
     */
    private void itemClick(final int currentPage, final int position, final int globalPos) {
        if (getP().isPictureMode()) {
            getPlayWindow().setCurrentIndex(position);
            if (getPlayWindow().isChangeSelectWindow(currentPage, position, globalPos)) {
                changeSelectedWndBGColor(globalPos);
            }
            // A window with active picture playback gets its pause icon, a delete popup and its
            // own time shaft, positioned at the start time of the picture currently shown.
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                if (getPicturePlayer().getPicIsPause(globalPos)) {
                    operationListener.operatePauseOrResume(true);
                } else {
                    operationListener.operatePauseOrResume(false);
                }
                mPagedDragDropGrid.setIsPopDeleteView(true);
                Picture picture = getPicturePlayer().getPicturesArray().get(globalPos);
                if (picture != null) {
                    timeScaleShaft.setTimeShaftData(picture.getTimeShaftData());
                    // With no picture files the shaft keeps the data just set, and the method
                    // returns before the search-param refresh.
                    if (picture.getQvData() == null || picture.getQvData().getCount() <= 0) {
                        return;
                    }
                    QvMediaFile fileList = picture.getQvMediaFile(getPicturePlayer().getCurrShowPicIndex(globalPos));
                    Calendar startTime = QvMediaFileUtil.getFileBeginTime(fileList);
                    timeScaleShaft.setCalendar(startTime);
                }
            } else {
                // An idle picture window shows an empty shaft at the current clock time and the
                // play icon.
                mPagedDragDropGrid.setIsPopDeleteView(false);
                timeScaleShaft.setTimeShaftData(null);
                timeScaleShaft.setCalendar(Calendar.getInstance());
                operationListener.operatePauseOrResume(false);
            }
        } else {
            // The delete popup is only offered when the window has a player whose state is not 5
            // and which has a cid.
            setCurrentPc(getVideoPlayer().getQvPcMap().get(globalPos));
            if (getCurrentPc() == null
                    || getCurrentPc().getPlayerState() == 5
                    || TextUtils.isEmpty(getCurrentPc().getCid())) {
                mPagedDragDropGrid.setIsPopDeleteView(false);
            } else {
                mPagedDragDropGrid.setIsPopDeleteView(true);
            }
            // Any state other than 4 (or no player) clears the shaft to the current time and turns
            // the record icon off.
            if (getCurrentPc() == null ||
                    getCurrentPc().getPlayerState() != 4) {
                timeScaleShaft.setTimeShaftData(null);
                timeScaleShaft.setCalendar(Calendar.getInstance());
                operationListener.operateRecord(false);
            }
            getPlayWindow().setCurrentIndex(position);
            // Icons are only resynced when the selection actually moves to another window. With a
            // player and a channel that is not stopped, sound, record and pause icons follow the
            // player. Otherwise all three are turned off.
            if (getPlayWindow().isChangeSelectWindow(currentPage, position, globalPos)) {
                changeSelectedWndBGColor(globalPos);
                Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
                if (getCurrentPc() != null
                        && (channel == null || !channel.isStop())) {
                    if (getCurrentPc() != null) {
                        if (!getCurrentPc().isListening()) {
                            operationListener.operateSound(false);
                        } else {
                            operationListener.operateSound(true);
                        }
                        if (getCurrentPc().isRecording()) {
                            operationListener.operateRecord(true);
                        } else {
                            operationListener.operateRecord(false);
                        }
                        if (getCurrentPc().isPausing()) {
                            operationListener.operatePauseOrResume(true);
                        } else {
                            operationListener.operatePauseOrResume(false);
                        }
                    }
                } else {
                    operationListener.operateSound(false);
                    operationListener.operateRecord(false);
                    operationListener.operatePauseOrResume(false);
                }
                showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
                showBottomMenuEnableState(getP().getBottomMenuEnableState());
            }
        }
        getP().refreshSearchParam(globalPos, false);
    }

    private void deleteWindow(int globalPos) {
        getP().deleteWindow(globalPos);
    }

    private void hideOrShowSvPlayView0() {
        MyGLSurfaceView glSurfaceView = getPlayWindow().getSvPlayView(0);
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(getP().isPictureMode() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Moves every per-position record between two windows so the content follows the drag. This
     * covers searching flags, search-result flags (default true), players, layouts, videos,
     * channels, player items, device abilities and speed controls. A missing channel is removed at
     * the other key rather than stored as null.
     */
    protected void swapWindow(int dragged, int target) {
        boolean draggedIsSearching = getVideoPlayer().getIsSearchingArray().get(dragged, false);
        boolean targetIsSearching = getVideoPlayer().getIsSearchingArray().get(target, false);
        getVideoPlayer().getIsSearchingArray().put(dragged, targetIsSearching);
        getVideoPlayer().getIsSearchingArray().put(target, draggedIsSearching);
        boolean draggedSearchResultFlag = getVideoPlayer().searchResultFlagArray.get(dragged, true);
        boolean targetSearchResultFlag = getVideoPlayer().searchResultFlagArray.get(target, true);
        getVideoPlayer().searchResultFlagArray.put(dragged, targetSearchResultFlag);
        getVideoPlayer().searchResultFlagArray.put(target, draggedSearchResultFlag);
        getVideoPlayer().swapQvPlayer(dragged, target);
        getPlayWindow().swapLayout(dragged, target);
        swapVideoList(dragged, target);
        int windowNum = getPlayWindow().getWindowNum();
        LogUtil.i("dragged=" + dragged + ";target = " + target + "mCurrentPos=" + getPlayWindow().getCurrentIndex() + "currentPage" + getPlayWindow().getCurrentPage() + "windowNum=" + windowNum);
        // The selected index becomes the target's index within the page. For example, four
        // windows, page 0 and target 3 give index 3.
        getPlayWindow().setCurrentIndex(target - getPlayWindow().getCurrentPage() * windowNum);
        getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), target);
        Channel i = getVideoPlayer().getChannelMap().get(dragged);
        Channel j = getVideoPlayer().getChannelMap().get(target);
        if (j != null) {
            getVideoPlayer().getChannelMap().put(dragged, j);
        } else {
            getVideoPlayer().getChannelMap().remove(dragged);
        }

        if (i != null) {
            getVideoPlayer().getChannelMap().put(target, i);
        } else {
            getVideoPlayer().getChannelMap().remove(target);
        }
        getVideoPlayer().swapPlayerItem(dragged, target);
        DeviceAbility draggedDevAbility = getVideoPlayer().getDevAbility(dragged);
        DeviceAbility targetDevAbility = getVideoPlayer().getDevAbility(target);
        getVideoPlayer().putDevAbility(dragged, targetDevAbility);
        getVideoPlayer().putDevAbility(target, draggedDevAbility);
        SpeedCtrl draggedSpeedCtrl = getVideoPlayer().getSpeedCtrl(dragged);
        SpeedCtrl targetSpeedCtrl = getVideoPlayer().getSpeedCtrl(target);
        getVideoPlayer().putSpeedCtrl(dragged, targetSpeedCtrl);
        getVideoPlayer().putSpeedCtrl(target, draggedSpeedCtrl);
        Set<Integer> currentIndexSet = getVideoPlayer().getChannelMap().keySet();
        // If either of the two windows lacks a player in state 4, every channel window in video
        // mode is redrawn. Windows whose search-result flag is true (the default) get state 2, and
        // the others go through dealStopState.
        if (getVideoPlayer().getQvPcMap().get(dragged) == null
                || getVideoPlayer().getQvPcMap().get(dragged).getPlayerState() != 4
                || getVideoPlayer().getQvPcMap().get(target) == null
                || getVideoPlayer().getQvPcMap().get(target).getPlayerState() != 4) {
            for (Integer currentIndex : currentIndexSet) {
                RelativeLayout pa = getPlayWindow().getPlayContainerArray().get(currentIndex);
                if (!getP().isPictureMode()) {
                    if (getVideoPlayer().searchResultFlagArray.get(currentIndex, true)) {
                        getP().updatePlayWindowByState(currentIndex, 2);
                    } else {
                        getP().dealStopState(currentIndex);
                    }
                }
            }
        }
        // Re-reads the cell containers and image views, because swapLayout changed which view sits
        // at each position.
        refreshRlList();
    }

    @Override
    public synchronized void playWithNoWindowChange(int position) {
        preparePcList(position);
        getPlayWindow().isCompleted = true;
        startPlay(position);
    }

    private void swapVideoList(int dragged, int target) {
        // Swaps the Video entries of the two positions through a temporary copy. An absent entry
        // moves across as null.
        Video video = getVideoPlayer().getVideoArray().get(dragged);
        getVideoPlayer().getVideoArray().put(dragged, getVideoPlayer().getVideoArray().get(target));
        getVideoPlayer().getVideoArray().put(target, video);
    }

    @Override
    public void onClick(View v) {
        // Each tap moves to the next zoom step, 60, 30, 5 and back to 60 minutes. The shaft's
        // offset is recomputed before it is redrawn.
        if (v == scaleAdjustBtn) {
            if (1 == Constants.SCALE_NUM) {
                Constants.SCALE_NUM = 2;
                scaleAdjustBtn.setText(30 + getString(R.string.minute));
            } else if (2 == Constants.SCALE_NUM) {
                Constants.SCALE_NUM = 12;
                scaleAdjustBtn.setText(5 + getString(R.string.minute));
            } else if (12 == Constants.SCALE_NUM) {
                Constants.SCALE_NUM = 1;
                scaleAdjustBtn.setText(60 + getString(R.string.minute));
            }
            timeScaleShaft.initOffset();
            timeScaleShaft.invalidate();
        }
    }

    /**
     * Opens the selection screen with request code 100, which onActivityResult checks. The choice
     * mode is stored in the presenter first, so preparePcList later knows whether one window or
     * all windows are being filled.
     */
    public void selectDevice(ChoiceMode choiceMode,  List<ChannelCard> filterDevs) {
        QvPermissionUtils.externalStorage(getActivity(), () -> {
            getP().setDevChoiceMode(choiceMode);
            Intent i = new Intent(getActivity(), SelectPlaybackSearchParamActivity.class);
            i.putExtra("choiceMode", choiceMode);
            i.putExtra("isFromPlayback", true);
            i.putParcelableArrayListExtra("selectDevs", (ArrayList<? extends Parcelable>) filterDevs);
            i.putExtra("isPicMode", getP().isPictureMode());
            // Single mode edits the selected window's current search params. Multiple mode starts
            // from the default params.
            if (choiceMode == ChoiceMode.SINGLE) {
                i.putExtra("searchParam", (Serializable) getVideoPlayer().getSearchParamList().get(getPlayWindow().getCurrentPosition()));
            } else {
                i.putExtra("searchParam", SearchParam.getDefaultInstance());
            }
            startActivityForResult(i, 100);
            // Set after the launch, so the onPause caused by the new activity keeps the shaft's
            // picture flag.
            isSelectingDev = true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment gets onResume too, but all of its restarting is left to
        // onHiddenChanged.
        if (isHidden()) return;
        LogUtil.i("Playback onResume");
        showOrHideAllSvPlayView(!getP().isPictureMode());
        refreshTopNavigationBar(getP().isPictureMode());
        showSearchParamLeftIconView(getP().isPictureMode());
        if (getP().isPictureMode()) {
            bottomMenu.switchToPictureMode();
        } else {
            bottomMenu.switchToVideoMode();
        }
        // The network dialog is shown only on mobile data without Wi-Fi, and only when the user
        // has not already chosen to continue.
        if (!Constants.isClickedContinue
                && AppVariate.isInPreviewOrPlaybackModule
                && Utils.isNetworkAvailable(getActivity())
                && Utils.isMobileAvailable(getActivity())
                && !Utils.isWifiAvailable(getActivity())) {
            MainActivity.showNetworkChangeDialog(getActivity());
        }
        getPlayWindow().setAllStop(false);
        isRun = true;
        // The screen is kept on when a player found at keys 0 to size-1 of the player map has a
        // cid.
        int size = getVideoPlayer().getQvPcMap().size();
        for (int i = 0; i < size; i++) {
            QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(i);
            if (playerCore != null && playerCore.getCid() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        Set<Integer> currentIndexSet = getVideoPlayer().getChannelMap().keySet();
        refreshRlList();
        getP().refreshSearchParam(getPlayWindow().getCurrentPosition(), true);
        // After a jump from preview the left title button leads back there. Otherwise it toggles
        // the main drawer.
        if (AppVariate.isPreviewJumpPlayback) {
            setTitlebarLeftBtn(R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getP().playbackJumpPreviewSwitch();
                }
            });
        } else {
            setTitlebarLeftBtn(R.drawable.selector_title_menu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.toggleDrawer();
                    }
                }
            });
        }
        // The flag is consumed here, so this branch runs once per activity result. In video mode
        // each channel window gets state 2 when its search-result flag is true and it has no
        // player or one in state 6. A false flag goes through dealStopState.
        if (mIsActivityResult) {
            mIsActivityResult = false;
            for (int currentIndex : currentIndexSet) {
                Channel di = getVideoPlayer().getChannelMap().get(currentIndex);
                LogUtil.i("searchRemoteFile position = " + currentIndex);
                if (!getP().isPictureMode()) {
                    if (getVideoPlayer().searchResultFlagArray.get(currentIndex, true)) {
                        QvPlayerCore qvPc = getVideoPlayer().getQvPc(currentIndex);
                        if (qvPc == null || qvPc.getPlayerState() == 6) {
                            getP().updatePlayWindowByState(currentIndex, 2);
                        }
                    } else {
                        getP().dealStopState(currentIndex);
                    }
                } else {
                    // Picture mode clears pause and resumes from the saved picture index. An index
                    // equal to the file count means the sequence has ended, so the channel is
                    // removed and playback marked inactive. Any other nonzero index continues from
                    // there.
                    getPicturePlayer().setPicIsPause(currentIndex, false);
                    int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(currentIndex);
                    if (currShowPicIndex != 0) {
                        Picture pictures = getPicturePlayer().getPictures(currentIndex);
                        if (pictures != null) {
                            if (pictures.getQvData() != null && pictures.getQvData().getCount() > 0) {
                                if (currShowPicIndex == pictures.getQvData().getCount()) {
                                    getVideoPlayer().getChannelMap().remove(currentIndex);
                                    getPicturePlayer().setPicIsPlaybacking(currentIndex, false);
                                } else {
                                    getP().updatePlayWindowByState(currentIndex, 2);
                                    getP().playbackPicture(currentIndex, di, getVideoPlayer().getSearchParamList().get(currentIndex), false, currShowPicIndex, false);
                                }
                            }
                        }
                    } else {
                        // Index 0 means nothing has been shown yet, so download state is dropped
                        // and playback starts from the first picture.
                        getPicturePlayer().removeDownloadStateArray(currentIndex);
                        if (di != null) {
                            if (!getPicturePlayer().getPicIsPlaybacking(currentIndex)) {
                                getP().updatePlayWindowByState(currentIndex, 2);
                            }
                            getP().playbackPicture(currentIndex, di, getVideoPlayer().getSearchParamList().get(currentIndex), true, 0, false);
                        }
                    }
                }
            }
        } else {
            // Plain return to the fragment in picture mode. The pause icon follows the selected
            // window, and each channel window either keeps its paused picture or starts from the
            // beginning.
            if (getP().isPictureMode()) {
                timeScaleShaft.isPicMode = true;
                boolean picIsPause = getPicturePlayer().getPicIsPause(getPlayWindow().getCurrentPosition());
                operationListener.operatePauseOrResume(picIsPause);
                for (int currentIndex : currentIndexSet) {
                    Channel di = getVideoPlayer().getChannelMap().get(currentIndex);
                    showPlayWindowAddBtnView(currentIndex, false);
                    if (getPicturePlayer().getCurrShowPicIndex(currentIndex) != 0) {
                        int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(currentIndex);
                        if (getPicturePlayer().getPicIsPlaybacking(currentIndex)
                                && getPicturePlayer().getPicIsPause(currentIndex)
                                && getPicturePlayer().getPictures(currentIndex).getQvData().getCount() > 0) {
                            // pauseOrResumePlay acts on the selected window, not on currentIndex.
                            // Here it resumes that window when it is paused.
                            pauseOrResumePlay(false);
                        } else {
                            showPlayWindowStateBar(currentIndex, -1, 5);
                        }
                    } else {
                        getP().updatePlayWindowByState(currentIndex, 2);
                        getP().playbackPicture(currentIndex, di, getVideoPlayer().getSearchParamList().get(currentIndex), true, 0, false);
                    }
                }
            } else {
                // After a preview jump the channels and search params arrive in the arguments.
                // Each channel goes to window j and is searched at once. The arguments are cleared
                // so a later resume does not repeat the search.
                if (AppVariate.isPreviewJumpPlayback) {
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        List<ChannelCard> cardList = arguments.getParcelableArrayList("devicelist");
                        if (cardList != null) {
                            List<Channel> channelList = DeviceManager.getChannelListFromChannelCardList(cardList, false);
                            SearchParam searchParam = (SearchParam) arguments.getSerializable("searchParam");
                            for (int j = 0; j < channelList.size(); j++) {
                                if (j == 0) {
                                    getVideoPlayer().getChannelMap().clear();
                                }
                                Channel di = channelList.get(j);
                                if (di != null) {
                                    di.setStop(false);
                                    getVideoPlayer().getChannelMap().put(j, di);
                                }
                                getP().updatePlayWindowByState(j, 2);
                                searchStartTime = searchParam.getStartTime();
                                searchEndTime = searchParam.getEndTime();
                                recordType = searchParam.getRecordType();
                                getP().searchVideoFileList(j, di, searchParam);
                            }
                        }
                    }
                    if (arguments != null) {
                        arguments.clear();
                    }
                } else {
                    receiveAlarmInfos();
                }
                // Refreshes each channel from server data and replays players whose channel was
                // stopped by onPause or stopAll.
                for (int currentIndex : getVideoPlayer().getChannelMap().keySet()) {
                    Channel di = getVideoPlayer().getChannelMap().get(currentIndex);
                    updateChannelServerInfo(di);
                    if (!getP().isPictureMode()) {
                        QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(currentIndex);
                        if (qvPc != null && di != null && di.isStop()) {
                            di.setStop(false);
                            rePlay(qvPc, currentIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener is removed while a button is checked from code. Otherwise the check would run
     * the mode switch and stop playback.
     */
    private void refreshTopNavigationBar(boolean isPicMode) {
        rgNavigation.setOnCheckedChangeListener(null);
        if (isPicMode) {
            rbPhoto.setChecked(true);
        } else {
            rbRecord.setChecked(true);
        }
        rgNavigation.setOnCheckedChangeListener(navigationChangeListener);
    }

    /**
     * Opens playback for an alarm message passed in the arguments: every listed channel is
     * searched in its own window from one minute before the alarm to one day after that start. An
     * empty alarm time returns before the arguments are cleared.
     */
    private void receiveAlarmInfos() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            List<ChannelCard> cardList = arguments.getParcelableArrayList("devicelist");
            if (cardList != null) {
                List<Channel> channelList = DeviceManager.getChannelListFromChannelCardList(cardList, false);
                MessageInfo messageInfo = (MessageInfo) arguments.getSerializable("messageInfo");
                String alarmTime = arguments.getString("alarmTime");
                if (TextUtils.isEmpty(alarmTime)) return;
                for (int j = 0; j < channelList.size(); j++) {
                    if (j == 0) {
                        getVideoPlayer().getChannelMap().clear();
                    }
                    Channel di = channelList.get(j);
                    if (di != null) {
                        di.setStop(false);
                        getVideoPlayer().getChannelMap().put(j, di);
                    }
                    getP().updatePlayWindowByState(j, 2);
                    // For an alarm at 12:00:00 the start is 11:59:00. The end is the same clock
                    // time one calendar day later. Calendar rolls the date over, so the 31st of a
                    // month becomes the 1st of the next.
                    long time = QvTimeUtils.string2Milliseconds(alarmTime) - 60 * 1000;
                    Date startTime = new Date(time);
                    searchStartTime = QvTimeUtils.date2String(startTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startTime);
                    int date = calendar.get(Calendar.DATE);
                    calendar.set(Calendar.DATE, date + 1);
                    Date endTime = calendar.getTime();
                    searchEndTime = QvTimeUtils.date2String(endTime);
                    recordType = 255;
                    // Selects window 0 on every pass, so the bar and icons show the first window.
                    itemClick(0, 0, 0);
                    SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime);
                    getVideoPlayer().getSearchParamList().put(j, searchParam);
                    showSearchParamView(getVideoPlayer().getSearchParamList().get(j));
                    getP().searchVideoFileList(j, di, searchParam);
                }
            }
        }
        if (arguments != null) {
            arguments.clear();
        }
    }

    /**
     * Copies fresh server parameters into a local channel. When the server has no such channel
     * number and the channel type is 4, the whole device info is copied instead.
     */
    private void updateChannelServerInfo(Channel channel) {
        if (channel != null && !TextUtils.isEmpty(channel.getCid())) {
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device != null) {
                Channel serverChannel = DeviceManager.getChannel(device.getCid(), channel.getChannelNo());
                if (serverChannel != null) {
                    channel.refreshServerParamInfo(serverChannel);
                } else if (channel.getChanType() == 4) {
                    channel.setDeviceInfo(device);
                }
            }
        }
    }

    /**
     * 由QvPlayerCore连接进行回放
     */
    private void rePlay(QvPlayerCore qvPc, int globalPos) {
        // A player in state 6 is left alone. State 2 is resumed. Any other state with a cid
        // reconnects on a new Handler, if the window has a Video, and flags it to seek back to its
        // start. A player without a cid gets a new search from the current fields. With no player
        // at all the window is shown as stopped.
        if (qvPc != null && !isEmpty(qvPc.getCid())) {
            if (qvPc.getPlayerState() == 6) {
                return;
            } else if (qvPc.getPlayerState() == 2) {
                qvPc.resumePlaybackVideo();
                operationListener.operatePauseOrResume(false);
            } else {
                Video video = getVideoPlayer().getVideoArray().get(globalPos);
                if (video != null) {
                    getP().reConnectThread(globalPos, new Handler(), qvPc, getVideoPlayer().getChannelMap().get(globalPos));
                    video.setNeedSeekToStart(true);
                }
            }
        } else if (qvPc != null) {
            Channel di = getVideoPlayer().getChannelMap().get(globalPos);
            SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime);
            getP().searchVideoFileList(globalPos, di, searchParam);
        } else {
            getP().dealStopState(globalPos);
            showPlayWindowStateBar(globalPos, -1, 5);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
        mHandler.removeCallbacksAndMessages(null);
        if (isSelectingDev) {
            isSelectingDev = false;
        } else {
            timeScaleShaft.isPicMode = false;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!getP().isPictureMode()) {
            timeScaleShaft.setTimeShaftData(null);
        }
        if (!getP().isPictureMode()) {
            for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                int key = getVideoPlayer().getVideoArray().keyAt(i);
                Video video = getVideoPlayer().getVideoArray().get(key);
                if (video != null) {
                    video.setNeedSeekToStart(true);
                    video.setNeedSendSeekCmd(true);
                    video.setSeekCalendar(video.getCurrentPlayCalendar());
                }
            }
        } else {
            getP().disposeAllDownloadPicRunnables();
            for (int i : getVideoPlayer().getChannelMap().keySet()) {
                getPicturePlayer().setIsManualSinglePlay(i, false);
                getPicturePlayer().setPicIsPause(i, true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            showOrHideAllSvPlayView(false);
            onPause();
            stopAllPc();
            if (!AppVariate.isPlaybackJumpPreview) {
                getVideoPlayer().getChannelMap().clear();
            }
            timeScaleShaft.setTimeShaftData(null);
            getPlayWindow().clearAllLayout();
            stopAll(true, true);
            for (int i = 0; i < 4; i++) {
                getP().updatePlayWindowByState(i, 5);
            }
        } else {
            // Showing again in picture mode discards the old picture state and resets the windows
            // to state 0 after 300 ms, then runs onResume by hand.
            if (getP().isPictureMode()) {
                stopAll(false, true);
                mHandler.postDelayed(() -> {
                    for (int i = 0; i < 4; i++) {
                        getP().updatePlayWindowByState(i, 0);
                    }
                }, 300);
            }
            onResume();
        }
    }

    /**
     * Shows the end-record message only when stopping the players reports true.
     */
    private void stopAllPc() {
        if (getVideoPlayer().stopAllPc()) {
            showMessage(R.string.end_record);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        showOrHideAllSvPlayView(false);
        stopAll(true, true);
        timeScaleShaft.isPicMode = false;
    }

    /**
     * The stop flag on a channel marks that it was stopped on purpose. startPlaySingle stops such
     * a player instead of reconnecting it, and onResume replays it.
     */
    void setDeviceStop(int globalPos, final boolean flag) {
        Channel devInfo = getVideoPlayer().getChannelMap().get(globalPos);
        if (devInfo != null) {
            devInfo.setStop(flag);
        }
    }

    /**
     * Stops every window. needPlay true keeps channels and picture params for a later replay,
     * while stopAll true also marks each channel as stopped. Video mode finishes asynchronously
     * through message 291.
     */
    public void stopAll(boolean needPlay, final boolean stopAll) {
        getPlayWindow().setAllStop(true);
        if (getP().isPictureMode()) {
            operationListener.operateCloudMode(false);
            getP().disposeAllDownloadPicRunnables();
            // Without replay, picture mode drops all picture params and channels and blanks the
            // four images.
            if (!needPlay) {
                getPicturePlayer().clearAllParamValue();
                getVideoPlayer().getChannelMap().clear();
                for (int i = 0; i < 4; i++) {
                    getPlayWindow().cleanIvPlayView(i);
                    getP().updatePlayWindowByState(i, 5);
                }
            }
        } else {
            // Search and speed state are cleared before the early return, so they are reset even
            // when no channel is loaded.
            getVideoPlayer().isSearchingArray.clear();
            getVideoPlayer().searchResultFlagArray.clear();
            getVideoPlayer().getSpeedCtrlArray().clear();
            showSpeedCtrlSwitchView(SpeedCtrl.DEFAULT_VALUE);
            if (getPlayWindow().isDigitalZoomMode()) {
                operationListener.operateCloudMode(false);
            }
            // With no channels the method returns here, which also skips the screen-flag,
            // pause-icon and shaft resets at the end.
            if (getVideoPlayer().getQvPcMap() == null || getVideoPlayer().getChannelMap().size() == 0) {
                return;
            }
            // The grid counts as not loaded until the next onCompleteLoadPagedGrid, so a 564 poll
            // cannot start playback in between.
            getPlayWindow().isCompleted = false;
            operationListener.operateSound(false);
            operationListener.enableForwardSpeed(true);
            operationListener.enableRewindSpeed(true);
            Set<Integer> currentIndexSet = getVideoPlayer().getChannelMap().keySet();
            for (final Integer currentIndex : currentIndexSet) {
                if (stopAll) {
                    setDeviceStop(currentIndex, true);
                }
            }
            stopAllPc();
            Message m = Message.obtain();
            Bundle b = new Bundle();
            b.putBoolean("needReplay", needPlay);
            b.putBoolean("stopAll", stopAll);
            m.setData(b);
            m.what = 291;
            mHandler.sendMessage(m);
        }
        // The shared tail runs for picture mode and for video mode with channels.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        operationListener.operatePauseOrResume(false);
        if (!needPlay) {
            timeScaleShaft.setTimeShaftData(null);
        }
    }

    @Override
    public void onDestroyView() {
        isRun = false;
        stopAllPc();
        // Cloud mode is set according to whether the play mode is 1 before the layouts are
        // cleared.
        operationListener.operateCloudMode(getPlayWindow().getPlayMode() == 1);
        getPlayWindow().clearAllLayout();
        super.onDestroyView();
    }

    @Override
    public void onStartLoadPagedGrid(int currentScreenIndex) {
        if (!getP().isPictureMode()) {
            preparePcList(currentScreenIndex, true);
        }
        mHandler.sendEmptyMessage(564);
    }

    @Override
    public void onCompleteLoadPagedGrid(boolean isRePlay) {
        this.isPlay = isRePlay;
        getPlayWindow().isCompleted = true;
        if (!getP().isPictureMode()) {
            for (int position : getVideoPlayer().getQvPcMap().keySet()) {
                setPlayViewLayout(position);
            }
        } else {
            for (int i = 0; i < getPicturePlayer().getPicIsPlaybackingArray().size(); i++) {
                setPlayViewLayout(getPicturePlayer().getPicIsPlaybackingArray().keyAt(i));
            }
        }
    }

    /**
     * Starts one position and then sets the choice mode back to multiple, so the next
     * preparePcList fills every window again.
     */
    private void startPlay(int globalPos) {
        startPlaySingle(false, false, globalPos);
        getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * Starts every position that has a player. Only positions on the current page pass the check
     * in startPlaySingle.
     */
    private void startPlay() {
        Set<Integer> keySet = getVideoPlayer().getQvPcMap().keySet();
        for (int key : keySet) {
            startPlaySingle(false, false, key);
        }
        getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * Starts or stops one window's player depending on its channel and current state. The first
     * two flags do not change the outcome.
     */
    public void startPlaySingle(boolean isFromPth, boolean isHandleOptMsg, int globalPos) {
        final Channel channel = getVideoPlayer().getChannelMap().get(globalPos);
        adjustStatusIcon(globalPos, channel);
        final QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(globalPos);
        LogUtil.i("play position=" + globalPos);
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        // A window plays only if it has a Video and a player and lies below windowNum × (page +
        // 1). For example, four windows on page 0 allow positions 0 to 3, and one window on page 2
        // allows positions below 3.
        if (video != null && qvPc != null && globalPos < getPlayWindow().getWindowNum() * (getPlayWindow().getCurrentPage() + 1)) {
            // A channel stopped on purpose, or a player that already has a cid, is only touched
            // when it is in neither state 4 nor state 6: a stopped channel has its player stopped
            // and the rest reconnect. A fresh player without a cid always reconnects.
            if ((channel != null && channel.isStop()) || !TextUtils.isEmpty(qvPc.getCid())) {
                LogUtil.i("playing play position");
                if (qvPc.getPlayerState() != 4 && qvPc.getPlayerState() != 6) {
                    if (channel != null && channel.isStop()) {
                        getP().stopPlayerCore(qvPc);
                    } else if (!TextUtils.isEmpty(qvPc.getCid())) {
                        getP().reConnectThread(globalPos, mHandler, qvPc, channel);
                    }
                }
            } else {
                LogUtil.i("no play play position");
                getP().reConnectThread(globalPos, mHandler, qvPc, channel);
            }
        }
    }

    /**
     * Syncs the sound, pause and close/play icons to a window, but only when that window is the
     * selected one. In single-window layout that is the last global position, otherwise the
     * current index. A null channel resets pause and sound wherever the window is.
     */
    public void adjustStatusIcon(int globalPos, Channel devInfo) {
        boolean isMaxCurrPage = getPlayWindow().getWindowNum() == 1 ? globalPos == getPlayWindow().getLastGlobalPos() : globalPos == getPlayWindow().getCurrentIndex();
        if (devInfo == null) {
            operationListener.operatePauseOrResume(false);
            operationListener.operateSound(false);
            return;
        }
        if (isMaxCurrPage) {
            setCurrentPc(getVideoPlayer().getQvPcMap().get(globalPos));
            if (getCurrentPc() == null || !getCurrentPc().isListening()) {
                operationListener.operateSound(false);
            } else {
                LogUtil.e("isStop=" + devInfo.isStop());
            }
            // In picture mode a player that is not pausing leaves the pause icon unchanged. In
            // video mode it sets the play icon.
            if (getCurrentPc() == null || (!getCurrentPc().isPausing() && !getP().isPictureMode())) {
                operationListener.operatePauseOrResume(false);
            } else {
                if (getCurrentPc().isPausing()) {
                    operationListener.operatePauseOrResume(true);
                }
            }
            // The close/play icon shows play-on unless a player exists and the channel was
            // stopped.
            if (getCurrentPc() == null || !devInfo.isStop()) {
                operationListener.operateCloseOrPlay(true);
            } else {
                operationListener.operateCloseOrPlay(false);
            }
        }
    }

    /**
     * Registers, for each window on the current page, the cell container whose first child is an
     * ImageView.
     */
    private void initWindowLayout() {
        int windowNum = getPlayWindow().getWindowNum();
        for (int i = 0; i < windowNum; i++) {
            if (mPagedDragDropGrid.getChildAtPos(i) instanceof ViewGroup) {
                ViewGroup pageCell = (ViewGroup) mPagedDragDropGrid.getChildAtPos(i);
                RelativeLayout item = (RelativeLayout) pageCell.getChildAt(0);
                if (item.getChildAt(0) instanceof ImageView) {
                    getPlayWindow().getPlayContainerArray().put(i, item);
                }
            }
        }
    }

    @Override
    public void onWindowNumChange(int oldWindowNum, int windowNum, int globalPos,
                                  boolean isChangeSettings, boolean isNotifyAdapter, int dataChangeType) {
        if (isChangeSettings || (mPlayAdapter != null && oldWindowNum != windowNum)) {
            getPlayWindow().getLastStateDesList().clear();
            int lastGlobalPos = getPlayWindow().getLastGlobalPos();
            // Entering single-window layout stores the selected position and old count and sets
            // index 0. It also makes every other video seek back to its current time when it plays
            // again. dataChangeType is forced to 4 for this change.
            if (windowNum == 1) {
                if (oldWindowNum != windowNum) {
                    getPlayWindow().setLastGlobalPos(globalPos);
                    getPlayWindow().setLastWindowNum(oldWindowNum);
                    getPlayWindow().setCurrentIndex(0);
                    for (int index = 0; index < getVideoPlayer().getVideoArray().size(); index++) {
                        int key = getVideoPlayer().getVideoArray().keyAt(index);
                        Video video = getVideoPlayer().getVideoArray().get(key);
                        if (key != globalPos && video != null) {
                            video.setNeedSeekToStart(true);
                            video.setNeedSendSeekCmd(true);
                            video.setSeekCalendar(video.getCurrentPlayCalendar());
                        }
                    }
                    dataChangeType = 4;
                }
                // With one window per page the page number equals the global position, so the
                // stored position is used as the page.
                getPlayWindow().setCurrentPage(getPlayWindow().getLastGlobalPos());
                mPagedDragDropGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectWindowBgColor(lastGlobalPos, globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }
            // For a change between two multi-window counts, page and index come from the position.
            // For example, position 6 with four windows gives page 1, index 2. A position without
            // a connected player whose index no longer fits falls back to page 0, index 0.
            if ((oldWindowNum != 1 && windowNum != 1) && oldWindowNum != windowNum) {
                QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(globalPos);
                if (qvPc != null && !TextUtils.isEmpty(qvPc.getCid())) {
                    getPlayWindow().setCurrentIndex(globalPos % windowNum);
                    getPlayWindow().setCurrentPage(globalPos / windowNum);
                } else {
                    if (getPlayWindow().getCurrentIndex() >= windowNum) {
                        getPlayWindow().setCurrentIndex(0);
                        getPlayWindow().setCurrentPage(0);
                    } else {
                        getPlayWindow().setCurrentIndex(globalPos % windowNum);
                        getPlayWindow().setCurrentPage(globalPos / windowNum);
                    }
                }
                mPagedDragDropGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectWindowBgColor(lastGlobalPos, globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }
            // Leaving single-window layout returns to the cell of the remembered position and then
            // clears it to -1.
            if (oldWindowNum == 1 && windowNum != 1) {
                getPlayWindow().setCurrentIndex(getPlayWindow().getLastGlobalPos() % windowNum);
                getPlayWindow().setCurrentPage(getPlayWindow().getLastGlobalPos() / windowNum);
                mPagedDragDropGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectWindowBgColor(lastGlobalPos, globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
                getPlayWindow().setLastGlobalPos(-1);
            }
            LogUtil.i("onnumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage=" + getPlayWindow().getCurrentPage() + "position=" + globalPos);
            updatePlayAdapterParam(isNotifyAdapter, dataChangeType);
        }
        if (mPagedDragDropGrid == null) {
            return;
        }
        // In play mode 2 a four-window grid is simply notified, while single-window layout also
        // drops the zoom attacher. Play mode 0 rebuilds the grid and attaches pinch zoom to the
        // image at globalPos.
        if (getPlayWindow().getPlayMode() == 2) {
            if (windowNum == 4) {
                mPagedDragDropGrid.notifyDataSetChanged();
            } else if (windowNum == 1) {
                if (mZoomAttacher != null) {
                    mZoomAttacher.cleanup();
                    mZoomAttacher = null;
                }
                mPagedDragDropGrid.notifyDataSetChanged(true);
            }
        } else if (getPlayWindow().getPlayMode() == 0) {
            mPagedDragDropGrid.notifyDataSetChanged(true);
            RelativeLayout pa = (RelativeLayout) mPagedDragDropGrid.getChildAtPos(globalPos);
            ImageView ivPlayView = getPlayWindow().getIvPlayView(globalPos);
            if (ivPlayView != null) {
                mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                mZoomAttacher.setPlaybackFragmentQv(this);
            }
        }
    }

    /**
     * Makes sure players exist before a page loads. Multiple mode walks positions 0 to 3: existing
     * players are paused or resumed, and a missing one is created where a channel exists. Single
     * mode only creates the selected window's player.
     */
    private void preparePcList(int globalPos, boolean isPage) {
        getPlayWindow().setChangeWindow(true);
        int windowNum = getPlayWindow().getWindowNum();
        if (getP().getDevChoiceMode() == ChoiceMode.MULTIPLE) {
            Integer[] keyArr = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
            getVideoPlayer().getQvPcMap().keySet().toArray(keyArr);
            Arrays.sort(keyArr);
            for (int i = 0; i < 4; i++) { // 最大窗口数
                int temp = -1;
                if (Utils.isContains(keyArr, i)) {
                    temp = i;
                }
                if (temp >= 0) {
                    int currentPage = getPlayWindow().getCurrentPage();
                    pauseOrResumePlayersInBothSides(temp, getVideoPlayer().getQvPcMap(), currentPage, windowNum);
                } else {
                    if (getVideoPlayer().getChannelMap().get(i) != null && getVideoPlayer().getChannelMap().get(i) instanceof Channel) {
                        getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                    }
                }
            }
        } else if (getP().getDevChoiceMode() == ChoiceMode.SINGLE) {
            // In single-window layout the selected window is the remembered global position.
            // Otherwise it is index + page × windowNum, for example 1 + 1 × 4 = 5.
            int index;
            if (windowNum == 1) {
                index = getPlayWindow().getLastGlobalPos();
            } else {
                index = getPlayWindow().getCurrentIndex() + getPlayWindow().getCurrentPage() * windowNum;
            }
            if (getVideoPlayer().getChannelMap().get(index) != null && getVideoPlayer().getQvPcMap().get(index) == null) {
                getVideoPlayer().getQvPcMap().put(index, new QvPlayerCore());
            }
        }
        LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * Prepares one position for playWithNoWindowChange. It clears the channel's stop flag and
     * creates its player when missing, and does nothing without a channel.
     */
    private void preparePcList(int globalPos) {
        getPlayWindow().setChangeWindow(true);
        int windowNum = getPlayWindow().getWindowNum();
        Channel devInfo = getVideoPlayer().getChannelMap().get(globalPos);
        if (devInfo != null) {
            devInfo.setStop(false);
            QvPlayerCore qvPc = getVideoPlayer().getQvPc(globalPos);
            if (qvPc == null) {
                getVideoPlayer().setQvPc(globalPos, new QvPlayerCore());
            }
        }
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * In single-window layout the page equals the position, so every player off the current page
     * is paused. For example, on page 2 the players at 0, 1 and 3 pause. With more windows every
     * player is resumed.
     */
    private void pauseOrResumePlayersInBothSides(int temp, ConcurrentHashMap<Integer, QvPlayerCore> qvPcMap, int currentPage, int windowNum) {
        QvPlayerCore playCore = qvPcMap.get(temp);
        if (windowNum == 1) {
            if (temp != currentPage) {
                if (playCore != null) {
                    playCore.pausePlaybackVideo();
                }
            }
        } else {
            if (playCore != null) {
                playCore.resumePlaybackVideo();
            }
        }
    }

    @Override
    public ImageView createPlayWindowIvPlayView(boolean isNormal) {
        ImageView iv = new ImageView(getActivity());

        if (isNormal) {
            mZoomAttacher = new PhotoViewAttacher(iv);
            mZoomAttacher.setPlaybackFragmentQv(this);
        }
        return iv;
    }

    @Override
    public void showPlayWindowPicture(int globalPos, int count, String fileName) {
        if (getP().getIsChangeScreen()) {
            getP().setIsChangeScreen(false);
            getPlayWindow().refreshPlayContainerArray();
        }
        ImageView iv = getPlayWindow().getIvPlayView(globalPos);
        if (iv == null) {
            LogUtil.e("ivPlayView 控件初始化异常");
            return;
        }
        File file = new File(fileName);
        if (file.exists() && file.length() > 0) {
            ViewGroup.LayoutParams layoutParams = getPlayWindow().getPlayContainer(globalPos).getLayoutParams();
            Bitmap bitmap = QvImageUtils.getBitmap(file, layoutParams.width, layoutParams.height);
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageResource(R.drawable.pic_load_fail);
        }
    }

    @Override
    public ImageView setPlayViewLayout(int position) {
        return PlayWindowHelper.setIvPlayView(position, getPlayWindow());
    }

    @Override
    public void showPlayModeSwitchView(int globalPos, int mode) {
        switch (mode) {
            case 2:
                unbindAllDigitalZoomView();
                break;
            case 0:
                int zoomPosition = getPlayWindow().getZoomPosition();
                showZoomSwitchView(zoomPosition, true);
                break;
        }
    }

    @Override
    public void showZoomSwitchView(int globalPos, boolean isZoomEnabled) {
        MyGLSurfaceView glSurfaceView = PlayWindowHelper.getSvPlayView(globalPos, getPlayWindow());
        if (glSurfaceView == null) return;
        glSurfaceView.setZoomEnabled(isZoomEnabled);
        glSurfaceView.setTouchAble(isZoomEnabled);
    }

    /**
     * Shows a picture from the local cache when it was already downloaded and is non-empty.
     * Otherwise it shows the spinner and asks the presenter to download and play from that index.
     */
    private void getPicture(Channel channel, int globalPos, int position, boolean isChange) {
        QvMediaFile fileTime = getPicturePlayer().getPictures(globalPos).getQvData().getFileList().get(position);
        Calendar fileStartTime = fileTime.getStartTime().toCalendar();
        final String picPath = AppVariate.getDownloadPicPath(channel.getCid()) + fileTime.getSaveFileName();
        File file = new File(picPath);
        if (file.exists() && file.length() > 0) {
            getP().updatePlaybackPicture(globalPos, position, picPath, fileStartTime);
        } else {
            showProgressBar();
            getP().playbackPicture(globalPos,
                    getVideoPlayer().getChannelMap().get(globalPos),
                    getVideoPlayer().getSearchParamList().get(globalPos),
                    false, position, true);
        }
    }

    /**
     * Decodes a downloaded JPEG in two passes: the first reads only the size, the second decodes
     * at the computed sample size. In zoom mode the windows that are not selected decode 16 times
     * coarser, so a factor of 4 becomes 64.
     */
    private void showPicture(final int globalPos, String fileName, int currentIndex) {
        if (getP().getIsChangeScreen()) {
            getP().setIsChangeScreen(false);
            refreshRlList();
        }
        showPlayWindowProgressBarView(globalPos, false);
        showPlayWindowAddBtnView(globalPos, false);
        showPlayWindowProgressBarView(globalPos, false);
        final String picPath = Constants.downloadDir + fileName + ".jpeg";
        File file = new File(picPath);
        if (file.exists()) {
            ImageView iv = imgViewList.get(globalPos);
            ViewGroup.LayoutParams layoutParams1 = iv.getLayoutParams();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, options);
            if ((getPlayWindow().isDigitalZoomMode() || PlaybackBottomMenuPanel.mIsPicZoomMode)
                    && getPlayWindow().getCurrentPosition() != globalPos) {
                options.inSampleSize = 16 * calculateInSampleSize(options, layoutParams1.width, layoutParams1.height);
            } else {
                options.inSampleSize = calculateInSampleSize(options, layoutParams1.width, layoutParams1.height);
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
            iv.setImageBitmap(bitmap);
        } else {
            showDownFailImage(globalPos, currentIndex);
        }
    }

    /**
     * Finds how many times to shrink an image on decode. It takes the smaller of the rounded
     * height and width ratios, so the decoded image still covers the request. For example,
     * 1000×500 for 300×300 gives ratios 2 and 3, so 2. An image that already fits gives 1. On API
     * 16 and lower the result is doubled.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        if (Build.VERSION.SDK_INT <= 16) {
            inSampleSize = 2 * inSampleSize;
        }
        return inSampleSize;
    }

    private void removeAllSvPlayView() {
    }

    /**
     * Detaches a window's GL view from its container and stores that container again as the
     * window's play container.
     */
    private void removeSvPlayView(int globalPos) {
        MyGLSurfaceView glSurfaceView = PlayWindowHelper.getSvPlayView(globalPos, getPlayWindow());
        if (glSurfaceView == null) return;
        RelativeLayout parent = (RelativeLayout) glSurfaceView.getParent();
        if (parent != null) {
            parent.removeView(glSurfaceView);
            getPlayWindow().getPlayContainerArray().put(globalPos, parent);
        }
    }

    /**
     * Shows the load-failure image but still moves the window's current index, so the sequence
     * goes on past the failed picture. The state bar then says paused or playing.
     */
    private void showDownFailImage(int globalPos, int index) {
        ImageView iv = imgViewList.get(globalPos);
        iv.setImageResource(R.drawable.pic_load_fail);
        RelativeLayout item = getPlayWindow().getPlayContainerArray().get(globalPos);
        getPicturePlayer().setCurrShowPicIndex(globalPos, index);
        if (isAdded()) {
            if (getPicturePlayer().getPicIsPause(globalPos)) {
                showPlayWindowStateBar(globalPos, R.string.pause, 6);
            } else {
                showPlayWindowStateBar(globalPos, R.string.playing, 4);
            }
        }
    }

    /**
     * Rebuilds the container and image caches for positions 0 to 3 from the grid's current
     * children. Swaps, screen changes and mode changes replace those views, so stale entries would
     * draw into detached views.
     */
    public void refreshRlList() {
        ImageView iv;
        for (int i = 0; i < 4; i++) {
            //下层可能是空的,不进行处理
            if (PlayWindowHelper.getPlayContainer(i, getPlayWindow()) != null) {
                ViewGroup pageCell = (ViewGroup) mPagedDragDropGrid.getChildAtPos(i);
                RelativeLayout item = (RelativeLayout) pageCell.getChildAt(0);
                iv = item.findViewById(R.id.preview_image_id);
                if (iv != null) {
                    imgViewList.put(i, iv);
                }
                getPlayWindow().getPlayContainerArray().put(i, item);
            }
        }
    }

    @Deprecated
    private boolean isRetrying(int globalPos) {
        int count = getVideoPlayer().getReconnectList().get(globalPos, -1);
        if (count >= 0 && count < 10) {
            return true;
        }
        return false;
    }

    @Override
    public void selectSingleDevice(int globalPos) {
        int currentPage = getPlayWindow().getCurrentPage();
        int position = getPlayWindow().getIndex(globalPos);
        getPlayWindow().setCurrentIndex(position);
        itemClick(currentPage, position, globalPos);
        List<ChannelCard> list = new ArrayList<>(1);
        Channel channel = getVideoPlayer().getChannel(globalPos);
        if (channel != null) {
            list.add(new ChannelCard(channel));
        }
        selectDevice(ChoiceMode.SINGLE, list);
    }

    /**
     * Removes a cell's refresh icon, if there is one, and reports whether it was found.
     */
    public boolean hideRefreshButton(RelativeLayout item) {
        if (item == null) {
            return false;
        }
        ImageView iv = (ImageView) item.findViewById(R.id.refreshid);
        if (iv != null) {
            iv.setVisibility(View.GONE);
            item.removeView(iv);
            return true;
        }
        return false;
    }

    /**
     * Any failure to find the cell, such as a wrong cast or a missing child, is printed and turned
     * into a null result.
     */
    public RelativeLayout getPlayItemViewGroup(int globalPos) {
        RelativeLayout item = null;
        try {
            RelativeLayout pageCell = (RelativeLayout) mPagedDragDropGrid.getChildAtPos(globalPos);
            item = (RelativeLayout) pageCell.findViewById(R.id.rl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public void changeWindowNum(final int num) {
        final int currentPage = getPlayWindow().getCurrentPage();
        int currentPosition = getPlayWindow().getCurrentPosition();
        LogUtil.i("changeWindowNum page = " + currentPage + ";globalPos = " + currentPosition);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayWindow().setWindowNum(num, getPlayWindow().getCurrentPosition(), false, true, -1);
            }
        }, 300);
        if (getP().isPictureMode() && num == 4) {
            refreshRlList();
            for (int i = 0; i < 4; i++) {
                RelativeLayout item = getPlayWindow().getPlayContainerArray().get(i);
                if (getPicturePlayer().getPicIsPlaybacking(i)) {
                    if (!getPicturePlayer().getPicIsPause(i)) {
                        showPlayWindowStateBar(i, R.string.playing, 4);
                        operationListener.operatePauseOrResume(false);
                    } else {
                        showPlayWindowStateBar(i, R.string.pause, 6);
                        operationListener.operatePauseOrResume(true);
                    }
                } else {
                    getP().dealStopState(i);
                }
            }
        }
    }

    /**
     * Toggles pause for the selected window. In video mode only players in state 4 or 6 toggle,
     * and pausing also ends an active recording. In picture mode pausing cancels pending
     * downloads, and resuming cancels them too before restarting from the current picture index.
     */
    public void pauseOrResumePlay(boolean isManual) {
        final int currentPosition = getPlayWindow().getCurrentPosition();
        if (!getP().isPictureMode()) {
            if (getCurrentPc() == null) {
                return;
            }
            if (getCurrentPc().getPlayerState() == 4
                    || getCurrentPc().getPlayerState() == 6) {
                if (getCurrentPc().isPausing()) {
                    getCurrentPc().resumePlaybackVideo();
                    operationListener.operatePauseOrResume(false);
                } else {
                    getCurrentPc().pausePlaybackVideo();
                    if (getCurrentPc().isRecording()) {
                        getP().recordSwitch();
                    }
                    operationListener.operatePauseOrResume(true);
                }
            }
        } else {
            if (getPicturePlayer().getPicIsPlaybacking(currentPosition)) {
                if (!getPicturePlayer().getPicIsPause(currentPosition)) {
                    getPicturePlayer().setPicIsPause(currentPosition, true);
                    getP().disposeDownloadPicRunnableList(currentPosition);
                    operationListener.operatePauseOrResume(true);
                    showPlayWindowStateBar(currentPosition, R.string.pause, 6);
                } else {
                    getPicturePlayer().setPicIsPause(currentPosition, false);
                    getPicturePlayer().setIsManualSinglePlay(currentPosition, false);
                    getP().disposeDownloadPicRunnableList(currentPosition);
                    operationListener.operatePauseOrResume(false);
                    showPlayWindowProgressBarView(currentPosition, true);
                    getP().playbackPicture(currentPosition,
                            getVideoPlayer().getChannelMap().get(currentPosition),
                            getVideoPlayer().getSearchParamList().get(currentPosition),
                            false,
                            getPicturePlayer().getCurrShowPicIndex(currentPosition),
                            false);
                }
            }
        }
    }

    /**
     * Steps one picture back in the selected window and marks it as manual single play. A running
     * sequence is paused first. At index 0 only a toast appears, and nothing happens when picture
     * playback is not active.
     */
    public void playPrevPic() {
        final int globalPos = getPlayWindow().getCurrentPosition();
        int currentIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
        Channel devInfo = getVideoPlayer().getChannelMap().get(globalPos);
        getPicturePlayer().setIsManualSinglePlay(globalPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
            if (!getPicturePlayer().getPicIsPause(globalPos)) {
                pauseOrResumePlay(true);
                if (currentIndex > 0) {
                    getPicturePlayer().setCurrShowPicIndex(globalPos, --currentIndex);
                    getPicture(devInfo, globalPos, currentIndex, true);
                } else {
                    toast("It's already the first picture");
                }
            } else {
                if (currentIndex > 0) {
                    getPicturePlayer().setCurrShowPicIndex(globalPos, --currentIndex);
                    getPicture(devInfo, globalPos, currentIndex, true);
                } else {
                    toast("It's already the first picture");
                }
            }
        }
    }

    /**
     * 手动向后播放
     */
    public void playNextPic() {
        // Steps one picture forward in the same way. With 10 pictures, index 8 moves to 9, while
        // at index 9 only the "last picture" toast appears.
        int globalPos = getPlayWindow().getCurrentPosition();
        int currentIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
        Channel devInfo = getVideoPlayer().getChannelMap().get(globalPos);
        getPicturePlayer().setIsManualSinglePlay(globalPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
            if (!getPicturePlayer().getPicIsPause(globalPos)) {
                pauseOrResumePlay(true);
                if (currentIndex < getPicturePlayer().getPicCount(globalPos) - 1) {
                    getPicturePlayer().setCurrShowPicIndex(globalPos, ++currentIndex);
                    getPicture(devInfo, globalPos, currentIndex, true);
                } else {
                    toast("It's already the last picture");
                }
            } else {
                if (currentIndex < getPicturePlayer().getPicCount(globalPos) - 1) {
                    getPicturePlayer().setCurrShowPicIndex(globalPos, ++currentIndex);
                    getPicture(devInfo, globalPos, currentIndex, true);
                } else {
                    toast("It's already the last picture");
                }
            }
        }
    }

    /**
     * The listener receives all bottom-menu icon updates. Most methods here call it without a null
     * check, so it must be set before the views are used.
     */
    public void setOperationListener(SimpleOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Copies a parsed search date into the given Date_Time. The month is Calendar's zero-based
     * value, and the fields are narrowed to short and byte.
     */
    public void strToDate(Date_Time date_time, Calendar calendar, String searchDate) {
        java.util.Date date = Utils.strToDate(searchDate);
        calendar.setTime(date);
        date_time.year = (short) calendar.get(Calendar.YEAR);
        date_time.month = (short) calendar.get(Calendar.MONTH);
        date_time.day = (byte) calendar.get(Calendar.DATE);
        date_time.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        date_time.minute = (byte) calendar.get(Calendar.MINUTE);
    }

    /**
     * Minute-precision search date from the selection result. searchStartTime is built from it
     * with seconds appended.
     */
    String mSearchDate = "";
    String searchStartTime = "";
    String searchEndTime = "";
    /**
     * Tells the next onResume that it follows an activity result and must restart the selected
     * windows.
     */
    private boolean mIsActivityResult = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIsActivityResult = true;
        operationListener.operatePauseOrResume(false);
        if (resultCode == 203) {
            mHandler.sendEmptyMessage(564);
            return;
        }
        if (requestCode == 100 && data != null) {
            mSearchDate = data.getStringExtra("searchDate");
            searchEndTime = data.getStringExtra("endTime");
            searchStartTime = mSearchDate + ":00"; //搜索视频文件需要携带秒
            recordType = data.getIntExtra("fileType", 255);
            List<ChannelCard> channelCardList = data.getParcelableArrayListExtra("selectedDevices");
            List<Channel> channelList = DeviceManager.getChannelListFromChannelCardList(channelCardList);
            if (!getP().isPictureMode()) {
                if (resultCode == 200) {
                    getVideoPlayer().searchResultFlagArray.clear();
                    getVideoPlayer().getSpeedCtrlArray().clear();
                    getPlayWindow().setAllStop(false);
                    stopAllPc();
                    getVideoPlayer().getChannelMap().clear();
                    stateArray.clear();
                    getPlayWindow().clearAllLayout();
                    // A full replacement always goes back to four windows so that every chosen
                    // channel has a place.
                    if (getPlayWindow().getWindowNum() == 1) {
                        getPlayWindow().setWindowNum(4, 0, false, true, -1);
                    }
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel di = channelList.get(i);
                        if (di != null) {
                            di.setStop(false);
                            getVideoPlayer().getChannelMap().put(i, di);
                            SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate);
                            getVideoPlayer().getSearchParamList().put(i, searchParam);
                        }
                    }
                    LogUtil.i("channel list size=" + channelList.size());
                    Set<Integer> keySet = getVideoPlayer().getChannelMap().keySet();
                    // A channel is searched only when its position is not already searching. Each
                    // search gets its own SearchParam.
                    for (int key : keySet) {
                        if (!getVideoPlayer().isSearchingArray.get(key, false)) {
                            Channel di = getVideoPlayer().getChannelMap().get(key);
                            SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate);
                            getP().searchVideoFileList(key, di, searchParam);
                        }
                    }
                    showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(0));
                } else if (resultCode == 201) {
                    getPlayWindow().setAllStop(false);
                    if (channelList.size() <= 0) {
                        return;
                    }
                    Channel di = channelList.get(0);
                    final int currentPosition = getPlayWindow().getCurrentPosition();
                    SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate);
                    getVideoPlayer().getSearchParamList().put(currentPosition, searchParam);
                    // When the chosen channel already plays in another window, it is removed there
                    // and that player and speed setting are dropped, so the channel ends up in the
                    // selected window only.
                    if (getVideoPlayer().getChannelMap().contains(di)) {
                        int index = 0;
                        for (Map.Entry<Integer, Channel> c : getVideoPlayer().getChannelMap().entrySet()) {
                            Channel d = c.getValue();
                            if (d != null && d.equals(di)) {
                                index = c.getKey();
                                break;
                            }
                        }
                        if (index != currentPosition) {
                            getVideoPlayer().getChannelMap().remove(index);
                            QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(index);
                            if (qvPc != null) {
                                QvPlayerCoreApi.stopPlayerCore(qvPc, true);
                            }
                            getVideoPlayer().removeSpeedCtrl(index);
                        }
                    }
                    getVideoPlayer().getChannelMap().put(currentPosition, di);
                    getVideoPlayer().searchResultFlagArray.delete(currentPosition);
                    QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(currentPosition);
                    if (qvPc != null) {
                        // The selected window's old player is stopped and its search-result flag
                        // deleted before the new search starts.
                        getP().stopPlayerCore(qvPc, true);
                    }
                    getP().searchVideoFileList(currentPosition, di, new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate));
                }
                operationListener.enableForwardSpeed(true);
                operationListener.enableRewindSpeed(true);
            } else {
                // Picture mode only stores channels and params here. The download and playback
                // start in onResume.
                getPicturePlayer().getIsDraggingTimeShaftArray().clear();
                getPlayWindow().clearAllLayout();
                if (resultCode == 200) {
                    for (int i = 0; i < 4; i++) {
                        initPlaybackPicParam(i);
                        getPlayWindow().cleanIvPlayView(i);
                    }
                    if (getPlayWindow().getWindowNum() == 1) {
                        getPlayWindow().setWindowNum(4, 0, false, true, -1);
                    }
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel di = channelList.get(i);
                        getVideoPlayer().getChannelMap().put(i, di);
                        searchStartTimeList.put(i, searchStartTime);
                        searchEndTimeList.put(i, searchEndTime);
                        SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate);
                        getVideoPlayer().getSearchParamList().put(i, searchParam);
                    }
                    operationListener.operatePauseOrResume(false);
                } else if (resultCode == 201) {
                    final int currentPosition = getPlayWindow().getCurrentPosition();
                    getP().disposeDownloadPicRunnableList(currentPosition);
                    initPlaybackPicParam(currentPosition);
                    getPlayWindow().cleanIvPlayView(currentPosition);
                    getP().dealStopState(currentPosition);
                    if (channelList.size() <= 0) {
                        return;
                    }
                    Channel di = channelList.get(0);
                    int globalPos = getPlayWindow().getCurrentPosition();
                    // In single-window layout the channel is stored at the remembered global
                    // position. The record type is forced to 255 for pictures.
                    if (getPlayWindow().getWindowNum() == 1) {
                        globalPos = getPlayWindow().getLastGlobalPos();
                    }
                    searchStartTimeList.put(globalPos, searchStartTime);
                    searchEndTimeList.put(globalPos, searchEndTime);
                    getVideoPlayer().getChannelMap().put(globalPos, di);
                    recordType = 255;
                    SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate);
                    getVideoPlayer().getSearchParamList().put(globalPos, searchParam);
                }
            }
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Forgets everything about one picture window: channel, picture params, search times (set to
     * null) and search params.
     */
    private void initPlaybackPicParam(int globalPos) {
        getVideoPlayer().getChannelMap().remove(globalPos);
        getPicturePlayer().initParamValue(globalPos);
        searchStartTimeList.put(globalPos, null);
        searchEndTimeList.put(globalPos, null);
        getVideoPlayer().getSearchParamList().remove(globalPos);
    }

    /**
     * Shows the spinner and hides the add button on the selected window.
     */
    private void showProgressBar() {
        showPlayWindowProgressBarView(getPlayWindow().getCurrentPosition(), true);
        showPlayWindowAddBtnView(getPlayWindow().getCurrentPosition(), false);
    }

    @Override
    public void showPlayWindowProgressBar(int globalPos) {
        showPlayWindowProgressBarView(globalPos, true);
        showPlayWindowAddBtnView(globalPos, false);
        showPlayWindowRefreshBtnView(globalPos, false);
    }

    @Override
    public void showIsPlayBacking(boolean isPlayBacking) {
        operationListener.operatePauseOrResume(!isPlayBacking);
    }

    @Override
    public void onValueChangeEnd(Calendar calendar) {
        final int globalPos = getPlayWindow().getCurrentPosition();
        final Channel channel = getVideoPlayer().getChannel(globalPos);
        if (channel == null) return;
        if (!getP().isPictureMode()) {
            final Video video = getVideoPlayer().getVideoArray().get(globalPos);
            if (video != null) {
                if (getCurrentPc() != null && getCurrentPc().isRecording()) {
                    getP().recordSwitch();
                }
                // Files are assumed sorted by time. With files 10:00–10:30 and 11:00–11:30, a drag
                // to 9:50 seeks to 10:00, 10:45 falls in the gap and goes to 11:00, 10:15 is used
                // as is, and 12:00 reaches the last file and goes to 11:30.
                List<QvMediaFile> fileList = video.getQvData().getFileList();
                Calendar lastCalendar = null;
                for (int i = 0; i < fileList.size(); i++) {
                    QvMediaFile fileTime = fileList.get(i);
                    Calendar startTime = fileTime.getStartTime().toCalendar();
                    Calendar endTime = fileTime.getEndTime().toCalendar();
                    if (i == 0 && calendar.before(startTime)) {
                        timeScaleShaft.setCalendar(startTime);
                        playAndSeek(globalPos, startTime, video);
                        break;
                    } else if (lastCalendar != null && calendar.after(lastCalendar) && calendar.before(startTime)) {
                        timeScaleShaft.setCalendar(startTime);
                        playAndSeek(globalPos, startTime, video);
                        break;
                    } else if (calendar.after(startTime) && calendar.before(endTime)) {
                        timeScaleShaft.setCalendar(calendar);
                        playAndSeek(globalPos, calendar, video);
                        break;
                    } else if (i == fileList.size() - 1) {
                        LogUtil.i("last seek到最后一点");
                        timeScaleShaft.setCalendar(endTime);
                        playAndSeek(globalPos, endTime, video);
                    }
                    lastCalendar = endTime;
                }
            }
        } else {
            // Picture dragging cancels downloads, marks the window as dragging (which hides the
            // n/count text), clears pause and manual play, and shows the spinner.
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                getP().disposeDownloadPicRunnableList(globalPos);
                getPicturePlayer().setIsDraggingTimeShaft(globalPos, true);
                getPicturePlayer().setPicIsPause(globalPos, false);
                getPicturePlayer().setIsManualSinglePlay(globalPos, false);
                operationListener.operatePauseOrResume(false);
                showProgressBar();
                Picture pictures = getPicturePlayer().getPicturesArray().get(globalPos);
                if (pictures != null) {
                    List<QvMediaFile> fileList = pictures.getQvData().getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        final SearchParam searchParam = getVideoPlayer().getSearchParamList().get(globalPos);
                        QvMediaFile firstFile = fileList.get(0);
                        QvMediaFile lastFile = fileList.get(fileList.size() - 1);
                        Calendar firstPicCalendar = firstFile.getStartTime().toCalendar();
                        Calendar lastPicCalendar = lastFile.getStartTime().toCalendar();
                        // At or before the first picture, playback restarts at index 0.
                        if (calendar.before(firstPicCalendar) || calendar.equals(firstPicCalendar)) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getP().playbackPicture(globalPos, channel, searchParam, false, 0, false);
                                }
                            }, 1000);
                        } else if (calendar.after(firstPicCalendar) && calendar.before(lastPicCalendar)) {
                            // Between the first and last picture, the index chosen is that of the
                            // first picture starting at or after the dragged time. With starts at
                            // 10:00, 10:05 and 10:10, a drag to 10:07 matches i = 1 and gives
                            // index 2.
                            calendarList.clear();
                            for (int k = 0; k < fileList.size(); k++) {
                                Calendar fileBeginTime = fileList.get(k).getStartTime().toCalendar();
                                calendarList.put(k, fileBeginTime);
                            }
                            for (int i = 0; i < calendarList.size() - 1; i++) {
                                if (calendar.after(calendarList.get(i))
                                        && (calendar.before(calendarList.get(i + 1)) || calendar.equals(calendarList.get(i + 1)))) {
                                    // This writes a field, not a local. Each delayed runnable
                                    // below uses a copy taken when it is posted, so another drag
                                    // within the 1000 ms delay does not change an earlier index.
                                    indexAfterChangeValue = i + 1;
                                }
                            }
                            final int playIndex = indexAfterChangeValue;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getP().playbackPicture(globalPos, channel, searchParam, false, playIndex, false);
                                }
                            }, 1000);
                        } else if (calendar.after(lastPicCalendar)) {
                            // Past the last picture, playback goes to the last index. The toast
                            // appears when that picture is already showing.
                            indexAfterChangeValue = fileList.size() - 1;
                            if (getPicturePlayer().getCurrShowPicIndex(globalPos) + 1 == getPicturePlayer().getPicCount(globalPos)) {
                                toast("It's already the last picture");
                            }
                            final int lastIndex = indexAfterChangeValue;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getP().playbackPicture(globalPos, channel, searchParam, false, lastIndex, false);
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picture index chosen by the latest drag in onValueChangeEnd.
     */
    private int indexAfterChangeValue;

    /**
     * Seeks a window's video to a time. The player must have a cid. A paused player is resumed
     * first. A playing one gets seek flags for the playback loop to act on. A stopped one is
     * reconnected and gets the flags 50 ms later.
     */
    public void playAndSeek(final int globalPos, final Calendar changedCalendar, final Video video) {
        QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(globalPos);
        if (qvPc == null || TextUtils.isEmpty(qvPc.getCid())) return;
        if (qvPc != null && qvPc.isPausing()) {
            qvPc.resumePlaybackVideo();
            operationListener.operatePauseOrResume(false);
        }
        if (QvPlayerCoreApi.isPlaying(qvPc)) {
            video.setSeekCalendar(changedCalendar);
            video.setNeedSeekToStart(true);
            video.setNeedSendSeekCmd(true);
        } else if (QvPlayerCoreApi.isStop(qvPc)) {
            getP().reConnectThread(globalPos, mHandler, qvPc, getVideoPlayer().getChannelMap().get(globalPos));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    video.setSeekCalendar(changedCalendar);
                    video.setNeedSeekToStart(true);
                    video.setNeedSendSeekCmd(true);
                }
            }, 50);
        }
    }

    /**
     * When a file begins before the video's start date, the difference becomes the current offset
     * and a seek is requested. For example, a 10:00 start and a 09:58 file give 120000 ms.
     */
    public void adjustStartTime(Video video, TVideoFile fileTime) {
        Date gStartTime = video.getStartDate();
        Date vStartTime = VideoUtil.getFileStartTime(fileTime).getTime();
        if (vStartTime.before(gStartTime)) {
            video.setCurrentOffset(gStartTime.getTime() - vStartTime.getTime());
            video.setNeedSeekToStart(true);
            video.setNeedSendSeekCmd(true);
            video.setSeekCalendar(video.getCurrentPlayCalendar());
        }
    }

    @Override
    protected void setFullScreen(boolean isFullScreen) {
        refreshRlList();
        if (isFullScreen) {
            getTitlebar().setVisibility(View.GONE);
            if (getPlayWindow().getPlayMode() != 2) {
                mPagedDragDropGrid.getHideOrShowListener().showOrHide(false);
            } else {
                setAlpha(timeScaleShaft, true, false);
                mPagedDragDropGrid.getHideOrShowListener().showOrHide(true);
            }
            setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), true, true);
            setAbove(flTimerShaft, false);
            layoutTopIntervalBar.setVisibility(View.GONE);
        } else {
            setAlpha(timeScaleShaft, false, false);
            setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), false, true);
            setAbove(flTimerShaft, true);
            getTitlebar().setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            scaleAdjustBtn.setVisibility(View.VISIBLE);
            timeScaleShaft.setVisibility(View.VISIBLE);
            layoutTopIntervalBar.setVisibility(View.VISIBLE);
        }
        if (isFullScreen) {
            llPlaybackParams.setVisibility(View.GONE);
        } else {
            llPlaybackParams.setVisibility(View.VISIBLE);
        }
        LogUtil.i("currentPage=" + getPlayWindow().getCurrentPage());
        mPagedDragDropGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
        mPagedDragDropGrid.post(() -> {
            AppVariate.setPlayWindowWidth(mPagedDragDropGrid.getWidth());
            mPagedDragDropGrid.notifyDataSetChanged(getPlayWindow().isNormalMode());
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getP().isPictureMode()) {
            refreshRlList();
            for (int i = 0; i < 4; i++) {
                RelativeLayout item = (RelativeLayout) getPlayWindow().getPlayContainerArray().get(i);
                if (getPicturePlayer().getPicIsPlaybacking(i)) {
                    if (!getPicturePlayer().getPicIsPause(i)) {
                        showPlayWindowStateBar(i, R.string.playing, 4);
                    } else {
                        showPlayWindowStateBar(i, R.string.pause, 6);
                    }
                }
            }
        }
        if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
            pwForwardSpeed.dismiss();
            showForwardSpeedSelectPopView(speedCtrlArr, selectedCtrl);
        }
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
            showRewindSpeedSelectPopView(speedCtrlArr, selectedCtrl);
        }
    }

    @Override
    public void setAlpha(View view, boolean isShowLandMenu, boolean isBottomMenus) {
        int alpha = 255;
        if (isShowLandMenu) {
            if (isBottomMenus) {
                view.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
                alpha = 150;
            } else {
                alpha = 100;
            }
        } else {
            if (isBottomMenus) {
                view.setBackgroundColor(getResources().getColor(R.color.bottom_menu_bg));
            } else if (view == timeScaleShaft) {
                view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
            alpha = 255;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the shaft's space in the layout.
     */
    public void showScalePanel(boolean isShow) {
        int visibility = View.INVISIBLE;
        if (isShow) {
            visibility = View.VISIBLE;
        }
        timeScaleShaft.setVisibility(visibility);
    }

    @Override
    public void showPlayWindowStateBar(int globalPos, int stateRes, int stateType) {
        RelativeLayout playContainer = getPlayWindow().getPlayContainerArray().get(globalPos);
        if (playContainer == null) {
            playContainer = getPlayWindowPlayCell(globalPos);
        }
        if (playContainer == null) return;
        ViewGroup pageCell = (ViewGroup) playContainer.getParent();
        TextView deviceName = pageCell.findViewById(R.id.device_name);
        Channel chInfo = getVideoPlayer().getChannelMap().get(globalPos);
        String lastStateDes = getPlayWindow().getLastStateDesList().get(globalPos);
        // Resource ids of 0 or less give no text. In video mode, state 4 appends the speed: "
        // (-x)" for control type -1, and " (x)" for type 1 when the speed is not 1.
        String stateStr = stateRes > 0 ? getString(stateRes) : "";
        if (!getP().isPictureMode()) {
            SpeedCtrl speedCtrl = getVideoPlayer().getSpeedCtrl(globalPos);
            if (stateType == 4) {
                switch (speedCtrl.getCtrlType()) {
                    case -1:
                        stateStr += " (-" + speedCtrl.getSpeedTimesDes() + ")";
                        break;
                    case 1:
                        if (speedCtrl.getSpeedTimes() != 1) {
                            stateStr += " (" + speedCtrl.getSpeedTimesDes() + ")";
                        }
                        break;
                }
            }
        }
        // No channel or a negative resource clears the label and marks the window in stateArray. A
        // window that already has text is not overwritten by an empty one.
        if (chInfo == null || stateRes < 0) {
            updateTextView(deviceName, "");
            stateArray.put(globalPos, true);
            return;
        } else if (!TextUtils.isEmpty(lastStateDes) && TextUtils.isEmpty(stateStr)) {
            return;
        }
        // State 5 other than connecting clears the label once and records an empty description.
        if (stateType == 5 && stateRes != R.string.connecting) {
            if (!"".equals(lastStateDes)) {
                updateTextView(deviceName, "");
                getP().getPlayWindow().getLastStateDesList().put(globalPos, "");
            }
            return;
        }
        if (!getP().isPictureMode()) {
            if (stateRes < 0) {
                updateTextView(deviceName, "");
            } else {
                updateTextView(deviceName, chInfo.getChanName() + "  " + stateStr);
            }
        } else {
            // Picture playback shows "name  state     n/count" with a 1-based index, for example
            // index 4 of 20 shows "5/20". The label is not updated while the shaft is being
            // dragged.
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                int picCount = getPicturePlayer().getPicCount(globalPos);
                int currentIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
                if (picCount > 0) {
                    if (!getPicturePlayer().getIsDraggingTimeShaft(globalPos)) {
                        updateTextView(deviceName, chInfo.getChanName() + "  " + stateStr + "     " + (currentIndex + 1) + "/" + picCount);
                    }
                } else {
                    updateTextView(deviceName, chInfo.getChanName() + "  " + stateStr);
                }
            } else {
                updateTextView(deviceName, "");
            }
        }
        getPlayWindow().getLastStateDesList().put(globalPos, stateStr);
    }

    /**
     * Old text is compared after trimming, so a label is only set when its content really changes.
     */
    private void updateTextView(TextView tv, String value) {
        String lastTv = tv.getText().toString().trim();
        if (!value.equals(lastTv)) {
            tv.setText(value);
        }
    }

    @Override
    public void showSearchParamLeftIconView(boolean isPicMode) {
        tvType.setVisibility(isPicMode ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showSearchParamView(SearchParam param) {
        if (param == null) {
            param = SearchParam.getDefaultInstance();
        }
        String type;
        switch (param.getRecordType()) {
            case 0:
                type = getString(R.string.channel_type1);
                break;
            case 1:
                type = getString(R.string.channel_type2);
                break;
            case 2:
                type = getString(R.string.alarmmanager_menu);
                break;
            default:
                type = getString(R.string.str_all);
                break;
        }
        tvType.setText(type);
        // Both strings must contain a date and a time separated by a space. A search time of 10:30
        // and an end of 23:59:59 show as "10:30 ~ 23:59".
        String date = param.getSearchDate().split(" ")[0];
        String[] endTime = param.getEndTime().split(" ");
        String end = endTime[1].substring(0, endTime[1].lastIndexOf(":"));
        String time = param.getSearchDate().split(" ")[1] + " ~ " + end;
        tvSearchDate.setText(date);
        tvSearchTime.setText(time);
    }

    @Override
    public void showTimeShaftView(List<TimeShaftRegionItem> list, Calendar calendar) {
        showTimeShaftView(list, calendar, false);
    }

    @Override
    public void showTimeShaftView(List<TimeShaftRegionItem> list, Calendar calendar, boolean isTimerShaftNull) {
        if (isTimerShaftNull) {
            if (timeScaleShaft.getTimeShaftData() != null) {
                return;
            }
        }
        timeScaleShaft.setTimeShaftDataAndCurrentTime(list, calendar);
    }

    @Override
    public void updateTimeShaftCurrTime(Calendar videoFileStartTime) {
        if (timeScaleShaft.getTimeShaftData() != null) {
            timeScaleShaft.setCalendar(videoFileStartTime);
        }
    }

    @Override
    public void showPlaySwitchView(boolean isPlaying) {
        getBottomMenuOperateListener().operatePauseOrResume(isPlaying);
    }

    @Override
    public void showForwardSpeedSelectPopView(SpeedCtrl[] speedCtrlArray, SpeedCtrl selectedCtrl) {
        this.selectedCtrl = selectedCtrl;
        speedCtrlArr = speedCtrlArray;
        pwForwardSpeed = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return createForwardSpeedListView(speedCtrlArray, selectedCtrl);
            }
        };
        pwForwardSpeed.show();
    }

    /**
     * Builds the rewind-speed list. Picking a speed hands it to the presenter and closes the
     * popup, and cancel only closes it.
     */
    private View createBackSpeedListView(final SpeedCtrl[] speedCtrlArray, SpeedCtrl selectedCtrl) {
        View v = getLayoutInflater().inflate(R.layout.popwindow_speed, null);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ListView lvData = (ListView) v.findViewById(R.id.lv_data);

        tvTitle.setText(R.string.playback_select_rewind_speed);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
                    pwRewindSpeed.dismiss();
                }
            }
        });

        SpeedAdapter speedAdapter = new SpeedAdapter(speedCtrlArray, selectedCtrl, getLayoutInflater(), getResources(), new SpeedAdapter.OnSpeedItemClickListener() {
            @Override
            public void onClick(SpeedCtrl item) {
                getP().rewindSpeedCtrl(item);
                hideRewindSpeedSelectPopView();
            }
        });

        lvData.setAdapter(speedAdapter);

        return v;
    }

    /**
     * Builds the forward-speed list the same way, using the presenter's forward call and the
     * forward popup.
     */
    private View createForwardSpeedListView(final SpeedCtrl[] speedCtrlArray, SpeedCtrl selectedCtrl) {
        View v = getLayoutInflater().inflate(R.layout.popwindow_speed, null);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ListView lvData = (ListView) v.findViewById(R.id.lv_data);

        tvTitle.setText(R.string.playback_select_forward_speed);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
                    pwForwardSpeed.dismiss();
                }
            }
        });

        SpeedAdapter speedAdapter = new SpeedAdapter(speedCtrlArray, selectedCtrl, getLayoutInflater(), getResources(), new SpeedAdapter.OnSpeedItemClickListener() {
            @Override
            public void onClick(SpeedCtrl item) {
                getP().forwardSpeedCtrl(item);
                hideForwardSpeedSelectPopView();
            }
        });

        lvData.setAdapter(speedAdapter);

        return v;
    }

    @Override
    public void showRewindSpeedSelectPopView(SpeedCtrl[] speedCtrlArray, SpeedCtrl selectedCtrl) {
        this.speedCtrlArr = speedCtrlArray;
        this.selectedCtrl = selectedCtrl;
        pwRewindSpeed = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return createBackSpeedListView(speedCtrlArray, selectedCtrl);
            }
        };
        pwRewindSpeed.show();
    }

    @Override
    public void showBottomMenuEnableState(PlaybackMenuEnable playbackMenuEnable) {
        getBottomMenuOperateListener().enableForwardSpeed(playbackMenuEnable.isForwardSpeedEnable());
        getBottomMenuOperateListener().enableRewindSpeed(playbackMenuEnable.isRewindSpeedEnable());
    }

    @Override
    public void showAllStopSwitchView(boolean isPause) {
    }

    /**
     * Builds a plain list of speeds with SpeedTimesAdapter. The caller's listener handles the item
     * clicks.
     */
    private View createBackSpeedListView(SpeedCtrl[] speedCtrlArray, SpeedCtrl selectedCtrl, final AdapterView.OnItemClickListener listener) {
        View v = View.inflate(getActivity(), R.layout.publico_include_list, null);
        ListView lvData = (ListView) v.findViewById(R.id.publico_lv_list);
        lvData.setAdapter(new SpeedTimesAdapter(getActivity(), speedCtrlArray, selectedCtrl));
        lvData.setOnItemClickListener(listener);
        return v;
    }

    @Override
    public void showAllStopIconView(boolean isAllStop) {
    }

    @Override
    public void hideForwardSpeedSelectPopView() {
        // Each hide method only dismisses its popup when it exists and is showing, so repeated
        // calls are harmless.
        if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
            pwForwardSpeed.dismiss();
        }
    }

    @Override
    public void showSetForwardSpeedSucceedView(SpeedCtrl selectedForwardSpeed) {
        hideForwardSpeedSelectPopView();
        showSpeedCtrlSwitchView(selectedForwardSpeed);
    }

    @Override
    public void hideRewindSpeedSelectPopView() {
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
        }
    }

    @Override
    public void showSetRewindSpeedSucceedView(SpeedCtrl selectedRewindSpeed) {
        hideRewindSpeedSelectPopView();
        showSpeedCtrlSwitchView(selectedRewindSpeed);
    }

    @Override
    public void showSpeedCtrlSwitchView(SpeedCtrl selectedSpeed) {
        getBottomMenuOperateListener().operateForwardSpeed(selectedSpeed);
        getBottomMenuOperateListener().operateRewindSpeed(selectedSpeed);
    }

    /**
     * The picture player is owned by the presenter. The fragment only reaches it through this
     * getter.
     */
    public PicturePlayer getPicturePlayer() {
        return getP().getPicturePlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceInfoUpdateEvent: " + event.getUid());
        getP().updateDeviceInfo(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
        LogUtil.i("onDeviceShareCancelEvent: " + event.getUid());
        getP().shareCancel(event.getUid());
    }

    private void showPic(String cid, int index, Calendar startTime, int globalPos){}
    private void downloadPic(Channel ch, int index, List<TVideoFile> fileList, int globalPos, boolean autoRefresh){}

    @Override
    public int getLayoutId() {
        return R.layout.playback_fragment_playback_qv;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Two constants for remote and local sources.
     */
    public enum Type {
        REMOTE,
        LOCAL
    }

    /**
     * Double tap switches layouts. In picture mode it enters or leaves picture zoom. In video mode
     * it goes from several windows to one, first switching a playing window to play mode 0, and
     * from one window back to four. A fling in multi-window layout pages the grid.
     */
    private class PlayWindowGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getP().isPictureMode()) {
                if (getPlayWindow().getWindowNum() != 1) {//四格双击转为单格进入缩放
                    bottomMenu.setPicZoomMode();
                } else {
                    bottomMenu.exitPicZoomMode();
                }
            } else {
                setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));
                if (getPlayWindow().getWindowNum() != 1) {//四格双击转为单格
                    if (getP().currentPcIsPlaying()) {
                        getP().switchPlayMode(0, getCurrentPcGlobalPos());
                    }
                    changeWindowNum(1);
                } else {
                    changeWindowNum(4);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.i("onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.i("velocityX=" + velocityX);
            if (getPlayWindow().getWindowNum() != 1) {
                return mPagedDragDropGrid.ScrollRightOrLeft(velocityX);
            } else {
                LogUtil.i("Gesture velocityX=" + velocityX + ";velocityY");
            }
            return true;
        }
    }

    @Override
    public void onValueChange(float percent) {

    }


}

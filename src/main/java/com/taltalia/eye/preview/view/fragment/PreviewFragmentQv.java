/*
 * Drives the live-preview screen: a paged grid of play windows backed by the video player's
 * position-to-Channel and position-to-QvPlayerCore maps, a top strip of devices, bottom and
 * vertical menus, a PTZ overlay and controller, and several dialogs. User input such as taps, page
 * swipes, PTZ drags and channel-picker results is turned into presenter calls through getP(), and
 * the presenter answers through the View-contract methods here to update menus, indicators and
 * overlays. The shared state lives in getPlayWindow(), which holds the window count, page, current
 * index and play mode, and in getVideoPlayer(), whose channel and player maps must stay aligned by
 * window position because most methods read one map and index the other with the same key. On
 * resume the maps are reconciled with DeviceManager and doLogical rebuilds the windows; pausing
 * saves the preview state, and stopping or hiding the fragment stops all players.
 */
package com.taltalia.eye.preview.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.view.SelectChannelActivity;
import com.taltalia.eye.face.view.FaceDatabaseManageActivity;
import com.taltalia.eye.face.view.SelectFaceDatabaseActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.play.adapter.PlayAdapter;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.thread.RemovePlayerCoreRunnable;
import com.taltalia.eye.play.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.preview.adapter.AlarmOutputAdapter;
import com.taltalia.eye.preview.adapter.HorizontalDeviceListAdapter;
import com.taltalia.eye.preview.contract.PreviewContractQv;
import com.taltalia.eye.preview.entity.PreviewMenuEnable;
import com.taltalia.eye.preview.model.PreviewModelQv;
import com.taltalia.eye.preview.presenter.PreviewPresenterQv;
import com.taltalia.eye.preview.view.viewstub.PreviewPtzController;
import com.taltalia.eye.preview.widget.PTZView;
import com.taltalia.eye.preview.widget.PreviewLayout;
import com.taltalia.eye.preview.widget.VerticalMenuLayout;
import com.taltalia.eye.preview.widget.WindowMenuLayout;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.dialog.item.BottomItemPopupWindow;
import com.taltalia.eye.publico.dialog.item.PopItemAction;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.helper.FavoritesHelper;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;
import com.taltalia.eye.publico.widget.CircleWheelView;
import com.taltalia.eye.publico.widget.HorizontalListView;
import com.taltalia.eye.publico.widget.MyPtzControllerView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.publico.widget.playwindow.OnPageChangedListener;
import com.taltalia.eye.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the shared play-window fragment, which supplies mPagedDragDropGrid, mPlayAdapter,
 * operationListener, mVerticalOperationListener and the player helpers used throughout, and
 * implements the preview View contract that PreviewPresenterQv calls back into.
 */
public class PreviewFragmentQv extends PlayWindowBaseFragmentQv<PreviewPresenterQv> implements PreviewContractQv.View {

    @BindView(R.id.preview_ll_window_menu)
    WindowMenuLayout llWindowMenu;
    @BindView(R.id.mpc_view)
    MyPtzControllerView mpcPtz;
    @BindView(R.id.indicator)
    CircleFlowIndicator indicator;
    @BindView(R.id.hlv_dev_list)
    HorizontalListView hlvDevListView;
    @BindView(R.id.layout_dev_list)
    View layoutDevList;
    @BindView(R.id.iv_refresh_dev)
    ImageView ivRefreshDev;
    @BindView(R.id.progress_dev)
    ProgressBar progressDev;
    @BindView(R.id.rl_preview)
    PreviewLayout llPreviewLayout;
    @BindView(R.id.menu_vertical)
    VerticalMenuLayout mVerticalMenu;
    @BindView(R.id.menu_layout_container)
    View bottomMenuLayout;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    public static final int SCROLL_CONTROL_CLOUD_FLAG = 10;
    /**
     * Thresholds for the ratio of the minor to the major drag axis in handlePtzOperation: a ratio
     * above DEGREE_ORIGIN and up to DEGREE_HALF counts as a straight move, and a ratio above
     * DEGREE_HALF up to DEGREE_FINAL counts as a diagonal.
     */
    public static final float DEGREE_ORIGIN = 0; // 0 度
    public static final float DEGREE_HALF = (float) 0.404; // 45度左右
    public static final float DEGREE_FINAL = 1; // 90度

    private BottomMenuPanel bottomMenu;
    private PreviewPtzController ptzController;
    private GestureDetector gestureScanner;
    /**
     * Last straight-direction command sent by the drag gesture. It starts at 4, the value sent
     * when the finger lifts, and is reset to 4 then, so a long drag in one straight direction
     * sends that command once instead of on every scroll event.
     */
    private byte mCurrPtzCmd = 4;
    /**
     * Gate for doLogical: while false, the next doLogical only sets it to true and returns before
     * rebuilding the windows. processLogic sets it, and onDestroyView and onActivityResult clear
     * it.
     */
    private boolean isRestart = false;
    // 是否正在移动云台
    private boolean isPtzCommandExecute = false;
    // 双击播放窗口后短时间内忽略抬起事件
    private boolean isDoubleTapPlayWindow = false;

    private RelativeLayout mFunctionLayout;
    private SimpleOperationListener mWindowOperationListener;
    private Dialog alertDialog;
    private BaseBottomPopupWindow mTalkTypePopWindow;
    private BottomItemPopupWindow mFaceComparePopWindow;
    protected ViewGroup bottomLayout;
    // 顶部设备列表适配器
    private HorizontalDeviceListAdapter horizonDevListAdapter = null;
    /**
     * Backing list of horizonDevListAdapter; it is cleared and refilled in place so the adapter
     * keeps working on the same list instance.
     */
    private List<Device> mAllDeviceList = new ArrayList<>();
    SimpleAdapter favoritesAdapter;
    private List<Favorites> favoritesList;
    /**
     * Rows for favoritesAdapter, one map per favorite under the key "name". refreshFavoritesData
     * clears and refills this same list, so the SimpleAdapter bound to it shows the new rows after
     * notifyDataSetChanged.
     */
    private final List<Map<String, String>> contents = new ArrayList<>();
    /**
     * Click filter with a 500 ms window, triggered when the PTZ controller reports that it shows a
     * dialog.
     */
    private QvClickFilter filterPause = new QvClickFilter(500);
    private LinearLayout lWindow, lDirection;
    private PTZView ptzView;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; it carries the delayed playback start after a swipe, the player-core stops
     * posted from pool threads and the reset of isDoubleTapPlayWindow.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1638 is acted on; it pushes the play window's current PTZ-mode
            // flag into the operation listener's cloud-mode state.
            if (msg.what == 1638) {
                operationListener.operateCloudMode(getPlayWindow().isPtzMode());
            }
        }
    };

    @Override
    public PreviewPresenterQv createPresenter() {
        // The model and the presenter both receive this fragment, so presenter results come back
        // through the contract methods below.
        return new PreviewPresenterQv(new PreviewModelQv(this), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Raises the title bar above its sibling views so the play grid does not draw over it.
        mTitlebar.bringToFront();
        // A single PTZView instance is created here and later re-parented into whichever play cell
        // enters PTZ mode.
        ptzView = new PTZView(getActivity());
        setTitlebar(getString(R.string.real_preview_menu), R.drawable.selector_title_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).toggleDrawer();
                }
            }
        });
        setTitlebarRightBtn(R.drawable.selector_add_chanel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the same view id inside the filter window are dropped, so one
                // tap opens one channel picker.
                if (ClickFilter.filter(v.getId())) return;
                jumpToSelectChannelView(ChoiceMode.MULTIPLE);
            }
        });
        // After recreation the child fragment manager restores the previous BottomMenuPanel, found
        // by its class-name tag; it is removed before a fresh panel is added so the container does
        // not end up holding two panels.
        boolean isRecreate = savedInstanceState != null;
        if (isRecreate) {
            bottomMenu = (BottomMenuPanel) getChildFragmentManager().findFragmentByTag(BottomMenuPanel.class.getSimpleName());
            if (null != bottomMenu) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(bottomMenu);
                transaction.commit();
                bottomMenu = null;
            }
        }
        bottomMenu = new BottomMenuPanel();
        showFragment(R.id.menu_layout_container, bottomMenu);
        // Both menus get this fragment before setListener reads their operation listeners.
        mVerticalMenu.attachFragment(this);
        llWindowMenu.attachFragment(this);
        // ptz controller
        ptzController = new PreviewPtzController(mpcPtz);
        // Sizes the device strip to the play_paged_grid_margin_top_vertical dimension; the float
        // is truncated to whole pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutDevList.getLayoutParams();
        float margin = getResources().getDimension(R.dimen.play_paged_grid_margin_top_vertical);
        params.height = (int) margin;
        layoutDevList.setLayoutParams(params);
    }

    public void refreshDelay() {
        mPagedDragDropGrid.getHideOrShowListener().showOrHide(true, true, false);
    }

    @Override
    public void setListener() {
        // The play adapter is bound to the same play window and video player that the rest of this
        // class reads, so grid cells and the maps share one source of positions.
        mPlayAdapter = new PlayAdapter(getActivity(), this, getPlayWindow(), getVideoPlayer(), this, true, 1);
        mPagedDragDropGrid.setAdapter(mPlayAdapter);
        // The same detector is handed to the grid and fed by the touch listener below while the
        // play window is in PTZ mode.
        gestureScanner = new GestureDetector(getActivity(), new PlayWindowGestureListener());
        mPagedDragDropGrid.setGestureScanner(gestureScanner);
        // With more than one window, tapping the already selected window toggles the overlay,
        // while tapping another window restores the window-count menu and forces the overlay
        // visible; in every case, including single-window mode, the presenter is then told which
        // cell was clicked.
        mPagedDragDropGrid.setOnItemClickListener((parentView, pagedGridPosition, gridPosition, positionInAdapter) -> {
            if (getPlayWindow().getWindowNum() > 1) {
                if (positionInAdapter == getPlayWindow().getCurrentPosition()) {
                    mPagedDragDropGrid.getHideOrShowListener().showOrHide();
                } else {
                    getP().restoreWindowNumSwitchMenu();
                    mPagedDragDropGrid.getHideOrShowListener().showOrHide(true);
                }
            }
            getP().clickPlayWindow(pagedGridPosition, gridPosition, positionInAdapter);
        });
        mPagedDragDropGrid.setOnGestureDetectorListener(new DragDropGrid.OnGestureDetectorListener() {
            @Override
            public void onDeleted(int indexInAdapter) {
                getP().deleteWindow(indexInAdapter);
            }

            @Override
            public void onSwapPosition(int indexInAdapterA, int indexInAdapterB) {
                getP().swapWindow(indexInAdapterA, indexInAdapterB);
            }

            // Release reported by the grid's own gesture handling: a running PTZ drag is stopped
            // exactly as ACTION_UP does in the touch listener, sending 4, resetting mCurrPtzCmd
            // and hiding the direction overlay.
            @Override
            public void up() {
                if (isPtzCommandExecute) {
                    getP().executeCloudCommand((byte) 4);
                    mCurrPtzCmd = 4;
                    isPtzCommandExecute = false;
                    if (ptzView != null) {
                        ptzView.gone();
                    }
                }
            }

            @Override
            public void onDraggedStart() {
                // The flag stays true for the whole drag so the play window knows windows are
                // being rearranged until onDraggedEnd clears it.
                getPlayWindow().setChangeWindow(true);
            }

            @Override
            public void onDraggedEnd() {
                getPlayWindow().setChangeWindow(false);
            }
        });

        mPagedDragDropGrid.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener state: oldScrollX is the start offset of the current page, cancelTime
            // the time of the last ACTION_UP, mTouchSlop a lazily computed swipe threshold, and
            // specialEventUsed whether the gesture detector consumed the event.
            int oldScrollX;
            private long cancelTime;
            private int mTouchSlop;
            boolean specialEventUsed;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // The gesture detector is fed only while the play window is in PTZ mode; outside
                // it the flag is cleared so a result left over from an earlier PTZ gesture cannot
                // suppress paging.
                if (getPlayWindow().isPtzMode()) {
                    if (gestureScanner != null)
                        specialEventUsed = gestureScanner.onTouchEvent(event);
                } else {
                    if (specialEventUsed) {
                        specialEventUsed = false;
                    }
                }
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.i("parent on touch down currentPage=" + mPagedDragDropGrid.currentPage());
                        // Returning true for ACTION_DOWN is what makes Android deliver the rest of
                        // the gesture, including ACTION_UP, to this listener.
                        return true;
                    case MotionEvent.ACTION_UP: {
                        // A second ACTION_UP within 200 ms of the previous one is consumed without
                        // paging. cancelTime is updated in both branches, so a fast run of lifts
                        // keeps extending the window.
                        long time = System.currentTimeMillis();
                        if ((time - cancelTime) < 200) {
                            cancelTime = time;
                            return true;
                        }
                        cancelTime = time;
                        // Lifting the finger ends a PTZ drag: 4 is sent, mCurrPtzCmd is reset so
                        // the next drag resends its direction, and the direction overlay is
                        // hidden.
                        if (isPtzCommandExecute) {
                            getP().executeCloudCommand((byte) 4);
                            isPtzCommandExecute = false; // 手指抬起时，停止云台操作
                            mCurrPtzCmd = 4;
                            if (ptzView != null) {
                                ptzView.gone();
                            }
                        }
                        // No page snapping happens when the detector consumed the gesture, a
                        // double tap was just handled, or PTZ mode is on; the detector's result is
                        // returned instead.
                        if (specialEventUsed || isDoubleTapPlayWindow || getPlayWindow().isPtzMode()) {
                            return specialEventUsed;
                        }

                        int offsetX = mPagedDragDropGrid.getScrollX();
                        if (!getPlayWindow().isPtzMode()) {
                            // Computed once: the system's scaled touch slop plus 40 dp converted
                            // to pixels. For example, a slop of 24 px and 40 dp at density 3 give
                            // 144 px.
                            if (mTouchSlop == 0) {
                                mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop() + ConvertUtils.dp2px(getActivity(), 40.0F);
                            }
                            // The current page starts at page times screen width. With a width of
                            // 1080 and page 1, oldScrollX is 1080; a scroll offset of 1300 differs
                            // by 220, so with a 144 px threshold the grid moves to page 2 unless
                            // page 1 is the last, and a difference below the threshold snaps back.
                            oldScrollX = getPlayWindow().getCurrentPage() * AppVariate.getScreenWidth();
                            int currentPage = mPagedDragDropGrid.currentPage();
                            // A difference larger than one screen width is not treated as a
                            // one-page swipe, so the page number from the grid is kept as it is.
                            if ((offsetX - oldScrollX) >= mTouchSlop && (offsetX - oldScrollX) <= AppVariate.getScreenWidth()) {
                                if (currentPage < mPlayAdapter.pageCount() - 1) {
                                    currentPage++;
                                }
                            } else if ((oldScrollX - offsetX) >= mTouchSlop && (oldScrollX - offsetX) <= AppVariate.getScreenWidth()) {
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                            }
                            // scrollToPage runs even when no threshold was met, which snaps a
                            // partial drag back to the page it started on.
                            mPagedDragDropGrid.scrollToPage(currentPage, true);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        mPagedDragDropGrid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageHandChangeBefore(int oldPage, final int newPage) {
                //在界面变动之前，把相关的资源如播放引擎执行好释放操作
                int windowNum = getPlayWindow().getWindowNum();
                // fromPos and toPos are taken from the old page before setCurrentPage overwrites
                // it. With 4 windows and the current page 2 they are 8 and 12, covering positions
                // 8 to 11.
                int fromPos = getPlayWindow().getCurrentPage() * windowNum;
                int toPos = windowNum * (getPlayWindow().getCurrentPage() + 1);
                getPlayWindow().setCurrentPage(newPage);
                for (int in = fromPos; in < toPos; in++) {
                    // Only positions that already have a player core are queued for release.
                    if (getVideoPlayer().getQvPcMap().keySet().contains(in)) {
                        final int position = in;
                        // The check runs on a pool thread: the runnable is built with oldPage and
                        // compares its pageNo with the page current at run time, so a player is
                        // stopped only if the user did not swipe back meanwhile; the stop itself
                        // is posted to the handler's thread.
                        ThreadPool.getInstance().getDefaultExecutor().execute(new RemovePlayerCoreRunnable(oldPage) {
                            @Override
                            public void run() {
                                if (pageNo != getPlayWindow().getCurrentPage()) {
                                    mHandler.post(() -> getP().stopPlayerCore(getVideoPlayer().getQvPcMap().get(position)));
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageHandChanged(int oldPage, int newPage) {
                indicator.setCurrentPage(newPage);
                int windowNum = getPlayWindow().getWindowNum();
                int fromPos = newPage * windowNum;
                // In single-window mode the page number equals the global window position, so it
                // is remembered as lastGlobalPos, which onActivityResult uses to place a single
                // picked channel.
                if (windowNum == 1)
                    getPlayWindow().setLastGlobalPos(newPage);
                getPlayWindow().setCurrentPage(newPage);
                getPlayWindow().setLastSlidePage(oldPage);
                // Selection moves to the first window of the new page, and
                // changeSelectedWndBGColor highlights that same global position.
                getPlayWindow().setCurrentIndex(0);
                changeSelectedWndBGColor(fromPos);
                getP().correctSubMenuState(false);

                // Player cores for the new page are prepared now; the actual start is delayed
                // below.
                getP().preparePcList(windowNum);
                getVideoPlayer().setNeedCheckSmartLight(true);
                refreshSpeed(fromPos);
                showBottomMenuEnableState(getP().getBottomMenuEnableState());
                // 启动未打开的预览
                int delay;
                // The start delay grows with the window count: 1 window waits 150 ms, 4 wait 250
                // ms, 9 wait 350 ms, 16 wait 500 ms, and any other count starts at once.
                switch (windowNum) {
                    case 1:
                        delay = 150;
                        break;
                    case 4:
                        delay = 250;
                        break;
                    case 9:
                        delay = 350;
                        break;
                    case 16:
                        delay = 500;
                        break;
                    default:
                        delay = 0;
                        break;
                }
                mHandler.postDelayed(() -> getP().startPlay(), delay);
            }
        });
        // These listeners exist only after attachFragment ran in initView, so setListener must
        // follow initView.
        mVerticalOperationListener = mVerticalMenu.getOperationListener();
        mWindowOperationListener = llWindowMenu.getOperationListener();
        // The wheel sends left 2, right 3, up 0, down 1 and 4 on release; these are the same
        // numbers handlePtzOperation sends for its matching labelled directions.
        ptzController.setCircleClickListener(new CircleWheelView.CircleClickListener() {
            @Override
            public void onLeftClick() {
                setPtz(2);
            }

            @Override
            public void onRightClick() {
                setPtz(3);
            }

            @Override
            public void onUpClick() {
                setPtz(0);
            }

            @Override
            public void onDownClick() {
                setPtz(1);
            }

            @Override
            public void onActionUp() {
                setPtz(4);
            }
        });
        // Every preset action targets getCurrentPc() at the moment of the callback, so switching
        // windows redirects later preset calls to the newly selected player.
        final MyPtzControllerView.OnItemClickListener listener = new MyPtzControllerView.OnItemClickListener() {
            @Override
            public void onPresetSelect(PTZPresetBean presetBean) {
                getP().setPreset(getCurrentPc(), presetBean);
            }

            @Override
            public File onPresentAddRequired() {
                return getP().getPresetPhoto(getCurrentPc());
            }

            @Override
            public void onPresetAdd(PTZPresetBean bean) {
                hideSoftInput();
                getP().addPreset(getCurrentPc(), bean);
            }

            @Override
            public void onPresentDelete(List<PTZPresetBean> beans) {
                getP().deletePreset(getCurrentPc(), beans);
            }

            @Override
            public void onModeChange(boolean toPtz) {
                LogUtil.i("onModeChange is ptz mode: " + toPtz);
                // The preset list is requested only when the controller reports a change with
                // toPtz false.
                if (!toPtz) {
                    getP().getPresetList(getCurrentPc());
                }
            }

            @Override
            public void onCallFunction(int function, int curList, int step) {
            }

            @Override
            public void onShowDialog() {
                filterPause.filter();
            }

            @Override
            public void onThumbnailUpdate(PTZPresetBean data) {
                getP().updatePresetThumbnail(getCurrentPc(), data);
            }
        };
        ptzController.setPtzOnItemClickListener(listener);

        horizonDevListAdapter = new HorizontalDeviceListAdapter(mAllDeviceList, getActivity());
        hlvDevListView.setAdapter(horizonDevListAdapter);
        hlvDevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is set as the highlighted item before the adapter redraws,
                // then the strip scrolls and the device's channels start playing.
                horizonDevListAdapter.selectedItemPos = position;
                horizonDevListAdapter.notifyDataSetChanged();
                scrollHLVToShowItem(parent, view, position);
                selectDevicePlay(position);
            }
        });
        // A tap on the refresh icon re-queries the device list; the result arrives in
        // showGetTopDeviceListSucceed or showGetTopDeviceListFailed.
        ivRefreshDev.setOnClickListener(v -> getP().queryDeviceList());
    }

    private void setPtz(int direction) {
        LogUtil.i("setPtz: " + direction);
        // Direction numbers go to the presenter together with the currently selected player core.
        getP().ptzControl(getCurrentPc(), direction);
    }

    private void scrollHLVToShowItem(AdapterView<?> parent, View view, int pos) {
        // An item tapped at either visible edge is scrolled fully into view. For the first visible
        // item the strip moves by the item's left offset; for the last, by how far its right edge
        // passes the parent width plus 5 px, so a right edge of 1100 in a 1080 wide parent moves
        // the strip 25 px.
        if (pos == hlvDevListView.getFirstVisiblePosition()) {
            int newX = hlvDevListView.getCurrentX() + view.getLeft();
            hlvDevListView.scrollTo(newX);
        } else if (pos == hlvDevListView.getLastVisiblePosition()) {
            int newX = hlvDevListView.getCurrentX() + (view.getRight() - parent.getWidth()) + 5;
            hlvDevListView.scrollTo(newX);
        }
    }

    /**
     * A device with a null or empty channel list changes nothing; otherwise all its channels are
     * laid into windows from position 0.
     */
    private void selectDevicePlay(int position) {
        Device device = mAllDeviceList.get(position);
        if (device == null) {
            return;
        }
        List<Channel> channels = device.getChannelList();
        if (channels != null && channels.size() > 0) {
            initPlayWindowStatus(channels);
            // 刷新到第一页
            getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), 0, true, true, -1);
            // 设置打开通道
            operationListener.operateCloseOrPlay(true);
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Setting isRestart here lets the first doLogical after creation rebuild the windows.
        isRestart = true;
        // The flag is consumed once: when preview is entered from the alarm or device screens the
        // saved preview state is not restored, and the flag is cleared for the next entry.
        if (!AppVariate.isFromAlarmOrDeviceFrg) {
            getP().restoreLastPreviewStateMessage();
        } else {
            AppVariate.isFromAlarmOrDeviceFrg = false;
        }
    }

    @Override
    public void jumpToSelectChannelView(ChoiceMode choiceMode) {
        // isSelectingChannel stays true until onPause or onActivityResult clears it.
        isSelectingChannel = true;
        getP().setDevChoiceMode(choiceMode);
        Intent intent = new Intent(getActivity(), SelectChannelActivity.class);
        intent.putExtra("choiceMode", choiceMode);
        intent.putExtra("checkZeroChannelAbility", true);
        intent.putParcelableArrayListExtra("selectDevs", (ArrayList) getVideoPlayer().getChannelCardList());
        // Request code 100 is the one onActivityResult matches; the current channel cards travel
        // in selectDevs.
        startActivityForResult(intent, 100);
    }

    private void restorePagedGridToFirstPage() {
        // Both the play window's page and the grid's scroll position are reset, so later page
        // arithmetic starts from page 0.
        getPlayWindow().setCurrentPage(0);
        mPagedDragDropGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
    }

    public BottomMenuPanel getBottomMenu() {
        return bottomMenu;
    }

    public VerticalMenuLayout getVerticalMenu() {
        return mVerticalMenu;
    }

    public WindowMenuLayout getWindowMenu() {
        return llWindowMenu;
    }

    @Override
    public ImageView setPlayViewLayout(int pos) {
        return PlayWindowHelper.setIvPlayView(pos, getPlayWindow());
    }

    @Override
    @Deprecated
    public void showFrameRateView(int rate, int stream) {
        // Returns while detached or hidden, because getString needs an attached context and a
        // hidden screen has nothing to show.
        if (!isAdded() || isHidden())
            return;
        if (tvSpeed != null) {
            String rateStr = getString(R.string.speed, rate, stream);
            // The text is set only when it differs, so repeated identical rate reports do not
            // reset the view.
            if (!tvSpeed.getText().toString().equals(rateStr))
                tvSpeed.setText(rateStr);
        }
    }

    @Override
    public void showFrameRateView(int stream) {
        if (!isAdded() || isHidden())
            return;
        if (tvSpeed != null) {
            String rateStr = getString(R.string.preview_stream_bit_rate, stream);
            // Same guard as above: an unchanged bit-rate string is not written again.
            if (!tvSpeed.getText().toString().equals(rateStr)) {
                tvSpeed.setText(rateStr);
            }
        }
    }

    @Override
    public void updatePlayAdapterParam(boolean clearAll, int fromPos) {
        super.updatePlayAdapterParam(clearAll, fromPos);
        // After the base class rebuilds the adapter, the page indicator is rebuilt from the new
        // page count and current page.
        showPageIndicatorView(mPlayAdapter.pageCount(), getPlayWindow().getCurrentPage());
    }

    private void dismissPopupWindow() {
        bottomMenu.dismissPopupWindow();
        mVerticalMenu.dimissPopupWindow();
    }

    private void resetPtzButtonState() {
        bottomMenu.resetPtzButtonState();
        mVerticalMenu.resetPtzButtonState();
    }

    @Override
    public void showWindowMenuView(boolean show) {
        if (show) {
            // Hiding the window menu also closes any popup opened from the bottom or vertical
            // menu.
            llPreviewLayout.setWindowMenuEnableShow(true);
        } else {
            llPreviewLayout.setWindowMenuEnableShow(false);
            dismissPopupWindow();
        }
    }

    @Override
    public void showPtzModeSwitchView(boolean isPtzMode) {
        // Popups are closed only when leaving PTZ mode.
        if (!isPtzMode)
            dismissPopupWindow();
        mWindowOperationListener.operateCloudMode(isPtzMode);
        // The presenter stores second-menu type 2 for PTZ and 0 otherwise, so setFullScreen can
        // redisplay the same submenu after a rotation.
        getP().setSecondMenuType(isPtzMode ? 2 : 0);
        // showSecondMenuView sends true to the bottom panel and false to the vertical menu; here
        // the portrait flag is passed as that argument.
        showSecondMenuView(isPtzMode ? 2 : 0, ScreenUtils.isPortrait(mContext));
        int pos = getCurrentPcGlobalPos();
        if (isPtzMode) {
            // The cell at the selected global position is assumed to exist and to hold a ViewGroup
            // first child and a play_surface_view.
            PlayCellLayout playCellLayout = (PlayCellLayout) getPagedGrid().getChildAtPos(pos);
            ViewGroup first = (ViewGroup) playCellLayout.getChildAt(0); // 第一个子布局
            SurfaceView view = playCellLayout.findViewById(R.id.play_surface_view);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 云台布局高度与surfaceView一致
            lp.height = view.getHeight();
            // The overlay is pinned to the top of the surface view so it lines up with the video
            // area.
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.play_surface_view);

            // 检查mPTZView控件是否有父控件
            ViewGroup parent = (ViewGroup) ptzView.getParent();
            // Android allows a view only one parent and addView fails on a view that still has
            // one, so the shared ptzView is detached from its previous cell first.
            if (parent != null) {
                parent.removeView(ptzView);
            }
            first.addView(ptzView, lp);
            if (ScreenUtils.isPortrait(getActivity())) { // 如果是在竖屏情况
                Device device = getVideoPlayer().getDevice(pos);
                if (device != null) {
                    // The controller's middle button is shown only for IoT devices whose ability
                    // reports preset support.
                    boolean haveMiddleBtn = device.isIotDevice() && device.getDeviceAbility().isSupportPreset();
                    ptzController.setHaveMiddleBtn(haveMiddleBtn);
                    ptzController.exitPresetMode();
                    resetPtzButtonState();
                    ptzController.setVisibility(View.VISIBLE);
                }
            }
            // Long-click is turned off while a window is in PTZ mode and turned back on when PTZ
            // mode ends.
            setPlayViewLayout(pos); // 重新调整布局
            mPagedDragDropGrid.setLongClickEnable(false);
        } else {

            // On exit the overlay is removed from the current cell's first child and the
            // controller is hidden.
            ViewGroup playCellLayout = (ViewGroup) getPagedGrid().getChildAtPos(pos);
            ViewGroup first = (ViewGroup) playCellLayout.getChildAt(0); // 第一个子布局
            if (null != first) {
                first.removeView(ptzView);
            }
            ptzController.setVisibility(View.GONE);
            mPagedDragDropGrid.setLongClickEnable(true);
        }
    }

    @Override
    public void switchPtzModeView() {
        ptzController.switchPtzMode();
    }

    @Override
    public void showOrHidePreset(boolean isShow) {
        ptzController.setPresetIsShow(isShow);
    }

    @Override
    public void showPresetList(QvPlayerCore qvPlayerCore, List<PTZPresetBean> data) {
        // Results for a player core that is no longer the selected one are ignored; the comparison
        // is by reference.
        if (qvPlayerCore != getCurrentPc()) {
            return;
        }
        ptzController.setPresetBeanList(data);
    }

    @Override
    public void showPresetDelete(QvPlayerCore qvPlayerCore, List<PTZPresetBean> data) {
        if (qvPlayerCore != getCurrentPc()) {
            return;
        }
        ptzController.setPresetDeleteBeanList(data);
    }

    @Override
    public void showPresetDataChange() {
        ptzController.dataChange();
    }

    @Override
    public void showPTZControlLoading(boolean enable) {
        ptzController.setLoading(enable);
    }

    @Override
    public void showPageIndicatorView(int total, int current) {
        indicator.initData(total, current);
    }

    @Override
    public void showStreamSwitchView(int stream) {
        // A stream change updates the operation listener and the stream submenus of both menus so
        // portrait and landscape stay in agreement.
        getBottomMenuOperateListener().operateStreamType(stream);
        getBottomMenu().refreshSecondMenuStream(stream);
        getVerticalMenu().refreshSecondMenuStream(stream);
    }

    @Override
    public void showTalkSwitchView(boolean isTalk) {
        getBottomMenuOperateListener().operateMic(isTalk);
    }

    @Override
    public void showCollectDialog(Channel channel) {
        // Builds a bottom-anchored, full-width dialog listing favorite folders for the given
        // channel.
        LinearLayout mCollecttlayout = (LinearLayout) getInflater().inflate(R.layout.collect_dialog, null);
        ImageView favoritesAdd = mCollecttlayout.findViewById(R.id.iv_collect_title_addfolder);
        TextView favoriteCancel = mCollecttlayout.findViewById(R.id.cancel_collect);
        // alertDialog is assigned a few lines below; the lambdas read the field when clicked, by
        // which point it holds this dialog.
        favoriteCancel.setOnClickListener(v -> alertDialog.dismiss());
        favoritesAdd.setOnClickListener(v -> showInputDialog());
        ListView listView = mCollecttlayout.findViewById(R.id.collect_folder_list);
        setFolderList(listView, channel);
        alertDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        alertDialog.setContentView(mCollecttlayout);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowLayoutParams);
        alertDialog.show();
    }

    private void showInputDialog() {
        // The list is reloaded from the database before the check, so the limit of 100 counts
        // folders created since the dialog opened.
        favoritesList = AppDatabase.getAllFavorites();
        if (favoritesList.size() >= 100) {
            showMessage(R.string.key_max_number_limit);
            return;
        }
        MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setTitle(R.string.input_name);
        myDialog.setEditHintText(R.string.input_name);
        myDialog.setEditTrim(true); // 首位去空格
        // Names are trimmed at both ends, limited to 60 bytes and given a pattern matching the
        // angle-bracket characters.
        myDialog.setEtInputMaxBytes(60);
        myDialog.setEtInputFilterRegex("[<>]");
        myDialog.setPositiveClickListener(R.string.ok, () -> {
            String name = myDialog.getEditText();
            // An empty name shows a toast and leaves the input dialog open; a valid name is saved,
            // the dialog closed and the folder list refreshed.
            if (TextUtils.isEmpty(name)) {
                toast(getString(R.string.favorite_empty));
            } else {
                Favorites favorites = new Favorites(name);
                favorites.save();
                myDialog.dismiss();
                refreshFavoritesData();
                favoritesAdapter.notifyDataSetChanged();
            }
        });
        myDialog.setNegativeClickListener(R.string.cancel, myDialog::dismiss);
        myDialog.show();
    }

    final void refreshFavoritesData() {
        // The list and the row maps are rebuilt from the same query, so a row's index in contents
        // is the index of its Favorites in favoritesList.
        favoritesList = AppDatabase.getAllFavorites();
        contents.clear();

        for (int i = 0; i < favoritesList.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", favoritesList.get(i).getFavoritesName());
            contents.add(map);
        }
    }

    public void setFolderList(ListView listView, final Channel channel) {
        refreshFavoritesData();
        // The adapter is bound to contents, the list that refreshFavoritesData refills in place.
        favoritesAdapter = new SimpleAdapter(mContext, contents, R.layout.collect_folder_item, new String[]{"name"}, new int[]{R.id.tv_floder_name});
        listView.setAdapter(favoritesAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Favorites favorites = favoritesList.get(position);
            // A channel already stored in the chosen folder is not stored again; in both cases a
            // message is shown and the dialog closes.
            if (AppDatabase.alreadyExisted(favorites, channel)) {
                showMessage(R.string.device_exist);
            } else {
                FavoritesChannel favoritesChannel = new FavoritesChannel(favorites, channel);
                favoritesChannel.save();
                showMessage(R.string.preview_collect_succeed);
            }
            alertDialog.dismiss();
        });

        // Returning true consumes the long press, so the item click that saves the channel does
        // not also fire; renaming or deleting refreshes the rows.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            FavoritesHelper.getInstance().modifyFavorites(mContext, favoritesList.get(position), new FavoritesHelper.OnModifyFavorite() {
                @Override
                public void onModifyName() {
                    refreshFavoritesData();
                    favoritesAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDeleteFavorites() {
                    refreshFavoritesData();
                    favoritesAdapter.notifyDataSetChanged();
                }
            });
            return true;
        });
    }

    @Override
    public void showSmartLightSwitchView(int smartLight) {
        // Same pattern as the stream switch: the listener and both menus' light submenus are
        // updated together.
        getBottomMenuOperateListener().operateLight(smartLight);
        getBottomMenu().refreshSecondMenuLight(smartLight);
        getVerticalMenu().refreshSecondMenuLight(smartLight);
    }

    @Override
    public void showCorridorModeSwitchView(boolean isCorridor) {
        getBottomMenuOperateListener().operateCorridorMode(isCorridor);
    }

    @Override
    public void showNoSupportZeroChannelView() {
        ToastUtils.showS(getString(R.string.device_zero_channel_not_support));
    }

    @Override
    public void showFaceMenuPopView() {
        // The popup is kept in a field so setFullScreen can close and rebuild it when the screen
        // changes.
        mFaceComparePopWindow = new BottomItemPopupWindow(mContext);
        PopItemAction action0 = new PopItemAction(getString(R.string.face_database_manage), this::jumpToFaceDatabaseListView);
        PopItemAction action1 = new PopItemAction(getString(R.string.face_search_by_photo), () -> jumpToSelectFaceDatabaseView(0));
        PopItemAction action2 = new PopItemAction(getString(R.string.face_search_by_name), () -> jumpToSelectFaceDatabaseView(1));
        PopItemAction cancel = new PopItemAction(getString(R.string.cancel), PopItemAction.PopItemStyle.Cancel);
        mFaceComparePopWindow.addItemAction(action0).addItemAction(action1).addItemAction(action2).addItemAction(cancel).show();
    }

    @Override
    public void showBottomMenuEnableState(PreviewMenuEnable state) {
        // Only the smart-light and alarm-out menu items are switched by this state.
        getBottomMenuOperateListener().enableSmartLight(state.isSmartLightEnable());
        getBottomMenuOperateListener().enableAlarmOut(state.isAlarmOutEnable());
    }

    @Override
    public void showSecondMenuView(int type, boolean isLandscape) {
        // true selects the bottom panel and false the vertical menu.
        if (isLandscape) {
            getBottomMenu().showSecondMenuView(type);
        } else {
            getVerticalMenu().showSecondMenuView(type);
        }
    }

    @Override
    public void jumpToFaceDatabaseListView() {
        // The channel is read by the play window's current position, and its cid is passed as
        // dev_uId; a position with no channel would give a null channel here.
        Channel channel = getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
        String uid = channel.getCid();
        Intent intent = new Intent(getActivity(), FaceDatabaseManageActivity.class);
        intent.putExtra("dev_uId", uid);
        startActivity(intent);
    }

    @Override
    public void jumpToSelectFaceDatabaseView(int type) {
        Channel channel = getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
        String uid = channel.getCid();
        Intent intent = new Intent(getActivity(), SelectFaceDatabaseActivity.class);
        intent.putExtra("dev_uId", uid);
        // type 0 comes from the search-by-photo item and 1 from the search-by-name item of the
        // face menu.
        intent.putExtra("faceSearchStrategy", type);
        startActivity(intent);
    }

    @Override
    public void showTalkDevTypeSelectPopView() {
        // The first item opens talk with 1 and the second with 0; the third only closes the popup.
        View view = getLayoutInflater().inflate(R.layout.popwindow_talk, null);
        TextView loudSpeaker = view.findViewById(R.id.tv_item_1);
        TextView madePhone = view.findViewById(R.id.tv_item_2);
        TextView cancelTalk = view.findViewById(R.id.tv_item_3);
        loudSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners reach the popup through the field at click time, which is assigned
                // just below.
                mTalkTypePopWindow.dismiss();
                PreviewFragmentQv.this.getP().openTalk(1);
            }
        });
        madePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTalkTypePopWindow.dismiss();
                PreviewFragmentQv.this.getP().openTalk(0);
            }
        });
        cancelTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTalkTypePopWindow != null && mTalkTypePopWindow.isShowing()) {
                    mTalkTypePopWindow.dismiss();
                }
            }
        });
        // The content view is the layout inflated above; the popup is rebuilt on each call, so
        // setFullScreen can show a fresh one after a rotation.
        mTalkTypePopWindow = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return view;
            }
        };
        mTalkTypePopWindow.show();
    }

    @Override
    public void showAllStopSwitchView(boolean onPageLoaded) {
        // Stopping everything drops the keep-screen-on flag, resets the sound, mic and record
        // icons, restores the window-count menu and re-enables the light and alarm-out items.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        operationListener.operateSound(false);
        operationListener.operateMic(false);
        operationListener.operateRecord(false);
        getP().restoreWindowNumSwitchMenu();
        operationListener.enableSmartLight(true);
        operationListener.enableAlarmOut(true);
        // Unless the call comes from a page load, the grid is rebuilt keeping the selected
        // window's global position: 4 windows, page 2 and index 1 give position 4 × 2 + 1 = 9.
        if (!onPageLoaded && isAdded()) {
            int windowNum = getPlayWindow().getWindowNum();
            int fromPos = getPlayWindow().getWindowNum() * getPlayWindow().getCurrentPage();
            int currentPos = getPlayWindow().getCurrentIndex() + fromPos;
            getPlayWindow().setWindowNum(windowNum, currentPos, true, false, -1);
        }
    }

    @Override
    public void showAllStopIconView(boolean toAllStop) {
        // The bottom menu and the vertical menu get the same play/stop icon state.
        if (toAllStop) {
            operationListener.operateCloseOrPlay(false);
            mVerticalOperationListener.operateCloseOrPlay(false);
        } else {
            operationListener.operateCloseOrPlay(true);
            mVerticalOperationListener.operateCloseOrPlay(true);
        }
    }

    @Override
    public void showAlarmOutConfigDialog(List<QvAlarmOut> alarmOuts) {
        // The adapter receives operationListener, so toggling an output in the list reports
        // through the same menu listener.
        LinearLayout mAlarmOutLayout = (LinearLayout) getInflater().inflate(R.layout.alarmoutput_dialog, null);
        TextView title = mAlarmOutLayout.findViewById(R.id.tv_alarmoutput_dialog_title);
        title.setText(getString(R.string.alarm_output));
        ListView listView = mAlarmOutLayout.findViewById(R.id.listview_alarmoutput);
        AlarmOutputAdapter adapter = new AlarmOutputAdapter(alarmOuts, getActivity(), operationListener);
        listView.setAdapter(adapter);
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(mAlarmOutLayout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog height is two thirds of the shorter screen side: on 1080 × 1920 in portrait
        // the width 1080 is used, giving 720 px.
        if (AppVariate.getScreenWidth() > AppVariate.getScreenHeight()) {
            windowLayoutParams.height = AppVariate.getScreenHeight() * 2 / 3;
        } else {
            windowLayoutParams.height = AppVariate.getScreenWidth() * 2 / 3;
        }
        window.setAttributes(windowLayoutParams);
        dialog.show();
    }

    /**
     * When nowaraning is true the button shows its white icon and 4 is sent, the value sent on
     * finger lift; otherwise the button shows its pressed icon and sends its own code. Ids not
     * listed here are ignored.
     */
    public void executeCommand(View v, boolean nowaraning) {
        switch (v.getId()) {
            case R.id.add_focus:
                if (nowaraning) {
                    executeCloudCommand(v, R.drawable.live_btn_farfocus_white, (byte) 4);
                } else {
                    executeCloudCommand(v, R.drawable.live_btn_farfocus_pre, (byte) 14);
                }
                break;
            case R.id.reduce_focus:
                if (nowaraning) {
                    executeCloudCommand(v, R.drawable.live_btn_nearfocus_white, (byte) 4);
                } else {
                    executeCloudCommand(v, R.drawable.live_btn_nearfocus_pre, (byte) 15);
                }
                break;

            case R.id.add_focal_length:
                if (nowaraning) {
                    executeCloudCommand(v, R.drawable.live_btn_largefocallength_white, (byte) 4);
                } else {
                    executeCloudCommand(v, R.drawable.live_btn_largefocallength_pre, (byte) 12);
                }
                break;
            case R.id.reduce_focal_length:
                if (nowaraning) {
                    executeCloudCommand(v, R.drawable.live_btn_smallfocallength_white, (byte) 4);
                } else {
                    executeCloudCommand(v, R.drawable.live_btn_smallfocallength_pre, (byte) 13);
                }
                break;
            case R.id.add_aperture:
                if (nowaraning) {
                    executeCloudCommand(v, R.drawable.live_btn_largaperture_white, (byte) 4);
                } else {
                    executeCloudCommand(v, R.drawable.live_btn_largaperture_pre, (byte) 16);
                }
                break;
            case R.id.reduce_aperture:
                if (nowaraning) {
                    executeCloudCommand(v, R.drawable.live_btn_samallaperture_white, (byte) 4);
                } else {
                    executeCloudCommand(v, R.drawable.live_btn_samallaperture_pre, (byte) 17);
                }
                break;
            default:
                break;
        }
    }

    public void executeCloudCommand(View v, int imgId, byte param) {
        // The icon is swapped only when the view is an ImageView; the command is sent either way.
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            iv.setImageResource(imgId);
        }
        getP().executeCloudCommand(param);
    }

    /**
     * The host injects these layouts; setFullScreen dereferences bottomLayout and mFunctionLayout,
     * so both must be set before it runs.
     */
    public void setBottomLayout(RelativeLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void setFunctionLayout(RelativeLayout functionLayout) {
        this.mFunctionLayout = functionLayout;
    }

    public void setWindowLayout(LinearLayout wlayout) {
        this.lWindow = wlayout;
    }

    public void setDirectionLayout(LinearLayout dlayout) {
        this.lDirection = dlayout;
    }

    public void setOperationListener(SimpleOperationListener listener) {
        // Replaces the listener that menus, the handler and the dialogs above report through.
        this.operationListener = listener;
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // The first child of bottomLayout must be a RelativeLayout; its background is what
        // switches between the landscape colour and transparent.
        RelativeLayout bottomInnerLayout = (RelativeLayout) bottomLayout.getChildAt(0);
        mPagedDragDropGrid.getHideOrShowListener().showOrHide(isFullScreen);
        if (isFullScreen) {
            getTitlebar().setVisibility(View.GONE);
            // In full screen the title bar, function layout and device strip are hidden and the
            // bottom bar's own background is made fully transparent, leaving only the inner
            // layout's landscape colour.
            setAlpha(bottomLayout, true, true);
            bottomLayout.getBackground().setAlpha(0);
            bottomInnerLayout.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
            mFunctionLayout.setBackgroundColor(Color.TRANSPARENT);
            setAbove(tvSpeed, false);
            tvSpeed.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
            setAbove(indicator, false);
            // The function layout's height is set to wrap content before it is hidden; the other
            // branch restores the second_menu_height dimension.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFunctionLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFunctionLayout.setVisibility(View.GONE);
            bottomMenu.dismissPopupWindow();
            layoutDevList.setVisibility(View.GONE);
            // The PTZ controller follows the layout only while PTZ mode is on; outside PTZ mode
            // its visibility is left unchanged.
            if (getPlayWindow().isPtzMode()) {
                ptzController.setVisibility(View.GONE);
            }
        } else {
            bottomMenuLayout.setVisibility(View.VISIBLE);
            mFunctionLayout.setVisibility(View.VISIBLE);
            getTitlebar().setVisibility(View.VISIBLE);
            tvSpeed.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            setAlpha(bottomLayout, false, true);
            setAlpha(mFunctionLayout, false, false);
            bottomInnerLayout.setBackgroundColor(Color.TRANSPARENT);
            setAbove(tvSpeed, true);
            tvSpeed.setBackgroundColor(getResources().getColor(R.color.transparent));
            setAbove(indicator, true);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFunctionLayout.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(R.dimen.second_menu_height);
            mVerticalMenu.dimissPopupWindow();
            layoutDevList.setVisibility(View.VISIBLE);
            if (getPlayWindow().isPtzMode()) {
                ptzController.setVisibility(View.VISIBLE);
            }
        }
        if (null != tvSpeed) {
            tvSpeed.setTextColor(isFullScreen ? Color.WHITE : getResources().getColor(R.color.play_play_state_text));
        }
        // The stored submenu type is shown again in whichever menu matches the new layout.
        showSecondMenuView(getP().getSecondMenuType(), !isFullScreen);
        LogUtil.i("currentPage=" + getPlayWindow().getCurrentPage());
        // The grid's scroll is restored to the current page because the new layout changes page
        // widths.
        mPagedDragDropGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
        // The post runs after the pending layout pass, so getWidth returns the new grid width; the
        // grid is redrawn unless PTZ mode is on.
        mPagedDragDropGrid.post(() -> {
            // 记录布局完成后的窗口宽度
            AppVariate.setPlayWindowWidth(mPagedDragDropGrid.getWidth());
            mPagedDragDropGrid.notifyDataSetChanged(!getPlayWindow().isPtzMode());
        });

        // When the presenter reports a screen change, both menus get the window count again and
        // every cell that has a player core is laid out anew.
        if (getP().getIsChangeScreen()) {
            bottomMenu.refreshWndNum(getPlayWindow().getWindowNum());
            mVerticalMenu.refreshWndNum(getPlayWindow().getWindowNum());
            for (Integer pos : getVideoPlayer().getQvPcMap().keySet()) {
                setPlayViewLayout(pos);
            }
        }
        // Open talk and face popups are closed and built again so they follow the new layout.
        if (mTalkTypePopWindow != null && mTalkTypePopWindow.isShowing()) {
            mTalkTypePopWindow.dismiss();
            showTalkDevTypeSelectPopView();
        }
        if (mFaceComparePopWindow != null && mFaceComparePopWindow.isShowing()) {
            mFaceComparePopWindow.dismiss();
            showFaceMenuPopView();
        }
        LogUtil.i("screen  on scroll");
        bottomMenu.onScroll(0);
    }

    @Override
    public void setAbove(View v, boolean dir) {
        // The base class places the view first; when dir is false the speed label also gets a 20
        // px top margin.
        super.setAbove(v, dir);
        if (null == v) return;
        if (!dir && v == tvSpeed) {
            ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin = 20;
        }
    }

    @Override
    public void selectSingleDevice(int index) {
        // getIndex converts the global index into the index within its page before the click is
        // forwarded.
        getPlayWindow().setCurrentIndex(getPlayWindow().getIndex(index));
        getP().clickPlayWindow(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), index);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(index);
        int playState = 0;
        if (pc != null) {
            playState = pc.getPlayerState();
            LogUtil.i("play state=" + playState);
        }
        // With no player core, or a core in state 0 or 5, the window's channel is dropped and a
        // single-choice picker opens to fill it.
        if (pc == null || playState == 5 || playState == 0) {
            Channel channel = getVideoPlayer().getChannelMap().get(index);
            if (channel != null) getVideoPlayer().getChannelMap().remove(index);
            jumpToSelectChannelView(ChoiceMode.SINGLE);
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("PreviewFragment onResume");
        super.onResume();
        // Hidden fragments return here; onHiddenChanged calls onResume again when the fragment is
        // shown.
        if (isHidden())
            return;
        showOrHideAllSvPlayView(true);
        // Outside the first load the maps are reconciled at once; on the first load they are
        // reconciled only once DeviceManager has devices, otherwise after a device-list query.
        if (!AppVariate.isFirstLoadPreview) {
            updateChannelMapAndPcMap();
            doLogical();
        } else {
            if (DeviceManager.getDeviceList().size() > 0) {
                updateChannelMapAndPcMap();
                doLogical();
            } else {
                showLoading();
                // The query runs on the IO scheduler and delivers on the main thread, where
                // loading is hidden, connections are prepared and the same two steps run.
                SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CustomObserver<AppComResult<List<Device>>>((BasePresenter) getP()) {
                            @Override
                            public void onCustomNext(AppComResult<List<Device>> o) {
                                super.onCustomNext(o);
                                hideLoading();
                                getP().preConnect();
                                updateChannelMapAndPcMap();
                                doLogical();
                            }
                        });
            }
        }
    }

    /**
     * 具体逻辑处理
     */
    private void doLogical() {
        // Clearing the first-load flag here is also what lets onCompleteLoadPagedGrid start
        // playback from now on.
        AppVariate.isFirstLoadPreview = false;
        getP().correctSubMenuState(false);
        // The mobile-data dialog is shown only when the user has not already continued, the app is
        // in the preview or playback module and a mobile connection is active.
        if (!Constants.isClickedContinue && AppVariate.isInPreviewOrPlaybackModule) {
            if (NetworkUtils.isNetworkAvailable(getActivity()) && NetworkUtils.isMobileConnected(getActivity()))
                MainActivity.showNetworkChangeDialog(getActivity());
        }
        showFrameRateView(0);
        LogUtil.i("preview onResume");
        LogUtil.i("pclist.size=" + getVideoPlayer().getQvPcMap().size() + "player=" + getVideoPlayer());
        // Coming from playback, the left button returns there; otherwise it toggles the drawer.
        if (AppVariate.isPlaybackJumpPreview) {
            setTitlebarLeftBtn(R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getP().previewJumpPlaybackSwitch();
                }
            });
        } else {
            setTitlebarLeftBtn(R.drawable.selector_title_menu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).toggleDrawer();
                    }
                }
            });
        }
        // The first pass after isRestart was cleared stops here, so it skips the rebuild below.
        if (!isRestart) {
            isRestart = true;
            return;
        }
        if (getPlayWindow() != null) {
            // The grid is rebuilt at its current window count around the selected position, both
            // menus refresh the count and each cell with a player is laid out again.
            getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), getPlayWindow().getCurrentPosition(), true, true, -1);
            bottomMenu.refreshWndNum(getPlayWindow().getWindowNum());
            mVerticalMenu.refreshWndNum(getPlayWindow().getWindowNum());
            for (Integer pos : getVideoPlayer().getQvPcMap().keySet()) {
                setPlayViewLayout(pos);
            }
        }
    }

    private void updateChannelMapAndPcMap() {
        int channelMapSize = getVideoPlayer().getChannelMap().keySet().size();
        // Positions are copied to a sorted array so entries can be removed from the map while
        // iterating, with checks done in window order.
        Integer[] positions = new Integer[channelMapSize];
        getVideoPlayer().getChannelMap().keySet().toArray(positions);
        Arrays.sort(positions);
        boolean needResort = false;
        for (int i = 0; i < channelMapSize; i++) {
            Integer position = positions[i];
            Channel channel = getVideoPlayer().getChannelMap().get(position);
            // Entries with a null channel or an empty cid are left untouched.
            if (channel != null && !TextUtils.isEmpty(channel.getCid())) {
                Device device = DeviceManager.getDevice(channel.getCid());
                // A channel whose device no longer exists is removed; if the device exists, the
                // channel takes the server parameters of its fresh copy, a channel of type 4 is
                // attached to the device instead, and any other channel no longer listed is
                // removed.
                if (device == null) {
                    getVideoPlayer().getChannelMap().remove(position);
                    needResort = true;
                } else {
                    Channel channelFromDeviceList = DeviceManager.getChannel(device.getCid(), channel.getChannelNo());
                    if (channelFromDeviceList != null) {
                        channel.refreshServerParamInfo(channelFromDeviceList);
                    } else if (channel.getChanType() == 4) {
                        channel.setDeviceInfo(device);
                    } else {
                        getVideoPlayer().getChannelMap().remove(position);
                        needResort = true;
                    }
                }
            }
        }
        // After removals the keys are renumbered densely in the key set's iteration order: keys 0,
        // 1 and 2 with 1 removed become 0 and 1, so the former window 2 moves to window 1.
        if (needResort) {
            Set<Integer> positionSet = getVideoPlayer().getChannelMap().keySet();
            ConcurrentHashMap<Integer, Channel> tmpMap = new ConcurrentHashMap<>();
            for (Integer key : positionSet) {
                tmpMap.put(tmpMap.size(), getVideoPlayer().getChannelMap().get(key));
            }
            getVideoPlayer().setChannelMap(tmpMap);
        }
        Bundle bundle = getArguments();
        // Arguments carrying a device list replace the whole channel map; the map is cleared only
        // at index 0, so an empty list leaves the existing windows in place.
        if (AppVariate.isPlaybackJumpPreview) {
            if (bundle != null) {
                ArrayList list = bundle.getParcelableArrayList("devicelist");
                if (list != null) {
                    getPlayWindow().setAllStop(false);
                    List<Channel> channels = DeviceManager.getChannelListFromChannelCardList(list, false);
                    for (int index = 0; index < channels.size(); index++) {
                        if (index == 0) getVideoPlayer().getChannelMap().clear();
                        Channel channel = channels.get(index);
                        if (channel != null) {
                            channel.setStop(false);
                            getVideoPlayer().getChannelMap().put(index, channel);
                        }
                        // Every new position gets a player core if it has none; this branch builds
                        // cores with an empty-string argument, the other branch with the
                        // no-argument constructor.
                        if (getVideoPlayer().getQvPcMap().get(index) == null) {
                            getVideoPlayer().getQvPcMap().put(index, new QvPlayerCore(""));
                        }
                    }
                }
            }
        } else if (bundle != null) {
            ArrayList list = bundle.getParcelableArrayList("devicelist");
            if (list != null) {
                // The second flag passed here is true, unlike the playback branch above.
                List<Channel> channels = DeviceManager.getChannelListFromChannelCardList(list, true);
                getPlayWindow().setAllStop(false);
                LogUtil.d(" dev or alarm fragment jump to preview. size = " + channels.size());
                for (int i = 0; i < channels.size(); i++) {
                    if (i == 0) getVideoPlayer().getChannelMap().clear();
                    Channel channel = channels.get(i);
                    if (channel != null) {
                        channel.setStop(false);
                        getVideoPlayer().getChannelMap().put(i, channel);
                    }
                    if (getVideoPlayer().getQvPcMap().get(i) == null) {
                        getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                    }
                }
            }
        }
        // The arguments are cleared so a later resume does not reapply the same device list.
        if (bundle != null) {
            bundle.clear();
        }
    }

    private void dealWaitAcceptShareDevice() {
        if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) return;
        Device d = DeviceManager.getWaitAcceptShareDevList().get(0);
        showWaitAcceptShareDialog(getContext(), d);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview state is saved on every pause, including the manual call from
        // onHiddenChanged.
        getP().saveCurrPreviewStateMessage();
        if (isSelectingChannel) isSelectingChannel = false;
        // Keep-screen-on is dropped while the screen is not in front.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding runs the pause path by hand and stops every player; showing runs onResume, which
        // starts playback again.
        if (hidden) {
            showOrHideAllSvPlayView(false);
            onPause();
            getP().stopAll(true, true);
        } else {
            onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping hides the surface views and stops every player, with the same arguments as on
        // hide.
        showOrHideAllSvPlayView(false);
        getP().stopAll(true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isRestart makes the first doLogical after the view is recreated skip the window
        // rebuild.
        isRestart = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isSelectingChannel = false;
        // Clearing isRestart keeps the resume that follows this result from rebuilding the windows
        // a second time.
        isRestart = false;
        if (requestCode == 100 && data != null) {
            // The returned cards are converted once and used by both result codes.
            List<Channel> tmpChannelMap = DeviceManager.getChannelListFromChannelCardList(data.getParcelableArrayListExtra("selectedDevices"), true);
            if (resultCode == 200) {
                // Result 200 replaces all windows with the picked channels and rebuilds from
                // position 0.
                initPlayWindowStatus(tmpChannelMap);
                // 刷新到第一页
                getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), 0, true, true, -1);
            } else if (resultCode == 201) {
                getVideoPlayer().getPlayerItemMap().clear();
                getVideoPlayer().getSmartList().clear();
                getVideoPlayer().getSmartLightAbility().clear();
                Channel channel = tmpChannelMap.get(0);
                if (getPlayWindow().isAllStop()) {
                    getVideoPlayer().getChannelMap().clear();
                    getPlayWindow().setAllStop(false);
                }
                int lastGlobalWndNo;
                // In single-window mode the target is lastGlobalPos, recorded on each swipe;
                // otherwise it is the current position. For example, swiping to page 3 with one
                // window makes 3 the target.
                lastGlobalWndNo = getPlayWindow().getWindowNum() == 1 ? getPlayWindow().getLastGlobalPos() : getPlayWindow().getCurrentPosition();
                // If the channel already sits in another window, that window's entry is removed
                // and its player core stopped, so the channel appears in one window only.
                if (getVideoPlayer().getChannelMap().contains(channel)) {
                    int pos = 0;
                    for (Integer key : getVideoPlayer().getChannelMap().keySet()) {
                        Channel listChannel = getVideoPlayer().getChannelMap().get(key);
                        if (listChannel.equals(channel)) {
                            pos = key;
                            break;
                        }
                    }
                    getVideoPlayer().getChannelMap().remove(pos);
                    QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
                    if (pc != null) {
                        QvPlayerCoreApi.stopPlayerCore(pc, true);
                    }
                }
                getVideoPlayer().getChannelMap().put(lastGlobalWndNo, channel);
                LogUtil.i("device list.size = " + getVideoPlayer().getChannelMap().size() + ";currentPage=" + getPlayWindow().getCurrentPage() + ";position=" + lastGlobalWndNo);
                // Unlike the other rebuild calls, this passes the adapter's page count instead of
                // -1.
                getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), lastGlobalWndNo, true, true, mPlayAdapter.pageCount());
            }
            showBottomMenuEnableState(getP().getBottomMenuEnableState());
            // After either result the menu enable state is refreshed and the play icon shown.
            operationListener.operateCloseOrPlay(true);
        }
    }

    private void initPlayWindowStatus(List<Channel> tmpChannelList) {
        // The grid is reset to page 0 before the maps change.
        restorePagedGridToFirstPage();
        getVideoPlayer().getPlayerItemMap().clear();
        getVideoPlayer().getSmartList().clear();
        getVideoPlayer().getSmartLightAbility().clear();
        for (Map.Entry<Integer, Channel> entry : getVideoPlayer().getChannelMap().entrySet()) {
            int pagedGridNo = entry.getKey();
            Channel channelListChannel = entry.getValue();
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(entry.getKey());
            if (channelListChannel != null) {
                // Each existing player is told to clean its last view. When its channel appears in
                // the new list at a different index, the player is stopped: channel A in window 2
                // and a new list starting with A gives index 0, so window 2's player stops.
                if (pc != null) {
                    pc.setIsCleanLastView(true);
                    if (tmpChannelList != null) {
                        for (int channelListIndex = 0; channelListIndex < tmpChannelList.size(); channelListIndex++) {
                            if (channelListChannel.equals(tmpChannelList.get(channelListIndex))) {
                                if (pagedGridNo != channelListIndex) {
                                    QvPlayerCoreApi.stopPlayerCore(pc, true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The map is rebuilt densely from 0 in list order; the loop condition tolerates a null
        // list.
        getVideoPlayer().getChannelMap().clear();
        getPlayWindow().setAllStop(false);
        // 重新赋值给channellist
        for (int index = 0; tmpChannelList != null && index < tmpChannelList.size(); index++) {
            Channel tmpChannel = tmpChannelList.get(index);
            tmpChannel.setStop(false);
            getVideoPlayer().getChannelMap().put(index, tmpChannel);
        }
        getP().restoreWindowNumSwitchMenu();
    }

    @Override
    public void showPlayModeSwitchView(int oldPlayMode, int newPlayMode) {
        // Mode 1 is the case that shows the PTZ overlay; in it the title changes, both title
        // buttons hide, the drawer swipe is disabled and the grid cannot scroll.
        boolean isPtzPlayMode = newPlayMode == 1;
        setTitleName(getString(isPtzPlayMode ? R.string.real_preview_cloud : R.string.real_preview_menu));
        setLeftImageButtonVisible(!isPtzPlayMode);
        setRightImageButtonVisible(!isPtzPlayMode);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerGestureSwipeEnable(!isPtzPlayMode);
        }
        mPagedDragDropGrid.setScrollAble(!isPtzPlayMode);
        // Leaving mode 1 first removes the PTZ overlay, before the new mode is applied.
        switch (oldPlayMode) {
            case 1:
                showPtzModeSwitchView(false);
                break;
        }
        switch (newPlayMode) {
            case 0:
                // Mode 0 turns digital zoom back on for the zoom position; modes 1 and 2 unbind
                // all digital-zoom views.
                showZoomSwitchView(getPlayWindow().getZoomPosition(), true);
                break;
            case 1:
                unbindAllDigitalZoomView();
                showPtzModeSwitchView(true);
                break;
            case 2:
                unbindAllDigitalZoomView();
                break;
        }
    }

    @Override
    public void showZoomSwitchView(int pos, boolean toZoom) {
        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(pos, getPlayWindow());
        // A position without a GL surface view is ignored.
        if (null == svPlayView) return;
        svPlayView.setZoomEnabled(toZoom);
        svPlayView.setTouchAble(toZoom);
    }

    @Override
    public void backToLastWindowState() {
        // Reuses changeWindowNum so the menus select the remembered window count.
        int lastWndNum = getPlayWindow().getLastWindowNum();
        changeWindowNum(lastWndNum);
    }

    @Override
    public void changeWindowNum(int windowNum) {
        // In portrait the operation listener selects the count and the vertical menu refreshes;
        // otherwise the bottom menu refreshes and the vertical listener selects it.
        if (ScreenUtils.isPortrait(mContext)) {
            operationListener.operateWhichCheck(windowNum);
            getVerticalMenu().refreshWndNum(windowNum);
        } else {
            getBottomMenu().refreshWndNum(windowNum);
            mVerticalOperationListener.operateWhichCheck(windowNum);
        }
    }

    @Override
    public void onStartLoadPagedGrid(int windowNum) {
        // The play window's page is taken from the grid before player cores are prepared for the
        // new count.
        getPlayWindow().setCurrentPage(mPagedDragDropGrid.currentPage());
        getP().preparePcList(windowNum);
    }

    @Override
    public void onCompleteLoadPagedGrid(boolean isAllStop) {
        // The double-tap flag is cleared 200 ms after the grid finishes loading, so the ACTION_UP
        // that ends the double tap is still ignored.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDoubleTapPlayWindow = false;
            }
        }, 200);
        //刚启动程序不用自动播放
        if (!AppVariate.isFirstLoadPreview) {
            getP().startPlay();
        }
    }

    private void refreshSpeed(int pos) {
        // The speed label falls back to 0 when the window has no channel, no player core, or a
        // core in state 5.
        Channel channel = getVideoPlayer().getChannelMap().get(pos);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
        if (channel == null || pc == null || pc.getPlayerState() == 5) {
            showFrameRateView(0);
        }
    }

    @Override
    public void showWaitAcceptShareDialog(Context context, Device d) {
        // The dialog cannot be cancelled by back or an outside tap, so it closes only through
        // ignore or accept, each reporting the device's cid to the presenter.
        final Dialog dialog = new Dialog(context, R.style.public_dialog_normal);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox, null);
        TextView content = view.findViewById(R.id.public_tv_content);
        CheckBox cb = view.findViewById(R.id.cb_never_prompt);
        Button cancel = view.findViewById(R.id.public_btn_negative);
        Button accept = view.findViewById(R.id.public_btn_positive);
        cb.setVisibility(View.GONE);
        cb.setChecked(false);
        String fm = getString(R.string.key_share_request_info);
        String txt = String.format(fm, d.getMemoName(), d.getDeviceName());
        content.setText(txt);
        cancel.setText(R.string.share_ignore);
        accept.setText(R.string.key_accept);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().setDeviceShareStatus(d.getCid(), false);
                dialog.dismiss();
            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().setDeviceShareStatus(d.getCid(), true);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void showTopDeviceListLoading() {
        // Loading swaps the strip and refresh icon for the progress bar; failure shows only the
        // refresh icon.
        hlvDevListView.setVisibility(View.GONE);
        ivRefreshDev.setVisibility(View.GONE);
        progressDev.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGetTopDeviceListSucceed(List<Device> devices) {
        ivRefreshDev.setVisibility(View.GONE);
        progressDev.setVisibility(View.GONE);
        hlvDevListView.setVisibility(View.VISIBLE);
        mAllDeviceList.clear();
        // The adapter list is refilled from DeviceManager rather than from the devices argument,
        // then the selected window's device is highlighted.
        mAllDeviceList.addAll(DeviceManager.getDeviceList());
        changeTopDevBgColor(getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition()));
    }

    @Override
    public void showGetTopDeviceListFailed() {
        hlvDevListView.setVisibility(View.GONE);
        progressDev.setVisibility(View.GONE);
        ivRefreshDev.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeTopDevBgColor(Channel channel) {
        // The highlight is cleared first, then moved to the first device whose cid equals the
        // channel's; with no match, or a null or cid-less channel, nothing stays highlighted.
        if (null != channel && !TextUtils.isEmpty(channel.getCid())) {
            String uid = channel.getCid();
            horizonDevListAdapter.changeSelectedItemPos(-1);
            for (int i = 0; i < mAllDeviceList.size(); i++) {
                Device temp = mAllDeviceList.get(i);
                if (null != temp && uid.equals(temp.getCid())) {
                    horizonDevListAdapter.changeSelectedItemPos(i);
                    return;
                }
            }
        } else {
            horizonDevListAdapter.changeSelectedItemPos(-1);
        }
    }

    @Override
    public void showSelectedDeviceBgView(int pos) {
        horizonDevListAdapter.changeSelectedItemPos(pos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_fragment_preview_qv;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageAccountChangeEvent(MessageLoginChangeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        // Events without a uid are ignored.
        if (event == null || TextUtils.isEmpty(event.getUid())) {
            return;
        }
        getP().updateDeviceInfo(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
        // Same guard as above before the share is cancelled for that uid.
        if (event == null || TextUtils.isEmpty(event.getUid())) {
            return;
        }
        getP().shareCancel(event.getUid());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Gesture callbacks for the play grid: drags drive PTZ movement, flings turn pages and double
     * taps change the window layout.
     */
    private class PlayWindowGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * @param e1        The first down motion event that started the scrolling.
         * @param e2        The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, so a finger
            // moving right or down gives negative values.
            LogUtil.i("distanceX=" + distanceX + ";distanceY=" + distanceY);
            // A move counts only with one pointer, presenter PTZ mode and more than 10 px along
            // either axis; it drives the camera only when the current player is playing and the
            // drag began inside the PTZ overlay. In PTZ mode the event is consumed even when no
            // command is sent.
            if (e1.getPointerCount() == 1 && getP().isPtzMode()
                    && (Math.abs(distanceX) > 10 || Math.abs(distanceY) > 10)) {
                //判断触摸点是否在云台控件内
                if (getP().currentPcIsPlaying() && ScreenUtils.isTouchPointInView(ptzView, (int) e1.getRawX(), (int) e1.getRawY())) {
                    handlePtzOperation(getCurrentPc().getPtzProtocol(), distanceX, distanceY);
                    isPtzCommandExecute = true;
                }
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        private void handlePtzOperation(int ptzProtocol, float distanceX, float distanceY) {
            // The smaller axis is divided by the larger. Example: distanceX −20 and distanceY 5
            // give 0.25, which is within (0, 0.404], so with a negative X the move counts as right
            // and sends 3 once. A perfectly straight drag gives 0 and matches neither range.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                double percent = Math.abs(distanceY) / Math.abs(distanceX);
                if (distanceX <= DEGREE_ORIGIN) {
                    if (DEGREE_ORIGIN < percent && percent <= DEGREE_HALF) {
                        // 右
                        LogUtil.i("---右");
                        if (mCurrPtzCmd != 3) {
                            mCurrPtzCmd = 3;
                            getP().executeCloudCommand((byte) 3);
                        }
                        ptzView.changePtzViewForRight();
                    } else if (ptzProtocol != 1) {
                        if (DEGREE_HALF < percent && percent <= DEGREE_FINAL) {
                            // A positive distanceY means the finger moved up, so it selects the
                            // upper diagonal; a zero value sends nothing.
                            if (distanceY > DEGREE_ORIGIN) {
                                // 右上
                                LogUtil.i("---右上");
                                getP().executeCloudCommand((byte) 7);
                                ptzView.changePtzViewForRightTop();
                            } else if (distanceY < DEGREE_ORIGIN) {
                                // 右下
                                getP().executeCloudCommand((byte) 8);
                                LogUtil.i("---右下");
                                ptzView.changePtzViewForRightBottom();
                            }
                        }
                    }
                } else {
                    if (DEGREE_ORIGIN < percent && percent <= DEGREE_HALF) {
                        // 左
                        LogUtil.i("---左");
                        if (mCurrPtzCmd != 2) {
                            mCurrPtzCmd = 2;
                            getP().executeCloudCommand((byte) 2);
                        }
                        ptzView.changePtzViewForLeft();
                    } else if (ptzProtocol != 1) {
                        if (DEGREE_HALF < percent && percent <= DEGREE_FINAL) {
                            if (distanceY > DEGREE_ORIGIN) {
                                // 左上
                                getP().executeCloudCommand((byte) 5);
                                ptzView.changePtzViewForLeftTop();
                                LogUtil.i("---左上");
                            } else if (distanceY < DEGREE_ORIGIN) {
                                // 左下
                                getP().executeCloudCommand((byte) 6);
                                LogUtil.i("---左下");
                                ptzView.changePtzViewForLeftBottom();
                            }
                        }
                    }
                }
            } else {

                // Same scheme with the axes swapped: vertical motion dominates, and the sign of
                // distanceX picks the left or right diagonal.
                double percent = Math.abs(distanceX) / Math.abs(distanceY);
                if (distanceY <= DEGREE_ORIGIN) {
                    // Non-positive distanceY means the finger moved down, so the straight case
                    // here is labelled down and sends 1.
                    if (DEGREE_ORIGIN < percent && percent <= DEGREE_HALF) {
                        // 下
                        LogUtil.i("---下");
                        if (mCurrPtzCmd != 1) {
                            mCurrPtzCmd = 1;
                            getP().executeCloudCommand((byte) 1);
                        }
                        ptzView.changePtzViewForBottom();
                    } else if (ptzProtocol != 1) {
                        if (DEGREE_HALF < percent && percent <= DEGREE_FINAL) {
                            if (distanceX > DEGREE_ORIGIN) {
                                // 左下
                                LogUtil.i("---左下");
                                getP().executeCloudCommand((byte) 6);
                                ptzView.changePtzViewForLeftBottom();
                            } else if (distanceX < DEGREE_ORIGIN) {
                                // 右下
                                LogUtil.i("---右下");
                                getP().executeCloudCommand((byte) 8);
                                ptzView.changePtzViewForRightBottom();
                            }
                        }
                    }
                } else {
                    // Positive distanceY means the finger moved up, so the straight case here is
                    // labelled up and sends 0.
                    if (DEGREE_ORIGIN < percent && percent <= DEGREE_HALF) {
                        // 上
                        LogUtil.i("---上");
                        if (mCurrPtzCmd != 0) {
                            mCurrPtzCmd = 0;
                            getP().executeCloudCommand((byte) 0);
                        }
                        ptzView.changePtzViewForTop();
                    } else if (ptzProtocol != 1) {
                        if (DEGREE_HALF < percent && percent <= DEGREE_FINAL) {
                            if (distanceX > DEGREE_ORIGIN) {
                                // 左上
                                LogUtil.i("---左上");
                                getP().executeCloudCommand((byte) 5);
                                ptzView.changePtzViewForLeftTop();
                            } else if (distanceX < DEGREE_ORIGIN) {
                                // 右上
                                LogUtil.i("---右上");
                                getP().executeCloudCommand((byte) 7);
                                ptzView.changePtzViewForRightTop();
                            }
                        }
                    }
                }
            }

        }

        /**
         * @param e1        The first down motion event that started the fling.
         * @param e2        The move motion event that triggered the current onFling.
         * @param velocityX The velocity of this fling measured in pixels per second
         *                  along the x axis.
         * @param velocityY The velocity of this fling measured in pixels per second
         *                  along the y axis.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.i("velocityX=" + velocityX);
            // With several windows a fling turns the page by velocity; in single-window mode it is
            // consumed with no paging.
            if (getPlayWindow().getWindowNum() != 1) {
                return mPagedDragDropGrid.ScrollRightOrLeft(velocityX);
            } else {
                return true;
            }
        }

        /**
         * @param e The down motion event of the first tap of the tap sequence.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.i("onSingleTapConfirmed");
            // Returns true so a confirmed single tap ends here.
            return true;
        }

        //双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleTap(e);
            return true;
        }

        private void doubleTap(MotionEvent e) {
            LogUtil.i("onDoubleTap currentGlobalPos = " + getCurrentPcGlobalPos());
            // The player at the selected global position becomes the current player before the
            // mode check.
            setCurrentPc(getVideoPlayer().getQvPcMap().get(getCurrentPcGlobalPos()));
            // 判断当前播放模式
            if (getPlayWindow().getPlayMode() == 2) {
                isDoubleTapPlayWindow = true;
                // In a single window a non-playing player returns to the previous window count; in
                // a multi-window layout a playing player is switched to mode 0 and the layout
                // changes to one window.
                if (getPlayWindow().getWindowNum() == 1) {
                    if (!getP().currentPcIsPlaying()) {//如果当前设备未播放，则返回到上一次的窗口状态
                        backToLastWindowState();
                    }
                } else {
                    if (getP().currentPcIsPlaying()) {
                        getP().switchPlayMode(0, getCurrentPcGlobalPos());
                    }
                    changeWindowNum(1);
                }
            }
        }

    }
}

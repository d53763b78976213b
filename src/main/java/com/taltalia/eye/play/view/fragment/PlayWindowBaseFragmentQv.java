/*
 * Abstract base for the paged multi-window video play screens. It binds the paged drag-and-drop
 * grid and implements the view side of the play contract by adding, removing and restyling
 * per-window overlays (add-device button, progress bar, refresh button, record icon, state text),
 * each found through PlayWindowHelper by its global window position. Playback state (PlayWindow,
 * VideoPlayer, current player core) lives in the presenter and is reached through getP().
 * Lifecycle callbacks start and stop the telephone watcher, the orientation listener and the
 * presenter's play-state watch task, and apply the portrait or landscape layout on resume and on
 * configuration change. onResume and onPause use the orientation listener that processLogic
 * creates, so processLogic must run first.
 */
package com.taltalia.eye.play.view.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.andview.refreshview.utils.Utils;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.play.adapter.PlayAdapter;
import com.taltalia.eye.play.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.entity.VideoPlayer;
import com.taltalia.eye.publico.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.eye.publico.util.OrientationEventListenerImp;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTelephoneManager;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.AbstractMap;

public abstract class PlayWindowBaseFragmentQv<P extends PlayWindowBaseContractQv.Presenter> extends TitlebarBaseFragment<P>
        implements PlayWindowBaseContractQv.View, OnPagedGridLayoutLoadListener {

    @BindView(R.id.gv_windows)
    protected PagedDragDropGrid mPagedDragDropGrid = null;
    /**
     * Adapter that feeds the grid; updatePlayAdapterParam pushes the shown flag and item count
     * into it.
     */
    protected PlayAdapter mPlayAdapter;
    public PhotoViewAttacher mZoomAttacher;   //数字变焦缩放工具
    /**
     * Bottom-menu listener that subclasses assign; showRecordSwitchView and showAudioSwitchView
     * call it without a null check, so it must be set before those run.
     */
    protected SimpleOperationListener operationListener;
    /**
     * Listener for the vertical menu, assigned by subclasses and exposed through
     * getVerticalMenuOperateListener.
     */
    protected SimpleOperationListener mVerticalOperationListener;
    /**
     * Flag for subclasses to mark that a channel selection is in progress.
     */
    protected boolean isSelectingChannel = false;
    /**
     * Created in processLogic; enabled in onResume and disabled in onPause.
     */
    private OrientationEventListenerImp orientationEventListenerImp;
    /**
     * Request code for subclasses to use when opening the channel-selection page.
     */
    protected final static int REQUEST_CODE_SELECT_CHANNEL = 100;
    /**
     * Telephone-state watcher; started while the fragment is visible and released in
     * onDestroyView.
     */
    private QvTelephoneManager qvTelephoneManager;
    // The play fragment whose listener the decor view holds; only it clears the listener.
    private static PlayWindowBaseFragmentQv<?> sUiVisibilityOwner;

    /**
     * The null check makes the telephone manager a one-time creation per view, and its callback
     * forwards each status to the presenter. The orientation listener is replaced on every call.
     */
    @Override
    public void processLogic() {
        LogUtil.i("telephone processlogic");
        AppVariate.isInPreviewOrPlaybackModule = true;
        if(qvTelephoneManager == null) {
            qvTelephoneManager = new QvTelephoneManager();
            qvTelephoneManager.setCallBack(status -> ((PlayWindowBaseContractQv.Presenter) getP()).setTelephoneStatus(status));
        }
        orientationEventListenerImp = new OrientationEventListenerImp(getActivity());
    }

    /**
     * The watcher is ended before super.onStop(), mirroring onStart, which starts it only after
     * super.onStart().
     */
    @Override
    public void onStop() {
        LogUtil.i("telephone onstop");
        if(qvTelephoneManager != null) {
            qvTelephoneManager.end(getActivity());
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        LogUtil.i("telephone onstart");
        super.onStart();
        if(qvTelephoneManager != null) {
            qvTelephoneManager.start(getActivity());
        }
    }

    /**
     * Releasing and nulling the manager lets a later processLogic create a fresh one for a
     * recreated view.
     */
    @Override
    public void onDestroyView() {
        LogUtil.i("telephone on destroyview");
        if(qvTelephoneManager != null) {
            qvTelephoneManager.release();
            qvTelephoneManager = null;
        }
        // The decor-view listener is cleared only if this fragment still owns it, so a play
        // fragment that registered later keeps its listener.
        if (sUiVisibilityOwner == this) {
            sUiVisibilityOwner = null;
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Hiding and showing the fragment without stopping it pauses and resumes telephone watching,
     * just as onStop and onStart do.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("telephone on hidechange  :"+hidden);
        if (hidden) {
            if(qvTelephoneManager != null) {
                qvTelephoneManager.end(getActivity());
            }
        } else {
            if(qvTelephoneManager != null) {
                qvTelephoneManager.start(getActivity());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Evaluated once here, so the listener below can choose which mode check to use without
        // re-testing the type.
        boolean isPreviewPage = this instanceof PreviewFragmentQv;
        // The listener is installed only when the host is MainActivity; this fragment then becomes
        // the owner that onDestroyView checks.
        if (getActivity() instanceof MainActivity) {
            sUiVisibilityOwner = this;
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // The new system UI visibility is copied into both global stores
                            // before the screen size is re-measured.
                            AppVariate.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
                            ScreenUtils.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
                            Utils.getScreenSize(getActivity());
                            // The grid is rebuilt only in landscape; in portrait only the stored
                            // visibility and measured size change.
                            if (null != mPagedDragDropGrid && ScreenUtils.isLandscape(App.getInstance())) {
                                // post defers the work until after the pending layout pass, so
                                // getWidth reports the grid's new width rather than the old one.
                                mPagedDragDropGrid.post(() -> {
                                    AppVariate.setPlayWindowWidth(mPagedDragDropGrid.getWidth());
                                    // The preview page smooth-scrolls unless PTZ mode is on; other
                                    // pages smooth-scroll only in normal mode.
                                    boolean smoothScrollTo = isPreviewPage ?
                                            !getPlayWindow().isPtzMode() : getPlayWindow().isNormalMode();
                                    mPagedDragDropGrid.notifyDataSetChanged(smoothScrollTo);
                                    updatePlayCellSize();
                                    // Marks the active page as restored once the grid has been
                                    // rebuilt for the new size.
                                    PagedDragDropGrid.activePageRestored = true;
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Resizes each play cell on the current page and stores its container in the container array
     * under its global position.
     */
    private void updatePlayCellSize() {
        if (mPagedDragDropGrid == null) return;
        // Covers one page of cells: with 4 windows per page on page 2, positions 8 up to but not
        // including 12 are refreshed.
        int startIndex = getPlayWindow().getWindowNum() * getPlayWindow().getCurrentPage();
        int endIndex = getPlayWindow().getWindowNum() + startIndex;

        for (; startIndex < endIndex; startIndex++) {
            if (mPagedDragDropGrid.getChildAtPos(startIndex) instanceof PlayCellLayout) {
                PlayCellLayout playCellLayout = (PlayCellLayout) mPagedDragDropGrid.getChildAtPos(startIndex);
                if (playCellLayout == null) continue;

                RelativeLayout playContainer = (RelativeLayout) playCellLayout.getChildAt(0);
                if (playContainer == null) continue;

                //刷新子窗格控件大小
                playCellLayout.refreshPlayCellLayoutParams(playContainer);
                // Re-storing the container keeps the array in step with the cell just resized,
                // since the overlay methods look containers up by position.
                getPlayWindow().getPlayContainerArray().put(startIndex, playContainer);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment returns here, so it neither re-applies orientation nor starts the
        // watch task or the orientation listener.
        if (isHidden()) return;
        // Re-applies the layout for the current orientation, since it may have changed while the
        // fragment was paused.
        setOrientation(getResources().getConfiguration().orientation);
        ((PlayWindowBaseContractQv.Presenter) getP()).startWatchPcPlayStateBackTask();
        orientationEventListenerImp.enable();
        ((PlayWindowBaseContractQv.Presenter) getP()).setIsChangeScreen(false);
    }

    /**
     * Switches between portrait and landscape layouts: it toggles the navigation bar and the
     * fullscreen flag, makes the stored screen size match the orientation, and lets the subclass
     * apply its fullscreen layout.
     */
    private void setOrientation(int orientation) {
        // Clearing the stored state descriptions makes the next showPlayWindowStateBar call write
        // the text anew instead of skipping it as unchanged.
        getPlayWindow().getLastStateDesList().clear();
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isDrawerOpen()) {
            ((MainActivity) getActivity()).toggleDrawer();
        }
        switch (orientation) {
            //竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                ((MainActivity) getActivity()).showNavigationBar();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // In portrait the stored height must be the larger side; if it is smaller, width
                // and height are swapped.
                if (AppVariate.getScreenHeight() < AppVariate.getScreenWidth()) getScreenSize();
                setFullScreen(false);
                break;
            //横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                ((MainActivity) getActivity()).hideNavigationBar();
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // In landscape the stored width must be the larger side; if the height is larger,
                // the two are swapped.
                if (AppVariate.getScreenHeight() > AppVariate.getScreenWidth()) getScreenSize();
                setFullScreen(true);
                break;
        }
    }

    /**
     * Swaps the stored width and height without a temporary variable. Each step reads the value
     * just written: width 1080 and height 1920 give height 3000, then width 3000 - 1080 = 1920,
     * then height 3000 - 1920 = 1080.
     */
    private void getScreenSize() {
        AppVariate.setScreenHeight(AppVariate.getScreenWidth() + AppVariate.getScreenHeight());
        AppVariate.setScreenWidth(AppVariate.getScreenHeight() - AppVariate.getScreenWidth());
        AppVariate.setScreenHeight(AppVariate.getScreenHeight() - AppVariate.getScreenWidth());
    }

    /**
     * Stops the play-state watch task and disables the orientation listener whether or not
     * onResume had started them.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((PlayWindowBaseContractQv.Presenter) getP()).stopWatchPcPlayStateBackTask();
        orientationEventListenerImp.disable();
    }

    /**
     * The screen-change flag is set before the hidden check, so even a hidden fragment records the
     * change; onResume resets it to false.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((PlayWindowBaseContractQv.Presenter) getP()).setIsChangeScreen(true);
        // The layout is applied only when the fragment is visible; a hidden fragment gets it later
        // through onResume.
        if (isHidden()) return;
        setOrientation(newConfig.orientation);

    }

    /**
     * 改变选中的播放窗口的背景色，用于区别选中窗口和未选中窗口
     *
     * @param curGlobalPos 窗格位置
     */
    protected void changeSelectedWndBGColor(int curGlobalPos) {
        // The current player core becomes whatever the map holds at this position, which is null
        // when no core is bound there.
        setCurrentPc(getVideoPlayer().getQvPcMap().get(curGlobalPos));
        {
            // The previously selected window, read from the play window, gets the unselected
            // background first.
            int preIndex = getPlayWindow().getLastGlobalPos();
            RelativeLayout preContainer = PlayWindowHelper.getPlayContainer(preIndex, getPlayWindow());
            if (preContainer != null) {
                preContainer.setBackgroundResource(R.drawable.play_sharp_round_rect_unselected_window);
            }
            try {
                int newIndex = curGlobalPos;
                RelativeLayout newContainer = PlayWindowHelper.getPlayContainer(newIndex, getPlayWindow());
                if (newContainer != null) {
                    // The selection is recorded only when the new container exists, so
                    // lastGlobalPos keeps the old value if the position has no container.
                    getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(),
                            getPlayWindow().getCurrentIndex(), newIndex);
                    newContainer.setBackgroundResource(R.drawable.play_sharp_round_rect_selected_window);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到选择设备的页面
     */
    public abstract void selectSingleDevice(int globalPos);

    /**
     * 将播放窗口与bottomToolbar的位置关系做修改
     *
     * @param view                rlPlayWindow
     */
    public void setAbove(View view, boolean isPlayWindowMaximiz) {
        // Anchors the view above the menu container when the play window is maximized; passing 0
        // as the anchor switches the ABOVE rule off. The rule is added to the existing params in
        // place, so it takes effect at the next layout pass.
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, isPlayWindowMaximiz ? R.id.menu_layout_container : 0);
    }

    protected abstract void setFullScreen(boolean open);

    /**
     * @param view                播放预览 播放
     * @param isPlayWindowMaximiz 是否横屏
     */
    public void setAlpha(View view, boolean isPlayWindowMaximiz, boolean isOpenMenu) {
        // Maximized gives the landscape menu color at alpha 100 of 255, so the menu is partly
        // see-through over the video; otherwise the background is fully opaque.
        if (isPlayWindowMaximiz) {
            view.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
            view.getBackground().setAlpha(100);
        } else {
            if (isOpenMenu) {
                view.setBackgroundColor(getResources().getColor(R.color.bottom_menu_bg));
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
            view.getBackground().setAlpha(255);
        }
    }

    /**
     * These accessors hold no state of their own; each one forwards to the presenter, which owns
     * the play window, the video player and the current core.
     */
    public PlayWindow getPlayWindow() {
        return ((PlayWindowBaseContractQv.Presenter) getP()).getPlayWindow();
    }

    public VideoPlayer getVideoPlayer() {
        return ((PlayWindowBaseContractQv.Presenter) getP()).getVideoPlayer();
    }

    public QvPlayerCore getCurrentPc() {
        return ((PlayWindowBaseContractQv.Presenter) getP()).getCurrentPc();
    }

    public void setCurrentPc(QvPlayerCore currentPc) {
        ((PlayWindowBaseContractQv.Presenter) getP()).setCurrentPc(currentPc);
    }

    /**
     * The current window's global position comes from the play window, not from the current player
     * core.
     */
    public int getCurrentPcGlobalPos() {
        return getPlayWindow().getCurrentPosition();
    }

    public SimpleOperationListener getBottomMenuOperateListener() {
        return operationListener;
    }

    public SimpleOperationListener getVerticalMenuOperateListener() {
        return mVerticalOperationListener;
    }

    @Override
    public PagedDragDropGrid getPagedGrid(){
        return mPagedDragDropGrid;
    }

    /**
     * Adds a centered add-device button to the window at globalPos, or removes it. The id lookup
     * makes repeated show calls add only one button.
     */
    @Override
    public void showPlayWindowAddBtnView(int globalPos, boolean isDownBtnShow) {
        RelativeLayout playContainer = PlayWindowHelper.getPlayContainer(globalPos, getPlayWindow());
        if (playContainer == null) return;
        ImageView addDeviceImageView = playContainer.findViewById(R.id.adddeviceid);

        if (isDownBtnShow) {
            //如果按钮存在，则不进行下面的添加按钮操作
            if (addDeviceImageView != null) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The button is a third of the play view's smaller side; with a single window it is
            // halved, so a 900-pixel side gives 300, or 150 with one window.
            int width = PlayWindowHelper.getPlayViewSmallSide(getActivity(), ((PlayWindowBaseContractQv.Presenter) getP()).getPlayWindow()) / 3;
            layoutParams.width = width;
            layoutParams.height = width;

            if (getPlayWindow().getWindowNum() == 1) {
                layoutParams.width /= 2;
                layoutParams.height /= 2;
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            ImageView addImage = new ImageView(getActivity());
            addImage.setId(R.id.adddeviceid);
            addImage.setImageResource(R.drawable.selector_btn_addcam2);
            addImage.setLayoutParams(layoutParams);
            // The position is stored in the tag so the click handler reads the window it belongs
            // to from the view.
            addImage.setTag(globalPos);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is ignored when ClickFilter.filter returns true for the button's id.
                    if (ClickFilter.filter(v.getId())) {
                        return;
                    }
                    int globalPos = (int) v.getTag();
                    selectSingleDevice(globalPos);
                }
            });
            playContainer.addView(addImage);
        } else {
            // Hiding and removing only happen when a button exists, so hiding a window that has
            // none does nothing.
            if (addDeviceImageView != null) {
                addDeviceImageView.setVisibility(View.GONE);
                playContainer.removeView(addDeviceImageView);
            }
        }
    }

    /**
     * Adds or removes a centered loading spinner with the same sizing rule and the same
     * single-instance guard as the add-device button.
     */
    @Override
    public void showPlayWindowProgressBarView(int globalPos, boolean isShow) {
        RelativeLayout playContainer = PlayWindowHelper.getPlayContainer(globalPos, getPlayWindow());

        if (playContainer == null) return;

        ProgressBar progressBar = playContainer.findViewById(R.id.progressbarid);

        if (isShow) {
            //如果 progressBar 存在，则不进行下面的添加播放条操作
            if (progressBar != null) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = PlayWindowHelper.getPlayViewSmallSide(getActivity(), ((PlayWindowBaseContractQv.Presenter) getP()).getPlayWindow()) / 3;
            layoutParams.width = width;
            layoutParams.height = width;
            if (getPlayWindow().getWindowNum() == 1) {
                layoutParams.width /= 2;
                layoutParams.height /= 2;
            }

            // -1 is the value of RelativeLayout.TRUE, so this centers the bar just as the
            // one-argument addRule does for the add button.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            ProgressBar addProgressBar = new ProgressBar(getActivity());
            addProgressBar.setId(R.id.progressbarid);
            addProgressBar.setLayoutParams(layoutParams);
            playContainer.addView(addProgressBar);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                playContainer.removeView(progressBar);
            }
        }
    }

    /**
     * Adds or removes a centered refresh button; a click asks the presenter to restart playback
     * for the window's position.
     */
    @Override
    public void showPlayWindowRefreshBtnView(int globalPos, boolean isRefreshShow) {
        RelativeLayout playContainer = PlayWindowHelper.getPlayContainer(globalPos, getPlayWindow());
        if (playContainer == null) return;
        ImageView refreshImageView = playContainer.findViewById(R.id.refreshid);

        if (isRefreshShow) {
            //如果按钮存在，则不进行下面的添加按钮操作
            if (refreshImageView != null) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = PlayWindowHelper.getPlayViewSmallSide(getActivity(), ((PlayWindowBaseContractQv.Presenter) getP()).getPlayWindow()) / 3;
            layoutParams.width = width;
            layoutParams.height = width;
            if (getPlayWindow().getWindowNum() == 1) {
                layoutParams.width /= 2;
                layoutParams.height /= 2;
            }

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            ImageView refreshImage = new ImageView(getActivity());
            refreshImage.setId(R.id.refreshid);
            refreshImage.setLayoutParams(layoutParams);
            refreshImage.setImageResource(R.drawable.selector_btn_refresh);
            refreshImage.setTag(globalPos);

            // When the button is added, the preview image is set to black so no stale frame shows
            // behind it.
            ImageView previewImageView = playContainer.findViewById(R.id.preview_image_id);
            if (previewImageView != null) {
                previewImageView.setImageResource(R.color.black);
            }
            refreshImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.filter(v.getId())) {
                        return;
                    }
                    // The position comes from the tag set when the button was created.
                    int globalPos = (int) v.getTag();
                    ((PlayWindowBaseContractQv.Presenter) getP()).refreshPlay(globalPos);
                }
            });
            playContainer.addView(refreshImage);
        } else {
            if (refreshImageView != null) {
                refreshImageView.setVisibility(View.GONE);
                playContainer.removeView(refreshImageView);
            }
        }
    }

    /**
     * Delegates to PlayWindowHelper, which adds or removes the record icon for this window.
     */
    @Override
    public void showPlayWindowRecordIconView(int globalPos, boolean isRecording) {
        if (isRecording) {
            PlayWindowHelper.addRecordIcon(getActivity(), globalPos, ((PlayWindowBaseContractQv.Presenter) getP()).getPlayWindow());
        } else {
            PlayWindowHelper.removeRecordIcon(globalPos, ((PlayWindowBaseContractQv.Presenter) getP()).getPlayWindow());
        }
    }

    /**
     * Stores the container found for globalPos back into the container array; nothing happens when
     * no container exists.
     */
    @Override
    public void clearPlayView(int globalPos) {
        RelativeLayout playContainer = getPlayWindowPlayContainer(globalPos);
        if (playContainer != null) {
            getPlayWindow().getPlayContainerArray().put(globalPos, playContainer);
        }
    }

    /**
     * Unlike changeSelectedWndBGColor, this only repaints the two backgrounds; it does not change
     * the current player core or the recorded last position.
     */
    @Override
    public void changeSelectWindowBgColor(int lastGlobalPos, int globalPos) {
        //1.恢复上一次选中窗口的背景色
        RelativeLayout preContainer = PlayWindowHelper.getPlayContainer(lastGlobalPos, getPlayWindow());
        if (preContainer != null) {
            preContainer.setBackgroundResource(R.drawable.play_sharp_round_rect_unselected_window);
        }
        //2.改变当前选中窗口的背景色
        RelativeLayout newContainer = PlayWindowHelper.getPlayContainer(globalPos, getPlayWindow());
        if (newContainer != null) {
            newContainer.setBackgroundResource(R.drawable.play_sharp_round_rect_selected_window);
        }
    }

    /**
     * Shows a window's state text as channel name plus message, using the last-description list to
     * skip writes that would not change anything.
     */
    @Override
    public void showPlayWindowStateBar(int globalPos, int strRes, int hintType) {
        final PlayCellLayout playCellLayout = getPlayWindowPlayCell(globalPos);
        if (playCellLayout == null) return;

        final TextView statusName = playCellLayout.findViewById(R.id.device_name);
        Channel cc = getVideoPlayer().getChannelMap().get(globalPos);

        // An entry of "" means cleared, a single space means blank while playing, and any other
        // entry is the message last shown.
        String lastStateDesc = getPlayWindow().getLastStateDesList().get(globalPos);
        // && binds before ||, so the text is cleared whenever the channel is missing, or when a
        // description is shown and strRes is negative.
        if (!TextUtils.isEmpty(lastStateDesc) && strRes < 0 || cc == null) {
            getPlayWindow().getLastStateDesList().put(globalPos, "");
            updateTextView(statusName, "");
            return;
        }

        // With a description already shown and strRes equal to 0, nothing below runs and the text
        // stays as it is.
        if (TextUtils.isEmpty(lastStateDesc) || strRes > 0) {
            // A nonzero hintType shows the given message: for channel "Cam1" it sets "Cam1" plus
            // two spaces plus the text of strRes.
            if (hintType != 0) {
                updateTextView(statusName, cc.getChanName() + "  " + getString(strRes));
                getPlayWindow().getLastStateDesList().put(globalPos, getString(strRes));
            } else {
                // With hintType 0 the text reflects run state: "stop" for a stopped channel or
                // when all are stopped, and blank for a running channel.
                if (!getPlayWindow().isAllStop()) {
                    if (cc.isStop()) {
                        updateTextView(statusName, cc.getChanName() + "  " + getString(R.string.stop));
                        getPlayWindow().getLastStateDesList().put(globalPos, getString(R.string.stop));
                    } else {
                        // The single-space entry marks a running channel as already blanked, so
                        // repeated calls skip the write.
                        if (!" ".equals(lastStateDesc)) {
                            updateTextView(statusName, "");
                            getPlayWindow().getLastStateDesList().put(globalPos, " ");
                        }
                    }
                } else {
                    updateTextView(statusName, cc.getChanName() + "  " + getString(R.string.stop));
                    getPlayWindow().getLastStateDesList().put(globalPos, getString(R.string.stop));
                }
            }
        }
    }

    /**
     * Compares against the trimmed current text and skips setText when nothing would change.
     */
    private void updateTextView(TextView textView, String text) {
        if (!text.equals(textView.getText().toString().trim())) {
            textView.setText(text);
        }
    }

    /**
     * Returns null when the grid child at this position is missing or is not a play cell; the grid
     * itself must already be bound.
     */
    protected PlayCellLayout getPlayWindowPlayCell(int globalPos) {
        if (mPagedDragDropGrid.getChildAtPos(globalPos) instanceof PlayCellLayout) {
            return (PlayCellLayout) mPagedDragDropGrid.getChildAtPos(globalPos);
        } else {
            return null;
        }
    }

    protected RelativeLayout getPlayWindowPlayContainer(int globalPos) {
        return PlayWindowHelper.getPlayContainer(globalPos, getPlayWindow());
    }

    /**
     * The flag goes straight to notifyDataSetChanged, which the grid uses as its smooth-scroll
     * choice.
     */
    @Override
    public void setPagedGridSlip(boolean isSlip) {
        mPagedDragDropGrid.notifyDataSetChanged(isSlip);
    }

    /**
     * 解除数字变焦对pagedDragDropGrid的绑定，也就是去除数字变焦
     */
    @Override
    public void removePhotoViewAttacher() {
        // cleanup runs before the field is nulled, and the null check makes repeated calls do
        // nothing.
        if (this.mZoomAttacher != null) {
            this.mZoomAttacher.cleanup();
            this.mZoomAttacher = null;
        }
    }

    /**
     * The visibility flag and item count go to the adapter, which owns the redraw.
     */
    @Override
    public void updatePlayAdapterParam(boolean isShow, int itemNum) {
        mPlayAdapter.notifyDataSetChange(isShow, itemNum);
    }

    /**
     * Delegates to the grid, which restores the given page.
     */
    @Override
    public void showPagedGridCurrentPage(int page) {
        mPagedDragDropGrid.restoreCurrentPage(page);
    }

    @Override
    public void refreshPagedGridView(int type,int page) {
        // Type 1 rebuilds the grid without the smooth-scroll flag, 0 and 2 rebuild it with the
        // flag, and any other type skips the rebuild.
        switch (type) {
            case 1:
                mPagedDragDropGrid.notifyDataSetChanged(false);
                break;
            case 0:
                mPagedDragDropGrid.notifyDataSetChanged(true);
                break;
            case 2:
                mPagedDragDropGrid.notifyDataSetChanged(true);
                break;
        }

        // The window background state array is cleared on every call, including unknown types.
        getPlayWindow().getWindowBgStateArray().clear();
    }

    /**
     * Turns off digital zoom and touch on the surface view of every window that has a player core.
     */
    @Override
    public void unbindAllDigitalZoomView() {
        // Only positions with a player core are visited; windows without one keep their current
        // zoom settings.
        for (int globalPos : ((AbstractMap<Integer, QvPlayerCore>) getVideoPlayer().getQvPcMap()).keySet()) {
            MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(globalPos, getPlayWindow());
            if (svPlayView != null) {
                svPlayView.setZoomEnabled(false);
                svPlayView.setTouchAble(false);
            }
        }
    }

    /**
     * Updates the window's record icon first, then tells the bottom menu to show the new recording
     * state.
     */
    @Override
    public void showRecordSwitchView(int globalPos,boolean isRecording) {
        showPlayWindowRecordIconView(globalPos, isRecording);
        getBottomMenuOperateListener().operateRecord(isRecording);
    }

    @Override
    public void showAudioSwitchView(boolean isSoundOn) {
        getBottomMenuOperateListener().operateSound(isSoundOn);
    }

    /**
     * Hidden surfaces use GONE, so they take no space in their container.
     */
    @Override
    public void showOrHideAllSvPlayView(boolean isVisible) {
        for (int globalPos : ((AbstractMap<Integer, QvPlayerCore>) getVideoPlayer().getQvPcMap()).keySet()) {
            MyGLSurfaceView mGLSurfaceView = getPlayWindow().getSvPlayView(globalPos);
            if (mGLSurfaceView != null) {
                mGLSurfaceView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * In landscape the first back press only requests portrait and returns true to mark the press
     * as handled; in portrait it returns false.
     */
    @Override
    public boolean onBackPressed() {
        LogUtil.i("on back pressed");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }
}

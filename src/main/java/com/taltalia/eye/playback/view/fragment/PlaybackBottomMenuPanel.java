/*
 * Runs the bottom toolbar of the playback screen. It inflates the menu layout and sizes every
 * button to a share of the screen width inside a horizontal scroll panel. Taps go to the parent
 * PlaybackFragmentQv or to its presenter. In the other direction, it registers a
 * SimpleOperationListener on the parent, so record, sound, pause and speed changes redraw icons
 * and badges here. Video and picture modes swap which buttons are visible. A static flag holds
 * picture zoom state and is shared by setPicZoomMode, exitZoomMode and the close button. onScroll
 * shows or hides the left and right pull hints using the scroll offset and the widths read after
 * layout.
 */
package com.taltalia.eye.playback.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.taltalia.eye.R;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.playback.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.listener.OnMenuScrollListener;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.BadgeImageView;
import com.taltalia.eye.publico.widget.MenuScrollPanel;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvlib.util.ClickFilter;

public class PlaybackBottomMenuPanel extends Fragment implements View.OnClickListener, OnMenuScrollListener {

    /**
     * Static, so every instance shares one flag and it outlives a recreated fragment.
     * setPicZoomMode sets it; exitZoomMode and the close button's picture branch clear it.
     */
    public static boolean mIsPicZoomMode;
    /**
     * Only the three speed and jump buttons are bound by ButterKnife, which also routes their
     * clicks to onViewClicked. The other image views are looked up by hand in initView.
     */
    @BindView(R.id.playback_iv_menu_rewind_speed)
    BadgeImageView ivRewindSpeed;
    @BindView(R.id.playback_iv_menu_forward_speed)
    BadgeImageView ivForwardSpeed;
    @BindView(R.id.playback_iv_menu_jump_preview)
    ImageView ivJumpPreview;

    private View mView;
    /**
     * Bundle key that onSaveInstanceState writes and onCreate reads, so the hidden state survives
     * recreation.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    public ImageView ivClose, ivSound, ivRecord, ivCapture;
    public ImageView ivPause;
    public ImageView ivPrePhoto;
    public ImageView ivNextPhoto;
    /**
     * Cached parent fragment. It is set in onCreateView, and getParent and onClick fetch it again
     * if it is still null.
     */
    private PlaybackFragmentQv parent;
    /**
     * Ten dp in pixels. onScroll uses it as the margin near each scroll end where a pull hint
     * changes.
     */
    private int PADDING_10;
    private ViewTreeObserver vto;
    /**
     * Scroll panel width and content row width. Both stay 0 until the posted runnable in
     * onCreateView runs after layout. onScroll then rewrites contentWidth from the row's layout
     * params.
     */
    private int hsWidth;
    private int contentWidth;
    private SimpleOperationListener operationListener;
    private MenuScrollPanel hsView;
    private ImageView leftPull;
    /**
     * Filled lazily by getParentP. Code that reads this field directly depends on getParentP
     * having been called first.
     */
    private PlaybackPresenterQv mParentPresenter;
    private ImageView rightPull;
    Unbinder unbinder;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Only runs on recreation. It re-applies the hidden flag saved in onSaveInstanceState by
        // committing a hide or show transaction.
        if (state != null) {
            boolean isSupportHidden = state.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (isSupportHidden) {
                transaction.hide(this);
            } else {
                transaction.show(this);
            }
            transaction.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.playback_bottom_menu, container, false);
        // Fills the three @BindView fields and the @OnClick handler. onDestroyView releases the
        // returned Unbinder.
        unbinder = ButterKnife.bind(this, mView);
        PADDING_10 = ConvertUtils.dp2px(getActivity(), 10f);

        initView();
        setListener();

        /** Read the content and scroll panel widths once laid out */
        vto = hsView.getViewTreeObserver();
        // The runnable runs after the view is laid out, so getWidth returns real sizes instead of
        // the 0 reported before layout.
        hsView.post(new Runnable() {
            public void run() {
                contentWidth = hsView.getChildAt(0).getWidth();
                hsWidth = hsView.getWidth();
            }
        });

        // The cast assumes this panel is nested inside a PlaybackFragmentQv.
        parent = (PlaybackFragmentQv) getParentFragment();

        // The parent calls this listener when playback state changes, and it keeps the toolbar
        // icons in step with that state.
        operationListener = new SimpleOperationListener() {
            @Override
            public void operateRecord(boolean isRecord) {
                if (isRecord) {
                    ivRecord.setImageResource(R.drawable.live_btn_record_pre);
                } else {
                    ivRecord.setImageResource(R.drawable.selector_playback_btn_record);
                }
            }

            @Override
            public void operateCloseOrPlay(boolean isPlay) {

            }

            @Override
            public void operateSound(boolean isSound) {
                if (isSound) {
                    ivSound.setImageResource(R.drawable.playback_btn_sound_pre);
                } else {
                    ivSound.setImageResource(R.drawable.selector_playback_btn_sound);
                }
            }

            @Override
            public void operatePauseOrResume(boolean isPause) {
                if (isPause) {
                    ivPause.setImageResource(R.drawable.playback_selector_btn_pause);
                } else {
                    ivPause.setImageResource(R.drawable.playback_selector_btn_play);
                }
            }

            @Override
            public void operateCloudMode(boolean on) {
                exitZoomMode(on);
            }

            @Override
            public void operateForwardSpeed(SpeedCtrl speedCtrl) {
                // The forward badge shows text only for ctrlType 1 with a multiplier other than 1.
                // For example, ctrlType 1 with speedTimes 2 shows getSpeedTimesDes. speedTimes 1,
                // or any other ctrlType, clears the badge to an empty string.
                int ctrlType = speedCtrl.getCtrlType();
                String badgeTextValue = "";
                if (ctrlType == 1 && speedCtrl.getSpeedTimes() != 1) {
                    badgeTextValue = speedCtrl.getSpeedTimesDes();
                }
                ivForwardSpeed.setBadgeTextValue(badgeTextValue);
            }

            @Override
            public void operateRewindSpeed(SpeedCtrl speedCtrl) {
                // The rewind badge shows the description whenever ctrlType is -1, whatever the
                // multiplier, and is cleared otherwise.
                int ctrlType = speedCtrl.getCtrlType();
                String badgeTextValue = "";
                if (ctrlType == -1) {
                    badgeTextValue = speedCtrl.getSpeedTimesDes();
                }
                ivRewindSpeed.setBadgeTextValue(badgeTextValue);
            }

            @Override
            public void enableForwardSpeed(boolean show) {
                ivForwardSpeed.setEnabled(show);
            }

            @Override
            public void enableRewindSpeed(boolean show) {
                ivRewindSpeed.setEnabled(show);
            }
        };
        // Registers the listener before any playback event reaches the parent. Then it widens the
        // button row. getMeasuredWidth reflects the last measure pass, so on first creation it can
        // still be 0. In that case the RTL scroll below is skipped.
        parent.setOperationListener(operationListener);
        measureChild();
        contentWidth = hsView.getChildAt(0).getMeasuredWidth();
        /*  默认显示右边图标 */
        if (ScreenUtils.isRTL() && contentWidth!=0) {
            hsView.post(new Runnable() {
                @Override
                public void run() {
                    // 右边滑动
                    hsView.scrollTo(contentWidth, 0);
                }
            });
        }

        return mView;
    }

    /**
     * Looks up the views that ButterKnife does not bind. It must run before setListener, which
     * dereferences each of them.
     */
    private void initView() {
        hsView = mView.findViewById(R.id.hscroll_layout);
        leftPull = mView.findViewById(R.id.leftpull);
        rightPull = mView.findViewById(R.id.rightpull);

        ivCapture = mView.findViewById(R.id.menu_capture);
        ivRecord = mView.findViewById(R.id.menu_record);
        ivSound = mView.findViewById(R.id.menu_sound);
        ivPause = mView.findViewById(R.id.menu_pause);
        ivClose = mView.findViewById(R.id.menu_close);

        ivPrePhoto = mView.findViewById(R.id.playback_iv_menu_pre_photo);
        ivNextPhoto = mView.findViewById(R.id.playback_iv_menu_next_photo);
    }

    /**
     * Shows record, sound and both speed buttons and hides photo stepping. requestLayout makes the
     * scroll panel lay out the changed set of children again.
     */
    public void switchToVideoMode() {
        ivPrePhoto.setVisibility(View.GONE);
        ivNextPhoto.setVisibility(View.GONE);

        ivRecord.setVisibility(View.VISIBLE);
        ivSound.setVisibility(View.VISIBLE);
        ivRewindSpeed.setVisibility(View.VISIBLE);
        ivForwardSpeed.setVisibility(View.VISIBLE);

        hsView.requestLayout();
    }

    /**
     * The reverse of switchToVideoMode. The button widths do not change here; measureChild picks 6
     * or 8 slots from the presenter's picture mode the next time it runs.
     */
    public void switchToPictureMode() {
        ivRecord.setVisibility(View.GONE);
        ivSound.setVisibility(View.GONE);
        ivRewindSpeed.setVisibility(View.GONE);
        ivForwardSpeed.setVisibility(View.GONE);

        ivPrePhoto.setVisibility(View.VISIBLE);
        ivNextPhoto.setVisibility(View.VISIBLE);

        hsView.requestLayout();

    }

    /**
     * These seven views all go to onClick. The three ButterKnife views are handled by
     * onViewClicked, and scroll changes go to onScroll.
     */
    private void setListener() {
        ivCapture.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivSound.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        ivPrePhoto.setOnClickListener(this);
        ivNextPhoto.setOnClickListener(this);

        hsView.setScrollListener(this);
    }

    /**
     * Gives every item the same slot width and makes the row slotWidth × count wide, where count
     * is 6 in picture mode and 8 otherwise. In landscape the slot is screenWidth / count: a 1920
     * px screen gives 240 × 8 = 1920, so the row fills the screen. In portrait the slot is
     * screenWidth / 5: a 1080 px screen gives 216, a 1728 px video row and a 1296 px picture row,
     * both wider than the screen and so scrollable.
     */
    private void measureChild() {
        int screenWidth = AppVariate.getScreenWidth();
        int count = getParentP().isPictureMode() ? 6 : 8;
        int padding = 0;
        if (ScreenUtils.isPortrait(getActivity())) {
            padding = screenWidth / 5;
        } else {
            padding = screenWidth / count;
        }
        int width = padding * count;
        ViewGroup child = (ViewGroup) hsView.getChildAt(0);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.width = width;
        child.setLayoutParams(lp);
        int itemCount = child.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View childAt = child.getChildAt(i);
            lp = childAt.getLayoutParams();
            lp.width = padding;
            childAt.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickFilter.filter returns true for this id, the click is dropped. For capture, the
        // user is also told the action is too frequent.
        if (ClickFilter.filter(v.getId())) {
            if (v.getId() == R.id.menu_capture) {
                getParent().showMessage(R.string.operation_frequent);
            }
            return;
        }
        if (parent == null) {
            parent = (PlaybackFragmentQv) getParentFragment();
        }

        switch (v.getId()) {
            case R.id.playback_iv_menu_pre_photo:
                parent.playPrevPic();
                break;
            case R.id.playback_iv_menu_next_photo:
                parent.playNextPic();
                break;
            case R.id.menu_record:
                getParentP().recordSwitch();
                break;
            case R.id.menu_sound:
                getParentP().audioSwitch();
                break;
            case R.id.menu_capture:
                getParentP().snapshotSwitch();
                break;
            case R.id.menu_pause:
                parent.pauseOrResumePlay(false);
                break;
            // Order matters. Digital zoom is exited first. Picture zoom then has its flag cleared,
            // its attacher cleaned up and the grid restored to four windows. Only after that are
            // the listener notified and all playback stopped.
            case R.id.menu_close:
                if (getParentP().isDigitalZoomMode()) {
                    exitZoomMode(false);
                }
                if (getParentP().isPictureMode()) {
                    mIsPicZoomMode = false;
                    if (parent.mZoomAttacher != null) parent.mZoomAttacher.cleanup();
                    parent.changeWindowNum(4);
                }
                operationListener.operateCloseOrPlay(false);
                parent.stopAll(false, true);
                break;
        }
    }

    /**
     * In video mode it acts only when switchPlayMode(2) returns true. It then restores four
     * windows and, in portrait, the scale panel. In picture mode it acts only while mIsPicZoomMode
     * is set: it clears the flag, removes the photo attacher and restores four windows.
     */
    public void exitZoomMode(boolean on) {
        if(!getParentP().isPictureMode()){
            if (getParentP().switchPlayMode(2)) {
                parent.changeWindowNum(4);
                if (ScreenUtils.isPortrait(getActivity())) {
                    parent.showScalePanel(true);
                }
            }
        }else{
            if(mIsPicZoomMode){
                mIsPicZoomMode = false;
                parent.removePhotoViewAttacher();
                parent.changeWindowNum(4);
                if (ScreenUtils.isPortrait(getActivity())){
                    parent.showScalePanel(true);
                }
            }
        }
    }

    /**
     * Enters picture zoom. It sets the flag, attaches a PhotoViewAttacher to the focused window's
     * image and switches to one window. It then redraws that window's state bar as playing, paused
     * or stopped.
     */
    public void setPicZoomMode() {
        mIsPicZoomMode = true;
        parent.showScalePanel(true);
        parent.getPagedGrid().notifyDataSetChanged(false);
        int focusPos = getPlayWindow().getCurrentPosition();
        ImageView ivPlayView = getParentP().getPlayWindow().getIvPlayView(focusPos);

        if (ivPlayView != null) {
            parent.mZoomAttacher = new PhotoViewAttacher(ivPlayView);
            parent.mZoomAttacher.setPlaybackFragmentQv(parent);
        }

        parent.changeWindowNum(1);

        parent.refreshRlList();
        // mParentPresenter is read directly here. It is not null because the getParentP() call
        // above has already cached it.
        if (mParentPresenter.getPicturePlayer().getPicIsPlaybacking(focusPos)) {
            if (!mParentPresenter.getPicturePlayer().getPicIsPause(focusPos)) {
                getParent().showPlayWindowStateBar(focusPos, R.string.playing, 4);
            } else {
                getParent().showPlayWindowStateBar(focusPos, R.string.pause, 6);
            }
        } else {
            getParentP().dealStopState(focusPos);
        }
    }

    /**
     * After leaving zoom, it restores the state bar of each of the four windows that is still
     * playing back a picture. It then sets the pause icon from the focused window, using the same
     * icon mapping as operatePauseOrResume.
     */
    public void exitPicZoomMode() {
        exitZoomMode(false);
        parent.refreshRlList();
        for (int i = 0; i < 4; ++i) {
            if (parent.getPicturePlayer().getPicIsPlaybacking(i)) {
                if (!parent.getPicturePlayer().getPicIsPause(i)) {
                    getParent().showPlayWindowStateBar(i, R.string.playing, 4);
                } else {
                    getParent().showPlayWindowStateBar(i, R.string.pause, 6);
                }
            }
        }
        if (parent.getPicturePlayer().getPicIsPause(getPlayWindow().getCurrentPosition())) {
            ivPause.setImageResource(R.drawable.playback_selector_btn_pause);
        } else {
            ivPause.setImageResource(R.drawable.playback_selector_btn_play);
        }

    }

    /**
     * Widens the row again and takes contentWidth from its layout params, so the value is
     * slotWidth × count and not a measured width. The hints only appear in portrait. In
     * left-to-right layouts, take PADDING_10 30, contentWidth 1728 and hsWidth 1080: scrollX below
     * 30 shows only the right hint, 30 to 618 shows both, and above 618 shows only the left hint.
     */
    @Override
    public void onScroll(int scrollX) {
        measureChild();
        contentWidth = hsView.getChildAt(0).getLayoutParams().width;
        if(!ScreenUtils.isPortrait(getActivity())){
            leftPull.setVisibility(View.GONE);
            rightPull.setVisibility(View.GONE);
            return;
        }

        if(!ScreenUtils.isRTL()){
            if (scrollX < PADDING_10) {
                leftPull.setVisibility(View.GONE);
                rightPull.setVisibility(View.VISIBLE);
            } else if (scrollX >= PADDING_10 && scrollX <= contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.VISIBLE);
                rightPull.setVisibility(View.VISIBLE);
            } else if (scrollX > contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.VISIBLE);
                rightPull.setVisibility(View.GONE);
            }
        }else{
            // Right-to-left mirrors the hints. Near offset 0 only the left hint shows, except when
            // offset and both widths are all 0, meaning nothing is measured yet; then only the
            // right hint shows.
            if(scrollX < PADDING_10){
                if(scrollX==0 && contentWidth==0 && hsWidth==0){
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                }else{
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.GONE);
                }
            }else if (scrollX >= PADDING_10 && scrollX <= contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.VISIBLE);
                rightPull.setVisibility(View.VISIBLE);
            } else if (scrollX > contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.GONE);
                rightPull.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True when getParent finds a parent fragment. getPlayWindow and isDigitalZoomMode guard on
     * it.
     */
    private boolean isParentAttached() {
        return getParent() != null;
    }

    private PlaybackFragmentQv getParent() {
        if (parent == null) {
            parent = (PlaybackFragmentQv) getParentFragment();
        }
        return parent;
    }

    private PlaybackPresenterQv getParentP() {
        if (mParentPresenter == null) {
            mParentPresenter = getParent().getP();
        }
        return mParentPresenter;
    }

    /**
     * Returns null when there is no parent. It goes through the parent's presenter each time
     * instead of the cached mParentPresenter.
     */
    public PlayWindow getPlayWindow() {
        return !isParentAttached() ? null : getParent().getP().getPlayWindow();
    }

    public boolean isDigitalZoomMode() {
        return isParentAttached() && PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this flag back to restore visibility.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife fields and their click listeners. The views found in initView
        // keep their references.
        unbinder.unbind();
    }

    /**
     * Each of the three ButterKnife-bound buttons toggles its own presenter menu.
     */
    @OnClick({R.id.playback_iv_menu_rewind_speed, R.id.playback_iv_menu_jump_preview, R.id.playback_iv_menu_forward_speed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.playback_iv_menu_rewind_speed:
                getParentP().rewindSpeedMenuSwitch();
                break;
            case R.id.playback_iv_menu_forward_speed:
                getParentP().forwardSpeedMenuSwitch();
                break;
            case R.id.playback_iv_menu_jump_preview:
                getParentP().playbackJumpPreviewSwitch();
                break;
        }
    }
}

/*
 * Plays a local video file whose path arrives in the launching intent, drawing into a GL surface
 * view and handing all playback work to a presenter built in createPresenter. processLogic starts
 * time updates, binds the player core to the surface and starts the file. The presenter calls back
 * through the contract methods to fill the seek bar and time labels, switch the play and sound
 * icons, and close the screen when playback completes. Orientation handling resizes the surface,
 * toggles fullscreen and auto-hides the menus in landscape. The lifecycle callbacks pause, resume
 * or stop the player core.
 */
package com.taltalia.eye.file.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.file.contract.PlayLocalVideoContractQv;
import com.taltalia.eye.file.model.PlayLocalVideoModelQv;
import com.taltalia.eye.file.presenter.PlayLocalVideoPresenterQv;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlayLocalVideoActivityQv extends TitlebarBaseActivity<PlayLocalVideoPresenterQv> implements PlayLocalVideoContractQv.View {

    @BindView(R.id.iv_file_play_video_window)
    ImageView ivPlayWindow;
    @BindView(R.id.sv_file_play_video_window)
    MyGLSurfaceView svPlayView;
    @BindView(R.id.rl_file_play_view)
    RelativeLayout rlPlayGlobalView;
    @BindView(R.id.ll_file_play_video_seekbar)
    LinearLayout llPlaySeekbar;
    @BindView(R.id.tv_file_play_video_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.sb_file_play_video_seekbar)
    SeekBar sbPlayController;
    @BindView(R.id.tv_file_play_video_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_file_play_video_capture)
    ImageView ivCapture;
    @BindView(R.id.iv_file_play_video_pause)
    ImageView ivPause;
    @BindView(R.id.iv_file_play_video_sound)
    ImageView ivSound;
    @BindView(R.id.ll_file_play_video_bottom_menu)
    LinearLayout llBottomMenu;
    @BindView(R.id.iv_file_play_video_video_sign)
    ImageView ivVideoSign;

    /**
     * Path read from the "filePath" extra and passed to startPlay; initView finishes the activity
     * when it is null.
     */
    private String mFilePath;
    /**
     * Portrait height of the surface in pixels, converted from 250 dp once in initView and reused
     * by every portrait layout pass.
     */
    private int playViewHeight;
    /**
     * Tracks whether the title bar, bottom menu and seek bar are shown; it starts true, so the
     * first showOrHideMenu(true) in portrait changes nothing.
     */
    private boolean isMenuShow = true;

    @Override
    public int getLayoutId() {
        return R.layout.file_activity_play_local_video;
    }

    @Override
    public PlayLocalVideoPresenterQv createPresenter() {
        return new PlayLocalVideoPresenterQv(new PlayLocalVideoModelQv(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getIntent() == null){
            finish();
            return;
        }
        mFilePath = getIntent().getStringExtra("filePath");
        String title = getIntent().getStringExtra("title");
        // A zero pixel result is treated like a missing path and closes the screen, because the
        // portrait surface would otherwise get no height.
        playViewHeight = ConvertUtils.dp2px(App.getInstance(),250);
        if (mFilePath == null || playViewHeight == 0){
            finish();
            return;
        }
        setTitlebar(title);
    }

    @Override
    public void setListener() {
        // Dragging records the target time on each step and pauses playback if it was running; the
        // actual seek happens once, when the finger lifts.
        sbPlayController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && getP() != null){ // 该方法拖动的时候一直被调用, 判断如若是用户拖动, 才 reSeek
                    if (getP().isPlaying()) { // reSeek 前需要先暂停
                        getP().switchPlay();
                    }
                    // Only the latest progress matters, since each call overwrites the stored seek
                    // time before release.
                    getP().setReSeekTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (getP() != null) {
                    // Applies the last recorded seek time. Programmatic progress from
                    // updatePlaySeekBarView arrives with fromUser false, so it never reaches this
                    // path.
                    getP().reSeekTimePlay();
                }
            }
        });
    }

    @Override
    public void processLogic() {
        // The time listener is registered first, then the player core is bound to svPlayView, and
        // only then does startPlay receive mFilePath.
        getP().listenPlayTimeUpdate();
        getP().initPlayerCore(svPlayView);
        getP().startPlay(mFilePath);
    }

    @OnClick({R.id.rl_file_play_view, R.id.iv_file_play_video_capture, R.id.iv_file_play_video_pause, R.id.iv_file_play_video_sound, R.id.iv_file_play_video_video_sign})
    public void onViewClicked(View view) {
        // A filtered click is dropped. Only the capture button tells the user it was too frequent;
        // the other buttons ignore it silently.
        if (ClickFilter.filter(view.getId())) {
            if (view.getId() == R.id.iv_file_play_video_capture){
                showMessage(R.string.operation_frequent);
            }
            return;
        }
        switch (view.getId()) {
            case R.id.rl_file_play_view:
                // In portrait the menus stay visible, since setOrientation forces them on there,
                // so tapping the play area toggles them only in landscape.
                if (ScreenUtils.isLandscape(this)) {
                    showOrHideMenu(!isMenuShow);
                }
                break;
            case R.id.iv_file_play_video_capture:
                getP().snapshotSwitch();
                break;
            case R.id.iv_file_play_video_pause:
                getP().switchPlay();
                break;
            case R.id.iv_file_play_video_sound:
                getP().switchAudio();
                break;
            // The overlay sign shown while paused acts exactly like the pause button.
            case R.id.iv_file_play_video_video_sign:
                getP().switchPlay();
                break;
        }
    }

    @Override
    public void showPlaySeekBarView(int maxProgress, String totalTime) {
        tvTotalTime.setText(totalTime);
        // The presenter chooses the units of maxProgress; updatePlaySeekBarView must use the same
        // units for its progress values.
        sbPlayController.setMax(maxProgress);
    }

    @Override
    public void updatePlaySeekBarView(int curProgress, String curTime) {
        tvCurrentTime.setText(curTime);
        sbPlayController.setProgress(curProgress);
    }

    @Override
    public void showPlayCompletedView() {
        // Reaching the end of the file closes the screen rather than resetting the player.
        finish();
    }

    @Override
    public void showPlaySwitchView(boolean playing) {
        // The overlay sign is visible only while not playing, and the pause button image follows
        // the same flag.
        ivVideoSign.setVisibility(playing ? View.GONE : View.VISIBLE);
        ivPause.setImageResource(playing ? R.drawable.playback_selector_btn_play : R.drawable.playback_selector_btn_pause);
    }

    @Override
    public void showAudioSwitchView(boolean audio) {
        ivSound.setImageResource(audio ? R.drawable.selector_playback_btn_sound : R.drawable.selector_playback_btn_sound_close);
    }

    /**
     * Does nothing when the state already matches; otherwise it switches all three bars together
     * so they never disagree.
     */
    public void showOrHideMenu(boolean show) {
        if (isMenuShow != show) {
            isMenuShow = show;
            int visibility = (show ? View.VISIBLE : View.GONE);
            mTitlebar.setVisibility(visibility);
            llBottomMenu.setVisibility(visibility);
            llPlaySeekbar.setVisibility(visibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the surface size and fullscreen flag for the current orientation each time
        // the screen returns to the foreground.
        setOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig.orientation);
    }

    public void setOrientation(int orientation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(getApplicationContext(), 20));
        // Reuses the surface's existing layout params so that only width and height change; it
        // falls back to MATCH_PARENT params when the view has none yet.
        ViewGroup.LayoutParams playLayoutParams = svPlayView.getLayoutParams();
        if (playLayoutParams == null) {
            playLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        LogUtil.i("setOrientation" + orientation);
        // Portrait: status bar shown, menus forced visible, and the surface sized to screen width
        // by 250 dp.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            // 去除Activity的全屏flag 变为可显示状态栏的flag
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            showOrHideMenu(true);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            playLayoutParams.height = playViewHeight;
            playLayoutParams.width = AppVariate.getScreenWidth();
            svPlayView.setLayoutParams(playLayoutParams);
            layoutParams.bottomMargin = ConvertUtils.dp2px(getApplicationContext(), 0);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            // 设置为全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Landscape: the surface fills the full screen height and width reported by
            // AppVariate.
            playLayoutParams.height = AppVariate.getScreenHeight();
            playLayoutParams.width = AppVariate.getScreenWidth();
            svPlayView.setLayoutParams(playLayoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // After 2000 ms the menus are hidden, but only if they are still shown and the device
            // is still in landscape. Both are checked again because the user may rotate back or
            // toggle the menus within that delay. Each landscape pass posts its own runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isMenuShow && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        showOrHideMenu(!isMenuShow);
                    }
                }
            }, 2000);
        }
    }

    @Override
    protected void onPause() {
        LogUtil.i("play local video activity onPause isFinishing=" + isFinishing());
        super.onPause();
        // When finishing, the audio state is switched back if the core reports it is not
        // listening, and then the core is stopped. Otherwise the core is paused and marked for
        // replay, which onRestart resumes.
        if (isFinishing()) {
            if (!getP().getCurrentPc().isListening()) {
                getP().switchAudio();
            }
            QvPlayerCoreApi.stopPlayerCore(getP().getCurrentPc());
        } else {
            getP().pausePlayerCoreAndSetRePlay(getP().getCurrentPc());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with pausePlayerCoreAndSetRePlay in onPause; the presenter decides from that mark
        // whether to resume.
        getP().judgeRePlayAndResumePlayerCore(getP().getCurrentPc());
    }

    @Override
    protected void onDestroy() {
        // Repeats the audio restore from onPause, then stops the core through the presenter before
        // the base teardown runs.
        if (!getP().getCurrentPc().isListening()) {
            getP().switchAudio();
        }
        getP().stopPlayerCore(getP().getCurrentPc());
        super.onDestroy();
    }
}

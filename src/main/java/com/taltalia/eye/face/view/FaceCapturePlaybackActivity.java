/*
 * Playback screen for one face match: it shows the selected sample picture from
 * FaceDatabaseManager, a horizontal gallery of every capture and a video window driven by the
 * presenter. processLogic draws the sample and asks for all captures; the answer fills the
 * gallery, and each selected item shows its similarity and makes the presenter search for and play
 * that capture's video. The presenter pushes player state back through the show... callbacks,
 * while the seek bar, menu buttons and window replay button send commands to it. The presenter's
 * watch task is started in onResume and stopped in onPause.
 */
package com.taltalia.eye.face.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.face.adapter.FaceCaptureHorizontalAdapter;
import com.taltalia.eye.face.contract.FaceCapturePlaybackContract;
import com.taltalia.eye.face.entity.FacePicInfo;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.face.model.FaceCapturePlaybackModel;
import com.taltalia.eye.face.presenter.FaceCapturePlaybackPresenter;
import com.taltalia.eye.face.widget.ScaleTransformer;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.List;
import java.util.Locale;

public class FaceCapturePlaybackActivity extends TitlebarBaseActivity<FaceCapturePlaybackPresenter> implements FaceCapturePlaybackContract.View {

    @BindView(R.id.face_rv_face_capture)
    RecyclerView rvFaceCapture;
    @BindView(R.id.face_iv_sample_pic)
    ImageView ivSamplePic;
    @BindView(R.id.face_tv_similarity)
    TextView tvSelectPicSimilarity;
    @BindView(R.id.face_tv_sample_name)
    TextView tvSampleName;
    @BindView(R.id.face_fl_play_window)
    FrameLayout flPlayWindow;
    @BindView(R.id.face_pb_window_load)
    ProgressBar pbWindowLoad;
    @BindView(R.id.play_iv_window_replay)
    ImageView ivWindowRePlay;
    @BindView(R.id.play_iv_window_reconnect)
    ImageView ivWindowReconnect;
    @BindView(R.id.face_tv_play_state)
    TextView tvPlayState;
    @BindView(R.id.face_tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.face_tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.face_sb_time_seekbar)
    SeekBar sbTimeSeekBar;
    //---------------------------------------------------菜单栏
    @BindView(R.id.face_iv_menu_pause)
    ImageView ivMenuPause;
    @BindView(R.id.face_iv_menu_sound)
    ImageView ivMenuSound;
    @BindView(R.id.face_iv_menu_snapshot)
    ImageView ivMenuSnapshot;

    FaceCaptureHorizontalAdapter mAdapter;

    private Device mDevice;
    private QvFaceSearchPictureInfoEx mFaceInfo;
    /**
     * Starts as the faceSelectPosition extra and then follows the gallery's selected item.
     */
    private int mSelectPos = 0;
    /**
     * Last non-empty state text shown; showPlayWindowPlayState uses it to keep a message visible
     * when an empty state arrives.
     */
    private String mLastPlayState = "";

    @Override
    public FaceCapturePlaybackPresenter createPresenter() {
        return new FaceCapturePlaybackPresenter(new FaceCapturePlaybackModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
            return;
        }

        setTitlebar(getString(R.string.face_capture_playback));
    }

    private boolean getIntentData() {
        if (getIntent() == null)
            return false;

        mDevice = DeviceManager.getDevice(getIntent().getStringExtra("dev_uId"));
        mSelectPos = getIntent().getIntExtra("faceSelectPosition", 0);

        return mDevice != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_face_capture_playback;
    }

    @Override
    public void setListener() {
        sbTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // Only user drags set the seek target; setProgress calls from
                // showTimeSeekBarProgress also reach this listener with isFromUser false and are
                // ignored.
                if (isFromUser) {
                    getP().setSeekTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek runs only when the finger lifts, using the last value stored by
                // setSeekTime.
                getP().notifyToSeekPlay();
            }
        });

        GalleryLayoutManager layoutManager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);
        // Attaches at the position chosen in the list screen, so the gallery starts on that
        // capture.
        layoutManager.attach(rvFaceCapture, mSelectPos);
        layoutManager.setItemTransformer(new ScaleTransformer());
        // No selection callbacks during a fling, so a fast swipe does not start playback for each
        // item it passes.
        layoutManager.setCallbackInFling(false);
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // 显示所选抓拍图的相似度
                showSelectPicSimilarity(position);
                // Reads from mAdapter, so the adapter must exist and position must be inside its
                // data.
                QvFaceSearchPictureInfoEx faceInfo = FaceCapturePlaybackActivity.this.mAdapter.getData().get(position);
                // 播放回放视频
                getP().searchAndPlayVideoFile(mDevice,faceInfo);
            }
        });

        FaceCapturePlaybackActivity.this.rvFaceCapture.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping only scrolls to the item; playback starts when the gallery reports it
                // selected.
                FaceCapturePlaybackActivity.this.rvFaceCapture.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public void processLogic() {
        // getSelectSamplePicInfo must return a non-null entry here, since its picture and name are
        // read directly.
        showFaceSamplePicView();
        getP().getAllFaceCaptureList();
    }

    @Override
    public void showFaceSamplePicView() {
        FacePicInfo facePicInfo = FaceDatabaseManager.getSelectSamplePicInfo();
        ImageLoaderUtils.loadImg(mContext, ivSamplePic, facePicInfo.getPicData());
        tvSampleName.setText(facePicInfo.getName());
    }

    @Override
    public void initFaceCaptureAdapter(List<QvFaceSearchPictureInfoEx> faceInfoList) {
        mAdapter = new FaceCaptureHorizontalAdapter(this, R.layout.face_item_face_capture_horizontal, faceInfoList);
        rvFaceCapture.setAdapter(mAdapter);
    }

    @Override
    public void showAllFaceCaptureListView(List<QvFaceSearchPictureInfoEx> data) {
        if (mAdapter == null) {
            initFaceCaptureAdapter(data);
        } else {
            mAdapter.setNewData(data);
        }
    }

    @Override
    public void showSelectPicSimilarity(int position) {
        mSelectPos = position;
        QvFaceSearchPictureInfoEx faceInfo = mAdapter.getData().get(mSelectPos);
        // Two decimals in the default locale plus a percent sign, e.g. 87.456 becomes "87.46%".
        String similarity = String.format(Locale.getDefault(),"%.2f",faceInfo.getSimilarity()) + "%";
        tvSelectPicSimilarity.setText(similarity);
    }

    @Override
    public void queryFaceCapturePicture(QvFaceSearchPictureInfoEx faceSearchPagePictureInfo, final LoadListener<byte[], Integer> loadListener) {
        getP().queryFaceCapturePicture(mDevice, faceSearchPagePictureInfo, loadListener);
    }

    @Override
    public void initTimeSeekBar(String currentTime, String totalTime, int maxProgress) {
        tvCurrentTime.setText(currentTime);
        tvTotalTime.setText(totalTime);
        sbTimeSeekBar.setProgress(0);
        // Progress drops to 0 before the new maximum is set, so a new range of 300 starts at 0,
        // not at the old position.
        sbTimeSeekBar.setMax(maxProgress);
    }

    @Override
    public MyGLSurfaceView getSurfaceView() {
        // Looks the play view up by id first, so repeated calls return the same surface instead of
        // stacking new ones in the window.
        MyGLSurfaceView surfaceView = flPlayWindow.findViewById(R.id.face_sv_play_view);
        if (surfaceView == null) {
            surfaceView = new MyGLSurfaceView(this);
            surfaceView.setId(R.id.face_sv_play_view);
            flPlayWindow.addView(surfaceView);
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return surfaceView;
    }

    @Override
    public void adjustButtonState(QvPlayerCore playerCore) {
        // Only the closed-sound icon is set here; while the player is listening, the current icon
        // is left as it is.
        if (!playerCore.isListening()) {
            ivMenuSound.setImageResource(R.drawable.selector_playback_btn_sound_close);
        }

        if (playerCore.isPausing()) {
            ivMenuPause.setImageResource(R.drawable.playback_selector_btn_pause);
        } else {
            ivMenuPause.setImageResource(R.drawable.playback_selector_btn_play);
        }
    }

    @Override
    public void showPlayWindowProgressBarView(boolean show) {
        pbWindowLoad.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPlayWindowPauseBtnView(boolean show) {
        ivWindowRePlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPlayWindowRefreshBtnView(boolean show) {
        ivWindowReconnect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPlayWindowPlayState(int resId, int regainType) {
        String lastPlayState = mLastPlayState;
        String curPlayState = "";
        // Zero or negative ids leave curPlayState empty; only positive ids are looked up as
        // strings.
        if (resId > 0) {
            curPlayState = getString(resId);
        }

        // 特别情况解析
        if (resId < 0) {
            // A negative id clears the text but keeps mLastPlayState, so a later empty state still
            // returns at the next check.
            updateTextView(tvPlayState, "");
            return;
        }
        // An empty state never overwrites a remembered one, e.g. with "Connecting" remembered,
        // resId 0 returns here and the text stays.
        if (!TextUtils.isEmpty(lastPlayState) && TextUtils.isEmpty(curPlayState)) {
            return;
        }

        // For regainType 7 or 4 a non-empty incoming text is dropped and any remembered state is
        // cleared; every other type shows the text and remembers it.
        if (regainType != 7 && regainType != 4) {
            updateTextView(tvPlayState, curPlayState);
            mLastPlayState = curPlayState;
        } else {
            if (!"".equals(mLastPlayState)) {
                updateTextView(tvPlayState, "");
                mLastPlayState = "";
            }
        }

    }

    @Override
    public void showTimeSeekBarProgress(String currentTime, int progress) {
        //进度条时间
        tvCurrentTime.setText(currentTime);
        //进度条进度
        sbTimeSeekBar.setProgress(progress);
    }

    private void updateTextView(TextView textView, String text) {
        // Compares against the trimmed current text, so setting the same string again does
        // nothing.
        if (!text.equals(textView.getText().toString().trim())) {
            textView.setText(text);
        }
    }

    @Override
    public void showPlaySwitchView(boolean isPausing) {
        // When paused, shows the play icon and hides the window replay button; when playing, shows
        // the pause icon and the replay button.
        ivMenuPause.setImageResource(isPausing ? R.drawable.playback_selector_btn_play : R.drawable.playback_selector_btn_pause);
        ivWindowRePlay.setVisibility(isPausing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAudioSwitchView(boolean isListening) {
        ivMenuSound.setImageResource(isListening ? R.drawable.selector_playback_btn_sound : R.drawable.selector_playback_btn_sound_close);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume and stopped in onPause, so the watch task runs only while the
        // screen is in the foreground.
        getP().startWatchPcPlayStateBackTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        getP().stopWatchPcPlayStateBackTask();
    }

    @OnClick({R.id.play_iv_window_replay, R.id.face_iv_menu_pause, R.id.face_iv_menu_sound, R.id.face_iv_menu_snapshot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The window replay button and the menu pause button share one presenter toggle.
            case R.id.play_iv_window_replay:    //window界面上的播放按钮
            case R.id.face_iv_menu_pause:    //菜单栏的暂停
                getP().pauseOrResumePlaySwitch();
                break;
            case R.id.face_iv_menu_sound:    //菜单栏的声音
                getP().audioSwitch();
                break;
            case R.id.face_iv_menu_snapshot:     //菜单栏的截屏
                getP().snapshotSwitch();
                break;
            default:
                break;
        }
    }

}

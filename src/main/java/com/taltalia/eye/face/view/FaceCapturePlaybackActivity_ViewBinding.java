/*
 * Connects the views of FaceCapturePlaybackActivity to its fields and its onViewClicked handler
 * through ButterKnife's helper calls. The constructor finds each view by id in the source view and
 * casts it to the field's type. It also sets a DebouncingOnClickListener on the four clickable
 * views, which it keeps so their listeners can be removed later. unbind clears the target fields
 * and removes those listeners, then runs the title bar binding's unbind.
 */
package com.taltalia.eye.face.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds the play window, time bar, menu buttons, sample and capture gallery of
 * FaceCapturePlaybackActivity, and the clicks of the replay, pause, sound and snapshot buttons.
 * unbind undoes both.
 */
public class FaceCapturePlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private FaceCapturePlaybackActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View windowReplayClickView;
  private View menuPauseClickView;
  private View menuSoundClickView;
  private View menuSnapshotClickView;

  public FaceCapturePlaybackActivity_ViewBinding(FaceCapturePlaybackActivity target) {
    // Given only the activity, views are looked up from its window's decor view, which covers the
    // whole screen.
    this(target, target.getWindow().getDecorView());
  }

  public FaceCapturePlaybackActivity_ViewBinding(final FaceCapturePlaybackActivity target, View source) {
    // The parent binds the title bar views first.
    super(target, source);

    this.target = target;

    View view;
    // When the id is absent or the view has the wrong type, findRequiredViewAsType throws an
    // exception naming the field, so a layout mismatch shows up at bind time.
    target.rvFaceCapture = Utils.findRequiredViewAsType(source, R.id.face_rv_face_capture, "field 'rvFaceCapture'", RecyclerView.class);
    target.ivSamplePic = Utils.findRequiredViewAsType(source, R.id.face_iv_sample_pic, "field 'ivSamplePic'", ImageView.class);
    target.tvSelectPicSimilarity = Utils.findRequiredViewAsType(source, R.id.face_tv_similarity, "field 'tvSelectPicSimilarity'", TextView.class);
    target.tvSampleName = Utils.findRequiredViewAsType(source, R.id.face_tv_sample_name, "field 'tvSampleName'", TextView.class);
    target.flPlayWindow = Utils.findRequiredViewAsType(source, R.id.face_fl_play_window, "field 'flPlayWindow'", FrameLayout.class);
    target.pbWindowLoad = Utils.findRequiredViewAsType(source, R.id.face_pb_window_load, "field 'pbWindowLoad'", ProgressBar.class);
    // For clickable views the lookup and the cast are separate steps, so the same view can be kept
    // in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.play_iv_window_replay, "field 'ivWindowRePlay' and method 'onViewClicked'");
    target.ivWindowRePlay = Utils.castView(view, R.id.play_iv_window_replay, "field 'ivWindowRePlay'", ImageView.class);
    windowReplayClickView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly. All four buttons
    // pass their view to the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivWindowReconnect = Utils.findRequiredViewAsType(source, R.id.play_iv_window_reconnect, "field 'ivWindowReconnect'", ImageView.class);
    target.tvPlayState = Utils.findRequiredViewAsType(source, R.id.face_tv_play_state, "field 'tvPlayState'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.face_tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.face_tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.sbTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.face_sb_time_seekbar, "field 'sbTimeSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.face_iv_menu_pause, "field 'ivMenuPause' and method 'onViewClicked'");
    target.ivMenuPause = Utils.castView(view, R.id.face_iv_menu_pause, "field 'ivMenuPause'", ImageView.class);
    menuPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_iv_menu_sound, "field 'ivMenuSound' and method 'onViewClicked'");
    target.ivMenuSound = Utils.castView(view, R.id.face_iv_menu_sound, "field 'ivMenuSound'", ImageView.class);
    menuSoundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_iv_menu_snapshot, "field 'ivMenuSnapshot' and method 'onViewClicked'");
    target.ivMenuSnapshot = Utils.castView(view, R.id.face_iv_menu_snapshot, "field 'ivMenuSnapshot'", ImageView.class);
    menuSnapshotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FaceCapturePlaybackActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer points at the activity.
    this.target = null;

    // After these assignments the activity no longer holds any of the bound views.
    target.rvFaceCapture = null;
    target.ivSamplePic = null;
    target.tvSelectPicSimilarity = null;
    target.tvSampleName = null;
    target.flPlayWindow = null;
    target.pbWindowLoad = null;
    target.ivWindowRePlay = null;
    target.ivWindowReconnect = null;
    target.tvPlayState = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.sbTimeSeekBar = null;
    target.ivMenuPause = null;
    target.ivMenuSound = null;
    target.ivMenuSnapshot = null;

    // Listeners are removed from the kept views, and then the views themselves are dropped.
    windowReplayClickView.setOnClickListener(null);
    windowReplayClickView = null;
    menuPauseClickView.setOnClickListener(null);
    menuPauseClickView = null;
    menuSoundClickView.setOnClickListener(null);
    menuSoundClickView = null;
    menuSnapshotClickView.setOnClickListener(null);
    menuSnapshotClickView = null;

    // The parent's bindings are released last, the reverse of the constructor, which bound them
    // first.
    super.unbind();
  }
}

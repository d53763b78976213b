/*
 * Attaches the activity's annotated fields to views found under a source view and routes clicks on
 * five of those views to onViewClicked; unbind reverses all of it. The one-argument constructor
 * uses the window's decor view as the source. The two-argument constructor first lets the base
 * binding bind its own fields. The required lookups fail with the quoted field description when a
 * view is missing or has the wrong type. Each clickable view is also kept in its own field so that
 * unbind can detach its listener.
 */
package com.taltalia.eye.file.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlayLocalVideoActivityQv_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null, which marks the binding as cleared.
   */
  private PlayLocalVideoActivityQv target;

  /**
   * Each of these five fields holds one clickable view only so that unbind can remove its click
   * listener.
   */
  private View view7f090631;

  private View view7f0903b3;

  private View view7f0903b4;

  private View view7f0903b5;

  private View view7f0903b6;

  public PlayLocalVideoActivityQv_ViewBinding(PlayLocalVideoActivityQv target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayLocalVideoActivityQv_ViewBinding(final PlayLocalVideoActivityQv target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivPlayWindow = Utils.findRequiredViewAsType(source, R.id.iv_file_play_video_window, "field 'ivPlayWindow'", ImageView.class);
    target.svPlayView = Utils.findRequiredViewAsType(source, R.id.sv_file_play_video_window, "field 'svPlayView'", MyGLSurfaceView.class);
    // Clickable views are looked up once as a plain View and then cast, because the same instance
    // is needed both for the activity field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.rl_file_play_view, "field 'rlPlayGlobalView' and method 'onViewClicked'");
    target.rlPlayGlobalView = Utils.castView(view, R.id.rl_file_play_view, "field 'rlPlayGlobalView'", RelativeLayout.class);
    view7f090631 = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one. This
    // runs before the activity's own ClickFilter check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can choose its action by id.
        target.onViewClicked(p0);
      }
    });
    target.llPlaySeekbar = Utils.findRequiredViewAsType(source, R.id.ll_file_play_video_seekbar, "field 'llPlaySeekbar'", LinearLayout.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_file_play_video_current_time, "field 'tvCurrentTime'", TextView.class);
    target.sbPlayController = Utils.findRequiredViewAsType(source, R.id.sb_file_play_video_seekbar, "field 'sbPlayController'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_file_play_video_total_time, "field 'tvTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_file_play_video_capture, "field 'ivCapture' and method 'onViewClicked'");
    target.ivCapture = Utils.castView(view, R.id.iv_file_play_video_capture, "field 'ivCapture'", ImageView.class);
    view7f0903b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_play_video_pause, "field 'ivPause' and method 'onViewClicked'");
    target.ivPause = Utils.castView(view, R.id.iv_file_play_video_pause, "field 'ivPause'", ImageView.class);
    view7f0903b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_play_video_sound, "field 'ivSound' and method 'onViewClicked'");
    target.ivSound = Utils.castView(view, R.id.iv_file_play_video_sound, "field 'ivSound'", ImageView.class);
    view7f0903b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_file_play_video_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_file_play_video_video_sign, "field 'ivVideoSign' and method 'onViewClicked'");
    target.ivVideoSign = Utils.castView(view, R.id.iv_file_play_video_video_sign, "field 'ivVideoSign'", ImageView.class);
    view7f0903b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayLocalVideoActivityQv target = this.target;
    // Calling unbind a second time fails here instead of hitting null view fields further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.ivPlayWindow = null;
    target.svPlayView = null;
    target.rlPlayGlobalView = null;
    target.llPlaySeekbar = null;
    target.tvCurrentTime = null;
    target.sbPlayController = null;
    target.tvTotalTime = null;
    target.ivCapture = null;
    target.ivPause = null;
    target.ivSound = null;
    target.llBottomMenu = null;
    target.ivVideoSign = null;

    // Each listener is removed before its field is cleared, because the field is the only
    // remaining reference to that view.
    view7f090631.setOnClickListener(null);
    view7f090631 = null;
    view7f0903b3.setOnClickListener(null);
    view7f0903b3 = null;
    view7f0903b4.setOnClickListener(null);
    view7f0903b4 = null;
    view7f0903b5.setOnClickListener(null);
    view7f0903b5 = null;
    view7f0903b6.setOnClickListener(null);
    view7f0903b6 = null;

    // The base binding clears its own fields last, after this class's fields and listeners are
    // gone.
    super.unbind();
  }
}

/*
 * Extends the base play-window binding to fill eleven PlaybackFragmentQv view fields from the
 * fragment's layout, and clears them again on unbind. The base class binds its own fields first,
 * and the subclass clears its fields before the base class clears its own.
 */
package com.taltalia.eye.playback.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.play.view.fragment.PlayWindowBaseFragmentQv_ViewBinding;

public class PlaybackFragmentQv_ViewBinding extends PlayWindowBaseFragmentQv_ViewBinding {
  /**
   * Own reference to the target, separate from the superclass's, so this class can detect a
   * repeated unbind on its own.
   */
  private PlaybackFragmentQv target;

  @UiThread
  public PlaybackFragmentQv_ViewBinding(PlaybackFragmentQv target, View source) {
    // Must be first, so the base fields are bound before this class adds the playback-specific
    // ones.
    super(target, source);

    this.target = target;

    // This field is bound as a plain View. The others go through findRequiredViewAsType, which
    // throws if the view is missing or of the wrong type.
    target.layoutTopIntervalBar = Utils.findRequiredView(source, R.id.playback_layout_top_interval_bar, "field 'layoutTopIntervalBar'");
    target.rbRecord = Utils.findRequiredViewAsType(source, R.id.playback_rb_record, "field 'rbRecord'", RadioButton.class);
    target.rbPhoto = Utils.findRequiredViewAsType(source, R.id.playback_rb_photo, "field 'rbPhoto'", RadioButton.class);
    target.rgNavigation = Utils.findRequiredViewAsType(source, R.id.playback_rg_navigation, "field 'rgNavigation'", RadioGroup.class);
    target.flTimerShaft = Utils.findRequiredViewAsType(source, R.id.playback_fl_timer_shaft, "field 'flTimerShaft'", FrameLayout.class);
    target.llPlaybackParams = Utils.findRequiredViewAsType(source, R.id.playback_ll_playback_params, "field 'llPlaybackParams'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.playback_tv_type, "field 'tvType'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.playback_tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.playback_tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvSearchDate = Utils.findRequiredViewAsType(source, R.id.playback_tv_search_date, "field 'tvSearchDate'", TextView.class);
    target.tvSearchTime = Utils.findRequiredViewAsType(source, R.id.playback_tv_search_time, "field 'tvSearchTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaybackFragmentQv target = this.target;
    // Nulling target before clearing the fields makes a second call throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopIntervalBar = null;
    target.rbRecord = null;
    target.rbPhoto = null;
    target.rgNavigation = null;
    target.flTimerShaft = null;
    target.llPlaybackParams = null;
    target.tvType = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSearchDate = null;
    target.tvSearchTime = null;

    // The base fields are cleared last, the reverse of the order in the constructor.
    super.unbind();
  }
}

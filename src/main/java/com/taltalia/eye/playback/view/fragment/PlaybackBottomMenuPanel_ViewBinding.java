/*
 * Connects PlaybackBottomMenuPanel's three @BindView fields to the views found in the given root.
 * Each constructor step looks up a required view by id, casts it to the field's type and sets a
 * click listener that calls onViewClicked. Each clicked view is also kept here, so unbind can
 * detach its listener after the panel's fields are cleared. unbind may run once only.
 */
package com.taltalia.eye.playback.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.widget.BadgeImageView;

public class PlaybackBottomMenuPanel_ViewBinding implements Unbinder {
  private PlaybackBottomMenuPanel target;

  /**
   * Held apart from the target's fields because unbind nulls those fields and the target
   * reference, yet still needs the views to remove their listeners.
   */
  private View rewindSpeedClickView;
  private View forwardSpeedClickView;
  private View jumpPreviewClickView;

  @UiThread
  public PlaybackBottomMenuPanel_ViewBinding(final PlaybackBottomMenuPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.playback_iv_menu_rewind_speed, "field 'ivRewindSpeed' and method 'onViewClicked'");
    target.ivRewindSpeed = Utils.castView(view, R.id.playback_iv_menu_rewind_speed, "field 'ivRewindSpeed'", BadgeImageView.class);
    rewindSpeedClickView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before doClick forwards the
    // view to the panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_iv_menu_forward_speed, "field 'ivForwardSpeed' and method 'onViewClicked'");
    target.ivForwardSpeed = Utils.castView(view, R.id.playback_iv_menu_forward_speed, "field 'ivForwardSpeed'", BadgeImageView.class);
    forwardSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_iv_menu_jump_preview, "field 'ivJumpPreview' and method 'onViewClicked'");
    target.ivJumpPreview = Utils.castView(view, R.id.playback_iv_menu_jump_preview, "field 'ivJumpPreview'", ImageView.class);
    jumpPreviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackBottomMenuPanel target = this.target;
    // A second unbind throws, because the first one nulls target before clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRewindSpeed = null;
    target.ivForwardSpeed = null;
    target.ivJumpPreview = null;

    // Removing the listeners stops the views from calling back into a panel whose fields are
    // already null.
    rewindSpeedClickView.setOnClickListener(null);
    rewindSpeedClickView = null;
    forwardSpeedClickView.setOnClickListener(null);
    forwardSpeedClickView = null;
    jumpPreviewClickView.setOnClickListener(null);
    jumpPreviewClickView = null;
  }
}

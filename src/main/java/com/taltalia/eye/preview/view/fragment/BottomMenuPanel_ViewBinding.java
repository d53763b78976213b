/*
 * Butter Knife binding that wires the bottom menu panel's stream, smart light, collect, face
 * recognition and playback views into a BottomMenuPanel. The constructor looks up each required
 * view in the source hierarchy and assigns it to the target's field. It also gives the three
 * clickable views debounced listeners that all forward to the target's onViewClicked. unbind
 * reverses this: it nulls the target's fields, detaches those listeners, and may run only once per
 * binding.
 */
package com.taltalia.eye.preview.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;

public class BottomMenuPanel_ViewBinding implements Unbinder {
  private BottomMenuPanel target;

  /**
   * The binding keeps its own reference because unbind nulls target.ivCollect before it detaches
   * this listener.
   */
  private View ivCollectView;

  private View ivFaceRecognitionView;

  /**
   * The playback button has no field on the target, so this is the only reference unbind can use
   * to detach its listener.
   */
  private View jumpPlaybackView;

  public BottomMenuPanel_ViewBinding(final BottomMenuPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text is used only in that error message.
    target.rbMainStream = Utils.findRequiredViewAsType(source, R.id.preview_rb_main_stream, "field 'rbMainStream'", RadioButton.class);
    target.rbSubStream = Utils.findRequiredViewAsType(source, R.id.preview_rb_sub_stream, "field 'rbSubStream'", RadioButton.class);
    target.rbThirdStream = Utils.findRequiredViewAsType(source, R.id.preview_rb_third_stream, "field 'rbThirdStream'", RadioButton.class);
    target.rgStreamGroup = Utils.findRequiredViewAsType(source, R.id.preview_rg_stream_group, "field 'rgStreamGroup'", RadioGroup.class);
    target.llStreamGroup = Utils.findRequiredViewAsType(source, R.id.preview_ll_menu_second_stream, "field 'llStreamGroup'", LinearLayout.class);
    // The description names both the field and the method, so a missing view's error message
    // covers both uses.
    view = Utils.findRequiredView(source, R.id.preview_iv_menu_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.preview_iv_menu_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier click is
    // still being dispatched, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share onViewClicked, which receives the clicked view so it can
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    target.rbAutoLight = Utils.findRequiredViewAsType(source, R.id.preview_rb_auto_light, "field 'rbAutoLight'", RadioButton.class);
    target.rbOpenLight = Utils.findRequiredViewAsType(source, R.id.preview_rb_open_light, "field 'rbOpenLight'", RadioButton.class);
    target.rbCloseLight = Utils.findRequiredViewAsType(source, R.id.preview_rb_close_light, "field 'rbCloseLight'", RadioButton.class);
    target.rgLightGroup = Utils.findRequiredViewAsType(source, R.id.preview_rg_smart_light_group, "field 'rgLightGroup'", RadioGroup.class);
    target.llMenuSecondLight = Utils.findRequiredViewAsType(source, R.id.preview_ll_menu_second_smart_light, "field 'llMenuSecondLight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.preview_iv_menu_face_recognition, "field 'ivFaceRecognition' and method 'onViewClicked'");
    target.ivFaceRecognition = Utils.castView(view, R.id.preview_iv_menu_face_recognition, "field 'ivFaceRecognition'", ImageView.class);
    ivFaceRecognitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_btn_menu_jump_playback, "method 'onViewClicked'");
    jumpPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BottomMenuPanel target = this.target;
    // A second unbind throws here, because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call is detected even if a later
    // step fails.
    this.target = null;

    target.rbMainStream = null;
    target.rbSubStream = null;
    target.rbThirdStream = null;
    target.rgStreamGroup = null;
    target.llStreamGroup = null;
    target.ivCollect = null;
    target.rbAutoLight = null;
    target.rbOpenLight = null;
    target.rbCloseLight = null;
    target.rgLightGroup = null;
    target.llMenuSecondLight = null;
    target.ivFaceRecognition = null;

    // Removing the listeners drops the anonymous classes' hold on the final target, so the panel
    // is no longer reachable from these views.
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivFaceRecognitionView.setOnClickListener(null);
    ivFaceRecognitionView = null;
    jumpPlaybackView.setOnClickListener(null);
    jumpPlaybackView = null;
  }
}

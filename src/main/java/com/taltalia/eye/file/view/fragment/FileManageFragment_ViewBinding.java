/*
 * Connects a FileManageFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the fragment's fields, and attaches click listeners to the four
 * bottom-bar buttons, which all forward to onViewClicked. unbind nulls those fields, detaches the
 * listeners and then defers to the superclass.
 */
package com.taltalia.eye.file.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;

public class FileManageFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private FileManageFragment target;

  /**
   * Views that carry click listeners are kept here so unbind can remove those listeners.
   */
  private View view2131297196;

  private View view2131297015;

  private View view2131297197;

  private View view2131297208;

  public FileManageFragment_ViewBinding(final FileManageFragment target, View source) {
    // The superclass binds the title-bar views of the base fragment first.
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, and the field name appears in the
    // message.
    target.sgvFileGrid = Utils.findRequiredViewAsType(source, R.id.sgv_file_file_grid, "field 'sgvFileGrid'", StickyGridHeadersGridView.class);
    view = Utils.findRequiredView(source, R.id.iv_file_all_select, "field 'ivAllSelect' and method 'onViewClicked'");
    target.ivAllSelect = Utils.castView(view, R.id.iv_file_all_select, "field 'ivAllSelect'", ImageView.class);
    view2131297196 = view;
    // Clicks are debounced before they reach onViewClicked, which applies its own ClickFilter as
    // well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_iv_save_local, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.file_iv_save_local, "field 'ivSave'", ImageView.class);
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_file_share, "field 'ivShare'", ImageView.class);
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_file_delete, "field 'ivDelete'", ImageView.class);
    view2131297197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_file_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FileManageFragment target = this.target;
    // A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sgvFileGrid = null;
    target.ivAllSelect = null;
    target.ivSave = null;
    target.ivShare = null;
    target.ivDelete = null;
    target.llBottomMenu = null;

    // Removing each listener drops the reference back to the fragment before the view field is
    // cleared.
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;

    super.unbind();
  }
}

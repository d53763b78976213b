/*
 * Connects PhotoPagerActivity's annotated fields and click handler to the views of its layout, and
 * undoes this in unbind. Both action buttons call the same onViewClicked through a debouncing
 * listener, and their views are kept here so unbind can detach those listeners.
 */
package com.taltalia.eye.file.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.eye.publico.widget.HackyViewPager;

public class PhotoPagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private PhotoPagerActivity target;

    private View viewShare;
    private View viewDelete;

    public PhotoPagerActivity_ViewBinding(PhotoPagerActivity target) {
        // With no source view given, view lookups start from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PhotoPagerActivity_ViewBinding(final PhotoPagerActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // the layout and the field type must match.
        target.pagerPhoto = Utils.findRequiredViewAsType(source, R.id.pager_file_photo, "field 'pagerPhoto'", HackyViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_file_photo_pager_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_file_photo_pager_share, "field 'ivShare'", ImageView.class);
        viewShare = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession; the activity's
        // ClickFilter check runs in addition to it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_file_photo_pager_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_file_photo_pager_delete, "field 'ivDelete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_file_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
        target.rlGlobalView = Utils.findRequiredViewAsType(source, R.id.rl_file_global_view, "field 'rlGlobalView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PhotoPagerActivity target = this.target;
        // A second call to unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The view fields set to null below are the null values that changeBgMode checks before it
        // touches any view.
        this.target = null;

        target.pagerPhoto = null;
        target.ivShare = null;
        target.ivDelete = null;
        target.llBottomMenu = null;
        target.rlGlobalView = null;

        // Removing the listeners means the released views no longer hold a reference to the
        // activity.
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;

        super.unbind();
    }
}

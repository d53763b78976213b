/*
 * Binds the view with id gv_windows to the fragment's mPagedDragDropGrid field after the
 * superclass binding runs. On unbind it clears that field before handing off to the superclass
 * unbind.
 */
package com.taltalia.eye.play.view.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGrid;

public class PlayWindowBaseFragmentQv_ViewBinding extends TitlebarBaseFragment_ViewBinding {
    private PlayWindowBaseFragmentQv target;

    public PlayWindowBaseFragmentQv_ViewBinding(PlayWindowBaseFragmentQv target, View source) {
        super(target, source);

        this.target = target;

        target.mPagedDragDropGrid = Utils.findRequiredViewAsType(source, R.id.gv_windows, "field 'mPagedDragDropGrid'", PagedDragDropGrid.class);
    }

    @Override
    public void unbind() {
        PlayWindowBaseFragmentQv target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw above instead of running twice.
        this.target = null;

        target.mPagedDragDropGrid = null;

        super.unbind();
    }
}

/*
 * Stand-in for com.timmy.tdialog.list.TListDialog (TDialog), which no registry serves: a TDialog
 * whose layout holds a list (the first RecyclerView in it) filled by a TBaseAdapter. Only the
 * members the app calls.
 */
package com.timmy.tdialog.list;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.TBaseAdapter;

public class TListDialog extends TDialog {

    private TBaseAdapter<?> adapter;
    private int orientation = LinearLayoutManager.VERTICAL;

    public TListDialog() {
    }

    @Override
    protected void bindView(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView == null || adapter == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        adapter.setTDialog(this);
        recyclerView.setAdapter(adapter);
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sets the dialog up step by step; create() makes it and show() shows it through the fragment
     * manager given here.
     */
    public static class Builder {
        private final FragmentManager fragmentManager;
        private int layoutRes;
        private int orientation = LinearLayoutManager.VERTICAL;
        private int gravity = Gravity.CENTER;
        private int width;
        private int height;
        private TBaseAdapter<?> adapter;
        private TBaseAdapter.OnAdapterItemClickListener<?> itemClickListener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** The width as a part of the screen's width (0.8 = 80 %); 0 or less: the layout's own. */
        public Builder setScreenWidthAspect(Context context, float widthAspect) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            this.width = (int) (dm.widthPixels * widthAspect);
            return this;
        }

        /** The height as a part of the screen's height; 0 or less: the layout's own. */
        public Builder setScreenHeightAspect(Context context, float heightAspect) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            this.height = (int) (dm.heightPixels * heightAspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * The dialog's layout, which holds a RecyclerView, and the list's orientation
         * (LinearLayoutManager.HORIZONTAL 0 or VERTICAL 1).
         */
        public Builder setListLayoutRes(int layoutRes, int orientation) {
            this.layoutRes = layoutRes;
            this.orientation = orientation;
            return this;
        }

        public Builder setAdapter(TBaseAdapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setOnAdapterItemClickListener(TBaseAdapter.OnAdapterItemClickListener<?> listener) {
            this.itemClickListener = listener;
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public TDialog create() {
            TListDialog dialog = new TListDialog();
            dialog.fragmentManager = fragmentManager;
            dialog.layoutRes = layoutRes;
            dialog.gravity = gravity;
            dialog.width = width;
            dialog.height = height;
            dialog.orientation = orientation;
            dialog.adapter = adapter;
            if (adapter != null) {
                ((TBaseAdapter) adapter).setOnAdapterItemClickListener(
                        (TBaseAdapter.OnAdapterItemClickListener) itemClickListener);
            }
            return dialog;
        }
    }
}

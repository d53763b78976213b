// Stand-in for com.chad.library.adapter.base.BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x,
// which no registry here serves (3.x moved this class to another package and changed its API).
// Own code, written from what this project calls: a RecyclerView holder that caches its child
// views by id, sets texts in a chain, and records which child views take item-child clicks and
// long clicks (addOnClickListener / addOnLongClickListener).
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views found so far, by id, so a rebound row does not search its tree again.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    /**
     * Ids of the child views whose taps are reported as item-child clicks.
     */
    private final LinkedHashSet<Integer> mChildClickViewIds = new LinkedHashSet<>();

    /**
     * Ids of the child views whose long presses are reported as item-child long clicks.
     */
    private final LinkedHashSet<Integer> mChildLongClickViewIds = new LinkedHashSet<>();

    private BaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Set by the adapter when it creates the holder, so long clicks reach the adapter's listener.
     */
    void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /**
     * Marks the child view as taking item-child clicks. The taps themselves are detected by the
     * listener.OnItemChildClickListener added to the RecyclerView.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        mChildClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null && !view.isClickable()) {
            view.setClickable(true);
        }
        return this;
    }

    /**
     * Marks the child view as taking item-child long clicks, which go to the adapter's
     * OnItemChildLongClickListener with the row's position.
     */
    public BaseViewHolder addOnLongClickListener(int viewId) {
        mChildLongClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAdapter == null || mAdapter.getOnItemChildLongClickListener() == null) {
                        return false;
                    }
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    return mAdapter.getOnItemChildLongClickListener().onItemChildLongClick(mAdapter, v, position);
                }
            });
        }
        return this;
    }

    public LinkedHashSet<Integer> getChildClickViewIds() {
        return mChildClickViewIds;
    }

    public LinkedHashSet<Integer> getItemChildLongClickViewIds() {
        return mChildLongClickViewIds;
    }
}

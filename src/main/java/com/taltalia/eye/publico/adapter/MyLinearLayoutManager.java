package com.taltalia.eye.publico.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvlib.util.LogUtil;

/**
 * 描述: 容错的LinearLayoutManager
 * <p>
 * The preset list is changed in place by its owner (refilled, items removed) and only then
 * notified. A layout pass that runs between the change and the notification would find the
 * adapter's count out of step and throw IndexOutOfBoundsException; here that pass is skipped
 * and the next one, after the notification, lays the list out. Predictive animations are off for
 * the same reason.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("onLayoutChildren: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

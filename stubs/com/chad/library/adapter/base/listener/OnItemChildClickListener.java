// Stand-in for com.chad.library.adapter.base.listener.OnItemChildClickListener of
// BaseRecyclerViewAdapterHelper 2.x, which no registry here serves (in 3.x it is an adapter
// callback instead). Own code, written from what this project calls: a touch listener added to a
// RecyclerView with addOnItemTouchListener that reports a tap on a row's child view registered
// with BaseViewHolder.addOnClickListener, with the adapter and the row's position.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    private BaseViewHolder mPressedHolder;
    private View mPressedView;
    private float mDownX;
    private float mDownY;

    /**
     * A tap on the child view, at the row's adapter position.
     */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                mDownX = e.getX();
                mDownY = e.getY();
                findPressedChild(rv, e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressedView != null) {
                    int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                    if (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) {
                        // A drag or fling is not a tap.
                        reset();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A press held past the long-press timeout is a long click, not a tap.
                boolean isTap = e.getEventTime() - e.getDownTime() < ViewConfiguration.getLongPressTimeout();
                if (mPressedView != null && isTap && rv.getAdapter() instanceof BaseQuickAdapter) {
                    int position = mPressedHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onSimpleItemChildClick((BaseQuickAdapter) rv.getAdapter(), mPressedView, position);
                    }
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
        // Never intercepts, so the child views still get the touch and show their pressed state.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Finds the registered child view under the point (RecyclerView coordinates), if any.
     */
    private void findPressedChild(RecyclerView rv, float x, float y) {
        View itemView = rv.findChildViewUnder(x, y);
        if (itemView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(itemView);
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        int localX = (int) (x - itemView.getLeft() - itemView.getTranslationX());
        int localY = (int) (y - itemView.getTop() - itemView.getTranslationY());
        Rect rect = new Rect();
        for (Integer id : baseHolder.getChildClickViewIds()) {
            View child = itemView.findViewById(id);
            if (child == null || !child.isShown()) {
                continue;
            }
            rect.set(0, 0, child.getWidth(), child.getHeight());
            if (child != itemView && itemView instanceof ViewGroup) {
                ((ViewGroup) itemView).offsetDescendantRectToMyCoords(child, rect);
            }
            if (rect.contains(localX, localY)) {
                mPressedHolder = baseHolder;
                mPressedView = child;
                return;
            }
        }
    }

    private void reset() {
        mPressedHolder = null;
        mPressedView = null;
    }
}

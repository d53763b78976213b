/*
 * Keeps a window of adapter views attached around a scroll offset and rebuilds that window in
 * every layout pass. Touches go to a gesture detector that adds drags to a pending offset, starts
 * flings on a Scroller, and turns taps and long presses into item callbacks; each of these only
 * requests layout. onLayout then applies the pending offset and clamps it to the known range. It
 * drops children that have left the view into per-type recycle lists, attaches new ones from the
 * adapter on either side, and places them. While the scroller runs, onLayout posts another layout
 * request, which drives the animation frame by frame.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * List that lays its items out in one row and scrolls sideways. Only the items in view are
 * attached; items scrolled out are kept per view type and handed back to the adapter.
 * getCurrentX is the scroll offset in pixels from the first item's left edge, and scrollTo moves
 * to such an offset with an animation.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final List<List<View>> mRecycled = new ArrayList<>();

    /**
     * Adapter position of the leftmost attached child, and the offset the children are laid out
     * at.
     */
    private int mFirstPosition;
    private int mCurrentX;
    /**
     * Offset wanted for the next layout, moved by drags, flings and scrollTo; onLayout clamps it
     * to 0..mMaxX and copies it into mCurrentX.
     */
    private int mNextX;
    /**
     * Largest offset allowed. It stays Integer.MAX_VALUE until fill attaches the last item, then
     * becomes the width the row extends past the view: items 1000 px wide in all with 400 px of
     * content width give 600.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first attached child, in scroll coordinates.
     */
    private int mFirstLeft;
    private boolean mDataChanged;

    /**
     * A change keeps the scroll place and rebuilds the children on the next layout; an
     * invalidation drops everything and starts again at the first item.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or scrollTo where it is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a scrolling parent from taking over the drag. distanceX is positive when
                // the finger moves left, so the offset grows and the content follows the finger.
                getParent().requestDisallowInterceptTouchEvent(true);
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling must raise the offset. Until the
                // last item has been attached, mMaxX is still Integer.MAX_VALUE, so the fling is
                // bounded only by the clamp in onLayout.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only once the tap can no longer become a double tap.
                performItemClickAt(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e);
                if (index >= 0 && getOnItemLongClickListener() != null) {
                    // Child indexes count from the leftmost attached child, so adding
                    // mFirstPosition gives the adapter position.
                    int position = mFirstPosition + index;
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
                            getChildAt(index), position, mAdapter.getItemId(position));
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer lay out this view again. reset
        // then drops the children and the recycled views, whose view types belong to that adapter.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reset();
        requestLayout();
    }

    private void reset() {
        removeAllViewsInLayout();
        mRecycled.clear();
        mFirstPosition = 0;
        mFirstLeft = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // With no children this is mFirstPosition - 1.
        return mFirstPosition + getChildCount() - 1;
    }

    public int getCurrentX() {
        return mCurrentX;
    }

    /**
     * Scrolls to the given offset from the first item's left edge, animated.
     */
    public void scrollTo(int x) {
        // Animates from the pending offset over the Scroller's default duration; going from 200 to
        // 500 gives a distance of 300. The target is not checked here: onLayout clamps each step
        // to 0..mMaxX and stops the scroller at either end.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get each event first. The gesture detector then sees it whether or not a child
        // handled it, and since onDown returns true the whole gesture counts as handled.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }

    private int childIndexAt(MotionEvent e) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hit rects are in this view's coordinates, the same as the event's x and y; -1 means
            // the touch fell between or beyond the children.
            child.getHitRect(rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }

    private void performItemClickAt(MotionEvent e) {
        int index = childIndexAt(e);
        if (index >= 0 && mAdapter != null) {
            int position = mFirstPosition + index;
            performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
        }
    }

    private void recycle(int position, View view) {
        int type = mAdapter.getItemViewType(position);
        // Views with a negative type are not kept. For type 2 with no lists yet, three lists are
        // made so that index 2 exists.
        if (type < 0) {
            return;
        }
        while (mRecycled.size() <= type) {
            mRecycled.add(new ArrayList<View>());
        }
        mRecycled.get(type).add(view);
    }

    private View obtainView(int position) {
        // The view is appended at the end (index -1), and an item without layout params gets wrap
        // width and full height. Measuring comes after adding because measureItem reads the params
        // the child now holds.
        View child = mAdapter.getView(position, takeRecycled(position), this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, -1, params, true);
        measureItem(child);
        return child;
    }

    private void measureItem(View child) {
        LayoutParams params = child.getLayoutParams();
        // Height comes from this view's height less its vertical padding, so the view must already
        // have its size. Width is exact only for a positive pixel width; match or wrap widths both
        // measure the item at its natural width.
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), params.height);
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a wrapping height, the row is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
                && mAdapter.getCount() > 0) {
            // A fresh view of item 0 is built only to be measured. An item 80 px tall with 8 px of
            // padding at top and bottom asks for 96, which resolveSize keeps within an at-most
            // bound.
            View first = mAdapter.getView(0, null, this);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Each child goes to the recycle lists under its old position. If the first position is
        // now past the end, scrolling restarts at the first item. The end may have moved, so mMaxX
        // is opened again.
        if (mDataChanged) {
            // Items are rebuilt from the first position, keeping the scroll offset.
            mDataChanged = false;
            for (int i = 0; i < getChildCount(); i++) {
                recycle(mFirstPosition + i, getChildAt(i));
            }
            removeAllViewsInLayout();
            if (mFirstPosition >= mAdapter.getCount()) {
                mFirstPosition = 0;
                mFirstLeft = 0;
                mCurrentX = 0;
                mNextX = 0;
            }
            mMaxX = Integer.MAX_VALUE;
        }
        // Takes one animation step per layout pass: the scroller's current value replaces the
        // pending offset.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Past either end the offset is held at the end and any fling or scroll stops.
        if (mNextX < 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX > mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // This must be set before the remove and fill passes, which compare child edges with this
        // offset; fill may still lower it once it finds the end of the row.
        mCurrentX = mNextX;

        removeOffscreen();
        fill();
        positionChildren();

        if (!mScroller.isFinished()) {
            post(this::requestLayout);
        }
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void removeOffscreen() {
        // Children wholly left of the view.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            // A child leaves only when its right edge is at or left of the offset. With mFirstLeft
            // 0, width 100 and offset 100 the test gives 0, so the child is removed, mFirstLeft
            // becomes 100 and the first position moves on by one.
            if (mFirstLeft + child.getMeasuredWidth() - mCurrentX > 0) {
                break;
            }
            mFirstLeft += child.getMeasuredWidth();
            recycle(mFirstPosition, child);
            removeViewInLayout(child);
            mFirstPosition++;
        }
        // Children wholly right of the view.
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0) {
            View child = getChildAt(getChildCount() - 1);
            // The last child leaves when its left edge is at or beyond the content width, measured
            // from the offset.
            int childLeft = right - child.getMeasuredWidth();
            if (childLeft - mCurrentX < contentWidth()) {
                break;
            }
            right = childLeft;
            recycle(mFirstPosition + getChildCount() - 1, child);
            removeViewInLayout(child);
        }
    }

    private void fill() {
        int count = mAdapter.getCount();
        // Every child may be gone while the first position lies past the end of a shrunken
        // adapter; filling then starts again at the first item.
        if (getChildCount() == 0 && mFirstPosition >= count) {
            mFirstPosition = 0;
            mFirstLeft = 0;
        }
        // Towards the right.
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        int position = mFirstPosition + getChildCount();
        while (right - mCurrentX < contentWidth() && position < count) {
            View child = obtainView(position);
            right += child.getMeasuredWidth();
            position++;
        }
        if (position >= count) {
            // The last item is in: the offset may not go past the row's end.
            mMaxX = Math.max(0, right - contentWidth());
            if (mCurrentX > mMaxX) {
                mCurrentX = mMaxX;
                mNextX = mMaxX;
            }
        }
        // Towards the left.
        while (mFirstLeft - mCurrentX > 0 && mFirstPosition > 0) {
            mFirstPosition--;
            View child = mAdapter.getView(mFirstPosition, takeRecycled(mFirstPosition), this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, 0, params, true);
            measureItem(child);
            mFirstLeft -= child.getMeasuredWidth();
        }
    }

    private View takeRecycled(int position) {
        int type = mAdapter.getItemViewType(position);
        // The view put in last is taken first; null lets the adapter build a new one.
        if (type >= 0 && type < mRecycled.size() && !mRecycled.get(type).isEmpty()) {
            List<View> list = mRecycled.get(type);
            return list.remove(list.size() - 1);
        }
        return null;
    }

    private void positionChildren() {
        // With padding 0, mFirstLeft 300 and offset 350, the first child is placed at -50, partly
        // past the left edge; each following child starts where the previous one ended.
        int left = getPaddingLeft() + mFirstLeft - mCurrentX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
            left += width;
        }
    }
}

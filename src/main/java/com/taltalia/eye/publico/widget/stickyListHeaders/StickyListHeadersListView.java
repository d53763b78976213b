/*
 * Shows the rows of a StickyListHeadersAdapter. HeaderRowAdapter wraps each row in a HeaderRow
 * that puts the group's header above the first row of each group. After the children are drawn,
 * dispatchDraw draws the top group's header over them without adding it as a child. mWrapper,
 * mPinnedHeader and mPinnedHeaderId are shared by three parts. setAdapter resets them. The
 * wrapper's data observer clears the id. dispatchDraw fetches and measures the header again only
 * when the id or the inner width changes.
 */
package com.taltalia.eye.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows are grouped under headers: the first row of each group shows the group's
 * header above it, and the header of the group at the top of the list stays pinned there until
 * the next group's header pushes it up. Positions and ids in the list's callbacks are those of the
 * adapter's rows; headers are not rows of their own.
 */
public class StickyListHeadersListView extends ListView {
    /**
     * Null when the adapter is not a StickyListHeadersAdapter; the list is then drawn with no
     * headers and nothing pinned.
     */
    private HeaderRowAdapter mWrapper;
    /**
     * Never a child of the list, so measurePinnedHeader must measure and lay it out by hand; it
     * goes back to the adapter as convertView.
     */
    private View mPinnedHeader;
    /**
     * Long.MIN_VALUE stands for no header, so the next draw fetches the header view again.
     */
    private long mPinnedHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Otherwise the old delegate would keep notifying a wrapper the list no longer uses.
        if (mWrapper != null) {
            mWrapper.mDelegate.unregisterDataSetObserver(mWrapper.mObserver);
        }
        // The old header view came from the old adapter and must not reach the new one as
        // convertView.
        mPinnedHeader = null;
        mPinnedHeaderId = Long.MIN_VALUE;
        if (adapter instanceof StickyListHeadersAdapter) {
            mWrapper = new HeaderRowAdapter((StickyListHeadersAdapter) adapter);
            super.setAdapter(mWrapper);
        } else {
            mWrapper = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mWrapper == null || getChildCount() == 0 || mWrapper.getCount() == 0) {
            return;
        }
        // ListView positions count its own header views first: with two of them, visible position
        // 5 is adapter row 3. When one of those views or a footer is on top, the check below skips
        // pinning.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= mWrapper.getCount()) {
            return;
        }
        StickyListHeadersAdapter adapter = mWrapper.mDelegate;
        long headerId = adapter.getHeaderId(first);
        // A new group on top, or a data change, fetches the header with the current view as
        // convertView; otherwise only a width change, as after a resize, needs a new measure.
        if (mPinnedHeader == null || headerId != mPinnedHeaderId) {
            mPinnedHeader = adapter.getHeaderView(first, mPinnedHeader, this);
            mPinnedHeaderId = headerId;
            measurePinnedHeader();
        } else if (mPinnedHeader.getWidth() != getWidth() - getPaddingLeft() - getPaddingRight()) {
            measurePinnedHeader();
        }
        int headerHeight = mPinnedHeader.getMeasuredHeight();

        // The next group's first row pushes the pinned header up as it arrives.
        int top = getPaddingTop();
        // Child i shows row first + i; the search stops at the first row of another group, or at a
        // footer.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= mWrapper.getCount()) {
                break;
            }
            if (adapter.getHeaderId(position) != headerId) {
                int nextTop = getChildAt(i).getTop();
                // Example: header height 40, top padding 0, and the next group's row at top 25.
                // Then top becomes -15, so the pinned header ends right above that row, which
                // carries its own header.
                if (nextTop < top + headerHeight) {
                    top = nextTop - headerHeight;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        canvas.clipRect(0, 0, mPinnedHeader.getMeasuredWidth(), headerHeight);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Width is the list's inner width. Only a positive layout height is used exactly;
     * wrap_content, match_parent or missing params let the header choose its height. layout()
     * gives it bounds at the origin, which dispatchDraw translates.
     */
    private void measurePinnedHeader() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = mPinnedHeader.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
    }

    /**
     * Row with the group's header above the adapter's row view; the header is shown only on the
     * first row of a group.
     */
    private static class HeaderRow extends LinearLayout {
        View header;
        View item;

        HeaderRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * A view is swapped only when the adapter returns a different instance, so reused views
         * stay in place. The header goes at index 0, above the item. newItem must not be null,
         * since its layout params are read.
         */
        void bind(View newHeader, View newItem) {
            if (newHeader != header) {
                if (header != null) {
                    removeView(header);
                }
                header = newHeader;
                if (header != null) {
                    addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
            if (newItem != item) {
                if (item != null) {
                    removeView(item);
                }
                item = newItem;
                ViewGroup.LayoutParams params = item.getLayoutParams();
                // The item keeps its own height, so a row fixed at 48 px stays 48 px, while its
                // width fills the row.
                int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
                addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
        }
    }

    /**
     * Wraps each row of the adapter in a HeaderRow; counts, ids, view types and enabled states are
     * the adapter's.
     */
    private class HeaderRowAdapter extends BaseAdapter {
        final StickyListHeadersAdapter mDelegate;
        DataSetObserver mObserver;

        HeaderRowAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            mDelegate.registerDataSetObserver(mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Makes dispatchDraw fetch the header view again, since its content may change
                    // while its id stays the same.
                    mPinnedHeaderId = Long.MIN_VALUE;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    mPinnedHeaderId = Long.MIN_VALUE;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View types are the delegate's, so a recycled view is normally a HeaderRow; anything
            // else is replaced.
            HeaderRow row = convertView instanceof HeaderRow ? (HeaderRow) convertView : new HeaderRow(parent.getContext());
            View item = mDelegate.getView(position, row.item, row);
            // Example: header ids 7, 7, 9 give headers at positions 0 and 2. Position 1 gets null,
            // and bind removes any header its recycled row still held.
            boolean firstOfGroup = position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
            View header = null;
            if (firstOfGroup) {
                header = mDelegate.getHeaderView(position, row.header, row);
            }
            row.bind(header, item);
            return row;
        }
    }
}

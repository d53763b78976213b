/*
 * Shows the cells of a StickyGridHeadersSimpleAdapter through a
 * StickyGridHeadersBaseAdapterWrapper, which adds a header row and filler cells to each section.
 * setAdapter and setNumColumns keep the wrapper's column count equal to the grid's, since the
 * wrapper's rows depend on it. The click listeners turn grid positions back into adapter positions
 * and drop header and filler cells. dispatchDraw draws the pinned header itself. It caches the
 * header in mPinnedHeader and mPinnedSection and rebuilds it only when the top section or the
 * width changes.
 */
package com.taltalia.eye.publico.widget.stickygridheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose cells are grouped in sections, each starting on a new row under a header as wide as
 * the grid (see StickyGridHeadersBaseAdapterWrapper). The header of the section at the top stays
 * pinned there until the next section's header pushes it up. Item click and long-click listeners
 * get the adapter's positions; scroll listeners get the grid's own positions, which
 * getAdapterWrapper().positionMap translates.
 */
public class StickyGridHeadersGridView extends GridView {
    private StickyGridHeadersBaseAdapterWrapper mAdapterWrapper;
    /**
     * Set from the layout while GridView's constructor runs, so it has no initializer.
     */
    private int mNumColumns;
    private View mPinnedHeader;
    /**
     * Adapter position of the first cell of the pinned header's section; -1 for none.
     */
    private int mPinnedSection = -1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old header view came from the previous adapter, so it is not offered to the new one
        // as convertView.
        mPinnedHeader = null;
        mPinnedSection = -1;
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mAdapterWrapper = new StickyGridHeadersBaseAdapterWrapper(getContext(), this,
                    (StickyGridHeadersSimpleAdapter) adapter);
            // mNumColumns is 0 if setNumColumns was never called. A negative count, such as
            // GridView's auto-fit value, is stored as 1. Either way the wrapper gets at least one
            // column.
            mAdapterWrapper.setNumColumns(Math.max(1, mNumColumns));
            super.setAdapter(mAdapterWrapper);
        } else {
            mAdapterWrapper = null;
            super.setAdapter(adapter);
        }
    }

    public StickyGridHeadersBaseAdapterWrapper getAdapterWrapper() {
        return mAdapterWrapper;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = Math.max(1, numColumns);
        if (mAdapterWrapper != null) {
            mAdapterWrapper.setNumColumns(mNumColumns);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) -> {
            // Header and filler cells translate to negative values and are not reported. For a
            // real cell, the id is the adapter's item id.
            int adapterPosition = toAdapterPosition(position);
            if (adapterPosition >= 0) {
                listener.onItemClick(parent, view, adapterPosition, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        if (listener == null) {
            super.setOnItemLongClickListener(null);
            return;
        }
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int adapterPosition = toAdapterPosition(position);
                // Returning false for header and filler cells leaves the long press unhandled.
                return adapterPosition >= 0 && listener.onItemLongClick(parent, view, adapterPosition, id);
            }
        });
    }

    private int toAdapterPosition(int gridPosition) {
        return mAdapterWrapper == null ? gridPosition : mAdapterWrapper.translatePosition(gridPosition);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapterWrapper == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // -1 when the first visible position lies outside the wrapper's cells.
        int section = mAdapterWrapper.sectionStart(first);
        if (section < 0) {
            return;
        }
        // While the section's own header row is fully in view, there is nothing to pin.
        View firstChild = getChildAt(0);
        if (mAdapterWrapper.translatePosition(first) == StickyGridHeadersBaseAdapterWrapper.HEADER
                && firstChild.getTop() >= getPaddingTop()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The header is fetched again, with the old view as convertView, when the top section
        // changes or the width no longer matches. Only a positive layout height is used exactly;
        // any other height is measured freely.
        if (mPinnedHeader == null || section != mPinnedSection || mPinnedHeader.getMeasuredWidth() != width) {
            mPinnedHeader = mAdapterWrapper.getDelegate().getHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
            ViewGroup.LayoutParams params = mPinnedHeader.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
        }
        int headerHeight = mPinnedHeader.getMeasuredHeight();

        // The next section's header pushes the pinned one up as it arrives.
        int top = getPaddingTop();
        // Child i shows grid position first + i. Past the end, translatePosition gives FILLER, so
        // the loop needs no bounds check. Example: header height 50, top padding 0, and the next
        // section's header cell at top 30. Then top becomes -20.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (mAdapterWrapper.translatePosition(position) == StickyGridHeadersBaseAdapterWrapper.HEADER
                    && mAdapterWrapper.sectionStart(position) != section) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < top + headerHeight) {
                    top = nextTop - headerHeight;
                }
                break;
            }
        }
        // Drawn after the children so it covers them, and clipped to the grid's inner width.
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        canvas.clipRect(0, 0, width, headerHeight);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}

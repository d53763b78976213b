package com.taltalia.eye.publico.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * What a StickyGridHeadersGridView shows of its adapter: each section starts on a new row with a
 * header cell as wide as the grid, followed by empty cells to the row's end; then the section's
 * cells, with empty cells after the last one to finish its row. positionMap gives, for each grid
 * position, the adapter position shown there, HEADER or FILLER for the added cells, and one more
 * entry equal to the adapter's count that marks the end.
 */
public class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {
    public static final int HEADER = -1;
    public static final int FILLER = -2;

    /**
     * Grid position to adapter position; HEADER and FILLER for the added cells.
     */
    public final List<Integer> positionMap = new ArrayList<>();
    /**
     * For each grid position, the adapter position whose section it belongs to.
     */
    private final List<Integer> sectionOf = new ArrayList<>();

    private final Context mContext;
    private final StickyGridHeadersGridView mGridView;
    private final StickyGridHeadersSimpleAdapter mDelegate;
    private int mNumColumns = 1;
    /**
     * The view last handed out for the first column of each row, which the row's filler cells
     * copy their height from.
     */
    private final SparseArray<View> mRowLeads = new SparseArray<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            rebuild();
            notifyDataSetInvalidated();
        }
    };

    public StickyGridHeadersBaseAdapterWrapper(Context context, StickyGridHeadersGridView gridView,
                                               StickyGridHeadersSimpleAdapter delegate) {
        mContext = context;
        mGridView = gridView;
        mDelegate = delegate;
        delegate.registerDataSetObserver(mObserver);
        rebuild();
    }

    StickyGridHeadersSimpleAdapter getDelegate() {
        return mDelegate;
    }

    void setNumColumns(int numColumns) {
        int columns = Math.max(1, numColumns);
        if (columns != mNumColumns) {
            mNumColumns = columns;
            rebuild();
            notifyDataSetChanged();
        }
    }

    private void rebuild() {
        positionMap.clear();
        sectionOf.clear();
        mRowLeads.clear();
        int count = mDelegate.getCount();
        int position = 0;
        while (position < count) {
            long headerId = mDelegate.getHeaderId(position);
            int sectionStart = position;
            positionMap.add(HEADER);
            sectionOf.add(sectionStart);
            for (int i = 1; i < mNumColumns; i++) {
                positionMap.add(FILLER);
                sectionOf.add(sectionStart);
            }
            int inSection = 0;
            while (position < count && mDelegate.getHeaderId(position) == headerId) {
                positionMap.add(position);
                sectionOf.add(sectionStart);
                position++;
                inSection++;
            }
            int rest = inSection % mNumColumns;
            if (rest != 0) {
                for (int i = rest; i < mNumColumns; i++) {
                    positionMap.add(FILLER);
                    sectionOf.add(sectionStart);
                }
            }
        }
        // The end marker is not a grid cell.
        positionMap.add(count);
    }

    /**
     * The adapter position shown at a grid position, or HEADER or FILLER.
     */
    int translatePosition(int gridPosition) {
        if (gridPosition < 0 || gridPosition >= getCount()) {
            return FILLER;
        }
        return positionMap.get(gridPosition);
    }

    /**
     * The adapter position of the first cell of the section a grid position belongs to.
     */
    int sectionStart(int gridPosition) {
        if (gridPosition < 0 || gridPosition >= sectionOf.size()) {
            return -1;
        }
        return sectionOf.get(gridPosition);
    }

    @Override
    public int getCount() {
        return positionMap.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        int adapterPosition = translatePosition(position);
        return adapterPosition >= 0 ? mDelegate.getItem(adapterPosition) : null;
    }

    @Override
    public long getItemId(int position) {
        int adapterPosition = translatePosition(position);
        return adapterPosition >= 0 ? mDelegate.getItemId(adapterPosition) : adapterPosition;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int adapterPosition = translatePosition(position);
        return adapterPosition >= 0 && mDelegate.isEnabled(adapterPosition);
    }

    @Override
    public int getViewTypeCount() {
        return mDelegate.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int adapterPosition = translatePosition(position);
        if (adapterPosition == HEADER) {
            return mDelegate.getViewTypeCount();
        }
        if (adapterPosition == FILLER) {
            return mDelegate.getViewTypeCount() + 1;
        }
        return mDelegate.getItemViewType(adapterPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int adapterPosition = translatePosition(position);
        int row = position / mNumColumns;
        View view;
        if (adapterPosition == HEADER) {
            HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(mContext);
            View header = mDelegate.getHeaderView(sectionStart(position), cell.getChildCount() > 0 ? cell.getChildAt(0) : null, cell);
            if (cell.getChildCount() == 0 || cell.getChildAt(0) != header) {
                cell.removeAllViews();
                cell.addView(header);
            }
            view = cell;
        } else if (adapterPosition == FILLER) {
            FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(mContext);
            filler.row = row;
            filler.setVisibility(View.INVISIBLE);
            view = filler;
        } else {
            view = mDelegate.getView(adapterPosition, convertView, parent);
        }
        if (position % mNumColumns == 0) {
            mRowLeads.put(row, view);
        }
        return view;
    }

    /**
     * Empty cell, as tall as the first cell of its row: the grid places the next row under the
     * last cell of a row, which may be a filler.
     */
    private class FillerCell extends View {
        int row;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View lead = mRowLeads.get(row);
            int height = lead != null && lead != this ? lead.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Header cell in the first column, as wide as the whole grid; the filler cells beside it are
     * empty, so it may draw over them.
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = mGridView.getWidth() - mGridView.getPaddingLeft() - mGridView.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }
}

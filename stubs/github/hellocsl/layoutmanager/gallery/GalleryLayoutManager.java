/*
 * Stand-in for github.hellocsl.layoutmanager.gallery.GalleryLayoutManager (GalleryLayoutManager),
 * which no registry serves: a linear layout manager that keeps one item in the centre of the
 * list, snaps to the nearest item after a scroll, lets an ItemTransformer change each item by its
 * distance from the centre and reports the centred item as selected. Only the members the app
 * calls.
 */
package github.hellocsl.layoutmanager.gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {

    /**
     * Changes an item by fraction, its centre's distance from the list's centre in item sizes:
     * 0 in the centre, -1 one item before it, 1 one item after it.
     */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    /**
     * Told the item that stopped in the centre: first the one given to attach, then after each
     * scroll that ends on another item.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean callbackInFling;
    private int initialPosition;
    private boolean initialized;
    private int selectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkSelection();
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (callbackInFling && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                checkSelection();
            }
        }
    };

    /**
     * orientation: LinearLayoutManager.HORIZONTAL or VERTICAL.
     */
    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /**
     * Becomes recyclerView's layout manager and starts with the item at selectedPosition in the
     * centre.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        this.initialPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    /**
     * true: an item passing the centre during a fling is reported at once; false: only the item
     * the list stops on.
     */
    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int totalSpace() {
        return getOrientation() == HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int size(View child) {
        return getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!initialized && recyclerView != null && getItemCount() > 0 && getChildCount() > 0) {
            initialized = true;
            // Padding of half the free space lets the first and the last item reach the centre.
            int itemSize = size(getChildAt(0));
            final int edge = Math.max(0, (totalSpace() - itemSize) / 2);
            final int position = Math.min(initialPosition, getItemCount() - 1);
            recyclerView.setClipToPadding(false);
            if (getOrientation() == HORIZONTAL) {
                recyclerView.setPadding(edge, recyclerView.getPaddingTop(), edge,
                        recyclerView.getPaddingBottom());
            } else {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), edge,
                        recyclerView.getPaddingRight(), edge);
            }
            scrollToPositionWithOffset(position, 0);
            // The start position, not the centred item: the strip may not be laid out around it yet.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    select(position, findViewByPosition(position));
                }
            });
        }
        transformItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    /**
     * Scrolls until the item at position is in the centre.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView rv, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(rv.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                        int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        float center = getOrientation() == HORIZONTAL
                ? getPaddingLeft() + totalSpace() / 2f : getPaddingTop() + totalSpace() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childSize = size(child);
            if (childSize == 0) {
                continue;
            }
            float childCenter = getOrientation() == HORIZONTAL
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            itemTransformer.transformItem(this, child, (childCenter - center) / childSize);
        }
    }

    /** Reports the centred item when it is another one than the last reported. */
    private void checkSelection() {
        View centre = snapHelper.findSnapView(this);
        if (centre == null || recyclerView == null) {
            return;
        }
        select(getPosition(centre), centre);
    }

    /** Reports the item at position when it is another one than the last reported. */
    private void select(int position, View item) {
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, item, position);
            }
        }
    }
}

package com.taltalia.eye.publico.widget.playwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.eye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The play windows of PagedDragDropGrid: pages side by side, each as wide as the container and
 * holding rowCount by columnCount cells from the adapter. A tap on a cell is reported to the
 * OnItemClickListener as (grid, page, index in page, global position). A long press picks a cell
 * up; dropped on another cell of the same page the two change places (onSwapPosition), dropped on
 * the delete zone shown at the page's top or bottom it is removed (onDeleted). Every touch is also
 * handed to the gesture scanner set here, and each lifted finger is reported through up().
 */
public class DragDropGrid extends ViewGroup implements View.OnLongClickListener {

    public interface OnGestureDetectorListener {
        void onDeleted(int position);

        void onSwapPosition(int dragged, int target);

        void onDraggedStart();

        void onDraggedEnd();

        void up();
    }

    private PagedDragDropGridAdapter adapter;
    private PagedContainer container;
    private OnItemClickListener onItemClickListener;
    private OnGestureDetectorListener gestureDetectorListener;
    private GestureDetector gestureScanner;
    private final GestureDetector gridGesture;

    private boolean isPopDeleteView = true;
    private boolean longClickEnable = true;
    private boolean enableSwap = true;
    private boolean scrollable;

    private int draggedPosition = -1;
    private float dragStartX;
    private float dragStartY;
    private float lastDownX;
    private float lastDownY;
    private int lastPageWidth;
    /**
     * Set when a cell's own view (a zoomed picture, say) claims the current gesture; a long press
     * then does not pick the cell up.
     */
    private boolean childOwnsGesture;

    private final Paint deleteZonePaint = new Paint();
    private final Rect deleteZone = new Rect();

    public DragDropGrid(Context context) {
        this(context, null);
    }

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteZonePaint.setColor(Color.argb(0x99, 0xE5, 0x39, 0x35));
        gridGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = getTargetAtCoor((int) e.getX(), (int) e.getY());
                if (position >= 0 && onItemClickListener != null) {
                    int perPage = itemsPerPage();
                    onItemClickListener.onItemClick(DragDropGrid.this, position / perPage, position % perPage, position);
                }
                return position >= 0;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (childOwnsGesture) {
                    return;
                }
                int position = getTargetAtCoor((int) e.getX(), (int) e.getY());
                if (position >= 0) {
                    onLongClick(getChildAt(position));
                }
            }
        });
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setContainer(PagedContainer container) {
        this.container = container;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnGestureDetectorListener(OnGestureDetectorListener listener) {
        this.gestureDetectorListener = listener;
    }

    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureScanner = gestureScanner;
    }

    /**
     * Whether dropping a cell on the delete zone removes it.
     */
    public void setIsPopDeleteView(boolean pop) {
        this.isPopDeleteView = pop;
    }

    public void setLongClickEnable(boolean enable) {
        this.longClickEnable = enable;
    }

    public void setEnableSwap(boolean enableSwap) {
        this.enableSwap = enableSwap;
    }

    /**
     * With false, the container may not take a drag over the cells to turn pages; the whole
     * gesture stays with the cells (and the gesture scanner).
     */
    public void setScrollAble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Builds all cells again from the adapter, page by page. The play views of each position
     * (its surface and its picture) move into the new cell at the same position, below what the
     * adapter put there, so that a window keeps playing through a rebuild.
     */
    public void notifyDataSetChanged() {
        endDrag();
        SparseArray<List<View>> playViews = takePlayViews();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.resetPageList();
        int pages = adapter.pageCount();
        for (int page = 0; page < pages; page++) {
            int count = adapter.itemCountInPage(page);
            for (int index = 0; index < count; index++) {
                int position = positionOfItem(page, index);
                View cell = adapter.view(page, index, position);
                if (cell != null) {
                    addView(cell);
                    ViewGroup playContainer = cell.findViewById(R.id.rl);
                    List<View> views = playViews.get(position);
                    for (int i = 0; views != null && playContainer != null && i < views.size(); i++) {
                        playContainer.addView(views.get(i), i);
                    }
                }
            }
        }
        requestLayout();
        adapter.onViewLoadCompleted();
    }

    /**
     * Takes the surface and picture views out of each cell's play container, by the cell's
     * position, in their order there.
     */
    private SparseArray<List<View>> takePlayViews() {
        SparseArray<List<View>> playViews = new SparseArray<>();
        for (int position = 0; position < getChildCount(); position++) {
            ViewGroup playContainer = getChildAt(position).findViewById(R.id.rl);
            if (playContainer == null) {
                continue;
            }
            List<View> views = new ArrayList<>();
            for (int i = 0; i < playContainer.getChildCount(); i++) {
                int id = playContainer.getChildAt(i).getId();
                if (id == R.id.play_surface_view || id == R.id.preview_image_id) {
                    views.add(playContainer.getChildAt(i));
                }
            }
            for (View view : views) {
                playContainer.removeView(view);
            }
            playViews.put(position, views);
        }
        return playViews;
    }

    public int positionOfItem(int pageIndex, int childIndex) {
        return pageIndex * itemsPerPage() + childIndex;
    }

    private int itemsPerPage() {
        if (adapter == null) {
            return 1;
        }
        return Math.max(1, adapter.itemCountInPage(0));
    }

    private int rows() {
        return adapter == null ? 1 : Math.max(1, adapter.rowCount());
    }

    private int columns() {
        return adapter == null ? 1 : Math.max(1, adapter.columnCount());
    }

    private int pageWidth() {
        if (getParent() instanceof View && ((View) getParent()).getWidth() > 0) {
            return ((View) getParent()).getWidth();
        }
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Global position of the cell under the point, in this view's coordinates, or -1. The cell
     * being dragged is not a target.
     */
    public int getTargetAtCoor(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            if (i == draggedPosition) {
                continue;
            }
            View child = getChildAt(i);
            rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageWidth = pageWidth();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) {
            height = pageWidth;
        }
        int perPage = itemsPerPage();
        int pages = Math.max(1, (getChildCount() + perPage - 1) / perPage);
        int cellWidth = pageWidth / columns();
        int cellHeight = height / rows();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(pageWidth * pages, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = pageWidth();
        int perPage = itemsPerPage();
        int columns = columns();
        int cellWidth = pageWidth / columns;
        int cellHeight = (b - t) / rows();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = i / perPage;
            int index = i % perPage;
            int left = page * pageWidth + (index % columns) * cellWidth;
            int top = (index / columns) * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
        // The container's width is known only after its own layout; measure again with it.
        if (lastPageWidth != pageWidth) {
            lastPageWidth = pageWidth;
            post(this::requestLayout);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            childOwnsGesture = false;
            lastDownX = ev.getX();
            lastDownY = ev.getY();
            if (!scrollable && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (gestureScanner != null) {
            gestureScanner.onTouchEvent(ev);
        }
        gridGesture.onTouchEvent(ev);
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && gestureDetectorListener != null) {
            gestureDetectorListener.up();
        }
        return handled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        if (disallowIntercept) {
            childOwnsGesture = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a cell is picked up, the rest of the gesture moves it.
        return draggedPosition >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedPosition < 0) {
            // Taking the first touch keeps the rest of the gesture coming here, where the
            // gesture detectors see it.
            return true;
        }
        View dragged = getChildAt(draggedPosition);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.setTranslationX(event.getX() - dragStartX);
                    dragged.setTranslationY(event.getY() - dragStartY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drop((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Picks up the given cell for a drag from the last touch point; false when long presses are
     * off or the view is not a cell of this grid.
     */
    @Override
    public boolean onLongClick(View view) {
        int position = indexOfChild(view);
        if (!longClickEnable || position < 0 || draggedPosition >= 0) {
            return false;
        }
        draggedPosition = position;
        dragStartX = lastDownX;
        dragStartY = lastDownY;
        view.setTranslationZ(getResources().getDisplayMetrics().density * 8);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (container != null) {
            container.disableScroll();
        }
        if (gestureDetectorListener != null) {
            gestureDetectorListener.onDraggedStart();
        }
        invalidate();
        return true;
    }

    private void drop(int x, int y) {
        int from = draggedPosition;
        int perPage = itemsPerPage();
        boolean deleted = false;
        if (isDeleteZoneShown() && computeDeleteZone().contains(x, y)) {
            deleted = true;
            if (adapter != null) {
                adapter.deleteItem(from / perPage, from % perPage);
            }
            if (gestureDetectorListener != null) {
                gestureDetectorListener.onDeleted(from);
            }
        }
        int target = getTargetAtCoor(x, y);
        endDrag();
        if (!deleted && enableSwap && target >= 0 && target != from && target / perPage == from / perPage) {
            swapCells(from, target);
        }
        if (gestureDetectorListener != null) {
            gestureDetectorListener.onDraggedEnd();
        }
    }

    private void swapCells(int from, int target) {
        int low = Math.min(from, target);
        int high = Math.max(from, target);
        View lowView = getChildAt(low);
        View highView = getChildAt(high);
        detachViewFromParent(high);
        detachViewFromParent(low);
        attachViewToParent(highView, low, highView.getLayoutParams());
        attachViewToParent(lowView, high, lowView.getLayoutParams());
        int perPage = itemsPerPage();
        if (adapter != null) {
            adapter.swapItems(from / perPage, from % perPage, target % perPage);
        }
        if (gestureDetectorListener != null) {
            gestureDetectorListener.onSwapPosition(from, target);
        }
        // Every cell is told its place again, in the new order.
        if (adapter != null) {
            adapter.resetPageList();
            for (int i = 0; i < getChildCount(); i++) {
                View cell = getChildAt(i);
                if (cell instanceof PlayCellLayout) {
                    adapter.updateItemPosition((PlayCellLayout) cell, i / perPage, i % perPage, i);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    private void endDrag() {
        if (draggedPosition >= 0) {
            View dragged = getChildAt(draggedPosition);
            if (dragged != null) {
                dragged.setTranslationX(0);
                dragged.setTranslationY(0);
                dragged.setTranslationZ(0);
            }
            draggedPosition = -1;
            if (container != null) {
                container.enableScroll();
            }
            invalidate();
        }
    }

    private boolean isDeleteZoneShown() {
        return draggedPosition >= 0 && isPopDeleteView && adapter != null && adapter.showRemoveDropZone();
    }

    /**
     * The zone covers the top or bottom of the page the dragged cell is on.
     */
    private Rect computeDeleteZone() {
        int pageWidth = pageWidth();
        int page = draggedPosition / itemsPerPage();
        int zoneHeight = Math.max(getHeight() / 8, (int) (48 * getResources().getDisplayMetrics().density));
        int left = page * pageWidth;
        if (adapter.deleteDropZoneLocation() == PagedDragDropGridAdapter.BOTTOM) {
            deleteZone.set(left, getHeight() - zoneHeight, left + pageWidth, getHeight());
        } else {
            deleteZone.set(left, 0, left + pageWidth, zoneHeight);
        }
        return deleteZone;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isDeleteZoneShown()) {
            return;
        }
        computeDeleteZone();
        int zoneHeight = deleteZone.height();
        canvas.drawRect(deleteZone, deleteZonePaint);
        Drawable icon = getResources().getDrawable(R.drawable.publico_delete);
        int size = Math.min(zoneHeight * 2 / 3, Math.max(icon.getIntrinsicHeight(), 1));
        int cx = deleteZone.centerX();
        int cy = deleteZone.centerY();
        icon.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        icon.draw(canvas);
    }
}

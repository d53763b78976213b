/*
 * Pages a single DragDropGrid child horizontally, one page per measured view width, and forwards
 * adapter, listener and gesture settings to that grid. Page changes go through scrollToPage, which
 * tells the page listener before scrolling and again in a posted runnable that then commits
 * activePage. Touches are watched by two detectors: one toggles show/hide on a single tap in a
 * one-column layout, and the other decides during interception whether a zoomed play surface has
 * reached its side so the swipe can turn the page. The view drags its own content only when
 * scrolling has been enabled through notifyDataSetChanged(true) or setScrollAble. Each layout
 * sizes the grid and publishes its bottom position into Constants.gridBottomPos.
 */
package com.taltalia.eye.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.taltalia.eye.R;
import com.taltalia.eye.play.adapter.PlayAdapter;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.listener.OnHideOrShowListener;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PagedDragDropGrid extends HorizontalScrollView implements  PagedContainer {
    /**
     * Built in a field initializer, which runs after the superclass constructor, so getContext()
     * is already available. Its answer is returned from onInterceptTouchEvent, so true means this
     * view takes over the gesture for paging instead of leaving it to the zoomed surface.
     */
    private final GestureDetector mScrollGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // True when the finger has moved left since the down event, that is, a swipe toward
            // the next page.
            boolean scrollRight = (e1.getX() - e2.getX() > 0) ? true : false;

            if (mSurfaceView != null) {
                if (scrollRight) {
                    // Intercept only if the surface's right edge is within the cell padding plus
                    // one pixel of its parent's right edge; with padding 4, a gap of 5 px or less
                    // counts as being at the right side.
                    return Math.abs(mSurfaceView.getRight() - ((ViewGroup) mSurfaceView.getParent()).getRight()) <= mPlayCellPadding + 1;
                }
            } else {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // Reached only with a surface and a rightward finger move: intercept when the
            // surface's left edge is within padding + 1 of zero, meaning it sits at its left
            // limit.
            return Math.abs(mSurfaceView.getLeft()) <= mPlayCellPadding + 1;
        }
    });
    private PagedDragDropGridAdapter adapter;
    private DragDropGrid grid;
    private OnItemClickListener listener2;
    private OnPageChangedListener pageChangedListener;

    /**
     * Kept so that notifyDataSetChanged can hand this listener and the scanner below to the grid
     * again after each refresh.
     */
    private DragDropGrid.OnGestureDetectorListener GestureDetectorListener;
    private GestureDetector gestureScanner;

    private GestureDetector mGestureDetector;
    private OnHideOrShowListener mHideOrShowListener;
    //快速划动翻页的速率阈值
    private static final int FLING_VELOCITY = 500;
    //播放图像放大后的surfaceview
    private MyGLSurfaceView mSurfaceView;

    //保存当前可视的page位置
    private int activePage = 0;

    // boolean used to indicate the class has restored an active page
    public static boolean activePageRestored = false;
    /**
     * When false, onTouchEvent ignores touches, so only scrollToPage moves between pages; it
     * starts out false.
     */
    private boolean mIsScrollable;
    /**
     * Resource id from android:background. It stays 0 for the constructors without attributes, so
     * initGrid then passes 0 to setBackgroundResource.
     */
    private int xmlRes;

    /**
     * Pixel padding of a play cell, used as the edge tolerance when deciding whether a zoomed
     * surface touches its parent's side.
     */
    private int mPlayCellPadding;

    /**
     * Every constructor runs the same steps in this order; setBackground must come before initGrid
     * because the grid takes xmlRes as its background.
     */
    public PagedDragDropGrid(final Context context, final AttributeSet attrs, final int defStyle, PagedDragDropGridAdapter adapter) {
        super(context, attrs, defStyle);
        setBackground(attrs);
        // The adapter is only stored here; the inner grid receives an adapter only through
        // setAdapter.
        this.adapter = adapter;
        initPagedScroll();
        initGrid();
        initListener();
        init();
    }

    public PagedDragDropGrid(final Context context, final AttributeSet attrs, PagedDragDropGridAdapter adapter) {
        super(context, attrs);
        setBackground(attrs);
        this.adapter = adapter;
        initPagedScroll();
        initGrid();
        initListener();
        init();
    }

    public PagedDragDropGrid(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setBackground(attrs);
        initPagedScroll();
        initGrid();
        initListener();
        init();
    }

    public PagedDragDropGrid(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackground(attrs);
        initPagedScroll();
        initGrid();
        initListener();
        init();
    }

    public PagedDragDropGrid(Context context, PagedDragDropGridAdapter adapter) {
        super(context);
        this.adapter = adapter;
        initPagedScroll();
        initGrid();
        initListener();
        init();
    }

    public PagedDragDropGrid(Context context) {
        super(context);
        initPagedScroll();
        initGrid();
        initListener();
        init();
    }

    private void init() {
        mPlayCellPadding = getContext().getResources().getDimensionPixelSize(R.dimen.play_play_cell_windows_padding);
    }

    private void initListener() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap toggles show/hide only in a single-column layout; the detector's own
                // result is ignored by dispatchTouchEvent.
                if (adapter != null) {
                    if (adapter.columnCount() == 1) {
                        mHideOrShowListener.showOrHide();
                    }
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public void setHideOrShowListener(OnHideOrShowListener HideOrShowListener) {
        mHideOrShowListener = HideOrShowListener;
    }

    public OnHideOrShowListener getHideOrShowListener() {
        return mHideOrShowListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the tap detector before normal dispatch, so taps are seen even when
        // a child consumes them; it never changes the returned value.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initGrid() {
        grid = new DragDropGrid(getContext());
        grid.setBackgroundResource(xmlRes);
        addView(grid);
    }

    public View getChildAtPos(int position) {
        return grid.getChildAt(position);
    }

    /**
     * Detaches the child at this grid index and returns it, so the caller can attach it elsewhere.
     */
    public View getChildAtPosAfterRemoveThis(int position) {
        View view = getChildAtPos(position);
        grid.removeView(view);
        return view;
    }

    public void removeChildView(View view) {
        grid.removeView(view);
    }

    public int getPositionByPageAndIndex(int pageI, int indexI) {
        return grid.positionOfItem(pageI, indexI);
    }

    /**
     * Map a point(x, y) to the item position in the gridView
     */
    public int pointToPosition(int x, int y) {
        return grid.getTargetAtCoor(x, y);
    }

    /**
     * Reads the android:background resource id, or 0 if the attribute is absent.
     */
    private void setBackground(AttributeSet attrs) {
        String ns = "http://schemas.android.com/apk/res/android";
        xmlRes = attrs.getAttributeResourceValue(ns, "background", 0);
    }

    /**
     * Falls back to {0, 0} when there is no grid; otherwise gives the grid's top-left corner in
     * window coordinates.
     */
    public int[] getWindowLocation() {

        int[] result = new int[]{0, 0};

        if (grid == null) {
            return result;
        }

        grid.getLocationInWindow(result);

        return result;
    }

    public void initPagedScroll() {
        setScrollBarStyle(HorizontalScrollView.SCROLLBARS_INSIDE_OVERLAY);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        listener2 = listener;
        grid.setOnItemClickListener(listener);
    }

    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureScanner = gestureScanner;
        grid.setGestureScanner(gestureScanner);
    }

    public boolean onLongClick(View view) {
        return grid.onLongClick(view);
    }

    public void setIsPopDeleteView(boolean pop) {
        grid.setIsPopDeleteView(pop);
    }

    public void setOnGestureDetectorListener(DragDropGrid.OnGestureDetectorListener listener) {
        GestureDetectorListener = listener;
        grid.setOnGestureDetectorListener(listener);
    }

    public void setScrollAble(boolean scrollable) {
        mIsScrollable = scrollable;
    }

    /**
     * Unlike setAdapterOnly, also hands the adapter to the grid and links the grid back to this
     * container for paging.
     */
    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        grid.setAdapter(adapter);
        grid.setContainer(this);
        grid.setOnItemClickListener(listener2);
    }

    /**
     * Changes only the adapter this class consults for column count, page count and play-window
     * checks; the grid keeps its current adapter.
     */
    public void setAdapterOnly(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Refreshes the grid and sets scrolling on both this view and the grid, then re-applies the
     * container, click, gesture-listener and scanner settings to the grid.
     */
    public void notifyDataSetChanged(boolean scrollable) {
        setScrollAble(scrollable);
        grid.setScrollAble(scrollable);
        grid.notifyDataSetChanged();
        grid.setContainer(this);
        grid.setOnItemClickListener(listener2);
        grid.setOnGestureDetectorListener(GestureDetectorListener);
        grid.setGestureScanner(gestureScanner);
    }

    /**
     * Same steps as notifyDataSetChanged(false): both this view and the grid stop drag-scrolling.
     */
    public void notifyDataSetChanged() {
        setScrollAble(false);
        grid.setScrollAble(false);
        grid.notifyDataSetChanged();
        grid.setContainer(this);
        grid.setOnItemClickListener(listener2);
        grid.setOnGestureDetectorListener(GestureDetectorListener);
        grid.setGestureScanner(gestureScanner);
    }

    /**
     * Set from outside while a child is long-pressed; onLayout does nothing while it is true.
     */
    public boolean isChildOnLongClicked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called first so HorizontalScrollView keeps tracking the touch, even though its result is
        // used only on the fallthrough path below.
        super.onInterceptTouchEvent(ev);

        //多点触控，一律不让surfaceview滑动
        int pointerNumber = ev.getPointerCount();
        if (pointerNumber > 1) {
            return false;
        }

        // Only a PlayAdapter in mode 0 with a surface at the current position hands the decision
        // to the edge detector; anything else uses the default intercept.
        if (adapter instanceof PlayAdapter) {
            PlayWindow playWindow = ((PlayAdapter) adapter).getPlayWindow();

            boolean isPlay = (playWindow.getPlayMode() == 0);
            if (isPlay) {

                MyGLSurfaceView surfaceView = PlayWindowHelper.getSvPlayView(playWindow.getCurrentPosition(), playWindow);

                if (surfaceView != null) {
                    // Stored so the edge detector's callback can measure this surface.
                    mSurfaceView = surfaceView;
                    //图像已滑到最左边或者最右边时拦截，用于翻页
                    return mScrollGestureDetector.onTouchEvent(ev);
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsScrollable) {
            return super.onTouchEvent(event);
        } else {
            // Returning false keeps HorizontalScrollView from dragging the content.
            return false;
        }
    }

    @Override
    public void scrollToPage(int page, boolean smooth) {
        // Pages are exactly the measured width wide: with width 1080, page 2 scrolls to x = 2160.
        int totalWidth = this.getMeasuredWidth();

        if (ScreenUtil.isLandscape()) {
            int oldTotalWidth = AppVariate.getPlayWindowWidth();
            // In landscape, a width that differs from the stored play window width updates the
            // stored value and rebuilds the grid with scrolling on; a stored or measured width of
            // 0 skips this.
            if (oldTotalWidth > 0 && totalWidth > 0 && oldTotalWidth != totalWidth) {
                AppVariate.setPlayWindowWidth(totalWidth);
                notifyDataSetChanged(true);
            }
        }
        int scrollPosition = totalWidth * page;
        // The before-callback fires synchronously with the old activePage, before any scrolling
        // starts.
        if (activePage != page && pageChangedListener != null) {
            pageChangedListener.onPageHandChangeBefore(activePage, page);
        }
        if (smooth) {
            this.smoothScrollTo(scrollPosition, 0);
        } else {
            this.scrollTo(scrollPosition, 0);
        }

        if (activePage != page) {
            // Posted to run after the current message, so the after-callback still receives the
            // old activePage as currentPage, and activePage changes only then; until it runs,
            // scrollLeft and scrollRight still count from the old page.
            post(() -> {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageHandChanged(activePage, page);
                }
                activePage = page;
            });
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void scrollLeft() {
        // Scrolls only if a previous page exists, so page 0 stays put.
        int currentPage = activePage - 1;
        if (this.canScrollToPreviousPage()) {
            scrollToPage(currentPage, true);
        }
    }

    @Override
    public void scrollRight() {
        int currentPage = activePage + 1;
        if (this.canScrollToNextPage()) {
            scrollToPage(currentPage, true);
        }
    }

    @Override
    public int currentPage() {
        return activePage;
    }

    @Override
    public void enableScroll() {
        // The request travels up the tree, so this view and its ancestors stop or resume
        // intercepting touches for the current gesture.
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void disableScroll() {
        requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean canScrollToNextPage() {
        // Needs an adapter to be set; with 3 pages, page 1 can advance but page 2 cannot.
        return activePage + 1 < adapter.pageCount();
    }

    @Override
    public boolean canScrollToPreviousPage() {
        return activePage - 1 >= 0;
    }

    /**
     * Only records the page; the static flag makes the next onLayout, in any instance, scroll
     * there without animation.
     */
    public void restoreCurrentPage(int page) {
        activePage = page;
        activePageRestored = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // skip layout while a child is long-clicked
        if (isChildOnLongClicked) {
            return;
        }

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());

        int titleHeight = (int) getContext().getResources().getDimension(R.dimen.title_height);
        int bottomMenuHeight = (int) (this.getResources().getDimension(R.dimen.bottom_menu_height));
        // Half the height left after the bottom menu and a square of side screenWidth: with b - t
        // = 1600, a menu of 200 and a width of 1080 it is 160.
        int remainHeight = (b - t - bottomMenuHeight - screenWidth) / 2;
        if (ScreenUtils.isPortrait(getContext())) {
            // Bottom of the square area in screen terms: margin, square, 12 dp, title bar and
            // status bar added together.
            Constants.gridBottomPos = remainHeight + screenWidth + ConvertUtils.dp2px(getContext(), 12.0F) + titleHeight + Utils.getStatusBarHeight(getContext());
        } else {
            // In landscape the grid's height becomes the screen height and its bottom is the
            // screen's bottom.
            screenWidth = screenHeight;
            Constants.gridBottomPos = screenHeight;
        }

        // The grid keeps its measured width, which spans all pages, and gets the computed height.
        int measureWidthX = grid.getMeasuredWidth();

        //重新对grid进行摆放的位置调整
        grid.layout(l, 0, l + measureWidthX, screenWidth);

        if (activePageRestored) {
            // Cleared before scrolling so that each restoreCurrentPage call causes a single
            // restore.
            activePageRestored = false;
            scrollToRestoredPage();
        }
    }

    public void scrollToRestoredPage() {
        scrollToPage(activePage, false);
    }

    /**
     * @return mark to indicate that page has been change
     */
    public boolean ScrollRightOrLeft(float velocityX) {
        // A leftward fling faster than 500 (velocityX -800) goes to the next page and a rightward
        // one to the previous page; 300 either way does nothing. True means a direction was
        // chosen, even if no page exists on that side.
        boolean isScroll = false;
        if (velocityX < -FLING_VELOCITY) {
            scrollRight();
            isScroll = true;
        } else if (velocityX > FLING_VELOCITY) {
            this.scrollLeft();
            isScroll = true;
        }
        return isScroll;
    }

    public DragDropGrid getGrid() {
        return grid;
    }

    /**
     * 设置GridView的可不可以长按
     */
    public void setLongClickEnable(boolean enable) {
        grid.setLongClickEnable(enable);
    }

    /**
     * 设置DragDropGrid是否可以交换位置
     */
    public void setEnableSwap(boolean enableSwap) {
        grid.setEnableSwap(enableSwap);
    }
}

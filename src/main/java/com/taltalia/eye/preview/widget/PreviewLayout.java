/*
 * Places the overlay controls around the video window grid and switches their visibility on and
 * off. onFinishInflate finds the child views by id and registers this layout as the grid's hide or
 * show listener, so it must run before onLayout or showOrHide use those fields. In portrait,
 * onLayout lets RelativeLayout do its normal pass and then moves the window menu, page indicator,
 * rate text and PTZ area. Their new places depend on the grid and the bottom menu. In landscape it
 * only shifts the window menu down. showOrHide sets visibility and can schedule a five-second
 * RxJava auto-hide, whose Disposable is kept in a field and cancelled on every new call.
 */
package com.taltalia.eye.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.listener.OnHideOrShowListener;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Video window layout, positions the window menu, indicator, rate text and PTZ area around the player
 */
public class PreviewLayout extends RelativeLayout implements OnHideOrShowListener {
    /**
     * Bottom of the grid's first child and top of the bottom menu container. Both are measured
     * again on every portrait layout pass, and the indicator, rate text and PTZ area are placed
     * between them.
     */
    private int mPlayLayoutBottom;
    private int mMenuTop;

    private TextView tvRate;
    private VerticalMenuLayout mVerticalMenu;
    private CircleFlowIndicator mIndicator;
    private Context mContext;

    /**
     * Last requested visibility, which starts as shown. The no-argument showOrHide flips it.
     */
    private boolean isShow = true;
    /**
     * Buffer reused on each layout pass for the grid's position in the window.
     */
    private int[] gridLocation = new int[2];
    private WindowMenuLayout llWindowMenuLayout;
    /**
     * Lets showOrHide change the window menu only when this is true. It starts false.
     */
    private boolean isWindowMenuEnableShow = false;
    private PagedDragDropGrid mPagedDragDropGrid;
    private Disposable disposableHToolsTimeout;
    private View bottomMenuLayout;

    public PreviewLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public PreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public PreviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mIndicator = findViewById(R.id.indicator);
        this.tvRate = findViewById(R.id.tv_speed);
        this.mVerticalMenu = findViewById(R.id.menu_vertical);
        // The vertical menu starts hidden. In portrait, showOrHide keeps it hidden.
        mVerticalMenu.setVisibility(View.GONE);
        bottomMenuLayout = findViewById(R.id.menu_layout_container);
        mPagedDragDropGrid = findViewById(R.id.gv_windows);
        // After this call, taps on the grid reach showOrHide through the listener interface.
        mPagedDragDropGrid.setHideOrShowListener(this);

        llWindowMenuLayout = findViewById(R.id.preview_ll_window_menu);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so that children have sizes and positions. The later layout() calls
        // then override those positions, but only until the next pass, which is why they are
        // repeated on every call.
        super.onLayout(changed, l, t, r, b);
        View llWindowMenu = findViewById(R.id.preview_ll_window_menu);
        if (ScreenUtils.isPortrait(getContext())) {
            // Subtracting this layout's own window position turns the grid's window coordinates
            // into local ones. For example, with the grid at y=300 and this layout at y=100, and
            // 16dp = 48px, the menu top is 200 + 48 = 248.
            mPagedDragDropGrid.getGrid().getLocationInWindow(gridLocation);
            int[] selfLocation = new int[2];
            getLocationInWindow(selfLocation);
            int menuWidth = llWindowMenuLayout.getWidth();
            // The window menu sits 16dp inside the right edge and 16dp below the top of the grid,
            // measured relative to this layout.
            int menuTop = gridLocation[1] - selfLocation[1] + ConvertUtils.dp2px(getContext(), 16);
            int menuRight = ConvertUtils.dp2px(getContext(), 16);
            int menuHeight = llWindowMenuLayout.getHeight();
            llWindowMenuLayout.layout(r - menuRight - menuWidth,
                    menuTop,
                    r - menuRight,
                    menuTop + menuHeight);
            // getChildAt(0) returns null when the grid has no children, so this line throws until
            // at least one window has been added.
            mPlayLayoutBottom = ((ViewGroup) findViewById(R.id.gv_windows)).getChildAt(0).getBottom();
            mMenuTop = findViewById(R.id.menu_layout_container).getTop();
            // Set the indicator layout location
            int indicatorLeft = mIndicator.getLeft();
            int indicatorRight = mIndicator.getRight();
            // The indicator and the rate text share one top edge, 26dp above the bottom menu. Each
            // keeps its own horizontal position and measured height.
            int indicatorTop = mMenuTop - ConvertUtils.dp2px(mContext, 26);
            int indicatorBottom = indicatorTop + mIndicator.getMeasuredHeight();
            mIndicator.layout(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
            // Set the rate layout position
            int rateTop = mMenuTop - ConvertUtils.dp2px(mContext, 26);
            int rateBottom = rateTop + tvRate.getMeasuredHeight();
            int rateLeft = tvRate.getLeft();
            int rateRight = tvRate.getRight();
            tvRate.layout(rateLeft, rateTop, rateRight, rateBottom);

            //set the ptz layout location
            final View ptzLayout = findViewById(R.id.preview_ll_ptz);
            int ptzLayoutLeft = ptzLayout.getLeft();
            int ptzLayoutRight = ptzLayout.getRight();
            // The PTZ area fills the band from 80dp below the player to 15dp above the menu. For
            // example, at 3px per dp with the player bottom at 800 and the menu top at 1600, the
            // band runs from 1040 to 1555, a height of 515.
            int ptzPaddingTop = ConvertUtils.dp2px(mContext, 80);
            int ptzPaddingBottom = ConvertUtils.dp2px(mContext, 15);
            int ptzLayoutTop = mPlayLayoutBottom + ptzPaddingTop;
            int ptzLayoutBottom = mMenuTop - ptzPaddingBottom;
            RelativeLayout.LayoutParams ptzParams = (RelativeLayout.LayoutParams) ptzLayout.getLayoutParams();
            int ptzHeight = ptzLayoutBottom - ptzLayoutTop;
            // A smaller height is raised to fill the band, and setLayoutParams requests another
            // layout. A larger one is kept and the area stays anchored at the bottom, so with a
            // height of 600 the top becomes 1555 - 600 = 955, which is inside the band's upper
            // margin.
            if (ptzParams.height < ptzHeight) {
                ptzParams.height = ptzHeight;
                ptzLayout.setLayoutParams(ptzParams);
            } else {
                ptzLayoutTop = ptzLayoutBottom - ptzParams.height;
            }
            ptzLayout.layout(ptzLayoutLeft, ptzLayoutTop, ptzLayoutRight, ptzLayoutBottom);
        } else {
            // In landscape, the window menu keeps its size and is moved 25dp down.
            int offset = ConvertUtils.dp2px(getContext(), 25);
            int menuLeft = llWindowMenu.getLeft();
            int menuRight = llWindowMenu.getRight();
            int menuTop = llWindowMenu.getTop() + offset;
            int menuBottom = llWindowMenu.getBottom() + offset;
            llWindowMenuLayout.layout(menuLeft, menuTop, menuRight, menuBottom);
        }
    }

    /**
     * 设置窗口菜单是否可显示
     * @param enableShow 是否显示窗口菜单
     */
    public void setWindowMenuEnableShow(boolean enableShow) {
        // Returns early when the value has not changed, so visibility is only set on a real
        // change.
        if (this.isWindowMenuEnableShow == enableShow) return;
        this.isWindowMenuEnableShow = enableShow;
        llWindowMenuLayout.setVisibility(enableShow ? VISIBLE : GONE);
    }

    @Override
    public void showOrHide() {
        showOrHide(!isShow);
    }

    @Override
    public void showOrHide(boolean isShow) {
        // By default the controls auto-hide and the views are updated.
        showOrHide(isShow, true, true);
    }

    @Override
    public void showOrHide(boolean isShow, boolean isAutoHide, boolean isHideDrag) {
        LogUtil.i("showOrHide: isShow: " + isShow + " ,isAutoHide: " + isAutoHide);
        this.isShow = isShow;
        // Any pending timer is cancelled first, so only the most recent call's timer can hide the
        // controls.
        if (null != disposableHToolsTimeout && !disposableHToolsTimeout.isDisposed()) {
            disposableHToolsTimeout.dispose();
        }
        if (isShow && isAutoHide) {
            //显示并且需要自动隐藏的话
            Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The subscription is kept as soon as it exists, so a call made before
                            // the timer fires can cancel it.
                            disposableHToolsTimeout = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            showOrHide(false);
                        }
                    });

        }
        // When this is false, only the state and the timer change, and no view visibility is
        // touched.
        if (isHideDrag) {
            //拖动开启时，就不允许隐藏工具栏和菜单栏

            int visibility = isShow ? VISIBLE : GONE;
            // In landscape, the indicator, rate text, vertical menu and bottom menu all follow the
            // state. The popup is dismissed on both show and hide.
            if (!ScreenUtil.isPortrait()) {
                mIndicator.setVisibility(visibility);
                tvRate.setVisibility(visibility);
                mVerticalMenu.setVisibility(visibility);
                bottomMenuLayout.setVisibility(visibility);
                mVerticalMenu.dimissPopupWindow();
            } else {
                // 竖屏时始终显示码率，隐藏垂直菜单
                tvRate.setVisibility(VISIBLE);
                mVerticalMenu.setVisibility(GONE);
            }
            // The window menu follows the state only while it is enabled, so showing the controls
            // never brings back a menu that setWindowMenuEnableShow turned off.
            if (isWindowMenuEnableShow) {
                llWindowMenuLayout.setVisibility(visibility);
            }
        }
    }

}

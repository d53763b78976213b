/*
 * A RelativeLayout that shows or hides its bottom menu container, time scale panel and
 * scale-adjust button when its paged drag-drop grid asks it to, having registered itself as the
 * grid's show/hide listener. The three showOrHide overloads all end in the three-argument one,
 * which records the requested state and changes visibility only in landscape. In portrait the
 * controls are left as they are.
 */
package com.taltalia.eye.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.listener.OnHideOrShowListener;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeScaleShaft;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

public class PlaybackLayout extends RelativeLayout implements OnHideOrShowListener {
    private View layoutTopPadding;

    private int mMenuTop;
    private ViewGroup bottomLayout;
    private TimeScaleShaft timeScaleShaft;
    private Button scaleAdjustBtn;

    private int mPlayLayoutBottom;

    private PagedDragDropGrid mPagedDragDropGrid;
    /**
     * Last requested state, starting as shown. The no-argument showOrHide flips it, so it is
     * updated even when portrait skips the visibility change.
     */
    private boolean isShow = true;

    public PlaybackLayout(Context context) {
        super(context);
    }

    public PlaybackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomLayout = (ViewGroup) findViewById(R.id.menu_layout_container);
        timeScaleShaft = (TimeScaleShaft) findViewById(R.id.scalePanel);
        scaleAdjustBtn = (Button) findViewById(R.id.scaleAdjustBtn);
        mPagedDragDropGrid = (PagedDragDropGrid) findViewById(R.id.gv_windows);
        // Registering here lets taps on the grid reach showOrHide. Each looked-up child must exist
        // in the inflated layout, or this call throws on a null reference.
        mPagedDragDropGrid.setHideOrShowListener(this);
        layoutTopPadding = findViewById(R.id.playback_layout_top_interval_bar);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void showOrHide() {
        showOrHide(!isShow);
    }

    @Override
    public void showOrHide(boolean isShow) {
        showOrHide(isShow, true, true);
    }

    @Override
    public void showOrHide(boolean isShowFlag, boolean isAutoHide, boolean isNeedTransAnim) {
        LogUtil.i("showOrHide isShow: " + isShowFlag + " ,isAutoHide: " + isAutoHide);
        this.isShow = isShowFlag;
        if (!ScreenUtil.isPortrait()) {
            // Holds the visibility to apply: VISIBLE when showing and GONE when hiding, so hidden
            // controls also give up their layout space.
            int shouldHide = isShowFlag ? View.VISIBLE : View.GONE;
            bottomLayout.setVisibility(shouldHide);
            timeScaleShaft.setVisibility(shouldHide);
            scaleAdjustBtn.setVisibility(shouldHide);
        }
    }
}

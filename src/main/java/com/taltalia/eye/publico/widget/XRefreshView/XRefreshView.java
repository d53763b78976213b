/*
 * Moves a header, the content child and a footer together by one vertical offset, mOffsetY, from
 * which every position in this class is derived. onLayout places the three views from that offset.
 * After that only moveTo changes it, shifting them by the difference without a new layout, and
 * animateTo drives moveTo from a ValueAnimator for the slides. dispatchTouchEvent sees every
 * gesture before the child does, takes it over once it passes the touch slop in a direction the
 * content can be pulled, and on release either snaps back or starts a refresh or load-more. The
 * flags mPullRefreshing and mPullLoading block new pulls until the matching stop call clears them.
 */
package com.taltalia.eye.publico.widget.XRefreshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnBottomLoadMoreTime;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnTopRefreshTime;

import java.util.Date;

/**
 * Pull-to-refresh and pull-to-load-more container for one scrolling child (a list, grid or
 * recycler view) declared inside it in the layout. Pulling down while the child is at its top
 * shows a header; released past the header's height it starts a refresh and calls onRefresh.
 * Pulling up while the child is at its bottom, with load-more enabled, does the same with a
 * footer and onLoadMore. The host ends either with stopRefresh or stopLoadMore. Whether the child
 * is at its top or bottom is asked from the OnTopRefreshTime and OnBottomLoadMoreTime set here, or
 * else from the child's own ability to scroll.
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        /**
         * Called each time a refresh starts with notifyListener true: after a pull down released
         * past the header, an auto refresh, or startRefresh().
         */
        void onRefresh();

        /**
         * Called once for each pull up released past the footer; no further load-more can start
         * until stopLoadMore clears mPullLoading.
         */
        void onLoadMore();
    }

    /**
     * Listener with empty methods, for hosts that need only one of them.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * A finger travel of DAMPING pixels moves the content by one.
     */
    private static final float DAMPING = 1.8f;
    /**
     * Length of every slide made by animateTo, whatever the distance: snapping back, opening the
     * header or footer, and closing them.
     */
    private static final int ANIMATION_MS = 250;

    /**
     * True while a load-more runs: between the release that starts it and stopLoadMore.
     */
    public boolean mPullLoading;
    /**
     * True from startRefresh until stopRefresh; while set, no pull in either direction can start
     * and a second startRefresh does nothing.
     */
    private boolean mPullRefreshing;
    /**
     * When false, canPullUp refuses every pull up, so the footer is never pulled open.
     */
    private boolean mPullLoadEnable = true;
    private boolean mAutoRefresh;
    /**
     * Makes the auto refresh happen at most once per instance, whether setAutoRefresh or the first
     * onLayout triggers it.
     */
    private boolean mAutoRefreshDone;
    /**
     * -1 means no refresh has finished; showHeaderState hides the time line for any value not
     * above 0.
     */
    private long mLastRefreshTime = -1;

    private XRefreshViewListener mListener;
    private OnTopRefreshTime mOnTopRefreshTime;
    private OnBottomLoadMoreTime mOnBottomLoadMoreTime;

    /**
     * The first child from the layout; null when the layout declares none, and then touches pass
     * straight through and only the header and footer are laid out.
     */
    private View mContentView;
    private LinearLayout mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;

    /**
     * How far the content is moved down (positive: header showing) or up (negative: footer
     * showing).
     */
    private int mOffsetY;
    /**
     * The slide in progress, kept so that a new slide, a drag, clearOffset or detaching can cancel
     * it before it moves the views further.
     */
    private ValueAnimator mAnimator;

    /**
     * Finger travel in pixels, from the system, that a move must exceed to count as a pull rather
     * than a tap.
     */
    private final int mTouchSlop;
    /**
     * mDownY is where the gesture began and fixes its direction; mLastY is the previous position,
     * minus any fraction of travel not yet turned into movement.
     */
    private float mDownY;
    private float mLastY;
    /**
     * mDragging is true while this view owns the current gesture; mDragDown is the direction
     * chosen when it took it, fixed until the finger lifts.
     */
    private boolean mDragging;
    private boolean mDragDown;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are built here but added as children only in onFinishInflate, after
        // the layout's own child.
        initHeader(context);
        initFooter(context);
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating: 22 dp at density 2.75 gives
     * 60.5, so 60.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initHeader(Context context) {
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, dp(12), 0, dp(12));
        mHeaderProgress = new ProgressBar(context);
        mHeaderView.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(22), dp(22)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        mHeaderView.addView(texts, textParams);
        // Starts idle: spinner hidden, normal hint, and no time line until a refresh has finished.
        showHeaderState(false);
    }

    private void initFooter(Context context) {
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, dp(12), 0, dp(12));
        mFooterProgress = new ProgressBar(context);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(22), dp(22)));
        mFooterHint = new TextView(context);
        mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        mFooterView.addView(mFooterHint, textParams);
        // Starts idle: spinner hidden and the normal hint shown.
        showFooterState(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child declared in the layout is the content; header and footer come around it.
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        // Added after the content, so index 0 stays the content; FrameLayout still measures both,
        // but the onLayout below sets where they go.
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int headerHeight = mHeaderView.getMeasuredHeight();
        // The header sits directly above the content's top: at mOffsetY 0 with a 70 px header it
        // spans -70..0, outside the view; pulled to 70 it spans 0..70 and the content starts at
        // 70.
        mHeaderView.layout(0, mOffsetY - headerHeight, width, mOffsetY);
        // Without content, the footer starts at the offset itself.
        int contentBottom = mOffsetY;
        if (mContentView != null) {
            LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
            int contentTop = mOffsetY + getPaddingTop() + params.topMargin;
            int contentLeft = getPaddingLeft() + params.leftMargin;
            mContentView.layout(contentLeft, contentTop, contentLeft + mContentView.getMeasuredWidth(),
                    contentTop + mContentView.getMeasuredHeight());
            // The footer goes directly under the content, past its bottom margin and this view's
            // bottom padding, so it travels with the content when moveTo shifts all three.
            contentBottom = mContentView.getBottom() + params.bottomMargin + getPaddingBottom();
        }
        mFooterView.layout(0, contentBottom, width, contentBottom + mFooterView.getMeasuredHeight());

        if (mAutoRefresh && !mAutoRefreshDone) {
            mAutoRefreshDone = true;
            // Posted rather than called, so the refresh starts after this layout pass, when
            // animateTo can use the header's measured height.
            post(this::startRefresh);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime onTopRefreshTime) {
        mOnTopRefreshTime = onTopRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime onBottomLoadMoreTime) {
        mOnBottomLoadMoreTime = onBottomLoadMoreTime;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // INVISIBLE rather than GONE, so the footer keeps its size and place below the content.
        mFooterView.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * With true, a refresh starts by itself once the view is first laid out.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        // If the view was already laid out, onLayout may not run again, so the refresh is posted
        // from here; otherwise the next onLayout starts it.
        if (autoRefresh && !mAutoRefreshDone && isLaidOut()) {
            mAutoRefreshDone = true;
            post(this::startRefresh);
        }
    }

    /**
     * Shows the refreshing header and calls onRefresh; does nothing while a refresh runs.
     */
    public void startRefresh() {
        startRefresh(true);
    }

    /**
     * Shows the refreshing header; onRefresh is called only with notifyListener true, for hosts
     * that start the query themselves.
     */
    public void startRefresh(boolean notifyListener) {
        // Repeated calls while refreshing neither restart the slide nor call onRefresh again.
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        showHeaderState(true);
        mHeaderHint.setText(R.string.xrefresh_header_refreshing);
        // Before the first measure the header height is 0, so the slide is posted; the posted code
        // checks the flag again because stopRefresh may have run in between.
        if (mHeaderView.getMeasuredHeight() > 0) {
            animateTo(mHeaderView.getMeasuredHeight());
        } else {
            post(() -> {
                if (mPullRefreshing) {
                    animateTo(mHeaderView.getMeasuredHeight());
                }
            });
        }
        if (notifyListener && mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * Ends a refresh: the header slides away and the time shown next is now.
     */
    public void stopRefresh() {
        // The time is taken only when a refresh was running, so a stopRefresh without one keeps
        // the earlier time.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mLastRefreshTime = System.currentTimeMillis();
        }
        showHeaderState(false);
        // During a drag the slide is left to release(), which runs when the finger lifts.
        if (mOffsetY > 0 && !mDragging) {
            animateTo(0);
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
        showFooterState(false);
        // Slides back only when the footer is showing (offset below 0) and no finger is dragging;
        // otherwise the offset is left as it is.
        if (mOffsetY < 0 && !mDragging) {
            animateTo(0);
        }
    }

    /**
     * Puts the content back in place at once, without the slide.
     */
    public void clearOffset() {
        // Cancelled first, or the animator's next frame would move the views away from 0 again.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        moveTo(0);
    }

    /**
     * The time of the last finished refresh, in milliseconds, or -1 when there was none.
     */
    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    /**
     * Shows a refresh time kept from an earlier instance of this view.
     */
    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
        // Redraws the header so the restored time appears, with the spinner matching the current
        // refresh state.
        showHeaderState(mPullRefreshing);
    }

    private boolean isTop() {
        // A listener set here takes precedence over the child's own scroll state; isBottom follows
        // the same rule.
        if (mOnTopRefreshTime != null) {
            return mOnTopRefreshTime.isTop();
        }
        // canScrollVertically(-1) false means the child can't scroll further up, so it is at its
        // top; no content counts as top.
        return mContentView == null || !mContentView.canScrollVertically(-1);
    }

    private boolean isBottom() {
        if (mOnBottomLoadMoreTime != null) {
            return mOnBottomLoadMoreTime.isBottom();
        }
        return mContentView == null || !mContentView.canScrollVertically(1);
    }

    private boolean canPullDown() {
        // Both pulls are blocked while either a refresh or a load-more runs, so the two never
        // overlap.
        return !mPullRefreshing && !mPullLoading && isTop();
    }

    private boolean canPullUp() {
        return mPullLoadEnable && !mPullRefreshing && !mPullLoading && isBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, or without content, the view passes touches on as a plain FrameLayout
        // does.
        if (mContentView == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mLastY = mDownY;
                // Each new gesture starts undecided.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getRawY();
                float dy = y - mLastY;
                mLastY = y;
                // The direction is judged once, from the whole travel since DOWN, and taken only
                // if the content can be pulled that way; otherwise the gesture stays with the
                // child and this check repeats on later moves.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    boolean down = y > mDownY;
                    if ((down && canPullDown()) || (!down && canPullUp())) {
                        mDragging = true;
                        mDragDown = down;
                        // A running slide is stopped, so the finger takes over from the offset
                        // where it is.
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                        // The child stops tracking this gesture; it belongs to this view now.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Sent through super so the children receive it; this event itself is not
                        // passed on, since the branch below returns true.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    // A finger step of 10 px gives (int) (10 / 1.8) = 5 px of movement, and the 1
                    // px left (10 - 9) stays in mLastY and is added to the next dy; for -4 px the
                    // step is -2 and -0.4 is carried.
                    int step = (int) (dy / DAMPING);
                    // Finger travel too small for a whole step is kept for the next event.
                    mLastY -= dy - step * DAMPING;
                    int target = mOffsetY + step;
                    // Clamped at 0, so a drag begun downward can't open the footer in the same
                    // gesture, nor an upward one the header.
                    target = mDragDown ? Math.max(0, target) : Math.min(0, target);
                    moveTo(target);
                    updateDragHint();
                    // Consumed: the children see no moves while this view drags.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP or CANCEL of a gesture this view owns ends in release() and doesn't reach the
                // children, which already got a cancel.
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateDragHint() {
        if (mDragDown) {
            // Ready once the header is fully pulled in, the same threshold release() uses to start
            // a refresh.
            boolean ready = mOffsetY >= mHeaderView.getMeasuredHeight();
            mHeaderHint.setText(ready ? R.string.xrefresh_header_ready : R.string.xrefresh_header_normal);
        } else {
            boolean ready = -mOffsetY >= mFooterView.getMeasuredHeight();
            mFooterHint.setText(ready ? R.string.xrefresh_footer_ready : R.string.xrefresh_footer_normal);
        }
    }

    private void release() {
        if (mDragDown) {
            int headerHeight = mHeaderView.getMeasuredHeight();
            // headerHeight > 0 keeps a pull from refreshing before the header is measured, when
            // any offset, 0 included, would pass the first check.
            if (mOffsetY >= headerHeight && headerHeight > 0) {
                // startRefresh slides from where the finger left the header to exactly its height.
                startRefresh(true);
            } else {
                animateTo(0);
            }
        } else {
            int footerHeight = mFooterView.getMeasuredHeight();
            if (-mOffsetY >= footerHeight && footerHeight > 0) {
                // Set before onLoadMore is called, so a host that reads mPullLoading there sees
                // the load as running.
                mPullLoading = true;
                showFooterState(true);
                // Slides to show exactly the footer, from however far it was pulled.
                animateTo(-footerHeight);
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            } else {
                animateTo(0);
            }
        }
    }

    private void showHeaderState(boolean refreshing) {
        mHeaderProgress.setVisibility(refreshing ? VISIBLE : GONE);
        mHeaderHint.setText(refreshing ? R.string.xrefresh_header_refreshing : R.string.xrefresh_header_normal);
        if (mLastRefreshTime > 0) {
            // The time is formatted with the device's 12- or 24-hour time setting.
            String time = DateFormat.getTimeFormat(getContext()).format(new Date(mLastRefreshTime));
            mHeaderTime.setText(getResources().getString(R.string.xrefresh_header_last_time, time));
            mHeaderTime.setVisibility(VISIBLE);
        } else {
            mHeaderTime.setVisibility(GONE);
        }
    }

    private void showFooterState(boolean loading) {
        mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
        mFooterHint.setText(loading ? R.string.xrefresh_footer_loading : R.string.xrefresh_footer_normal);
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // With nothing to move, the old animator is still cancelled and no new one starts.
        if (target == mOffsetY) {
            return;
        }
        // Starts from the current offset, so a slide cut short by another continues from where the
        // first stopped.
        mAnimator = ValueAnimator.ofInt(mOffsetY, target);
        mAnimator.setDuration(ANIMATION_MS);
        // Each frame goes through moveTo, the one place that changes the offset.
        mAnimator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void moveTo(int offsetY) {
        // The views are shifted by the difference with offsetTopAndBottom, which moves them
        // without a new measure or layout; if a layout does happen, onLayout rebuilds the same
        // positions from mOffsetY.
        int delta = offsetY - mOffsetY;
        if (delta == 0) {
            return;
        }
        mOffsetY = offsetY;
        mHeaderView.offsetTopAndBottom(delta);
        mFooterView.offsetTopAndBottom(delta);
        if (mContentView != null) {
            mContentView.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the slide so no frames keep shifting the views of a detached window.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}

/*
 * Draws a vertical number wheel and turns touch input into value steps. onTouchEvent drags the
 * rows directly, then hands a release to an OverScroller fling or snap that computeScroll plays
 * back frame by frame. Every drag, fling and snap movement goes through moveBy, which adds up a
 * sub-row offset and turns each half-row crossing into a step, the path by which those changes
 * reach the subclass callbacks. mState decides whether computeScroll runs and whether a release is
 * a tap or a drag. mValueAtGestureStart spans a whole touch-and-settle sequence so that completion
 * is reported once.
 */
package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.taltalia.eye.R;

/**
 * Vertical wheel of whole numbers from a minimum to a maximum, shared by NumberPicker and
 * PresetNumberPicker. The middle of three rows holds the value; dragging or flinging turns the
 * wheel and it settles on a row, a tap above or below the middle steps by one. Past the maximum
 * it goes on at the minimum and the other way round (a wrap). Each step, each wrap and each
 * settle after the user changed the value is passed to the subclass. setValue and the range
 * setters change the wheel silently.
 */
abstract class WheelPickerView extends View {
    static final int WRAP_FORWARD = 0;
    static final int WRAP_BACKWARD = 1;

    private static final int VISIBLE_ROWS = 3;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG = 1;
    private static final int STATE_FLING = 2;
    /**
     * A gesture goes from IDLE to DRAG once it passes the touch slop, then to FLING or straight to
     * SNAP on release, and back to IDLE in settle; a tap goes from IDLE to IDLE.
     */
    private static final int STATE_SNAP = 3;

    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mValue = 0;
    private String[] mDisplayedValues;
    private boolean mWrapSelectorWheel = true;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDefaultRowHeight;

    private final OverScroller mScroller;
    /**
     * Obtained on the first touch event and recycled on release or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private int mState = STATE_IDLE;
    private float mDownY;
    /**
     * Updated on every move, even before the slop is passed, so the distance covered inside the
     * slop never turns the wheel.
     */
    private float mLastY;
    /**
     * Last OverScroller position fed to moveBy; reset to 0 whenever a fling or snap starts from
     * position 0, so each frame applies only the change since the previous one.
     */
    private int mLastScrollerY;
    /**
     * How far the rows are moved from rest, within half a row either way.
     */
    private float mOffset;
    /**
     * Value before the current touch sequence; settle compares against it, so
     * onWheelScrollCompleted fires once per sequence, even when a new touch interrupted a fling.
     */
    private int mValueAtGestureStart;

    WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Caps fling speed at a quarter of the platform maximum velocity.
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 4;
        // Row height before the view has been laid out, and the basis of the preferred height in
        // onMeasure.
        mDefaultRowHeight = dp(40);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.GRAY);
        mSelectedPaint.setTextSize(textSize * 1.2f);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mDividerPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mDividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Called after each change of value during a gesture.
     */
    abstract void onWheelValueChange(int oldVal, int newVal);

    /**
     * Called after a step carried the value past one end to the other; direction is
     * WRAP_FORWARD (maximum to minimum) or WRAP_BACKWARD.
     */
    abstract void onWheelWrap(int direction);

    /**
     * Called when the wheel has come to rest after the user changed its value.
     */
    abstract void onWheelScrollCompleted();

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        // Raising the minimum past the maximum carries the maximum with it; the value, already no
        // larger than the maximum, is raised to the new minimum if needed.
        if (mMaxValue < mMinValue) {
            mMaxValue = mMinValue;
        }
        mValue = Math.max(mValue, mMinValue);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mMinValue > mMaxValue) {
            mMinValue = mMaxValue;
        }
        mValue = Math.min(mValue, mMaxValue);
        invalidate();
    }

    /**
     * Labels for the values from the minimum up, one each; with another count, or null, the
     * numbers themselves are shown.
     */
    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        // Layout is requested because the labels set the measured width.
        requestLayout();
        invalidate();
    }

    public void setValue(int value) {
        // Clamps without calling any callback; for example, with range 1..10, setValue(15) shows
        // 10.
        mValue = Math.max(mMinValue, Math.min(value, mMaxValue));
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    void setWrapSelectorWheel(boolean wrap) {
        mWrapSelectorWheel = wrap;
    }

    private String label(int value) {
        int count = mMaxValue - mMinValue + 1;
        // Labels are used only when there is exactly one per value; with min 1, max 3 and labels
        // {a, b, c}, the value 2 shows b.
        if (mDisplayedValues != null && mDisplayedValues.length == count) {
            return mDisplayedValues[value - mMinValue];
        }
        return String.valueOf(value);
    }

    /**
     * The value the given number of rows away from the current one, or null past an end when the
     * wheel does not wrap.
     */
    private Integer valueAt(int rows) {
        int count = mMaxValue - mMinValue + 1;
        int value = mValue + rows;
        if (value < mMinValue || value > mMaxValue) {
            // With a single value, wrapping would repeat it in every row, so the neighbouring rows
            // stay blank instead.
            if (!mWrapSelectorWheel || count <= 1) {
                return null;
            }
            // The double modulo keeps the result non-negative below the minimum: with range 0..9,
            // 0 - 2 gives (-2 % 10 + 10) % 10 = 8, and 9 + 2 gives 1.
            value = mMinValue + ((value - mMinValue) % count + count) % count;
        }
        return value;
    }

    private boolean step(int delta) {
        // Callers pass only +1 or -1, so leaving the range jumps to the opposite end.
        int next = mValue + delta;
        int wrap = -1;
        if (next > mMaxValue) {
            // Returns false without any callback when the wheel cannot move; moveBy relies on this
            // to stop at an end.
            if (!mWrapSelectorWheel || mMaxValue == mMinValue) {
                return false;
            }
            next = mMinValue;
            wrap = WRAP_FORWARD;
        } else if (next < mMinValue) {
            if (!mWrapSelectorWheel || mMaxValue == mMinValue) {
                return false;
            }
            next = mMaxValue;
            wrap = WRAP_BACKWARD;
        }
        int old = mValue;
        mValue = next;
        // The value change is reported before the wrap, so the new value is already set when
        // onWheelWrap runs.
        onWheelValueChange(old, next);
        if (wrap >= 0) {
            onWheelWrap(wrap);
        }
        return true;
    }

    private int rowHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division: a content height of 301 px gives rows of 100 px.
        return height > 0 ? height / VISIBLE_ROWS : mDefaultRowHeight;
    }

    private void moveBy(float dy) {
        int rowHeight = rowHeight();
        // Each half-row crossing steps the value and shifts the offset back by a full row, keeping
        // it within half a row. With 120 px rows, an offset of 50 plus a dy of 20 gives 70, one
        // step down and an offset of -50. The loops repeat for a large dy, such as a fast fling
        // frame.
        mOffset += dy;
        // Moving the rows down brings the smaller values towards the middle.
        while (mOffset >= rowHeight / 2f) {
            if (!step(-1)) {
                // At an end without wrapping, the offset is held just under half a row, so the
                // loop cannot step again and the rows stop on the last value.
                mOffset = Math.min(mOffset, rowHeight / 2f - 1);
                break;
            }
            mOffset -= rowHeight;
        }
        // The mirror case: moving up brings larger values towards the middle.
        while (mOffset <= -rowHeight / 2f) {
            if (!step(1)) {
                mOffset = Math.max(mOffset, -rowHeight / 2f + 1);
                break;
            }
            mOffset += rowHeight;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits the widest text in the larger selected paint, the maximum's label and
        // every displayed value, plus 24 dp of margin.
        float maxWidth = mSelectedPaint.measureText(label(mMaxValue));
        if (mDisplayedValues != null) {
            for (String value : mDisplayedValues) {
                maxWidth = Math.max(maxWidth, mSelectedPaint.measureText(value == null ? "" : value));
            }
        }
        int width = (int) maxWidth + dp(24) + getPaddingLeft() + getPaddingRight();
        // Preferred height is three default rows; resolveSize lets the parent's spec cap or
        // override both sizes.
        int height = mDefaultRowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = rowHeight();
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + rowHeight * VISIBLE_ROWS / 2f;
        // Two rows beyond each side of the middle are drawn so rows sliding in at the edges appear
        // while mOffset is non-zero; rows that valueAt leaves null are skipped.
        for (int rows = -2; rows <= 2; rows++) {
            Integer value = valueAt(rows);
            if (value == null) {
                continue;
            }
            Paint paint = rows == 0 ? mSelectedPaint : mTextPaint;
            float rowCenter = centerY + rows * rowHeight + mOffset;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(label(value), centerX, baseline, paint);
        }
        // The dividers bound the middle row and do not move with mOffset.
        float top = centerY - rowHeight / 2f;
        float bottom = centerY + rowHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching a wheel that is still flinging or snapping keeps the start value of the
                // earlier sequence.
                if (mState == STATE_IDLE) {
                    mValueAtGestureStart = mValue;
                }
                // Stops any fling or snap where it is; the leftover offset is resolved by the snap
                // after release.
                mScroller.forceFinished(true);
                mDownY = event.getY();
                mLastY = mDownY;
                // A touch that stops a turning wheel goes on dragging it.
                mState = mState == STATE_IDLE ? STATE_IDLE : STATE_DRAG;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (mState != STATE_DRAG && Math.abs(y - mDownY) > mTouchSlop) {
                    mState = STATE_DRAG;
                }
                if (mState == STATE_DRAG) {
                    moveBy(y - mLastY);
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mState == STATE_DRAG) {
                    // Velocity in pixels per second, limited to mMaxFlingVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mState = STATE_FLING;
                        mLastScrollerY = 0;
                        // The wide bounds leave friction to end the fling in practice;
                        // computeScroll turns the scroller's positions into moveBy deltas.
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                        postInvalidateOnAnimation();
                    } else {
                        snap();
                    }
                } else {
                    // A tap on the row above or below the middle steps one that way.
                    float centerY = getPaddingTop() + rowHeight() * VISIBLE_ROWS / 2f;
                    // A tap inside the middle row steps nothing but still settles.
                    if (event.getY() < centerY - rowHeight() / 2f) {
                        step(-1);
                    } else if (event.getY() > centerY + rowHeight() / 2f) {
                        step(1);
                    }
                    invalidate();
                    settle();
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                // Even from idle this starts a zero-length snap, which ends in settle on the next
                // animation frame.
                snap();
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snap() {
        mState = STATE_SNAP;
        mLastScrollerY = 0;
        // Scrolls by the rounded negated offset over 150 ms to bring the rows back to rest; an
        // offset of -37.6 scrolls 38 px down.
        mScroller.startScroll(0, 0, 0, Math.round(-mOffset), 150);
        postInvalidateOnAnimation();
    }

    private void settle() {
        mState = STATE_IDLE;
        // Clears the fraction that rounding in snap can leave.
        mOffset = 0;
        invalidate();
        // Reports only a real change and moves the baseline, so a later tap that changes nothing
        // stays silent.
        if (mValue != mValueAtGestureStart) {
            mValueAtGestureStart = mValue;
            onWheelScrollCompleted();
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; only a running fling or snap is played back here.
        if (mState != STATE_FLING && mState != STATE_SNAP) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            moveBy(y - mLastScrollerY);
            mLastScrollerY = y;
            // While the scroller runs, each frame requests the next.
            if (!mScroller.isFinished()) {
                postInvalidateOnAnimation();
                return;
            }
        }
        // A finished fling usually stops between rows, so a snap aligns it; a finished snap
        // settles.
        if (mState == STATE_FLING) {
            snap();
        } else {
            settle();
        }
    }
}

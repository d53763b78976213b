/*
 * Turns touch events into scale, drag and fling callbacks for one OnGestureListener. onTouchEvent
 * hands every event to the platform scale detector first, whose onScale forwards finite factors
 * with their focus point. It then follows the average pointer position. ACTION_DOWN resets the
 * last position, the dragging flag and the velocity tracker, and ACTION_UP or ACTION_CANCEL ends
 * them, so events must arrive as whole gestures that begin with a down. No drag is reported while
 * a scale is in progress.
 */
package com.taltalia.eye.publico.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector built on the platform's ScaleGestureDetector: two fingers report onScale, one
 * finger reports onDrag once it has moved past the touch slop, and a drag released fast enough
 * reports onFling. With several fingers down, the drag follows their average position, so lifting
 * one finger does not make the picture jump.
 */
public class ScaleDragDetector implements GestureDetector {
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private OnGestureListener mListener;
    private VelocityTracker mVelocityTracker;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mIsDragging;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor never reaches the listener. Returning false lets the
                // platform detector keep accumulating the span change until a usable factor comes.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (mListener != null) {
                    mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    private float averageX(MotionEvent ev) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            // During ACTION_POINTER_UP the lifting finger is still in the event, so it is skipped.
            // With fingers at x 100 and 300 and the one at 300 lifting, the result is 100, not
            // 200.
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == ev.getActionIndex()) {
                continue;
            }
            sum += ev.getX(i);
            count++;
        }
        // If no pointer was counted, this falls back to the first pointer's x instead of dividing
        // by zero.
        return count == 0 ? ev.getX() : sum / count;
    }

    private float averageY(MotionEvent ev) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == ev.getActionIndex()) {
                continue;
            }
            sum += ev.getY(i);
            count++;
        }
        return count == 0 ? ev.getY() : sum / count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees each event before the switch, so isInProgress is current when
        // the move branch checks it.
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture gets its own tracker, which recycleTracker returns at up or cancel.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = averageX(ev);
                mLastTouchY = averageY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The average moves when a finger comes or goes; start measuring from there.
                mLastTouchX = averageX(ev);
                mLastTouchY = averageY(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = averageX(ev);
                float y = averageY(ev);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Once set, the flag stays on until the next down. With a slop of 8, a move of
                    // (6, 6) is about 8.49, so dragging starts and the whole (6, 6) is reported.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    if (mListener != null && !mScaleDetector.isInProgress()) {
                        mListener.onDrag(dx, dy);
                    }
                    // The last position moves only while dragging. Small moves below the slop
                    // therefore add up against the down point until they pass it.
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = averageX(ev);
                    mLastTouchY = averageY(ev);
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, the same unit as the scaled minimum
                    // fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    // A fling needs only one axis to reach the minimum. The velocities are passed
                    // negated.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && mListener != null) {
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming.
        return true;
    }

    /**
     * After the tracker is recycled, nulling it makes a later up without a down skip the fling.
     */
    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}

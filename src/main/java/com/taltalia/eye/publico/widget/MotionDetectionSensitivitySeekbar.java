/*
 * Draws a horizontal track with evenly spaced stops and a thumb, and maps touches to the nearest
 * stop. Two values drive the drawing: the held stop from setProgress and, during a drag, the stop
 * under the finger, which wins while it is set. Stop positions come from the view width less
 * padding, the thumb radius and half of the wider end label, so the labels set the margins. Labels
 * must be given to initData before the bar draws anything or takes touches.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.presenter.DeviceMotionAlarmConfigPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensitivity bar with one stop per label given to initData, each label drawn under its stop.
 * Dragging or tapping moves the thumb between stops; on release at another stop the host is
 * told the chosen stop, counted from 1. The thumb then goes back to the last value set with
 * setProgress (counted from 0) until the device accepts the new one: the host then calls
 * setProgress, or the callback handed along with the stop, which moves the thumb there.
 */
public class MotionDetectionSensitivitySeekbar extends View {

    public interface ResponseOnTouch {
        void onTouchResponse(int index, DeviceMotionAlarmConfigPresenter.Listener listener);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mLabels = new ArrayList<>();
    private ResponseOnTouch mResponseOnTouch;
    private final float mThumbRadius;
    private final float mStopRadius;
    private final float mTextGap;
    /**
     * Stop the device holds, and the stop under the finger while dragging (-1 when not dragging).
     */
    private int mProgress;
    private int mTouchStop = -1;

    public MotionDetectionSensitivitySeekbar(Context context) {
        this(context, null);
    }

    public MotionDetectionSensitivitySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by screen density; the text size uses the scaled
        // density, so it follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mStopRadius = 4 * density;
        mTextGap = 8 * density;
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(3 * density);
        int active = getResources().getColor(R.color.colorPrimary);
        mActivePaint.setColor(active);
        mActivePaint.setStrokeWidth(3 * density);
        mThumbPaint.setColor(active);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initData(List<String> labels) {
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
        }
        // The label count may have shrunk, so the held stop is clamped again. A value set before
        // any labels existed was only kept at 0 or above until this point.
        mProgress = clamp(mProgress);
        requestLayout();
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        mResponseOnTouch = responseOnTouch;
    }

    public void setProgress(int progress) {
        mProgress = clamp(progress);
        invalidate();
    }

    /**
     * With 3 labels, 5 becomes 2 and -1 becomes 0; with no labels, only negative values change (to
     * 0).
     */
    private int clamp(int stop) {
        if (mLabels.isEmpty()) {
            return Math.max(0, stop);
        }
        return Math.max(0, Math.min(stop, mLabels.size() - 1));
    }

    private float startX() {
        return getPaddingLeft() + mThumbRadius + halfLabelWidth();
    }

    private float endX() {
        return getWidth() - getPaddingRight() - mThumbRadius - halfLabelWidth();
    }

    /**
     * The end labels are centred on the end stops, so half of the wider one is kept free on
     * both sides.
     */
    private float halfLabelWidth() {
        if (mLabels.isEmpty()) {
            return 0;
        }
        float first = mTextPaint.measureText(mLabels.get(0));
        float last = mTextPaint.measureText(mLabels.get(mLabels.size() - 1));
        return Math.max(first, last) / 2;
    }

    private float stopX(int stop) {
        if (mLabels.size() <= 1) {
            return startX();
        }
        // Stops are spaced evenly between the two ends. With startX 30, endX 330 and 4 labels,
        // stop 2 lies at 30 + 300 * 2 / 3 = 230. A single label sits at the start.
        return startX() + (endX() - startX()) * stop / (mLabels.size() - 1);
    }

    private int stopAt(float x) {
        if (mLabels.size() <= 1) {
            return 0;
        }
        float step = (endX() - startX()) / (mLabels.size() - 1);
        // Rounds to the nearest stop: with step 100 from startX 30, x 120 gives round(0.9) = 1.
        // Clamping catches touches outside the track.
        return clamp(Math.round((x - startX()) / step));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height is the thumb's diameter, the gap and one line of text, plus padding; width
        // follows the parent's spec.
        int height = (int) (2 * mThumbRadius + mTextGap + (fm.descent - fm.ascent))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLabels.isEmpty()) {
            return;
        }
        float lineY = getPaddingTop() + mThumbRadius;
        // During a drag the finger's stop is shown, and every stop up to it is painted active.
        int shown = mTouchStop >= 0 ? mTouchStop : mProgress;
        canvas.drawLine(startX(), lineY, endX(), lineY, mLinePaint);
        canvas.drawLine(startX(), lineY, stopX(shown), lineY, mActivePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting it puts the baseline one ascent lower, which leaves
        // the top of the text a gap below the thumb.
        float textY = lineY + mThumbRadius + mTextGap - fm.ascent;
        for (int i = 0; i < mLabels.size(); i++) {
            float x = stopX(i);
            canvas.drawCircle(x, lineY, mStopRadius, i <= shown ? mActivePaint : mLinePaint);
            canvas.drawText(mLabels.get(i), x, textY, mTextPaint);
        }
        canvas.drawCircle(stopX(shown), lineY, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on when the bar is disabled or has no stops.
        if (!isEnabled() || mLabels.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mTouchStop = stopAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mTouchStop = stopAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The release point decides the stop, not the last move. The host hears only of a
                // change, with the stop counted from 1; the lambda moves the thumb to the 0-based
                // stop once it is invoked.
                final int chosen = stopAt(event.getX());
                mTouchStop = -1;
                invalidate();
                if (chosen != mProgress && mResponseOnTouch != null) {
                    mResponseOnTouch.onTouchResponse(chosen + 1, () -> setProgress(chosen));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture shows the held stop again and reports nothing.
                mTouchStop = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

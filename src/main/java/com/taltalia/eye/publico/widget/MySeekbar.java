/*
 * Draws a step slider in raw pixels across the middle 80% of the screen width: a grey track, a
 * coloured fill up to the thumb, a round thumb and the current step number on it. Dragging moves
 * the thumb and recomputes the step; lifting the finger stores the step and thumb position in the
 * static seekBarEntity for other code to read. The starting position and step come from SpUtil,
 * with defaults when nothing is stored.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.SeekBarEntity;
import com.taltalia.eye.publico.util.SpUtil;

/**
 * 自定义的滑动条控件
 */

public class MySeekbar extends View {
    private Paint trackPaint = new Paint();

    private Paint progressPaint = new Paint();

    private Paint thumbPaint = new Paint();

    private Paint textPaint = new Paint();

    /**
     * Shared across all instances and replaced on each finger lift, so readers see the last slider
     * released.
     */
    public static SeekBarEntity seekBarEntity;

    private int position;

    private int step;

    /**
     * Full display width in pixels; the track runs from width/10 to width*9/10.
     */
    private int width;

    private String cloudStep;

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm1 = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm1.getDefaultDisplay().getWidth();
        // -1 means no saved position; example: width 1000 gives 580, which the step formula maps
        // to step 5, the same as the default step below.
        position = (SpUtil.getInstance().getCloudStepPosition() == -1) ? width * 29 / 50 : SpUtil.getInstance().getCloudStepPosition();
        // A stored step of 0 is treated as unset and shown as 5.
        cloudStep = (SpUtil.getInstance().getCloudStep() == 0) ? "5" : Integer.toString(SpUtil.getInstance().getCloudStep());
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public void setCloudStep(String cloudStep) {
        this.cloudStep = cloudStep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        trackPaint.setAntiAlias(true);
        progressPaint.setAntiAlias(true);
        thumbPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        //底层背景条
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(width / 10, 35, width * 9 / 10, 40, trackPaint);

        //当前进度
        progressPaint.setColor(getResources().getColor(R.color.ptz_seekbar));
        progressPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(width / 10, 35, position, 40, progressPaint);

        //滑动按钮
        thumbPaint.setColor(getResources().getColor(R.color.ptz_seekbar));
        thumbPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(position, 37, 20, thumbPaint);

        //移动数值显示
        if (Integer.parseInt(cloudStep) < 10) {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(25);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(cloudStep, position - 8, 45, textPaint);
        } else {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(25);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(cloudStep, position - 15, 45, textPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                // Clamps x to just inside the left end and just past the right end. Example with
                // width 1000: the track is 100 to 900, each of 7 segments is about 114.3 px, x 580
                // gives 480/114.3 = 4 and step 5, and the right clamp 901 gives step 8.
                if (x <= width / 10) {
                    x = width / 10 + 1;
                }
                if (x >= width * 9 / 10) {
                    x = width * 9 / 10 + 1;
                }
                position = x;
                step = (int) ((x - width / 10) / (width * 0.8 / 7.0)) + 1;
                cloudStep = Integer.toString(step);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A finger lift without a move records the current step and position unchanged.
                seekBarEntity = new SeekBarEntity(Integer.parseInt(cloudStep), position);
                break;
            default:
                break;
        }
        // Consuming the down event is what lets the move and up events reach this view.
        return true;
    }
}

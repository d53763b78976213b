/*
 * Draws a horizontally scrollable time ruler. A fixed center line marks a current time, with tick
 * labels, date and time text, and colored bars for time spans. The position is held as mHour plus
 * mOffset, a pixel offset within that hour. Drags and flings change mOffset, and
 * updateOffsetAndValue carries whole hours into mHour. Each draw then derives the minute and
 * second from the remainder and writes them back into mCalendar. Bars are placed by turning their
 * time distance from mCalendar into pixels, at SCALE_NUM ticks of scaleUnitWidth per hour. While a
 * scroll is in progress, outside time updates are ignored.
 */
package com.taltalia.eye.publico.widget.timescaleshaft;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 自定義時間刻度尺
 */
public class TimeScaleShaft extends View {

    private static final int TEXT_SIZE_MIDDLE = 18;
    private static final int TEXT_SIZE_DEFAULT = 14;
    private static final int STROKE_WIDTH_MIDDLE_LINE = 4;
    private static final int STROKE_WIDTH_DEFAULT = 2;
    /**
     * Used in three ways: as the tick spacing in dp (scaleUnitWidth), as seconds per minute in
     * initOffset, and as minutes per hour in calculateCurrentMinAndSecond, so changing it alters
     * more than the spacing.
     */
    private static final int SCALE_UNIT_INTERVAL = 60;
    private static final int SCALE_LINE_HEIGHT = 10; //刻度線長度

    /**
     * Cached in onLayout; any drawing before the first layout uses zero for both.
     */
    private float mWidth;
    private float mHeight;
    private Paint mScaleLinePaint;
    private Paint mCurrentScaleLinePaint;
    private TextPaint mTextPaint;
    private TextPaint mCurrentTimeTextPaint;
    private Paint mTimeRegionPaint;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private OnValueChangeListener mListener;
    private int mHour;
    private int mMinute;
    private int mSecond;
    private Calendar mCalendar;
    private float mOffset; // 刻度偏移位置，根据它可以计算出时间的分钟和秒
    private int mMinVelocity;
    private float mLastX;
    /**
     * Recomputed at the start of each drawScaleLine pass, before region bars are drawn, because
     * the bars reuse this same vertical band.
     */
    private float lineTop;
    private float lineBottom;

    /**
     * Both edge Calendars are reused objects that calculateDrawPosition overwrites on every draw.
     */
    private Calendar leftCalendar; //刻度尺的左起時間戳
    private Calendar rightCalendar; //刻度尺的右起時間戳
    /**
     * Expected in ascending start order, because drawRegionRect stops at the first entry that
     * begins past the right edge.
     */
    private List<TimeShaftRegionItem> timeShaftData;
    private float scaleUnitWidth; //每份刻度的長度
    /**
     * Scratch width shared by the text-drawing steps; it carries no meaning between calls.
     */
    private float textWidth = 0F;

    /**
     * 是否正在拖动刻度尺
     */
    private boolean isDraggingScaleShaft;

    /***
     * 是否为图片模式
     */
    public boolean isPicMode = false;

    public TimeScaleShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        mScroller = new Scroller(getContext());

        mScaleLinePaint = new Paint();
        mScaleLinePaint.setStrokeWidth(STROKE_WIDTH_DEFAULT);
        mScaleLinePaint.setColor(getResources().getColor(R.color.playback_scale_shaft_line_color));

        mCurrentScaleLinePaint = new Paint();
        mCurrentScaleLinePaint.setStrokeWidth(STROKE_WIDTH_MIDDLE_LINE);
        mCurrentScaleLinePaint.setColor(getResources().getColor(R.color.playback_scale_shaft_middle_line));

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(sp2px(TEXT_SIZE_DEFAULT));
        mTextPaint.setColor(getResources().getColor(R.color.public_text));

        mCurrentTimeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCurrentTimeTextPaint.setTextSize(sp2px(TEXT_SIZE_MIDDLE));
        mCurrentTimeTextPaint.setColor(getResources().getColor(R.color.colorPrimary));

        mTimeRegionPaint = new Paint();
        mTimeRegionPaint.setStrokeWidth(STROKE_WIDTH_DEFAULT);
        mTimeRegionPaint.setColor(context.getResources().getColor(R.color.playback_scale_shaft_time_region_default));
    }

    private void initData() {
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        Calendar calendar = Calendar.getInstance();
        initCurrentTime(calendar);

        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();

        // scaleUnitWidth has to be set before initOffset, which scales by it.
        scaleUnitWidth = dp2px(SCALE_UNIT_INTERVAL);
        initOffset();
    }

    /**
     * Keeps the caller's Calendar object itself, not a copy, and later draws write the hour,
     * minute, second and day changes into it.
     */
    private void initCurrentTime(Calendar calendar) {
        mCalendar = calendar;
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mSecond = calendar.get(Calendar.SECOND);
    }

    public void initOffset() {
        // Converts seconds past the hour into pixels, since one hour spans SCALE_NUM ticks of
        // scaleUnitWidth. E.g. 15:30:00 gives 1800 s, so mOffset is half an hour's width: 0.5 ×
        // SCALE_NUM × scaleUnitWidth.
        mOffset = (mMinute * SCALE_UNIT_INTERVAL + mSecond) * Constants.SCALE_NUM * scaleUnitWidth / 3600;
    }

    public List<TimeShaftRegionItem> getTimeShaftData() {
        return timeShaftData;
    }

    public void setTimeShaftData(List<TimeShaftRegionItem> timeShaftList) {
        this.timeShaftData = timeShaftList;
        invalidate();
    }

    public void setCalendar(Calendar c) {
        // Ignored while a drag or fling is in progress, so outside updates do not move the ruler
        // under the finger or during a fling.
        if (!isDraggingScaleShaft) {
            initCurrentTime(c);
            initOffset();
            invalidate();
        }
    }

    public void setTimeShaftDataAndCurrentTime(List<TimeShaftRegionItem> timeShaftList, Calendar c) {
        // The whole call is dropped while dragging, the new list included; a null Calendar
        // replaces only the data and keeps the current time.
        if (!isDraggingScaleShaft) {
            this.timeShaftData = timeShaftList;
            if (c != null) {
                initCurrentTime(c);
                initOffset();
            }
            invalidate();
        }
    }

    public void setValueChangeListener(OnValueChangeListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The center line is drawn first, so the bars, ticks and text painted afterwards lie over
        // it.
        super.onDraw(canvas);
        drawMiddleLine(canvas); // 刻度尺中间的线
        drawScaleLine(canvas); // 刻度尺
    }

    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        canvas.drawLine(mWidth / 2, 0, mWidth / 2, mHeight, mCurrentScaleLinePaint);
        canvas.restore();
    }

    private void drawScaleLine(Canvas canvas) {
        canvas.save();
        float width = mWidth;
        // Tick lines rise from the bottom padding by SCALE_LINE_HEIGHT dp.
        lineBottom = mHeight - getPaddingBottom();
        lineTop = lineBottom - dp2px(SCALE_LINE_HEIGHT); //線的長度

        // Bars are drawn before the tick lines and labels, so those appear on top of them.
        if (timeShaftData != null && timeShaftData.size() > 0) {
            calculateDrawPosition(canvas);
        }
        // Normalizes mHour after scrolling, relying on Calendar's default lenient set to roll
        // month and year. E.g. mHour 25 moves mCalendar to the next day with hour 1; mHour −1
        // moves it back a day with hour 23.
        if (mHour >= 24) {
            mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
        mHour = mHour % 24;
        if (mHour < 0) {
            mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
            mHour = mHour + 24;
        }

        // Must run before drawTimeText, which copies the recomputed minute and second into
        // mCalendar.
        calculateCurrentMinAndSecond();
        drawTimeText(canvas);

        // Tick 0 is the start of mHour, at x = center − mOffset. Tick i lies i units to the right
        // of it on one side and i units to the left on the other. Each side stops once a tick
        // leaves the padded area, and the loop ends when both sides have stopped.
        int i = 0;
        boolean right = true, left = true;
        while (true) {
            String strRight = getTimeStr(mHour, i);
            String strLeft = getTimeStr(mHour, 0 - i);
            float rightStartX = width / 2 - mOffset + scaleUnitWidth * i;
            if (right && rightStartX + getPaddingRight() < mWidth) {
                canvas.drawLine(rightStartX, lineTop, rightStartX, lineBottom, mScaleLinePaint);
                textWidth = Layout.getDesiredWidth(strRight, mTextPaint);
                // The label is centered on its tick, with the baseline 5 px above the tick's top.
                canvas.drawText(strRight, rightStartX - textWidth / 2, lineTop - 5, mTextPaint);
            } else {
                right = false;
            }

            if (i > 0) { // 避免画两个中间数字
                float leftStartX = width / 2 - mOffset - i * scaleUnitWidth;

                if (left && leftStartX > getPaddingLeft()) {
                    canvas.drawLine(leftStartX, lineTop, leftStartX, lineBottom, mScaleLinePaint);
                    textWidth = Layout.getDesiredWidth(strLeft, mTextPaint);
                    canvas.drawText(strLeft, leftStartX - textWidth / 2, lineTop - 5, mTextPaint);
                } else {
                    left = false;
                }
            }

            // 画完成
            if (!left && !right) {
                break;
            }
            i++;
        }

        // 画底部横线
        canvas.drawRect(0, mHeight - 1, mWidth, mHeight, mTextPaint);
        canvas.restore();
    }

    /**
     * 计算录像文件在刻度尺上的绘制位置
     */
    private void calculateDrawPosition(Canvas canvas) {
        // Half the view width in milliseconds gives the visible window: leftCalendar and
        // rightCalendar become the times at the left and right edges.
        long offset = px2TimeOffset(mWidth / 2);
        long time = mCalendar.getTimeInMillis();
        leftCalendar.setTimeInMillis(time - offset);
        rightCalendar.setTimeInMillis(time + offset);

        // Takes the first item, in list order, that matches one of the four cases and draws it cut
        // to the window edges. drawRegionRect then draws the items after it, and break stops the
        // search there.
        if (!isPicMode) {
            for (int i = 0; i < timeShaftData.size(); i++) {
                TimeShaftRegionItem timeShaftRegionItem = timeShaftData.get(i);
                Calendar startTime = timeShaftRegionItem.getBeginCalendar();
                Calendar endTime = timeShaftRegionItem.getEndCalendar();
                int iCreateMode = timeShaftRegionItem.getiCreateMode();
                if (leftCalendar.before(startTime) && rightCalendar.after(startTime)) {
                    //左侧超过，右侧没超过
                    drawRegionRect(canvas, startTime, endTime, i, iCreateMode);
                    break;
                } else if (leftCalendar.after(startTime) && leftCalendar.before(endTime)) {
                    //左侧没超过，右侧超过
                    drawRegionRect(canvas, leftCalendar, endTime, i, iCreateMode);
                    break;
                } else if (rightCalendar.before(startTime)) {
                    //右侧还小于
                    drawRegionRect(canvas, startTime, rightCalendar, i, iCreateMode);
                    break;
                } else if (leftCalendar.after(startTime) && rightCalendar.before(endTime)) {
                    //全部都在内
                    drawRegionRect(canvas, leftCalendar, rightCalendar, i, iCreateMode);
                    break;
                }
            }
        } else {
            // In picture mode the whole list is treated as one span, from the first item's begin
            // to the last item's end, drawn in mode 0's color. drawRegionRect then still draws the
            // items from index 1 on, each with its own mode.
            TimeShaftRegionItem timeShaftRegionItemHead = timeShaftData.get(0);
            TimeShaftRegionItem timeShaftRegionItemTail = timeShaftData.get(timeShaftData.size() - 1);
            Calendar startTime = timeShaftRegionItemHead.getBeginCalendar();
            Calendar endTime = timeShaftRegionItemTail.getEndCalendar();
            if (leftCalendar.before(startTime) && rightCalendar.after(startTime)) {
                drawRegionRect(canvas, startTime, endTime, 0);
            } else if (leftCalendar.after(startTime) && leftCalendar.before(endTime)) {
                drawRegionRect(canvas, leftCalendar, endTime, 0);
            } else if (leftCalendar.before(startTime) && rightCalendar.before(startTime)) {
                drawRegionRect(canvas, startTime, rightCalendar, 0);
            } else if (leftCalendar.after(startTime) && rightCalendar.before(endTime)) {
                drawRegionRect(canvas, leftCalendar, rightCalendar, 0);
            }
        }
    }

    private long px2TimeOffset(float px) {
        // px / scaleUnitWidth is a tick count, and each tick is 3,600,000 / SCALE_NUM ms. E.g. two
        // units' width gives 7,200,000 / SCALE_NUM ms.
        return (long) (px / scaleUnitWidth * 3600 * 1000 / Constants.SCALE_NUM);
    }

    private void drawRegionRect(Canvas canvas, Calendar startTime, Calendar endTime, int pos,
                                int iCreateMode) {
        // Draws the given span, then each later item at full extent until one begins right of the
        // view. Parts lying off-screen are clipped by the canvas.
        float left = getPositionByTime(startTime);
        float right = getPositionByTime(endTime);
        drawRegionItemRect(canvas, left, lineTop, right, lineBottom, iCreateMode);

        for (int i = pos + 1; i < timeShaftData.size(); i++) {
            TimeShaftRegionItem timeShaftRegionItem = timeShaftData.get(i);
            Calendar startTimeIn = timeShaftRegionItem.getBeginCalendar();
            Calendar endTimeIn = timeShaftRegionItem.getEndCalendar();

            float leftIn = getPositionByTime(startTimeIn);
            float rightIn = getPositionByTime(endTimeIn);
            if (leftIn <= mWidth) {
                drawRegionItemRect(canvas, leftIn, lineTop, rightIn, lineBottom, timeShaftRegionItem.getiCreateMode());
            } else {
                break;
            }
        }
    }

    private void drawRegionRect(Canvas canvas, Calendar startTime, Calendar endTime, int pos) {
        // Overload used by picture mode, where mode 0 selects the timer color.
        drawRegionRect(canvas, startTime, endTime, pos, 0);
    }

    private void drawRegionItemRect(Canvas canvas, float left, float top, float right,
                                    float bottom, int iCreateMode) {
        int colorId;
        // The mapping here is 0 timer, 1 manual and 2 alarm. Any other value, such as the 0xFF
        // from TimeShaftRegionItem's no-argument constructor, uses the default color.
        switch (iCreateMode) {
            case 0:
                colorId = R.color.playback_scale_shaft_time_region_timer;
                break;
            case 1:
                colorId = R.color.playback_scale_shaft_time_region_manual;
                break;
            case 2:
                colorId = R.color.playback_scale_shaft_time_region_alarm;
                break;
            default:
                colorId = R.color.playback_scale_shaft_time_region_default;
                break;
        }
        // The shared paint keeps whichever color was set for the last bar drawn.
        mTimeRegionPaint.setColor(getContext().getResources().getColor(colorId));
        canvas.drawRect(left, top, right, bottom, mTimeRegionPaint);
    }

    private float getPositionByTime(Calendar time) {
        // x = center − (hours before mCalendar) × SCALE_NUM × scaleUnitWidth. E.g. a time 30
        // minutes earlier lands half an hour's width left of center; later times give negative
        // offsets and land to the right.
        long timeOffset = mCalendar.getTimeInMillis() - time.getTimeInMillis();
        return (float) (mWidth / 2 - (timeOffset * 1d / 3600 / 1000) * Constants.SCALE_NUM *
                scaleUnitWidth);
    }

    private void drawTimeText(Canvas canvas) {
        // 屏幕中间的时间
        mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
        // The derived time is written into mCalendar, and this Calendar is the one later handed to
        // onValueChangeEnd.
        mCalendar.set(Calendar.MINUTE, mMinute);
        mCalendar.set(Calendar.SECOND, mSecond);
        final String hms = date2Str_HMS(mCalendar.getTime());
        textWidth = Layout.getDesiredWidth(hms, mTextPaint);
        Rect r = new Rect();
        // The height of the first character's bounds plus a tenth of the view height sets the
        // baseline for both the time and the date text.
        mCurrentTimeTextPaint.getTextBounds(hms, 0, 1, r);
        // The time text starts 15 dp right of the center line.
        canvas.drawText(hms, mWidth / 2 + dp2px(15), r.height() + getHeight() * 1 / 10, mCurrentTimeTextPaint);

        // 画日期
        drawDateText(canvas, r.height());
    }

    private void drawDateText(Canvas canvas, int length) {
        String ymd = date2Str_YMD(mCalendar.getTime());
        textWidth = Layout.getDesiredWidth(ymd, mCurrentTimeTextPaint);
        // The date text ends 35 dp left of the center line and is measured with the same paint it
        // is drawn with.
        canvas.drawText(ymd, mWidth / 2 - textWidth - dp2px(35), length + getHeight() * 1 / 10,
                mCurrentTimeTextPaint);
    }

    private void calculateCurrentMinAndSecond() {
        // Reverses initOffset: mOffset / scaleUnitWidth is ticks past the hour, and each tick is
        // 60 / SCALE_NUM minutes by integer division. E.g. with 12 ticks per hour, 2.5 ticks gives
        // 12.5 min, so minute 12 and second 30.
        final float temp = mOffset / scaleUnitWidth;
        final float min = temp * (SCALE_UNIT_INTERVAL / Constants.SCALE_NUM);
        mMinute = (int) min;
        mSecond = (int) ((min - mMinute) * 60);
    }

    public static float save2Decimal(float value) {
        // Takes a BigDecimal of the float's exact binary value and rounds it half-up to two
        // places, e.g. 3.14159 → 3.14.
        BigDecimal b = new BigDecimal(value);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 画表盘
     */
    public void drawWheel(Canvas canvas) {
        Resources res = getResources();
        // Stretches the bg_scale drawable over the whole view area and paints it onto the given
        // canvas.
        Drawable d = res.getDrawable(R.drawable.bg_scale);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
    }

    // ---------------------------------------------- touch滑动相关 -------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int offsetX = (int) event.getX();

        // 记录触摸屏幕的速度，滑动刻度尺之后的惯性滚动
        if (mVelocityTracker == null) {
            // One tracker is obtained lazily and kept, and every event is fed to it so the fling
            // speed reflects the whole drag.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling so the finger takes over; the dragging flag then blocks
                // outside time updates until the scroll ends.
                mScroller.forceFinished(true);
                mLastX = offsetX;
                isDraggingScaleShaft = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left (x decreasing) increases the offset, which moves the center toward
                // later times.
                mOffset += (mLastX - offsetX);
                updateOffsetAndValue();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // countMoveEnd resets mLastX to 0, matching the fling's start x of 0, so
                // computeScroll's first delta is measured from the right point.
                countMoveEnd();
                countVelocityTracker(event);
                // Returning here skips the mLastX update below, so it stays at 0 for the fling.
                return false;
        }
        mLastX = offsetX;
        return true;
    }

    // 更新偏移值和小时
    private void updateOffsetAndValue() {
        // Carries whole hours out of mOffset, one hour being SCALE_NUM × scaleUnitWidth. Because
        // the cast truncates toward zero, a negative offset needs one hour more. E.g. −0.3 h gives
        // moveUnit 0, mHour − 1 and an offset of +0.7 h; −1.5 h gives mHour − 2 and an offset of
        // +0.5 h.
        int moveUnit = (int) (mOffset / scaleUnitWidth / Constants.SCALE_NUM);
        if (moveUnit >= 1) {
            mHour += moveUnit;
            mOffset -= moveUnit * scaleUnitWidth * Constants.SCALE_NUM;
        } else if (mOffset < 0) {
            mHour = mHour + moveUnit - 1;
            mOffset -= (moveUnit - 1) * scaleUnitWidth * Constants.SCALE_NUM;
        }
        // The redraw this posts is also what keeps computeScroll running during a fling.
        postInvalidate();
    }

    // 计算滚动速度
    private void countVelocityTracker(MotionEvent event) {
        // Velocity is measured in pixels per second and capped at 1500; below the system's minimum
        // fling velocity, the scroll ends at once.
        mVelocityTracker.computeCurrentVelocity(1000, 1500); // 初始化速率的单位
        float xVelocity = mVelocityTracker.getXVelocity(); // 当前的速率
        if (Math.abs(xVelocity) > mMinVelocity) {
            // Only x moves; the scroller starts at 0 with an unbounded range, and computeScroll
            // turns its positions into offset changes.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        } else {
            notifyChangeOver();
        }
    }

    private void countMoveEnd() {
        mLastX = 0;
        notifyValueChange();
        postInvalidate();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            // Sends only the whole hour; the full time comes through onValueChangeEnd.
            mListener.onValueChange(mHour);
        }
    }

    private void notifyChangeOver() {
        // Clears the dragging flag so outside updates apply again, then reports mCalendar, which
        // holds the center time from the last draw.
        isDraggingScaleShaft = false;
        if (mListener != null) {
            mListener.onValueChangeEnd(mCalendar);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // On each fling frame, position deltas are applied the same way as drag moves. Reaching
        // the final position ends the scroll with both notifications.
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() == mScroller.getFinalX()) { // over
                countMoveEnd();
                notifyChangeOver();
            } else {
                int xPosition = mScroller.getCurrX();
                mOffset += (mLastX - xPosition);
                updateOffsetAndValue();
                mLastX = xPosition;
            }
        }
    }

    /**
     * 获取刻度尺上的时间字符串
     */
    private String getTimeStr(int currentDateHour, int timeScaleShaftIndex) {
        // The hour is h + i / SCALE_NUM, wrapped into 0–24. The minute is i × 60 / SCALE_NUM mod
        // 60, made non-negative. E.g. with 12 ticks, h 9 and i −1 give 8.92, so hour "8"; the
        // minute −5 becomes 55, giving "08:55".
        float time = currentDateHour + timeScaleShaftIndex / (float) Constants.SCALE_NUM;
        if (time < 0) {
            time += 24;
        }
        time = time % 24;

        int min = timeScaleShaftIndex * 60 / Constants.SCALE_NUM % 60;
        if (min < 0) {
            min = 60 + min;
        }

        String hour = String.valueOf((int) time);
        // Only SCALE_NUM values 1, 2 and 12 have formats. With 2, odd indices get ":30", negative
        // ones included, since −1 % 2 is −1. Any other value gives an empty label.
        switch (Constants.SCALE_NUM) {
            case 1:
                if (hour.length() == 1) {
                    return "0" + hour + ":00";
                } else if (hour.length() == 2) {
                    return hour + ":00";
                }
                break;
            case 2:
                if (timeScaleShaftIndex % 2 == 0) {
                    if (hour.length() == 1) {
                        return "0" + hour + ":00";
                    } else if (hour.length() == 2) {
                        return hour + ":00";
                    }
                } else {
                    if (hour.length() == 1) {
                        return "0" + hour + ":30";
                    } else if (hour.length() == 2) {
                        return hour + ":30";
                    }
                }
                break;
            case 12:
                String strMin = String.valueOf(min);
                if (hour.length() == 1) {
                    if (strMin.length() == 1) {
                        return "0" + hour + ":0" + strMin;
                    } else if (strMin.length() == 2) {
                        return "0" + hour + ":" + strMin;
                    }
                } else if (hour.length() == 2) {
                    if (strMin.length() == 1) {
                        return hour + ":0" + strMin;
                    } else if (strMin.length() == 2) {
                        return hour + ":" + strMin;
                    }
                }
                break;
        }
        return "";
    }

    /**
     * 创建刻度尺背景：使用默认颜色
     *
     */
    public GradientDrawable createBackground() {
        float strokeWidth = dp2px(4);
        float radius = dp2px(6);
        int strokeColor = Color.parseColor("#FF666666");
        int strokeWidthInt = (int) strokeWidth;
        // Side effect: sets the padding to the stroke width on the left, top and right and to zero
        // at the bottom. This moves the tick band and the points where tick drawing stops.
        this.setPadding(strokeWidthInt, strokeWidthInt, strokeWidthInt, 0);
        int[] colors = new int[]{0xFF999999, 0xFFFFFFFF, 0xFF999999};
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        background.setCornerRadius(radius);
        background.setStroke((int) strokeWidth, strokeColor);
        return background;
    }

    /**
     * onValueChange receives the hour when a touch ends; onValueChangeEnd receives the center
     * Calendar once scrolling, including any fling, has stopped.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);
        void onValueChangeEnd(Calendar value);
    }

    private int dp2px(float dpVal) {
        return ConvertUtils.dp2px(getContext(), dpVal);
    }

    private int sp2px(float spVal) {
        return ConvertUtils.sp2px(getContext(), spVal);
    }

    /**
     * yyyy-MM-dd
     */
    public String date2Str_YMD(Date date) {
        return QvTimeUtils.date2String(date, "yyyy-MM-dd");
    }

    /**
     * HH:mm:ss
     */
    public String date2Str_HMS(Date date) {
        return QvTimeUtils.date2String(date, "HH:mm:ss");
    }

    public float countLeftStart(int count, float getPaddingRight, float scaleUnitWidth) {
        float left = 0;
        // Returns the padding minus half a unit when count is below 20, and minus a full unit
        // otherwise. E.g. padding 10 and unit 60 give −20 for count 5 and −50 for count 25.
        if (count < 20) {
            left = getPaddingRight - scaleUnitWidth * 1.0f / 2;
        } else {
            left = getPaddingRight - scaleUnitWidth * 2.0f / 2;
        }
        return left;
    }

}

/*
 * Page indicator that draws one outlined circle per page with the current page filled. Once the
 * page count exceeds upLimit, it draws a "current/total" text instead. initData and setCurrentPage
 * set the zero-based page state and request layout, because measuring switches between circle-row
 * size and text size by the same rule. Colours, radius and spacing come from XML attributes; the
 * text colour and size are fixed.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.eye.R;

public class CircleFlowIndicator extends View {

    /**
     * Radius in pixels; the default 4 is not scaled by density.
     */
    private int radius = 4;

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mPaintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int currentScroll = 0;

    private int flowWidth = 0;
    private int count = 1;
    private int currentPage = 0;

    private int circleInterval = radius;

    private int mTextHeight;

    private float mDensity;

    /**
     * Page counts above this switch both drawing and measuring from circles to text.
     */
    private int upLimit = 4;

    public CircleFlowIndicator(Context context) {
        super(context);
        mDensity = getContext().getResources().getDisplayMetrics().density;
        initColors(0xffffffff, 0xffffffff);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

        try {
            int fillColor = array.getColor(1, 0xffffffff);
            int strokeColor = array.getColor(3, 0xffffffff);

            // Radius is read before the interval so the interval defaults to the radius just
            // loaded. Attributes are read by position: 0 interval, 1 fill, 2 radius, 3 stroke.
            radius = (int) array.getDimension(2, radius);
            circleInterval = (int) array.getDimension(0, radius);

            mDensity = getContext().getResources().getDisplayMetrics().density;
            initColors(fillColor, strokeColor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            array.recycle();
        }
    }

    @SuppressWarnings("unused")
    public void setUpLimit(int limit) {
        upLimit = limit;
    }

    public void initData(int count, int current) {
        this.count = count;
        this.currentPage = current;

        requestLayout();
    }

    public void setCurrentPage(int current) {
        this.currentPage = current;

        requestLayout();
    }


    private void initColors(int fillColor, int strokeColor) {
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(strokeColor);

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(fillColor);

        mPaintText.setColor(getResources().getColor(R.color.preview_page_indicator));
        mPaintText.setTextSize(10*mDensity);
        Paint.FontMetrics metrics = mPaintText.getFontMetrics();
        // Text height runs from the font's top to its descent, rounded up, plus 2 px; it is the
        // content height in text mode.
        mTextHeight = (int) Math.ceil((double) (metrics.descent - metrics.top)) + 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Circle centres step by one diameter plus the interval: radius 4 and interval 4 put them
        // at 4, 16 and 28 px past the left padding. The filled circle is drawn last, over the
        // outline at currentPage.
        if (count <= upLimit) {
            for (int iLoop = 0; iLoop < count; iLoop++) {
                canvas.drawCircle(getPaddingLeft() + radius + (circleInterval + radius * 2) * iLoop, getPaddingTop() + radius, radius, mPaintStroke);
            }
            canvas.drawCircle(getPaddingLeft() + radius + (circleInterval + radius * 2) * currentPage, getPaddingTop() + radius, radius, mPaintFill);
        } else {
            // Shown 1-based; the baseline y is (height + bottom padding) / 2 in integer division.
            canvas.drawText((currentPage + 1) + "/" + count, getPaddingLeft(), (getHeight() + getPaddingBottom()) / 2, mPaintText);
        }

    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (count > upLimit) {
            // Text mode ignores the spec and sizes to the label, so the width changes as the
            // digits grow, for example from "9/12" to "10/12".
            result = (int) (Layout.getDesiredWidth((currentPage + 1) + "/" + count, mPaintText) + 0.5f);
            result += getPaddingLeft() + getPaddingRight();
        } else {
            // An EXACTLY spec is used as given. Otherwise three circles of radius 4 with interval
            // 4 need 3*8 + 2*4 = 32 px plus padding, capped by an AT_MOST size.
            if (specMode == MeasureSpec.EXACTLY) {
                // We were told how big to be
                result = specSize;
            } else {
                // Calculate the width according the views count
                result = getPaddingLeft() + getPaddingRight()
                        + (count * 2 * radius) + (count - 1) * circleInterval;
                if (specMode == MeasureSpec.AT_MOST) {
                    // Respect AT_MOST value if that was what is called for by measureSpec
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    public void onScrolled(int horizontalScrollOffset, int verticalScrollOffset, int oldHorizontalScrollOffset, int oldVerticalScrollOffset) {
        currentScroll = horizontalScrollOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureWidth's result is passed first, as the width, and measureHeight's second, as the
        // height, matching setMeasuredDimension.
        int measuredHeight = measureWidth(widthMeasureSpec);
        int measuredWidth = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredHeight, measuredWidth);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (count > upLimit) {
            result = mTextHeight + getPaddingTop() + getPaddingBottom();
        } else {
            if (specMode == MeasureSpec.EXACTLY) {
                // We were told how big to be
                result = specSize;
            } else {
                // Measure the height
                result = 2 * radius + getPaddingTop() + getPaddingBottom();
                if (specMode == MeasureSpec.AT_MOST) {
                    // Respect AT_MOST value if that was what is called for by measureSpec
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

}

/*
 * Draws an outlined rectangle inset 3% from each edge, with a centred label, both in the same
 * colour resource. The label reads START or BACK depending on AppVariate.isFromHelpFrag, which is
 * checked on every draw, so a flag change shows only after the view redraws.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.ConvertUtils;

public class ButtonStart extends View {

    private int width, height;

    private Paint strokePaint = new Paint();

    private Paint textPaint = new Paint();

    public ButtonStart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.hello_btn));
        strokePaint.setStyle(Paint.Style.STROKE);
        // Integer arithmetic truncates the insets: a 250 px width puts the edges at 7 and 242.
        canvas.drawRect(width * 3 / 100, height * 3 / 100, width * 97 / 100, height * 97 / 100, strokePaint);
        textPaint.setColor(getResources().getColor(R.color.hello_btn));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ConvertUtils.sp2px(getContext(), 10));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (!AppVariate.isFromHelpFrag) {
            // Centre alignment makes width / 2 the text's midpoint, and 63% of the height is its
            // baseline.
            canvas.drawText(getContext().getString(R.string.START), width / 2, (height * 63) / 100, textPaint);
        } else {
            canvas.drawText(getContext().getString(R.string.BACK), width / 2, (height * 63) / 100, textPaint);
        }


    }
}

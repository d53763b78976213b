/*
 * Stand-in for com.google.zxing.client.android.ViewfinderView, the overlay of the scanner screen
 * in the QR scanning library the app was built with, which no registry serves. It dims the
 * preview outside a square scan frame placed by ScannerConfig.FRAME_BOTTOM and draws a line
 * across the frame while CaptureActivity is scanning.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame overlay. Layouts declare it with the id that CaptureActivity.getViewfinderViewId
 * names.
 */
public class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private boolean scanning;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows or hides the scanning line; CaptureActivity calls it as the preview starts and stops.
     */
    public void setScanning(boolean scanning) {
        if (this.scanning != scanning) {
            this.scanning = scanning;
            invalidate();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * The scan frame in this view's coordinates: a square of 5/8 of the shorter side, centred
     * across, with its top margin 1/FRAME_BOTTOM of the free height. Empty before layout.
     */
    public Rect getFramingRect() {
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height) * 5 / 8;
        int left = (width - size) / 2;
        int top = (height - size) / Math.max(1, ScannerConfig.FRAME_BOTTOM);
        frame.set(left, top, left + size, top + size);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getFramingRect();
        if (rect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
        canvas.drawRect(0, rect.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        if (scanning) {
            paint.setStrokeWidth(density);
            paint.setColor(Color.GREEN);
            float y = rect.exactCenterY();
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        }
    }
}

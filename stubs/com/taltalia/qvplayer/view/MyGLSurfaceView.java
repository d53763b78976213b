/*
 * Stand-in for the native player SDK's video view (com.taltalia.qvplayer.view.MyGLSurfaceView, an
 * OpenGL surface in the real library; no registry serves it). A plain SurfaceView that shows the frames
 * the player hands it (the simulated cameras' frames are blank, so it paints black), reports
 * touches (down, double tap) and can be zoomed or made untouchable.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class MyGLSurfaceView extends SurfaceView {

    private OnSurfaceTouchEvent onSurfaceTouchEvent;
    private boolean touchAble = true;
    private boolean zoomEnabled;
    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile long frameCount;
    private final GestureDetector gestureDetector;

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (onSurfaceTouchEvent != null) onSurfaceTouchEvent.onDown();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onSurfaceTouchEvent != null) onSurfaceTouchEvent.onDoubleTap();
                return true;
            }
        });
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent onSurfaceTouchEvent) {
        this.onSurfaceTouchEvent = onSurfaceTouchEvent;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    /** Makes the view fill its parent. */
    public void setParentParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
    }

    /** A decoded frame of the given size is ready; called by the player from any thread. */
    public void renderFrame(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        frameCount++;
        postInvalidate();
    }

    /** Frames shown since the view was made. */
    public long getFrameCount() {
        return frameCount;
    }

    /** Clears the last frame. */
    public void clearFrame() {
        frameWidth = 0;
        frameHeight = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameWidth > 0 && frameHeight > 0) {
            canvas.drawColor(Color.BLACK);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface OnSurfaceTouchEvent {
        void onDown();

        void onDoubleTap();
    }
}

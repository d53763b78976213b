/*
 * Shows an ImageView's picture through a matrix built from two parts: mBaseMatrix fits the picture
 * to the view, and mSuppMatrix holds the user's zoom and pan on top of it; the two are combined in
 * mDrawMatrix and set on the view. Every gesture path (pinch, drag, fling, double tap and the
 * posted zoom and fling runnables) edits mSuppMatrix and then calls checkAndDisplayMatrix, which
 * corrects the position before the view gets the matrix. Touches arrive because the attacher is
 * the view's touch listener and go to a scale-and-drag detector and a tap detector; layout changes
 * arrive through a global layout listener and can trigger a new fit. The view is held weakly, so
 * each path checks it is still there.
 */
package com.taltalia.eye.publico.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.taltalia.eye.playback.view.fragment.PlaybackBottomMenuPanel;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.widget.photoview.gestures.GestureDetector;
import com.taltalia.eye.publico.widget.photoview.gestures.OnGestureListener;
import com.taltalia.eye.publico.widget.photoview.gestures.ScaleDragDetector;
import com.taltalia.eye.publico.widget.photoview.log.LogManager;

import java.lang.ref.WeakReference;

/**
 * Adds pinch zoom, drag, fling and double-tap zoom to an ImageView. The picture is first fitted
 * with the scale type it had (or the one set with setScaleType); zooming goes from 1x to 4x of
 * that fit, and a zoomed picture is kept covering the view. While a zoomed picture rests against
 * a side, a drag further that way is left to the parent (a view pager turns the page).
 * <p>
 * Attached to a play window of the playback screen (setPlaybackFragmentQv), it zooms only while
 * that screen shows one window in picture zoom mode, and leaves double taps to the screen, which
 * uses them to leave that mode. cleanup detaches it and gives the view back its own scale type.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Tag for the one log line, written when a fling ends because the view is gone.
     */
    private static final String LOG_TAG = "PhotoViewAttacher";
    /**
     * Zoom levels relative to the fit: 1 is the fitted picture, a double tap goes to 2, and
     * pinching grows the picture only while it is below 4.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;
    /**
     * Milliseconds a double-tap or snap-back zoom takes.
     */
    private static final int ZOOM_DURATION = 200;

    /**
     * Which horizontal side of the view the picture rests against, set by checkMatrixBounds and
     * read by onDrag: BOTH when the picture is no wider than the view, NONE when it overhangs both
     * sides.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * Weak, so the attacher doesn't keep the view alive; cleanup clears it, after which posted
     * runnables find no view and stop.
     */
    private WeakReference<ImageView> mImageView;
    /**
     * The view's scale type before attaching, restored by cleanup; mScaleType is the fit that
     * updateBaseMatrix reproduces.
     */
    private final ImageView.ScaleType mOriginalScaleType;
    private ImageView.ScaleType mScaleType;
    /**
     * mBaseMatrix holds the fit and mSuppMatrix the zoom and pan; mDrawMatrix is their product,
     * rebuilt in the same object on each getDrawMatrix call.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so each call overwrites the rectangle an earlier call returned.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private GestureDetector mScaleDragDetector;
    private android.view.GestureDetector mTapDetector;
    /**
     * Switched off by setZoomable(false); onTouch then leaves every touch to the view.
     */
    private boolean mZoomable = true;
    private PlaybackFragmentQv mPlaybackFragment;
    private FlingRunnable mCurrentFlingRunnable;
    /**
     * Stays BOTH until checkMatrixBounds has measured a picture, so until then a drag is handed to
     * the parent.
     */
    private int mScrollEdge = EDGE_BOTH;

    /**
     * View and picture sizes the current fit was made for; onGlobalLayout compares against them to
     * decide whether to fit again.
     */
    private int mLastViewWidth;
    private int mLastViewHeight;
    private int mLastDrawableWidth;
    private int mLastDrawableHeight;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);
        mOriginalScaleType = imageView.getScaleType();
        // A view already in MATRIX gives no fit to copy, so FIT_CENTER is used.
        mScaleType = mOriginalScaleType == ImageView.ScaleType.MATRIX
                ? ImageView.ScaleType.FIT_CENTER : mOriginalScaleType;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // ImageView draws with setImageMatrix only in MATRIX mode, so the view is switched to it
        // and the chosen fit is rebuilt in mBaseMatrix instead.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        mScaleDragDetector = new ScaleDragDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // The playback screen uses double taps itself.
                        if (mPlaybackFragment != null) {
                            // With a play window linked, a double tap never changes the zoom here.
                            return false;
                        }
                        float scale = getScale();
                        // Below 2x it zooms to 2x around the tapped point; at 2x or more it goes
                        // back to the fit around the view centre, so from 1.5x a double tap gives
                        // 2x, and from 3x it gives 1x.
                        if (scale < MID_SCALE) {
                            zoomTo(MID_SCALE, e.getX(), e.getY());
                        } else {
                            ImageView view = getImageView();
                            if (view != null) {
                                zoomTo(MIN_SCALE, view.getWidth() / 2f, view.getHeight() / 2f);
                            }
                        }
                        return true;
                    }
                });
        // Makes the first fit now; if the view is not yet measured, the sizes recorded as 0 make
        // the first global layout fit again.
        update();
    }

    /**
     * Links a play window of the playback screen; see the class comment.
     */
    public void setPlaybackFragmentQv(PlaybackFragmentQv fragment) {
        mPlaybackFragment = fragment;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        // update() drops any zoom and pan, so either setting shows the plain fit.
        update();
    }

    /**
     * The fit used at 1x. MATRIX is not a fit and is ignored.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Null and MATRIX leave the fit as it is; any other value refits and drops the zoom.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) {
            return;
        }
        mScaleType = scaleType;
        update();
    }

    /**
     * Detaches from the view: touches go back to the view and it shows its picture with the scale
     * type it had before.
     */
    public void cleanup() {
        cancelFling();
        ImageView imageView = getImageView();
        if (imageView != null) {
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            // A dead observer can't take calls, so removal is tried only on a live one.
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
            imageView.setOnTouchListener(null);
            imageView.setImageMatrix(null);
            imageView.setScaleType(mOriginalScaleType);
        }
        // Cleared so that ZoomRunnable, FlingRunnable and any listener call still to come find no
        // view and return.
        mImageView.clear();
        mScaleDragDetector = null;
        mTapDetector = null;
        mPlaybackFragment = null;
    }

    private ImageView getImageView() {
        return mImageView.get();
    }

    /**
     * Zoom applies unless switched off, and on the playback screen only in its one-window picture
     * zoom mode.
     */
    private boolean isZoomActive() {
        if (!mZoomable) {
            return false;
        }
        if (mPlaybackFragment != null) {
            // mIsPicZoomMode is a static flag of the bottom panel, the same for every attacher;
            // the play window must also exist and show exactly one window.
            return PlaybackBottomMenuPanel.mIsPicZoomMode
                    && mPlaybackFragment.getPlayWindow() != null
                    && mPlaybackFragment.getPlayWindow().getWindowNum() == 1;
        }
        return true;
    }

    private static boolean hasDrawable(ImageView imageView) {
        return imageView != null && imageView.getDrawable() != null;
    }

    private void update() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        // Resetting the zoom before refitting means every new fit starts at 1x, centred.
        mSuppMatrix.reset();
        updateBaseMatrix(imageView);
        checkAndDisplayMatrix();
    }

    @Override
    public void onGlobalLayout() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        // A new view size or picture size needs a new fit; the zoom is then reset.
        Drawable d = imageView.getDrawable();
        int dw = d == null ? 0 : d.getIntrinsicWidth();
        int dh = d == null ? 0 : d.getIntrinsicHeight();
        // Only a change of view or picture size refits; other layouts keep the current zoom.
        if (imageView.getWidth() != mLastViewWidth || imageView.getHeight() != mLastViewHeight
                || dw != mLastDrawableWidth || dh != mLastDrawableHeight) {
            update();
        }
    }

    /**
     * Sizes without padding: the area the picture is fitted into and kept inside.
     */
    private int viewWidth(ImageView imageView) {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void updateBaseMatrix(ImageView imageView) {
        mBaseMatrix.reset();
        Drawable d = imageView.getDrawable();
        // Recorded before the early return below, so later layouts with the same empty or
        // unmeasured sizes don't refit again.
        mLastViewWidth = imageView.getWidth();
        mLastViewHeight = imageView.getHeight();
        mLastDrawableWidth = d == null ? 0 : d.getIntrinsicWidth();
        mLastDrawableHeight = d == null ? 0 : d.getIntrinsicHeight();
        float viewWidth = viewWidth(imageView);
        float viewHeight = viewHeight(imageView);
        int drawableWidth = mLastDrawableWidth;
        int drawableHeight = mLastDrawableHeight;
        // With no picture or no room, the base matrix stays identity.
        if (d == null || drawableWidth <= 0 || drawableHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        switch (mScaleType) {
            case CENTER:
                // The picture keeps its own size and is centred: a 400x400 picture in a 1000x500
                // area moves by (300, 50), and a larger one is cut off.
                mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                // Covers the area: 400x400 in 1000x500 gives scales 2.5 and 1.25, takes 2.5,
                // becomes 1000x1000 and moves by (0, -250).
                float scale = Math.max(widthScale, heightScale);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                        (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // Like FIT_CENTER but never enlarges: 400x400 in 1000x500 keeps scale 1, while a
                // 2000x2000 picture gets min(0.5, 0.25) = 0.25.
                float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                        (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            default: {
                RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit;
                if (mScaleType == ImageView.ScaleType.FIT_START) {
                    fit = Matrix.ScaleToFit.START;
                } else if (mScaleType == ImageView.ScaleType.FIT_END) {
                    fit = Matrix.ScaleToFit.END;
                } else if (mScaleType == ImageView.ScaleType.FIT_XY) {
                    fit = Matrix.ScaleToFit.FILL;
                } else {
                    // FIT_CENTER and any other type not listed use CENTER.
                    fit = Matrix.ScaleToFit.CENTER;
                }
                mBaseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the zoom after the fit, so mSuppMatrix works in view pixels: a
        // translate of 10 moves the picture 10 pixels on screen whatever the fit.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * The zoom on top of the fit: 1 is the fitted picture.
     */
    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        // Length of the matrix's first column; for an unrotated matrix this is just its x scale, 2
        // at 2x.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    private RectF getDisplayRect(Matrix matrix) {
        ImageView imageView = getImageView();
        if (imageView == null || imageView.getDrawable() == null) {
            return null;
        }
        Drawable d = imageView.getDrawable();
        // The picture's own bounds mapped through the matrix give where it lands inside the view's
        // padding.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplayMatrix() {
        // checkMatrixBounds returns false only without a view or picture, and then no matrix is
        // set.
        if (checkMatrixBounds()) {
            ImageView imageView = getImageView();
            if (imageView != null) {
                imageView.setImageMatrix(getDrawMatrix());
            }
        }
    }

    /**
     * Moves the zoom so that a picture smaller than the view is centred and a larger one leaves
     * no gap at its sides, and notes which side it rests against.
     */
    private boolean checkMatrixBounds() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return false;
        }
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = viewHeight(imageView);
        // Example: a picture 400 high in a 500 view with top at 30 gives deltaY = (500 - 400) / 2
        // - 30 = 20, so its top ends at 50. A picture taller than the view has a gap above or
        // below closed instead.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = viewWidth(imageView);
        // The same rule for width also records the edge: a 2000-wide picture with left at 30 in a
        // 1000 view moves by -30 and rests on the LEFT edge; with left -500 and right 1500 it
        // overhangs both sides, NONE.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }
        // The correction goes into the zoom matrix, not the fit, so it carries into the next
        // gesture.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ImageView imageView = getImageView();
        // Returning false leaves the touch to the view and its parent, as without an attacher.
        if (!isZoomActive() || !hasDrawable(imageView) || mScaleDragDetector == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent may take the gesture back in onDrag, at an edge.
                if (parent != null) {
                    // Claims the gesture from a scrolling parent from the start, so a zoomed
                    // picture can be dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch may leave the picture below 1x (down to 0.5x, see onScale); lifting the
                // finger zooms back to 1x around the picture's centre.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect(getDrawMatrix());
                    if (rect != null) {
                        zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
            default:
                break;
        }
        // Both detectors see every event; this class is the scale-and-drag detector's listener, so
        // its results come back through onDrag, onScale and onFling.
        mScaleDragDetector.onTouchEvent(ev);
        if (mTapDetector != null) {
            mTapDetector.onTouchEvent(ev);
        }
        // true keeps the rest of the gesture coming to this listener while zoom applies.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // A drag reported during a pinch is ignored, so the picture moves only through the pinch.
        if (mScaleDragDetector == null || mScaleDragDetector.isScaling()) {
            return;
        }
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        // At a side, a drag further that way belongs to the parent.
        ViewParent parent = imageView.getParent();
        // Example: resting on the LEFT edge, a drag of dx 3 (finger moving right) would pull the
        // picture away from that edge, so the parent may take the gesture; a drag of dx -3 stays
        // here, and moves under 1 px never hand it over.
        if (parent != null && (mScrollEdge == EDGE_BOTH
                || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                || (mScrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        cancelFling();
        mCurrentFlingRunnable = new FlingRunnable(imageView);
        // The fling is measured against the view's inner size and runs frame by frame from the
        // view's queue.
        mCurrentFlingRunnable.fling(viewWidth(imageView), viewHeight(imageView), (int) velocityX, (int) velocityY);
        imageView.post(mCurrentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growing is allowed only below 4x and shrinking only above 0.5x: at 4x a pinch out is
        // ignored but a pinch in still applies, and at 0.5x the reverse holds.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancel();
            mCurrentFlingRunnable = null;
        }
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        ImageView imageView = getImageView();
        if (imageView != null) {
            // The current zoom is read now; the runnable animates from it to the target over the
            // following frames.
            imageView.post(new ZoomRunnable(getScale(), scale, focusX, focusY));
        }
    }

    /**
     * Animates the zoom over ZOOM_DURATION ms, one step per frame, each step scaling by the ratio
     * of the wanted zoom to the current one around the fixed focal point.
     */
    private class ZoomRunnable implements Runnable {
        private final float mFocalX;
        private final float mFocalY;
        private final long mStartTime;
        private final float mZoomStart;
        private final float mZoomEnd;

        ZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            mFocalX = focalX;
            mFocalY = focalY;
            mStartTime = System.currentTimeMillis();
            mZoomStart = currentZoom;
            mZoomEnd = targetZoom;
        }

        @Override
        public void run() {
            ImageView imageView = getImageView();
            if (imageView == null) {
                return;
            }
            float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            float interpolated = mInterpolator.getInterpolation(t);
            // Example, 1x to 2x: at 100 ms t is 0.5, the accelerate-decelerate curve gives 0.5, so
            // the wanted zoom is 1.5; if the matrix is at 1.2 now, it is scaled by 1.25.
            float scale = mZoomStart + interpolated * (mZoomEnd - mZoomStart);
            float deltaScale = scale / getScale();
            mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
            checkAndDisplayMatrix();
            // The last frame lands on t = 1 and the exact target zoom, then stops posting.
            if (t < 1f) {
                imageView.postOnAnimation(this);
            }
        }
    }

    /**
     * Scrolls the zoomed picture after a fling with an OverScroller whose position is how far the
     * picture's top-left lies beyond the view's top-left; each frame moves the picture by the
     * change in that position.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller mScroller;
        private int mCurrentX;
        private int mCurrentY;

        FlingRunnable(ImageView imageView) {
            mScroller = new OverScroller(imageView.getContext());
        }

        /**
         * Stops the scroller, so the next run returns at once.
         */
        void cancel() {
            mScroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect(getDrawMatrix());
            if (rect == null) {
                return;
            }
            // Example: a 3000-wide picture in a 1000 view with its left at -500 starts at x 500
            // and may go from 0 (left edge shown) to 2000 (right edge shown).
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX;
            int maxX;
            int minY;
            int maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // A picture no larger than the view on an axis gets an empty range there, so the
                // fling moves it only along the other axis.
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            mCurrentX = startX;
            mCurrentY = startY;
            if (startX != maxX || startY != maxY) {
                // Overscroll is 0, so the fling stops at the picture's edges.
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                return;
            }
            ImageView imageView = getImageView();
            // computeScrollOffset advances the scroller to the current time and returns false once
            // the fling is done, which ends the loop.
            if (imageView != null && mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // A growing scroll position means the picture moves left or up, hence old minus
                // new; checkAndDisplayMatrix then keeps it within bounds.
                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                checkAndDisplayMatrix();
                mCurrentX = newX;
                mCurrentY = newY;
                imageView.postOnAnimation(this);
            } else if (imageView == null) {
                LogManager.getLogger().d(LOG_TAG, "fling stopped: view gone");
            }
        }
    }
}

/*
 * Contract for detectors that take MotionEvents and report drags, flings and scales to one
 * listener.
 */
package com.taltalia.eye.publico.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);

}

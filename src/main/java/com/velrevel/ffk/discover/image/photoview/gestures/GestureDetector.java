/*
 * Contract for a touch handler that turns MotionEvents into drag, fling and scale callbacks.
 */
package com.velrevel.ffk.discover.image.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}

/*
 * Receives the drags, flings and scale changes that a GestureDetector recognises from touch
 * events.
 */
package com.velrevel.ffk.discover.image.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}

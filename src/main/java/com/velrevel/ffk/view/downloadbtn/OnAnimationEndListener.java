/*
 * Package-private callback with one method, called when an animation finishes.
 */
package com.velrevel.ffk.view.downloadbtn;

interface OnAnimationEndListener {
    public void onAnimationEnd();
}

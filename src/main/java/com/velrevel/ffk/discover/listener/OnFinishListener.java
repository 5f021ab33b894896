/*
 * Callback with one no-argument method, invoked when some piece of work finishes.
 */
package com.velrevel.ffk.discover.listener;

public interface OnFinishListener {

    public void onFinish();

}

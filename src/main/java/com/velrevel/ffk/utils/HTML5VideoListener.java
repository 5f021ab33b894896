/*
 * Callback that page JavaScript can call to report a video source, code and player state.
 */
package com.velrevel.ffk.utils;

import android.webkit.JavascriptInterface;

public interface HTML5VideoListener {
    @JavascriptInterface
    void onResponse(String src, int code, int playerState);
}

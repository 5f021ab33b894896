/*
 * Runs JavaScript snippets in a WebView to control the page's HTML5 video and exposes a listener
 * object to that page. Each public action takes its script from JavaScriptCode, keyed by video
 * index where given. It runs the script at once when called on the main thread, and otherwise
 * posts it to the main looper so the WebView is touched only there. All execution goes through
 * excetueHTML, which picks the script call by SDK level and swallows failures.
 */
package com.velrevel.ffk.vod.panel;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.velrevel.ffk.utils.HTML5VideoListener;

public class WebManager {

    public static final String TAG = "websdk";

    /**
     * Compares the main looper's thread id with the caller's thread id.
     */
    private static boolean isInMainThread() {
        long mainId = Looper.getMainLooper().getThread().getId();
        long currentId = Thread.currentThread().getId();
        return mainId == currentId;
    }

    /**
     * A null view or script is ignored. Any exception is printed and dropped, so callers never see
     * a failure.
     */
    private static void excetueHTML(final WebView webView, String script) {

        if(webView == null || script == null)  return;

        try {

            // evaluateJavascript exists only from API 19, so older devices run the script through
            // loadUrl and get no result value.
            if (Build.VERSION.SDK_INT < 19) {
                webView.loadUrl(script);
            } else {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The script's result is only logged under TAG.
                        Log.i(TAG, "values == " + value);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Page scripts reach videoListener under the name sk2; a null view or listener registers
     * nothing.
     */
    public static final synchronized void registerHTML5Listener(final WebView webView, final HTML5VideoListener videoListener) {

        if (webView == null || videoListener == null) {
            return;
        }

        webView.addJavascriptInterface(videoListener, "sk2");

    }

    /**
     * Returns early on a null view or an empty url.
     */
    public static final synchronized void getVideo(final WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }

        final String script = JavaScriptCode.getHTML5WebVideoUrl();

        // When posted, the class lock covers only building and posting the script, not its later
        // run on the main thread.
        if (!isInMainThread()) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    excetueHTML(webView, script);
                }
            });

        } else {
            excetueHTML(webView, script);
        }

    }

    public static final synchronized void playVideo(final WebView webView, final int videoIndex) {

        final String script = JavaScriptCode.getPlayVideoCode(videoIndex);

        if (!isInMainThread()) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    excetueHTML(webView, script);
                }
            });

        } else {
            excetueHTML(webView, script);
        }

    }

    public static final synchronized void rePlayVideo(final WebView webView, final int videoIndex) {

        final String script = JavaScriptCode.getRePlayVideoCode(videoIndex);

        if (!isInMainThread()) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    excetueHTML(webView, script);
                }
            });

        } else {
            excetueHTML(webView, script);
        }

    }

    public static final synchronized void stopVideo(final WebView webView, final int videoIndex) {

        final String script = JavaScriptCode.getStopVideoCode(videoIndex);

        if (!isInMainThread()) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    excetueHTML(webView, script);
                }
            });

        } else {
            excetueHTML(webView, script);
        }

    }

    public static final synchronized void pauseVideo(final WebView webView, final int videoIndex) {

        final String script = JavaScriptCode.getStopVideoCode(videoIndex);

        if (!isInMainThread()) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    excetueHTML(webView,script);
                }
            });

        } else {
            excetueHTML(webView, script);
        }
    }

    public static final synchronized void touping(final WebView webView, final int videoIndex) {

        final String script = JavaScriptCode.getVideoToTV(videoIndex);

        if (!isInMainThread()) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    excetueHTML(webView,script);
                }
            });

        } else {
            excetueHTML(webView, script);
        }

    }

}

// Stand-in for the VerifyCoder captcha SDK (com.token.verifysdk.VerifyCoder): a WebView that loads the
// captcha page it is given. The page ends the check through the JS object "verifyCoder"
// (verifySucc(ticket, randstr) / verifyFail()); a page that cannot be loaded counts as a failed check.
package com.token.verifysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VerifyCoder {
    private static VerifyCoder sInstance;

    public interface VerifyListener {
        void onVerifySucc(String ticket, String randstr);

        void onVerifyFail();
    }

    private VerifyCoder() {
    }

    public static synchronized VerifyCoder getVerifyCoder() {
        if (sInstance == null) {
            sInstance = new VerifyCoder();
        }
        return sInstance;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView getWebView(Activity activity, String url, final VerifyListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean[] done = new boolean[1];
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void verifySucc(final String ticket, final String randstr) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done[0] && listener != null) {
                            done[0] = true;
                            listener.onVerifySucc(ticket, randstr);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void verifyFail() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done[0] && listener != null) {
                            done[0] = true;
                            listener.onVerifyFail();
                        }
                    }
                });
            }
        }, "verifyCoder");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    fail();
                }
            }

            private void fail() {
                if (!done[0] && listener != null) {
                    done[0] = true;
                    listener.onVerifyFail();
                }
            }
        });
        if (url == null || url.length() == 0) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!done[0] && listener != null) {
                        done[0] = true;
                        listener.onVerifyFail();
                    }
                }
            });
        } else {
            webView.loadUrl(url);
        }
        return webView;
    }
}

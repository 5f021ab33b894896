package com.velrevel.ffk.discover.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页的 WebViewClient：http/https 链接留在当前 WebView 内打开，其它链接按 WebView 的默认方式处理。
 */
public class ReWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}

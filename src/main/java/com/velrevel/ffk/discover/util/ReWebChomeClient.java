package com.velrevel.ffk.discover.util;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的 ChromeClient：网页要求选择文件时交给页面处理，收到标题时通知页面。
 */
public class ReWebChomeClient extends WebChromeClient {

    /** 网页选择文件的回调 */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
    }

    /** 网页标题的回调 */
    public interface ReceiveTitle {
        void onReceivedTitle(WebView view, String title);
    }

    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    private ReceiveTitle mReceiveTitle;

    public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
        if (openFileChooserCallBack instanceof ReceiveTitle) {
            mReceiveTitle = (ReceiveTitle) openFileChooserCallBack;
        }
    }

    public void setReceiveTitle(ReceiveTitle receiveTitle) {
        mReceiveTitle = receiveTitle;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mOpenFileChooserCallBack == null) {
            return false;
        }
        String acceptType = "";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        mOpenFileChooserCallBack.openFileChooserCallBack(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        }, acceptType);
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mReceiveTitle != null) {
            mReceiveTitle.onReceivedTitle(view, title);
        }
    }
}

/*
 * Hosts a shop web page in a WebView and bridges it to a native payment dialog. The URL comes from
 * the intent unless the testShopUrlConfig preference is set, in which case the preference is used.
 * initView configures the WebView, registers the "android" bridge and calls initUrl, which
 * registers "jsShop" and loads the page. Back steps through the WebView history, and the title
 * bar's right icon closes the screen.
 */
package com.velrevel.ffk.mining.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.WebViewActivity;
import com.velrevel.ffk.mining.util.MiningDialogUtil;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.view.ProgressBarWebView;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

public class NetworkShopActivity extends WebViewActivity {
    private Intent intent;
    private String urlKey;
    private String urlValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate; urlValue must already hold the address when
        // initUrl loads it.
        supportZoom = false;
        intent = getIntent();
        urlKey = intent.getStringExtra("urlKey");
        String testShopUrlConfig = SKSharePerfance.getInstance().getString("testShopUrlConfig", "");
        // A non-null testShopUrlConfig preference overrides the urlValue extra.
        if (SKTextUtil.isNull(testShopUrlConfig)) {
            urlValue = intent.getStringExtra("urlValue");
        } else {
            urlValue = testShopUrlConfig;
        }
        SKLog.d(urlValue);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUrl() throws Exception {
        mMethodBoxWebView.addJavascriptInterface(new JsShop(), "jsShop");
        loadUrl(urlValue);
    }

    @Override
    protected void initView() throws Exception {
        mMethodBoxWebView = (ProgressBarWebView) findViewById(R.id.help_course_webView);
        WebSettings webSettings = mMethodBoxWebView.getSettings();
        SKManager.getInstance().initWebView(this, webSettings);
        mMethodBoxWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//在当前的webview中跳转到新的url
                // Returning true tells the WebView that this client has handled the navigation.
                return true;
            }
        });
        // Both bridges are added before loadUrl in initUrl, so the page can reach them on its
        // first load.
        mMethodBoxWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        initUrl();
    }

    @Override
    protected void initTitleTextView() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(intent.getStringExtra("title"));
        // The back arrow is hidden and the scan icon is reused as a close button that finishes the
        // screen.
        mTitleBar.mImgBack.setVisibility(View.GONE);
        mTitleBar.mIvScan.setVisibility(View.VISIBLE);
        mTitleBar.mIvScan.setImageResource(R.mipmap.scan_dialog_close);
        mTitleBar.mIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键或者返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //商城首页直接关闭，否则在WebView中后退
            if (mMethodBoxWebView.getUrl() != null && mMethodBoxWebView.getUrl().contains("index.php?m=mobile&c=main&a=index")) {
                // The shop home page (a URL containing the main index route) closes the screen
                // directly instead of going back.
                finish();
            } else if (mMethodBoxWebView != null &&
                    mMethodBoxWebView.canGoBack()) {
                // Otherwise the WebView goes one step back in its history, and with no history the
                // screen closes. The back key is consumed in all three cases by returning true.
                mMethodBoxWebView.goBackOrForward(-1);
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    class JsShop {
        @JavascriptInterface
        public void paymentPopup(final String score) {
            MiningDialogUtil.getInstance().paymentPopup(mActivity, score, new OnDialogClickListener() {
                @Override
                public void onOkClick(final Object o) {
                    // The reply is posted to the main looper because WebView methods must run on
                    // the UI thread. o must be a Boolean; for example, true runs
                    // javascript:payResults(true) in the page.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mMethodBoxWebView.loadUrl("javascript:payResults(" + (boolean) o + ")");
                        }
                    });
                }
            });
        }
    }
}

package com.velrevel.ffk.discover.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.util.ReWebChomeClient;
import com.velrevel.ffk.discover.util.ReWebViewClient;
import com.velrevel.util.SKTextUtil;

/**
 * 红包活动里的链接页：打开 Intent 参数 url 指向的网页，标题栏显示网页标题。
 */
public class RedWebViewActivity extends BaseActivity implements ReWebChomeClient.ReceiveTitle {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_web_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mWebView = (WebView) findViewById(R.id.red_web_view);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.red_web_title));
    }

    @Override
    protected void initData() throws Exception {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        ReWebChomeClient chromeClient = new ReWebChomeClient(null);
        chromeClient.setReceiveTitle(this);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new ReWebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!SKTextUtil.isNull(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void setListener() throws Exception {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mTitleBar != null && !SKTextUtil.isNull(title)) {
            mTitleBar.setTvTitleText(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

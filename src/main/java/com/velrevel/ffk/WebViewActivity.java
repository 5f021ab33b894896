/*
 * Abstract base for screens that show one web page. onCreate sets the layout, and initView then
 * sets up the WebView: it applies the SKManager settings, keeps link navigation inside the view
 * and exposes a JavaScript bridge named "android". initView calls initUrl last, and initTitleBar
 * delegates to initTitleTextView; subclasses supply both hooks.
 */
package com.velrevel.ffk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.activity.HelpCourseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.view.ProgressBarWebView;

/**
 * 公用的显示网页的activity
 *
 */
public abstract class WebViewActivity extends BaseActivity implements
        View.OnClickListener {
    /** 展示webView */
    protected ProgressBarWebView mMethodBoxWebView;
    /** 是否支持缩放 */
    protected boolean supportZoom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so help_course_webView already exists if the
        // base class looks up views during its own onCreate.
        setContentView(R.layout.activity_help_course);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void initView() throws Exception {
        mMethodBoxWebView = (ProgressBarWebView) findViewById(R.id.help_course_webView);
        WebSettings settings = mMethodBoxWebView.getSettings();
        // The argument is a percentage, so the page starts at 5% scale.
        mMethodBoxWebView.setInitialScale(5);
        SKManager mSKManager = SKManager.getInstance();
        mSKManager.initWebView(this, settings);
        mMethodBoxWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked link opens in this same view, and returning true tells the WebView
                // the load has been handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // Page scripts call the bridge as android.finish() to close this screen, or
        // android.startAction(url) to open a detail page.
        mMethodBoxWebView.addJavascriptInterface(new JavaScriptinterface(this),
                "android");
        // Called last so the client and the JS bridge are attached before the first page starts
        // loading.
        initUrl();
    }

    /**
     * 加载URL
     */
    public void loadUrl(String url) {
        // Needs initView to have run first; until then mMethodBoxWebView is null.
        mMethodBoxWebView.loadUrl(url);
    }

    /**
     * 初始化URL
     *
     * @throws Exception
     */
    protected abstract void initUrl() throws Exception;

    @Override
    protected void initTitleBar() throws Exception {
        initTitleTextView();
    }

    /**
     * 初始化标题
     */
    protected abstract void initTitleTextView() throws Exception;

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 供js调用方法的类
     *
     */
    public class JavaScriptinterface {
        private BaseActivity mActivity;

        public JavaScriptinterface(BaseActivity activity) {
            mActivity = activity;
        }

        /**
         * 关闭
         */
        @JavascriptInterface
        public void finish() {
            mActivity.finish();
        }

        /**
         * 开始详情页
         */
        @JavascriptInterface
        public void startAction(String url) {
            // Opens HelpCourseActivity with the page url under "urlKey" and the help_third string
            // as "title". getString and startActivity here belong to the enclosing activity, not
            // to mActivity.
            Intent intent = new Intent(mActivity, HelpCourseActivity.class);
            intent.putExtra("title", getString(R.string.help_third));
            intent.putExtra("urlKey", url);
            startActivity(intent);
        }
    }
}

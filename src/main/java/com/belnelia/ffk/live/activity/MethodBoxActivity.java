/*
 * Shows a web page in a WebView under the shared title bar, titled help_box, and lets the page
 * close the activity. The page address is read from shared preferences under the belnelia_fd_box
 * service key. initView builds the WebView and stores the title-bar frame that initTitleBar then
 * fills, so initView must run first. Both the back button and the page's JavaScript end in
 * finish().
 */
package com.belnelia.ffk.live.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;

public class MethodBoxActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout  mFlTitleBar;
    private WebView mMethodBoxWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_course);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.help_course_fl_titlebar);
        mMethodBoxWebView = (WebView) findViewById(R.id.help_course_webView);
        WebSettings webSettings = mMethodBoxWebView.getSettings();
        // setInitialScale is in percent, so the page opens at 5 percent of its size.
        mMethodBoxWebView.setInitialScale(5);
        SKManager.initWebView(this, webSettings);
        // Exposes JavaScriptinterface to page scripts under the name android, so the page can call
        // android.finish().
        mMethodBoxWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        String url = SKSharePerfance.getInstance().getString(ServiceType.belnelia_fd_box.getValue(), "");
        loadUrl(url);
    }

    private void loadUrl(String url) {
        mMethodBoxWebView.loadUrl(url);
        // reload right after loadUrl loads the same address a second time.
        mMethodBoxWebView.reload();
    }

    @Override
    protected void initTitleBar() throws Exception {

        mFlTitleBar.addView(mTitleBarHolder.getRootView());

        mTvTitle.setText(getString(R.string.help_box));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {

        // Only the back button is wired, and onClick ignores any other view.
        mFlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(null != v) {
            int id = v.getId();

            if(id == mFlBack.getId()) {

                finish();
            }
        }
    }

    //供webview调用类
    public class JavaScriptinterface {

        private BaseActivity mActivity;

        public JavaScriptinterface(BaseActivity activity) {
            this.mActivity = activity;
        }

        /**
         * The annotation is what lets page JavaScript call this method on Android 4.2 and later.
         */
        @JavascriptInterface
        public void finish() {
            mActivity.finish();
        }
    }
}

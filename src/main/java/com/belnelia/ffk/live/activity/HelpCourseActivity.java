/*
 * Shows a help page in a WebView under the shared title bar. initView sets up the WebView, then
 * loads the stored address, which falls back to an empty string when nothing is stored.
 * initTitleBar inserts the holder's root view and sets the title. The back control closes the
 * activity.
 */
package com.belnelia.ffk.live.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.log.SKLog;

/**
 * Help course page. The URL comes from shared preferences under the belnelia_fd_use service key.
 */
public class HelpCourseActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = HelpCourseActivity.class.getName();
    private WebView mHelpCourseWebView;
    private FrameLayout mFlTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_course);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.help_course_fl_titlebar);
        mHelpCourseWebView = (WebView) findViewById(R.id.help_course_webView);

        WebSettings webSettings = mHelpCourseWebView.getSettings();
        // The value is a percentage of the page's zoom, so the page starts at 5% scale.
        mHelpCourseWebView.setInitialScale(5);
        SKManager.initWebView(this, webSettings);

        String url = SKSharePerfance.getInstance().getString(ServiceType.belnelia_fd_use.getValue(), "");

        SKLog.i(TAG, url);
        loadUrl(url);
    }

    private void loadUrl(String url){
        // The page is loaded and then immediately reloaded.
        mHelpCourseWebView.loadUrl(url);
        mHelpCourseWebView.reload();
    }

    @Override
    protected void initTitleBar() throws Exception {
        // mTitleBarHolder, mTvTitle and mFlBack are not declared here, so they must come from
        // BaseActivity.
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.help_course));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view != null){
            if(view.getId() == mFlBack.getId()){// 返回
                finish();
            }
        }
    }
}

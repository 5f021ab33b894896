/*
 * Web page screen that opens a help page chosen by intent extras. A non-null "urlValue" extra is
 * loaded directly. Otherwise the page URL is the host stored in shared preferences under the
 * fd_url key, followed by the "urlKey" extra. The "title" extra becomes the title bar text.
 */
package com.velrevel.ffk.live.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.WebViewActivity;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;

/**
 * H5页 使用统一Activity
 */
@Route(path = "/help/HelpCourseActivity")
public class HelpCourseActivity extends WebViewActivity {
    private String urlKey;
    private String urlValue;
    private String url;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so url and urlValue are already set if the
        // base class's onCreate calls initUrl or initTitleTextView.
        intent = getIntent();
        urlKey = intent.getStringExtra("urlKey");
        String fd_url = ServiceType.fd_url.getValue();
        String host = SKSharePerfance.getInstance().getString(fd_url, "");
        // With no stored host the default "" applies, and url is just the key; a missing urlKey
        // extra appends the text "null".
        url = host + urlKey;
        urlValue = intent.getStringExtra("urlValue");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUrl() throws Exception {
        // urlValue wins whenever SKTextUtil.isNull does not report it as null; otherwise the
        // host-plus-key url is loaded.
        if (SKTextUtil.isNull(urlValue)) {
            loadUrl(url);
        } else {
            loadUrl(urlValue);
        }
    }

    @Override
    protected void initTitleTextView() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(intent.getStringExtra("title"));
    }

}

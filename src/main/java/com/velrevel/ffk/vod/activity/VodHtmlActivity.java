/*
 * Hosts a web page for one catalogue column in a WebView and reports how long each page is viewed.
 * The page address is httpUrl with the stored EPG address and the column id appended as query
 * parameters; onCreate and onNewIntent build it the same way and load it only when all three
 * values are non-empty. The script object "shareAsset" lets the page open a detail screen, open a
 * list screen, or replace the current page, and the last goes through the handler so the WebView
 * is touched on the main thread. Each shown page is bracketed by a start event and an exit event
 * that carries the viewing time in seconds, with pageStartTime marking the start.
 */
package com.velrevel.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.umeng.socialize.UMShareAPI;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.wk.ShareBoardUtil;

public class VodHtmlActivity extends BaseActivity {

    private WebView mWebView;
    private String httpUrl;
    private String titleStr;
    private String urlStr;
    private String mColumnId;
    private String resourceName;
    private String resourceCode;
    /**
     * Time in milliseconds when the current page view began; zero means no view was started, and
     * then no exit event is sent.
     */
    private long pageStartTime;
    private final int REFRESH_WEBVIEW = 0x123;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!SKTextUtil.isNull(intent)) {
            // The old code is kept so the exit event is charged to the page being left, not to the
            // new one.
            String previousCode = resourceCode;
            resourceName = intent.getStringExtra("resourceName");
            resourceCode = intent.getStringExtra("resourceCode");
            mColumnId = intent.getStringExtra("columnId");
            httpUrl = intent.getStringExtra("httpUrl");
            String iepgUrl = SKSharePerfance.getInstance().getString(ServiceType.EPG_URL.getValue(), "");
            if (!SKTextUtil.isNull(iepgUrl) && !SKTextUtil.isNull(httpUrl) && !SKTextUtil.isNull(mColumnId)) {
                // Example: httpUrl A, EPG address B and column 7 give A?iepgURL=B&catalogId=7. If
                // any part is empty the fields are still overwritten, but nothing reloads and
                // nothing is reported.
                urlStr = httpUrl + "?iepgURL=" + iepgUrl + "&catalogId=" + mColumnId;
                mWebView.loadUrl(urlStr);
                if (pageStartTime != 0) {
                    // Milliseconds are divided by 1000 and truncated, so 95400 ms reports 95
                    // seconds.
                    long duration = (ApplicationUtil.getCurrentTimeMills() - pageStartTime) / 1000;
                    DataReportManager.getmInstance().exitImageTextEvent(this, previousCode, duration);
                }
                pageStartTime = ApplicationUtil.getCurrentTimeMills();
                DataReportManager.getmInstance().startImageTextEvent(this, resourceCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baotuan_vod_html);
        httpUrl = getIntent().getStringExtra("httpUrl");
        resourceName = getIntent().getStringExtra("resourceName");
        resourceCode = getIntent().getStringExtra("resourceCode");
        mColumnId = getIntent().getStringExtra("columnId");
        super.onCreate(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.vod_web_view);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String iepgUrl = SKSharePerfance.getInstance().getString(ServiceType.EPG_URL.getValue(), "");
        if (!SKTextUtil.isNull(iepgUrl) && !SKTextUtil.isNull(httpUrl) && !SKTextUtil.isNull(mColumnId)) {
            urlStr = httpUrl + "?iepgURL=" + iepgUrl + "&catalogId=" + mColumnId;
            mWebView.loadUrl(urlStr);
            // The script bridge and the chrome client are attached only when a page is loaded
            // here; onNewIntent reuses them without attaching them again.
            mWebView.addJavascriptInterface(new InteFaceJS(), "shareAsset");
            mWebView.setWebChromeClient(new WebChromeClient());
            pageStartTime = ApplicationUtil.getCurrentTimeMills();
            DataReportManager.getmInstance().startImageTextEvent(this, resourceCode);
        }
    }

    @Override
    protected void initView() throws Exception {
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setShareVisible(View.VISIBLE);
        // A null name shows as empty text.
        mTitleBar.setTvTitleText(SKTextUtil.isNull(resourceName) ? "" : resourceName);
        mTitleBar.mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
    }


    @Override
    protected void setListener() throws Exception {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // An exit event is sent only if a page view start was recorded, either at load time or by
        // the handler.
        if (pageStartTime != 0) {
            //计算时间（秒）
            long duration = (ApplicationUtil.getCurrentTimeMills()-pageStartTime)/1000;
            DataReportManager.getmInstance().exitImageTextEvent(this, resourceCode, duration);
        }
    }

    public void share() {
        String des = getString(R.string.third_share_des_small);
        // The share title puts resourceName into the format string, and the shared link is the
        // page address held in urlStr.
        String tit = String.format(getString(R.string.third_share_vod_des), resourceName);
        String imgUrl = SKSharePerfance.getInstance().getString(ServiceType.weixin_share_icon.getValue(), "");
        new ShareBoardUtil().showShareBoard(this, des, tit, urlStr, imgUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the share SDK, whose share board this activity opens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Page script calls these methods on the WebView's bridge thread, not on the main thread.
     */
    private class InteFaceJS {
        /**
         * 调起详情页接口
         *
         * @param assetId   contentId
         * @param assetName 节目资产名称
         */
        @JavascriptInterface
        public void jump(String assetId, String assetName, int customerType) {
            // Opens the detail screen for assetId; the detail event is reported with the current
            // page's code, not with assetId.
            Intent intent = new Intent(VodHtmlActivity.this, VodDetailActivity.class);
            intent.putExtra("resourceCode", assetId);
            intent.putExtra("resourceName", assetName);
            startActivity(intent);
            DataReportManager.getmInstance().detailImageTextEvent(VodHtmlActivity.this, resourceCode);
        }

        /**
         * 在当前页面调起新的图文模块
         */
        @JavascriptInterface
        public void jump2other(String id, String title, String url) {
            // Only fields are set here. The reload and the title change are posted to the handler
            // because views must be touched on the main thread.
            titleStr = title;
            urlStr = url;
            resourceCode = id;
            handler.sendEmptyMessage(REFRESH_WEBVIEW);
        }

        /**
         * 调起节目列表模块
         */
        @JavascriptInterface
        public void jump2list() {
            Intent intent = new Intent(VodHtmlActivity.this, BRecommendListActivity.class);
            // The list screen receives the column under the key "mColumnId".
            intent.putExtra("mColumnId", mColumnId);
            startActivity(intent);
        }
    }

    /**
     * 修改标题，刷新WebView
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler built without a looper binds to the creating thread, and this field is set
            // when the activity is constructed on the main thread, so these messages run there.
            switch (msg.what) {
                case REFRESH_WEBVIEW:
                    mWebView.loadUrl(urlStr);
                    mTitleBar.setTvTitleText(titleStr);
                    //计算时间（秒）
                    long duration = (ApplicationUtil.getCurrentTimeMills()-pageStartTime)/1000;
                    // The exit event closes the previous view span, and pageStartTime is then
                    // reset so the new page's time counts from zero.
                    DataReportManager.getmInstance().exitImageTextEvent(VodHtmlActivity.this, resourceCode, duration);
                    //重置启动时间
                    pageStartTime = ApplicationUtil.getCurrentTimeMills();
                    DataReportManager.getmInstance().startImageTextEvent(VodHtmlActivity.this, resourceCode);
                    break;
            }
        }
    };
}

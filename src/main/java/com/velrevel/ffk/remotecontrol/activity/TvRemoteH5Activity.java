/*
 * Shows a web page in a WebView and lets that page call back into the app through three JavaScript
 * bridges: one reports the page's share title, one forwards remote-control key values to the
 * set-top box manager, and one exposes a fixed name. The page address comes from the launching
 * intent's "url" extra, or else from a URL stored in shared preferences. When the page asks for a
 * file, the activity keeps the pending callback and asks the user to choose gallery or camera. It
 * answers that callback in onActivityResult or on cancel. The title captured from the page is
 * later used by the share button in the title bar.
 */
package com.velrevel.ffk.remotecontrol.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.umeng.socialize.UMShareAPI;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.util.ImageUtil;
import com.velrevel.ffk.discover.util.ReWebChomeClient;
import com.velrevel.ffk.discover.util.ReWebViewClient;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.ShareBoardUtil;

import java.io.File;

@Route(path = "/remotecontrol/TvRemoteH5Activity")
public class TvRemoteH5Activity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack ,ReWebChomeClient.ReceiveTitle {

    private static final String TAG = "BrowserActivity";
    private WebView mWebView;
    /**
     * Pending file-chooser callback from the page. It is held from openFileChooserCallBack until a
     * result or cancel, and is set back to null after each null answer so that answer is not sent
     * twice.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Intent used to start the gallery or camera, kept because ImageUtil.retrievePath needs it
     * together with the result data to locate the chosen image.
     */
    private Intent mSourceIntent;
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * title holds the value read from the page's shareTitle element and feeds share(); url holds
     * the stored fallback address used when no extra is given.
     */
    private String title, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // this content view in place.
        setContentView(R.layout.activity_browser);
        super.onCreate(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.webView);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// sdk<19
            ToastUtils.showShortToast(R.string.vod_network_video_system_version_low);
        }
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setInitialScale(5);
        SKManager.getInstance().initWebView(this, webSettings);
        webSettings.setSupportZoom(true);
        // Each object becomes a window property of the given name in the page's JavaScript, for
        // example window.keyEventAction.call(...).
        mWebView.addJavascriptInterface(new ReadTitle(), "readTitle");
        mWebView.addJavascriptInterface(new JsObject(), "setImagePreview");
        mWebView.addJavascriptInterface(new KeyEventAction(), "keyEventAction");

        ReWebChomeClient webChomeClient = new ReWebChomeClient(this);
        mWebView.setWebChromeClient(webChomeClient);

        mWebView.setWebViewClient(new ReWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                SYSDiaLogUtils.dismissProgress();
                // After each page load, the value of the element with id shareTitle is sent back
                // through window.readTitle.read and stored in title. On a page without that
                // element the script throws, and title keeps its previous value.
                view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);");
            }
        });
        // Makes sure the image folder exists before the user can pick or capture a picture.
        fixDirPath();
        // An intent without extras, or with an empty "url" extra, falls through to the stored URL
        // instead.
        if (!SKTextUtil.isNull(getIntent().getExtras()) && !SKTextUtil.isNull(getIntent().getExtras().getString("url"))) {
            loadUrl(getIntent().getExtras().getString("url"));
            if (SKTextUtil.isNull(getIntent().getExtras().getString("urlTitle"))) {
                mTitleBar.setTvTitleText(getString(R.string.rc_name));
            } else {
                mTitleBar.setTvTitleText(getIntent().getExtras().getString("urlTitle"));
            }
        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// sdk<19
                ToastUtils.showShortToast(R.string.vod_network_video_system_version_low);
            }

            // With no stored value the default is null, and that null is passed straight to
            // loadUrl.
            url = SKSharePerfance.getInstance().getString(ServiceType.BROWER_URL.getValue(), null);
            loadUrl(url);
        }

    }

    private void loadUrl(String url) {
        // Starts loading, shows a modal progress dialog that onPageFinished dismisses, and then
        // reloads the current page.
        mWebView.loadUrl(url);
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "加載中...", false, null);
        mWebView.reload();
    }

    /**
     * 从相册或相机返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result answers the pending callback with null, which closes the
        // page's file request. It then returns before the share SDK sees the result.
        if (Activity.RESULT_OK != resultCode) {
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            return;
        }
        // Both request codes share one path; retrievePath receives both the launching intent and
        // the result data.
        switch (requestCode) {
            // 从相册返回
            case REQUEST_CODE_PICK_IMAGE:
                // 从相机返回
            case REQUEST_CODE_IMAGE_CAPTURE:
                try {
                    if (null == mUploadMsg) return;
                    // 获取选中图片的路径
                    String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                    if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                        Uri uri = Uri.fromFile(new File(sourcePath));
                        mUploadMsg.onReceiveValue(uri);
                    } else {
                        Log.w(TAG, "sourcePath empty or not exists.");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Every successful result is also passed on to the Umeng share API.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }

    /**
     * 弹出选择拍照 or 相册
     */
    public void showOptions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Dismissing the dialog without choosing answers the callback with null through
        // ReOnCancelListener.
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle(R.string.option);
        alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 of R.array.options opens the gallery picker; any other item opens the
                // camera.
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * 确保图片保存目录存在
     */
    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        SKLog.d("BrowserActivity", "页面title:" + title);
    }

    class JsObject {
        @Override
        @JavascriptInterface
        public String toString() {
            return "setImagePreview";
        }

    }

    /**
     * The page script from onPageFinished calls read. WebView invokes bridge methods on a
     * background thread, so title is written off the main thread.
     */
    class ReadTitle {

        @JavascriptInterface
        public void read(String data) {
            TvRemoteH5Activity.this.title = data;
        }

    }

    @Override
    protected void initView() throws Exception {

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);

        mTitleBar.setShareVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.rc_name));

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
        // The WebView is destroyed before the base class teardown, and the share API is released
        // last.
        mWebView.destroy();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    public void share() {
        String des = getString(R.string.third_share_des_small);
        // A null or empty page title becomes "" in the formatted share title. The link and icon
        // come from shared preferences, with "" as their default.
        String tit = String.format(getString(R.string.third_share_hudong), SKTextUtil.isNull(title) ? "" : title);
        String url = SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
        String imgUrl = SKSharePerfance.getInstance().getString(ServiceType.weixin_share_icon.getValue(), "");
        new ShareBoardUtil().showShareBoard(this, des, tit, url, imgUrl, null);
    }
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialogInterface) {

            // Sends the same null answer as a failed activity result, so both ways out of the
            // chooser close the page's request.
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }

    }

    private class KeyEventAction {

        @JavascriptInterface
        public void call(int keyValue) {
            STBManager.getInstance().doControl(keyValue);
            if(keyValue == 157){
                STBUtils.getInstance().setCurOpendOnTVObj(null);
                finish();
            }
        }

    }

}

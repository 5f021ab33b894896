/*
 * Hosts a web page in a progress-bar WebView and loads either the "url" extra from the launching
 * intent or a URL saved in shared preferences. Pages call back into the activity through three
 * JavaScript bridges: one stores the page's share title, one forwards remote-control key values to
 * STBManager, and one only answers toString. When the chrome client calls openFileChooserCallBack,
 * the upload callback is kept, a pick-or-capture dialog opens, and the callback is answered in
 * onActivityResult or on cancel. The title-bar share button builds share text from the stored
 * title.
 */
package com.velrevel.ffk.discover.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvatro.STBManager;
import com.umeng.socialize.UMShareAPI;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.util.ImageUtil;
import com.velrevel.ffk.discover.util.ReWebChomeClient;
import com.velrevel.ffk.discover.util.ReWebViewClient;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.view.ProgressBarWebView;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.ShareBoardUtil;

import java.io.File;

public class BrowserActivity extends BaseActivity
        implements ReWebChomeClient.OpenFileChooserCallBack,ReWebChomeClient.ReceiveTitle {

    private ProgressBarWebView mWebView;
    private String url;
    private String title;
    /**
     * Pending upload callback from the page. A cancelled dialog or a non-OK result answers it with
     * null and clears it. A successful result passes the file URI but leaves the field set.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * 拍摄照片的请求标识
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    /**
     * 选择本地图片的请求标识
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * Intent last sent to the gallery or camera. ImageUtil.retrievePath reads it together with the
     * result intent to find the file, so showOptions sets it before startActivityForResult.
     */
    private Intent mSourceIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browser);
        super.onCreate(savedInstanceState);
        mWebView = (ProgressBarWebView) findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        // The argument is a percentage, so pages start at a 5% scale.
        mWebView.setInitialScale(5);
        SKManager.getInstance().initWebView(this,webSettings);
        // The second argument becomes the JavaScript global name (window.readTitle and so on). The
        // script in onPageFinished depends on the name "readTitle".
        mWebView.addJavascriptInterface(new ReadTitle(), "readTitle");
        mWebView.addJavascriptInterface(new JsObject(),"setImagePreview");
        mWebView.addJavascriptInterface(new KeyEventAction(),"keyEventAction");
        ReWebChomeClient chromeClient = new ReWebChomeClient(this);
        chromeClient.setReceiveTitle(this);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new ReWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String Url) {
                // After every page load, sends the value of the element with id shareTitle to
                // ReadTitle.read, which stores it in title for share(). If the page has no such
                // element, the script fails and title keeps its previous value.
                view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);");

            }
        });

        // Creates ImageUtil's image directory, together with any missing parents, before a capture
        // can write into it.
        fixDirPath();

        // With no extras or no "url" extra, the URL saved under ServiceType.BROWER_URL is used,
        // with null as the default. Only the intent branch overrides the title with the browser
        // string.
        if(SKTextUtil.isNull(getIntent().getExtras()) || SKTextUtil.isNull(getIntent().getExtras().getString("url"))){
            url = SKSharePerfance.getInstance().getString(ServiceType.BROWER_URL.getValue(),null);
            loadUrl(url);
        }else{
            loadUrl(getIntent().getExtras().getString("url"));
            mTitleBar.setTvTitleText(getString(R.string.discov_brower));
        }
    }


    /**
     * Hands url to the WebView unchanged, including a null from the preference fallback, and then
     * calls reload.
     */
    private void loadUrl(String url){
        mWebView.loadUrl(url);
        mWebView.reload();
    }

    /**
     * For an OK result with either request code, finds the chosen or captured file and gives its
     * file URI to the page. A path that is empty or does not exist is only logged, and the
     * callback stays unanswered. Every OK result, whatever its code, is also passed to UMShareAPI.
     * A non-OK result answers any pending callback with null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                case REQUEST_CODE_IMAGE_CAPTURE:
                    try {
                        // Returning here also skips the UMShareAPI forwarding below.
                        if (mUploadMsg == null) {
                            return;
                        }
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, intent);
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            Uri uri = Uri.fromFile(new File(sourcePath));
                            mUploadMsg.onReceiveValue(uri);
                        } else {
                            Log.w(TAG, "sourcePath empty or not exists.");
                        }
                    } catch (Exception e) {
                        // A failure while resolving the path is only printed, and the callback is
                        // not answered.
                        e.printStackTrace();
                    }

                    break;
            }
            UMShareAPI.get(this).onActivityResult(requestCode,resultCode,intent);
        } else if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
    }


    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // acceptType is ignored, so the dialog always offers both sources.
        mUploadMsg = uploadMsg;
        showOptions();
    }

    public void showOptions() {

        // Item 0 of R.array.options picks an existing image. Any other index starts a camera
        // capture.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Cancelling the dialog answers the pending callback with null, so the page's file request
        // does not stay open.
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle(R.string.option);
        alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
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
     * 确保图片目录存在
     */
    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Exposed as window.keyEventAction. Each call shows the key value in a toast and sends it to
     * STBManager.doControl. Bridge methods are invoked on the WebView's JavaScript thread, not the
     * UI thread.
     */
    private class KeyEventAction{
        @JavascriptInterface
        public void call(String keyValue){
            ToastUtils.showShortToast("遥控器键值:"+keyValue);
            STBManager.getInstance().doControl(keyValue);
        }
    }

    /**
     * Receives the shareTitle value from onPageFinished. The field is written on the bridge thread
     * and read by share().
     */
    class ReadTitle{
        @JavascriptInterface
        public void read(String data){
            title = data;
        }
    }




    /**
     * Only toString is exposed, returning the bridge's own name, so the page can call nothing else
     * on it.
     */
    class JsObject{
        @JavascriptInterface
        @Override
        public String toString() {
            return "setImagePreview";
        }
    }

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        public void onCancel(DialogInterface dialogInterface) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }

    }

    @Override
    protected void initView() throws Exception {

    }

    @Override
    protected void initTitleBar() throws Exception {
        // The share icon in the title bar calls share().
        mTitleBar.setTvTitleText(getString(R.string.discov_main_interaction_text));
        mTitleBar.mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        // Besides the title-bar type, this makes the share icon visible.
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setShareVisible(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and UMShareAPI resources are released
        // last.
        mWebView.destroy();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Formats third_share_hudong with the page's shareTitle, or with "" when none was read. The
     * link and icon URLs come from preferences with "" as the default, and the description is
     * fixed.
     */
    public void share() {
        String des = getString(R.string.third_share_des_small);
        String tit = String.format(getString(R.string.third_share_hudong),SKTextUtil.isNull(title)?"":title);
        String url = SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(),"");
        String imgUrl = SKSharePerfance.getInstance().getString(ServiceType.weixin_share_icon.getValue(),"");
        new ShareBoardUtil().showShareBoard(this,des,tit,url,imgUrl,null);

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Only logs. The title used by share() comes from the shareTitle element, not from this
        // callback.
        SKLog.d(TAG,"页面title:"+title);
    }
}

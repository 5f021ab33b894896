/*
 * Shows a web page in a WebView with a loading dialog, lets the page upload an image from the
 * gallery or the camera, and shares the page under a title read back from it. onCreate sets up the
 * WebView and registers two JavaScript bridges. It also adds a page-finished hook that asks the
 * page for its shareTitle field; ReadTitle stores the answer in title for share(). A file chooser
 * request from the page arrives through openFileChooserCallBack, which keeps the callback in
 * mUploadMsg and shows a source dialog. onActivityResult or the cancel listener later answers that
 * callback. The URL comes from the Intent's "url" extra, or else from a stored preference.
 */
package com.belnelia.ffk.discover.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.util.ImageUtil;
import com.belnelia.ffk.discover.util.ReWebChomeClient;
import com.belnelia.ffk.discover.util.ReWebViewClient;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.view.ShareListPopUpWindow;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * Lint suppression for JavaScript being enabled on the WebView settings, which the bridges
 * registered in onCreate rely on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack, View.OnClickListener {

	 private static final String TAG = "BrowserActivity";
	
	
    private WebView mWebView;

    /**
     * Pending upload callback from the page's file chooser; it is set back to null after a cancel
     * or a non-OK result, so it is not answered twice on those paths.
     */
    private ValueCallback<Uri> mUploadMsg;

    /**
     * The Intent that started the picker or camera, kept so that onActivityResult can pass it to
     * ImageUtil.retrievePath together with the returned data.
     */
    private Intent mSourceIntent;

    /**
     * The two request codes tell the sources apart, but onActivityResult handles both the same
     * way.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;

    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    /**
     * Written by ReadTitle.read from the page's JavaScript; it stays null until a loaded page has
     * answered.
     */
    private String title;

    private String url;
    
    private Dialog mDialog = null;
    
    private FrameLayout mHeadContainer;

	private ShareListPopUpWindow mShareListPopUpWindow;

    /**
     * Builds the loading dialog once; it must exist before loadUrl shows it and before
     * onPageFinished dismisses it.
     */
    private void createDialog(Activity context) {
		mDialog = new Dialog(context, R.style.Loading_Dialog);
		mDialog.setContentView(R.layout.view_progress);
	}

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browser);
        super.onCreate(savedInstanceState);
        createDialog(this);
        mWebView = (WebView) findViewById(R.id.webView);
        //设置WebView属性
        WebSettings webSettings = mWebView.getSettings();
        // 初始缩放比例为5%
        mWebView.setInitialScale(5);
        SKManager.initWebView(this, webSettings);
        //加上js接口，实现h5和android之间的通信
        mWebView.addJavascriptInterface(new ReadTitle(), "readTitle");
        // This second bridge exposes only toString to scripts, under the name setImagePreview.
        mWebView.addJavascriptInterface(new JsObject(), "setImagePreview");
        // 设置 ReWebChomeClient
        mWebView.setWebChromeClient(new ReWebChomeClient(this));
        mWebView.setWebViewClient(new ReWebViewClient(){
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		// Dismisses the dialog that loadUrl showed, then runs a script that passes the
        		// value of the element with id shareTitle to ReadTitle.read, which fills title for
        		// share().
        		mDialog.dismiss();
        		// 读取页面中的分享标题
        		view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);");
        		
        	}
        	
        	
        });
        // 创建图片存储路径
        fixDirPath();
        // Uses the url extra when both the extras and that string pass the SKTextUtil.isNull
        // check; otherwise it loads the browser URL stored in preferences, whose default is null.
        if (!SKTextUtil.isNull(getIntent().getExtras()) && !SKTextUtil.isNull(getIntent().getExtras().getString("url"))) {
        	loadUrl(getIntent().getExtras().getString("url"));
        	mTvTitle.setText(getString(R.string.discov_brower));
		} else {
			url = SKSharePerfance.getInstance().getString(ServiceType.BROWER_URL.getValue(), null);
			loadUrl(url);
		}
    }

    /**
     * Starts the load, shows the loading dialog until onPageFinished dismisses it, and then asks
     * the WebView to reload.
     */
    private void loadUrl(String url) {
    	//加载URL
        mWebView.loadUrl(url);
        mDialog.show();
        mWebView.reload();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result can deliver a file; any other result answers a pending callback with
        // null and clears it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // Gallery and camera results share one path: ImageUtil.retrievePath works out the file
            // from the saved source Intent and the returned data.
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                try {
                    if (mUploadMsg != null) {
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        // The Uri is sent only for a non-empty path to an existing file; otherwise
                        // only a warning is logged.
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            Uri uri = Uri.fromFile(new File(sourcePath));
                            mUploadMsg.onReceiveValue(uri);
                        } else {
                            Log.w("BrowserActivity", "sourcePath empty or not exists.");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        } else if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stores the page's callback before showing the options, because the answer comes later
        // from onActivityResult or the cancel listener.
        mUploadMsg = uploadMsg;
        showOptions();
    }

    public void showOptions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Cancelling the dialog must still answer the callback, or the pending request would never
        // get a reply.
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle(R.string.option);
        alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 of R.array.options opens the gallery; any other item opens the camera.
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
     * Makes sure the directory from ImageUtil.getDirPath exists, creating any missing parents;
     * nothing happens if it already exists.
     */
    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 取消按钮的点击事件
     *
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Answers with null and clears the field, so a later chooser request starts fresh.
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
		// Places the base class's shared title bar into this layout's container, turns the right
		// button into a share button, and routes clicks on both buttons to onClick.
		mHeadContainer = (FrameLayout)findViewById(R.id.title_bar_container);
		mHeadContainer.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.discov_main_interaction_text));
		mFlRight.setImageResource(R.mipmap.program_share);
		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.VISIBLE);
		mFlBack.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
		
	}

	@Override
	protected void initData() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		
	}


    @Override
    protected void onDestroy() {
    	// Destroys the WebView before the base teardown so its resources are released.
    	mWebView.destroy();
        super.onDestroy();
    }

    class ReadTitle {

        /**
         * Called from page JavaScript, which runs off the UI thread; the method only stores the
         * string and does not touch any view.
         */
        @JavascriptInterface
        public void read(String data) {
            title = data;
        }
    }

    class JsObject {

        @Override
        @JavascriptInterface
        public String toString() {
            return "setImagePreview";
        }

    }

	/**
	 * Creates the share popup on first use, anchored to the content layout, and reuses it after
	 * that.
	 */
	public void share() {
		if(mShareListPopUpWindow == null){
			RelativeLayout view = (RelativeLayout) findViewById(R.id.content);
			mShareListPopUpWindow = new ShareListPopUpWindow(this, view);
		}
		ShareContent shareContent = new ShareContent();
		shareContent.mText = getString(R.string.third_share_des_small);
		// If no title has been read, an empty string goes into the formatted share title instead.
		shareContent.mTitle = String.format(getString(R.string.third_share_hudong), 
				SKTextUtil.isNull(title) ? "" : title );
		// The target URL comes from preferences, with an empty default; the image URL is the
		// trimmed target URL followed by the trimmed share-image path from resources.
		shareContent.mTargetUrl = SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue() , "");
		String imgUrl = shareContent.mTargetUrl.trim() + getResources().getString(R.string.share_umimage_url).trim();
		SKLog.i(TAG, imgUrl);
		shareContent.mMedia = new UMImage(this, imgUrl);
		mShareListPopUpWindow.show(shareContent);
	}

	@Override
	public void onClick(View v) {
		// The back button finishes the activity, and the holder_com_iv_edit id calls share().
		switch(v.getId()){
		case R.id.holder_com_fl_back:
			finish();
			break;
		case R.id.holder_com_iv_edit:
			share();
			break;
		}
	}
}

/*
 * Full-screen WebView host for an HTML remote-control page, with MSCInterface exposed to the
 * page's JavaScript under the name MSC. If the intent carries a non-empty url extra, that address
 * is loaded. Otherwise it loads a local index.html under a base path derived from gamePackageName
 * and fades the view in. Each load shows a progress dialog that onPageFinished dismisses before
 * passing the page's shareTitle value to window.readTitle.read. onDestroy has msc close its sensor
 * and then destroys the WebView.
 */
package com.velrevel.ffk.remotecontrol.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.util.ReWebChomeClient;
import com.velrevel.ffk.discover.util.ReWebViewClient;
import com.velrevel.ffk.discover.util.RemoteControlUtil;
import com.velrevel.ffk.remotecontrol.util.MSCInterface;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.io.File;

/**
 * 游戏webview
 * 
 */
@Route(path = "/remotecontrol/TvRemoteBrowserActivity")
public class TvRemoteBrowserActivity extends BaseActivity implements ReWebChomeClient.ReceiveTitle {

	private static final String TAG = "BrowserActivity";
	private WebView mWebView;
	private String gamePackageName = "";
	private MSCInterface msc;
	private String url;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags must be set before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_browser_game);
		super.onCreate(savedInstanceState);

		mWebView = (WebView) findViewById(R.id.webView);
		// Below KITKAT the user only sees a warning toast, and loading still goes ahead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			ToastUtils.showShortToast(R.string.vod_network_video_system_version_low);
		}

		WebSettings webSettings = mWebView.getSettings();
		// Starts at 5 percent scale.
		mWebView.setInitialScale(5);
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		SKManager.getInstance().initWebView(this, webSettings);
		webSettings.setSupportZoom(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		// Uses whatever value gamePackageName holds at this point.
		msc = new MSCInterface(mActivity, gamePackageName);
		mWebView.addJavascriptInterface(msc, "MSC");
		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.setWebViewClient(new ReWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				SYSDiaLogUtils.dismissProgress();
				// Runs after every finished page. It reads the value of the element with id
				// shareTitle and passes it to window.readTitle.read.
				view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);");
			}
		});

		// Falls back to the local page when there are no extras or the url extra is empty.
		if (SKTextUtil.isNull(getIntent().getExtras()) || SKTextUtil.isNull(getIntent().getExtras().getString("url"))) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				ToastUtils.showShortToast(R.string.vod_network_video_system_version_low);
			}

			url = "file:///" + RemoteControlUtil.getSrcBasePath(gamePackageName) + File.separator + "index.html";
			SKLog.d(TAG, "get url:" + url);
			loadUrl(url);

			AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
			anim.setDuration(1000);
			mWebView.startAnimation(anim);
		} else {
			loadUrl(getIntent().getExtras().getString("url"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Shows the progress dialog after starting the load; onPageFinished dismisses it.
	 */
	private void loadUrl(String url) {
		mWebView.loadUrl(url);
		SYSDiaLogUtils.showProgressDialog(TvRemoteBrowserActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "加載中...", false, null);
		mWebView.reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		SKLog.d(TAG, "页面title:" + title);

	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void initTitleBar() throws Exception {

	}

	@Override
	protected void initData() throws Exception {
		// With no package name the activity toasts and finishes. finish only schedules the close
		// and does not stop the code that follows.
		gamePackageName = getIntent().getStringExtra("gamePackageName");
		if (SKTextUtil.isNull(gamePackageName)) {
			ToastUtils.showShortToast("未获取到应用相关信息");
			finish();
		}
	}

	@Override
	protected void setListener() throws Exception {

	}

	@Override
	protected void onDestroy() {
		// The sensor is closed through msc before the WebView is destroyed.
		msc.closeSensor();

		mWebView.destroy();
		super.onDestroy();
	}
}

package com.velrevel.ffk.vod.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.util.ReWebViewClient;
import com.velrevel.ffk.service.AIDLService;
import com.velrevel.ffk.utils.HTML5VideoListener;
import com.velrevel.ffk.vod.db.dto.NetworkVideoBookMark;
import com.velrevel.ffk.vod.panel.WebManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.ExecuteServiceAIDL;
import com.velrevel.wk.ICallBack;

/**
 * 全网视频网页：在 WebView 中打开视频网站，识别页面中的视频地址，可投到电视、加书签。
 * 运行在 :webview 进程，投屏、连接设备和观看记录通过 AIDLService（ExecuteServiceAIDL）交给主进程。
 * <p>
 * Intent 参数：NetworkVideoUrl 页面地址，NetworkVideoTitle 标题，NetworkVideoSourceName 网站名称，
 * NetworkVideoIconUrl 网站图标，ciliUrl 磁力链接（打开网盘页时复制到剪贴板）。
 */
public class NetworkVideoActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_URL = "NetworkVideoUrl";
    public static final String EXTRA_TITLE = "NetworkVideoTitle";
    public static final String EXTRA_SOURCE_NAME = "NetworkVideoSourceName";
    public static final String EXTRA_ICON_URL = "NetworkVideoIconUrl";
    public static final String EXTRA_CILI_URL = "ciliUrl";

    private WebView mWebView;
    private TextView mSendTv;
    private TextView mAddBookmark;

    private String mUrl;
    private String mTitle;
    private String mSourceName;
    private String mIconUrl;
    /** 当前页面里识别到的视频地址 */
    private String mPlayUrl;

    private ExecuteServiceAIDL mExecuteService;
    private boolean mBound = false;

    private final ICallBack.Stub mCallBack = new ICallBack.Stub() {
        @Override
        public void dlnaPushToTVStatus(final String status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPushStatus(status);
                }
            });
        }

        @Override
        public void vipUrlSuccess(String players) {
            SKLog.d("vipUrlSuccess " + players);
        }

        @Override
        public void showCodeDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SKDialogUtil.getInstance().aidlShowCodeDialog(NetworkVideoActivity.this, mExecuteService);
                }
            });
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mExecuteService = ExecuteServiceAIDL.Stub.asInterface(service);
            if (mExecuteService == null) {
                return;
            }
            try {
                mExecuteService.registerCallback(mCallBack);
            } catch (RemoteException e) {
                SKLog.e(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mExecuteService = null;
        }
    };

    private final HTML5VideoListener mVideoListener = new HTML5VideoListener() {
        @Override
        public void onResponse(final String src, int code, int playerState) {
            if (SKTextUtil.isNull(src)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onVideoFound(src);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mWebView = (WebView) findViewById(R.id.network_video_webview);
        mSendTv = (TextView) findViewById(R.id.network_video_send_tv);
        mAddBookmark = (TextView) findViewById(R.id.network_video_add_bookmark);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (SKTextUtil.isNull(title)) {
            title = intent.getStringExtra(EXTRA_SOURCE_NAME);
        }
        if (SKTextUtil.isNull(title)) {
            title = getString(R.string.discov_main_network_video);
        }
        mTitleBar.setTvTitleText(title);
    }

    @Override
    protected void initData() throws Exception {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EXTRA_URL);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mSourceName = intent.getStringExtra(EXTRA_SOURCE_NAME);
        mIconUrl = intent.getStringExtra(EXTRA_ICON_URL);

        String cili = intent.getStringExtra(EXTRA_CILI_URL);
        if (!SKTextUtil.isNull(cili)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("ciliUrl", cili));
            }
            ToastUtils.showShortToast(getString(R.string.network_video_cili_copied));
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebManager.registerHTML5Listener(mWebView, mVideoListener);
        mWebView.setWebViewClient(new ReWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mUrl = url;
                if (!SKTextUtil.isNull(view.getTitle())) {
                    mTitle = view.getTitle();
                }
                WebManager.getVideo(view, url);
            }
        });

        bindService(new Intent(this, AIDLService.class), mConnection, Context.BIND_AUTO_CREATE);
        mBound = true;

        if (!SKTextUtil.isNull(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void setListener() throws Exception {
        mSendTv.setOnClickListener(this);
        mAddBookmark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_video_send_tv) {
            sendToTV();
        } else if (id == R.id.network_video_add_bookmark) {
            addBookMark();
        }
    }

    /**
     * 页面脚本报告了视频地址：记下地址，并写入观看记录
     */
    void onVideoFound(String src) {
        mPlayUrl = src;
        if (mExecuteService != null) {
            try {
                mExecuteService.addBookmark(mTitle, mPlayUrl, 0, mSourceName, mUrl, mIconUrl);
            } catch (RemoteException e) {
                SKLog.e(e);
            }
        }
    }

    private void sendToTV() {
        if (SKTextUtil.isNull(mPlayUrl)) {
            ToastUtils.showShortToast(getString(R.string.network_video_no_url));
            return;
        }
        if (mExecuteService == null) {
            return;
        }
        try {
            if (SKTextUtil.isNull(mExecuteService.getCurrentDeviceIp())) {
                // 没有可用的设备：打开连接设备页
                mExecuteService.connectDevice("", false);
                return;
            }
            mExecuteService.sendToTV(mTitle, mPlayUrl, 0, mSourceName, mUrl, mIconUrl);
        } catch (RemoteException e) {
            SKLog.e(e);
        }
    }

    private void onPushStatus(String status) {
        if ("SHOW_INSTALL".equals(status)) {
            SKDialogUtil.getInstance().showTvremoteInstallDialog(this, mTitle, mExecuteService);
        } else if ("DLNA_STATUS_START_SUCCESS".equals(status)) {
            ToastUtils.showShortToast(getString(R.string.network_video_send_success));
        } else if ("DLNA_STATUS_START_FAILURE".equals(status)) {
            ToastUtils.showShortToast(getString(R.string.network_video_send_failure));
        }
    }

    private void addBookMark() {
        String url = mUrl;
        String title = SKTextUtil.isNull(mTitle) ? url : mTitle;
        NetworkVideoBookMark bookMark = new NetworkVideoBookMark(title, url, "");
        bookMark.setTime(System.currentTimeMillis());
        bookMark.setSourceName(mSourceName);
        bookMark.setSourceIconUrl(mIconUrl);
        if (BaseApplication.networkVideoBookMarkDBHelper != null
                && BaseApplication.networkVideoBookMarkDBHelper.saveOrUpdateNetworkVideoBookMark(bookMark)) {
            ToastUtils.showShortToast(getString(R.string.network_video_bookmark_added));
        } else {
            ToastUtils.showShortToast(getString(R.string.network_video_bookmark_failed));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mExecuteService != null) {
            try {
                mExecuteService.unRegisterCallback();
            } catch (RemoteException e) {
                SKLog.e(e);
            }
        }
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

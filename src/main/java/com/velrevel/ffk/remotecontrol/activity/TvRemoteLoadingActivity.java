/*
 * Gets a game's resources onto the device before opening TvRemoteBrowserActivity. It reads the
 * package name, app id, file URL and version code from the intent, and on each resume checks
 * whether the files are already present. If they are, it forwards the four values and finishes;
 * otherwise it asks for storage permission. Once permission is granted, a background thread
 * downloads a zip, unpacks it into the package's folder and posts to the main-thread handler,
 * which performs the same forward.
 */
package com.velrevel.ffk.remotecontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.util.OkHttpClientManager;
import com.velrevel.ffk.discover.util.RemoteControlUtil;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKDirUtil;
import com.velrevel.util.permission.PermissionUtil;
import com.velrevel.util.permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

@Route(path = "/remotecontrol/TvRemoteLoadingActivity")
public class TvRemoteLoadingActivity extends Activity{

    /**
     * Message code that both the resume check and the download thread send to the handler to move
     * on.
     */
    private static final int GOTO_TVREMOTEBROWSER_ACTIVITY = 100;
    private Activity mActivity;
    private String gamePackageName = "";
    private String gameAppId = "";
    private String gameFileUrl = "";
    private String gameVersionCode = "";
    private String tempDownloadFilePath = "";
    /**
     * Guards against starting a second download. Nothing in this class clears it once set, so
     * later resumes return early.
     */
    private boolean isDownloading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tvremote_loading);

        gamePackageName = getIntent().getStringExtra("gamePackageName");
        gameAppId = getIntent().getStringExtra("gameAppId");
        gameFileUrl = getIntent().getStringExtra("gameFileUrl");
        gameVersionCode = getIntent().getStringExtra("gameVersionCode");

    }

    /**
     * Created as a field on the main thread, so handleMessage runs there even when the download
     * thread sends the message.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GOTO_TVREMOTEBROWSER_ACTIVITY:
                    Intent intent = new Intent(mActivity, TvRemoteBrowserActivity.class);
                    intent.putExtra("gamePackageName", gamePackageName);
                    intent.putExtra("gameAppId", gameAppId);
                    intent.putExtra("gameFileUrl", gameFileUrl);
                    intent.putExtra("gameVersionCode", gameVersionCode);
                    startActivity(intent);
                    // Finishing here removes the loading screen from the back stack.
                    finish();
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        if (isDownloading) {
            return;
        }
        String fileDir = RemoteControlUtil.getSrcBasePath(gamePackageName);
        // Asks FileUtils, given the folder, app id, version code and package name, whether the
        // download has already happened.
        boolean isDownloadFile = FileUtils.isDownloadFile(fileDir, gameAppId,gameVersionCode,gamePackageName);
        if(isDownloadFile) {
            handle.sendEmptyMessage(GOTO_TVREMOTEBROWSER_ACTIVITY);
        }else{
            requestPermission(Permission.Group.STORAGE);
        }
    }

    public void requestPermission(String... permissions) {

        // Denied permissions open a settings dialog, and no download starts in that case.
        AndPermission.with(mActivity).runtime().permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        startDownload();
                    }
                })
                .onDenied(new Action<List<String>>() {

                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        new PermissionUtil(mActivity).showSettingDialog(permissions,null);
                    }
                })
                .start();
    }

    private void unzip() {
        String fileDir = RemoteControlUtil.getSrcBasePath(gamePackageName);
        RemoteControlUtil.unzip(tempDownloadFilePath, fileDir);
    }

    private void startDownload() {
        // Both the package name and the file URL are required; if either is missing, a toast is
        // shown and the page closes.
        if (TextUtils.isEmpty(gamePackageName)) {
            Toast.makeText(mActivity, "游戏包名未获取", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (TextUtils.isEmpty(gameFileUrl)) {
            Toast.makeText(mActivity, "游戏路径错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final String tempdownLoadDir = RemoteControlUtil.getSrcBasePath(gamePackageName);
        // For example, package com.example.game with version 3 gives
        // <base>/com.example.game_3.zip. A missing version code becomes the text "null" in the
        // file name.
        tempDownloadFilePath = tempdownLoadDir + File.separator + gamePackageName + "_" + gameVersionCode + ".zip";
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        // Runs strictly in order: create the folder, download, unzip, then post the forward
        // message after unzip returns.
        new Thread() {
            public void run() {
                SKDirUtil.newDir(tempdownLoadDir);
                OkHttpClientManager.getInstance().downloadFile(gameFileUrl,
                        tempDownloadFilePath);
                unzip();
                handle.sendEmptyMessage(GOTO_TVREMOTEBROWSER_ACTIVITY);
            }
        }.start();
    }
}

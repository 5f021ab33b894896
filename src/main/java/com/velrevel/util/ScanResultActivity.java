package com.velrevel.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zxing.activity.CaptureActivity;

/**
 * 扫一扫的中转界面：打开扫码界面，拿到文字后交给 ScanResultUtil 处理，
 * 再把文字作为 "scanStringResult" 交回打开它的界面。
 * 扫码界面由它打开，所以打开它的界面(如启动页)先关闭也不影响处理。
 */
public class ScanResultActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String text = data == null ? null : data.getStringExtra(GoToActivityUtils.SCAN_RESULT);
        if (resultCode != RESULT_OK || TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean openOtherUrl = getIntent().getBooleanExtra(GoToActivityUtils.EXTRA_OPEN_URL, false);
        // Dialogs of the follow-up steps need a live screen; the main screen outlives this one.
        // In scan-TV mode no screen is left under this one, so it stays open as their host.
        Activity host = ApplicationUtil.mainActivity != null && !ApplicationUtil.mainActivity.isFinishing()
                ? ApplicationUtil.mainActivity : this;
        ScanResultUtil.deal(host, text, openOtherUrl);
        setResult(RESULT_OK, new Intent().putExtra(GoToActivityUtils.SCAN_RESULT, text));
        if (host != this || !ApplicationUtil.scanTV) {
            finish();
        }
    }
}

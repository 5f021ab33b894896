package com.velrevel.util;

import android.app.Activity;
import android.content.Intent;

import com.zxing.activity.CaptureActivity;

/**
 * 打开扫一扫。
 */
public class GoToActivityUtils {
    /** 扫码的请求码，结果放在 "scanStringResult" 里 */
    public static final int REQUEST_CODE_SCAN = 0x0301;
    /** 扫到的文字 */
    public static final String SCAN_RESULT = "scanStringResult";

    public static final String EXTRA_DEAL = "scan_deal";
    public static final String EXTRA_OPEN_URL = "scan_open_url";

    /**
     * @param returnText   只把扫到的文字交回调用界面(onActivityResult 的 "scanStringResult")，例如收款地址
     * @param dealText     由扫码结果处理：短链接换长链接、绑定盒子、电视扫码登录
     * @param openOtherUrl 不是上述二维码的网址时用浏览器打开；为 false 时只提示无法识别
     */
    public static void goToCaptureActivity(Activity activity, boolean returnText, boolean dealText, boolean openOtherUrl) {
        if (activity == null) {
            return;
        }
        if (returnText || !dealText) {
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE_SCAN);
            return;
        }
        Intent intent = new Intent(activity, ScanResultActivity.class);
        intent.putExtra(EXTRA_DEAL, true);
        intent.putExtra(EXTRA_OPEN_URL, openOtherUrl);
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }
}

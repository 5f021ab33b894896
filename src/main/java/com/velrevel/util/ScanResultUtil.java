package com.velrevel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.activity.BrowserActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.request.UserRemoteLoginParameters;
import com.velrevel.util.log.SKLog;

/**
 * 处理扫到的二维码文字：
 * <ul>
 * <li>带 verifyCode(或 code)参数的网址，或纯数字的设备码：绑定盒子；</li>
 * <li>带 boxMac 和 ticket 参数的网址：电视扫码登录(需已登录)；</li>
 * <li>其他网址先当短链接换成长链接再处理一次，仍不是上面两种时按 openOtherUrl 用浏览器打开或提示无法识别；</li>
 * <li>其他文字：显示出来。</li>
 * </ul>
 */
public class ScanResultUtil {
    private static final String TAG = "ScanResultUtil";

    public static void deal(Activity activity, String text, boolean openOtherUrl) {
        deal(activity, text, openOtherUrl, false);
    }

    private static void deal(final Activity activity, String text, final boolean openOtherUrl, boolean expanded) {
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        final String content = text.trim();
        SKLog.d(TAG, "scan result: " + content);
        if (content.matches("\\d{4,8}")) {
            bindBox(activity, content);
            return;
        }
        if (!content.startsWith("http://") && !content.startsWith("https://")) {
            SYSDiaLogUtils.showInfoDialog(activity, activity.getString(R.string.scan_result_title), content,
                    activity.getString(R.string.scan_result_ok), true);
            return;
        }
        Uri uri = Uri.parse(content);
        String code = query(uri, "verifyCode");
        if (TextUtils.isEmpty(code)) {
            code = query(uri, "code");
        }
        if (!TextUtils.isEmpty(code)) {
            bindBox(activity, code);
            return;
        }
        String boxMac = query(uri, "boxMac");
        String ticket = query(uri, "ticket");
        if (!TextUtils.isEmpty(boxMac) && !TextUtils.isEmpty(ticket)) {
            remoteLogin(boxMac, ticket);
            return;
        }
        if (!expanded) {
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == SKManager.GET_LONGURL_SUCCESS && msg.obj instanceof String) {
                        deal(activity, (String) msg.obj, openOtherUrl, true);
                    } else {
                        openOrTell(activity, content, openOtherUrl);
                    }
                }
            };
            SKManager.getInstance().getLongUrl(activity, handler, content);
            return;
        }
        openOrTell(activity, content, openOtherUrl);
    }

    private static String query(Uri uri, String key) {
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    private static void bindBox(Activity activity, String code) {
        SKManager.getInstance().bindingDevice(activity, code, activity.getString(R.string.xmpp_init_box));
    }

    private static void remoteLogin(String boxMac, String ticket) {
        if (!Session.getInstance().isLogined()) {
            ToastUtils.showLongToast(R.string.scan_need_login);
            return;
        }
        SKUserCenterAgent.getInstance().user_remoteLogin(new UserRemoteLoginParameters(boxMac, ticket),
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        if (BaseJsonBean.checkResult(jsonBean)) {
                            ToastUtils.showLongToast(R.string.scan_tv_login_success);
                        } else {
                            ToastUtils.showLongToast(R.string.scan_tv_login_failure);
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        ToastUtils.showLongToast(R.string.scan_tv_login_failure);
                    }
                });
    }

    private static void openOrTell(Activity activity, String url, boolean openOtherUrl) {
        if (openOtherUrl && !activity.isFinishing()) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
            ToastUtils.showShortToast(R.string.scan_unknown);
        }
    }
}

/*
 * Builds and shows the app's modal dialogs through one shared instance: text and edit prompts, web
 * ad pages for red packets, a captcha page, check-code entry and device binding, update prompts,
 * and wallet payment and withdraw confirmations. Most methods follow the same steps: inflate a
 * layout, fill it from the arguments, build a dialog that cannot be cancelled, wire buttons that
 * dismiss it and report to an OnDialogClickListener or OnRedDialogListener, then call show().
 * Several dialogs are kept in fields so that the next call dismisses the previous one first, and
 * static flags such as isTVShowDialog, isShowDialog and type, together with static STBUtils state,
 * carry over between calls. The payment and withdraw flows run the wallet transfer on a new
 * thread. The web ad dialogs load a URL with device, user and region values appended, and expose a
 * JavaScriptinterface named "dialog" through which the page can open links, close the dialog or
 * claim the reward.
 */
package com.velrevel.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.elvatro.stbadapte.sk.tvengine.constant.UrlManager;
import com.token.verifysdk.VerifyCoder;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.RedAdTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.discover.activity.RedWebViewActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.mining.activity.JiaBeiYunActivity;
import com.velrevel.ffk.service.UpdateService;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.bean.BindPhoneBean;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.transport.SKUmsAgent;
import com.velrevel.transport.appupdate.dto.VersionInfo;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ProductInfo;
import com.velrevel.transport.res.dto.XiuDrawBean;
import com.velrevel.transport.ums.dto.UmsDevice;
import com.velrevel.transport.ums.request.BindingDeviceParameters;
import com.velrevel.transport.ums.response.UmsDeviceListJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.permission.PermissionUtil;
import com.velrevel.util.permission.RuntimeRationale;
import com.velrevel.wk.ExecuteServiceAIDL;
import com.velrevel.wk.R;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.web3j.utils.Convert;

/**
 * 自定义对话框工具类
 */
public class SKDialogUtil {
    /**
     * The one shared instance; the non-static dialog fields below live on it, so every caller of
     * getInstance sees the same dialog references.
     */
    private static SKDialogUtil mInstance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private SKDialogUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SKDialogUtil getInstance() {
        if (null == mInstance) {
            synchronized (AppUtils.class) {
                mInstance = new SKDialogUtil();
            }
        }
        return mInstance;
    }

    /**
     * 自定义APP卸载dialog
     *
     * @param context  上下文
     * @param title    标题或id
     * @param okStr    ok信息或id
     * @param selectSt 选择信息或id
     */
    public void showAppInstall(Context context, Object title, Object okStr, Object selectSt, final OnDialogClickListener listener) {
        // title, okStr and selectSt may each be an Integer string resource id or a String; any
        // other type fails at the String cast below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_app_uninstall, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvUninstall = (TextView) view.findViewById(R.id.tv_ok);
        final CheckBox cbSpeed = (CheckBox) view.findViewById(R.id.cb_select_tip);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        // An Integer is resolved with context.getText, so a styled resource keeps its spans; any
        // other value is cast to String and set as it is.
        if (title instanceof Integer) {
            tvTitle.setText(context.getText((Integer) title));
        } else {
            tvTitle.setText((String) title);
        }

        if (okStr instanceof Integer) {
            tvUninstall.setText(context.getText((Integer) okStr));
        } else {
            tvUninstall.setText((String) okStr);
        }

        if (selectSt instanceof Integer) {
            cbSpeed.setText(context.getText((Integer) selectSt));
        } else {
            cbSpeed.setText((String) selectSt);
        }

        // Cannot be cancelled with back or an outside touch, so the two buttons are the only way
        // to close it.
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();
        // The size is set after show() so that it applies to the window that is now showing. It is
        // 300x200 dp, converted to pixels for the device's density.
        dialog.getWindow().setLayout(UIUtils.dip2px(context, 300), UIUtils.dip2px(context, 200));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the listener is not told.
                dialog.dismiss();
            }
        });
        tvUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then passes the checkbox state as a Boolean, so the caller
                // learns whether the extra option was ticked.
                listener.onOkClick(cbSpeed.isChecked());
            }
        });
    }


    /**
     * 自定义可编辑dialog
     *
     * @param context 上下文
     * @param title   标题或id
     * @param okStr   ok信息或id
     * @param editStr 编辑框内容或id
     */
    public void showAlterDialog(Context context, Object title, Object okStr, Object editStr, final OnDialogClickListener listener) {
        // Uses the customerAlertDialog style. Title, edit text and button text accept either a
        // resource id or a String, as in showAppInstall.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.customerAlertDialog);
        View view = View.inflate(context, R.layout.dialog_alter, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvUninstall = (TextView) view.findViewById(R.id.tv_ok);
        // The edit field is looked up by the cb_select_tip id in the dialog_alter layout.
        final EditText edContent = (EditText) view.findViewById(R.id.cb_select_tip);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        if (title instanceof Integer) {
            tvTitle.setText(context.getText((Integer) title));
        } else {
            tvTitle.setText((String) title);
        }

        // Prefills the edit box; a resource id is resolved through getText first.
        if (editStr instanceof Integer) {
            edContent.setText(context.getText((Integer) editStr));
        } else {
            edContent.setText((String) editStr);
        }

        if (okStr instanceof Integer) {
            tvUninstall.setText(context.getText((Integer) okStr));
        } else {
            tvUninstall.setText((String) okStr);
        }

        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();

        // Cancel dismisses and sends nothing back.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SKTextUtil.isNull reports the typed text as null, a toast is shown and the
                // dialog stays open; only text that passes this check reaches onOkClick, and the
                // dialog is dismissed before that.
                if (SKTextUtil.isNull(edContent.getText().toString())) {
                    ToastUtils.showShortToast(R.string.edit_content_not_null);
                } else {
                    dialog.dismiss();
                    listener.onOkClick(edContent.getText().toString());
                }
            }
        });
    }

    /**
     * 显示广告公共得方法
     *
     * @param mActivity dialog上下文
     * @param jsonBean  传入数据的javabean
     * @param listener  按钮回调  领取，关闭
     */
    public void showAdDialog(final BaseActivity mActivity, XiuDrawBean jsonBean, final OnRedDialogListener listener) {
        // Nothing is built if the activity is finishing, because a dialog shown on a finishing
        // activity's window can fail to attach.
        if (!mActivity.isFinishing()) {
            // A plain Dialog rather than an AlertDialog, so setContentView controls the size
            // directly.
            final Dialog dialog = new Dialog(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_redpacket_ad, null);
            WebView webView = (WebView) view.findViewById(R.id.red_ad_webview);
            RelativeLayout.LayoutParams params;

            // The FULLSCREEN template makes the WebView match its parent and gives the content
            // view the full display size in pixels. Any other template gets a 380x480 dp WebView
            // and default content sizing.
            if (RedAdTypeEnum.FULLSCREEN.getValue().equals(jsonBean.getTemplateType())) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
                int height = dm.heightPixels;
                int width = dm.widthPixels;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                dialog.setContentView(view, layoutParams);
            } else {
                params = new RelativeLayout.LayoutParams(UIUtils.dip2px(mActivity, 380), UIUtils.dip2px(mActivity, 480));
                dialog.setContentView(view);
            }

            webView.setLayoutParams(params);
            WebSettings webSettings = webView.getSettings();
            // The initial scale is given as a percentage. The background colour 0 is fully
            // transparent, and the background drawable's alpha is also set to 0, so only the page
            // content is visible over the dialog's style.
            webView.setInitialScale(5);
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            // SKManager applies the shared WebView settings, such as script support, before
            // anything is loaded.
            SKManager.getInstance().initWebView(mActivity, webSettings);

            // Registered before loadUrl so that the page being loaded can reach the interface.
            // Script calls window.dialog.loadFillAd, closeFillAd or gotoget, which act on this
            // dialog and listener.
            webView.addJavascriptInterface(new JavaScriptinterface(mActivity, listener, dialog), "dialog");
            // The resource base URL and the four region ids come from SKSharePerfance and default
            // to empty strings, so a missing value still adds its key, for example "&areaId=".
            String resUrl = SKSharePerfance.getInstance().getString(ServiceType.RES_URL.getValue(), "");
            String deviceId = DeviceUUID.getDeviceId();
            // getUserInfo() is dereferenced directly, so a user session must exist before this
            // dialog is requested.
            String userId = Session.getInstance().getUserInfo().getId();
            String areaId = SKSharePerfance.getInstance().getString("third_area_id", "");
            String regionId = SKSharePerfance.getInstance().getString("third_region_id", "");
            String cityId = SKSharePerfance.getInstance().getString("third_city_id", "");
            String countyId = SKSharePerfance.getInstance().getString("third_county_id", "");
            // Parameters are joined with "&", so the template URL is expected to already hold a
            // query part. For example, "T?a=1" with resUrl r and deviceId d becomes
            // "T?a=1&resUrl=r&deviceId=d&userId=…&countyId=…". Values are concatenated as they
            // stand.
            String url = jsonBean.getTemplateUrl() + "&resUrl=" + resUrl + "&deviceId=" + deviceId + "&userId=" + userId + "&areaId=" + areaId + "&regionId=" + regionId + "&cityId=" + cityId + "&countyId=" + countyId;
            webView.loadUrl(url);

            // Gravity and the RedPacketAnimation window animation are set on the window before
            // show() so the first appearance already uses them.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RedPacketAnimation);
            dialog.show();
        }
    }

    /**
     * 现金广告dialog
     *
     * @param mActivity 上下文
     * @param url       广告的url地址
     * @param listener  监听事件...
     */
    public void showCashRedAdDialog(BaseActivity mActivity, String url, final OnRedDialogListener listener) {
        // Same guard against a finishing activity as in showAdDialog.
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_redpacket_ad, null);
            RelativeLayout container = (RelativeLayout) view.findViewById(R.id.red_ad_container);
            WebView webView = (WebView) view.findViewById(R.id.red_ad_webview);

            // One LayoutParams object of 380x530 dp is given to both the container and the
            // WebView, so both share that size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(mActivity, 380), UIUtils.dip2px(mActivity, 530));
            container.setLayoutParams(params);

            webView.setLayoutParams(params);
            WebSettings webSettings = webView.getSettings();
            webView.setInitialScale(5);
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            SKManager.getInstance().initWebView(mActivity, webSettings);

            // Built through AlertDialog.Builder and cannot be cancelled, so only script calls or
            // the listener can close it.
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();


            // The interface gets the AlertDialog created just above, so gotoget can dismiss this
            // exact dialog.
            webView.addJavascriptInterface(new JavaScriptinterface(mActivity, listener, dialog), "dialog");
            String resUrl = SKSharePerfance.getInstance().getString(ServiceType.RES_URL.getValue(), "");
            String deviceId = DeviceUUID.getDeviceId();
            String userId = Session.getInstance().getUserInfo().getId();
            String areaId = SKSharePerfance.getInstance().getString("third_area_id", "");
            String regionId = SKSharePerfance.getInstance().getString("third_region_id", "");
            String cityId = SKSharePerfance.getInstance().getString("third_city_id", "");
            String countyId = SKSharePerfance.getInstance().getString("third_county_id", "");
            // Same query suffix as showAdDialog, appended to the caller's url in place of a
            // template URL.
            String cashUrl = url + "&resUrl=" + resUrl + "&deviceId=" + deviceId + "&userId=" + userId + "&areaId=" + areaId + "&regionId=" + regionId + "&cityId=" + cityId + "&countyId=" + countyId;
            webView.loadUrl(cashUrl);

            // The enter and exit animation is applied before show(), as in the other red packet
            // dialogs.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RedPacketAnimation);
            dialog.show();
        }
    }

    /**
     * 硬币红包广告dialog
     * @param mActivity   上下文
     * @param url         广告的url地址
     * @param listener    广告点击监听
     */
    public void showCoinRedAdDialog(BaseActivity mActivity, String url, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_redpacket_ad, null);
            RelativeLayout container = (RelativeLayout) view.findViewById(R.id.red_ad_container);
            WebView webView = (WebView) view.findViewById(R.id.red_ad_webview);
            // Same container and WebView sizing as the cash variant, but 480 dp tall.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(mActivity, 380), UIUtils.dip2px(mActivity, 480));
            container.setLayoutParams(params);
            webView.setLayoutParams(params);
            WebSettings webSettings = webView.getSettings();
            webView.setInitialScale(5);
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            // The host of the ad URL is captured once, so in-page navigation can be compared
            // against where the ad started.
            final String adHost = Uri.parse(url).getHost();
            // A link to a different host (compared without case) opens in RedWebViewActivity, and
            // the dialog keeps the ad. A same-host link is loaded again in this WebView. Both
            // branches return true, so the WebView never runs its own default handling.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!isSameHost(url, adHost)) {
                        Intent intent = new Intent(view.getContext(), RedWebViewActivity.class);
                        intent.putExtra("url", url);
                        view.getContext().startActivity(intent);
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
            });
            // The shared settings are applied after the client is set; both are in place before
            // loadUrl below.
            SKManager.getInstance().initWebView(mActivity, webSettings);

            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();

            webView.addJavascriptInterface(new JavaScriptinterface(mActivity, listener, dialog), "dialog");
            String resUrl = SKSharePerfance.getInstance().getString(ServiceType.RES_URL.getValue(), "");
            String deviceId = DeviceUUID.getDeviceId();
            String userId = Session.getInstance().getUserInfo().getId();
            // Unlike the other ad dialogs, this suffix sends countryId and leaves out countyId, so
            // the page receives a different set of region keys.
            String countryId = SKSharePerfance.getInstance().getString("third_country_id", "");
            String areaId = SKSharePerfance.getInstance().getString("third_area_id", "");
            String regionId = SKSharePerfance.getInstance().getString("third_region_id", "");
            String cityId = SKSharePerfance.getInstance().getString("third_city_id", "");
            String coinUrl = url + "&resUrl=" + resUrl + "&deviceId=" + deviceId + "&userId=" + userId + "&countryId=" + countryId + "&areaId=" + areaId + "&regionId=" + regionId + "&cityId=" + cityId;
            webView.loadUrl(coinUrl);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RedPacketAnimation);
            dialog.show();
        }
    }

    private static boolean isSameHost(String url, String host) {
        if (url == null || host == null) {
            return false;
        }
        // A URL that parses to no host, such as a relative path, gives null and counts as a
        // different host.
        String target = Uri.parse(url).getHost();
        return target != null && target.equalsIgnoreCase(host);
    }

    /**
     * 安全验证码dialog
     */
    public void showRedCodeDialog(final BaseActivity mActivity, String url, final OnRedCodeDialogMissListener missListener) {
        // An empty captcha URL means nothing is shown and missListener is never called.
        if (SKTextUtil.isNull(url)) {
            return;
        }
        if (mActivity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
        View view = View.inflate(mActivity, R.layout.dialog_redpacket_code, null);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.red_code_comtainer);
        // The dialog is created before the WebView so the verify callbacks can capture it and
        // dismiss it once the result arrives.
        final AlertDialog dialog = builder.create();
        // VerifyCoder builds the captcha WebView for the url. On success it gives ticket and
        // randstr, which are passed to the optional listener before the dialog closes; on failure
        // the listener is told and the dialog closes as well.
        WebView webView = VerifyCoder.getVerifyCoder().getWebView(mActivity, url, new VerifyCoder.VerifyListener() {
            @Override
            public void onVerifySucc(String ticket, String randstr) {
                if (missListener != null) {
                    missListener.onVerifySucc(ticket, randstr);
                }
                dialog.dismiss();
            }

            @Override
            public void onVerifyFail() {
                if (missListener != null) {
                    missListener.onVerifyFail();
                }
                dialog.dismiss();
            }
        });
        // Focus is requested so that touch input reaches the captcha page, and forceLayout makes
        // the WebView lay out again once it is inside the container.
        webView.requestFocus();// 移动端 触摸屏 焦点
        webView.forceLayout();// 页面强制渲染
        // Fixed at 330x280 dp before being added to the container that was inflated from
        // dialog_redpacket_code.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UIUtils.dip2px(mActivity, 330), UIUtils.dip2px(mActivity, 280));
        webView.setLayoutParams(params);
        container.addView(webView);

        // The view is set on the already created dialog instead of through the builder, because
        // the dialog had to exist before the WebView callbacks were written.
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * 激活硬币包dialog
     *
     * @param mActivity 上下文
     */
    public void showCoinPacketDialog(BaseActivity mActivity, XiuDrawBean jsonBean, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_coin_packet, null);

            CustormImageView userIcon = (CustormImageView) view.findViewById(R.id.dialog_coin_packet_default_icon);
            // Loads the ad master's logo as a circular image from its URL, with the default icon
            // as placeholder.
            userIcon.setImageCircleHttpUrl(mActivity, jsonBean.getAdMasterLogoUrl(), R.mipmap.xiuxiu_default_icon);

            TextView userName = (TextView) view.findViewById(R.id.dialog_coin_packet_default_name);

            TextView openBtn = (TextView) view.findViewById(R.id.dialog_coin_packet_count);
            Button closeBtn = (Button) view.findViewById(R.id.dialog_coin_packet_close);
            // Cannot be cancelled, so the close button below is how the user leaves.
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();

            // Shows getContent().getCount() as a plain integer string, for example 30 becomes
            // "30".
            openBtn.setText(jsonBean.getContent().getCount() + "");

            // Passes the clicked view to the optional listener, then dismisses whether or not a
            // listener exists.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseClick(v);
                    }
                    dialog.dismiss();
                }
            });

            // Centred, with the red packet animation, applied before show().
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RedPacketAnimation);
            dialog.show();
        }
    }

    /**
     * 现金包dialog
     *
     * @param mActivity 上下文
     */
    public void showCashPacketDialog(BaseActivity mActivity, XiuDrawBean bean, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_cash_packet, null);

            CustormImageView userIcon = (CustormImageView) view.findViewById(R.id.dialog_cash_packet_default_icon);
            // Same circular avatar loading as the coin packet dialog.
            userIcon.setImageCircleHttpUrl(mActivity, bean.getAdMasterLogoUrl(), R.mipmap.xiuxiu_default_icon);

            TextView userName = (TextView) view.findViewById(R.id.dialog_cash_packet_default_name);
            TextView getCash = (TextView) view.findViewById(R.id.dialog_cash_packet_click_getcash);
            // The ad master's name is shown under the avatar.
            userName.setText(bean.getAdMasterName());

            TextView openBtn = (TextView) view.findViewById(R.id.dialog_cash_packet_count);
            Button closeBtn = (Button) view.findViewById(R.id.dialog_cash_packet_close);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();

            // The count is divided by 100 as a float and prefixed with "¥". For example, 1250
            // gives "¥12.5" and 100 gives "¥1.0", because float formatting keeps one decimal place
            // and drops trailing zeros.
            openBtn.setText("¥" + (float) bean.getContent().getCount() / 100);

            // Close does not dismiss the dialog. The listener receives the dialog itself and
            // decides, so with a null listener this button does nothing.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCloseClick(dialog);
                }
            });

            // Claiming passes the clicked view to the listener, then dismisses.
            getCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onOkClick(v);
                    dialog.dismiss();
                }
            });

            // Same centred window and animation as the other packet dialogs.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RedPacketAnimation);
            dialog.show();
        }
    }

    /**
     * 领取现金分享成功dialog
     *
     * @param mActivity 上下文
     * @param shareUrl  分享url
     */
    public void showGetCashSuccessDialog(BaseActivity mActivity, String shareUrl, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_share_get_cash_success, null);

            // The share label and the close button are the only controls wired here.
            TextView clickShare = (TextView) view.findViewById(R.id.share_get_cash_click_share);
            Button closeBtn = (Button) view.findViewById(R.id.share_get_cash_close);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();

            // Close notifies the optional listener with the view, then dismisses.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCloseClick(v);
                    dialog.dismiss();
                }
            });

            // The share click only shows a toast and leaves the dialog open.
            clickShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShortToast("点击分享");
                }
            });

            // The animation is set before show(), as in the other reward dialogs.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RedPacketAnimation);

            dialog.show();
        }
    }

    /**
     * 领取红包dialog
     */
    public void showRedPacketDialog(final BaseActivity mActivity, XiuDrawBean jsonBean, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_open_red_packet, null);

            CustormImageView userIcon = (CustormImageView) view.findViewById(R.id.dialog_red_packet_icon);
            // Avatar and name come from the ad master fields of jsonBean.
            userIcon.setImageCircleHttpUrl(mActivity, jsonBean.getAdMasterLogoUrl(), R.mipmap.xiuxiu_default_icon);

            TextView userName = (TextView) view.findViewById(R.id.dialog_red_packet_name);
            userName.setText(jsonBean.getAdMasterName());

            Button openBtn = (Button) view.findViewById(R.id.dialog_red_packet_open_btn);
            Button closeBtn = (Button) view.findViewById(R.id.dialog_red_packet_close);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();

            // Open and close both call the optional listener with the clicked view, then dismiss.
            // They differ only in which listener method they call.
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onOkClick(v);
                    dialog.dismiss();
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCloseClick(v);
                    dialog.dismiss();
                }
            });

            // The window is centred and animated before showing.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RedPacketAnimation);
            dialog.show();
        }
    }

    /**
     * 领取现金成功dialog
     *
     * @param mActivity 上下文
     * @param tipstxt   提示文字
     * @param destxt    提示语句
     * @param oktxt     点击语句
     */
    public void getCashSuccessDialog(BaseActivity mActivity, String tipstxt, String destxt, String oktxt) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_get_cash_success, null);
            // All three texts are set straight from the string arguments.
            TextView tips = (TextView) view.findViewById(R.id.get_cash_tips);
            tips.setText(tipstxt);
            TextView des = (TextView) view.findViewById(R.id.get_cash_des);
            des.setText(destxt);
            TextView ok = (TextView) view.findViewById(R.id.get_cash_ok);
            ok.setText(oktxt);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            // The OK button only dismisses; there is no callback, so this dialog just informs the
            // user.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * 未绑定微信时提示绑定微信领取得dialog
     *
     * @param mActivity 上下文
     * @param listener  返回点击监听
     */
    public void getCashBindWeixinDialog(BaseActivity mActivity, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_get_cash_bind_weixin, null);
            // Cancel dismisses silently, while OK reports to the listener and then dismisses.
            TextView cancel = (TextView) view.findViewById(R.id.get_cash_bind_weixin_cancel);
            TextView ok = (TextView) view.findViewById(R.id.get_cash_bind_weixin_ok);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // onOkClick receives the clicked view. The dialog closes even when no listener was
            // given.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onOkClick(v);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * 放弃领取得dialog
     *
     * @param mActivity 上下文
     */
    public void giveUpGetCashDialog(BaseActivity mActivity, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_want_not_cash, null);
            // Same two-button pattern as getCashBindWeixinDialog, applied to the
            // dialog_want_not_cash layout.
            TextView cancel = (TextView) view.findViewById(R.id.not_cash_cancel);
            TextView ok = (TextView) view.findViewById(R.id.not_cash_ok);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Only confirming notifies the listener; cancelling closes without a callback.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onOkClick(v);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 绑定手机号dialog
     *
     * @param mActivity 上下文
     * @param listener  返回监听..
     */
    public void getCashBindPhoneDialog(final BaseActivity mActivity, final OnRedDialogListener listener) {
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.customerAlertDialog);
            View view = View.inflate(mActivity, R.layout.dialog_red_need_bind_phone, null);
            // Phone and code fields are read only when a button is pressed, so they always reflect
            // the latest input.
            final EditText num = (EditText) view.findViewById(R.id.need_bind_phone_num);
            final EditText code = (EditText) view.findViewById(R.id.need_bind_phone_code);
            final Button getCode = (Button) view.findViewById(R.id.need_bind_phone_get_code);
            Button ok = (Button) view.findViewById(R.id.need_bind_phone_ok);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            getCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the typed phone number, the button and the already-bound message to
                    // UserUtils.getPhoneExist, which decides whether to request a code.
                    UserUtils.getInstance().getPhoneExist(0, mActivity, num.getText().toString(), getCode, mActivity.getString(R.string.phone_has_already_bind));
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone and code are packed into a BindPhoneBean without any checks here,
                    // so empty strings are possible. The dialog is dismissed whether or not a
                    // listener exists.
                    if (listener != null) {
                        BindPhoneBean bean = new BindPhoneBean();
                        bean.setPhone(num.getText().toString());
                        bean.setCode(code.getText().toString());

                        listener.onOkClick(bean);
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * editStrs must hold at least two entries, because indexes 0 and 1 are read; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void editDialog(Context context, String[] editStrs, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.customerAlertDialog);
        View view = View.inflate(context, R.layout.dialog_operation, null);
        TextView tvName1 = (TextView) view.findViewById(R.id.tv_name1);
        TextView tvName2 = (TextView) view.findViewById(R.id.tv_name2);
        tvName1.setText(editStrs[0]);
        tvName2.setText(editStrs[1]);
        builder.setView(view);
        // This one can be cancelled, so back or an outside touch closes it without calling the
        // listener.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The first label reports 0 and the second reports 1, each after dismissing.
        tvName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOkClick(0);
            }
        });
        tvName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOkClick(1);
            }
        });
    }


    public void showLogReportDialog(Context context, final OnDialogClickListener listener) {
        // A plain Dialog with no title, whose background is replaced by the dialog_bg drawable.
        final Dialog mDialog = new Dialog(context);
        /** 去除Title**/
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** 设置背景**/
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        mDialog.setCancelable(false);
        // setContentView runs before the findViewById calls, because those calls search the
        // content that was just set.
        mDialog.setContentView(R.layout.dialog_device_log_report);

        final EditText editText = (EditText) mDialog.findViewById(R.id.et_contact);
        ImageView imClose = (ImageView) mDialog.findViewById(R.id.im_close);
        View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
        View sureBtn = mDialog.findViewById(R.id.app_sure_btn);

        // The close icon and the cancel button both just dismiss.
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the contact text, which may be empty, and then dismisses.
                listener.onOkClick(editText.getText().toString());
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }


    public void showVodSource(Context context, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.customerAlertDialog);
        View view = View.inflate(context, R.layout.dialog_vod_source_report, null);
        builder.setView(view);

        // Both option lists are loaded; the WKL version type picks the second, and every other
        // version uses the first.
        final String[] names = context.getResources().getStringArray(R.array.vod_source_report_list);
        final String[] namesWKL = context.getResources().getStringArray(R.array.vod_source_report_list_wkl);
        TextView mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView mTvReport = (TextView)view.findViewById(R.id.tv_report);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        final AlertDialog dialog = builder.create();
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.WKL) {
            for (int i =0;i<namesWKL.length;i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(namesWKL[i]);
                radioButton.setMaxLines(1);
                // Each option gets a fixed height, left padding and 14sp text, and is added at
                // full width.
                radioButton.setHeight(100);//定义RadioButton的高度，避免两个RadioButton中间的空隙太大
                radioButton.setPadding(20,0,0,0);//设置文字距离按钮四周的距离
                radioButton.setTextSize(14);
                radioGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//动态创建RadioButton,并添加到RadioGroup
            }
        } else {
            for (int i =0;i<names.length;i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(names[i]);
                radioButton.setMaxLines(1);
                radioButton.setHeight(100);//定义RadioButton的高度，避免两个RadioButton中间的空隙太大
                radioButton.setPadding(20,0,0,0);//设置文字距离按钮四周的距离
                radioButton.setTextSize(14);
                radioGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//动态创建RadioButton,并添加到RadioGroup
            }
        }

        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // The static type is reset to 4 on every call to match that default. The checked child's
        // index i is stored as i + 4, so the third option gives type 6.
        type = 4;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Finds the checked child by comparing its generated id with checkedId.
                for (int i=0;i<names.length;i++) {
                    if (group.getChildAt(i).getId()==checkedId) {
                       type = i + 4;
                    }
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mTvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the current static type, then dismisses.
                listener.onOkClick(type);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    //更新视客TV端provider

    private Dialog mTvremoteUpdateDialog = null;
    /**
     * Set to true when the update prompt is shown and never cleared in this class, so the prompt
     * appears at most once while the class stays loaded.
     */
    private static boolean isTVShowDialog = false;

    /**
     * Checks run in order: activity finishing, already shown once, an old dialog still showing,
     * then the current device must be an SKBOX.
     */
    public void showTvremoteUpdateDialog(final Activity mActivity, final String title) {
        if (mActivity.isFinishing()) return;
        if (isTVShowDialog) return;
        if (null != mTvremoteUpdateDialog && mTvremoteUpdateDialog.isShowing()) {
            mTvremoteUpdateDialog.dismiss();
        }
        // With no current device, or a device of any other type, it returns without showing
        // anything.
        Device device = STBManager.getInstance().getCurrentDevice();
        if (null == device || device.getDevType() != FFKDeviceType.SKBOX) {
            return;
        }
        mTvremoteUpdateDialog = null;
        if (null == mTvremoteUpdateDialog) {
            mTvremoteUpdateDialog = new Dialog(mActivity);
            /** 去除Title**/
            mTvremoteUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mTvremoteUpdateDialog.setContentView(R.layout.dialog_tvremote_update);
            mTvremoteUpdateDialog.setCancelable(false);

            // The title argument fills input_title, and the body uses the tvremote_need_update
            // string.
            TextView tvOk = (TextView) mTvremoteUpdateDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) mTvremoteUpdateDialog.findViewById(R.id.native_btn);
            TextView updateTitle = (TextView) mTvremoteUpdateDialog.findViewById(R.id.input_title);
            updateTitle.setText(title);
            TextView checkCode = (TextView) mTvremoteUpdateDialog.findViewById(R.id.dialog_input_text);
            checkCode.setText(mActivity.getString(R.string.tvremote_need_update));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTvremoteUpdateDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the install URL from the helper's APK path and the TV server port,
                    // then asks STBHelperManager to install that package from the "local" source
                    // before dismissing.
                    String downloadUrl = UrlManager.buildDownloadAndInstallUrl(
                            STBHelperManager.getInstance().getLiveRemoteApkPath(),
                            STBHelperManager.getInstance().getTVServer().getPort() + "");
                    STBHelperManager.getInstance().installApp("local", downloadUrl,
                            Constant.PACKAGE_NAME_TVLIVEREMOTE, "视客TV", 0, false);
                    mTvremoteUpdateDialog.dismiss();
                }
            });
            isTVShowDialog = true;
            mTvremoteUpdateDialog.show();
        }

    }

    private Dialog mTvremoteInstallDialog = null;
    /**
     * Time of the last accepted install prompt, in milliseconds, used to drop repeated requests.
     */
    private long mTvremoteInstallTime = 0L;

    public void showTvremoteInstallDialog(Activity mActivity, String title,final ExecuteServiceAIDL executeService) {
        // A request less than 1000 ms after the last accepted one is logged and dropped. For
        // example, with an accepted call at t=5000, a call at 5800 is dropped and one at 6000 is
        // shown.
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - mTvremoteInstallTime < 1000){
            SKLog.i("过滤1秒之内的视客TV端安装提示弹出框");
            return;
        }
        else if(executeService == null){
            return;
        }
        mTvremoteInstallTime = System.currentTimeMillis();
        // A dialog that is still showing is dismissed and the auto-connect pause is lifted, so the
        // new dialog takes over the pause.
        if (null != mTvremoteInstallDialog && mTvremoteInstallDialog.isShowing()) {
            STBUtils.pauseAutoConnect = false;
            mTvremoteInstallDialog.dismiss();
        }
        mTvremoteInstallDialog = null;
        if (null == mTvremoteInstallDialog) {
            mTvremoteInstallDialog = new Dialog(mActivity);
            /** 去除Title**/
            mTvremoteInstallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mTvremoteInstallDialog.setContentView(R.layout.dialog_tvremote_update);
            mTvremoteInstallDialog.setCancelable(false);

            TextView tvOk = (TextView) mTvremoteInstallDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) mTvremoteInstallDialog.findViewById(R.id.native_btn);
            TextView updateTitle = (TextView) mTvremoteInstallDialog.findViewById(R.id.input_title);
            updateTitle.setText(title);
            TextView checkCode = (TextView) mTvremoteInstallDialog.findViewById(R.id.dialog_input_text);
            checkCode.setText(mActivity.getString(R.string.tvremote_install));

            // This is the same view as tvOk, since both use sure_btn; it is given the install
            // label here.
            TextView sureBtn = (TextView) mTvremoteInstallDialog.findViewById(R.id.sure_btn);
            sureBtn.setText(mActivity.getString(R.string.tvremote_install_ok));
            //如果是盒子环境且未自动连接
            if(STBUtils.boxConnectState != ConnectStateEnum.UNKNOWN && !SKDeviceAdapter.mAutoConnect){
                sureBtn.setVisibility(View.GONE);
                checkCode.setText(mActivity.getString(R.string.tvremote_box_install));
            }
            else{
                checkCode.setText(mActivity.getString(R.string.tvremote_install));
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel and confirm both set pauseAutoConnect back to false, undoing the
                    // pause set before show().
                    STBUtils.pauseAutoConnect = false;
                    mTvremoteInstallDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Asks the remote service to connect with an empty id and false. A
                        // RemoteException is printed, and the pause is still lifted and the dialog
                        // closed.
                        executeService.connectDevice("",false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    STBUtils.pauseAutoConnect = false;
                    mTvremoteInstallDialog.dismiss();
                }
            });
            // Automatic connection stays paused while this dialog is on screen.
            STBUtils.pauseAutoConnect = true;
            mTvremoteInstallDialog.show();
        }
    }

    /**
     * 兑换视频订单dialog
     */

    private Dialog mOrderDialog = null;

    /**
     * Replaces any order dialog that is still showing, then asks the user to confirm spending the
     * product's price, which is formatted into order_integral.
     */
    @SuppressLint("StringFormatMatches")
    public void showOrderDialog(final Activity mActivity, final ProductInfo productInfo, final OnDialogClickListener listener) {

        // Dismisses a dialog left from an earlier call so that only one order dialog is ever
        // shown.
        if (null != mOrderDialog && mOrderDialog.isShowing()) {
            mOrderDialog.dismiss();
        }
        mOrderDialog = null;
        if (null == mOrderDialog) {
            mOrderDialog = new Dialog(mActivity);
            /** 去除Title**/
            mOrderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mOrderDialog.setContentView(R.layout.dialog_order);
            mOrderDialog.setCancelable(false);

            TextView tvOk = (TextView) mOrderDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) mOrderDialog.findViewById(R.id.native_btn);

            TextView checkCode = (TextView) mOrderDialog.findViewById(R.id.dialog_message);
            // The price string from productInfo is the format argument of the message.
            checkCode.setText(mActivity.getString(R.string.order_integral, productInfo.getPrice()));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel resets the shared box connection state to UNKNOWN before closing.
                    STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                    mOrderDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK opens the payment dialog on top. This dialog stays until the payment
                    // succeeds or the balance check in showPayDialog closes it.
                    showPayDialog(mActivity, productInfo, listener);
                }
            });

            mOrderDialog.show();
        }
    }


    /**
     * 兑换视频dialog
     */

    private Dialog mPlayDialog = null;
    /**
     * Set while a wallet transfer is running, so a second tap shows the "paying" toast instead of
     * starting another transfer.
     */
    private boolean isPay;

    /**
     * Compares the wallet balance with the product price, then either offers a password-confirmed
     * transfer or, when the balance is too low, sends the user to earn more.
     */
    @SuppressLint("StringFormatMatches")
    public void showPayDialog(final Activity mActivity, final ProductInfo productInfo, final OnDialogClickListener listener) {

        // Replaces a payment dialog that is still showing.
        if (null != mPlayDialog && mPlayDialog.isShowing()) {
            mPlayDialog.dismiss();
        }
        mPlayDialog = null;
        if (null == mPlayDialog) {
            mPlayDialog = new Dialog(mActivity);
            /** 去除Title**/
            mPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPlayDialog.setContentView(R.layout.dialog_order_play);
            mPlayDialog.setCancelable(false);

            TextView tvOk = (TextView) mPlayDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) mPlayDialog.findViewById(R.id.native_btn);
            TextView titleText = (TextView) mPlayDialog.findViewById(R.id.titleText);
            TextView checkCode = (TextView) mPlayDialog.findViewById(R.id.dialog_message);
            TextView dialogMessage2 = (TextView) mPlayDialog.findViewById(R.id.dialog_message2);
            final EditText playPwd = (EditText) mPlayDialog.findViewById(R.id.edit_pwd);

            // The balance is rounded to two decimals with HALF_UP, so 3.456 becomes "3.46", and a
            // null balance is shown as "0".
            String s;
            if (FFKConstants.balanceWeiBi == null) {
                s = "0";
            } else {
                s = FFKConstants.balanceWeiBi.setScale(2, RoundingMode.HALF_UP).toString();
            }

            // Both values are parsed as Float; the product price must be a decimal string,
            // otherwise Float.valueOf throws. For example, a balance of 3.46 against a price of 5
            // takes the insufficient branch.
            final Float price2 = Float.valueOf(s);
            final Float productprice2 = Float.valueOf(productInfo.getPrice());
            // When the balance is too low, the shortfall message is shown, the balance line and
            // password field are hidden, the title and OK label change, and the order dialog
            // underneath is closed.
            if (price2 < productprice2) {
                dialogMessage2.setVisibility(View.VISIBLE);
                checkCode.setVisibility(View.GONE);
                playPwd.setVisibility(View.GONE);
                titleText.setText("提示");
                tvOk.setText("赚取");
                if (null != mOrderDialog && mOrderDialog.isShowing()) {
                    mOrderDialog.dismiss();
                }
            }
            // The balance text is set in both branches, even when it is hidden.
            checkCode.setText(mActivity.getString(R.string.order_integral2, s));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPlayDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In the low-balance case OK opens JiaBeiYunActivity and closes this dialog
                    // instead of paying.
                    if (price2 < productprice2) {
                        Intent jiabei = new Intent(mActivity, JiaBeiYunActivity.class);
                        mActivity.startActivity(jiabei);
                        mPlayDialog.dismiss();
                    } else {
                        // An empty password and a transfer already running each produce a toast
                        // and leave the dialog open.
                        final String pwd = playPwd.getText().toString().trim();
                        if (SKTextUtil.isNull(pwd)) {
                            ToastUtils.showLongToast(mActivity.getString(R.string.password_not_null));
                        }else if (isPay){
                            ToastUtils.showLongToast(mActivity.getString(R.string.order_ispaying));
                        }else {
                            Handler mHandler = new Handler(mActivity.getMainLooper());
                            ((VodDetailActivity) mActivity).mHandler.sendEmptyMessage(SHOW_PROGRESS);
                            isPay = true;
                            // The transfer runs on a new thread because sendMoney blocks until the
                            // wallet call returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String from = WalletProxy.getInstance().getAccountId();
                                    // The source is the wallet's account id, and the target is the
                                    // platform address stored under WEB3J_WALLET_PLT_ADDR.
                                    String to = SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_PLT_ADDR.getValue(), "");
                                    String price = productInfo.getPrice();
                                    isPay = true;
                                    // Convert.toWei turns the decimal price in ETHER units into
                                    // wei, so "1.5" becomes 1500000000000000000, and that is
                                    // passed to sendMoney as a string.
                                    final boolean result = WalletProxy.getInstance().sendMoney(from, to, pwd, Convert.toWei(price, Convert.Unit.ETHER).toString());
                                    ((VodDetailActivity) mActivity).mHandler.sendEmptyMessage(OFF_PROGRESS);
                                    isPay = false;
                                    if (result) {
                                        // On success, the toast, the listener callback and both
                                        // dismissals are posted to the main looper, because views
                                        // and the listener must be touched on the UI thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showLongToast(mActivity.getString(R.string.order_play_succeed));
                                                if (null != listener) {
                                                    listener.onOkClick(result);
                                                }
                                                if (null != mOrderDialog && mOrderDialog.isShowing()) {
                                                    mOrderDialog.dismiss();
                                                }
                                                mPlayDialog.dismiss();
                                            }
                                        });

                                    } else {
                                        ToastUtils.showLongToast(mActivity.getString(R.string.order_play_failure));
                                    }
                                }
                            }).start();
                        }
                    }
                }
            });
            mPlayDialog.show();
        }
    }

    /**
     * Message codes sent to VodDetailActivity's handler to show and hide the payment progress.
     */
    public static final int SHOW_PROGRESS = 0X1235;
    public static final int OFF_PROGRESS = 0X1236;

    /**
     * 举报类型，默认4
     */
    public static int type = 4;
    /**
     * Shared by showCodeDialog and aidlShowCodeDialog, so opening either one dismisses a
     * check-code dialog already showing.
     */
    private Dialog mCodeDialog = null;

    /**
     * 显示检验码对话框
     */
    public void showCodeDialog(final Activity mActivity, final FFKDeviceType type) {
        // Any showing check-code dialog is replaced by a new one.
        if (null != mCodeDialog && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
        }
        mCodeDialog = null;
        if (null == mCodeDialog) {
            mCodeDialog = new Dialog(mActivity);
            /** 去除Title**/
            mCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mCodeDialog.setContentView(R.layout.dialog_input_check_code);
            mCodeDialog.setCancelable(false);

            TextView tvOk = (TextView) mCodeDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) mCodeDialog.findViewById(R.id.native_btn);
            final EditText checkCode = (EditText) mCodeDialog.findViewById(R.id.dialog_input_check_code);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel resets the shared box connection state to UNKNOWN.
                    STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                    mCodeDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String code = checkCode.getText().toString().trim();

                    // For an SKBOX, it sends a back key to the box, stores the code as the session
                    // id and posts EventAction 7002. Any other device type binds through the
                    // server with the code.
                    if (type == FFKDeviceType.SKBOX) {
                        STBManager.getInstance().doControl("KEYCODE_BACK");
                        STBManager.getInstance().setSessionId(code);
                        EventBus.getDefault().post(new EventAction(7002));
                    } else {
                        bindingDevice(mActivity, code);
                    }

                    // The dialog closes after submitting, even when the trimmed code is empty.
                    mCodeDialog.dismiss();

                }
            });
            mCodeDialog.show();
        }

    }

    public void aidlShowCodeDialog(final Activity mActivity, final ExecuteServiceAIDL executeService) {
        // Without a service there is nowhere to send the code, so nothing is shown.
        if(executeService == null){
            return;
        }
        if (null != mCodeDialog && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
        }
        // The field is cleared right away so that the posted runnable's null check passes and it
        // builds a new dialog.
        mCodeDialog = null;

        // The dialog is built on the main looper, so this method can be called from a non-UI
        // thread such as a service callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == mCodeDialog) {
                        mCodeDialog = new Dialog(mActivity);
                        /** 去除Title**/
                        mCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mCodeDialog.setContentView(R.layout.dialog_input_check_code);
                        mCodeDialog.setCancelable(false);

                        TextView tvOk = (TextView) mCodeDialog.findViewById(R.id.sure_btn);
                        TextView tvCancel = (TextView) mCodeDialog.findViewById(R.id.native_btn);
                        final EditText checkCode = (EditText) mCodeDialog.findViewById(R.id.dialog_input_check_code);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                                mCodeDialog.dismiss();
                            }
                        });
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String code = checkCode.getText().toString().trim();
                                try {
                                    // The code is handed to the remote service as the session id.
                                    // A RemoteException is logged, and the dialog still closes.
                                    executeService.setSessionId(code);
                                } catch (RemoteException e) {
                                    SKLog.e(e);
                                }
                                mCodeDialog.dismiss();
                            }
                        });
                        mCodeDialog.show();
                    }
                } catch (Exception e) {
                    SKLog.e(e);
                }
            }
        });
    }

    /**
     * 绑定设备
     *
     * @param verifyCode 校验码
     */
    public void bindingDevice(final Activity mActivity, final String verifyCode) {
        // The request carries this device's id from DeviceUUID and the code the user typed.
        BindingDeviceParameters parameters = new BindingDeviceParameters();
        parameters.setId(DeviceUUID.getDeviceId());
        parameters.setVerifyCode(verifyCode);
        SKUmsAgent.getInstance().bindingDevice(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {

                // When the result check passes, the response is cast to UmsDeviceListJson and its
                // device list is read.
                boolean bol = BaseJsonBean.checkResult(null, jsonBean);
                if (bol) {
                    UmsDeviceListJson result = (UmsDeviceListJson) jsonBean;
                    List<UmsDevice> list = result.getDevices();
                    // An empty device list falls through with no toast and no alarm.
                    if (!SKTextUtil.isNull(list)) {
                        List<Device> devices = new Device().umsDevices2Devices(list);
                        // If the conversion yields no devices, a toast is shown and a service
                        // alarm is reported. The alarm holds the code and, when present, the raw
                        // response JSON.
                        if (SKTextUtil.isNull(devices)) {
                            ToastUtils.showShortToast(UIUtils.getString(R.string.mmk_remote_not_work));
                            String jsonStr = "";
                            if (jsonBean != null) {
                                jsonStr = jsonBean.getJsonData();
                            }
                            String eventContent = "XMPP的绑定设备失败\r\n连接码=" + verifyCode;
                            if (!SKTextUtil.isNull(jsonStr)) {
                                eventContent += ",错误信息=" + jsonStr;
                            }
                            STBRequestUtils.getInstance().reportServiceAlarm("3",
                                    eventContent, AlarmCodeEnum.CANNOTCONNECT.getValue());
                        } else {
                            // On success the code is saved under "xmppverifyCode", the first
                            // device is connected with true, and the whole list is posted on
                            // EventBus as XMPP_EVENTBUS_DEVICE_UPDATE.
                            SKSharePerfance.getInstance().putString("xmppverifyCode", verifyCode);
                            STBManager.getInstance().connectDevice(devices.get(0),true);
                            EventBus.getDefault().post(new EventAction(EventAction.XMPP_EVENTBUS_DEVICE_UPDATE, devices));
                        }
                    }
                } else {
                    // A failed result check only shows the toast; no alarm is reported in this
                    // branch.
                    ToastUtils.showShortToast(UIUtils.getString(R.string.mmk_remote_not_work));
                }
            }

            @Override
            public void onError(SKError error) {
                // On a request error it shows the toast, logs ret and retInfo, reports an alarm
                // with retInfo when present, and then runs the parent handler.
                ToastUtils.showShortToast(UIUtils.getString(R.string.mmk_remote_not_work));
                SKLog.e(error.getRet() + error.getRetInfo());
                String jsonStr = error.getRetInfo();
                String eventContent = "XMPP的绑定设备失败\r\n连接码=" + verifyCode;
                if (!SKTextUtil.isNull(jsonStr)) {
                    eventContent += ",返回信息" + jsonStr;
                }
                STBRequestUtils.getInstance().reportServiceAlarm("3",
                        eventContent, AlarmCodeEnum.CANNOTCONNECT.getValue());
                super.onError(error);
            }
        });
    }

    /**
     * 更新弹框
     */
    private static AlertDialog mUpdateDialog = null;
    /**
     * Set to true when the update dialog is shown and cleared by either button, so a new request
     * returns early while a prompt is still open.
     */
    private static boolean isShowDialog = false;

    /**
     * An update type of 2 dismisses any showing dialog and is shown without a cancel button. Other
     * types return when a dialog is already showing.
     */
    public void showUpdateDialog(final Activity mActivity, final VersionInfo info) {
        if (isShowDialog) {
            return;
        }
        int updatetype = info.getUpdatetype();
        if (null != mUpdateDialog) {
            if (updatetype == 2) {
                if (mUpdateDialog.isShowing()) {
                    mUpdateDialog.dismiss();
                }
            } else if (mUpdateDialog.isShowing()) {
                return;
            }
        }

        if (!mActivity.isFinishing()) {
            // The update_des string is used unless the version info carries its own non-empty
            // detail text.
            String message = mActivity.getString(R.string.update_des);
            String updatedetail = info.getUpdatedetail();
            if (!SKTextUtil.isNull(updatedetail)) {
                message = updatedetail;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 3);
            builder.setCancelable(false);
            builder.setTitle(R.string.update_title);
            builder.setMessage(message);
            // Confirming clears the flag. If the SD card is available, storage permission is
            // requested; once it is granted, an event with the stored net_code is logged and
            // UpdateService starts with the update URL under the update_url key.
            builder.setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    isShowDialog = false;
                    if (FileUtils.isSDCardAvailable()) {
                        try {
                            AndPermission.with(mActivity)
                                    .runtime()
                                    .permission(Permission.Group.STORAGE)
                                    .rationale(new RuntimeRationale())
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            int versionCode = SKSharePerfance.getInstance().getInt("net_code", 0);
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("versionCode:", "" + versionCode);
                                            UMengEventUtil.registerEvent(mActivity, UMengEventEnum.APP_VERSION_CODE.getValue(), map);
							                // The dialog passed to the button callback is
							                // dismissed only after permission is granted.
							                dialog.dismiss();
                                            // The service is not started if the activity has
                                            // finished while the permission request was open.
                                            if (!mActivity.isFinishing()) {
                                                Intent intent = new Intent(mActivity, UpdateService.class);
                                                intent.putExtra(mActivity.getString(R.string.update_url), info.getUpdateurl());
                                                mActivity.startService(intent);
                                            }
                                        }
                                    }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(@NonNull List<String> permissions) {
                                    // A denial opens the settings dialog from PermissionUtil for
                                    // the refused permissions.
                                    new PermissionUtil(mActivity).showSettingDialog(permissions, null);
                                }
                            }).start();
                        }catch (Exception e){
                            SKLog.e(e);
                        }
                    }
                }
            });
            // A cancel button is added for every type except 2, so type 2 offers only the update
            // button.
            if (2 != updatetype) {
                builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDialog = false;
                        dialog.dismiss();
                    }
                });
            }
            mUpdateDialog = builder.create();
            isShowDialog = true;
            mUpdateDialog.show();
        }
    }

    /**
     * Holds the most recent common dialog, shared by every caller, since it is static.
     */
    private static AlertDialog commonDialog;

    /**
     * Each empty argument leaves its part out; an empty okBtn means no positive button. okListener
     * is attached directly, so it decides whether to dismiss.
     */
    public static void showCommonDialog(final Context context, final String title, final String message, final String okBtn, final String negativeBtn, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(okBtn)) {
            builder.setPositiveButton(okBtn, okListener);
        }
        if (!TextUtils.isEmpty(negativeBtn)) {
            // The negative button dismisses whatever commonDialog refers to when it is clicked,
            // which is the dialog that is current at that moment.
            builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    commonDialog.dismiss();
                }
            });
        }
        // An older common dialog that is still showing is dismissed before the field is replaced.
        if (null != commonDialog && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = builder.create();
        commonDialog.show();
    }


    /**
     * Shared by showSendMonyDialog and showTakingCashDialog, so opening either replaces the other.
     */
    private Dialog sendMonyDialog;

    /**
     * Uses the same password layout as the payment dialog and shows the balance. from, to and
     * iconNumber are passed straight to the wallet transfer.
     */
    public void showSendMonyDialog(final Activity mActivity, final String from, final String to, final String iconNumber, final OnDialogClickListener listener) {

        if (null != sendMonyDialog && sendMonyDialog.isShowing()) {
            sendMonyDialog.dismiss();
        }
        sendMonyDialog = null;
        if (null == sendMonyDialog) {
            sendMonyDialog = new Dialog(mActivity);
            /** 去除Title**/
            sendMonyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sendMonyDialog.setContentView(R.layout.dialog_order_play);
            sendMonyDialog.setCancelable(false);

            TextView tvOk = (TextView) sendMonyDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) sendMonyDialog.findViewById(R.id.native_btn);
            TextView checkCode = (TextView) sendMonyDialog.findViewById(R.id.dialog_message);
            // The balance is shown with the same two-decimal HALF_UP rounding and null-as-"0" rule
            // as showPayDialog.
            checkCode.setText(mActivity.getString(R.string.order_integral2, FFKConstants.balanceWeiBi == null ? "0" : FFKConstants.balanceWeiBi.setScale(2,RoundingMode.HALF_UP).toString()));
            final EditText playPwd = (EditText) sendMonyDialog.findViewById(R.id.edit_pwd);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMonyDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String pwd = playPwd.getText().toString().trim();
                    // An empty password shows a toast and keeps the dialog open.
                    if (SKTextUtil.isNull(pwd)) {
                        ToastUtils.showLongToast(mActivity.getString(R.string.password_not_null));
                    } else {
                        // The input dialog is closed before the progress dialog appears, so only
                        // the progress is on screen during the transfer.
                        sendMonyDialog.dismiss();
                        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, "正在提现...", false, null);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // iconNumber is an ether-unit decimal converted to wei, as in
                                // showPayDialog, and sendMoney blocks this worker thread.
                                final boolean result = WalletProxy.getInstance().sendMoney(from, to, pwd, Convert.toWei(iconNumber, Convert.Unit.ETHER).toString());
                                SKLog.i("takingcash","taking cash result:" + result);
                                // The result is posted to the main looper, where the progress
                                // dialog is closed and the optional listener receives the Boolean
                                // result.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        if (null != listener) {
                                            listener.onOkClick(result);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
            });
            sendMonyDialog.show();
        }
    }

    /**
     * Same flow as showSendMonyDialog, but with the take-cash layout and a message that shows the
     * requested amount instead of the balance.
     */
    public void showTakingCashDialog(final Activity mActivity, final String from, final String to, final String iconNumber, final OnDialogClickListener listener) {

        if (null != sendMonyDialog && sendMonyDialog.isShowing()) {
            sendMonyDialog.dismiss();
        }
        sendMonyDialog = null;
        if (null == sendMonyDialog) {
            sendMonyDialog = new Dialog(mActivity);
            /** 去除Title**/
            sendMonyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sendMonyDialog.setContentView(R.layout.dialog_order_take_cash);
            sendMonyDialog.setCancelable(false);

            TextView tvOk = (TextView) sendMonyDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) sendMonyDialog.findViewById(R.id.native_btn);
            TextView checkCode = (TextView) sendMonyDialog.findViewById(R.id.dialog_message);
            // iconNumber is the format argument of the takingCash string.
            checkCode.setText(mActivity.getString(R.string.takingCash,iconNumber));
            final EditText playPwd = (EditText) sendMonyDialog.findViewById(R.id.edit_pwd);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMonyDialog.dismiss();
                }
            });
            // Same password check, progress dialog and background transfer as showSendMonyDialog.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String pwd = playPwd.getText().toString().trim();
                    if (SKTextUtil.isNull(pwd)) {
                        ToastUtils.showLongToast(mActivity.getString(R.string.password_not_null));
                    } else {
                        sendMonyDialog.dismiss();
                        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, "正在提现...", false, null);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean result = WalletProxy.getInstance().sendMoney(from, to, pwd, Convert.toWei(iconNumber, Convert.Unit.ETHER).toString());
                                SKLog.i("takingcash","taking cash result:" + result);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        if (null != listener) {
                                            listener.onOkClick(result);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
            });
            sendMonyDialog.show();
        }
    }


    public class JavaScriptinterface {
        private BaseActivity mActivity;
        private OnRedDialogListener listener;
        private Dialog dialog;

        public JavaScriptinterface(BaseActivity activity, OnRedDialogListener listener, Dialog dialog) {
            this.mActivity = activity;
            this.listener = listener;
            this.dialog = dialog;
        }

        /**
         * Called by page script to open a link in RedWebViewActivity. startActivity is called
         * directly from the script's calling thread.
         */
        @JavascriptInterface
        public void loadFillAd(String url) {
            Intent intent = new Intent(mActivity, RedWebViewActivity.class);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        }

        /**
         * Script calls arrive off the UI thread, so the callback is moved to the UI thread. The
         * listener receives the dialog and must dismiss it itself, since this method does not.
         */
        @JavascriptInterface
        public void closeFillAd() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != listener)
                        listener.onCloseClick(dialog);
                }
            });

        }

        /**
         * Claiming calls onOkClick with null on the UI thread, then dismisses the dialog even when
         * there is no listener.
         */
        @JavascriptInterface
        public void gotoget() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != listener)
                        listener.onOkClick(null);
                    dialog.dismiss();
                }
            });
        }


    }

}
